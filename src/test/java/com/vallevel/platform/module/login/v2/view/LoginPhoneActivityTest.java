/*
 * Exercises LoginPhoneActivity. logInWith fills the phone field, asks for a code and waits until a
 * code exists under "phone:" plus the number. It then types that code, checks that the login
 * button became enabled, clicks it and returns the first activity the screen starts. A known phone
 * must land on MainActivity's home tab as user 1001. An unknown one must be logged in but sent to
 * LoginSettingActivity, and backing out of that screen must lead to the my tab with a zero
 * balance. The last test opens the agreement dialog and compares its WebView content with the
 * "protocol" entry of StandIn.data().
 */
package com.vallevel.platform.module.login.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Phone login: get a code, type it, log in; a phone the server doesn't know registers and goes on to the setting screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private Intent logInWith(String phone) {
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edtLoginPhoneNumber)).setText(phone);
        screen.findViewById(R.id.tvLoginPhoneGetCode).performClick();
        // The code key joins the prefix and the number, for example "phone:13800000001"; the wait
        // ends once that key holds a code.
        StandIn.idleUntil(() -> StandIn.smsCode("phone:" + phone) != null);
        ((EditText) screen.findViewById(R.id.edtLoginVerifyCode)).setText(StandIn.smsCode("phone:" + phone));
        // The button is checked before the click, so a failure here points at the form's enabling
        // rules rather than at the login request.
        assertTrue(screen.findViewById(R.id.btnLoginPhone).isEnabled());
        screen.findViewById(R.id.btnLoginPhone).performClick();
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void knownPhoneLogsInToTheHomeTab() {
        Intent next = logInWith("13800000001");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra returns -1 when the extra is missing, so an absent tab index fails this
        // check instead of passing on a default.
        assertEquals(MainActivity.MAIN_INDEX_HOME, next.getIntExtra(MainActivity.MAIN_TAB_INDEX, -1));
        assertEquals("1001", CommonUtil.getInstance().getUserID());
    }

    /** Skipping the setting opens the my tab, where the new account starts with a zero balance. */
    @Test
    public void newPhoneRegistersAndGoesOnToSetUsernameAndPassword() {
        Intent next = logInWith("13911112222");
        assertEquals(LoginSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CommonUtil.getInstance().isLogin());
        LoginSettingActivity setting = Robolectric.buildActivity(LoginSettingActivity.class, next).setup().get();
        // MainActivity is built before the back press, so the intent the setting screen starts can
        // be handed to it with newIntent, as a running main screen would receive it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(setting).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        // Backing out is how the test skips the setting; the intent this starts is the one
        // delivered to main below.
        setting.onBackPressed();
        main.newIntent(shadowOf(setting).getNextStartedActivity());
        TextView balance = main.get().findViewById(R.id.tvAccountMoney);
        // The balance is filled in after the new intent arrives, so the test waits for "¥0.00"
        // instead of asserting once.
        StandIn.idleUntil(() -> balance.getText().toString().equals("¥0.00"));
        // No tearDown exists in this class, so the main screen built here is destroyed by hand.
        main.pause().stop().destroy();
    }

    /** The agreement link opens the agreement the server holds. */
    @Test
    public void agreementShowsTheServersText() {
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        screen.findViewById(R.id.tvLoginAgreement).performClick();
        // getLatestDialog returns the most recently shown dialog, so the agreement dialog must be
        // the last one the click opened.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        String agreement = StandIn.data().getAsJsonObject("protocol").get("content").getAsString();
        // The page receives its content through loadDataWithBaseURL, and the wait compares that
        // data with the server's content string.
        StandIn.idleUntil(() -> agreement.equals(shadowOf(page).getLastLoadDataWithBaseURL().data));
    }
}
