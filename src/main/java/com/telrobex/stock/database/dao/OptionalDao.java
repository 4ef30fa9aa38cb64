/*
 * Declares the data access for the optionals table, where rows are grouped by a belong value.
 * Inserts replace conflicting rows. Deletes work on given entities or on a whole belong group.
 * Both queries see only rows of the belong passed in.
 */
package com.telrobex.stock.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telrobex.stock.model.Optional;

import java.util.List;

/**
 * 自选数据库操作
 * */
@Dao
public interface OptionalDao {

    /**
     * 新增自选
     * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addSingle(Optional optional);

    /**
     * Writes the whole list and returns one row id per element, in the same order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> addMultiple(List<Optional> optionals);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> addMultiple(Optional... optionals);

    /**
     * 删除自选
     * */
    @Delete
    int delSingle(Optional optional);

    @Delete
    int delAll(Optional... optionals);

    @Delete
    int delAll(List<Optional> optionals);

    /**
     * Clears one belong group and returns the number of deleted rows.
     */
    @Query("DELETE FROM optionals WHERE belong = :belong")
    int delAll(String belong);

    /**
     * 查询
     * */
    @Query("SELECT * FROM optionals WHERE belong = :belong")
    List<Optional> queryAll(String belong);

    /**
     * 判断哪些股票/基金已经添加
     * */
    @Query("SELECT id FROM optionals WHERE belong = :belong AND id IN(:ids)")
    List<String> queryExists(String belong, List<String> ids);
}
