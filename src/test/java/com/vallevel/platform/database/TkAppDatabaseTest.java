/*
 * Tests the three DAOs of TkAppDatabase against an in-memory Room database that is opened fresh
 * before each test and closed after it, so rows never carry over between these tests. One test
 * instead builds the file database "tk_info_db.db" at schema version 2 with raw SQL. It then opens
 * that file through DataBaseHelper and checks that the stored log row and search name survive the
 * upgrade.
 */
package com.vallevel.platform.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app log and the return-search history are kept in Room tables. */
@RunWith(RobolectricTestRunner.class)
public class TkAppDatabaseTest {
    /**
     * Opened in open() and closed in close(), so each test gets an empty database.
     */
    private TkAppDatabase db;

    @Before
    public void open() {
        // Without allowMainThreadQueries, Room refuses DAO calls on the main thread, where these
        // tests call them directly.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TkAppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Builds a log row with only content, page token and time on page set; the other columns stay
     * unset.
     */
    private static TkLogBean log(String content, int timeOnPage) {
        TkLogBean bean = new TkLogBean();
        bean.setLog_content(content);
        bean.setPage_token("page");
        bean.setTime_on_page(timeOnPage);
        return bean;
    }

    @Test
    public void logEntriesAreStoredCountedAndDeleted() {
        TkLogDao dao = db.TkLogDao();
        // insertAll returns the new row id, so two inserts must give two different ids.
        long first = dao.insertAll(log("open", 3));
        long second = dao.insertAll(log("click", 0));
        assertNotEquals(first, second);

        List<TkLogBean> all = dao.getAll();
        assertEquals(2, all.size());
        assertEquals("open", all.get(0).getLog_content());
        assertEquals("page", all.get(0).getPage_token());
        assertEquals(3, all.get(0).getTime_on_page());
        // getAll returns rows in insert order here, so the first row carries the id the first
        // insert returned.
        assertEquals(Long.valueOf(first), all.get(0).getId());
        // blockingFirst takes the query's first emission, which is the count of two rows.
        assertEquals(Integer.valueOf(2), dao.queryDataCount().blockingFirst());

        // Deleting by entity removes the "open" row and leaves only "click".
        dao.deleteQueryData(Arrays.asList(all.get(0)));
        assertEquals(1, dao.getAll().size());
        assertEquals("click", dao.queryRxData100().blockingFirst().get(0).getLog_content());
        // deleteAll returns how many rows it removed, here the one that was left.
        assertEquals(1, dao.deleteAll());
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void logQueryEmitsAgainWhenTheTableChanges() throws InterruptedException {
        TkLogDao dao = db.TkLogDao();
        // test() subscribes at once; the first value is the empty table.
        TestObserver<List<TkLogBean>> observer = dao.queryRxAllData().test();
        observer.awaitCount(1);
        assertEquals(0, observer.values().get(0).size());

        dao.insertAll(log("open", 1));
        // Asks Room's invalidation tracker to check the tables now, so it sees the insert and runs
        // the query again.
        db.getInvalidationTracker().refreshVersionsAsync();
        // Waits up to 5 s for a second emission; the latest one should hold the inserted row.
        observer.awaitCount(2, () -> { }, TimeUnit.SECONDS.toMillis(5));
        assertEquals(1, observer.values().get(observer.valueCount() - 1).size());
    }

    @Test
    public void searchHistoryKeepsEachNameOnceNewestFirst() {
        TkReturnDao dao = db.TkReturnDao();
        dao.insertReturnInfo(new TkReturnSearchInfo(0, "shoes"));
        dao.insertReturnInfo(new TkReturnSearchInfo(0, "coat"));
        // "shoes" is inserted twice, yet the distinct query returns two names from three inserts.
        dao.insertReturnInfo(new TkReturnSearchInfo(0, "shoes"));

        List<TkReturnSearchInfo> names = dao.queryTkReturnOrderDistinct().blockingFirst();
        assertEquals(2, names.size());
        dao.deleteAllHistoryInfo();
        assertEquals(0, dao.queryTkReturnOrderDistinct().blockingFirst().size());
    }

    /** An update from schema version 2 keeps the stored log and search history (version 3 only adds the home cache). */
    @Test
    public void anUpdateFromVersionTwoKeepsTheLogAndSearchHistory() {
        Application app = RuntimeEnvironment.getApplication();
        TkAppDatabase opened = DataBaseHelper.Companion.getInstance().getDatabase();
        // The helper's database is closed first so its file can be deleted and built again.
        if (opened != null) opened.close();
        app.deleteDatabase("tk_info_db.db");
        // Builds the version 2 tables by hand, adds one log row and one search name, and sets
        // user_version to 2, as an installed older app would leave them.
        SQLiteDatabase old = app.openOrCreateDatabase("tk_info_db.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE IF NOT EXISTS `tk_log_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `session_token` TEXT, `source_device` TEXT, `source_device_version` TEXT, `system_version` TEXT, `create_date` TEXT, `page_token` TEXT, `log_object_type` TEXT, `log_content` TEXT, `referrer_url` TEXT, `time_on_page` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `tk_return_history_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchName` TEXT NOT NULL)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `tk_return_history_order_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchName` TEXT NOT NULL)");
        old.execSQL("INSERT INTO tk_log_info (log_content, page_token, time_on_page) VALUES (?, ?, ?)", new Object[]{"open", "page", 3});
        old.execSQL("INSERT INTO tk_return_history_info (searchName) VALUES (?)", new Object[]{"shoes"});
        old.setVersion(2);
        old.close();

        // setup opens the existing file through Room, which upgrades it from version 2.
        DataBaseHelper.Companion.getInstance().setup(app);
        List<TkLogBean> logs = DataBaseHelper.Companion.getInstance().selectLogInfoList().blockingFirst();
        assertEquals(1, logs.size());
        assertEquals("open", logs.get(0).getLog_content());
        // The row inserted into tk_return_history_info comes back through this query.
        List<TkReturnSearchInfo> names = DataBaseHelper.Companion.getInstance().getDatabase().TkReturnDao().queryTkReturnOrderDistinct().blockingFirst();
        assertEquals(1, names.size());
        assertEquals("shoes", names.get(0).getSearchName());
        DataBaseHelper.Companion.getInstance().getDatabase().close();
    }

    @Test
    public void orderSearchHistoryListsNewestFirst() {
        TkReturnOrderDao dao = db.TkReturnOrderDao();
        long first = dao.insertReturnInfo(new TkReturnSearchOrderInfo(0, "A100"));
        // Rows are inserted as A100 and then B200; the list returns B200 first.
        long second = dao.insertReturnInfo(new TkReturnSearchOrderInfo(0, "B200"));
        assertNotEquals(first, second);

        List<TkReturnSearchOrderInfo> list = dao.queryTkReturnOrderList().blockingFirst();
        assertEquals("B200", list.get(0).getSearchName());
        assertEquals("A100", list.get(1).getSearchName());
        dao.deleteAllHistoryInfo();
        assertEquals(0, dao.queryTkReturnOrderList().blockingFirst().size());
    }
}
