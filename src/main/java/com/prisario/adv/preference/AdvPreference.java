/*
 * Wraps one private preferences file that holds how many times the rate dialog was shown and
 * whether it is enabled.
 */
package com.prisario.adv.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate dialog's settings, in SharedPreferences "adv_preference".
 */
public class AdvPreference {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("adv_preference", Context.MODE_PRIVATE);
	}

	public static int getRateShowCount(Context context) {
		// Returns 0 before any count has been stored.
		return getPreferences(context).getInt("rate_show_count", 0);
	}

	public static void setRateShowCount(Context context, int count) {
		// apply saves asynchronously, but the in-memory value updates at once, so a read right
		// after returns the new count.
		getPreferences(context).edit().putInt("rate_show_count", count).apply();
	}

	public static void setRateEnabled(Context context, boolean enabled) {
		getPreferences(context).edit().putBoolean("rate_enabled", enabled).apply();
	}
}
