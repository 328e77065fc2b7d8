/*
 * Tests the password login screen, built fresh in setUp after StandIn starts. logIn types a name
 * and password and clicks; each test then checks the next started screen or a toast, together with
 * the login state CommonUtil keeps. The last test instead opens the screen through Companion.lunch
 * with a LoginEvent and reads the dialog it shows, once for code 505 and once for 403.
 */
package com.vallevel.platform.module.login.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.vallevel.library.base.LoginEvent;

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
import org.robolectric.shadows.ShadowDialog;

/** Password login against the stand-in: a right password opens the main screen, a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityKtTest {

    private LoginActivityKt screen;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        screen = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
    }

    /**
     * Fills both fields before the click, since the button is enabled only once the password
     * reaches six characters.
     */
    private void logIn(String name, String password) {
        ((EditText) screen.findViewById(R.id.edtUserLogin)).setText(name);
        ((EditText) screen.findViewById(R.id.edtUserLoginPsw)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        assertEquals("登录", ((android.widget.TextView) screen.findViewById(R.id.btnLogin)).getText().toString()); // the app's own language
        logIn("alice", "alice123");
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // CommonUtil holds the logged-in user after success, and 1001 is alice's id.
        assertTrue(CommonUtil.getInstance().isLogin());
        assertEquals("1001", CommonUtil.getInstance().getUserID());
    }

    /** The server's refusal comes back through RxResultCompat as an error: no user, no next screen. */
    @Test
    public void wrongPasswordIsRefused() {
        logIn("alice", "wrong-pass");
        StandIn.idleUntil(() -> StandIn.lastToast().contains("用户名或密码错误"));
        // A refused login leaves no user logged in.
        assertFalse(CommonUtil.getInstance().isLogin());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** Login needs six password characters; the check box shows and hides them. */
    @Test
    public void passwordLengthRuleAndShowHide() {
        EditText password = screen.findViewById(R.id.edtUserLoginPsw);
        ((EditText) screen.findViewById(R.id.edtUserLogin)).setText("alice");
        // Five characters keep the button disabled, and the sixth below enables it.
        password.setText("alice");
        assertFalse(screen.findViewById(R.id.btnLogin).isEnabled());
        password.setText("alice1");
        assertTrue(screen.findViewById(R.id.btnLogin).isEnabled());
        // Masked by default. Each click on chkLoginPsw toggles between masked and plain.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.chkLoginPsw).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        screen.findViewById(R.id.chkLoginPsw).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Opened after a logout event: 505 (signed in elsewhere) shows the app's text, other codes the event's message. */
    @Test
    public void logoutEventShowsItsMessage() {
        // No dialog yet, so the one read in each pass of the loop is the one that launch opened.
        assertNull(ShadowDialog.getLatestDialog());
        String[] shown = new String[2];
        // Both events carry the same message, so only the code can make the first dialog show
        // different text.
        int[] codes = {505, 403};
        for (int i = 0; i < 2; i++) {
            // lunch starts LoginActivityKt from the application with the event. The recorded
            // intent is then built into the screen that shows the dialog.
            LoginActivityKt.Companion.lunch(RuntimeEnvironment.getApplication(), new LoginEvent(codes[i], "账号已被禁用"));
            Robolectric.buildActivity(LoginActivityKt.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            shown[i] = StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        assertTrue(shown[0].contains(screen.getString(R.string.login_out_msg)));
        assertTrue(shown[1].contains("账号已被禁用"));
    }
}
