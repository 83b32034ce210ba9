/*
 * Refreshes the gifts from the network for a GiftLoader. It checks connectivity, fetches the
 * remote version descriptor and stores its intervals and a fetch timestamp. Only when the remote
 * version differs from the stored one does it download the gift list, save it and reload it from
 * the database. The do-while(false) block lets each failed step break out, so every path ends in
 * finishLoading with type 1, and the result is non-null only after new gifts were saved.
 */
package com.prisario.appwall.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.adv.config.AdvConfigManager;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.model.GiftVersion;
import com.prisario.appwall.storage.GiftDbManager;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.Utils;

import java.util.ArrayList;
import java.util.List;

class NetLoadThread extends Thread {
	final Context context;
	final AppWallConfig config;
	final GiftLoader loader;

	NetLoadThread(GiftLoader loader, Context context, AppWallConfig config) {
		this.loader = loader;
		this.context = context;
		this.config = config;
	}

	@Override
	public void run() {
		UrlGiftFetcher netFetcher = new UrlGiftFetcher();
		List result = null;
		boolean executed = false;

		do {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo netWorkInfo = connectivityManager
						.getActiveNetworkInfo();
				// The network must be active, connected and in the CONNECTED state; otherwise
				// executed stays false.
				if ((netWorkInfo != null) && netWorkInfo.isConnected()
						&& (netWorkInfo.getState() == NetworkInfo.State.CONNECTED)) {
					executed = true;
				}
			}

			// A null config also ends here, since the gift URLs come from it.
			if (!executed || config == null) {
				if (GiftUtils.debug) {
					Log.i("DataSource", "GiftNetLoader: net disconnected");
				}
				break;
			}
			
			GiftVersion giftConfig = GiftUtils
					.fetchGiftVersion(config.getConfigUrl());
			// The backup config URL is tried only when the primary one returns null.
			if (giftConfig == null) {
				giftConfig = GiftUtils
						.fetchGiftVersion(config.getConfigUrlBak());
				
			}
			// A descriptor without a version is treated like a failed fetch.
			if ((null == giftConfig) || TextUtils.isEmpty(giftConfig.getVersion())) {
				if (GiftUtils.debug) {
					Log.i("DataSource", "GiftNetLoader: getVersion failed");
				}
				break;
			}
			
			AdvConfigManager.saveClassifyIntervals(context, giftConfig.getClassifyIntervalList());
			long interval = giftConfig.getInterval();
			long subInterval = giftConfig.getSubInterval();

			SharedPreferences preferences = GiftPrefs.getPreferences();
			if (preferences != null) {
				preferences.edit().putLong("interval", interval)
						.putLong("subInterval", subInterval).apply();
			}
			
			// lastTime is stamped after every successful descriptor fetch, even when the version
			// then turns out to be unchanged.
			preferences = GiftPrefs.getPreferences();
			if (preferences != null) {
				preferences.edit().putLong("lastTime", System.currentTimeMillis()).apply();
			}

			String version = GiftPrefs.getVersion();
			String remoteVersion = giftConfig.getVersion();
			// An unchanged version breaks out with result still null, so the listener gets no list
			// from this network load.
			if (remoteVersion.equals(version)) {
				if (GiftUtils.debug) {
					Log.i("DataSource", "GiftNetLoader: version not changed");
				}
				break;
			}
			
			String lastUrl = GiftPrefs.getLastUrl();
			String secondaryUrl = config.getSecondaryUrl();
			// UrlGiftFetcher writes lastUrl after a successful fetch, so a match means the
			// previous download came from the secondary URL.
			if (Utils.equals(lastUrl, secondaryUrl)) {
				config.onSecondaryUrlUsed();
			}

			List gifts = new ArrayList();
			// The secondary URL pair is tried only when the primary pair yields no gifts.
			if (!netFetcher.fetchGifts(context, gifts, config.getUrl(), config.getUrlBak(), config.getChannel(),
							remoteVersion)) {
				netFetcher.fetchGifts(context, gifts, config.getSecondaryUrl(), config.getSecondaryUrlBak(), config.getChannel(),
						remoteVersion);
			}
			// The version is stored only after gifts are saved, so an empty download keeps the old
			// version and the next run tries again.
			if (!gifts.isEmpty()) {
				GiftDbManager.getInstance().saveGifts(gifts, false);
				preferences = GiftPrefs.getPreferences();
				if (preferences != null) {
					preferences.edit().putString("version", remoteVersion)
							.apply();
				}
				result = GiftDbManager.getInstance().loadGifts(context,
						remoteVersion);
			}
		} while (false);

		loader.finishLoading(1, result);
	}
}
