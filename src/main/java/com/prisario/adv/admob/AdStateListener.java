/*
 * Callback contract an ad uses to report its lifecycle to listeners such as InterstitialAdRequest.
 */
package com.prisario.adv.admob;

/**
 * Hears the life of one ad: loaded or failed, used (shown), opened, closed.
 */
public interface AdStateListener {

	void onAdLoaded(boolean success);

	void onAdUsed();

	void onAdOpened();

	void onAdClosed();

	void onAdShown(boolean success);
}
