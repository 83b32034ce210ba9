package com.prisario.appwall.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.loader.GiftPrefs;
import com.lb.library.LogUtil;
import com.lb.library.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes use commit, so keys are removed and the done flag is stored before migrate returns.
 */
@SuppressLint("ApplySharedPref")
public class GiftPreferenceMigration {

    // Moves gift data from the old shared preferences into the database, once.
    public static void migrate(Context context, AppWallConfig appWallParams) {
        if (context != null) {
            SharedPreferences preferences = GiftPrefs.getPreferences();
            if (preferences != null) {
                // Runs while the migration flag is true, its default for new preferences. The flag
                // is set false only after legacy data was found and the steps below ran. With no
                // legacy data, or when an exception or Error escapes, it stays true and the check
                // repeats on the next call.
                if (preferences.getBoolean("migration", true)) {
                    try {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("music_preference", 0);
                        String string = sharedPreferences.getString("preference_appwall_data", null);
                        if (string != null) {
                            // Settings are read before removeLegacyKeys deletes them. Missing ones
                            // fall back to the config intervals, a null URL and 0.
                            AppWallConfig config = AppWallManager.getInstance().getConfig();
                            String versionTag = sharedPreferences.getString("preference_gift_version", "");
                            long updateInterval = sharedPreferences.getLong("preference_update_interval", config.getUpdateInterval());
                            long updateSubinterval = sharedPreferences.getLong("preference_update_subinterval", config.getUpdateSubInterval());
                            String lastSuccessUrl = sharedPreferences.getString("preference_last_succeed_url", null);
                            long lastAppwallUpdate = sharedPreferences.getLong("preference_last_appwall_update", 0L);
                            // migrateGifts catches its own exceptions, so the legacy keys are
                            // removed and the flag cleared even if no gift reached the database.
                            migrateGifts(appWallParams, sharedPreferences, string, versionTag);
                            removeLegacyKeys(sharedPreferences);
                            GiftPrefs.getPreferences().edit().putLong("interval", updateInterval).putLong("subInterval", updateSubinterval).putString("lastUrl", lastSuccessUrl).putLong("lastTime", lastAppwallUpdate).putString("version", versionTag).putBoolean("migration", false).commit();
                        }
                    } catch (Exception e) {
                        if (LogUtil.debug) {
                            e.printStackTrace();
                        }
                    } catch (Error e2) {
                        if (LogUtil.debug) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys are matched by prefix, so per-package keys such as "preference_rate_show_" plus a
     * package name are removed too. All removals go in one commit, and nothing is written when no
     * key matches.
     */
    private static void removeLegacyKeys(SharedPreferences sharedPreferences) {
        Map<String, ?> all = sharedPreferences.getAll();
        if (all != null && !all.isEmpty()) {
            List<String> arrayList = new ArrayList();
            Set<String> keySet = all.keySet();
            collectKeys(arrayList, keySet, "preference_gift_version");
            collectKeys(arrayList, keySet, "preference_update_interval");
            collectKeys(arrayList, keySet, "preference_update_subinterval");
            collectKeys(arrayList, keySet, "preference_appwall_data");
            collectKeys(arrayList, keySet, "preference_last_appwall_update");
            collectKeys(arrayList, keySet, "preference_clicked_packagenames");
            collectKeys(arrayList, keySet, "preference_update_packagenames");
            collectKeys(arrayList, keySet, "preference_image_base_url");
            collectKeys(arrayList, keySet, "preference_last_succeed_url");
            collectKeys(arrayList, keySet, "preference_rate_show_");
            collectKeys(arrayList, keySet, "preference_display_count_");
            collectKeys(arrayList, keySet, "preference_list_show_");
            if (!arrayList.isEmpty()) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                for (String remove : arrayList) {
                    edit.remove(remove);
                }
                edit.commit();
            }
        }
    }

    private static void migrateGifts(AppWallConfig appWallParams, SharedPreferences sharedPreferences, String str, String str2) {
        try {
            // The gift list is parsed from the legacy string with the stored image base URL, or
            // the params' URL when none was stored, and tagged with the legacy version.
            List<GiftEntity> gifts = Utils.parseGifts(str, sharedPreferences.getString("preference_image_base_url", appWallParams.getImageBaseUrl()), appWallParams.getChannel(), str2);
            List arrayList = new ArrayList();
            String string = sharedPreferences.getString("preference_clicked_packagenames", null);
            if (string != null) {
                // Package names are separated by '&' and empty pieces are dropped, so "a&&b&"
                // yields a and b.
                for (String obj : string.split("&")) {
                    if (!TextUtils.isEmpty(obj)) {
                        arrayList.add(obj);
                    }
                }
            }
            List arrayList2 = new ArrayList();
            String string2 = sharedPreferences.getString("preference_update_packagenames", null);
            if (string2 != null) {
                for (String obj2 : string2.split("&")) {
                    if (!TextUtils.isEmpty(obj2)) {
                        arrayList2.add(obj2);
                    }
                }
            }
            for (GiftEntity giftEntity : gifts) {
                int indexOf;
                // Counters come from per-package keys and are 0 when absent.
                giftEntity.setRateShowCount(sharedPreferences.getInt("preference_rate_show_" + giftEntity.getPackageName(), 0));
                giftEntity.setDisplayCount(sharedPreferences.getInt("preference_display_count_" + giftEntity.getPackageName(), 0));
                giftEntity.setListShowCount(sharedPreferences.getInt("preference_list_show_" + giftEntity.getPackageName(), 0));
                indexOf = arrayList.indexOf(giftEntity.getPackageName());
                // A matched package is removed from its list, so what remains are packages missing
                // from the parsed gifts.
                if (indexOf >= 0) {
                    giftEntity.setClicked(true);
                    arrayList.remove(indexOf);
                }
                indexOf = arrayList2.indexOf(giftEntity.getPackageName());
                if (indexOf >= 0) {
                    giftEntity.setSubmitted(true);
                    arrayList2.remove(indexOf);
                }
            }
            // Passing true makes saveGifts write the flags and counters set above.
            GiftDbManager.getInstance().saveGifts(gifts, true);
            // Packages left over are not in the gift list and get their own rows.
            GiftDbManager.getInstance().markClickedAndSubmitted(arrayList, arrayList2);
            if (LogUtil.debug) {
                Log.e("GiftMigration", "migrateGiftList giftEntities:" + Utils.sizeOf(gifts));
            }
        } catch (Exception e) {
            if (LogUtil.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds every non-null key in the set that starts with str.
     */
    private static void collectKeys(List list, Set set, String str) {
        for (String str2 : (Set<String>) set) {
            if (str2 != null) {
                if (str2.startsWith(str)) {
                    list.add(str2);
                }
            }
        }
    }
}
