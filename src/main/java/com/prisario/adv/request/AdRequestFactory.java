/*
 * Central place for ad requests: every load gets a fresh default request, and onAdOpened only logs
 * the type when DebugConfig.DEBUG is on.
 */
package com.prisario.adv.request;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.lb.library.DebugConfig;

/**
 * Builds the AdRequest of every load and hears the first open of each ad.
 */
public class AdRequestFactory {

	public static AdRequest createAdRequest() {
		return new AdRequest.Builder().build();
	}

	public static void onAdOpened(int type) {
		if (DebugConfig.DEBUG) {
			Log.v("AdRequestFactory", "onAdOpened type:" + type);
		}
	}
}
