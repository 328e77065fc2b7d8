/*
 * Runs the refund-only flow across two screens under Robolectric. A plain host activity launches
 * RefundApplyActivity for one order number. Each started intent is rebuilt as the real screen,
 * because Robolectric only records intents and does not start them. The test checks a product,
 * moves on to RefundCostActivity, types a remark and applies. Every step waits with
 * StandIn.idleUntil, because the views fill in only after loading. The final checks read the
 * isSuccess extra of the next screen and the newest entry of the "only_refunds" array in
 * StandIn.data().
 */
package com.vallevel.platform.module.main.my.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The refund-only flow an order row opens: check a product, on to the costs, apply; the stand-in holds the request and the success page follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every row
public class RefundApplyActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins from StandIn.start() and then logs in, so the refund runs as alice.
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    @Test
    public void refundsACheckedProduct() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // lunch only records an intent on the host, and the next line turns that intent into the
        // apply screen.
        RefundApplyActivity.lunch(host, "O2026120100001");
        RefundApplyActivity apply = Robolectric.buildActivity(RefundApplyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The checkbox exists only once the order's products have loaded, so clicking it earlier
        // would hit a null view.
        StandIn.idleUntil(() -> apply.findViewById(R.id.chk_refund_product) != null);
        apply.findViewById(R.id.chk_refund_product).performClick();
        // After one check, the amount shown must contain 377.
        assertTrue(((TextView) apply.findViewById(R.id.tv_refund_amount)).getText().toString().contains("377"));
        apply.findViewById(R.id.btn_next).performClick();

        RefundCostActivity cost = Robolectric.buildActivity(RefundCostActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        // Typing the remark before the logistics cost has loaded could race the screen's own
        // refresh, so the test waits for the cost first.
        StandIn.idleUntil(() -> ((TextView) cost.findViewById(R.id.tv_logistics_money)).getText().toString().contains("10"));
        ((TextView) cost.findViewById(R.id.edt_refund_remark)).setText("Not needed");
        cost.findViewById(R.id.btn_apply).performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with getNextStartedActivity.
        StandIn.idleUntil(() -> shadowOf(cost).peekNextStartedActivity() != null);
        Intent done = shadowOf(cost).getNextStartedActivity();
        assertTrue(done.getBooleanExtra("isSuccess", false));
        JsonArray refunds = StandIn.data().getAsJsonArray("only_refunds");
        // The newest request is taken as the last element of the array, so it is the one this
        // apply added.
        JsonObject made = refunds.get(refunds.size() - 1).getAsJsonObject();
        assertEquals("O2026120100001", made.get("order_number").getAsString());
        assertEquals(2, made.getAsJsonArray("items").size());
        assertEquals("Not needed", made.get("return_remark").getAsString());
    }
}
