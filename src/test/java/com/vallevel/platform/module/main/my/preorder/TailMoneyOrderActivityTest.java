/*
 * A Robolectric test that adds a type 1 pre-order to StandIn.data(), with two red items and one
 * blue item of one product, and then follows its rest button. TailMoneyOrderActivity lists the
 * pre-order's specs. After Red is ticked and the order submitted, ConfirmOrderActivity prices just
 * that colour and its submit leads to the cashier. The test then reads the order linked from the
 * pre-order and checks that it holds only the red SKU.
 */
package com.vallevel.platform.module.main.my.preorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rest of a pre-order of type 1, from its detail: choose a colour, confirm the order of just that colour, on to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class TailMoneyOrderActivityTest {

    /**
     * Returns the attached row whose spec label equals the text exactly, or null while that row is
     * not bound yet.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvTailProductSpecs);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theChosenColourIsOrderedAsTheRest() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        // The pre-order is written as lenient JSON with single quotes and unquoted names, which
        // JsonParser accepts; its empty orders array is expected to gain the new order's number
        // once the rest is ordered.
        JsonObject pre = JsonParser.parseString("{order_number:'Y2026121700009',user_id:'1001',order_state:2,pre_order_type:1,create_date:'2026-12-10 09:00:00',"
                + "payment_date:'2026-12-10 09:05:00',deposit_proportion:'0.3',items:[{sku:'P1001-RED-M',count:2},{sku:'P1001-BLU-M',count:1}],orders:[]}").getAsJsonObject();
        // It goes into the shared data before lunch, so the detail screen can load it.
        StandIn.data().getAsJsonArray("pre_order_details").add(pre);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PreOrderDetailActivity.lunch(list, "Y2026121700009");
        PreOrderDetailActivity detail = Robolectric.buildActivity(PreOrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> detail.findViewById(R.id.btn_pre_order_surplus_pay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_pre_order_surplus_pay).performClick();

        TailMoneyOrderActivity tail = Robolectric.buildActivity(TailMoneyOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = tail.findViewById(R.id.recyclerTail);
        StandIn.idleUntil(() -> row(rows, "Red") != null && row(rows, "Blue") != null);
        row(rows, "Red").findViewById(R.id.chkTailSpecs).performClick();
        TextView total = tail.findViewById(R.id.tvTailTotal);
        // With only Red ticked, the total must start with the two-item text, which matches the red
        // count in the pre-order.
        StandIn.idleUntil(() -> total.getText().toString().startsWith("共2件"));
        tail.findViewById(R.id.btnTailSubmit).performClick();

        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(tail).getNextStartedActivity()).setup().get();
        TextView money = confirm.findViewById(R.id.tv_submit_money);
        StandIn.idleUntil(() -> money.getText().toString().equals("¥153.90")); // 2 x 129.00 + 9.00 freight - the 113.10 deposit (30% of 377.00)
        confirm.findViewById(R.id.btnSubmit).performClick();
        StandIn.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayCashierActivity.class.getName(), cashier.getComponent().getClassName());
        JsonObject order = null;
        // orders[0] is the only link, since the added pre-order started with none.
        for (JsonElement e : StandIn.data().getAsJsonArray("order_details")) if (e.getAsJsonObject().get("order_number").equals(pre.getAsJsonArray("orders").get(0))) order = e.getAsJsonObject();
        // The JSON text of items must list just the red SKU with its count of 2, because the blue
        // row was left unticked.
        assertEquals("[{\"sku\":\"P1001-RED-M\",\"count\":2}]", order.get("items").toString());
        assertEquals(3, pre.get("order_state").getAsInt()); // the blue one is still to order
    }
}
