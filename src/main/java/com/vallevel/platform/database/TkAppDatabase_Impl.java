/*
 * Implements the Room database that owns four tables: a log table, two search-history tables and a
 * home data table. The open helper's delegate creates the tables on first open and drops them for
 * destructive rebuilds. Each time the database is opened, it checks the live schema against the
 * expected columns. Opening also records the database and starts the invalidation tracker, which
 * watches the same four tables. clearAllTables empties them in one transaction. Each DAO is
 * created lazily, at most once, and the instance is shared by every caller.
 */
package com.vallevel.platform.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TkAppDatabase_Impl extends TkAppDatabase {
  // The DAO caches stay null until their accessor is first called. They are volatile so the
  // unlocked read in the double-checked accessors sees a fully built instance.
  private volatile TkLogDao _tkLogDao;

  private volatile TkReturnDao _tkReturnDao;

  private volatile TkReturnOrderDao _tkReturnOrderDao;

  private volatile TkHomeMainDataDao _tkHomeMainDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 goes to RoomOpenHelper. The first hash string passed below matches the one
    // stored in room_master_table, and Room compares the two when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id has no NOT NULL, which matches TkLogBean's nullable Long id. time_on_page is NOT NULL
        // because the entity field is a primitive int.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tk_log_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `session_token` TEXT, `source_device` TEXT, `source_device_version` TEXT, `system_version` TEXT, `create_date` TEXT, `page_token` TEXT, `log_object_type` TEXT, `log_content` TEXT, `referrer_url` TEXT, `time_on_page` INTEGER NOT NULL)");
        // Both history tables share this shape, and unlike the log table their id is declared NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tk_return_history_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchName` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tk_return_history_order_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchName` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tk_home_main_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url_key` TEXT, `params` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This row must hold the same hash string passed to RoomOpenHelper below, or later opens
        // will see the stored identity as mismatched.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9dcb10841c353ff95bbb13f2964f8ec6')");
      }

      // Removes all four tables and then lets each registered callback react to the destructive
      // rebuild. Room runs this when it rebuilds the database destructively, and the tables are
      // then recreated through createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tk_log_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tk_return_history_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tk_return_history_order_info`");
        _db.execSQL("DROP TABLE IF EXISTS `tk_home_main_data`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // The tables already exist when this runs, so this only forwards the event to the registered
      // callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The database and the invalidation tracker are set up before the user callbacks run. That
      // way, any query a callback issues goes to an initialised database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs the same steps for each table in turn. It describes the expected table as column
      // name, type, not-null flag, primary-key position and default value, reads the real table
      // with TableInfo.read, and compares the two. The first mismatch returns an invalid result,
      // with the expected and found descriptions for that table. For example, on tk_log_info, id
      // is expected with not-null false and primary-key position 1.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTkLogInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsTkLogInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("session_token", new TableInfo.Column("session_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("source_device", new TableInfo.Column("source_device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("source_device_version", new TableInfo.Column("source_device_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("system_version", new TableInfo.Column("system_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("page_token", new TableInfo.Column("page_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("log_object_type", new TableInfo.Column("log_object_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("log_content", new TableInfo.Column("log_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkLogInfo.put("referrer_url", new TableInfo.Column("referrer_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This is the only not-null column in tk_log_info, and it has to agree with the NOT NULL
        // in its CREATE statement.
        _columnsTkLogInfo.put("time_on_page", new TableInfo.Column("time_on_page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTkLogInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTkLogInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTkLogInfo = new TableInfo("tk_log_info", _columnsTkLogInfo, _foreignKeysTkLogInfo, _indicesTkLogInfo);
        final TableInfo _existingTkLogInfo = TableInfo.read(_db, "tk_log_info");
        if (! _infoTkLogInfo.equals(_existingTkLogInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tk_log_info(com.vallevel.platform.database.TkLogBean).\n"
                  + " Expected:\n" + _infoTkLogInfo + "\n"
                  + " Found:\n" + _existingTkLogInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTkReturnHistoryInfo = new HashMap<String, TableInfo.Column>(2);
        // Here id is expected to be not-null, which mirrors the NOT NULL in this table's CREATE
        // statement.
        _columnsTkReturnHistoryInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkReturnHistoryInfo.put("searchName", new TableInfo.Column("searchName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTkReturnHistoryInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTkReturnHistoryInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTkReturnHistoryInfo = new TableInfo("tk_return_history_info", _columnsTkReturnHistoryInfo, _foreignKeysTkReturnHistoryInfo, _indicesTkReturnHistoryInfo);
        final TableInfo _existingTkReturnHistoryInfo = TableInfo.read(_db, "tk_return_history_info");
        if (! _infoTkReturnHistoryInfo.equals(_existingTkReturnHistoryInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tk_return_history_info(com.vallevel.platform.database.TkReturnSearchInfo).\n"
                  + " Expected:\n" + _infoTkReturnHistoryInfo + "\n"
                  + " Found:\n" + _existingTkReturnHistoryInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTkReturnHistoryOrderInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsTkReturnHistoryOrderInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkReturnHistoryOrderInfo.put("searchName", new TableInfo.Column("searchName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTkReturnHistoryOrderInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTkReturnHistoryOrderInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTkReturnHistoryOrderInfo = new TableInfo("tk_return_history_order_info", _columnsTkReturnHistoryOrderInfo, _foreignKeysTkReturnHistoryOrderInfo, _indicesTkReturnHistoryOrderInfo);
        final TableInfo _existingTkReturnHistoryOrderInfo = TableInfo.read(_db, "tk_return_history_order_info");
        if (! _infoTkReturnHistoryOrderInfo.equals(_existingTkReturnHistoryOrderInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tk_return_history_order_info(com.vallevel.platform.database.TkReturnSearchOrderInfo).\n"
                  + " Expected:\n" + _infoTkReturnHistoryOrderInfo + "\n"
                  + " Found:\n" + _existingTkReturnHistoryOrderInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTkHomeMainData = new HashMap<String, TableInfo.Column>(3);
        // As in tk_log_info, id here is nullable, because the CREATE statement has no NOT NULL.
        _columnsTkHomeMainData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkHomeMainData.put("url_key", new TableInfo.Column("url_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTkHomeMainData.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTkHomeMainData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTkHomeMainData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTkHomeMainData = new TableInfo("tk_home_main_data", _columnsTkHomeMainData, _foreignKeysTkHomeMainData, _indicesTkHomeMainData);
        final TableInfo _existingTkHomeMainData = TableInfo.read(_db, "tk_home_main_data");
        if (! _infoTkHomeMainData.equals(_existingTkHomeMainData)) {
          return new RoomOpenHelper.ValidationResult(false, "tk_home_main_data(com.vallevel.platform.database.TkHomeMainData).\n"
                  + " Expected:\n" + _infoTkHomeMainData + "\n"
                  + " Found:\n" + _existingTkHomeMainData);
        }
        // This is reached only after all four tables have matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "9dcb10841c353ff95bbb13f2964f8ec6", "224ebdd450136ab3bd8c6e619ed18924");
    // The helper opens the database named in the Room configuration and uses the callback above.
    // The configured factory then builds the actual SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four tables are observed, and there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tk_log_info","tk_return_history_info","tk_return_history_order_info","tk_home_main_data");
  }

  // Must not be called on the main thread. All four DELETEs run in a single transaction, so if one
  // throws, none are committed. The finally block still ends the transaction and checkpoints the
  // WAL. It runs VACUUM only when no outer transaction remains open, because SQLite rejects VACUUM
  // inside a transaction.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tk_log_info`");
      _db.execSQL("DELETE FROM `tk_return_history_info`");
      _db.execSQL("DELETE FROM `tk_return_history_order_info`");
      _db.execSQL("DELETE FROM `tk_home_main_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The fast path skips the lock once the DAO exists. Under the lock, the null check is repeated,
  // so two racing threads still create only one instance. The other three accessors follow the
  // same pattern.
  @Override
  public TkLogDao TkLogDao() {
    if (_tkLogDao != null) {
      return _tkLogDao;
    } else {
      synchronized(this) {
        if(_tkLogDao == null) {
          _tkLogDao = new TkLogDao_Impl(this);
        }
        return _tkLogDao;
      }
    }
  }

  @Override
  public TkReturnDao TkReturnDao() {
    if (_tkReturnDao != null) {
      return _tkReturnDao;
    } else {
      synchronized(this) {
        if(_tkReturnDao == null) {
          _tkReturnDao = new TkReturnDao_Impl(this);
        }
        return _tkReturnDao;
      }
    }
  }

  @Override
  public TkReturnOrderDao TkReturnOrderDao() {
    if (_tkReturnOrderDao != null) {
      return _tkReturnOrderDao;
    } else {
      synchronized(this) {
        if(_tkReturnOrderDao == null) {
          _tkReturnOrderDao = new TkReturnOrderDao_Impl(this);
        }
        return _tkReturnOrderDao;
      }
    }
  }

  @Override
  public TkHomeMainDataDao TkHomeMainData() {
    if (_tkHomeMainDataDao != null) {
      return _tkHomeMainDataDao;
    } else {
      synchronized(this) {
        if(_tkHomeMainDataDao == null) {
          _tkHomeMainDataDao = new TkHomeMainDataDao_Impl(this);
        }
        return _tkHomeMainDataDao;
      }
    }
  }
}
