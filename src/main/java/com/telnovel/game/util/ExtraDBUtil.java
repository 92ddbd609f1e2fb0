/*
 * Hands out the formation database: the singleton holds no state, and each call opens formation.db
 * through FinalDb with the application instance as context, so no caller's context is kept.
 */
package com.telnovel.game.util;

import com.telnovel.game.MainApplication;

import net.tsz.afinal.FinalDb;

/**
 * The app's own writable database, beside the game database: the formations the user saves in
 * the simulator and keeps as favourites (bean.FormationEntity).
 */
public class ExtraDBUtil {
	private static final String DB_NAME = "formation.db";
	private static final ExtraDBUtil instance = new ExtraDBUtil();

	public static ExtraDBUtil getInstance() {
		return instance;
	}

	public FinalDb get17173DbInstance() {
		return FinalDb.create(MainApplication.getInstance(), DB_NAME);
	}
}
