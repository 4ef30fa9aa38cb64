/*
 * Stores and reads SelroBexToken rows in the youruitoken table of a RoomDatabase. addToken writes
 * one row with INSERT OR REPLACE inside its own transaction, and getToken reads back at most one
 * row that matches one.
 */
package com.telrobex.stock.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrobex.stock.model.SelroBexToken;

public final class SelroBexTokenDao_Impl implements SelroBexTokenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SelroBexToken> __insertionAdapterOfSelroBexToken;

  public SelroBexTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSelroBexToken = new EntityInsertionAdapter<SelroBexToken>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `youruitoken`(`one`,`Token`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelroBexToken value) {
        // one and time are bound as numbers with no null checks; only Token can be bound as NULL.
        stmt.bindLong(1, value.one);
        if (value.Token == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Token);
        }
        stmt.bindLong(3, value.time);
      }
    };
  }

  @Override
  public void addToken(SelroBexToken token) {
    __db.beginTransaction();
    try {
      // insert discards the row id; with REPLACE, a conflicting row is overwritten instead of
      // raising an error.
      __insertionAdapterOfSelroBexToken.insert(token);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SelroBexToken getToken(int one) {
    final String _sql = "SELECT * FROM youruitoken where one=(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, one);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOne = _cursor.getColumnIndexOrThrow("one");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("Token");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final SelroBexToken _result;
      // Only the first matching row is read; any further rows with the same one value are ignored.
      if(_cursor.moveToFirst()) {
        _result = new SelroBexToken();
        _result.one = _cursor.getInt(_cursorIndexOfOne);
        _result.Token = _cursor.getString(_cursorIndexOfToken);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
