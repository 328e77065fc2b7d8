/*
 * Runs PayCashierActivity on an unpaid order that each setUp adds to StandIn's order_details. The
 * order is in state 1, costs product 100 plus logistics 9, and has a nanoTime-based number with
 * pay id "P" plus that number. The cashier is opened through lunchPayId from a plain host, and
 * setUp waits until 109 shows. payFromBalance ticks the balance option, opens the PayDialog, has
 * the SMS code sent and types it with a given pay password. The tests check three outcomes: the
 * right password pays and takes 109 off the balance, a wrong one changes nothing until a retry
 * pays, and WeChat leaves the order unpaid.
 */
package com.vallevel.platform.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.widgets.dialog.PayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cashier for an unpaid order of 109.00: balance with pay password and SMS code, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayCashierActivityTest {

    /**
     * alice holds the first user record in StandIn's data, whose balance the tests compare; order
     * is the record the server updates when paid.
     */
    private JsonObject alice, order;
    private ActivityController<PayCashierActivity> controller;
    private PayCashierActivity screen;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        alice = StandIn.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // nanoTime keeps each order number, and so each pay id, unique among tests sharing the
        // data.
        String number = "OT" + System.nanoTime();
        order = JsonParser.parseString("{order_number:'" + number + "',user_id:'1001',order_type:'3',order_state:1,payid:'P" + number
                + "',warehouse_id:1,warehouse_name:'Hangzhou',product_count:1,product_money:100,logistics_money:9,df_money:0,"
                + "items:[{sku:'P1001-BLU-M',count:1}]}").getAsJsonObject();
        StandIn.data().getAsJsonArray("order_details").add(order);
        Activity confirm = Robolectric.buildActivity(Activity.class).setup().get();
        PayCashierActivity.lunchPayId(confirm, "P" + number);
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        controller = Robolectric.buildActivity(PayCashierActivity.class, intent).setup();
        screen = controller.get();
        // 109 is product_money 100 plus logistics_money 9 with df_money 0.
        StandIn.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_pay_money)).getText().toString().contains("109"));
    }

    @After
    public void tearDown() {
        // Takes the cashier through pause, stop and destroy after each test.
        controller.pause().stop().destroy();
    }

    private static Dialog payDialog() {
        // Picks the PayDialog still showing among all dialogs shown so far, or null once it is
        // gone, which the retry loop uses to tap pay again.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PayDialog && d.isShowing()) return d;
        return null;
    }

    /** Ticks the balance, taps pay, has the code sent and types it with the given pay password. */
    private void payFromBalance(String payPassword) {
        screen.findViewById(R.id.chx_account_now).performClick();
        screen.findViewById(R.id.btn_pay).performClick();
        StandIn.idleUntil(() -> payDialog() != null);
        Dialog dialog = payDialog();
        // Toast count before sending, so the wait below can see the code-sent toast appear.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.tv_pay_send_code).performClick();
        // the code-sent toast comes first, or it could hide the payment's answer
        StandIn.idleUntil(() -> StandIn.data().has("sms_codes") && StandIn.data().getAsJsonObject("sms_codes").has("pay:1001")
                && StandIn.data().getAsJsonObject("sms_codes").get("pay:1001").getAsString().matches("\\d{6}")
                && ShadowToast.shownToastCount() > toasts);
        ((EditText) dialog.findViewById(R.id.edt_pay_password)).setText(payPassword);
        ((EditText) dialog.findViewById(R.id.edt_pay_code)).setText(StandIn.smsCode("pay:1001"));
        // Confirms with the password and the code just typed.
        dialog.findViewById(R.id.btn_pay_confirm).performClick();
    }

    @Test
    public void balancePaymentDebitsTheBalanceAndPaysTheOrder() {
        java.math.BigDecimal balance = alice.get("balance").getAsBigDecimal();
        payFromBalance("246810");
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PayResultSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, order.get("order_state").getAsInt());
        // compareTo instead of equals, since BigDecimal equals also compares scale and 109 would
        // not equal 109.00.
        assertEquals(0, balance.subtract(new java.math.BigDecimal("109")).compareTo(alice.get("balance").getAsBigDecimal()));
    }

    /** The code sent for the cashier still pays on the retry with the right password. */
    @Test
    public void aWrongPayPasswordShowsTheServersMessageAndTheRetryPays() {
        java.math.BigDecimal balance = alice.get("balance").getAsBigDecimal();
        payFromBalance("000000");
        // The server's refusal arrives as a toast, polled for since the answer comes back later.
        StandIn.idleUntil(() -> StandIn.lastToast().contains("支付密码错误"));
        assertEquals(1, order.get("order_state").getAsInt());
        // Neither the order state nor the balance may change on a refused password.
        assertEquals(0, balance.compareTo(alice.get("balance").getAsBigDecimal()));
        StandIn.idleUntil(() -> { // the pay button takes one tap in 2 s
            if (payDialog() == null) screen.findViewById(R.id.btn_pay).performClick();
            return payDialog() != null;
        });
        ((EditText) payDialog().findViewById(R.id.edt_pay_password)).setText("246810");
        // Only the password is set here before confirming; success is seen as the order reaching
        // state 2.
        payDialog().findViewById(R.id.btn_pay_confirm).performClick();
        StandIn.idleUntil(() -> order.get("order_state").getAsInt() == 2);
    }

    /** WeChat's app is absent: the order stays unpaid and the cashier stays. */
    @Test
    public void weChatLeavesTheOrderUnpaid() {
        screen.findViewById(R.id.chx_account_wechat).performClick();
        TextView pay = screen.findViewById(R.id.btn_pay);
        pay.performClick();
        // The button shows the in-progress label right after the tap.
        assertEquals("正在支付...", pay.getText().toString());
        // Once the WeChat attempt ends, the button becomes enabled again.
        StandIn.idleUntil(() -> pay.isEnabled());
        assertEquals(1, order.get("order_state").getAsInt());
        // No result screen may have been started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
