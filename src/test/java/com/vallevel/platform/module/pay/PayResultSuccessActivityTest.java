/*
 * Opens PayResultSuccessActivity through lunch with false and the pay id of an order already in
 * state 2 and marked outstock, added to StandIn's order_details. The result list must show that
 * one order. A dialog then asks how to deliver the out-of-stock goods, and picking the part option
 * must write delivery_mode 1 to the order and raise a success toast. Finally tvPayResultOpenOrder
 * must start OrderActivity, and the screen is taken down to destroy.
 */
package com.vallevel.platform.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.my.order.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pay result lists the paid orders of the pay id, asks how to send an out-of-stock one; "view order" opens the order list. */
@RunWith(RobolectricTestRunner.class)
public class PayResultSuccessActivityTest {

    @Test
    public void showsThePaidOrdersTakesTheDeliveryChoiceAndOpensTheOrderList() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        // nanoTime keeps the order number and its pay id unique in the shared data.
        String number = "OR" + System.nanoTime();
        com.google.gson.JsonObject order = JsonParser.parseString("{order_number:'" + number + "',user_id:'1001',order_type:'3',order_state:2,payid:'P"
                + number + "',warehouse_id:1,warehouse_name:'Hangzhou',product_count:1,product_money:100,logistics_money:9,df_money:0,"
                + "outstock:true,items:[{sku:'P1001-BLU-M',count:1}]}").getAsJsonObject();
        StandIn.data().getAsJsonArray("order_details").add(order);
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        PayResultSuccessActivity.Companion.lunch(cashier, false, "P" + number);
        Intent intent = shadowOf(cashier).getNextStartedActivity();
        ActivityController<PayResultSuccessActivity> controller = Robolectric.buildActivity(PayResultSuccessActivity.class, intent).setup();
        PayResultSuccessActivity screen = controller.get();
        RecyclerView orders = screen.findViewById(R.id.recyclePayResult);
        // Only orders of this pay id are listed, so exactly one row is expected once the load has
        // finished.
        StandIn.idleUntil(() -> orders.getAdapter().getItemCount() == 1);
        // The delivery dialog appears because the order is marked outstock.
        StandIn.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_outstock_send_part).performClick();
        // Waits for both the written field and the toast, so the assertion below reads the
        // server's stored value.
        StandIn.idleUntil(() -> order.has("delivery_mode") && StandIn.lastToast().contains("更新订单发货成功"));
        assertEquals(1, order.get("delivery_mode").getAsInt());

        screen.findViewById(R.id.tvPayResultOpenOrder).performClick();
        // The order list opens straight from the click, with no polling needed.
        assertEquals(OrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
