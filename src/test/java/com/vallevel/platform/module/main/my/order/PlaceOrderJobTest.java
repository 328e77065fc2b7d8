/*
 * A Robolectric test that follows an order from the shopping cart to the order list. It first
 * rewrites user 1001's cart on the server to a single row of one product SKU. It then drives
 * ShoppingCartActivity, ConfirmOrderActivity and OrderActivity in turn, building each from the
 * intent the previous screen started. After submit it checks the cashier intent, the emptied cart
 * and the unchanged stock. Finally it checks that the newest entry in order_details appears in the
 * order list's tab 1.
 */
package com.vallevel.platform.module.main.my.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.adapter.BaseFragmentAdapter;
import com.vallevel.platform.adapter.order.OrderAdapter;
import com.vallevel.platform.bean.main.my.order.OrderBean;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Cart → confirm order → submit: the cart row goes into the order, and the order list's unpaid tab shows the new order. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderJobTest {

    /**
     * Returns the first attached child of the list whose colour label starts with Blue, or null
     * while no such row is bound yet, which is the condition idleUntil waits on.
     */
    private static View blueRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView color = list.getChildAt(i).findViewById(R.id.tv_color_name);
            if (color != null && color.getText().toString().startsWith("Blue")) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void anOrderPlacedFromTheCartShowsInTheOrderList() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        JsonObject user = StandIn.server.user("1001");
        // The cart is replaced by an empty array, so the single row added below is the only item
        // in it.
        user.add("cart", new JsonArray());
        JsonObject sku = StandIn.data().getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("skus").get(2).getAsJsonObject();
        JsonObject row = new JsonObject();
        row.add("sku", sku.get("sku"));
        row.addProperty("warehouse_id", 1);
        row.addProperty("count", 1);
        user.getAsJsonArray("cart").add(row);
        // One unit is taken off the SKU's stock as it goes into the cart; the value read next is
        // what the stock must still be after the order is placed, so ordering must not take it off
        // again.
        sku.addProperty("stock", sku.get("stock").getAsInt() - 1);
        int stock = sku.get("stock").getAsInt();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.lunchShopCart(host);
        ActivityController<ShoppingCartActivity> cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        RecyclerView list = cart.get().findViewById(R.id.rv_warehouse);
        StandIn.idleUntil(() -> blueRow(list) != null);
        blueRow(list).findViewById(R.id.checkbox_collect).performClick();
        cart.get().findViewById(R.id.btnSettlement).performClick();
        StandIn.idleUntil(() -> shadowOf(cart.get()).peekNextStartedActivity() != null);

        ActivityController<ConfirmOrderActivity> confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(cart.get()).getNextStartedActivity()).setup();
        TextView money = confirm.get().findViewById(R.id.tv_submit_money);
        // Submit waits until the total shows a non-zero yuan amount, so the confirm screen has its
        // prices loaded before the click.
        StandIn.idleUntil(() -> money.getText().toString().startsWith("¥") && !money.getText().toString().equals("¥0.00"));
        confirm.get().findViewById(R.id.btnSubmit).performClick();
        StandIn.idleUntil(() -> shadowOf(confirm.get()).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(confirm.get()).getNextStartedActivity();
        assertEquals(PayCashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(0, user.getAsJsonArray("cart").size());
        assertEquals(stock, sku.get("stock").getAsInt());
        JsonArray orders = StandIn.data().getAsJsonArray("order_details");
        // The new order is taken to be the last entry of order_details.
        String number = orders.get(orders.size() - 1).getAsJsonObject().get("order_number").getAsString();

        OrderActivity.lunch(host, 1);
        ActivityController<OrderActivity> orderList = Robolectric.buildActivity(OrderActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // mVp is read directly; the fragment at page 1, matching the 1 given to lunch, supplies
        // the list searched below.
        RecyclerView rows = ((BaseFragmentAdapter) orderList.get().mVp.getAdapter()).getItem(1).getView().findViewById(R.id.rv);
        StandIn.idleUntil(() -> {
            if (rows.getAdapter() == null) return false;
            for (OrderBean o : ((OrderAdapter) rows.getAdapter()).getData()) if (number.equals(o.getOrder_number())) return true;
            return false;
        });
        orderList.pause().stop().destroy();
        confirm.pause().stop().destroy();
        cart.pause().stop().destroy();
    }
}
