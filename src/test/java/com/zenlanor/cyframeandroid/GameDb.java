/*
 * Gives tests the MainApplication's FinalDb and a way to insert a row by building an insert
 * statement with one bound placeholder per column.
 */
package com.zenlanor.cyframeandroid;

import com.telnovel.game.MainApplication;

import net.tsz.afinal.FinalDb;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the app's game database, and rows written into it.
 */
public class GameDb {

	public static FinalDb open() {
		return ((MainApplication) RuntimeEnvironment.getApplication()).getDBInstance();
	}

	/** insert(db, "bingzhong", "id", "1", "name", "野蛮人"): columns and values in turn. */
	public static void insert(FinalDb db, String table, String... columnsAndValues) {
		// Pairs are read in turn; an odd trailing argument is ignored because length / 2 rounds
		// down. For example, ("id", "1", "name", "x") gives "insert into t (id,name) values (?,?)"
		// with the values {"1", "x"}.
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		String[] values = new String[columnsAndValues.length / 2];
		for (int i = 0; i < values.length; i++) {
			columns.append(i > 0 ? "," : "").append(columnsAndValues[2 * i]);
			marks.append(i > 0 ? ",?" : "?");
			values[i] = columnsAndValues[2 * i + 1];
		}
		// The table and column names go into the text as given, while the values are bound to the
		// placeholders.
		db.findDbModelListBySQL("insert into " + table + " (" + columns + ") values (" + marks + ")", values);
	}
}
