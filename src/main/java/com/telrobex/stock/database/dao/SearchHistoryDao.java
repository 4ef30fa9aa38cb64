/*
 * Declares storage for search history rows: insert or replace one entry, clear all entries, and
 * watch the newest ones.
 */
package com.telrobex.stock.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telrobex.stock.database.table.SearchHistory;

import io.reactivex.Observable;

import java.util.List;

/**
 * 搜索股票历史
 * */
@Dao
public interface SearchHistoryDao {
    /**
     * 添加搜索历史
     * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertSearch(SearchHistory searchHistory);

    /**
     * 清空搜索历史
     * */
    @Query("DELETE FROM SearchHistory")
    int delAllSearchHistory();

    /**
     * Emits up to limit rows with the highest addTime first, and emits again when the
     * SearchHistory table changes.
     */
    @Query("SELECT * FROM SearchHistory ORDER BY addTime DESC LIMIT :limit")
    Observable<List<SearchHistory>> listDiagnosis(int limit);
}
