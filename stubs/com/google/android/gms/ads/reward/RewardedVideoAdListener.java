// Stand-in for the Google Mobile Ads SDK: RewardedVideoAdListener, the callbacks of a rewarded video.
package com.google.android.gms.ads.reward;

/**
 * The SDK's listener also has onRewardedVideoStarted and onRewardedVideoAdLeftApplication, which
 * are missing here.
 */
public interface RewardedVideoAdListener {

	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdOpened();

	void onRewarded(RewardItem reward);

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdFailedToLoad(int errorCode);
}
