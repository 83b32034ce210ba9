/*
 * Process-wide coordinator of the gift wall. init wires together the application context, the
 * config, a GiftList fed by a GiftLoader, a GiftQueue of ready gifts and an activity-count
 * listener, then loads the cached gift list. checkUpdate uses stored preferences to decide whether
 * to fetch again. getNum and show read the queue, and openGift records a click on the disk
 * executor before opening the store. Most methods use objects that init creates, so init must run
 * first.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.appwall.data.GiftList;
import com.prisario.appwall.loader.GiftLoader;
import com.prisario.appwall.loader.GiftPrefs;
import com.prisario.appwall.storage.GiftClickedMapper;
import com.prisario.appwall.storage.GiftDbManager;
import com.prisario.appwall.strategy.GiftQueue;
import com.prisario.appwall.util.AppWallActivityListener;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.ActivityTracker;
import com.lb.library.concurrent.ThreadPools;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the gift wall: holds the config, the loaded gifts and the queue of gifts ready to
 * show.
 */
public class AppWallManager {

    private static AppWallManager instance;
    private Context context;
    private AppWallConfig config;
    private GiftList giftList;
    private GiftQueue giftQueue;
    private GiftLoader loader;

    public static synchronized AppWallManager getInstance() {
        if (instance == null) {
            instance = new AppWallManager();
        }
        return instance;
    }

    /**
     * Calling again for the same application does nothing.
     */
    public void init(Context context, AppWallConfig config) {
        Context app = context.getApplicationContext();
        // Compares by identity with the application context, so after the first call, calls from
        // any activity of the same app do nothing.
        if (this.context == app) {
            return;
        }
        this.context = app;
        this.config = config;
        giftList = new GiftList();
        giftQueue = new GiftQueue();
        loader = new GiftLoader(giftList);
        GiftUtils.initCacheDir(app);
        // Removes listeners of this class first, so a re-init with another context never registers
        // a second one.
        ActivityTracker.getInstance().removeCountListeners(AppWallActivityListener.class);
        ActivityTracker.getInstance().addCountListener(new AppWallActivityListener());
        loader.loadFromCache(app, config);
    }

    public AppWallConfig getConfig() {
        if (config == null) {
            // Falls back to building the config from the tracked application when init has not
            // supplied one.
            config = new AppWallConfig(ActivityTracker.getInstance().getApplication());
        }
        return config;
    }

    public GiftList getGiftList() {
        return giftList;
    }

    public GiftQueue getGiftQueue() {
        return giftQueue;
    }

    /**
     * Loads from the net once the update interval has passed since the last fetch.
     */
    public void checkUpdate() {
        long interval = getConfig().getUpdateInterval();
        long lastTime = 0;
        SharedPreferences preferences = GiftPrefs.getPreferences();
        if (preferences != null) {
            // Stored values win over the config: a saved interval replaces the resource one, and a
            // missing lastTime counts as 0, so with no stored time any realistic interval has
            // passed.
            interval = preferences.getLong("interval", interval);
            lastTime = preferences.getLong("lastTime", 0);
        }
        // Example: with interval 3600000, a lastTime one hour and one second ago triggers a load,
        // while one minute ago does not.
        if (System.currentTimeMillis() - lastTime >= interval) {
            loader.loadFromNet(context, config);
        }
    }

    /**
     * Gifts ready to show that were not clicked yet.
     */
    public int getNum() {
        int num = 0;
        if (giftQueue != null) {
            // Clicked gifts stay in the queue; they are just not counted.
            for (GiftEntity gift : (List<GiftEntity>) giftQueue.getGifts()) {
                if (!gift.isClicked()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Shows the first ready gift, with the others in the row below.
     */
    public void show(Context context) {
        List gifts = giftQueue.getGifts();
        GiftEntity first = gifts.isEmpty() ? null : (GiftEntity) gifts.get(0);
        // Copies the tail so the activity gets its own list; with an empty queue, both first and
        // others are null.
        ArrayList others = gifts.isEmpty() ? null : new ArrayList(gifts.subList(1, gifts.size()));
        GiftDisplayActivity.start(context, first, others, null);
    }

    /**
     * Marks the gift clicked, saves that, and opens it in the store.
     */
    public void openGift(final GiftEntity gift) {
        // Set on the entity at once, so counts taken before the write finishes already see the
        // click.
        gift.setClicked(true);
        ThreadPools.getDiskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single disk thread, so successive click writes keep their order.
                GiftDbManager.getInstance().updateGift(gift, new GiftClickedMapper());
            }
        });
        GiftUtils.openInStore(context, gift.getUrl());
    }
}
