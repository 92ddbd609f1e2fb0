package com.zenlanor.cyframeandroid;

import android.content.Context;

import com.zenlanor.cyframeandroid.util.GameDbSchema;
import com.zenlanor.cyframeandroid.util.GlobalConstant;

import net.tsz.afinal.FinalDb;

/**
 * Test helper: the game database made from its schema asset, and rows written into it.
 */
public class GameDb {

	public static FinalDb open(Context context) {
		GameDbSchema.createIfMissing(context, GlobalConstant.DB_NAME);
		return FinalDb.create(context, GlobalConstant.DB_NAME);
	}

	/** insert(db, "bingzhong", "id", "1", "name", "野蛮人"): columns and values in turn. */
	public static void insert(FinalDb db, String table, String... columnsAndValues) {
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		String[] values = new String[columnsAndValues.length / 2];
		for (int i = 0; i < values.length; i++) {
			columns.append(i > 0 ? "," : "").append(columnsAndValues[2 * i]);
			marks.append(i > 0 ? ",?" : "?");
			values[i] = columnsAndValues[2 * i + 1];
		}
		db.findDbModelListBySQL("insert into " + table + " (" + columns + ") values (" + marks + ")", values);
	}
}
