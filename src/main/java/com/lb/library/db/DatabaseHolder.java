/*
 * Shares one writable database among callers; every openDatabase must be matched by exactly one
 * closeDatabase.
 */
package com.lb.library.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Counts opens of one database, which is closed when the count returns to 0.
 */
public class DatabaseHolder {

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;
	private int openCount;

	public DatabaseHolder(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public synchronized SQLiteDatabase openDatabase() {
		openCount++;
		if (database == null || !database.isOpen()) {
			// Reopens through the helper when the database was closed elsewhere.
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		// Extra close calls at a count of 0 are ignored, so the count never goes negative.
		if (openCount > 0 && --openCount == 0 && database != null) {
			database.close();
			database = null;
		}
	}
}
