package com.vallevel.platform.module.main.my.preorder;

import static org.junit.Assert.assertEquals;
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

/** A pre-order waiting for its deposit: the detail shows the deposit, and paying it opens the cashier for that deposit. */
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
        StandIn.idleUntil(() -> earnest.getText().toString().contains("178.5")); // 30% of 5 x 119.00
        screen.findViewById(R.id.btn_pre_order_earnest_pay).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("Y2026120100001", intent.getStringExtra(PayCashierActivity.Companion.getPAY_ID()));

        ActivityController<PayCashierActivity> cashier = Robolectric.buildActivity(PayCashierActivity.class, intent).setup();
        StandIn.idleUntil(() -> ((TextView) cashier.get().findViewById(R.id.tv_pay_money)).getText().toString().contains("178.5"));
        cashier.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
