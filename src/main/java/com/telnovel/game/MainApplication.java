/*
 * Holds process-wide state: the instance that static helpers use as context, set in onCreate; the
 * screen height, measured once at start; and a lazily opened game database whose schema is created
 * on first use if missing.
 */
package com.telnovel.game;

import android.app.Activity;
import android.app.Application;

import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GameDbSchema;
import com.zenlanor.cyframeandroid.util.GlobalConstant;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * The application: holds the game database and the screen height the pop-up windows slide by.
 */
public class MainApplication extends Application {

	/** False hides the section title of the card guide's filter (FilterPopUpWindow). */
	public static boolean isAddSort = true;
	public static int screenHight;
	private static MainApplication instance;
	private static final List<Activity> acts = new ArrayList<Activity>();
	private FinalDb db;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else can read getInstance; until onCreate runs, getInstance returns
		// null.
		instance = this;
		screenHight = Device.getScreemHeight(this);
	}

	/** The game database, GlobalConstant.DB_NAME. */
	public FinalDb getDBInstance() {
		if (db == null) {
			// The schema step runs only before the first FinalDb.create; later calls reuse the
			// opened db.
			GameDbSchema.createIfMissing(this, GlobalConstant.DB_NAME);
			db = FinalDb.create(this, GlobalConstant.DB_NAME);
		}
		return db;
	}

	/** Keeps the activities that show a section menu. */
	public static void addAct(Activity act) {
		if (!acts.contains(act)) {
			acts.add(act);
		}
	}
}
