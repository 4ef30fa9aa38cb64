/*
 * Implements the StockQuoteDBManager database on Room's runtime. It supplies the open helper that
 * creates, drops and checks four tables (SearchHistory, youruitoken, optionals, shortcut_badge),
 * the invalidation tracker that watches them, a bulk clear and the DAO accessors. Room calls
 * createOpenHelper while building the database. The RoomOpenHelper delegate then creates the
 * tables on first open, compares the stored schema hash on later opens and validates table layouts
 * after a migration. Each DAO is created on first request and then shared by every caller of this
 * database instance.
 */
package com.telrobex.stock.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telrobex.stock.database.dao.OptionalDao;
import com.telrobex.stock.database.dao.OptionalDao_Impl;
import com.telrobex.stock.database.dao.SearchHistoryDao;
import com.telrobex.stock.database.dao.SearchHistoryDao_Impl;
import com.telrobex.stock.database.dao.ShortcutBadgeDao;
import com.telrobex.stock.database.dao.ShortcutBadgeDao_Impl;
import com.telrobex.stock.database.dao.SelroBexTokenDao;
import com.telrobex.stock.database.dao.SelroBexTokenDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StockQuoteDBManager_Impl extends StockQuoteDBManager {
  // Volatile so the DAO getters below can read these fields without locking and still see a fully
  // built DAO once another thread has stored it.
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile SelroBexTokenDao _selroBexTokenDao;

  private volatile OptionalDao _optionalDao;

  private volatile ShortcutBadgeDao _shortcutBadgeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2. RoomOpenHelper compares the identity hash stored in room_master_table with
    // the first hash passed after this delegate, and createAllTables writes that same value, so
    // the two must change together whenever the schema changes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each statement must give exactly the layout that validateMigration expects for the same
        // table; IF NOT EXISTS leaves an existing table untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`code` TEXT NOT NULL, `market` TEXT, `name` TEXT, `symbol` TEXT, `addTime` INTEGER NOT NULL, PRIMARY KEY(`code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `youruitoken` (`one` INTEGER NOT NULL, `Token` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`one`))");
        // The key spans id and belong, so a stock can be saved once per user while the same id
        // appears under several users.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `optionals` (`id` TEXT NOT NULL, `belong` TEXT NOT NULL, `type` TEXT, `name` TEXT, `code` TEXT, `symbol` TEXT, `extra` TEXT, PRIMARY KEY(`id`, `belong`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shortcut_badge` (`url` TEXT NOT NULL, `num` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // room_master_table holds the schema identity hash in a single row; INSERT OR REPLACE
        // overwrites that row rather than adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aaaf49099326cef7b98c88dab278eaf7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here, only the four data tables.
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `youruitoken`");
        _db.execSQL("DROP TABLE IF EXISTS `optionals`");
        _db.execSQL("DROP TABLE IF EXISTS `shortcut_badge`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the builder and may be null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and handed to the invalidation tracker before any callback
        // runs, so callbacks see a database that is already tracked.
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
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are the name, the SQL type, the NOT NULL flag and the position in the
        // primary key, where 0 means the column is not part of the key.
        _columnsSearchHistory.put("code", new TableInfo.Column("code", "TEXT", true, 1));
        _columnsSearchHistory.put("market", new TableInfo.Column("market", "TEXT", false, 0));
        _columnsSearchHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSearchHistory.put("symbol", new TableInfo.Column("symbol", "TEXT", false, 0));
        _columnsSearchHistory.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle SearchHistory(com.telrobex.stock.database.table.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsYouruitoken = new HashMap<String, TableInfo.Column>(3);
        _columnsYouruitoken.put("one", new TableInfo.Column("one", "INTEGER", true, 1));
        _columnsYouruitoken.put("Token", new TableInfo.Column("Token", "TEXT", false, 0));
        _columnsYouruitoken.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYouruitoken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYouruitoken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYouruitoken = new TableInfo("youruitoken", _columnsYouruitoken, _foreignKeysYouruitoken, _indicesYouruitoken);
        final TableInfo _existingYouruitoken = TableInfo.read(_db, "youruitoken");
        if (! _infoYouruitoken.equals(_existingYouruitoken)) {
          throw new IllegalStateException("Migration didn't properly handle youruitoken(com.telrobex.stock.model.SelroBexToken).\n"
                  + " Expected:\n" + _infoYouruitoken + "\n"
                  + " Found:\n" + _existingYouruitoken);
        }
        final HashMap<String, TableInfo.Column> _columnsOptionals = new HashMap<String, TableInfo.Column>(7);
        // id is key position 1 and belong position 2, matching PRIMARY KEY(`id`, `belong`) in
        // createAllTables.
        _columnsOptionals.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsOptionals.put("belong", new TableInfo.Column("belong", "TEXT", true, 2));
        _columnsOptionals.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsOptionals.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOptionals.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsOptionals.put("symbol", new TableInfo.Column("symbol", "TEXT", false, 0));
        _columnsOptionals.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        // No foreign keys or indices are expected, so a migration that adds any to this table also
        // fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOptionals = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOptionals = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOptionals = new TableInfo("optionals", _columnsOptionals, _foreignKeysOptionals, _indicesOptionals);
        final TableInfo _existingOptionals = TableInfo.read(_db, "optionals");
        if (! _infoOptionals.equals(_existingOptionals)) {
          throw new IllegalStateException("Migration didn't properly handle optionals(com.telrobex.stock.model.Optional).\n"
                  + " Expected:\n" + _infoOptionals + "\n"
                  + " Found:\n" + _existingOptionals);
        }
        final HashMap<String, TableInfo.Column> _columnsShortcutBadge = new HashMap<String, TableInfo.Column>(2);
        _columnsShortcutBadge.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        _columnsShortcutBadge.put("num", new TableInfo.Column("num", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortcutBadge = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortcutBadge = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortcutBadge = new TableInfo("shortcut_badge", _columnsShortcutBadge, _foreignKeysShortcutBadge, _indicesShortcutBadge);
        final TableInfo _existingShortcutBadge = TableInfo.read(_db, "shortcut_badge");
        if (! _infoShortcutBadge.equals(_existingShortcutBadge)) {
          throw new IllegalStateException("Migration didn't properly handle shortcut_badge(com.telrobex.stock.database.table.ShortcutBadge).\n"
                  + " Expected:\n" + _infoShortcutBadge + "\n"
                  + " Found:\n" + _existingShortcutBadge);
        }
      }
    }, "aaaf49099326cef7b98c88dab278eaf7", "2c69dda3ab501d744550dcbe17d88b2b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the same four tables that createAllTables makes, so writes to any of them notify
    // observers.
    return new InvalidationTracker(this, "SearchHistory","youruitoken","optionals","shortcut_badge");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless the builder allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction, so a failure part way through leaves every table
      // as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `youruitoken`");
      _db.execSQL("DELETE FROM `optionals`");
      _db.execSQL("DELETE FROM `shortcut_badge`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. The checkpoint flushes the write-ahead log, and VACUUM, which
      // SQLite rejects inside a transaction, runs only when no enclosing transaction is still open
      // on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchHistoryDao daoSearchHistory() {
    // Double-checked locking: the first check skips the lock once the DAO exists, and the second,
    // under the lock, stops two threads from each creating one. The other three getters use the
    // same pattern.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public SelroBexTokenDao daoSelroBexToken() {
    if (_selroBexTokenDao != null) {
      return _selroBexTokenDao;
    } else {
      synchronized(this) {
        if(_selroBexTokenDao == null) {
          _selroBexTokenDao = new SelroBexTokenDao_Impl(this);
        }
        return _selroBexTokenDao;
      }
    }
  }

  @Override
  public OptionalDao getOptionalDao() {
    if (_optionalDao != null) {
      return _optionalDao;
    } else {
      synchronized(this) {
        if(_optionalDao == null) {
          // Every caller of this database instance, StockDBRepository included, gets this one
          // OptionalDao.
          _optionalDao = new OptionalDao_Impl(this);
        }
        return _optionalDao;
      }
    }
  }

  @Override
  public ShortcutBadgeDao getShortcutBadgeDao() {
    if (_shortcutBadgeDao != null) {
      return _shortcutBadgeDao;
    } else {
      synchronized(this) {
        if(_shortcutBadgeDao == null) {
          _shortcutBadgeDao = new ShortcutBadgeDao_Impl(this);
        }
        return _shortcutBadgeDao;
      }
    }
  }
}
