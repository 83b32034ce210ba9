package com.prisario.appwall.loader;

import com.prisario.appwall.data.GiftList;

import java.util.List;

/**
 * Posted to the main thread to hand the load result, which may be null, to the listener; skipped
 * when no listener is set.
 */
class ResultNotifier implements Runnable {
	final GiftLoader loader;
	final int status;
	final List gifts;

	ResultNotifier(GiftLoader loader, int status, List gifts) {
		this.loader = loader;
		this.status = status;
		this.gifts = gifts;
	}

	@Override
	public void run() {
		if (loader.listener != null)
			((GiftList) loader.listener).onLoadFinished(status, gifts);
	}
}
