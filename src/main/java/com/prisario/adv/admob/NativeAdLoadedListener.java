/*
 * Receives the loaded native ad, stores it on its agent and reports success.
 */
package com.prisario.adv.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener;

class NativeAdLoadedListener implements OnUnifiedNativeAdLoadedListener {

	final NativeAdAgent agent;

	NativeAdLoadedListener(NativeAdAgent agent) {
		this.agent = agent;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
		// The ad is stored before notifyLoaded so listeners and show can see it; it is shown at
		// once only when a container is set.
		agent.nativeAd = nativeAd;
		agent.notifyLoaded(true);
		if(agent.container != null) {
			agent.show();
		}
	}

}
