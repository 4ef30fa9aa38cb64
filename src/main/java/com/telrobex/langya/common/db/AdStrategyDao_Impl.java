/*
 * Implements AdStrategyDao over the advert_strategy table with one prepared insert adapter and one
 * parameterised select. Writes go through the adapter inside a transaction. Reads bind the alias,
 * map at most the first matching row into a new AdStrategy, and return null when nothing matches.
 */
package com.telrobex.langya.common.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrobex.langya.main.model.AdStrategy;

@SuppressWarnings("unchecked")
public final class AdStrategyDao_Impl implements AdStrategyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAdStrategy;

  public AdStrategyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdStrategy = new EntityInsertionAdapter<AdStrategy>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose alias already exists overwrite that row, which is why
        // this insert serves as the update.
        return "INSERT OR REPLACE INTO `advert_strategy`(`alias`,`type`,`lastTime`,`count`,`extras`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdStrategy value) {
        // Placeholders are 1-based and follow the column list in createQuery. alias and extras may
        // be null and are then bound as NULL, while type, lastTime and count are primitives bound
        // as longs.
        if (value.alias == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.alias);
        }
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.lastTime);
        stmt.bindLong(4, value.count);
        if (value.extras == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.extras);
        }
      }
    };
  }

  @Override
  public long updateStrategy(AdStrategy strategy) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row. If insertion throws before
      // setTransactionSuccessful, endTransaction in the finally block rolls the write back.
      long _result = __insertionAdapterOfAdStrategy.insertAndReturnId(strategy);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AdStrategy queryStrategy(String alias) {
    final String _sql = "SELECT * FROM advert_strategy WHERE alias = ?";
    // acquire takes a pooled query with one argument slot, and the finally block releases it back
    // along with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLastTime = _cursor.getColumnIndexOrThrow("lastTime");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final AdStrategy _result;
      // alias is the table's primary key, so at most one row can match; with no match the result
      // is null.
      if(_cursor.moveToFirst()) {
        _result = new AdStrategy();
        _result.alias = _cursor.getString(_cursorIndexOfAlias);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _result.count = _cursor.getInt(_cursorIndexOfCount);
        _result.extras = _cursor.getString(_cursorIndexOfExtras);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
