/*
 * Copies app wall data from the legacy "music_preference" shared preferences into the gift
 * database and into GiftPrefs, guarded by a "migration" flag in GiftPrefs that defaults to true.
 * migrate() first reads the legacy scalar values. migrateGifts() parses the stored gift string,
 * folds the per-package counters and the clicked and submitted package lists into the entities,
 * and saves them through GiftDbManager. removeLegacyKeys() then deletes the old keys, and last the
 * scalars are written to GiftPrefs with the flag cleared in one synchronous commit.
 */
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

@SuppressLint("ApplySharedPref")
public class GiftPreferenceMigration {

    // Moves gift data from the old shared preferences into the database, once.
    public static void migrate(Context context, AppWallConfig appWallConfig) {
        if (context != null) {
            SharedPreferences preferences = GiftPrefs.getPreferences();
            if (preferences != null) {
                // A missing flag reads as true, so the first run on a device attempts the
                // migration.
                if (preferences.getBoolean("migration", true)) {
                    try {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
                        String giftData = sharedPreferences.getString("preference_appwall_data", null);
                        // When no legacy gift data exists the flag is left set, and the check
                        // repeats on every later call.
                        if (giftData != null) {
                            AppWallConfig config = AppWallManager.getInstance().getConfig();
                            // These values are read before removeLegacyKeys deletes them; missing
                            // intervals fall back to the manager's current config.
                            String versionTag = sharedPreferences.getString("preference_gift_version", "");
                            long updateInterval = sharedPreferences.getLong("preference_update_interval", config.getUpdateInterval());
                            long updateSubinterval = sharedPreferences.getLong("preference_update_subinterval", config.getUpdateSubInterval());
                            String lastSuccessUrl = sharedPreferences.getString("preference_last_succeed_url", null);
                            long lastAppwallUpdate = sharedPreferences.getLong("preference_last_appwall_update", 0L);
                            // migrateGifts catches its own exceptions, so the legacy keys are
                            // still removed and the flag still cleared when parsing or saving
                            // fails.
                            migrateGifts(appWallConfig, sharedPreferences, giftData, versionTag);
                            removeLegacyKeys(sharedPreferences);
                            // commit() writes synchronously, so the cleared flag is on disk before
                            // migrate returns.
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
     * Matching is by prefix, so one entry such as "preference_rate_show_" removes the counter key
     * of every package at once.
     */
    private static void removeLegacyKeys(SharedPreferences sharedPreferences) {
        Map<String, ?> all = sharedPreferences.getAll();
        if (all != null && !all.isEmpty()) {
            List<String> keys = new ArrayList();
            Set<String> keySet = all.keySet();
            collectKeys(keys, keySet, "preference_gift_version");
            collectKeys(keys, keySet, "preference_update_interval");
            collectKeys(keys, keySet, "preference_update_subinterval");
            collectKeys(keys, keySet, "preference_appwall_data");
            collectKeys(keys, keySet, "preference_last_appwall_update");
            collectKeys(keys, keySet, "preference_clicked_packagenames");
            collectKeys(keys, keySet, "preference_update_packagenames");
            collectKeys(keys, keySet, "preference_image_base_url");
            collectKeys(keys, keySet, "preference_last_succeed_url");
            collectKeys(keys, keySet, "preference_rate_show_");
            collectKeys(keys, keySet, "preference_display_count_");
            collectKeys(keys, keySet, "preference_list_show_");
            // An editor is opened only when at least one legacy key was found.
            if (!keys.isEmpty()) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                for (String key : keys) {
                    edit.remove(key);
                }
                edit.commit();
            }
        }
    }

    private static void migrateGifts(AppWallConfig appWallConfig, SharedPreferences sharedPreferences, String giftData, String version) {
        try {
            // The gift list is parsed from the legacy string with the stored image base URL, or
            // the config's URL when none was stored, and tagged with the legacy version.
            List<GiftEntity> gifts = Utils.parseGifts(giftData, sharedPreferences.getString("preference_image_base_url", appWallConfig.getImageBaseUrl()), appWallConfig.getChannel(), version);
            List clickedPackages = new ArrayList();
            String clickedNames = sharedPreferences.getString("preference_clicked_packagenames", null);
            if (clickedNames != null) {
                // String.split drops trailing empty strings and the emptiness check skips inner
                // ones: "a&&b&" yields a and b.
                for (String packageName : clickedNames.split("&")) {
                    if (!TextUtils.isEmpty(packageName)) {
                        clickedPackages.add(packageName);
                    }
                }
            }
            List submittedPackages = new ArrayList();
            String submittedNames = sharedPreferences.getString("preference_update_packagenames", null);
            if (submittedNames != null) {
                for (String packageName : submittedNames.split("&")) {
                    if (!TextUtils.isEmpty(packageName)) {
                        submittedPackages.add(packageName);
                    }
                }
            }
            for (GiftEntity giftEntity : gifts) {
                int indexOf;
                // Each counter is read from a key made of the prefix and the package name, and
                // defaults to 0 when absent.
                giftEntity.setRateShowCount(sharedPreferences.getInt("preference_rate_show_" + giftEntity.getPackageName(), 0));
                giftEntity.setDisplayCount(sharedPreferences.getInt("preference_display_count_" + giftEntity.getPackageName(), 0));
                giftEntity.setListShowCount(sharedPreferences.getInt("preference_list_show_" + giftEntity.getPackageName(), 0));
                indexOf = clickedPackages.indexOf(giftEntity.getPackageName());
                if (indexOf >= 0) {
                    giftEntity.setClicked(true);
                    // Matched packages are removed by position, so whatever remains after the loop
                    // names packages that are not in the parsed gift list.
                    clickedPackages.remove(indexOf);
                }
                indexOf = submittedPackages.indexOf(giftEntity.getPackageName());
                if (indexOf >= 0) {
                    giftEntity.setSubmitted(true);
                    submittedPackages.remove(indexOf);
                }
            }
            // updateStats is true so the migrated flags and counters are written along with the
            // gift fields.
            GiftDbManager.getInstance().saveGifts(gifts, true);
            // Packages left over are not in the gift list and get their own rows.
            GiftDbManager.getInstance().markClickedAndSubmitted(clickedPackages, submittedPackages);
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
     * Adds every non-null key in the set that starts with prefix.
     */
    private static void collectKeys(List keys, Set keySet, String prefix) {
        // An exact key such as "preference_gift_version" matches too, since a string starts with
        // itself.
        for (String key : (Set<String>) keySet) {
            if (key != null) {
                if (key.startsWith(prefix)) {
                    keys.add(key);
                }
            }
        }
    }
}
