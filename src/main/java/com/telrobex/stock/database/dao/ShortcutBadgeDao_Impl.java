/*
 * Stores a badge count for each url in the shortcut_badge table of a RoomDatabase. Writes use an
 * INSERT OR REPLACE adapter and a delete adapter that matches rows on url alone, with each call
 * wrapped in its own transaction. Reads borrow a pooled RoomSQLiteQuery, copy url and num from the
 * cursor into new ShortcutBadge objects, and close the cursor and release the query in a finally
 * block.
 */
package com.telrobex.stock.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrobex.stock.database.table.ShortcutBadge;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutBadgeDao_Impl implements ShortcutBadgeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShortcutBadge> __insertionAdapterOfShortcutBadge;

  private final EntityDeletionOrUpdateAdapter<ShortcutBadge> __deletionAdapterOfShortcutBadge;

  public ShortcutBadgeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShortcutBadge = new EntityInsertionAdapter<ShortcutBadge>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `shortcut_badge`(`url`,`num`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortcutBadge value) {
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        // num is bound as a long with no null check, so a value is always written, 0 included.
        stmt.bindLong(2, value.num);
      }
    };
    this.__deletionAdapterOfShortcutBadge = new EntityDeletionOrUpdateAdapter<ShortcutBadge>(__db) {
      @Override
      public String createQuery() {
        // Only url is compared, so deleting with a ShortcutBadge whose num is out of date still
        // removes the row.
        return "DELETE FROM `shortcut_badge` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortcutBadge value) {
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
      }
    };
  }

  @Override
  public long insertSingle(ShortcutBadge shortcutBadge) {
    __db.beginTransaction();
    try {
      // Returns the row id of the written row; a row that conflicts is replaced.
      long _result = __insertionAdapterOfShortcutBadge.insertAndReturnId(shortcutBadge);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteSingle(ShortcutBadge userTrends) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of deleted rows, which is 0 when no row has this url.
      _total +=__deletionAdapterOfShortcutBadge.handle(userTrends);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ShortcutBadge> queryAll() {
    final String _sql = "SELECT * FROM shortcut_badge";
    // Zero argument slots, since this query takes no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      // An empty table gives an empty list, not null.
      final List<ShortcutBadge> _result = new ArrayList<ShortcutBadge>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShortcutBadge _item;
        _item = new ShortcutBadge();
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.num = _cursor.getInt(_cursorIndexOfNum);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ShortcutBadge querySingle(String url) {
    final String _sql = "SELECT * FROM shortcut_badge WHERE url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, and url = NULL matches no row in SQL, so the result is then null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final ShortcutBadge _result;
      // moveToFirst reads one row only; any further rows with the same url are not read.
      if(_cursor.moveToFirst()) {
        _result = new ShortcutBadge();
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.num = _cursor.getInt(_cursorIndexOfNum);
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
