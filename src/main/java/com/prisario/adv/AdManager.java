/*
 * Process-wide facade over the ad cache. init must run before putAd or getBoolean, because both
 * use the cache it creates. putAd hands a cached interstitial to an InterstitialAdRequest, and
 * getBoolean reports whether a key's ad is ready. The adEnabled flag, checked through
 * RequestBuilder.isEnabled, turns all keyed ads off at once.
 */
package com.prisario.adv;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.prisario.adv.admob.BaseAd;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.InterstitialAdRequest;
import com.prisario.adv.request.RequestBuilder;

/**
 * The app's entry to ads: one ad cache, the ads switch, and one rewarded video.
 */
public class AdManager {

	private static AdManager instance;

	/**
	 * Fully qualified because it shares the simple name AdManager with this class.
	 */
	private com.prisario.adv.cache.AdManager cache;
	private RewardedVideoAd rewardedVideoAd;
	private boolean adEnabled = true;
	/**
	 * Passed as given to every loadAd call made by putAd.
	 */
	private boolean active = true;

	private AdManager() {
	}

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/**
	 * Creates the cache and preloads the features interstitial.
	 */
	public void init(Context context) {
		cache = new com.prisario.adv.cache.AdManager(context);
		cache.preloadAd("ADMOB_INTERSTITIAL_FEATURES");
	}

	public boolean isAdEnabled() {
		return adEnabled;
	}

	public void setAdEnabled(boolean adEnabled) {
		this.adEnabled = adEnabled;
	}

	/**
	 * While inactive, taking an ad no longer loads the next one into the cache.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Hands the cached (or a new) ad for key to the request; without an ad the request ends at once.
	 */
	public void putAd(String key, InterstitialAdRequest request) {
		request.setAd(cache.loadAd(key, false, active));
	}

	/**
	 * def where the key is not enabled, else whether the cached ad for key is loaded.
	 */
	public boolean getBoolean(String key, boolean def) {
		if (!RequestBuilder.isEnabled(key)) {
			return def;
		}
		// Any other cache state, such as still loading or failed, reports false rather than def.
		return cache.getAdStatus(key) == BaseAd.STATE_LOADED;
	}

	/**
	 * The one rewarded video; it loads the group's first ad unit id when it is not loaded.
	 */
	public RewardedVideoAd getRewardedVideoAd(Activity activity, String key) {
		if (rewardedVideoAd == null) {
			// The library's rewarded video instance is created from the first activity passed in
			// and reused after that.
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		}
		if (!rewardedVideoAd.isLoaded()) {
			AdmobIdGroup group = RequestBuilder.getGroup(key);
			if (group != null && !group.getItems().isEmpty()) {
				// Only the group's first id is tried; a missing group or an empty list leaves the
				// ad unloaded and returns it anyway.
				rewardedVideoAd.loadAd((String) group.getItems().get(0), AdRequestFactory.createAdRequest());
			}
		}
		return rewardedVideoAd;
	}
}
