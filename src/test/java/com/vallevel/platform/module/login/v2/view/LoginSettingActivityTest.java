/*
 * Registers a fresh phone through LoginPhoneActivity, builds LoginSettingActivity from the intent
 * that login starts, and then fills in its name and password fields. The first test checks that
 * confirming starts MainActivity and stores the new login name. It also checks that StandIn.logIn
 * with that name and password gives back the user id that the phone registration created. The
 * second test checks the input rules: a short password keeps the confirm button disabled, and an
 * all-digit or too-short name produces a toast. Afterwards the stored user for that phone still
 * has no login_name.
 */
package com.vallevel.platform.module.login.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

/** A phone-registered account sets its user name and password; both then log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Follows the same steps as LoginPhoneActivityTest's logInWith but without the enabled check;
     * each test passes its own phone number.
     */
    private LoginSettingActivity register(String phone) {
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edtLoginPhoneNumber)).setText(phone);
        screen.findViewById(R.id.tvLoginPhoneGetCode).performClick();
        StandIn.idleUntil(() -> StandIn.smsCode("phone:" + phone) != null);
        ((EditText) screen.findViewById(R.id.edtLoginVerifyCode)).setText(StandIn.smsCode("phone:" + phone));
        screen.findViewById(R.id.btnLoginPhone).performClick();
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The setting screen is built from the intent the phone screen started, so it receives
        // whatever extras that screen put on it.
        return Robolectric.buildActivity(LoginSettingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static void type(LoginSettingActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.edtUserLogin)).setText(name);
        ((EditText) screen.findViewById(R.id.edtUserPwdLogin)).setText(password);
    }

    @Test
    public void nameAndPasswordAreSentAndLogIn() {
        LoginSettingActivity screen = register("13911113333");
        // The id is read before the name is set, so the later password login can be compared
        // against the account the phone created.
        String id = CommonUtil.getInstance().getUserID();
        type(screen, "newshop", "shop123456");
        screen.findViewById(R.id.btnConfirm).performClick();
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newshop", CommonUtil.getInstance().getUserInfo().getLogin_name());
        // Logging in with the new name and password proves the pair was stored on the same account
        // rather than on a new one.
        StandIn.logIn("newshop", "shop123456");
        assertEquals(id, CommonUtil.getInstance().getUserID());
    }

    /** The code's rules: no all-digit or too short name, at least six password characters; nothing is sent. */
    @Test
    public void badNamesAndShortPasswordsAreRefused() {
        LoginSettingActivity screen = register("13911114444");
        // "shop1" is a valid name, so the disabled button is due only to the five-character
        // password.
        type(screen, "shop1", "12345");
        assertFalse(screen.findViewById(R.id.btnConfirm).isEnabled());
        // Six digits pass the length rule, so this toast can come only from the all-digit check.
        type(screen, "123456", "shop123456");
        screen.findViewById(R.id.btnConfirm).performClick();
        assertTrue(StandIn.lastToast().contains("用户名不能为纯数字"));
        // Three letters fall one short of the four-to-sixteen range named in the toast.
        type(screen, "abc", "shop123456");
        screen.findViewById(R.id.btnConfirm).performClick();
        assertTrue(StandIn.lastToast().contains("用户名长度为4-16个字符"));
        // Every stored user is scanned, but only the one with this phone is checked; a missing
        // login_name shows that neither refused attempt was sent.
        for (JsonElement u : StandIn.data().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("mobile_phone").getAsString().equals("13911114444")) assertFalse(user.has("login_name"));
        }
    }
}
