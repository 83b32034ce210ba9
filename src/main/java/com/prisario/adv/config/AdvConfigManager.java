/*
 * Persists per-classify ad counts from a parsed list into private preferences. Only AdNumConfig
 * entries are written; other ClassifyInterval kinds are skipped.
 */
package com.prisario.adv.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.adv.request.AdNumConfig;
import com.prisario.adv.request.ClassifyInterval;

import java.util.List;

/**
 * Keeps the ad settings of the gift config in SharedPreferences "adv_config".
 */
public class AdvConfigManager {

	/**
	 * Each AdNumConfig is stored as &lt;classify&gt;_main and &lt;classify&gt;_extra.
	 */
	public static void saveClassifyIntervals(Context context, List intervals) {
		SharedPreferences.Editor editor = context.getSharedPreferences("adv_config", Context.MODE_PRIVATE).edit();
		for (Object interval : intervals) {
			if (interval instanceof AdNumConfig) {
				AdNumConfig adNum = (AdNumConfig) interval;
				// Keys join the classify and a suffix: classify home with mainNum 2 stores
				// home_main = 2, and a null classify gives null_main.
				editor.putInt(adNum.getClassify() + "_main", adNum.getMainNum());
				editor.putInt(adNum.getClassify() + "_extra", adNum.getExtraNum());
			}
		}
		// apply writes asynchronously and commits all the puts as one batch.
		editor.apply();
	}
}
