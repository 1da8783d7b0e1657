package com.priravik.core.database.room;

import androidx.room.Dao;
import androidx.room.Query;

import unnamed.SearchResultRecord;

/** The stored search results AddressRepository reads (written). */
@Dao
public interface SearchResultDao {
    @Query("SELECT * FROM search_results WHERE search_query=:query LIMIT 1")
    SearchResultRecord getSearchResultForQuery(String query);
}
