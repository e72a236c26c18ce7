/*
 * Keeps one row per package in a local SQLite table, with the package column unique, and reads
 * rows back as AvAppInfo objects. Every public method opens the database through the helper and
 * closes it in a finally block, so no connection stays open between calls.
 */
package com.cyroza.engine.whitelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyroza.engine.content.AvAppInfo;

/**
 * The store of install scan results, one row per package; the install-scan view reads it.
 */
public class WhiteListManager extends SQLiteOpenHelper {
	private static final String TABLE = "whitelist";

	public WhiteListManager(Context context) {
		super(context, "avl_whitelist.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: getAppInfo reads by index, 0 for _id through 5 for virus, so a new
		// column must go at the end or those indexes must change.
		db.execSQL("CREATE TABLE whitelist (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT UNIQUE,"
				+ " path TEXT, name TEXT, level INTEGER, virus TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all kept results rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS whitelist");
		onCreate(db);
	}

	/** Keeps the result, replacing the package's earlier one, and sets its id. */
	public void save(AvAppInfo app) {
		ContentValues values = new ContentValues();
		values.put("package", app.packageName);
		values.put("path", app.path);
		values.put("name", app.appName);
		values.put("level", app.level);
		values.put("virus", app.virusName);
		try {
			// CONFLICT_REPLACE deletes the package's old row and inserts a new one, so the id
			// changes with each save.
			app.id = getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			close();
		}
	}

	public int getSize() {
		try {
			return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
		} finally {
			close();
		}
	}

	/** The package's kept result, or null when it has none. */
	public AvAppInfo getAppInfo(String packageName) {
		try (Cursor row = getReadableDatabase().query(TABLE, null, "package = ?", new String[] {packageName}, null, null, null)) {
			if (!row.moveToFirst()) {
				return null;
			}
			AvAppInfo app = new AvAppInfo(row.getString(1), row.getString(2), row.getString(3));
			app.id = row.getLong(0);
			app.level = row.getInt(4);
			app.virusName = row.getString(5);
			return app;
		} finally {
			close();
		}
	}
}
