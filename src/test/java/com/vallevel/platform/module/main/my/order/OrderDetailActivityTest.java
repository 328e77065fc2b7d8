/*
 * Robolectric tests that open OrderDetailActivity for the unpaid order O2026120100001 as the
 * logged-in user alice. Each test launches the screen through OrderDetailActivity.lunch from a
 * bare host activity and builds it from the intent recorded on that host. It then waits with
 * StandIn.idleUntil for the loaded data before clicking anything. One test follows the pay button
 * to the cashier; the other saves a packing count and reads it back from StandIn.data().
 */
package com.vallevel.platform.module.main.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.pay.PayCashierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An unpaid order's detail shows the order and its receiver; pay opens the cashier for that order. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void unpaidOrderShowsAndPayOpensTheCashier() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // lunch only records a started intent on the host, so the screen is built from that intent
        // and keeps its order number extra.
        OrderDetailActivity.lunch(list, "O2026120100001");
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        OrderDetailActivity screen = controller.get();
        TextView number = screen.findViewById(R.id.tv_order_detail_id);
        // The order loads after setup, so the test waits for the number view to show it before
        // asserting the receiver line.
        StandIn.idleUntil(() -> number.getText().toString().contains("O2026120100001"));
        assertTrue(((TextView) screen.findViewById(R.id.tv_order_detail_name_phone)).getText().toString().contains("Li Na"));

        screen.findViewById(R.id.btn_order_pay).performClick();
        // The pay click must start PayCashierActivity with this same order number under the
        // cashier's ORDER_ID key.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayCashierActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O2026120100001", next.getStringExtra(PayCashierActivity.Companion.getORDER_ID()));
        controller.pause().stop().destroy();
    }

    /** Packing of an unpaid order: the packing screen's templates are kept on the stand-in's order and the detail shows them set. */
    @Test
    public void packingOfAnUnpaidOrderIsSaved() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.lunch(list, "O2026120100001");
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        OrderDetailActivity screen = controller.get();
        TextView packing = screen.findViewById(R.id.tv_packing_more_state);
        StandIn.idleUntil(() -> packing.getText().toString().equals("未配置"));
        screen.findViewById(R.id.cardPackConfig).performClick();
        // peek leaves the intent queued so the next line can take it.
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = shadowOf(screen).getNextStartedActivity();
        ActivityController<com.vallevel.platform.module.packing.PackingActivity> pack = Robolectric.buildActivity(com.vallevel.platform.module.packing.PackingActivity.class, open).setup();
        android.view.ViewGroup rows = pack.get().findViewById(R.id.ll_packing);
        ((android.widget.EditText) rows.getChildAt(1)).setText("7");
        pack.get().findViewById(R.id.btn_packing_save).performClick();
        // Results are not passed between activities by themselves here, so the packing screen's
        // result intent is handed to the detail by hand; without it the label would stay unset.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(pack.get()).getResultIntent());
        StandIn.idleUntil(() -> packing.getText().toString().equals("已配置"));
        for (com.google.gson.JsonElement o : StandIn.data().getAsJsonArray("order_details")) {
            if (o.getAsJsonObject().get("order_number").getAsString().equals("O2026120100001")) assertEquals(7, o.getAsJsonObject().getAsJsonObject("packs").get("P1001").getAsInt());
        }
        controller.pause().stop().destroy();
    }
}
