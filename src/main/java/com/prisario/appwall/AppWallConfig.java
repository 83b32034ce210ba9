/*
 * Reads all gift wall settings from string resources once, in the constructor, and exposes them
 * read-only. Each endpoint comes as a primary and a backup, and a secondary pair sits beside the
 * main one. The numeric and boolean settings are parsed from strings, so a resource that is not a
 * valid long makes construction throw NumberFormatException.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.Log;

import com.prisario.adv.R;
import com.prisario.appwall.util.GiftUtils;

/**
 * Gift wall settings, read from the string resources in res/values/appwall_config.xml.
 */
public class AppWallConfig {

    private final String configUrl;
    private final String configUrlBak;
    private final String url;
    private final String urlBak;
    private final String secondaryUrl;
    private final String secondaryUrlBak;
    private final String channel;
    private final String imageBaseUrl;
    /**
     * Milliseconds, since AppWallManager.checkUpdate compares it with differences of
     * System.currentTimeMillis; a stored preference can override it.
     */
    private final long updateInterval;
    private final long updateSubInterval;
    private final boolean rateGiftEnabled;

    public AppWallConfig(Context context) {
        configUrl = context.getString(R.string.appwall_config_url);
        configUrlBak = context.getString(R.string.appwall_config_url_bak);
        url = context.getString(R.string.appwall_url);
        urlBak = context.getString(R.string.appwall_url_bak);
        secondaryUrl = context.getString(R.string.appwall_secondary_url);
        secondaryUrlBak = context.getString(R.string.appwall_secondary_url_bak);
        channel = context.getString(R.string.appwall_channel);
        imageBaseUrl = context.getString(R.string.appwall_image_base_url);
        updateInterval = Long.parseLong(context.getString(R.string.appwall_update_interval));
        updateSubInterval = Long.parseLong(context.getString(R.string.appwall_update_sub_interval));
        // Boolean.parseBoolean never throws: any text other than true, ignoring case, gives false.
        rateGiftEnabled = Boolean.parseBoolean(context.getString(R.string.appwall_rate_gift_enabled));
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getConfigUrlBak() {
        return configUrlBak;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlBak() {
        return urlBak;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public String getSecondaryUrlBak() {
        return secondaryUrlBak;
    }

    public String getChannel() {
        return channel;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public long getUpdateSubInterval() {
        return updateSubInterval;
    }

    public boolean isRateGiftEnabled() {
        return rateGiftEnabled;
    }

    /**
     * Called when the last gift list came from the secondary URL.
     */
    public void onSecondaryUrlUsed() {
        // Only logs, and only when GiftUtils.debug is set.
        if (GiftUtils.debug) {
            Log.i("AppWallConfig", "secondary url used");
        }
    }
}
