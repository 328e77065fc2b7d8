/*
 * Implements TkLogDao over the tk_log_info table: one insert, deletes by id or of every row, and
 * reads as a one-shot list or as Observables. Each write opens its own transaction, marks it
 * successful and ends it in finally, so an exception rolls the write back. The Observable reads go
 * through RoomRx, which runs the query again whenever tk_log_info changes, so an insert or delete
 * made through this DAO makes every subscribed list or count emit again. All list reads share
 * query, which turns each row into a TkLogBean.
 */
package com.vallevel.platform.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TkLogDao_Impl implements TkLogDao {
  // These are the tables the observable reads watch. A change to any other table does not run them
  // again.
  private static final String[] TABLES = {"tk_log_info"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TkLogBean> __insertionAdapterOfTkLogBean;

  private final EntityDeletionOrUpdateAdapter<TkLogBean> __deletionAdapterOfTkLogBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TkLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The eleven placeholders are bound by position, so the column list and the bind order must
    // stay in step. OR ABORT makes a conflicting row fail with an exception instead of replacing
    // the existing row.
    this.__insertionAdapterOfTkLogBean = new EntityInsertionAdapter<TkLogBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tk_log_info` (`id`,`session_token`,`source_device`,`source_device_version`,`system_version`,`create_date`,`page_token`,`log_object_type`,`log_content`,`referrer_url`,`time_on_page`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TkLogBean value) {
        // Binding NULL for id lets SQLite assign a fresh row id when id is the integer primary
        // key, and insertAll returns that id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        bindString(stmt, 2, value.getSession_token());
        bindString(stmt, 3, value.getSource_device());
        bindString(stmt, 4, value.getSource_device_version());
        bindString(stmt, 5, value.getSystem_version());
        bindString(stmt, 6, value.getCreate_date());
        bindString(stmt, 7, value.getPage_token());
        bindString(stmt, 8, value.getLog_object_type());
        bindString(stmt, 9, value.getLog_content());
        bindString(stmt, 10, value.getReferrer_url());
        stmt.bindLong(11, value.getTime_on_page());
      }
    };
    // Deletes match on id alone. A bean with a null id binds NULL, and id = NULL is never true in
    // SQL, so such a bean deletes nothing.
    this.__deletionAdapterOfTkLogBean = new EntityDeletionOrUpdateAdapter<TkLogBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tk_log_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TkLogBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tk_log_info";
      }
    };
  }

  // Sends null strings to bindNull, because the statement does not accept null through bindString.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insertAll(TkLogBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTkLogBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQueryData(List<? extends TkLogBean> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same delete once for each bean, all inside this one transaction, so either every
      // matching row goes or, on an exception, none do.
      __deletionAdapterOfTkLogBean.handleMultiple(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TkLogBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTkLogBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, inside finally, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed; for example, 37 when the table held 37 logs.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Observable<List<TkLogBean>> queryRxData100() {
    // Ascending id with limit 100 gives the 100 lowest ids, and the list is read again after every
    // change.
    return RoomRx.createObservable(__db, TABLES, () -> query("SELECT * FROM tk_log_info ORDER BY id ASC limit 100"));
  }

  @Override
  public Observable<List<TkLogBean>> queryRxAllData() {
    return RoomRx.createObservable(__db, TABLES, () -> query("SELECT * FROM tk_log_info ORDER BY id ASC "));
  }

  @Override
  public Observable<Integer> queryDataCount() {
    return RoomRx.createObservable(__db, TABLES, () -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) from tk_log_info", 0);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // count(*) always yields one non-null row, so a count is emitted each time. A null here
        // would make the Maybe in RoomRx complete empty, and that emission would be skipped.
        return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }

  @Override
  public List<TkLogBean> getAll() {
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread and has no ORDER BY, so rows come back in whatever order SQLite
    // returns them.
    return query("SELECT * FROM tk_log_info");
  }

  // Column positions are looked up by name once, before the loop. A missing column throws
  // IllegalArgumentException.
  private List<TkLogBean> query(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionToken = CursorUtil.getColumnIndexOrThrow(_cursor, "session_token");
      final int _cursorIndexOfSourceDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "source_device");
      final int _cursorIndexOfSourceDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "source_device_version");
      final int _cursorIndexOfSystemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "system_version");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      final int _cursorIndexOfPageToken = CursorUtil.getColumnIndexOrThrow(_cursor, "page_token");
      final int _cursorIndexOfLogObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "log_object_type");
      final int _cursorIndexOfLogContent = CursorUtil.getColumnIndexOrThrow(_cursor, "log_content");
      final int _cursorIndexOfReferrerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "referrer_url");
      final int _cursorIndexOfTimeOnPage = CursorUtil.getColumnIndexOrThrow(_cursor, "time_on_page");
      final List<TkLogBean> _result = new ArrayList<TkLogBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TkLogBean _item = new TkLogBean();
        // id is checked for NULL so that an absent id stays null instead of becoming 0. The string
        // columns need no check, because getString returns null for NULL.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
        _item.setSession_token(_cursor.getString(_cursorIndexOfSessionToken));
        _item.setSource_device(_cursor.getString(_cursorIndexOfSourceDevice));
        _item.setSource_device_version(_cursor.getString(_cursorIndexOfSourceDeviceVersion));
        _item.setSystem_version(_cursor.getString(_cursorIndexOfSystemVersion));
        _item.setCreate_date(_cursor.getString(_cursorIndexOfCreateDate));
        _item.setPage_token(_cursor.getString(_cursorIndexOfPageToken));
        _item.setLog_object_type(_cursor.getString(_cursorIndexOfLogObjectType));
        _item.setLog_content(_cursor.getString(_cursorIndexOfLogContent));
        _item.setReferrer_url(_cursor.getString(_cursorIndexOfReferrerUrl));
        _item.setTime_on_page(_cursor.getInt(_cursorIndexOfTimeOnPage));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
