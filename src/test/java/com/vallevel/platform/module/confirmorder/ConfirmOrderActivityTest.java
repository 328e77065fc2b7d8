package com.vallevel.platform.module.confirmorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.bean.confirmorder.ConfirmOrderBean;
import com.vallevel.platform.bean.main.shoppingcart.BuyoutConfirmProductListBean;
import com.vallevel.platform.module.main.my.setting.AddressActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Confirm order from the cart: the default address and the totals show, submit creates the order and opens the cashier. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /**
     * Scans every product's skus array for the entry whose sku field equals code and returns that
     * JsonObject from StandIn's data. An unknown code fails the test with the code as its message.
     */
    private static JsonObject sku(String code) {
        for (JsonElement p : StandIn.data().getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("sku").getAsString().equals(code)) return s.getAsJsonObject();
            }
        }
        throw new AssertionError(code);
    }

    /** Two of P1001 Red M from the cart, as the cart opens confirm order. */
    private static ActivityController<ConfirmOrderActivity> openFromTheCart() {
        // The cart passes sku id, count and money as strings: sku 1, count 2 and money 258, which
        // is 2 × 129.00.
        BuyoutConfirmProductListBean product = new BuyoutConfirmProductListBean();
        product.setProduct_itemnumber("P1001");
        product.setProduct_sku_ids("1");
        product.setProduct_sku_counts("2");
        product.setProduct_sku_moneys("258");
        ConfirmOrderBean warehouse = new ConfirmOrderBean();
        // One warehouse (id 1, stationed user 9001) holding the single product as the only entry
        // of its product_list.
        warehouse.setWarehouse_id(1);
        warehouse.setStationed_user_id(9001L);
        warehouse.setProduct_list(new ArrayList<>(Collections.singletonList(product)));
        // A plain Activity plays the launching cart, so the intent cartNormalLunch starts can be
        // read from its shadow.
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmOrderActivity.cartNormalLunch(cart, new ArrayList<>(Collections.singletonList(warehouse)), "1");
        // setup() drives the activity to resumed, but its data arrives later, so every caller
        // waits with StandIn.idleUntil before reading views.
        return Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
    }

    @Test
    public void submitFromTheCartCreatesTheOrderAndOpensTheCashier() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        ActivityController<ConfirmOrderActivity> controller = openFromTheCart();
        ConfirmOrderActivity screen = controller.get();
        TextView money = screen.findViewById(R.id.tv_submit_money);
        TextView name = screen.findViewById(R.id.tvAddressName);
        // 2 x 129.00 and the first courier's 8.00 + 1.00 for the second piece
        StandIn.idleUntil(() -> money.getText().toString().equals("¥267.00") && name.getText().length() > 0);
        // The name shown on the default address loaded for alice.
        assertEquals("Alice", name.getText().toString());
        // Read before submit so the check afterwards holds whatever the seeded stock is: ordering
        // two pieces must lower it by exactly 2.
        int stock = sku("P1001-RED-M").get("stock").getAsInt();

        screen.findViewById(R.id.btnSubmit).performClick();
        // Submit completes asynchronously, and the cashier intent is recorded only after the order
        // has been created.
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayCashierActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stock - 2, sku("P1001-RED-M").get("stock").getAsInt());
        // The pay id handed to the cashier is the key that ties it to the created order.
        String payId = next.getStringExtra(PayCashierActivity.Companion.getPAY_ID());
        // Counts orders carrying that payid. Exactly one rules out both a missing order and a
        // duplicate.
        int made = 0;
        for (JsonElement o : StandIn.data().getAsJsonArray("order_details")) {
            if (o.getAsJsonObject().has("payid") && o.getAsJsonObject().get("payid").getAsString().equals(payId)) made++;
        }
        assertEquals(1, made);
        controller.pause().stop().destroy();
    }

    /** A first purchase, by a user with no address yet: the order loads with the empty address row, submit asks for an address, the row opens the address book. */
    @Test
    public void aFirstPurchaseLoadsWithoutAnAddress() throws Exception {
        StandIn.start();
        StandIn.logInByPhone("13911116666");
        ActivityController<ConfirmOrderActivity> controller = openFromTheCart();
        ConfirmOrderActivity screen = controller.get();
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.recycler);
        // Rows appear once the order data has loaded, and that is the point at which to check the
        // address row.
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tvEmptyAddress).getVisibility());
        screen.findViewById(R.id.btnSubmit).performClick();
        // Submitting without an address is refused with this toast, read through
        // StandIn.lastToast.
        assertTrue(StandIn.lastToast().contains("请先选择收货地址"));
        while (shadowOf(screen).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        // With the recorded intents drained, the next intent read is the one this click starts.
        screen.findViewById(R.id.card_address).performClick();
        assertEquals(AddressActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /** A coupon the user holds, chosen in the coupon dialog, comes off the total and is used up by the order. */
    @Test
    public void aChosenCouponComesOffTheTotalAndIsUsed() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        // alice's record (id 1001) as the server holds it. The coupons added here and the array
        // checked empty at the end are that same object.
        JsonObject alice = StandIn.server.user("1001");
        // Gives alice coupon 301 before the screen opens, so the coupons loaded with the order
        // include it.
        alice.add("coupons", com.google.gson.JsonParser.parseString("[301]"));
        ActivityController<ConfirmOrderActivity> controller = openFromTheCart();
        ConfirmOrderActivity screen = controller.get();
        TextView money = screen.findViewById(R.id.tv_submit_money);
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.recycler);
        StandIn.idleUntil(() -> money.getText().toString().equals("¥267.00"));
        // The coupon row is the adapter's last item. Scrolling to it binds it so that findViewById
        // can reach it.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        StandIn.idleUntil(() -> rows.findViewById(R.id.tv_coupon_info) != null);
        rows.findViewById(R.id.tv_coupon_info).performClick();
        // The coupon dialog is a fragment of the activity. Waiting for its view means it is
        // created before anything in it is clicked.
        StandIn.idleUntil(() -> coupons(screen) != null && coupons(screen).getView() != null);
        // Child 1 of ll_coupon_shops holds the coupon rows. The wait covers their asynchronous
        // load before the first row is clicked.
        android.view.ViewGroup shops = coupons(screen).getView().findViewById(R.id.ll_coupon_shops);
        StandIn.idleUntil(() -> ((android.view.ViewGroup) shops.getChildAt(1)).getChildCount() > 0);
        ((android.view.ViewGroup) shops.getChildAt(1)).getChildAt(0).performClick();
        coupons(screen).getView().findViewById(R.id.btn_coupon_ok).performClick();
        // 267.00 − 10.00 = 257.00, where 10 is the discount asserted on the stored order below.
        StandIn.idleUntil(() -> money.getText().toString().equals("¥257.00"));

        screen.findViewById(R.id.btnSubmit).performClick();
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        com.google.gson.JsonArray orders = StandIn.data().getAsJsonArray("order_details");
        // The newest order is the last entry of order_details.
        assertEquals(10, orders.get(orders.size() - 1).getAsJsonObject().get("coupon_discount_money").getAsInt());
        // Using the coupon removed it from alice's array.
        assertEquals(0, alice.getAsJsonArray("coupons").size());
        controller.pause().stop().destroy();
    }

    /** A coupon the order does not reach lists under "not usable"; its products link opens the dialog with the coupon's products. */
    @Test
    public void anUnusableCouponShowsItsProducts() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        StandIn.server.user("1001").add("coupons", com.google.gson.JsonParser.parseString("[301]"));
        // Raising the first coupon record's threshold to 1000 puts it beyond the reach of a 267.00
        // order.
        StandIn.data().getAsJsonArray("coupons").get(0).getAsJsonObject().addProperty("threshold", 1000);
        ConfirmOrderActivity screen = openFromTheCart().get();
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.recycler);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        StandIn.idleUntil(() -> rows.findViewById(R.id.tv_coupon_info) != null);
        rows.findViewById(R.id.tv_coupon_info).performClick();
        StandIn.idleUntil(() -> coupons(screen) != null && coupons(screen).getView() != null);
        // Switches the dialog to the not-usable list before its rows are read.
        coupons(screen).getView().findViewById(R.id.tv_coupon_not_can).performClick();
        android.view.ViewGroup shops = coupons(screen).getView().findViewById(R.id.ll_coupon_shops);
        StandIn.idleUntil(() -> ((android.view.ViewGroup) shops.getChildAt(1)).getChildCount() > 0);
        ((android.view.ViewGroup) shops.getChildAt(1)).getChildAt(0).findViewById(R.id.tv_coupon_product).performClick();
        // The product list opens as a child fragment of the coupon dialog, so it is found in that
        // fragment's manager, not the activity's.
        androidx.fragment.app.FragmentManager fm = coupons(screen).getChildFragmentManager();
        StandIn.idleUntil(() -> !fm.getFragments().isEmpty() && fm.getFragments().get(0).getView() != null
                && StandIn.texts(fm.getFragments().get(0).getView()).contains("Oxford shirt"));
        assertTrue(StandIn.texts(fm.getFragments().get(0).getView()).contains("Linen summer dress"));
    }

    /** Packing: the warehouse's packing link opens PackingActivity; the template saved there goes with the order. */
    @Test
    public void aPackTemplateChosenInPackingGoesWithTheOrder() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        ConfirmOrderActivity screen = openFromTheCart().get();
        TextView money = screen.findViewById(R.id.tv_submit_money);
        androidx.recyclerview.widget.RecyclerView rows = screen.findViewById(R.id.recycler);
        StandIn.idleUntil(() -> money.getText().toString().equals("¥267.00"));
        // The list is kept so the wait further down can re-read it after the packing result
        // arrives.
        java.util.List<?> data = ((com.vallevel.platform.adapter.main.confirmorder.ConfirmOrderAdapter) rows.getAdapter()).getData();
        // Scrolls to the ConfirmPriceExpressBean row, the one carrying the packing link. If there
        // are several, the last one wins.
        for (int i = 0; i < data.size(); i++) if (data.get(i) instanceof com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean) rows.scrollToPosition(i);
        StandIn.idleUntil(() -> rows.findViewById(R.id.tv_packing) != null);
        rows.findViewById(R.id.tv_packing).performClick();
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Kept so receiveResult below can match the result to this request.
        Intent request = shadowOf(screen).getNextStartedActivity();
        com.vallevel.platform.module.packing.PackingActivity packing = Robolectric.buildActivity(com.vallevel.platform.module.packing.PackingActivity.class, request).setup().get();
        android.view.ViewGroup fields = packing.findViewById(R.id.ll_packing);
        // Child 0 of ll_packing shows the product number and child 1 takes its count.
        assertEquals("P1001", ((TextView) fields.getChildAt(0)).getText().toString());
        ((TextView) fields.getChildAt(1)).setText("7");
        packing.findViewById(R.id.btn_packing_save).performClick();
        // Robolectric does not pass one activity's result to another, so PackingActivity's result
        // code and intent are fed to the confirm screen by hand.
        shadowOf(screen).receiveResult(request, shadowOf(packing).getResultCode(), shadowOf(packing).getResultIntent());
        // The express row's getPackConfigure turning true shows the result was applied to the
        // order.
        StandIn.idleUntil(() -> data.stream().anyMatch(r -> r instanceof com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean && ((com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean) r).getPackConfigure()));

        screen.findViewById(R.id.btnSubmit).performClick();
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        com.google.gson.JsonArray orders = StandIn.data().getAsJsonArray("order_details");
        // The order stores packs as product number mapped to count, here P1001 to 7.
        assertEquals("{\"P1001\":7}", orders.get(orders.size() - 1).getAsJsonObject().get("packs").toString());
    }

    /**
     * Returns the first ConfirmCouponListFragment attached to the activity, or null while the
     * dialog is not shown. Tests call it again each time rather than keeping the fragment, since
     * it may not exist yet.
     */
    private static androidx.fragment.app.Fragment coupons(ConfirmOrderActivity screen) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.vallevel.platform.module.coupon.ConfirmCouponListFragment) return f;
        }
        return null;
    }
}
