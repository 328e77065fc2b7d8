/*
 * Exercises ProductListActivity built from an explicit intent that carries a keyword, an empty
 * sort type and the search-page flag. Each test opens it once through open, which stores the
 * controller for tearDown to close. Results are read back as the text StandIn.texts collects from
 * the RecyclerView R.id.rv or from its first row. Waits go through StandIn.idleUntil, polling a
 * condition on that text or on the adapter's data. The tests cover keyword results and the tap to
 * the detail, the three sort tabs, the filter drawer, the grid-to-list switch with the SKU dialog,
 * and loading a second page.
 */
package com.vallevel.platform.module.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.module.sku.SkuDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The product list as search and links open it: keyword, sort, detail. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    /**
     * Set by open; tearDown dereferences it, so every test must call open before it ends.
     */
    private ActivityController<ProductListActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The sort type is always empty; only the keyword and the search-page flag vary between tests.
     */
    private ProductListActivity open(String keyword, boolean isSearchPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(ProductListActivity.KEY_WORD, keyword).putExtra(ProductListActivity.SORT_TYPE, "")
                .putExtra(ProductListActivity.IS_SEARCH_PAGE, isSearchPage);
        controller = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * A contains check on this text says whether a row is present, not which row it is in or in
     * what order.
     */
    private static String list(ProductListActivity screen) {
        return StandIn.texts(screen.findViewById(R.id.rv));
    }

    @Test
    public void searchKeywordListsItsProductsAndATapOpensTheDetail() {
        ProductListActivity screen = open("dress", true);
        StandIn.idleUntil(() -> list(screen).contains("Linen summer dress"));
        // The keyword dress must leave the shirt out, so the list is narrowed rather than
        // complete.
        assertFalse(list(screen).contains("Oxford shirt"));
        assertTrue(list(screen).contains("已售120件")); // the record's sales, in its unit

        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.rv);
        // Clicking the first laid-out row must start ProductDetailActivity carrying P1001 under
        // the extra key com.vallevel:product_item_number.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1001", next.getStringExtra("com.vallevel:product_item_number"));
    }

    /** Each sort tab reloads the list in the server's order for that sort. */
    @Test
    public void sortTabsReorderTheList() {
        // An empty keyword outside the search page must list both known products before any sort
        // is chosen.
        ProductListActivity screen = open("", false);
        StandIn.idleUntil(() -> list(screen).contains("Oxford shirt") && list(screen).contains("Linen summer dress"));

        // Each tab click is followed by a wait on the first row only, because the whole-list text
        // cannot show order. The expected first rows go shirt, dress, shirt for monthly sales,
        // update date and total sales.
        screen.findViewById(R.id.rb_sale_count_month).performClick();
        StandIn.idleUntil(() -> firstRow(screen).contains("Oxford shirt"));
        screen.findViewById(R.id.rb_update_date).performClick();
        StandIn.idleUntil(() -> firstRow(screen).contains("Linen summer dress"));
        screen.findViewById(R.id.rb_sale_count).performClick();
        StandIn.idleUntil(() -> firstRow(screen).contains("Oxford shirt"));
        // Under the total-sales sort, the top row must show the shirt's count of 300. The dress
        // showed 120 in the search test.
        assertTrue(firstRow(screen).contains("已售300件"));
    }

    private static String firstRow(ProductListActivity screen) {
        ViewGroup rv = screen.findViewById(R.id.rv);
        // Returns an empty string while no row is laid out, so waits on firstRow keep polling
        // instead of failing on getChildAt(0).
        return rv.getChildCount() == 0 ? "" : StandIn.texts(rv.getChildAt(0));
    }

    /** The filter drawer offers the server's filters; a picked colour narrows the list to products in it. */
    @Test
    public void filterDrawerNarrowsTheList() {
        ProductListActivity screen = open("", false);
        StandIn.idleUntil(() -> list(screen).contains("Oxford shirt") && list(screen).contains("Linen summer dress"));
        // The drawer has received the server's filters once the White option appears in its list.
        screen.findViewById(R.id.tv_filter).performClick();
        ViewGroup filters = screen.findViewById(R.id.rv_filter);
        StandIn.idleUntil(() -> StandIn.texts(filters).contains("White"));
        ((ViewGroup) filters.getChildAt(0).findViewById(R.id.tag_flow_view)).getChildAt(2).performClick();
        // The click just before this picks the tag at index 2 in the first filter group's tag
        // flow. Confirm then reloads the list, which must keep the shirt and drop the dress.
        screen.findViewById(R.id.tv_filter_confirm).performClick();
        StandIn.idleUntil(() -> !list(screen).contains("Linen summer dress") && list(screen).contains("Oxford shirt"));
    }

    /** The layout switch turns the grid into a list; a row's "+" opens that product's SKU dialog for a logged-in user. */
    @Test
    public void layoutSwitchAndQuickBuy() {
        StandIn.logIn("alice", "alice123");
        ProductListActivity screen = open("dress", true);
        StandIn.idleUntil(() -> list(screen).contains("Linen summer dress"));
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Only checks that the layout manager is no longer a GridLayoutManager, then waits for
        // rows to be laid out again under the new manager.
        screen.findViewById(R.id.checkbox_product_list).performClick();
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        StandIn.idleUntil(() -> rv.getChildCount() > 0);
        // The plus icon of the first row is tapped. The dialog is looked up by P1001 as its
        // fragment tag, with the user logged in at the start of the test.
        rv.getChildAt(0).findViewById(R.id.iv_open_sku).performClick();
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("P1001") instanceof SkuDialogFragment);
    }

    /** A pull up past the first page (10 products) loads the rest. */
    @Test
    public void loadMoreAppendsTheNextPage() {
        for (int i = 0; i < 10; i++) {
            // deepCopy leaves products entry 1 unchanged when the copy's itemnumber is rewritten.
            // The loop adds ten copies, numbered P300 to P309.
            com.google.gson.JsonObject copy = StandIn.data().getAsJsonArray("products").get(1).getAsJsonObject().deepCopy();
            copy.addProperty("itemnumber", "P30" + i);
            StandIn.data().getAsJsonArray("products").add(copy);
        }
        ProductListActivity screen = open("", false);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The first page must hold exactly 10 rows before more are requested.
        StandIn.idleUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 10);
        // onLoadMore is called directly with the refresh layout found by its id, instead of
        // through a pull gesture.
        screen.onLoadMore(screen.findViewById(com.totopi.platform.R.id.smartRefresh));
        // The second page must bring the adapter from 10 to 12 entries, which is 2 more.
        StandIn.idleUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 12);
    }
}
