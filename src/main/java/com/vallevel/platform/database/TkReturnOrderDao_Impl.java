/*
 * Keeps the return-order search history in tk_return_history_order_info, with the same insert,
 * clear and observe methods as the return-search history DAO. Unlike that DAO, its insert returns
 * the new row id, and its list keeps repeated searches because it reads rows without grouping.
 * Every insert or clear made through this DAO makes the observed list emit again through RoomRx.
 */
package com.vallevel.platform.database;

import android.database.Cursor;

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
public final class TkReturnOrderDao_Impl implements TkReturnOrderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TkReturnSearchOrderInfo> __insertionAdapterOfTkReturnSearchOrderInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHistoryInfo;

  public TkReturnOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTkReturnSearchOrderInfo = new EntityInsertionAdapter<TkReturnSearchOrderInfo>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound through nullif as NULL, so the database picks the id of a new entry.
        // Any other id is stored as given.
        return "INSERT OR ABORT INTO `tk_return_history_order_info` (`id`,`searchName`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TkReturnSearchOrderInfo value) {
        stmt.bindLong(1, value.getId());
        // searchName goes through bindString with no null branch, so it must not be null.
        stmt.bindString(2, value.getSearchName());
      }
    };
    this.__preparedStmtOfDeleteAllHistoryInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tk_return_history_order_info";
      }
    };
  }

  @Override
  public long insertReturnInfo(TkReturnSearchOrderInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite gives the inserted row.
      long _result = __insertionAdapterOfTkReturnSearchOrderInfo.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllHistoryInfo() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so the pooled
    // statement comes back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHistoryInfo.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllHistoryInfo.release(_stmt);
    }
  }

  @Override
  public Observable<List<TkReturnSearchOrderInfo>> queryTkReturnOrderList() {
    // Highest ids first, at most 100 rows. An entry searched twice shows twice, because nothing
    // here groups by searchName.
    final String _sql = "SELECT * FROM tk_return_history_order_info ORDER BY id DESC limit 100";
    return RoomRx.createObservable(__db, new String[]{"tk_return_history_order_info"}, () -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSearchName = CursorUtil.getColumnIndexOrThrow(_cursor, "searchName");
        final List<TkReturnSearchOrderInfo> _result = new ArrayList<TkReturnSearchOrderInfo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(new TkReturnSearchOrderInfo(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfSearchName)));
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }
}
