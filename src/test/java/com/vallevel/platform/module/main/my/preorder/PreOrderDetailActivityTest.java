/*
 * Robolectric tests of PreOrderDetailActivity for two of user alice's pre-orders, each launched
 * through lunch with the pre-order number and built from the recorded intent. The deposit test
 * checks the deposit and countdown texts and the remark in the custom-product dialog. It also
 * checks that deposit pay carries the pre-order number as the cashier's PAY_ID. The rest test goes
 * through ConfirmOrderActivity, then reads StandIn.data() to match the new order to the cashier's
 * pay id and to check its count and the pre-order's state.
 */
package com.vallevel.platform.module.main.my.preorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.pay.PayCashierActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A made-to-order pre-order waiting for its deposit: the detail counts down the time to pay and shows the custom product with its remark; paying opens the cashier for that deposit. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderDetailActivityTest {

    @Test
    public void theDepositIsPaidAtTheCashier() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PreOrderDetailActivity.lunch(list, "Y2026120100001");
        ActivityController<PreOrderDetailActivity> controller = Robolectric.buildActivity(PreOrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        PreOrderDetailActivity screen = controller.get();
        TextView earnest = screen.findViewById(R.id.tv_pre_order_earnest_money);
        // contains is used rather than equals, so 178.5 matches however many decimals the screen
        // prints.
        StandIn.idleUntil(() -> earnest.getText().toString().contains("178.5")); // 30% of 5 x 119.00
        // The countdown text changes on each tick, so only its fixed prefix is matched.
        StandIn.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_order_timer)).getText().toString().startsWith("剩余支付时间"));
        // tap must find the custom product text; the dialog that then opens is read through
        // ShadowDialog for its remark.
        assertTrue(StandIn.tap(screen.getWindow().getDecorView(), "定制商品 共5件"));
        assertEquals("Logo on the left chest", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_pre_remark)).getText().toString());
        screen.findViewById(R.id.btn_pre_order_earnest_pay).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // For the deposit, the pay id handed to the cashier is the pre-order number itself.
        assertEquals("Y2026120100001", intent.getStringExtra(PayCashierActivity.Companion.getPAY_ID()));

        ActivityController<PayCashierActivity> cashier = Robolectric.buildActivity(PayCashierActivity.class, intent).setup();
        StandIn.idleUntil(() -> ((TextView) cashier.get().findViewById(R.id.tv_pay_money)).getText().toString().contains("178.5"));
        cashier.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** Y2026120100002: deposit paid, 3 of its 6 x 129.00 already ordered; the rest is 3 x 129.00 + 10.00 freight - the 232.20 deposit. */
    @Test
    public void theRestIsOrderedAndGoesToTheCashier() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PreOrderDetailActivity.lunch(list, "Y2026120100002");
        ActivityController<PreOrderDetailActivity> controller = Robolectric.buildActivity(PreOrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        PreOrderDetailActivity screen = controller.get();
        StandIn.idleUntil(() -> screen.findViewById(R.id.btn_pre_order_surplus_pay).getVisibility() == android.view.View.VISIBLE);
        screen.findViewById(R.id.btn_pre_order_surplus_pay).performClick();

        ActivityController<ConfirmOrderActivity> confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        TextView total = confirm.get().findViewById(R.id.tv_submit_money);
        // Worked through: 3 x 129.00 = 387.00, and 387.00 + 10.00 - 232.20 = 164.80.
        StandIn.idleUntil(() -> total.getText().toString().equals("¥164.80"));
        confirm.get().findViewById(R.id.btnSubmit).performClick();
        StandIn.idleUntil(() -> shadowOf(confirm.get()).peekNextStartedActivity() != null);
        // peek leaves the intent queued; only its component and extras are read.
        Intent cashier = shadowOf(confirm.get()).peekNextStartedActivity();
        assertEquals(PayCashierActivity.class.getName(), cashier.getComponent().getClassName());
        JsonObject pre = null, order = null;
        for (JsonElement e : StandIn.data().getAsJsonArray("pre_order_details")) if (e.getAsJsonObject().get("order_number").getAsString().equals("Y2026120100002")) pre = e.getAsJsonObject();
        // The new order is expected as the second entry of the pre-order's orders, after the one
        // holding the three items already ordered; JsonElement equality compares the two numbers
        // as JSON strings.
        for (JsonElement e : StandIn.data().getAsJsonArray("order_details")) if (e.getAsJsonObject().get("order_number").equals(pre.getAsJsonArray("orders").get(1))) order = e.getAsJsonObject();
        // The cashier must be paying this new order's payid.
        assertEquals(cashier.getStringExtra(PayCashierActivity.Companion.getPAY_ID()), order.get("payid").getAsString());
        // Only the 3 items still owed go into the new order.
        assertEquals(3, order.getAsJsonArray("items").get(0).getAsJsonObject().get("count").getAsInt());
        assertEquals(5, pre.get("order_state").getAsInt());
        controller.pause().stop().destroy();
    }
}
