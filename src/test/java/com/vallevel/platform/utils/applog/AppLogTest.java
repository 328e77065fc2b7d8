/*
 * Checks that a MainActivity visit and a product-detail launch through IntentUtil are stored as
 * Room log rows under that screen's page token, and that a later MainActivity sends those rows to
 * StandIn's server data and deletes them locally. stored reads the Room rows for one page and sent
 * reads the server's app_logs for it. Both are polled with StandIn.idleUntil, since storing and
 * sending finish asynchronously.
 */
package com.vallevel.platform.utils.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.Content;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.database.DataBaseHelper;
import com.vallevel.platform.database.TkLogBean;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app log: a screen's visit and the clicks IntentUtil records are kept in Room, sent to the log service and then deleted. */
@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Content.PERMISSIONS);
    }

    private static List<String> stored(String page) {
        // blockingFirst takes the query's first emission, i.e. the rows present now; filtering on
        // the page token keeps rows of other screens out of the counts.
        return DataBaseHelper.Companion.getInstance().selectLogInfoList().blockingFirst().stream()
                .filter(b -> page.equals(b.getPage_token())).map(TkLogBean::getLog_object_type).collect(Collectors.toList());
    }

    private static List<JsonObject> sent(String page) {
        List<JsonObject> out = new ArrayList<>();
        // Reading under StandIn.server's lock keeps this loop from seeing app_logs while other
        // code holding the same lock changes it.
        synchronized (StandIn.server) {
            // No app_logs array yet means nothing has been sent, so an empty list is returned
            // instead of failing.
            if (!StandIn.data().has("app_logs")) return out;
            for (JsonElement e : StandIn.data().getAsJsonArray("app_logs")) {
                if (page.equals(e.getAsJsonObject().get("page_token").getAsString())) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    @Test
    public void visitAndClickAreStoredThenSentByTheNextMainScreenAndDeleted() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // This token ties the visit row and the click row to the first screen, so rows from the
        // second MainActivity are never counted.
        String page = first.get().getPage_token();
        IntentUtil.lunchProductDetail(first.get(), "P1001");
        first.pause();
        // Two rows are expected: the click, typed detail, and the visit, typed common_page.
        StandIn.idleUntil(() -> stored(page).size() == 2);
        assertTrue(stored(page).containsAll(List.of("detail", "common_page")));
        first.stop().destroy();

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // Building the second MainActivity is what sends the stored rows; the wait ends only when
        // both reach the server and none remain in Room for the first page.
        StandIn.idleUntil(() -> sent(page).size() == 2 && stored(page).isEmpty());
        JsonObject click = sent(page).stream().filter(o -> o.get("log_object_type").getAsString().equals("detail")).findFirst().get();
        // The click's log_content is a JSON string holding the item number given to
        // lunchProductDetail.
        assertEquals("{\"product_itemnumber\":\"P1001\"}", click.get("log_content").getAsString());
        second.pause().stop().destroy();
    }
}
