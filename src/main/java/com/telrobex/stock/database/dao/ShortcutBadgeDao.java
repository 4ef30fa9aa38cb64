/*
 * Declares the reads and writes of badge counts in shortcut_badge; its lookups and deletes go by
 * url.
 */
package com.telrobex.stock.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telrobex.stock.database.table.ShortcutBadge;

import java.util.List;

/**
 * 快捷方式右上角数字表
 * */
@Dao
public interface ShortcutBadgeDao {

        /**
         * A row that conflicts with this badge is replaced by it.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long insertSingle(ShortcutBadge shortcutBadge);

        @Delete
        int deleteSingle(ShortcutBadge userTrends);

        @Query("SELECT * FROM shortcut_badge")
        List<ShortcutBadge> queryAll();

        /**
         * Returns null when no row has this url.
         */
        @Query("SELECT * FROM shortcut_badge WHERE url=:url")
        ShortcutBadge querySingle(String url);

}
