package com.vallevel.platform.module.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The detail's buy button opens the SKU dialog: sizes go to the cart or are bought now, an arrival reminder is set; booking, group order, buy all. */
@RunWith(RobolectricTestRunner.class)
public class SkuDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /** Lets the skeleton's delayed dismissal (800 ms on the looper's clock) run. */
    private static boolean skeletonGone() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    /** Two of the first size, then a typed count, go to the cart (the stand-in's cart holds them), then one more is bought now; the out-of-stock size takes an arrival reminder. */
    @Test
    public void addsASizeToTheCartAndBuysNow() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ProductDetailActivity screen = controller.get();
        StandIn.idleUntil(() -> skeletonGone() && screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString().contains("Linen summer dress"));
        screen.findViewById(R.id.tv_immediate_purchase).performClick();
        StandIn.idleUntil(() -> skeletonGone() && sizes(screen) != null && sizes(screen).getChildCount() > 0);
        assertEquals(1, sizes(screen).getChildCount()); // chip M lists the M row alone
        View sku = sizes(screen).getRootView();
        sizes(screen).getChildAt(0).findViewById(R.id.btnIncrease).performClick();
        sizes(screen).getChildAt(0).findViewById(R.id.btnIncrease).performClick();
        sizes(screen).getChildAt(0).findViewById(R.id.etAmount).performClick(); // a typed count past the stock (40) counts as the stock
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtCount)).setText("50");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        sku.findViewById(R.id.btnAddNormalCart).performClick();
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("cart") && StandIn.server.user("1001").getAsJsonArray("cart").toString().contains("\"count\":40"));
        StandIn.idleUntil(() -> StandIn.lastToast().contains("添加采购单成功")); // the dialog resets its counts on the reply

        sizes(screen).getChildAt(0).findViewById(R.id.btnIncrease).performClick();
        sku.findViewById(R.id.btnSkuBuyNow).performClick();
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertTrue(StandIn.tap(sku.findViewById(R.id.recycleSkuSpecs), "L")); // out of stock: arrival reminder
        StandIn.idleUntil(() -> StandIn.texts(sizes(screen)).contains("库存:0"));
        sku.findViewById(R.id.switchBtn).performClick();
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("arrival_reminds") && StandIn.server.user("1001").getAsJsonArray("arrival_reminds").size() == 1);
        controller.pause().stop().destroy();
    }

    /** An order-meeting activity books sizes into the booking cart, a group activity goes on to the confirm screen, a clearance buys all. */
    @Test
    public void reservesOrdersAsAGroupAndBuysAll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1)); // past the last test's taps: the app's double-tap guard reads this clock
        Application app = RuntimeEnvironment.getApplication();
        JsonObject product = StandIn.data().getAsJsonArray("products").get(1).getAsJsonObject(); // P2001
        StandIn.data().getAsJsonArray("presale_activities").get(0).getAsJsonObject().getAsJsonArray("itemnumbers").add("P2001");
        product.add("activity", JsonParser.parseString("{\"activity_id\":301,\"activity_type\":2,\"diff_end\":3600000,\"activity_state\":\"going\"}"));
        View sku = openSku("P2001");
        sku.findViewById(R.id.btnBuyPre).performClick();
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("reserve_cart") && StandIn.server.user("1001").get("reserve_cart").toString().equals("[{\"sku\":\"P2001-WHT-L\",\"activity_id\":301,\"count\":1}]"));

        product.add("activity", JsonParser.parseString("{\"activity_id\":302,\"activity_type\":6,\"diff_end\":3600000,\"activity_state\":\"going\",\"tag_name\":\"团批\"}"));
        openSku("P2001").findViewById(R.id.btnBuyGroup).performClick();
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("confirm_order_type", 0));

        product.add("activity", JsonParser.parseString("{\"activity_id\":303,\"activity_type\":5,\"diff_end\":3600000,\"activity_state\":\"going\"}"));
        openSku("P2001").findViewById(R.id.btnBuyAll).performClick();
        assertEquals("P2001", shadowOf(app).getNextStartedActivity().getStringExtra("confirm_buyout_item_number"));
    }

    /** Opens the detail's SKU dialog and puts one of the first size in it. */
    private static View openSku(String item) {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, item, null);
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> skeletonGone() && screen.findViewById(R.id.tv_immediate_purchase).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_immediate_purchase).performClick();
        StandIn.idleUntil(() -> skeletonGone() && sizes(screen) != null && sizes(screen).getChildCount() > 0);
        sizes(screen).getChildAt(0).findViewById(R.id.btnIncrease).performClick();
        return sizes(screen).getRootView();
    }

    private static RecyclerView sizes(ProductDetailActivity screen) {
        SkuDialogFragment dialog = (SkuDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(screen.getIntent().getStringExtra(ProductDetailActivity.PRODUCT_ITEM_NUMBER));
        if (dialog == null || !dialog.isAdded()) return null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof SkuProductFragment && f.getView() != null && !f.isHidden()) return f.getView().findViewById(R.id.recycleSkuSingle);
        }
        return null;
    }
}
