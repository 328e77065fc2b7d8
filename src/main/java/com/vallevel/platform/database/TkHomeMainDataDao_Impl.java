/*
 * Implements the home data DAO over tk_home_main_data, using the RoomDatabase it is given. An
 * insertion adapter binds a TkHomeMainData's three properties to an INSERT statement, and the
 * insert runs in a transaction that returns the new row id. The two query methods are identical
 * apart from a fixed url_key filter. Each reads the matching rows newest id first and maps every
 * cursor row into a fresh TkHomeMainData.
 */
package com.vallevel.platform.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TkHomeMainDataDao_Impl implements TkHomeMainDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TkHomeMainData> __insertionAdapterOfTkHomeMainData;

  public TkHomeMainDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes an insert with an id that already exists fail with a constraint error
    // instead of replacing the row. A null id lets SQLite assign the next AUTOINCREMENT value.
    this.__insertionAdapterOfTkHomeMainData = new EntityInsertionAdapter<TkHomeMainData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tk_home_main_data` (`id`,`url_key`,`params`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TkHomeMainData value) {
        // Bind positions are 1-based and follow the column order in the INSERT: id, url_key,
        // params. A null property is bound as SQL NULL rather than passed to bindLong or
        // bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUrl_key() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl_key());
        }
        if (value.getParams() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParams());
        }
      }
    };
  }

  // Returns the row id of the inserted row. If the insert throws, the transaction ends without
  // being marked successful, so nothing is committed.
  @Override
  public long insertTkHomeData(TkHomeMainData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTkHomeMainData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TkHomeMainData> queryTkHomeMainData() {
    // Only rows whose url_key equals 'tk_home' are returned, with the highest id first. When no
    // row matches, the result is an empty list, not null.
    final String _sql = "select * from tk_home_main_data where url_key = 'tk_home' order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrlKey = CursorUtil.getColumnIndexOrThrow(_cursor, "url_key");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      // The list is presized to the cursor's row count, so it does not need to grow while rows are
      // added.
      final List<TkHomeMainData> _result = new ArrayList<TkHomeMainData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TkHomeMainData _item;
        _item = new TkHomeMainData();
        final Long _tmpId;
        // A NULL id stays null instead of being read as 0 by getLong.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUrl_key;
        // getString returns null for a NULL column, so missing values carry through as null.
        _tmpUrl_key = _cursor.getString(_cursorIndexOfUrlKey);
        _item.setUrl_key(_tmpUrl_key);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        _item.setParams(_tmpParams);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works exactly like queryTkHomeMainData, except that it selects rows whose url_key is
  // 'tk_home_bg_config'.
  @Override
  public List<TkHomeMainData> queryTkHomeConfigData() {
    final String _sql = "select * from tk_home_main_data where url_key = 'tk_home_bg_config' order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrlKey = CursorUtil.getColumnIndexOrThrow(_cursor, "url_key");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final List<TkHomeMainData> _result = new ArrayList<TkHomeMainData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TkHomeMainData _item;
        _item = new TkHomeMainData();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUrl_key;
        _tmpUrl_key = _cursor.getString(_cursorIndexOfUrlKey);
        _item.setUrl_key(_tmpUrl_key);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        _item.setParams(_tmpParams);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
