/*
 * Opens the coupon centre through NavHelper from a plain host activity. It then follows the
 * coupon's use button into UnContentActivity and checks which product card is first before and
 * after switching to the sales tab. setUp logs alice in and gives her coupon 301 before any screen
 * is built, so the centre's first load already includes it.
 */
package com.vallevel.platform.module.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.v2.ui.statisticsundelivered.UnContentActivity;
import com.vallevel.platform.v2.utils.NavHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coupon centre as the "my" tab opens it: a received coupon under its shop, "use" opens the coupon's products, sorted by the tabs. */
@RunWith(RobolectricTestRunner.class)
public class CouponCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        JsonArray received = new JsonArray();
        received.add(301);
        // user("1001") is alice's record, and add replaces whatever coupons array she had.
        StandIn.server.user("1001").add("coupons", received);
    }

    @Test
    public void showsACouponAndOpensItsProducts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // navToCouponCenter only starts an activity. The host's recorded intent is then built into
        // the real screen.
        NavHelper.INSTANCE.navToCouponCenter(host);
        CouponCenterActivity screen = Robolectric.buildActivity(CouponCenterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> StandIn.shownText(screen.getWindow().getDecorView(), "10 off 100") != null);
        // Fails if StandIn.tap finds nothing showing the use text to click.
        assertTrue(StandIn.tap(screen.getWindow().getDecorView(), screen.getString(R.string.tk_coupon_use)));

        Intent products = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnContentActivity.class.getName(), products.getComponent().getClassName());
        UnContentActivity list = Robolectric.buildActivity(UnContentActivity.class, products).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(list.getWindow().getDecorView()).contains("Oxford shirt"));
        RecyclerView cards = list.findViewById(R.id.recycler_coupon_product);
        // Child 0 is the top card: Linen summer dress leads before sorting, and Oxford shirt must
        // lead after the sales tab.
        assertTrue(StandIn.texts(cards.getChildAt(0)).contains("Linen summer dress")); // seed order
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select(); // by sales
        StandIn.idleUntil(() -> cards.getChildCount() > 0 && StandIn.texts(cards.getChildAt(0)).contains("Oxford shirt"));
    }
}
