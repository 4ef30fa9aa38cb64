/*
 * Carries out the optionals queries against a RoomDatabase. The constructor builds three reusable
 * parts from the same database: an insert adapter that writes all seven columns with INSERT OR
 * REPLACE, a delete adapter that matches a row by id and belong, and one shared statement that
 * deletes a whole belong group. Each write method runs inside its own transaction and marks it
 * successful only after the statement returns, so an exception rolls the write back. The two
 * queries borrow a pooled RoomSQLiteQuery, bind belong first, copy the cursor into new objects,
 * then close the cursor and release the query in a finally block.
 */
package com.telrobex.stock.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrobex.stock.model.Optional;

import java.util.ArrayList;
import java.util.List;

public final class OptionalDao_Impl implements OptionalDao {
  private final RoomDatabase __db;

  /**
   * Binds the fields of one Optional to the INSERT OR REPLACE statement; addSingle and both
   * addMultiple overloads share it.
   */
  private final EntityInsertionAdapter<Optional> __insertionAdapterOfOptional;

  /**
   * Deletes by id and belong only, so the other fields of the passed Optional do not change which
   * row goes.
   */
  private final EntityDeletionOrUpdateAdapter<Optional> __deletionAdapterOfOptional;

  /**
   * Compiled once and reused by delAll(String) through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelAll;

  public OptionalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOptional = new EntityInsertionAdapter<Optional>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `optionals`(`id`,`belong`,`type`,`name`,`code`,`symbol`,`extra`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Optional value) {
        // A null field is bound with bindNull and any other value with bindString; positions 1 to
        // 7 follow the column list in createQuery, so the two must stay in step.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.belong == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.belong);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.code == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.code);
        }
        if (value.symbol == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.symbol);
        }
        if (value.extra == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.extra);
        }
      }
    };
    this.__deletionAdapterOfOptional = new EntityDeletionOrUpdateAdapter<Optional>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `optionals` WHERE `id` = ? AND `belong` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Optional value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.belong == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.belong);
        }
      }
    };
    this.__preparedStmtOfDelAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM optionals WHERE belong = ?";
        return _query;
      }
    };
  }

  @Override
  public long addSingle(Optional optional) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row; with REPLACE, a conflicting row is removed
      // and the new one is inserted in its place.
      long _result = __insertionAdapterOfOptional.insertAndReturnId(optional);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> addMultiple(List<Optional> optionals) {
    __db.beginTransaction();
    try {
      // All elements are written inside this one transaction, so either every row is stored or, on
      // an exception, none is; the ids come back in input order.
      List<Long> _result = __insertionAdapterOfOptional.insertAndReturnIdsList(optionals);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> addMultiple(Optional... optionals) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfOptional.insertAndReturnIdsList(optionals);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delSingle(Optional optional) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns how many rows the DELETE touched, so 0 means no row had this id and belong.
      _total +=__deletionAdapterOfOptional.handle(optional);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delAll(Optional... optionals) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per element and sums the affected rows; for two
      // existing entities and one missing entity the result is 2.
      _total +=__deletionAdapterOfOptional.handleMultiple(optionals);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delAll(List<Optional> optionals) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfOptional.handleMultiple(optionals);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delAll(String belong) {
    // Takes the shared compiled statement; the finally below releases it so later calls can reuse
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAll.acquire();
    int _argIndex = 1;
    // A null belong binds NULL, and belong = NULL never holds in SQL, so nothing is deleted and 0
    // is returned.
    if (belong == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, belong);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is freed for reuse even when the delete
      // throws.
      __preparedStmtOfDelAll.release(_stmt);
    }
  }

  @Override
  public List<Optional> queryAll(String belong) {
    final String _sql = "SELECT * FROM optionals WHERE belong = ?";
    // Borrows a query object with one argument slot from a shared pool; the release in the finally
    // block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (belong == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, belong);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if
      // one of these columns is absent from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBelong = _cursor.getColumnIndexOrThrow("belong");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      // Sized to the row count; when belong matches no rows the loop never runs, and an empty
      // list, not null, is returned.
      final List<Optional> _result = new ArrayList<Optional>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Optional _item;
        _item = new Optional();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.belong = _cursor.getString(_cursorIndexOfBelong);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.symbol = _cursor.getString(_cursorIndexOfSymbol);
        _item.extra = _cursor.getString(_cursorIndexOfExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> queryExists(String belong, List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id FROM optionals WHERE belong = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id IN(");
    // ids must not be null, since its size is read here before any query runs.
    final int _inputSize = ids.size();
    // Appends one comma-separated placeholder per id; for example, three ids give IN(?,?,?) and an
    // argument count of 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (belong == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, belong);
    }
    // Index 1 holds belong, so the ids fill indexes 2 to ids.size() + 1 in list order.
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        // Only the id column is selected, so it is read at index 0; the result lists the given ids
        // that already exist under this belong, in no order set by the query.
        _item_1 = _cursor.getString(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
