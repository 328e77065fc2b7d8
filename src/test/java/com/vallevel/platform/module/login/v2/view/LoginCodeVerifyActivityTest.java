/*
 * Drives a password login end to end under Robolectric. Clicking login on LoginActivityKt must
 * start LoginCodeVerifyActivity, and the test builds that screen from the same intent. On that
 * screen, a resend request replaces the SMS code held under "login:1002", and typing the new code
 * starts MainActivity with user 1002 logged in. The next helper waits until an activity has
 * recorded a started intent and then takes it, so each call uses up exactly one start.
 */
package com.vallevel.platform.module.login.v2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An account the server asks to verify: its password opens the SMS check, a resent six-digit code logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeVerifyActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * The wait only peeks, so it takes nothing; getNextStartedActivity then removes the intent, so
     * a later call sees the start after it.
     */
    private static Intent next(Activity activity) {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void resentCodeLogsIn() {
        LoginActivityKt login = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserLogin)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edtUserLoginPsw)).setText("bob12345");
        login.findViewById(R.id.btnLogin).performClick();
        Intent check = next(login);
        assertEquals(LoginCodeVerifyActivity.class.getName(), check.getComponent().getClassName());

        LoginCodeVerifyActivity screen = Robolectric.buildActivity(LoginCodeVerifyActivity.class, check).setup().get();
        // The code is captured before the resend so the wait below can tell when a new one has
        // replaced it; typing this first code would not exercise the resend.
        String first = StandIn.smsCode("login:1002");
        screen.findViewById(R.id.tvGetCode).performClick();
        StandIn.idleUntil(() -> !first.equals(StandIn.smsCode("login:1002")));
        String resent = StandIn.smsCode("login:1002");
        ((EditText) screen.findViewById(R.id.edtVerifyCode)).setText(resent);
        // No button is clicked after typing, so entering the full code is the step this test
        // expects to start MainActivity.
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("1002", CommonUtil.getInstance().getUserID());
    }
}
