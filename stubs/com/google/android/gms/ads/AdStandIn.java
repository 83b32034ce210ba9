// Stand-in for the Google Mobile Ads SDK: the rule shared by every load of this stand-in.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/**
 * A load succeeds only for an ad unit id of AdMob's form ca-app-pub-&lt;digits&gt;/&lt;digits&gt;;
 * callbacks are posted to the main looper.
 */
public final class AdStandIn {

	private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

	private AdStandIn() {
	}

	public static boolean isValidAdUnitId(String adUnitId) {
		return adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
	}

	/**
	 * Tells the listener, if any, how a load by the id rule ended.
	 */
	static void report(AdListener listener, boolean valid) {
		if (listener == null) {
			return;
		}
		if (valid) {
			listener.onAdLoaded();
		} else {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		}
	}

	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
