/*
 * Reads cached gifts for a GiftLoader on a background thread. It first migrates the stored
 * preferences, then loads from the database the gifts saved under the stored version, and reports
 * them as a type-0 result.
 */
package com.prisario.appwall.loader;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.storage.GiftDbManager;
import com.prisario.appwall.storage.GiftPreferenceMigration;

import java.util.List;

class CacheLoadThread extends Thread {
	final Context context;
	final AppWallConfig config;
	final GiftLoader loader;

	CacheLoadThread(GiftLoader loader, Context context, AppWallConfig config) {
		this.loader = loader;
		this.context = context;
		this.config = config;
	}

	@Override
	public void run() {
		GiftPreferenceMigration.migrate(context, config);

		List result = null;
		
		String version = GiftPrefs.getVersion();
		// With no stored version there is nothing to look up, so the result stays null.
		if (!TextUtils.isEmpty(version)) {
			result = GiftDbManager.getInstance().loadGifts(context,
					version);
		}

		// This is called on every path, so cacheLoading is cleared even when the result is null.
		loader.finishLoading(0, result);
	}
}
