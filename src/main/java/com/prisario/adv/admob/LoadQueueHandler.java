/*
 * Runs on the main looper and starts queued loads one per message, removing the head agent and
 * calling its loadAd.
 */
package com.prisario.adv.admob;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.lb.library.DebugConfig;

final class LoadQueueHandler extends Handler {

	LoadQueueHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (!AdLoadQueue.queue.isEmpty()) {
			// Stamped before loadAd so enqueue measures the next delay from the start of this
			// load.
			AdLoadQueue.lastLoadTime = SystemClock.elapsedRealtime();
			BaseAd agent = (BaseAd) AdLoadQueue.queue.remove(0);
			if (DebugConfig.DEBUG) {
				Log.v("AdmobLoadQueue", "loadAdByOrder:" + agent.toString());
			}
			agent.loadAd();
		}
		if (!hasMessages(0) && !AdLoadQueue.queue.isEmpty()) {
			sendEmptyMessageDelayed(0, AdLoadQueue.interval);
		}
	}
}
