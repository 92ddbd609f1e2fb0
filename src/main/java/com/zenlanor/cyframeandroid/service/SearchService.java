/*
 * Runs one raw SQL query through the FinalDb it is given and returns the rows as DbModel objects,
 * with no mapping to beans.
 */
package com.zenlanor.cyframeandroid.service;

import com.zenlanor.cyframeandroid.util.GlobalConstant;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

/**
 * Keyword search over the game database's card tables.
 */
public class SearchService {

	private FinalDb db;

	public SearchService(FinalDb db) {
		this.db = db;
	}

	/**
	 * The cards of fashu, jianzhu and kapai whose name contains the keyword (GlobalConstant.SEARCH_SQL,
	 * the keyword bound once per table); each row carries data_type (its table) and newsTitle.
	 */
	public List<DbModel> getContentByKeyWords(String keyWords) {
		// The keyword is wrapped for LIKE, so "king" becomes "%king%". The same value then fills
		// every placeholder, and the array's length must match the placeholders in SEARCH_SQL.
		String like = "%" + keyWords + "%";
		return db.findDbModelListBySQL(GlobalConstant.SEARCH_SQL, new String[] { like, like, like });
	}
}
