/*
 * Throttles ad loads: agents wait in a static list, and a main-thread handler message starts one
 * load at a time, spaced by interval milliseconds.
 */
package com.prisario.adv.admob;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.LinkedList;
import java.util.List;

/**
 * 广告加载队列，保证广告的加载时间至少间隔interval毫秒
 */
public class AdLoadQueue {
	
	
	private final static Handler handler = new LoadQueueHandler(Looper.getMainLooper());
	final static List queue = new LinkedList();
	static long lastLoadTime;
	static int interval = 500;
	
	public static void setInterval(int interval) {
		AdLoadQueue.interval = interval;
	}
	
	public static void enqueue(BaseAd agent) {
		if (!queue.contains(agent)) {
			queue.add(agent);
		}
		if (!handler.hasMessages(0) && !queue.isEmpty()) {
			// Waits out the rest of the interval since the last load, clamped to 0..interval; e.g.
			// interval 500 with the last load 200 ms ago gives 300.
			long delay = interval - (SystemClock.elapsedRealtime() - lastLoadTime);
			if(delay < 0) {
				delay = 0;
			} else if(delay > interval) {
				delay = interval;
			}
			handler.sendEmptyMessageDelayed(0, delay);
		}
	}
	
	public static void dequeue(BaseAd agent) {
		queue.remove(agent);
	}
	

}
