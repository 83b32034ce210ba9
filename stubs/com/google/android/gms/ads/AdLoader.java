// Stand-in for the Google Mobile Ads SDK: AdLoader of native ads; a loaded ad's headline names its ad unit id.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

	private final String adUnitId;
	private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
	private final AdListener adListener;

	private AdLoader(Builder builder) {
		adUnitId = builder.adUnitId;
		nativeListener = builder.nativeListener;
		adListener = builder.adListener;
	}

	public void loadAd(AdRequest request) {
		// The SDK fetches the ad over the network. Here any id matching AdStandIn's pattern is
		// filled with a headline of "Ad " plus the id, and the request and options are ignored.
		final boolean valid = AdStandIn.isValidAdUnitId(adUnitId);
		AdStandIn.post(new Runnable() {
			@Override
			public void run() {
				if (valid) {
					if (nativeListener != null) {
						nativeListener.onUnifiedNativeAdLoaded(new LoadedNativeAd("Ad " + adUnitId));
					}
				} else if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	private static final class LoadedNativeAd extends UnifiedNativeAd {

		private String headline;

		LoadedNativeAd(String headline) {
			this.headline = headline;
		}

		@Override
		public String getHeadline() {
			return headline;
		}

		@Override
		public void destroy() {
			headline = null;
		}
	}

	public static final class Builder {

		private final Context context;
		private final String adUnitId;
		private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
		private NativeAdOptions options;
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
			this.context = context;
			this.adUnitId = adUnitId;
		}

		public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
			this.nativeListener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			this.options = options;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			this.adListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
