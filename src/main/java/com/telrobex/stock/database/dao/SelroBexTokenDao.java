/*
 * Declares saving a token row, which replaces any conflicting row, and reading the row whose one
 * column equals the given value.
 */
package com.telrobex.stock.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telrobex.stock.model.SelroBexToken;

@Dao
public interface SelroBexTokenDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addToken(SelroBexToken token);

    @Query("SELECT * FROM youruitoken where one=(:one)")
    SelroBexToken getToken(int one);
}
