/*
 * Static access to the private "appwall_gift" shared preferences of the application that
 * ActivityTracker is tracking.
 */
package com.prisario.appwall.loader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.lb.library.ActivityTracker;

public class GiftPrefs {
	private static final Object lock = new Object();

	/**
	 * Returns an empty string both when the key is unset and when no application is available yet.
	 */
	public static String getLastUrl() {
		SharedPreferences preferences = getPreferences();
		return preferences != null ? preferences.getString("lastUrl", "") : "";
	}

	/**
	 * Returns null when no application is tracked, and every caller in this package checks for
	 * that.
	 */
	public static SharedPreferences getPreferences() {
		synchronized (lock) {
			ContextWrapper context = ActivityTracker.getInstance().getApplication();
			if (context != null) {
				return context.getSharedPreferences("appwall_gift", Context.MODE_PRIVATE);
			}
		}
		return null;
	}

	public static String getVersion() {
		SharedPreferences preferences = getPreferences();
		return preferences != null ? preferences.getString("version", "") : "";
	}
}
