// Stand-in for the Google Mobile Ads SDK: AdView, a banner view that loads by the rule of AdStandIn.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// The SDK throws IllegalStateException when the size or ad unit id is unset; here the size
		// is never checked.
		final boolean valid = AdStandIn.isValidAdUnitId(adUnitId);
		AdStandIn.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read at delivery, so one cleared meanwhile hears nothing.
				AdStandIn.report(adListener, valid);
			}
		});
	}

	public void destroy() {
		adListener = null;
	}
}
