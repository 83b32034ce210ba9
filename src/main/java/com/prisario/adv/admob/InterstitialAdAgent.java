/*
 * Loads a full-screen interstitial ad, building a new InterstitialAd for each pending id it tries,
 * and shows it when BaseAd.show finds the state LOADED.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.DebugConfig;

public class InterstitialAdAgent extends BaseAd {

	private InterstitialAd interstitialAd;

	protected InterstitialAdAgent(Context context, AdmobIdGroup group) {
		super(context, group);
	}

	@Override
	public int getType() {
		return INFO_INTERSTITIAL;
	}

	@Override
	protected void loadAd() {
		if (!pendingIds.isEmpty()) {
			String id = (String) pendingIds.remove(0);
			interstitialAd = new InterstitialAd(getContext());
			interstitialAd.setAdUnitId(id);
			interstitialAd.setAdListener(listener);
			interstitialAd.loadAd(AdRequestFactory.createAdRequest());
			if (DebugConfig.DEBUG) {
				Log.v("InterstitalAdAgent", "loadAdByOrder:" + toString());
			}
		}
	}

	@Override
	protected void destroyAd() {
		if (interstitialAd != null) {
			// Detaching the listener stops further SDK callbacks from reaching this agent after
			// release.
			interstitialAd.setAdListener(null);
			interstitialAd = null;
		}
	}

	@Override
	protected boolean displayAd() {
		if (interstitialAd != null) {
			// Returns true whenever an ad object exists; show() calls this only in the LOADED
			// state, which is what confirms the load.
			interstitialAd.show();
			return true;
		}
		return false;
	}

}
