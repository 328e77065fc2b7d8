/*
 * Tests the shop home screen. open starts it the way the app does, through
 * IntentUtil.lunchShopActivity for mall 501, and builds ShopActivity from the recorded intent. It
 * keeps the controller so tearDown can destroy it. The tests check the header and the product
 * order under two sort tabs. They also check the member banner: a state where applying opens
 * ShopVipRegisterActivity again, and a pending state that only shows a toast. The last test
 * reaches the same screen through TkNavHelper from a JSON link.
 */
package com.vallevel.platform.module.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.bean.main.shop.ShopH5Bean;
import com.vallevel.platform.module.main.TkNavHelper;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Shop home: header and member banner from getShopMallInfo, products by sort from getShopProductData. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ShopActivityTest {

    private Application app;
    /**
     * Set by open or by the link test, and destroyed in tearDown when set.
     */
    private ActivityController<ShopActivity> shop;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (shop != null) shop.pause().stop().destroy();
    }

    private ShopActivity open() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The shop id 501 travels in the intent. The last test expects the same value back as the
        // MALL_ID extra of the apply screen.
        IntentUtil.lunchShopActivity(caller, new ShopH5Bean(501), 0);
        shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        return shop.get();
    }

    @Test
    public void headerSortsAndRejectedMemberAppliesAgain() {
        StandIn.logIn("alice", "alice123");
        ShopActivity activity = open();
        StandIn.idleUntil(() -> StandIn.shownText(activity.findViewById(R.id.tvShopTitleName), "Lakeside Apparel") != null);
        View list = activity.findViewById(R.id.recyclerShop);
        StandIn.idleUntil(() -> StandIn.texts(list).contains("Oxford shirt"));
        // In the default order, "Linen summer dress" comes before "Oxford shirt". The sort tab
        // below must swap the two.
        assertTrue(StandIn.texts(list).indexOf("Linen summer dress") < StandIn.texts(list).indexOf("Oxford shirt"));

        // tap has to report that it found and clicked a tab with this label.
        assertTrue(StandIn.tap(activity.findViewById(R.id.tabs), "销量"));
        StandIn.idleUntil(() -> StandIn.texts(list).indexOf("Oxford shirt") < StandIn.texts(list).indexOf("Linen summer dress"));
        assertTrue(StandIn.tap(list, "Oxford shirt"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());

        // With tvStateError visible, tapping apply must start ShopVipRegisterActivity carrying
        // mall id 501.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvStateError).getVisibility());
        activity.findViewById(R.id.tvShopApply).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopVipRegisterActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(501L, apply.getLongExtra(ShopVipRegisterActivity.MALL_ID, 0));
    }

    @Test
    public void pendingMemberIsToldNotToApplyTwice() {
        // Member 1011 is set to 0 for the first shop before login, so the banner loads in the
        // pending state.
        StandIn.data().getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("members").addProperty("1011", 0);
        StandIn.logIn("carol", "carol123");
        ShopActivity activity = open();
        StandIn.idleUntil(() -> StandIn.shownText(activity.findViewById(R.id.tvShopApply), app.getString(R.string.tk_shop_vip_apply_watting)) != null);
        activity.findViewById(R.id.tvShopApply).performClick();
        assertEquals("您已提交申请，请勿重复发起。", StandIn.lastToast().trim());
        // In the pending state the tap only shows a toast and starts no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** A shop link (businessType 21) whose storeId comes as a JSON number opens that shop's home. */
    @Test
    public void aShopLinkWithANumericStoreIdOpensTheShop() {
        StandIn.logIn("alice", "alice123");
        Activity caller = Robolectric.setupActivity(Activity.class);
        // storeId is sent as a JSON number here, not as a string.
        TkNavHelper.navToNativePage(caller, "{\"businessType\":21,\"params\":{\"storeId\":501}}");
        Intent next = shadowOf(caller).getNextStartedActivity();
        // The ternary turns a missing intent into a failed assertion, where it would otherwise be
        // a NullPointerException.
        assertEquals(ShopActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // The controller is stored in shop so tearDown destroys this screen too.
        shop = Robolectric.buildActivity(ShopActivity.class, next).setup();
        ShopActivity activity = shop.get();
        StandIn.idleUntil(() -> StandIn.shownText(activity.findViewById(R.id.tvShopTitleName), "Lakeside Apparel") != null);
    }
}
