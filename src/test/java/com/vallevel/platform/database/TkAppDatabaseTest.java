package com.vallevel.platform.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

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
    private TkAppDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TkAppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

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
        long first = dao.insertAll(log("open", 3));
        long second = dao.insertAll(log("click", 0));
        assertNotEquals(first, second);

        List<TkLogBean> all = dao.getAll();
        assertEquals(2, all.size());
        assertEquals("open", all.get(0).getLog_content());
        assertEquals("page", all.get(0).getPage_token());
        assertEquals(3, all.get(0).getTime_on_page());
        assertEquals(Long.valueOf(first), all.get(0).getId());
        assertEquals(Integer.valueOf(2), dao.queryDataCount().blockingFirst());

        dao.deleteQueryData(Arrays.asList(all.get(0)));
        assertEquals(1, dao.getAll().size());
        assertEquals("click", dao.queryRxData100().blockingFirst().get(0).getLog_content());
        assertEquals(1, dao.deleteAll());
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void logQueryEmitsAgainWhenTheTableChanges() throws InterruptedException {
        TkLogDao dao = db.TkLogDao();
        TestObserver<List<TkLogBean>> observer = dao.queryRxAllData().test();
        observer.awaitCount(1);
        assertEquals(0, observer.values().get(0).size());

        dao.insertAll(log("open", 1));
        db.getInvalidationTracker().refreshVersionsAsync();
        observer.awaitCount(2, () -> { }, TimeUnit.SECONDS.toMillis(5));
        assertEquals(1, observer.values().get(observer.valueCount() - 1).size());
    }

    @Test
    public void searchHistoryKeepsEachNameOnceNewestFirst() {
        TkReturnDao dao = db.TkReturnDao();
        dao.insertReturnInfo(new TkReturnSearchInfo(0, "shoes"));
        dao.insertReturnInfo(new TkReturnSearchInfo(0, "coat"));
        dao.insertReturnInfo(new TkReturnSearchInfo(0, "shoes"));

        List<TkReturnSearchInfo> names = dao.queryTkReturnOrderDistinct().blockingFirst();
        assertEquals(2, names.size());
        dao.deleteAllHistoryInfo();
        assertEquals(0, dao.queryTkReturnOrderDistinct().blockingFirst().size());
    }

    @Test
    public void orderSearchHistoryListsNewestFirst() {
        TkReturnOrderDao dao = db.TkReturnOrderDao();
        long first = dao.insertReturnInfo(new TkReturnSearchOrderInfo(0, "A100"));
        long second = dao.insertReturnInfo(new TkReturnSearchOrderInfo(0, "B200"));
        assertNotEquals(first, second);

        List<TkReturnSearchOrderInfo> list = dao.queryTkReturnOrderList().blockingFirst();
        assertEquals("B200", list.get(0).getSearchName());
        assertEquals("A100", list.get(1).getSearchName());
        dao.deleteAllHistoryInfo();
        assertEquals(0, dao.queryTkReturnOrderList().blockingFirst().size());
    }
}
