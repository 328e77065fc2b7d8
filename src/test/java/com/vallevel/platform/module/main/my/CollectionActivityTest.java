/*
 * Checks the collected-products list against account data held by StandIn. The first test reaches
 * CollectionActivity from the user tab of MainActivity and uncollects the first of two rows. It
 * then opens a fresh CollectionActivity to show that the removal reached the data and not just the
 * adapter. The second test adds twelve copied products to the data and to one account's collects
 * before logging in, then scrolls so the list loads beyond its first page. Row counts are read
 * straight from the RecyclerView's laid-out children.
 */
package com.vallevel.platform.module.main.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Collected products as the my tab opens them; uncollecting one leaves it off the server's list. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
    }

    @Test
    public void uncollectedProductLeavesTheList() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_USER);
        main.get().findViewById(R.id.personalCollectView).performClick();
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        // Two rows are the products this account has collected at the start.
        StandIn.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("货号:P1001", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_collection_id)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_item_cancel_collection).performClick();
        StandIn.idleUntil(() -> rows.getChildCount() == 1);
        // A new screen loads its list again, so a single row here shows that the uncollect was
        // stored and not only removed from the first screen.
        CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView left = again.findViewById(R.id.recycler);
        StandIn.idleUntil(() -> left.getChildCount() == 1);
        assertEquals("货号:P2001", ((TextView) left.getChildAt(0).findViewById(R.id.tv_item_collection_id)).getText().toString());
        main.pause().stop().destroy();
    }

    /** Scrolled to its end, the list shows the next page of collected products. */
    @Test
    public void scrolledListShowsTheNextPage() {
        JsonArray products = StandIn.data().getAsJsonArray("products");
        JsonArray collects = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            // Each copy is the second product with a new item number; the format gives P3001 for i
            // = 1 up to P3012 for i = 12.
            JsonObject p = products.get(1).getAsJsonObject().deepCopy();
            p.addProperty("itemnumber", String.format("P3%03d", i));
            products.add(p);
            collects.add(p.get("itemnumber"));
        }
        // Replaces the collects of the users entry at index 3 with exactly these twelve; the test
        // relies on that entry being the account logged in next.
        StandIn.data().getAsJsonArray("users").get(3).getAsJsonObject().add("collects", collects);
        StandIn.logIn("dave", "dave1234");
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        StandIn.idleUntil(() -> rows.getChildCount() > 0);
        // Scrolling far past the end makes the list load more; an adapter count of 12 means a
        // further page arrived.
        rows.scrollBy(0, 100000);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 12);
        // Brings the last item into view so its row is laid out before its text is looked for.
        rows.scrollToPosition(11);
        StandIn.idleUntil(() -> StandIn.shownText(rows, "货号:P3012") != null);
    }
}
