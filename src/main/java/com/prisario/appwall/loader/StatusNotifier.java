/*
 * Main-thread callback that tells the loader's listener, which must be a GiftList, that a load of
 * the given type has started.
 */
package com.prisario.appwall.loader;

import com.prisario.appwall.data.GiftList;

class StatusNotifier implements Runnable {
	final GiftLoader loader;
	final int type;

	StatusNotifier(GiftLoader loader, int type) {
		this.loader = loader;
		this.type = type;
	}

	@Override
	public void run() {
		if (loader.listener != null)
			((GiftList) loader.listener).onLoadStarted(type);
	}
}
