/*
 * Drives the category tab inside MainActivity. setUp starts the activity with permissions granted
 * and tearDown destroys it. The screen is 2000dp tall, so the lists bind enough rows for their
 * texts to be read. Each test selects the classify tab, finds the CategoryFragment among the
 * activity's fragments and reads its fields groupRv, recyclerProduct, banner and
 * smartRefreshLayout. The tests cover narrowing products by a parent group, the quick-buy SKU
 * dialog, pull to refresh after a renamed category, the banner's product link, and the toolbar's
 * search, scan and drawer entries.
 */
package com.vallevel.platform.module.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.module.main.category.capture.CaptureActivity;
import com.vallevel.platform.module.main.home.search.SearchActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.module.sku.SkuDialogFragment;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The category tab of the main screen: groups from the server, a parent narrows the products to its first child. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CategoryFragmentTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Content.PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aParentGroupExpandsAndFiltersTheProducts() {
        MainActivity main = controller.get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_CLASSIFY);
        // findFirst().get() throws if no CategoryFragment has been added, so a missing tab fails
        // right here.
        CategoryFragment tab = (CategoryFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryFragment).findFirst().get();
        View groups = tab.groupRv, products = tab.recyclerProduct;
        // Seeing "Linen summer dress" beside "Oxford shirt" at first shows the list starts
        // unfiltered, which the narrowing check below depends on.
        StandIn.idleUntil(() -> StandIn.texts(groups).contains("Men") && StandIn.texts(products).contains("Oxford shirt")
                && StandIn.texts(products).contains("Linen summer dress"));
        assertTrue(StandIn.texts(products).contains("已售120件"));

        ViewGroup list = (ViewGroup) groups;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.texts(list.getChildAt(i)).contains("Men\n")) list.getChildAt(i).findViewById(R.id.rl_parent_class_view).performClick();
        }
        // Expanding "Men" should show its child "Shirts" and drop the dress, since a parent
        // narrows products to its first child.
        StandIn.idleUntil(() -> StandIn.texts(groups).contains("Shirts") && !StandIn.texts(products).contains("Linen summer dress"));
        // A group that was not expanded keeps its children hidden, so "Dresses" must not appear.
        assertFalse(StandIn.texts(groups).contains("Dresses"));
    }

    /** A product's "+" opens its SKU dialog for a logged-in user. */
    @Test
    public void quickBuyOpensTheSkuDialog() {
        // The session is set after setUp has already built the main screen, so the tab picks it up
        // when it opens.
        StandIn.logIn("alice", "alice123");
        MainActivity main = controller.get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_CLASSIFY);
        CategoryFragment tab = (CategoryFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryFragment).findFirst().get();
        ViewGroup products = tab.recyclerProduct;
        StandIn.idleUntil(() -> StandIn.texts(products).contains("Oxford shirt"));
        for (int i = 0; i < products.getChildCount(); i++) {
            if (StandIn.texts(products.getChildAt(i)).contains("Oxford shirt")) products.getChildAt(i).findViewById(R.id.iv_open_sku).performClick();
        }
        // The SKU dialog is added to the tab's child fragment manager with the product number as
        // its tag, here "P2001".
        StandIn.idleUntil(() -> tab.getChildFragmentManager().findFragmentByTag("P2001") instanceof SkuDialogFragment);
    }

    private CategoryFragment openTab() {
        MainActivity main = controller.get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_CLASSIFY);
        return (CategoryFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryFragment).findFirst().get();
    }

    private static View clickable(View v) {
        // The height check skips views that were never laid out; the search is depth-first, so the
        // first clickable view in child order wins.
        if (v.hasOnClickListeners() && v.getHeight() > 0) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** Pulling the tab down reloads the groups from the server; the banner shows the server's ad, whose tap opens its product. */
    @Test
    public void pullToRefreshReloadsAndTheBannerOpensItsProduct() {
        CategoryFragment tab = openTab();
        StandIn.idleUntil(() -> StandIn.texts(tab.groupRv).contains("Men") && tab.banner.getVisibility() == View.VISIBLE);
        // Renaming the third category in the data means "Gents" can appear only through a real
        // reload.
        StandIn.data().getAsJsonArray("categories").get(2).getAsJsonObject().addProperty("name", "Gents");
        tab.smartRefreshLayout.autoRefresh();
        // Each poll advances the looper by 200 ms, so the refresh animation and its delayed steps
        // can run.
        StandIn.idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return StandIn.texts(tab.groupRv).contains("Gents"); });

        // Taps the banner's first laid-out clickable view; its start is read at once without
        // waiting.
        clickable(tab.banner).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1001", next.getStringExtra("com.vallevel:product_item_number"));
    }

    /** The toolbar's search and scan entries open their screens; the menu button opens the main drawer. */
    @Test
    public void toolbarOpensSearchScanAndTheDrawer() {
        CategoryFragment tab = openTab();
        MainActivity main = controller.get();
        tab.getView().findViewById(R.id.tvSocialHomeSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debounce re-arms on the next loop
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.ivScanMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debounce re-arms on the next loop
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.ivNavigationMenu).performClick();
        // A second of looper time makes the drawer's open steps due before the frame below is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.getWindow().getDecorView().draw(new android.graphics.Canvas()); // a frame lets the drawer settle open
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_main)).isDrawerOpen(Gravity.START));
    }
}
