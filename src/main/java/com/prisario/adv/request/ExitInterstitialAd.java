/*
 * Binds the interstitial request to the leave layout, whose dialog carries a message; all behavior
 * is inherited.
 */
package com.prisario.adv.request;

import android.app.Activity;

import com.prisario.adv.R;

/**
 * Interstitial with the leave message (AppUtil uses it for ADMOB_INTERSTITIAL_EXIT).
 */
public class ExitInterstitialAd extends InterstitialAdRequest {

	public ExitInterstitialAd(Activity activity) {
		super(activity, R.layout.adv_show_leave);
	}
}
