/*
 * A results page that receives the search keyword from its host through onSearch.
 */
package com.telnovel.game.search;

/**
 * A search results page: its host hands it the user's keyword.
 */
public interface Searchable {
	void onSearch(String key);
}
