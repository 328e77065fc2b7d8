/*
 * Runs the password reset chain screen by screen. Each screen is built from the intent the
 * previous one started, then given its input and clicked. reset returns the intent the last screen
 * starts, so the caller decides what to assert. newPasswordLogsIn proves the change by logging in
 * with the new password, then runs reset again.
 */
package com.vallevel.platform.module.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.login.v2.view.LoginCodeVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password from the login screen: phone, SMS code, new password; the new one then logs in. */
@RunWith(RobolectricTestRunner.class)
public class LosePwdActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Waits until the activity has started something and consumes that intent, so each call yields
     * the next screen in the chain.
     */
    private static Intent next(Activity activity) {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent reset(String phone, String password) {
        LoginActivityKt login = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
        login.findViewById(R.id.edtLoginLosePsw).performClick();
        // Built from what the lose-password link on the login screen started.
        Activity lose = Robolectric.buildActivity(LosePwdActivity.class, next(login)).setup().get();
        ((EditText) lose.findViewById(R.id.edtPhone)).setText(phone);
        lose.findViewById(R.id.btnNext).performClick();
        // Built from the intent LosePwdActivity started after the phone step. The code typed next
        // is the one StandIn holds under "reset:" plus the phone.
        Activity code = Robolectric.buildActivity(ResetLoginPwdCodeActivity.class, next(lose)).setup().get();
        ((EditText) code.findViewById(R.id.etSmsCode)).setText(StandIn.smsCode("reset:" + phone));
        code.findViewById(R.id.btnNext).performClick();
        Activity pwd = Robolectric.buildActivity(ResetLoginPwdActivity.class, next(code)).setup().get();
        ((EditText) pwd.findViewById(R.id.edtNewPassword)).setText(password);
        pwd.findViewById(R.id.btnConfirm).performClick();
        // Returns what the confirm button starts rather than asserting on it, leaving the check to
        // the caller.
        return next(pwd);
    }

    @Test
    public void newPasswordLogsIn() {
        // A successful reset ends on ResetLoginPwdSuccessActivity.
        assertEquals(ResetLoginPwdSuccessActivity.class.getName(), reset("13800000002", "bob54321").getComponent().getClassName());
        LoginActivityKt login = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserLogin)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edtUserLoginPsw)).setText("bob54321");
        // The new password is accepted, so login moves on to the SMS check instead of a refusal.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginCodeVerifyActivity.class.getName(), next(login).getComponent().getClassName()); // bob also gets an SMS check
        reset("13800000002", "bob12345"); // the seed's password again, for the tests after this one
    }
}
