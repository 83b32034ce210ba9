// Stand-in for the Google Mobile Ads SDK: InterstitialAd; show() reports opened, then closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// The SDK throws IllegalStateException when no ad unit id is set; here such a load fails
		// through the listener instead.
		final boolean valid = AdStandIn.isValidAdUnitId(adUnitId);
		AdStandIn.post(new Runnable() {
			@Override
			public void run() {
				loaded = valid;
				AdStandIn.report(adListener, valid);
			}
		});
	}

	/**
	 * A loaded ad is shown once: opened, then closed as if the user closed it at once.
	 */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		AdStandIn.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdOpened();
				}
			}
		});
		AdStandIn.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
	}
}
