/*
 * Robolectric tests reach FundManagerActivity the way a user does: setUp logs in, builds
 * MainActivity, selects the user tab and taps the account-fund row, then builds the wallet from
 * the recorded intent. WithdrawCashActivity is opened the same way from the wallet, and a fresh
 * copy is opened after a withdrawal to read the reloaded balance. The withdraw helper fills the
 * form, requests a pay SMS code, waits for both the code and its toast, then submits. Balances are
 * compared as numbers parsed from the shown text.
 */
package com.vallevel.platform.module.main.my.fund.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The wallet as the my tab opens it, and a withdrawal from it. */
@RunWith(RobolectricTestRunner.class)
public class FundManagerActivityTest {

    private ActivityController<MainActivity> main;
    private FundManagerActivity wallet;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        // The controller is kept so tearDown can take MainActivity through pause, stop and
        // destroy.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_USER);
        main.get().findViewById(R.id.rlAccountFund).performClick();
        wallet = Robolectric.buildActivity(FundManagerActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private WithdrawCashActivity openWithdraw() {
        wallet.findViewById(R.id.tableLineAccountWithdraw).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        WithdrawCashActivity screen = Robolectric.buildActivity(WithdrawCashActivity.class, next).setup().get();
        // The balance text ends in a digit only once the amount has loaded, so this wait marks the
        // screen as ready.
        StandIn.idleUntil(() -> text(screen, R.id.tv_withdraw_balance).matches(".*\\d"));
        return screen;
    }

    private static double shown(String text) {
        // Drops everything but digits and dots, so a shown text of ¥1,234.50 parses as 1234.5.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    @Test
    public void showsTheBalancesAndTheMonthlyCredit() {
        // Both balances fill in asynchronously; an empty text means the request has not answered
        // yet.
        StandIn.idleUntil(() -> !text(wallet, R.id.tv_fund_account_balance).isEmpty() && !text(wallet, R.id.tv_fund_frozen_balance).isEmpty());
        assertTrue(shown(text(wallet, R.id.tv_fund_account_balance)) > 0);
        // With nothing frozen, the withdrawable amount is shown exactly as the account balance.
        assertEquals(text(wallet, R.id.tv_fund_account_balance), text(wallet, R.id.tv_fund_withdraw_balance));
        assertEquals("0.00", text(wallet, R.id.tv_fund_frozen_balance));
        StandIn.idleUntil(() -> wallet.findViewById(R.id.llMonthlyBalance).getVisibility() == View.VISIBLE);
    }

    private static void withdraw(WithdrawCashActivity screen, String money, String password) {
        ((EditText) screen.findViewById(R.id.et_withdraw_money)).setText(money);
        ((EditText) screen.findViewById(R.id.et_withdraw_card)).setText("6222000011112222");
        ((EditText) screen.findViewById(R.id.et_withdraw_pwd)).setText(password);
        if (StandIn.data().has("sms_codes")) StandIn.data().getAsJsonObject("sms_codes").remove("pay:1001"); // a code a refused withdrawal left
        // The toast count taken before the click lets the wait below require a new toast rather
        // than any earlier one.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.tv_withdraw_send_code).performClick();
        // the code-sent toast comes first, or it could hide the withdrawal's answer
        StandIn.idleUntil(() -> StandIn.smsCode("pay:1001") != null && ShadowToast.shownToastCount() > toasts);
        ((EditText) screen.findViewById(R.id.et_withdraw_code)).setText(StandIn.smsCode("pay:1001"));
        // The outcome is left to the caller, which waits either for the screen to finish or for a
        // refusal toast.
        screen.findViewById(R.id.btn_withdraw).performClick();
    }

    @Test
    public void withdrawalMovesTheMoney() {
        WithdrawCashActivity screen = openWithdraw();
        double before = shown(text(screen, R.id.tv_withdraw_balance));
        withdraw(screen, "100", "246810");
        StandIn.idleUntil(screen::isFinishing);
        // The balance is read from a newly opened withdraw screen, so it comes from a fresh load;
        // the 0.001 tolerance absorbs double parsing.
        assertEquals(before - 100, shown(text(openWithdraw(), R.id.tv_withdraw_balance)), 0.001);
    }

    @Test
    public void billListsTheWithdrawal() {
        WithdrawCashActivity screen = openWithdraw();
        withdraw(screen, "100", "246810");
        StandIn.idleUntil(screen::isFinishing);
        wallet.findViewById(R.id.tableLineAccount).performClick();
        FundRecordActivity bill = Robolectric.buildActivity(FundRecordActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = bill.findViewById(R.id.rv);
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        // The list gets no window frame here, so it is measured and laid out by hand before its
        // texts are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // StandIn.texts joins the shown texts with newlines; the withdrawal must be the first row,
        // with its amount appearing as -100.00, and the joined text is the failure message.
        assertTrue(StandIn.texts(rv), StandIn.texts(rv).startsWith("提现\n"));
        assertTrue(StandIn.texts(rv), StandIn.texts(rv).contains("-100.00"));
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        WithdrawCashActivity screen = openWithdraw();
        String before = text(screen, R.id.tv_withdraw_balance);
        withdraw(screen, "100", "111111");
        StandIn.idleUntil(() -> StandIn.lastToast().contains("支付密码错误"));
        // A refused withdrawal leaves the reloaded balance text unchanged.
        assertEquals(before, text(openWithdraw(), R.id.tv_withdraw_balance));
    }
}
