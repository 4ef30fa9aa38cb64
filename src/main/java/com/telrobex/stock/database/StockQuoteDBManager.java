/*
 * Declares the app's Room database with one DAO accessor per table and keeps it as a process-wide
 * singleton; init must run before get, which otherwise returns null.
 */
package com.telrobex.stock.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.telrobex.stock.database.dao.OptionalDao;
import com.telrobex.stock.database.dao.SearchHistoryDao;
import com.telrobex.stock.database.dao.ShortcutBadgeDao;
import com.telrobex.stock.database.dao.SelroBexTokenDao;

/**
 * 行情DB
 */
public abstract class StockQuoteDBManager extends RoomDatabase{

    public static StockQuoteDBManager instanceManager;

    /**
     * Repeated calls keep the first instance. The application context is used so the database does
     * not keep a shorter-lived context, such as an Activity, alive.
     */
    public static void init(Context context) {
        if (instanceManager != null) {
            return;
        }
        instanceManager = Room.databaseBuilder(context.getApplicationContext(),
                StockQuoteDBManager.class, "langya_stock3")
                .build();
    }

    public static StockQuoteDBManager get() {
        return instanceManager;
    }

    public abstract SearchHistoryDao daoSearchHistory();
    public abstract SelroBexTokenDao daoSelroBexToken();
    public abstract OptionalDao getOptionalDao();
    public abstract ShortcutBadgeDao getShortcutBadgeDao();

}
