/*
 * Robolectric tests for BankCardListActivity. Each test calls StandIn.start(), may edit the
 * StandIn JSON data, then logs in and builds the list through open. Adding a card chains screens
 * by hand: the list's recorded intent builds a UnContentActivity form, the form's intent builds
 * the SMS step, and that step's result is relayed back to the form. Pickers are dialog fragments
 * found by tag in the form fragment's child FragmentManager and tapped by their text. Outcomes are
 * checked in the user's bank_cards array read back from the data, or in the last toast.
 */
package com.vallevel.platform.module.main.my.fund.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.my.security.pwd.view.ChangePwdCodeActivity;
import com.vallevel.platform.v2.ui.statisticsundelivered.UnContentActivity;
import com.vallevel.ui.widgets.TableInputLineView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank-card list as the wallet opens it: binding a card in three steps, unbinding one (with a pay password set anew), the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {

    /**
     * Set by open and used by each test after that call.
     */
    private BankCardListActivity list;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Logs in before the activity is built, so the list's first request is made as this user.
     */
    private void open(String name, String password) {
        StandIn.logIn(name, password);
        list = Robolectric.buildActivity(BankCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class)).setup().get();
    }

    /**
     * Walks users for the matching login_name and creates an empty bank_cards array when none
     * exists, so tests can both seed cards and read back the cards a binding stored. An unknown
     * login fails with an AssertionError.
     */
    private static JsonArray cards(String login) {
        for (com.google.gson.JsonElement u : StandIn.data().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("login_name").getAsString().equals(login)) {
                if (!user.has("bank_cards")) user.add("bank_cards", new JsonArray());
                return user.getAsJsonArray("bank_cards");
            }
        }
        throw new AssertionError(login);
    }

    /** Lays the view out (dialogs and lists get no frame here) and taps the row or button with this text. */
    private static void tap(View root, String text) {
        // Measuring at 1080 px wide and up to 2400 px tall, then laying out at the measured
        // height, gives rows real bounds before each tap attempt; the layout is redone on every
        // retry because rows may still be arriving.
        StandIn.idleUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
            return StandIn.tap(root, text);
        });
    }

    /**
     * The form's fields are TableInputLineView rows, and the text goes into their inner EditText.
     */
    private static EditText input(Activity screen, int id) {
        return ((TableInputLineView) screen.findViewById(id)).getInputEditText();
    }

    /** The view of the dialog shown under this tag, once it is shown. */
    private static View dialog(FragmentManager fm, String tag) {
        // Both the fragment and its view must exist; a dialog fragment that has been added but not
        // yet created has no view.
        StandIn.idleUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag).getView();
    }

    private static void idleFrames() {
        // Advances the main looper clock by 600 ms so delayed posts, such as dialog dismissal and
        // the follow-up list reload, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void bindsAPersonalCardWithTheSmsCode() {
        open("alice", "alice123");
        list.findViewById(R.id.tv_add_user_card).performClick();
        StandIn.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        UnContentActivity form = Robolectric.buildActivity(UnContentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // A personal card form hides the branch row bankV2Table, which the company test below
        // fills.
        assertEquals(View.GONE, form.findViewById(R.id.bankV2Table).getVisibility());
        input(form, R.id.bankNumberTable).setText("6222000011113333");
        input(form, R.id.bankTable).performClick();
        // The bank picker is shown in the child FragmentManager of the form's first fragment, not
        // in the activity's own manager.
        tap(dialog(form.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager(), "BankListDialogFragment"), "中国工商银行");
        input(form, R.id.mobileTable).setText("13900000009");
        form.findViewById(R.id.btnNext).performClick();
        StandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent step2 = shadowOf(form).getNextStartedActivity();
        UnContentActivity sms = Robolectric.buildActivity(UnContentActivity.class, step2).setup().get();
        // The SMS step shows the phone number masked to its first three and last four digits;
        // waiting for that text means the step has loaded.
        StandIn.idleUntil(() -> ((TextView) sms.findViewById(R.id.tvMsg)).getText().toString().contains("139****0009"));
        ((EditText) sms.findViewById(R.id.etVerCode)).setText(StandIn.smsCode("bankcard:13900000009"));
        sms.findViewById(R.id.btnBind).performClick();
        StandIn.idleUntil(sms::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        // Only after the SMS step's RESULT_OK reaches it does the form finish and start the
        // success screen, whose content fragment is named in the extra checked below.
        shadowOf(form).receiveResult(step2, Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals(BindSuccessFragment.class.getName(), done.getStringExtra("com.vallevel.platform:contentFragmentName"));
        JsonObject card = cards("alice").get(0).getAsJsonObject();
        assertEquals("6222000011113333", card.get("bank_card").getAsString());
        assertEquals("中国工商银行", card.get("bank_name").getAsString());
    }

    @Test
    public void companyCardTakesTheBranchOfTheCityPicked() {
        open("dave", "dave1234");
        list.findViewById(R.id.tv_add_company_card).performClick();
        StandIn.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        UnContentActivity form = Robolectric.buildActivity(UnContentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Bank, city and branch pickers all use this one child FragmentManager.
        FragmentManager pickers = form.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        input(form, R.id.bankNumberTable).setText("6222000011115555");
        input(form, R.id.companyTable).setText("91330106MA2B00000X");
        form.findViewById(R.id.bankTable).performClick();
        tap(dialog(pickers, "BankListDialogFragment"), "中国建设银行");
        form.findViewById(R.id.bankAddressTable).performClick();
        View city = dialog(pickers, "BankCityDialogFragment");
        // The city picker is a single dialog stepped through province, city and district, each tap
        // replacing the list with the next level.
        for (String place : new String[]{"浙江省", "杭州市", "西湖区"}) tap(city, place);
        // Each pick is appended with a trailing space, so three picks give three names, each
        // followed by a space.
        assertEquals("浙江省 杭州市 西湖区 ", input(form, R.id.bankAddressTable).getText().toString());
        form.findViewById(R.id.bankV2Table).performClick();
        tap(dialog(pickers, "BranchDialogFragment"), "中国建设银行杭州西湖支行");
        form.findViewById(R.id.btnNext).performClick();
        StandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        UnContentActivity sms = Robolectric.buildActivity(UnContentActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // The code is issued asynchronously once the SMS step opens, so the test waits for it
        // before typing it in.
        StandIn.idleUntil(() -> StandIn.smsCode("bankcard:13800000012") != null);
        ((EditText) sms.findViewById(R.id.etVerCode)).setText(StandIn.smsCode("bankcard:13800000012"));
        sms.findViewById(R.id.btnBind).performClick();
        StandIn.idleUntil(sms::isFinishing);
        JsonObject card = cards("dave").get(0).getAsJsonObject();
        assertEquals("中国建设银行杭州西湖支行", card.get("bank_name").getAsString());
        // The company flow stores bind_type "2", while the personal card seeded in the unbind test
        // carries "1".
        assertEquals("2", card.get("bind_type").getAsString());
    }

    @Test
    public void unbindsACardOnlyWithThePayPassword() {
        JsonObject card = new JsonObject();
        card.addProperty("bank_card", "6222000011114444");
        card.addProperty("bank_name", "中国建设银行");
        card.addProperty("bind_type", "1");
        card.addProperty("bind_state", "1");
        cards("alice").add(card);
        open("alice", "alice123");
        RecyclerView rv = list.findViewById(R.id.rv);
        // The first pass resets the pay password through the lost-password link and then enters
        // the old one, which must be refused; the second pass enters the new one and the unbind
        // goes through.
        for (String password : new String[]{"246810", "135790"}) {
            tap(rv, "解绑");
            View dialog = dialog(list.getSupportFragmentManager(), "UnBindBankCardDialog");
            if (password.equals("246810")) { // lost pay password: a new one set with the code sent to the phone
                dialog.findViewById(R.id.tv_lost_pay_psw).performClick();
                Intent started;
                // Other screens may have been recorded first, so recorded intents are drained
                // until the ChangePwdCodeActivity one comes up.
                do started = shadowOf(list).getNextStartedActivity(); while (!started.getComponent().getClassName().equals(ChangePwdCodeActivity.class.getName()));
                ChangePwdCodeActivity reset = Robolectric.buildActivity(ChangePwdCodeActivity.class, started).setup().get();
                // The reset code is keyed by the user id rather than a phone number.
                StandIn.idleUntil(() -> StandIn.smsCode("pay:1001") != null);
                ((EditText) reset.findViewById(R.id.etSmsCode)).setText(StandIn.smsCode("pay:1001"));
                ((EditText) reset.findViewById(R.id.edtNewPassword)).setText("135790");
                ((EditText) reset.findViewById(R.id.edtNewPasswordAgain)).setText("135790");
                reset.findViewById(R.id.btnConfirm).performClick();
                StandIn.idleUntil(reset::isFinishing);
            }
            ((EditText) dialog.findViewById(R.id.edt_pay_psw)).setText(password);
            dialog.findViewById(R.id.tv_unbind_card).performClick();
            idleFrames();
            // The refusal toast is awaited only on the first pass; on the second the unbind
            // succeeds and the final wait checks the emptied list.
            if (password.equals("246810")) StandIn.idleUntil(() -> StandIn.lastToast().contains("支付密码错误"));
        }
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 0);
        // The card has also left the stored data, not only the adapter.
        assertEquals(0, cards("alice").size());
    }

    @Test
    public void bindingWaitsForTheRealNameCheck() {
        // user_state 0 on the third user marks the real-name check as not done for the account
        // logged in next.
        StandIn.data().getAsJsonArray("users").get(2).getAsJsonObject().addProperty("user_state", 0);
        open("carol", "carol123");
        list.findViewById(R.id.tv_add_company_card).performClick();
        StandIn.idleUntil(() -> StandIn.lastToast().contains("请先完成实名认证"));
        // The refusal shows only a toast; no form is started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
