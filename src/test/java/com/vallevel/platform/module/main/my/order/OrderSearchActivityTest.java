/*
 * Robolectric tests of OrderSearchActivity as the logged-in user alice. The int given to
 * OrderSearchActivity.lunch picks where a search leads: 0 leads to OrderFResultActivity and 1 to
 * PreResultFActivity, and both list their matches in R.id.rv. Each test types a query, taps search
 * and builds the result screen from the started intent. It then waits until the adapter holds data
 * and checks for the single expected match. The first test also reopens the search screen to find
 * the query in its history.
 */
package com.vallevel.platform.module.main.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.adapter.order.OrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Order search from the order list: the result screen lists the matching order, and the query stays in the history. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {

    @Test
    public void searchShowsTheMatchingOrderAndKeepsTheQuery() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSearchActivity.lunch(orders, 0);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class, intent).setup();
        ((EditText) search.get().findViewById(R.id.edt_search_capture)).setText("2026120100003");
        // The query holds only the digits, yet the expected match is O2026120100003, so matching
        // must not need the letter prefix.
        search.get().findViewById(R.id.tv_search).performClick();

        ActivityController<OrderFResultActivity> result = Robolectric.buildActivity(OrderFResultActivity.class, shadowOf(search.get()).getNextStartedActivity()).setup();
        RecyclerView list = result.get().findViewById(R.id.rv);
        // The adapter is set and filled after loading, so both the null and the empty case are
        // waited out before asserting exactly one match.
        StandIn.idleUntil(() -> list.getAdapter() != null && ((OrderAdapter) list.getAdapter()).getData().size() > 0);
        assertEquals(1, ((OrderAdapter) list.getAdapter()).getData().size());
        assertEquals("O2026120100003", ((OrderAdapter) list.getAdapter()).getData().get(0).getOrder_number());
        // Both screens are destroyed before the history check, so the query has to outlive the
        // first search screen instance.
        result.pause().stop().destroy();
        search.pause().stop().destroy();

        // Reusing the first intent reopens the search in the same order-list mode; its history
        // list, read with StandIn.texts, must contain the earlier query.
        ActivityController<OrderSearchActivity> again = Robolectric.buildActivity(OrderSearchActivity.class, intent).setup();
        assertTrue(StandIn.texts(again.get().findViewById(R.id.recycler)).contains("2026120100003"));
        again.pause().stop().destroy();
    }

    /** From the pre-order list the search opens the pre-order results. */
    @Test
    public void preOrderSearchShowsTheMatchingPreOrder() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        Activity preOrders = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 1 makes the same kind of search open the pre-order results instead.
        OrderSearchActivity.lunch(preOrders, 1);
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class, shadowOf(preOrders).getNextStartedActivity()).setup();
        ((EditText) search.get().findViewById(R.id.edt_search_capture)).setText("2026120100002");
        search.get().findViewById(R.id.tv_search).performClick();
        ActivityController<com.vallevel.platform.module.main.my.preorder.PreResultFActivity> result =
                Robolectric.buildActivity(com.vallevel.platform.module.main.my.preorder.PreResultFActivity.class, shadowOf(search.get()).getNextStartedActivity()).setup();
        RecyclerView list = result.get().findViewById(R.id.rv);
        StandIn.idleUntil(() -> list.getAdapter() != null && ((com.vallevel.platform.adapter.order.pre.PreOrderAdapter) list.getAdapter()).getData().size() > 0);
        assertEquals(1, ((com.vallevel.platform.adapter.order.pre.PreOrderAdapter) list.getAdapter()).getData().size());
        // Pre-order numbers carry a Y prefix, so the typed digits are expected to match
        // Y2026120100002.
        assertEquals("Y2026120100002", ((com.vallevel.platform.adapter.order.pre.PreOrderAdapter) list.getAdapter()).getData().get(0).getOrder_number());
        result.pause().stop().destroy();
        search.pause().stop().destroy();
    }
}
