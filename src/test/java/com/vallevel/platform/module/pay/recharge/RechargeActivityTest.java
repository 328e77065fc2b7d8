/*
 * Drives the recharge screen through a bank payment under Robolectric and checks the two outcomes.
 * bankRecharge logs carol in, picks the second payment channel, enters 50 and confirms, then
 * checks that the started bank page carries an HTML body holding the order number. When asked, it
 * sets the first charge of the third user record to state "2" before building and closing the bank
 * page, then hands that page's result back to the recharge screen by hand. Each test then looks
 * either for a failure toast with nothing started, or for the success page and a balance of 50.
 */
package com.vallevel.platform.module.pay.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bank recharge as the tool menu opens it: the gateway's page shows; an unpaid charge is not taken for paid, a paid one ends on the success page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * Set by bankRecharge so each test can inspect what the screen starts after the bank page
     * returns.
     */
    private RechargeActivity screen;

    /** Recharges 50 through the bank channel and closes the bank's page; the charge is first marked paid when paid is true. */
    private void bankRecharge(boolean paid) throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("defaultPostion", 0);
        screen = Robolectric.buildActivity(RechargeActivity.class, open).setup().get();
        RecyclerView channels = screen.findViewById(R.id.rv);
        // The channel list fills asynchronously, so clicking before all three rows are bound would
        // miss the row at index 1.
        StandIn.idleUntil(() -> channels.getChildCount() == 3);
        channels.getChildAt(1).findViewById(R.id.radio_item_re_pay).performClick();
        ((EditText) screen.findViewById(R.id.edt_recharge_money)).setText("50");
        ((EditText) screen.findViewById(R.id.edt_recharge_remark)).setText("top up");
        screen.findViewById(R.id.btn_recharge_confirm).performClick();
        // Confirming reaches the server first, so the bank page starts only later; peek leaves the
        // intent queued for the get that follows.
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent bankIntent = shadowOf(screen).getNextStartedActivity();
        // The failure message bundles the intent, its extras and the latest toast, so a wrong or
        // missing page shows why.
        assertEquals(bankIntent.toString() + bankIntent.getExtras() + StandIn.lastToast(), BankH5Activity.class.getName(), bankIntent.getComponent().getClassName());
        String orderNumber = bankIntent.getStringExtra(BankH5Activity.BANK_PAY_ORDER_NUMBER);
        assertTrue(bankIntent.getStringExtra(BankH5Activity.BANK_PAY_HTML_CODE).contains(orderNumber));

        // Must run before the bank page is built and closed, so that any check made after closing
        // sees the charge as paid.
        if (paid) StandIn.data().getAsJsonArray("users").get(2).getAsJsonObject().getAsJsonArray("charges").get(0).getAsJsonObject().addProperty("state", "2"); // the bank reports it paid
        BankH5Activity bank = Robolectric.buildActivity(BankH5Activity.class, bankIntent).setup().get();
        bank.findViewById(R.id.icv_bank_close).performClick();
        // Robolectric does not pass results between separately built activities, so the bank
        // page's result code and intent are delivered to the recharge screen explicitly.
        shadowOf(screen).receiveResult(bankIntent, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
    }

    @Test
    public void bankRechargeLeftUnpaidIsNotSuccess() throws Exception {
        bankRecharge(false);
        StandIn.idleUntil(() -> StandIn.lastToast().contains("支付失败"));
        // The bank intent was already taken by the get call in bankRecharge, so null here means
        // nothing further, such as the success page, was started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void paidBankRechargeGrowsTheBalance() throws Exception {
        bankRecharge(true);
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(RechargeSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Index 2 is the same user record whose charge was marked paid; the balance must match
        // 50.0 within 0.001.
        assertEquals(50.0, StandIn.data().getAsJsonArray("users").get(2).getAsJsonObject().get("balance").getAsDouble(), 0.001);
    }
}
