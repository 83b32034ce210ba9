/*
 * Reads and writes rows of the gift table, one per package name, through a single lazily created
 * instance that holds a DatabaseHolder over GiftDbHelper. Each method opens the database and calls
 * closeDatabase() in a finally block, so every open is paired with a close even on error.
 * Exceptions are caught and logged, not rethrown. Multi-row writes run in one transaction that
 * commits only if the loop completes. saveGifts and markClickedAndSubmitted update by package and
 * insert when no row matched, while updateGift and updateGifts only update, letting a DbMapper
 * choose the column and key.
 */
package com.prisario.appwall.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.ActivityTracker;
import com.lb.library.DbMapper;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;
import com.lb.library.db.DatabaseHolder;
import com.lb.library.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftDbManager {

    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile GiftDbManager instance;
    private DatabaseHolder databaseHolder;

    private GiftDbManager() {
        // Uses the application from ActivityTracker, so getInstance() needs that tracker to hold
        // an application first.
        databaseHolder = new DatabaseHolder(new GiftDbHelper(ActivityTracker.getInstance().getApplication()));
    }

    /**
     * Maps one cursor row to a new entity by column name; installed and cache flags are not stored
     * and are left for loadGifts to set.
     */
    private GiftEntity readEntity(Cursor cursor) {
        GiftEntity giftEntity = new GiftEntity();
        giftEntity.setIndex(cursor.getInt(cursor.getColumnIndex("_index")));
        giftEntity.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
        giftEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        giftEntity.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        giftEntity.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        giftEntity.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
        giftEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        giftEntity.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        giftEntity.setClicked(cursor.getInt(cursor.getColumnIndex("clicked")) != 0);
        giftEntity.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")) != 0);
        giftEntity.setRateShowCount(cursor.getInt(cursor.getColumnIndex("r_count")));
        giftEntity.setDisplayCount(cursor.getInt(cursor.getColumnIndex("d_count")));
        giftEntity.setListShowCount(cursor.getInt(cursor.getColumnIndex("l_count")));
        return giftEntity;
    }

    public static GiftDbManager getInstance() {
        if (instance == null) {
            synchronized (GiftDbManager.class) {
                if (instance == null) {
                    instance = new GiftDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns only rows whose version equals version, ordered by _index, with the index renumbered
     * from 0: stored 2, 5, 9 become 0, 1, 2. Installed state and icon or poster cache presence are
     * worked out fresh on each load. On any error, the rows read so far are returned and the error
     * is logged.
     */
    public List loadGifts(Context context, String version) {
        List<GiftEntity> list = new ArrayList<GiftEntity>();
        Cursor cursor = null;
        try {
            // The version is bound as a query argument, and ascending _index gives the order that
            // the renumbering in the loop depends on.
            cursor = this.databaseHolder.openDatabase().rawQuery("select * from gift where version = ? order by _index asc", new String[]{version});
            if (cursor != null) {
                int i = 0;
                while (cursor.moveToNext()) {
                    GiftEntity gift = readEntity(cursor);
                    // Overwrites the stored _index that readEntity set, so indexes always run 0,
                    // 1, 2 in list order.
                    gift.setIndex(i);
                    gift.setInstalled(Utils.isInstalled(context, gift.getPackageName()));
                    gift.setIconCached(FileUtil.exists(GiftUtils.cachePathFor(gift.getIcon())));
                    // A gift without a poster counts as not cached without touching the file
                    // system.
                    gift.setPosterCached(gift.getPoster() != null && FileUtil.exists(GiftUtils.cachePathFor(gift.getPoster())));
                    i++;
                    list.add(gift);
                }
            }
        } catch (Exception e) {
            LogUtil.printError("GiftDBManager", e);
        } finally {
            // The cursor is closed before the database so no open cursor outlives its connection.
            Utils.closeQuietly(cursor);
            this.databaseHolder.closeDatabase();
        }
        return list;
    }

    /**
     * A single update with no transaction and no insert: when no row has the gift's package,
     * nothing changes and no error is logged.
     */
    public void updateGift(GiftEntity giftEntity, DbMapper mapper) {
        SQLiteDatabase database;
        try {
            database = databaseHolder.openDatabase();
            ContentValues contentValues = new ContentValues();
            mapper.putValues(contentValues, giftEntity);
            database.update(mapper.getTableName(), contentValues, mapper.getWhereClause(giftEntity), mapper.getWhereArgs(giftEntity));
        } catch (Exception e) {
            LogUtil.printError("GiftDBManager", e);
        } finally {
            databaseHolder.closeDatabase();
        }
    }

    public void updateGifts(List list, DbMapper contentMapper) {
        // Returns before opening the database when there is nothing to write.
        if (Utils.sizeOf(list) == 0) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = databaseHolder.openDatabase();
            database.beginTransaction();
            Iterator<GiftEntity> giftEntities = list.iterator();
            ContentValues contentValues = new ContentValues();
            while (giftEntities.hasNext()) {
                GiftEntity next = giftEntities.next();
                // The same ContentValues is reused, so it is cleared each time to keep one gift's
                // columns from leaking into the next.
                contentValues.clear();
                contentMapper.putValues(contentValues, next);
                database.update(contentMapper.getTableName(), contentValues, contentMapper.getWhereClause(next), contentMapper.getWhereArgs(next));
            }
            // Reached only when every update ran; if any throws, endTransactionQuietly ends the
            // transaction without this mark and SQLite rolls all of them back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.printError("GiftDBManager", e);
        } finally {
            Utils.endTransactionQuietly(database);
            databaseHolder.closeDatabase();
        }
    }

    /**
     * Upserts flags for bare package names. A new row gets only the package and one flag, and the
     * other columns keep their table defaults. A package in both lists is inserted with clicked =
     * 1 by the first loop, then the second loop's update finds it and sets submitted = 1.
     */
    public void markClickedAndSubmitted(List clickedPackages, List submittedPackages) {
        SQLiteDatabase database = null;
        try {
            database = databaseHolder.openDatabase();
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (String packageName : (List<String>) clickedPackages) {
                contentValues.clear();
                contentValues.put("clicked", 1);
                if (database.update("gift", contentValues, "package=?", new String[]{packageName}) <= 0) {
                    contentValues.put("package", packageName);
                    database.insert("gift", null, contentValues);
                }
            }
            for (String packageName : (List<String>) submittedPackages) {
                contentValues.clear();
                contentValues.put("submitted", 1);
                if (database.update("gift", contentValues, "package=?", new String[]{packageName}) <= 0) {
                    contentValues.put("package", packageName);
                    database.insert("gift", null, contentValues);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.printError("GiftDBManager", e);
        } finally {
            Utils.endTransactionQuietly(database);
            this.databaseHolder.closeDatabase();
        }
    }

    /**
     * With updateStats false, an updated row keeps its stored flags and counters while the
     * descriptive columns are refreshed; a newly inserted row then leaves those columns at their
     * table defaults.
     */
    public void saveGifts(List gifts, boolean updateStats) {
        SQLiteDatabase database = null;
        try {
            database = this.databaseHolder.openDatabase();
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (GiftEntity entity : (List<GiftEntity>) gifts) {
                contentValues.clear();
                contentValues.put("_index", entity.getIndex());
                contentValues.put("title", entity.getTitle());
                contentValues.put("details", entity.getDetails());
                contentValues.put("icon", entity.getIcon());
                contentValues.put("poster", entity.getPoster());
                contentValues.put("url", entity.getUrl());
                contentValues.put("version", entity.getVersion());
                if (updateStats) {
                    contentValues.put("clicked", (entity.isClicked() ? 1 : 0));
                    contentValues.put("submitted", (entity.isSubmitted() ? 1 : 0));
                    contentValues.put("r_count", entity.getRateShowCount());
                    contentValues.put("d_count", entity.getDisplayCount());
                    contentValues.put("l_count", entity.getListShowCount());
                }
                // Insert the row when no existing row for the package was updated.
                if (database.update("gift", contentValues, "package=?", new String[]{entity.getPackageName()}) <= 0) {
                    // The package is added only for the insert, because the update already selects
                    // the row by it.
                    contentValues.put("package", entity.getPackageName());
                    database.insert("gift", null, contentValues);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.printError("GiftDBManager", e);
        } finally {
            Utils.endTransactionQuietly(database);
            this.databaseHolder.closeDatabase();
        }
    }
}
