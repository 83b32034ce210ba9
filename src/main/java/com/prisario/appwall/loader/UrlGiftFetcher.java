/*
 * Downloads one gift list over HTTP GET, parses it and appends the gifts to the caller's list. It
 * returns true only when at least one gift was parsed. On success it records the URL as lastUrl in
 * GiftPrefs and sends an analytics event labelled by the host found in the backup URL.
 */
package com.prisario.appwall.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.appwall.util.GiftUtils;
import com.umeng.analytics.MobclickAgent;
import com.lb.library.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class UrlGiftFetcher implements GiftFetcher {
	
	public boolean fetchGifts(Context context, List result, String url,
			String urlBak, String channel, String version) {
		boolean resultCode = false;
		InputStream in = null;
		HttpURLConnection conn = null;
		String json = null;

		// Only url is requested here; urlBak goes to the parser and to the analytics label. Any
		// exception is swallowed and leaves json null, so the method returns false.
		try {
			conn = (HttpURLConnection) (new URL(url)).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);

			conn.connect();
			in = conn.getInputStream();
			int responseCode = conn.getResponseCode();
			// A response other than 200 also leaves json null.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				json = Utils.readString(in);
			}
		} catch (Exception e) {
			if (GiftUtils.debug) {
				e.printStackTrace();
			}
		} finally {
			Utils.closeQuietly(in);

			if (conn != null) {
				conn.disconnect();
			}
		}

		if (json == null) {
			return resultCode;
		}

		List gifts = Utils.parseGifts(json,
				urlBak, channel, version);
		if (gifts.isEmpty()) {
			return resultCode;
		}

		result.addAll(gifts);
		resultCode = true;

		SharedPreferences preferences = GiftPrefs.getPreferences();
		if (preferences != null) {
			preferences.edit().putString("lastUrl", url).apply();
		}

		// The label is the matched host fragment plus "_succeed", or "unknown_succeed" when no
		// fragment matches.
		if (urlBak != null) {
			String server = "";
			if (urlBak.contains("amazonaws")) {
				server = "amazonaws";
			} else if (urlBak.contains("aliyuncs")) {
				server = "aliyuncs";
			} else if (urlBak.contains("sinaapp")) {
				server = "sina";
			} else {
				server = "unknown";
			}

			String event = server + "_succeed";

			HashMap map = new HashMap();
			map.put("connectresult", event);

			MobclickAgent.onEvent(context, "giftwallconnect", map);
		}

		return resultCode;
	}
}
