/*
 * Opens the database file appwall_gift.db at schema version 1 and creates its one gift table on
 * first open.
 */
package com.prisario.appwall.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the gift table that GiftDbManager reads and writes.
 */
public class GiftDbHelper extends SQLiteOpenHelper {

    public GiftDbHelper(Context context) {
        super(context, "appwall_gift.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is the primary key, so the table holds one row per package, as GiftEntity
        // equality does; the flags and counters start at 0.
        db.execSQL("create table gift (_index integer, package text primary key, title text, details text, icon text,"
                + " poster text, url text, version text, clicked integer default 0, submitted integer default 0,"
                + " r_count integer default 0, d_count integer default 0, l_count integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
