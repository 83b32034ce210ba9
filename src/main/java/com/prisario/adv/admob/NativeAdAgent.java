/*
 * Loads a unified native ad through an AdLoader and hands it to a NativeAdsContainer. The ad
 * object arrives through NativeAdLoadedListener, which stores it and reports success, while
 * failures come through the shared AdListener. A failure or a release destroys the ad and empties
 * the container.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.DebugConfig;

public class NativeAdAgent extends BaseAd {

	private AdLoader adLoader;
	/**
	 * Package-private so NativeAdLoadedListener can store the loaded ad and check for a container.
	 */
	UnifiedNativeAd nativeAd;
	NativeAdsContainer container;

	public NativeAdAgent(Context context, AdmobIdGroup group) {
		super(context, group);
	}
	
	public void setContainer(NativeAdsContainer container) {
		this.container = container;
	}
	
	@Override
	protected void notifyLoaded(boolean success) {
		super.notifyLoaded(success);
		// Unlike in the banner agent, success shows nothing here; NativeAdLoadedListener does that
		// after storing the ad.
		if(!success) {
			if (container != null) {
				container.removeAllViews();
				container = null;
			}
			if(nativeAd != null) {
				nativeAd.destroy();
				nativeAd = null;
			}
		}
	}

	@Override
	public int getType() {
		return INFO_NATIVE;
	}

	@Override
	protected void loadAd() {
		if (!pendingIds.isEmpty()) {
			String id = (String) pendingIds.remove(0);
			// Videos in the ad start with sound on.
			VideoOptions videoOptions = new VideoOptions.Builder()
					.setStartMuted(false)
					.build();

			NativeAdOptions adOptions = new NativeAdOptions.Builder()
					.setVideoOptions(videoOptions)
					.build();

			// A new loader is built for each id; the agent's listener receives failures so that
			// AdListenerAdapter can move on to the next id.
			adLoader = new AdLoader.Builder(this.getContext(), id)
					.forUnifiedNativeAd(new NativeAdLoadedListener(this))
					.withNativeAdOptions(adOptions)
					.withAdListener(listener)
					.build();
			adLoader.loadAd(AdRequestFactory.createAdRequest());
			if (DebugConfig.DEBUG) {
				Log.v("NativeAdAgent", "loadAdByOrder:" + toString());
			}
		}
	}

	@Override
	protected void destroyAd() {
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
		if(nativeAd != null) {
			nativeAd.destroy();
			nativeAd = null;
		}
	}

	@Override
	protected boolean displayAd() {
		// Needs both a container and a loaded ad; without either the state stays LOADED and show
		// can be called again later.
		if (container == null || nativeAd == null) {
			if(DebugConfig.DEBUG) {
				Log.v("NativeAdAgent", "showAd failed!");
			}
			return false;
		}
		if(DebugConfig.DEBUG) {
			Log.v("NativeAdAgent", "showAd succeed!");
		}
		this.container.setNativeAd(nativeAd);
		return true;
	}

}
