/*
 * Hands out ads per key, with AdCache as a one-slot buffer that loadAd empties and may refill with
 * a freshly loading ad, and that preloadAd fills when it is empty. Keys that RequestBuilder
 * reports as disabled get nothing.
 */
package com.prisario.adv.cache;

import android.content.Context;

import com.prisario.adv.admob.BaseAd;
import com.prisario.adv.request.RequestBuilder;

public class AdManager {
    private Context context;
    private AdCache cache;

    public AdManager(Context context) {
        this.context = context;
        cache = new AdCache();
    }

    /**
     * Returns NO_ADS both for no entry and for a failed one.
     */
    public int getAdStatus(String key) {
        BaseAd ad = cache.getAd(key);
        return ad == null ? BaseAd.NO_ADS : ad.getState();
    }

    /**
     * With unCached, only a buffered ad in STATE_LOADED is returned; one still loading stays
     * buffered, blocks the refill, and the call returns null. Otherwise any non-failed buffered ad
     * is returned, or a new one is created and starts loading.
     */
    public BaseAd loadAd(String key, boolean unCached, boolean cacheNext) {
        if (!RequestBuilder.isEnabled(key)) {
            return null;
        }
        BaseAd ad = null;
        BaseAd swap = cache.getAd(key);
        boolean request = true;
        if (swap != null) {
            if ((unCached && swap.getState() == BaseAd.STATE_LOADED) || !unCached) {
                ad = swap;
                cache.removeAd(key);
            } else {
                request = false;
            }
        } else if (!unCached) {
            ad = BaseAd.create(context, key);
            if (ad != null) {
                ad.load();
            }
        }
        if (request && cacheNext) {
            swap = BaseAd.create(context, key);
            if (swap != null) {
                swap.load();
            }
            if (swap != null) {
                cache.putAd(key, swap);
            }
        }
        return ad;
    }

    public void preloadAd(String key) {
        if (!RequestBuilder.isEnabled(key)) {
            return;
        }
        BaseAd ad = cache.getAd(key);
        if (ad == null) {
            ad = BaseAd.create(context, key);
            if (ad != null) {
                ad.load();
            }
            // A null from create is stored too; getAd reads it as absent, so the next preload
            // tries again.
            cache.putAd(key, ad);
        }
    }
}
