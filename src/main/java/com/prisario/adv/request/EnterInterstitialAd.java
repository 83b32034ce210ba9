/*
 * Binds the interstitial request to the progress layout without a message; all behavior comes from
 * InterstitialAdRequest.
 */
package com.prisario.adv.request;

import android.app.Activity;

import com.prisario.adv.R;

/**
 * Interstitial without a message (AppUtil uses it for ADMOB_INTERSTITIAL_MAIN).
 */
public class EnterInterstitialAd extends InterstitialAdRequest {

	public EnterInterstitialAd(Activity activity) {
		super(activity, R.layout.adv_show_leave_no_msg);
	}
}
