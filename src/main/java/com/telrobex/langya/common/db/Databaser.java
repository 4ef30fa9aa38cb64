/*
 * Holds a single Room database named primary_locals. init must run before get, which returns null
 * until then, and later init calls keep the first instance.
 */
package com.telrobex.langya.common.db;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class Databaser extends RoomDatabase {

    private static Databaser INSTANCE;

    public static void init(Application application) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(application.getApplicationContext(),
                    Databaser.class, "primary_locals").build();
        }
    }

    public static Databaser get() {
        return INSTANCE;
    }

    public abstract AdStrategyDao getAdvertStrategyDao();
}
