package com.vallevel.platform.module.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;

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

    private ActivityController<ProductListActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private ProductListActivity open(String keyword, boolean isSearchPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra(ProductListActivity.KEY_WORD, keyword).putExtra(ProductListActivity.SORT_TYPE, "")
                .putExtra(ProductListActivity.IS_SEARCH_PAGE, isSearchPage);
        controller = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
        return controller.get();
    }

    private static String list(ProductListActivity screen) {
        return StandIn.texts(screen.findViewById(R.id.rv));
    }

    @Test
    public void searchKeywordListsItsProductsAndATapOpensTheDetail() {
        ProductListActivity screen = open("dress", true);
        StandIn.idleUntil(() -> list(screen).contains("Linen summer dress"));
        assertFalse(list(screen).contains("Oxford shirt"));

        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.rv);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1001", next.getStringExtra("com.vallevel:product_item_number"));
    }

    /** Each sort tab reloads the list in the server's order for that sort. */
    @Test
    public void sortTabsReorderTheList() {
        ProductListActivity screen = open("", false);
        StandIn.idleUntil(() -> list(screen).contains("Oxford shirt") && list(screen).contains("Linen summer dress"));

        screen.findViewById(R.id.rb_sale_count_month).performClick();
        StandIn.idleUntil(() -> list(screen).indexOf("Oxford shirt") < list(screen).indexOf("Linen summer dress"));
        screen.findViewById(R.id.rb_sale_count).performClick();
        StandIn.idleUntil(() -> list(screen).indexOf("Linen summer dress") < list(screen).indexOf("Oxford shirt"));
        assertTrue(list(screen).contains("Oxford shirt"));
    }
}
