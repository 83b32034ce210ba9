// Stand-in for the Google Mobile Ads SDK: UnifiedNativeAd, a loaded native ad (AdLoader makes them).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

	public abstract String getHeadline();

	public abstract void destroy();

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}
}
