/*
 * Maps keys to ads and hides any entry whose state has reached failed.
 */
package com.prisario.adv.cache;

import com.prisario.adv.admob.BaseAd;

import java.util.HashMap;

public class AdCache {
    private HashMap ads = new HashMap();

    public BaseAd getAd(String key) {
        BaseAd ad = (BaseAd) ads.get(key);
        // Failed entries stay in the map; callers simply receive null.
        return ad == null ? null : (ad.getState() >= BaseAd.STATE_FAILED ? null : ad);
    }

    public void putAd(String key, BaseAd ad) {
        ads.put(key, ad);
    }

    public void removeAd(String key) {
        ads.remove(key);
    }
}
