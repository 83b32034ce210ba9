// Stand-in for the Google Mobile Ads SDK: MobileAds, the source of rewarded videos.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

	private MobileAds() {
	}

	/**
	 * Each call makes a new ad with its own listener and loaded flag, whereas the SDK hands out a
	 * single shared instance.
	 */
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new StandInRewardedVideoAd();
	}

	private static final class StandInRewardedVideoAd implements RewardedVideoAd, RewardItem {

		private RewardedVideoAdListener listener;
		private boolean loaded;

		@Override
		public void loadAd(String adUnitId, AdRequest request) {
			final boolean valid = AdStandIn.isValidAdUnitId(adUnitId);
			AdStandIn.post(new Runnable() {
				@Override
				public void run() {
					loaded = valid;
					if (listener == null) {
						return;
					}
					if (valid) {
						listener.onRewardedVideoAdLoaded();
					} else {
						listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					}
				}
			});
		}

		@Override
		public boolean isLoaded() {
			return loaded;
		}

		@Override
		public void show() {
			if (!loaded) {
				return;
			}
			loaded = false;
			AdStandIn.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onRewardedVideoAdOpened();
					}
				}
			});
			AdStandIn.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onRewarded(StandInRewardedVideoAd.this);
					}
				}
			});
			AdStandIn.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onRewardedVideoAdClosed();
					}
				}
			});
		}

		@Override
		public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
			this.listener = listener;
		}

		/**
		 * The reward always has type "reward" and amount 1, not the values configured for the ad
		 * unit.
		 */
		@Override
		public String getType() {
			return "reward";
		}

		@Override
		public int getAmount() {
			return 1;
		}
	}
}
