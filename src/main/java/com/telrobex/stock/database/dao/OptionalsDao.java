package com.telrobex.stock.database.dao;

import androidx.room.Dao;

/**
 * 自选表
 * */
@Dao
public interface OptionalsDao {

}
