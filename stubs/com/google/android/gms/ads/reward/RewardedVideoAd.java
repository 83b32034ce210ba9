// Stand-in for the Google Mobile Ads SDK: RewardedVideoAd (MobileAds.getRewardedVideoAdInstance makes one).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

	void loadAd(String adUnitId, AdRequest request);

	boolean isLoaded();

	/**
	 * A loaded video reports opened, rewarded, closed.
	 */
	void show();

	void setRewardedVideoAdListener(RewardedVideoAdListener listener);
}
