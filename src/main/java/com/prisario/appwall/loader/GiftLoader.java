/*
 * Starts cache and network gift loads on their own threads and relays each start and finish to the
 * listener through the main handler. Each load type has its own volatile flag. The flag is set on
 * the calling thread before the worker starts and cleared by the worker through finishLoading, so
 * a second request of the same type is ignored while one is still running.
 */
package com.prisario.appwall.loader;

import android.content.Context;

import com.prisario.appwall.AppWallConfig;
import com.lb.library.MainHandler;

import java.util.List;

// A load type of 0 reads from the local cache, 1 fetches from the network.
public class GiftLoader {
	GiftLoadListener listener;
	volatile boolean cacheLoading;
	volatile boolean netLoading;

	public GiftLoader(GiftLoadListener listener) {
		this.listener = listener;
	}

	private void setLoading(int type) {
		if (type == 1) {
			netLoading = true;
		} else {
			cacheLoading = true;
		}
		MainHandler.getInstance().post(new StatusNotifier(this, type));
	}

	void finishLoading(int type, List result) {
		if (type == 1) {
			netLoading = false;
		} else {
			cacheLoading = false;
		}
		MainHandler.getInstance().post(new ResultNotifier(this, type, result));
	}

	public void loadFromCache(Context context, AppWallConfig config) {
		if (!cacheLoading) {
			setLoading(0);
			new CacheLoadThread(this, context, config).start();
		}
	}

	public boolean isNetLoading() {
		return netLoading;
	}

	public void loadFromNet(Context context, AppWallConfig config) {
		if (!netLoading) {
			setLoading(1);
			new NetLoadThread(this, context, config).start();
		}
	}
}
