/*
 * Main-thread callback that hands a finished load's type and gift list to the loader's listener.
 * The listener must be a GiftList, or the cast throws.
 */
package com.prisario.appwall.loader;

import com.prisario.appwall.data.GiftList;

import java.util.List;

class ResultNotifier implements Runnable {
	final GiftLoader loader;
	final int type;
	final List gifts;

	ResultNotifier(GiftLoader loader, int type, List gifts) {
		this.loader = loader;
		this.type = type;
		this.gifts = gifts;
	}

	@Override
	public void run() {
		if (loader.listener != null)
			((GiftList) loader.listener).onLoadFinished(type, gifts);
	}
}
