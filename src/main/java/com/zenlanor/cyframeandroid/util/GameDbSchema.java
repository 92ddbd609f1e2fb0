/*
 * Builds the game database once, from a SQL script shipped as an asset, inside a single
 * transaction.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;

/**
 * Creates the game database from the asset game_db_schema.sql when its file does not exist yet.
 */
public class GameDbSchema {

	public static final String ASSET = "game_db_schema.sql";

	public static void createIfMissing(Context context, String dbName) {
		// An existing file means the script never runs again, so later edits to the asset don't
		// reach devices that already have the database.
		if (context.getDatabasePath(dbName).exists()) {
			return;
		}
		String sql;
		try {
			// The asset is read before the database is opened, so a missing or unreadable asset
			// throws without creating a database file.
			InputStream in = context.getAssets().open(ASSET);
			try {
				sql = StringUtils.converStreamToString(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		db.beginTransaction();
		try {
			// Whole lines starting with -- are removed, then the text is split on each ';', so the
			// script must keep ';' out of literals and statement bodies.
			for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";")) {
				if (statement.trim().length() > 0) {
					db.execSQL(statement);
				}
			}
			// A failing statement throws before this line, and endTransaction then rolls back
			// every statement run so far.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
