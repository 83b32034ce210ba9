// Stand-in for the Google Mobile Ads SDK: AdListener, the callbacks of one ad load and show.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdClicked and onAdLeftApplication, which are missing here.
 */
public class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
