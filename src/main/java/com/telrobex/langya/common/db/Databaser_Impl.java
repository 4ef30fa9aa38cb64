/*
 * Provides the schema, open hooks and DAO access behind Databaser, at version 1 with the single
 * table advert_strategy. createOpenHelper wraps a delegate that creates, drops and validates that
 * table in the open helper built from the supplied configuration. The invalidation tracker watches
 * the same table, and getAdvertStrategyDao hands out one shared DAO on this database.
 */
package com.telrobex.langya.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class Databaser_Impl extends Databaser {
  private volatile AdStrategyDao _adStrategyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // alias is NOT NULL and the primary key, which is what lets the DAO's INSERT OR REPLACE
        // overwrite by alias.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advert_strategy` (`alias` TEXT NOT NULL, `type` INTEGER NOT NULL, `lastTime` INTEGER NOT NULL, `count` INTEGER NOT NULL, `extras` TEXT, PRIMARY KEY(`alias`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here is the same first hash string passed to RoomOpenHelper
        // below, which it checks on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"053121a5a1c762f5a2c05d4bffa59820\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `advert_strategy`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before any registered
        // callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected table: column types, NOT NULL flags and primary-key position,
        // with alias at 1 and the rest at 0. It then reads the actual table and throws
        // IllegalStateException with both descriptions on any mismatch.
        final HashMap<String, TableInfo.Column> _columnsAdvertStrategy = new HashMap<String, TableInfo.Column>(5);
        _columnsAdvertStrategy.put("alias", new TableInfo.Column("alias", "TEXT", true, 1));
        _columnsAdvertStrategy.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsAdvertStrategy.put("lastTime", new TableInfo.Column("lastTime", "INTEGER", true, 0));
        _columnsAdvertStrategy.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        _columnsAdvertStrategy.put("extras", new TableInfo.Column("extras", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvertStrategy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvertStrategy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvertStrategy = new TableInfo("advert_strategy", _columnsAdvertStrategy, _foreignKeysAdvertStrategy, _indicesAdvertStrategy);
        final TableInfo _existingAdvertStrategy = TableInfo.read(_db, "advert_strategy");
        if (! _infoAdvertStrategy.equals(_existingAdvertStrategy)) {
          throw new IllegalStateException("Migration didn't properly handle advert_strategy(com.telrobex.langya.main.model.AdStrategy).\n"
                  + " Expected:\n" + _infoAdvertStrategy + "\n"
                  + " Found:\n" + _existingAdvertStrategy);
        }
      }
    }, "053121a5a1c762f5a2c05d4bffa59820", "099c0407b0bb5ffe215538810d961a3d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "advert_strategy");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since deletion and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `advert_strategy`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Both steps sit in finally after endTransaction, so they run even if the delete threw.
      // VACUUM is skipped while any outer transaction is still open, because SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AdStrategyDao getAdvertStrategyDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock once the DAO
    // exists. The second null check under the lock stops two threads from each creating a DAO.
    if (_adStrategyDao != null) {
      return _adStrategyDao;
    } else {
      synchronized(this) {
        if(_adStrategyDao == null) {
          _adStrategyDao = new AdStrategyDao_Impl(this);
        }
        return _adStrategyDao;
      }
    }
  }
}
