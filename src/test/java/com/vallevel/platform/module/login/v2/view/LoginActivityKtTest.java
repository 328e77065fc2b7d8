package com.vallevel.platform.module.login.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Password login against the stand-in: a right password opens the main screen, a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityKtTest {

    private LoginActivityKt screen;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        screen = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
    }

    private void logIn(String name, String password) {
        ((EditText) screen.findViewById(R.id.edtUserLogin)).setText(name);
        ((EditText) screen.findViewById(R.id.edtUserLoginPsw)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        logIn("alice", "alice123");
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CommonUtil.getInstance().isLogin());
        assertEquals("1001", CommonUtil.getInstance().getUserID());
    }

    /** The server's refusal comes back through RxResultCompat as an error: no user, no next screen. */
    @Test
    public void wrongPasswordIsRefused() {
        logIn("alice", "wrong-pass");
        StandIn.idleUntil(() -> StandIn.lastToast().contains("用户名或密码错误"));
        assertFalse(CommonUtil.getInstance().isLogin());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
