/*
 * Keeps the latest gift list passed to the loader callbacks, flags the host app's own entry,
 * pushes the list into the gift queue and serves filtered copies on request.
 */
package com.prisario.appwall.data;

import android.util.Log;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bitmap.BitmapDownloader;
import com.prisario.appwall.gift.GiftFilter;
import com.prisario.appwall.loader.GiftLoadListener;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.ActivityTracker;
import com.lb.library.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts last loaded from the cache or the net.
 */
public class GiftList implements GiftLoadListener {

	private List gifts = new ArrayList();

	/**
	 * Returns the stored list itself, not a copy; after a load it is the very list that was passed
	 * to onLoadFinished.
	 */
	public List getGifts() {
		return gifts;
	}

	/**
	 * Builds a new list, in stored order, of each gift the filter accepts. An empty store yields
	 * an empty list, and a null filter throws as soon as any gift is present.
	 */
	public List getGifts(GiftFilter filter) {
		List result = new ArrayList();
		for (GiftEntity gift : (List<GiftEntity>) gifts) {
			if (filter.accept(gift)) {
				result.add(gift);
			}
		}
		return result;
	}

	public void onLoadStarted(int type) {
		if (GiftUtils.debug) {
			Log.i("GiftList", "onLoadStarted:" + type);
		}
	}

	/**
	 * A list replaces the gifts; null keeps the current ones. The ready gifts refill the queue and
	 * missing icons are downloaded, after which their gifts join the queue.
	 */
	public void onLoadFinished(int type, List result) {
		if (GiftUtils.debug) {
			Log.i("GiftList", "onLoadFinished:" + type + " " + result);
		}
		if (result == null) {
			return;
		}
		gifts = result;
		String ownPackage = ActivityTracker.getInstance().getApplication().getPackageName();
		for (GiftEntity gift : (List<GiftEntity>) gifts) {
			// The app's own package stays in the list but is flagged excluded before the queue
			// receives it, so the queue already sees the flag.
			if (ownPackage.equals(gift.getPackageName())) {
				gift.setExcluded(true);
			}
		}
		AppWallManager.getInstance().getGiftQueue().setGifts(gifts);
		for (GiftEntity gift : (List<GiftEntity>) gifts) {
			if (!FileUtil.exists(GiftUtils.cachePathFor(gift.getIcon()))) {
				BitmapDownloader.download(null, gift.getIcon(), GiftUtils.cachePathFor(gift.getIcon()));
			}
		}
	}
}
