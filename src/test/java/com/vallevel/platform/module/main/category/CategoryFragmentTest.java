package com.vallevel.platform.module.main.category;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.module.sku.SkuDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        CategoryFragment tab = (CategoryFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryFragment).findFirst().get();
        View groups = tab.groupRv, products = tab.recyclerProduct;
        StandIn.idleUntil(() -> StandIn.texts(groups).contains("Men") && StandIn.texts(products).contains("Oxford shirt")
                && StandIn.texts(products).contains("Linen summer dress"));

        ViewGroup list = (ViewGroup) groups;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.texts(list.getChildAt(i)).contains("Men\n")) list.getChildAt(i).findViewById(R.id.rl_parent_class_view).performClick();
        }
        StandIn.idleUntil(() -> StandIn.texts(groups).contains("Shirts") && !StandIn.texts(products).contains("Linen summer dress"));
        assertFalse(StandIn.texts(groups).contains("Dresses"));
    }

    /** A product's "+" opens its SKU dialog for a logged-in user. */
    @Test
    public void quickBuyOpensTheSkuDialog() {
        StandIn.logIn("alice", "alice123");
        MainActivity main = controller.get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        CategoryFragment tab = (CategoryFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryFragment).findFirst().get();
        ViewGroup products = tab.recyclerProduct;
        StandIn.idleUntil(() -> StandIn.texts(products).contains("Oxford shirt"));
        for (int i = 0; i < products.getChildCount(); i++) {
            if (StandIn.texts(products.getChildAt(i)).contains("Oxford shirt")) products.getChildAt(i).findViewById(R.id.iv_open_sku).performClick();
        }
        StandIn.idleUntil(() -> tab.getChildFragmentManager().findFragmentByTag("P2001") instanceof SkuDialogFragment);
    }
}
