/*
 * Lazily loads the ad groups from a raw JSON resource into a name-keyed map, using the tracked
 * application context. getGroup is synchronized, so the file is parsed once even with concurrent
 * first callers, and later calls only look up. isEnabled combines the global switch in AdManager
 * with a lookup here.
 */
package com.prisario.adv.request;

import android.content.Context;

import com.lb.library.ActivityTracker;
import com.lb.library.LogUtil;
import com.lb.library.Utils;
import com.prisario.adv.AdManager;
import com.prisario.adv.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad groups of res/raw/adv_config.json, read once on first use.
 */
public class RequestBuilder {

	private static Map groups;

	public static synchronized AdmobIdGroup getGroup(String key) {
		if (groups == null) {
			// Requires ActivityTracker to already know the application; the map is kept even when
			// empty, so a bad file is never reread.
			groups = readGroups(ActivityTracker.getInstance().getApplication());
		}
		return (AdmobIdGroup) groups.get(key);
	}

	/**
	 * Ads are enabled in AdManager and the key has a group.
	 */
	public static boolean isEnabled(String key) {
		return AdManager.getInstance().isAdEnabled() && getGroup(key) != null;
	}

	/**
	 * Parses {"groups":[{"name":..,"type":..,"items":[..]}]}; a bad file gives no groups.
	 */
	private static Map readGroups(Context context) {
		Map result = new HashMap();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(R.raw.adv_config);
			JSONArray array = new JSONObject(Utils.readString(in)).getJSONArray("groups");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONArray ids = object.getJSONArray("items");
				List items = new ArrayList();
				for (int j = 0; j < ids.length(); j++) {
					// Ids keep their array order, which is the order they are tried in.
					items.add(ids.getString(j));
				}
				String name = object.getString("name");
				// A later group with the same name replaces the earlier one.
				result.put(name, new AdmobIdGroup(name, object.getInt("type"), items));
			}
		} catch (Exception e) {
			// Groups parsed before the error stay in the map; the rest are lost.
			LogUtil.printError("RequestBuilder", e);
		} finally {
			Utils.closeQuietly(in);
		}
		return result;
	}
}
