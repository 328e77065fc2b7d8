/*
 * Exercises the booking cart, opened through ShoppingCartActivity.lunch with position 1, against
 * StandIn's server data. User 1001's reserve_cart row of P1001-BLU-M for activity 301 starts at
 * two and is raised to three. With share 0.3, btnSubmitPreOrder opens the deposit dialog; with
 * share 1 it leads to ConfirmOrderActivity. Both paths end at PayCashierActivity with a new
 * pre_order_details entry whose order_number is the cashier's pay id. Two tests hold the
 * submitEarnestOrder route with latches to tap cancel or confirm while the call is pending, and
 * put the original handler back in finally so the shared server is left as found.
 */
package com.vallevel.platform.module.main.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The booking cart (ShoppingCartActivity at position 1): one more of a row (which checks its colour), pay the deposit (the dialog shows its share and amount): a pre-order waits for its deposit and the rows leave the cart; or, paid in full, settle through confirm order; cancelled while the deposit order is pending, no cashier opens; confirmed twice, one order is made. */
@RunWith(RobolectricTestRunner.class)
public class BookingShoppingCartTest {

    /**
     * Scans only the children the RecyclerView has laid out, matching the text view with the given
     * id by exact text; null can mean the row is not bound yet, which is why callers poll it with
     * idleUntil.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Alice's booking cart of two P1001-BLU-M at the given deposit share: one more M, then submitted once the amount shows the given text. */
    private static ShoppingCartActivity submitThreeM(String depositPercent, String amount) {
        // Sets the deposit share on the first presale activity in the shared data before the cart
        // loads, so the amount shown follows it: three at 119.00 is 357, and 0.3 of that is 107.1.
        StandIn.data().getAsJsonArray("presale_activities").get(0).getAsJsonObject().addProperty("deposit_percent", depositPercent);
        // Seeds user 1001's booking cart with two of the M size; Gson's JsonParser reads this
        // single-quoted, bare-key text leniently.
        StandIn.server.user("1001").add("reserve_cart", JsonParser.parseString("[{sku:'P1001-BLU-M',activity_id:301,count:2}]"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingCartActivity.lunch(host, 1);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = cart.findViewById(R.id.rv_warehouse);
        // Rows appear only after the looper has run the cart's load, so the M row is polled for
        // before its increase button is used.
        StandIn.idleUntil(() -> row(list, R.id.tv_number, "M") != null);
        row(list, R.id.tv_number, "M").findViewById(R.id.btnIncrease).performClick();
        TextView shown = cart.findViewById(R.id.tv_deposit_amount);
        // Submitting only once the expected amount is shown makes sure the increase to three has
        // already reached the amount.
        StandIn.idleUntil(() -> shown.getText().toString().contains(amount));
        // Returns right after the tap; each caller then waits for whatever that path shows, the
        // dialog or the next screen.
        cart.findViewById(R.id.btnSubmitPreOrder).performClick();
        return cart;
    }

    @Test
    public void changesChecksAndSubmitsTheDepositOrder() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        JsonObject alice = StandIn.server.user("1001");
        alice.add("reserve_cart", JsonParser.parseString("[{sku:'P1001-BLU-M',activity_id:301,count:2}]"));
        // row is the very object the server holds, so its count can be watched for the server-side
        // change to 3.
        JsonObject row = alice.getAsJsonArray("reserve_cart").get(0).getAsJsonObject();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingCartActivity.lunch(host, 1);
        // The controller is kept so the screen can be paused, stopped and destroyed once the flow
        // is done.
        ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ShoppingCartActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_warehouse);
        StandIn.idleUntil(() -> row(list, R.id.tv_number, "M") != null);
        row(list, R.id.tv_number, "M").findViewById(R.id.btnIncrease).performClick();
        StandIn.idleUntil(() -> row.get("count").getAsInt() == 3);

        TextView deposit = screen.findViewById(R.id.tv_deposit_amount);
        StandIn.idleUntil(() -> deposit.getText().toString().contains("107.1")); // 30% of 3 x 119.00, the colour checked with its SKU
        screen.findViewById(R.id.btnSubmitPreOrder).performClick();
        // The deposit dialog appears only after the submit is handled, so it is polled for until
        // it is showing.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The share is shown with two decimals, consistent with the 107.1 deposit on 357.
        assertEquals("定金比例：30.00%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_members_deposit)).getText().toString());
        // startsWith, since the text may continue past the amount.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_members_down_payment)).getText().toString().startsWith("定金：¥107.1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_members_confirm).performClick();
        // The cashier starts only after the order call returns, hence the poll instead of an
        // immediate check.
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent cashier = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayCashierActivity.class.getName(), cashier.getComponent().getClassName());
        JsonArray pres = StandIn.data().getAsJsonArray("pre_order_details");
        // The newest entry is the one this submit made; its number must match the cashier's pay id
        // extra and its items the three M.
        JsonObject pre = pres.get(pres.size() - 1).getAsJsonObject();
        assertEquals(pre.get("order_number").getAsString(), cashier.getStringExtra(PayCashierActivity.Companion.getPAY_ID()));
        assertEquals("[{\"sku\":\"P1001-BLU-M\",\"count\":3}]", pre.get("items").toString());
        // The booked row leaves reserve_cart once the pre-order exists; this may land after the
        // cashier starts, so it is polled.
        StandIn.idleUntil(() -> alice.getAsJsonArray("reserve_cart").size() == 0);
        controller.pause().stop().destroy();
    }

    /** A booking paid in full (deposit share 1) settles through confirm order: the pre-order is made from the confirmed rows, which leave the cart. */
    @Test
    public void aFullPaymentBookingSettlesThroughConfirmOrder() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        // Share "1" means the whole price is due up front: submit goes to confirm order instead of
        // the deposit dialog.
        ShoppingCartActivity cart = submitThreeM("1", "357");
        StandIn.idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);

        com.vallevel.platform.module.confirmorder.ConfirmOrderActivity confirm = Robolectric.buildActivity(
                com.vallevel.platform.module.confirmorder.ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        TextView money = confirm.findViewById(R.id.tv_submit_money);
        StandIn.idleUntil(() -> money.getText().toString().equals("¥367.00")); // 3 x 119.00 and the first courier's 8.00 + 2 x 1.00
        confirm.findViewById(R.id.btnSubmit).performClick();
        StandIn.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayCashierActivity.class.getName(), cashier.getComponent().getClassName());
        JsonArray pres = StandIn.data().getAsJsonArray("pre_order_details");
        JsonObject pre = pres.get(pres.size() - 1).getAsJsonObject();
        assertEquals(pre.get("order_number").getAsString(), cashier.getStringExtra(PayCashierActivity.Companion.getPAY_ID()));
        assertEquals("[{\"sku\":\"P1001-BLU-M\",\"count\":3}]", pre.get("items").toString());
        // Checked without polling, so the rows must already be gone by the time the cashier has
        // been started.
        assertEquals(0, StandIn.server.user("1001").getAsJsonArray("reserve_cart").size());
    }

    /** Cancelling the deposit dialog while its order is on the way: the answer goes with the dialog, no cashier opens and nothing crashes. */
    @Test
    public void cancelWhileTheDepositOrderIsPendingOpensNoCashier() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        ShoppingCartActivity screen = submitThreeM("0.3", "107.1");
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog members = ShadowDialog.getLatestDialog();
        // Existing pre-order count, so the held call's eventual success shows as the size growing
        // past it.
        int orders = StandIn.data().getAsJsonArray("pre_order_details").size();
        // pending opens when the server receives the deposit order call; cancelled releases the
        // answer once the dialog has been cancelled.
        CountDownLatch pending = new CountDownLatch(1), cancelled = new CountDownLatch(1);
        StandInServer.Handler submit = holdDepositOrders(pending, cancelled); // answered only once the dialog is gone

        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Exceptions reaching the main thread's uncaught handler, such as from a late answer, are
        // collected here instead of escaping, so the test can assert there were none; the previous
        // handler comes back in finally.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            members.findViewById(R.id.btn_members_confirm).performClick();
            // Waits up to 10 s until the order call is held in the route, so cancel is pressed
            // while it is genuinely pending.
            assertTrue(pending.await(10, TimeUnit.SECONDS));
            members.findViewById(R.id.btn_members_cancel).performClick();
            // Idling the main looper lets the cancel and dismissal finish before the held answer
            // is released.
            shadowOf(Looper.getMainLooper()).idle();
            cancelled.countDown();
            // The released call still creates the pre-order; waiting for it means the answer has
            // come back to the app.
            StandIn.idleUntil(() -> StandIn.data().getAsJsonArray("pre_order_details").size() > orders);
            long end = System.currentTimeMillis() + 1000; // well past the stand-in's answer
            StandIn.idleUntil(() -> System.currentTimeMillis() > end);
        } finally {
            main.setUncaughtExceptionHandler(before);
            // Restores the original handler even when an assertion above fails.
            StandIn.server.route("submitEarnestOrder", submit);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
        // The answer arrived after the dialog was gone, and no screen may have been started from
        // it.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /** Confirm tapped again while the deposit order is on the way: one deposit order is made, one cashier opens. */
    @Test
    public void aSecondTapWhileTheDepositOrderIsPendingOrdersOnce() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        ShoppingCartActivity screen = submitThreeM("0.3", "107.1");
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_members_confirm);
        int orders = StandIn.data().getAsJsonArray("pre_order_details").size();
        CountDownLatch pending = new CountDownLatch(1), answer = new CountDownLatch(1);
        // Same hold as above, but released after confirm has been tapped a second time.
        StandInServer.Handler submit = holdDepositOrders(pending, answer); // answered once confirm was tapped again
        try {
            // touch sends real down and up events and idles the looper, so the click arrives as a
            // posted tap rather than a direct performClick call.
            touch(confirm);
            assertTrue(pending.await(10, TimeUnit.SECONDS));
            touch(confirm);
            answer.countDown();
            StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            long end = System.currentTimeMillis() + 1000; // well past a second order's answer
            StandIn.idleUntil(() -> System.currentTimeMillis() > end);
        } finally {
            StandIn.server.route("submitEarnestOrder", submit);
        }
        // Exactly one more pre-order, although confirm was tapped twice.
        assertEquals(orders + 1, StandIn.data().getAsJsonArray("pre_order_details").size());
        shadowOf(screen).getNextStartedActivity();
        // The single cashier intent is consumed first, so any second start would show up here.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /** Has the stand-in hold each deposit order, counting pending down, until release counts down; gives back its own handler. */
    private static StandInServer.Handler holdDepositOrders(CountDownLatch pending, CountDownLatch release) {
        // Keeps the current handler so the wrapper can delegate to it and the caller can put it
        // back.
        StandInServer.Handler submit = StandIn.server.handler("submitEarnestOrder");
        StandIn.server.route("submitEarnestOrder", call -> {
            pending.countDown();
            try {
                // The answer waits for release for at most 10 s; after that the original handler
                // answers anyway, so a missing countDown cannot block forever.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt while held is rethrown unchecked instead of answering the call.
                throw new IllegalStateException(e);
            }
            return submit.handle(call);
        });
        return submit;
    }

    /** A finger's tap: down and up, then the click it posts. */
    private static void touch(View view) {
        // Down and up share one uptime timestamp as both down time and event time, at point 1,1
        // with no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // A View's up event posts its click instead of running it, so the main looper is idled to
        // deliver the click before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
