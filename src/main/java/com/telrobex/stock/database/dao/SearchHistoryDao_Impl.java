/*
 * Carries out the search history operations on a RoomDatabase. Inserts go through an INSERT OR
 * REPLACE adapter and clearing goes through one shared DELETE statement, each inside its own
 * transaction. listDiagnosis binds its limit once and hands a Callable to RxRoom, which runs the
 * query on subscription and again whenever the SearchHistory table is invalidated. The same pooled
 * query object is reused across these runs and is released only when the Callable is finalized.
 */
package com.telrobex.stock.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrobex.stock.database.table.SearchHistory;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  /**
   * Shared compiled DELETE, reused across calls to delAllSearchHistory.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelAllSearchHistory;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchHistory`(`code`,`market`,`name`,`symbol`,`addTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        if (value.code == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.code);
        }
        if (value.market == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.market);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.symbol == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.symbol);
        }
        // addTime is bound as a long with no null check, unlike the four string columns.
        stmt.bindLong(5, value.addTime);
      }
    };
    this.__preparedStmtOfDelAllSearchHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchHistory";
        return _query;
      }
    };
  }

  @Override
  public long insertSearch(SearchHistory searchHistory) {
    __db.beginTransaction();
    try {
      // Returns the row id of the stored entry; an entry that conflicts with an existing row
      // replaces it.
      long _result = __insertionAdapterOfSearchHistory.insertAndReturnId(searchHistory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delAllSearchHistory() {
    // Acquired before the transaction and released in finally, so the next call can reuse the
    // compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAllSearchHistory.acquire();
    __db.beginTransaction();
    try {
      // The count is the number of history rows deleted, 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelAllSearchHistory.release(_stmt);
    }
  }

  @Override
  public Observable<List<SearchHistory>> listDiagnosis(int limit) {
    final String _sql = "SELECT * FROM SearchHistory ORDER BY addTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound once here, and each later run of the query reuses this binding.
    _statement.bindLong(_argIndex, limit);
    // The table name list tells RxRoom which invalidations re-run call(); a write to
    // SearchHistory, such as insertSearch or delAllSearchHistory, makes the observable emit a
    // fresh list.
    return RxRoom.createObservable(__db, new String[]{"SearchHistory"}, new Callable<List<SearchHistory>>() {
      @Override
      public List<SearchHistory> call() throws Exception {
        // Only the cursor is closed after each run; the statement stays acquired so that later
        // runs can use it.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
          final int _cursorIndexOfMarket = _cursor.getColumnIndexOrThrow("market");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
          final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
          final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchHistory _item;
            _item = new SearchHistory();
            _item.code = _cursor.getString(_cursorIndexOfCode);
            _item.market = _cursor.getString(_cursorIndexOfMarket);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.symbol = _cursor.getString(_cursorIndexOfSymbol);
            _item.addTime = _cursor.getLong(_cursorIndexOfAddTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this Callable is garbage-collected, because every
        // emission needs it.
        _statement.release();
      }
    });
  }
}
