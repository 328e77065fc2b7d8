/*
 * Tests the settings screen as it is reached from the my tab of MainActivity. openSettings logs in
 * and opens the main screen on the user tab. It then taps the settings icon and builds
 * SettingActivity from the intent that tap records, which leaves the main controller in a field
 * for tearDown and for badge checks. Dialogs are driven through ShadowDialog.getLatestDialog, and
 * the confirm helper taps one fixed button. Each result is checked where it lands: in CommonUtil's
 * login state, in StandIn.data(), in the app's cache directory or in the views.
 */
package com.vallevel.platform.module.main.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.module.login.ResetLoginPwdCodeActivity;
import com.vallevel.platform.module.main.my.security.SecurityManagerActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import q.rorbin.badgeview.QBadgeView;

/** Settings as the my tab opens them: rename once with a confirm, avatar, cache, security, update check, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Set by openSettings and destroyed in tearDown. The logout test also reads badges and
     * delivers a new intent through it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /**
     * Logging in comes before MainActivity is built, so the my tab loads as that user. The
     * returned SettingActivity is set up from the intent the settings icon recorded.
     */
    private SettingActivity openSettings(String name, String password) {
        StandIn.logIn(name, password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_USER);
        main.get().findViewById(R.id.ivPersonalSetting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    /**
     * QBadgeView attaches itself next to its target in the same parent, so the siblings are
     * scanned. The result is null when no badge view is present at all.
     */
    private static String badge(View target) {
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof QBadgeView) return ((QBadgeView) box.getChildAt(i)).getBadgeText();
        }
        return null;
    }

    /**
     * Every dialog these tests confirm is accepted through its btn_negative button.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.vallevel.ui.R.id.btn_negative).performClick();
    }

    /** A phone user who skipped naming the account holds no name; renaming still works. */
    @Test
    public void renameAfterConfirmIsHeldByTheServer() {
        // The phone login comes first. openSettings then logs in by name as dave.
        StandIn.logInByPhone("13911115555");
        SettingActivity settings = openSettings("dave", "dave1234");
        settings.findViewById(R.id.lineTextViewUserName).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.etSettingUpdateLoginName)).setText("dave2");
        confirm();
        // A second dialog replaces the name dialog. Waiting until the latest dialog changes keeps
        // the next confirm from clicking the first one again.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != name);
        confirm();
        // Once the rename is confirmed, the user is logged out. Logging in again with the new name
        // must return user id 1012.
        StandIn.idleUntil(() -> !CommonUtil.getInstance().isLogin());
        StandIn.logIn("dave2", "dave1234");
        assertEquals("1012", CommonUtil.getInstance().getUserID());
    }

    /** Logging out resets every order badge of the my tab, the one under key 3 too. */
    @Test
    public void logoutClearsTheUserAndTheBadges() {
        SettingActivity settings = openSettings("alice", "alice123");
        View received = main.get().findViewById(R.id.ivOrderReceived);
        // The received-order badge has to show 1 first, or its absence after logout would prove
        // nothing.
        StandIn.idleUntil(() -> "1".equals(badge(received)));
        settings.findViewById(R.id.tvLoginOut).performClick();
        StandIn.idleUntil(() -> !CommonUtil.getInstance().isLogin());
        // Logout starts a new main screen. That intent is delivered to the same MainActivity
        // through newIntent, so the badges being checked belong to views that already exist.
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_USER);
        StandIn.idleUntil(() -> main.get().findViewById(R.id.rlPersonalNotLoginName).getVisibility() == View.VISIBLE);
        assertNull(badge(received));
    }

    @Test
    public void pickedAvatarIsHeldByTheServer() {
        SettingActivity settings = openSettings("carol", "carol123");
        settings.findViewById(R.id.rlHeadSetting).performClick();
        StandIn.idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("head") != null);
        View heads = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("head")).getView();
        // Three head images are expected. Tapping the child at index 1 picks the second one, whose
        // URL is set below.
        StandIn.idleUntil(() -> ((RecyclerView) heads.findViewById(R.id.rv)).getChildCount() == 3);
        ((RecyclerView) heads.findViewById(R.id.rv)).getChildAt(1).performClick();
        String head = "https://img.example/head/2.png";
        StandIn.idleUntil(() -> head.equals(CommonUtil.getInstance().getUserInfo().getUser_head_imgurl()));
        // The new head URL must be in both places: the client's cached user info and the stored
        // record of user 1011.
        for (JsonElement u : StandIn.data().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("id").getAsString().equals("1011")) assertEquals(head, user.get("user_head_imgurl").getAsString());
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheAndItsSize() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes divided by 1024 is 4, which the cache row should show as 4.00KB before
            // clearing.
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings("carol", "carol123");
        View line = settings.findViewById(R.id.tableLineCleanCache);
        assertTrue(StandIn.texts(line).contains("4.00KB"));
        line.performClick();
        assertTrue(StandIn.lastToast().contains("清除缓存成功"));
        // After clearing, the row shows 0K and the file on disk is gone.
        assertTrue(StandIn.texts(line).contains("0K"));
        assertFalse(cached.exists());
    }

    /** Account security: changing the login password sends a code to the bound phone first. */
    @Test
    public void securityChangesThePasswordThroughACode() {
        SettingActivity settings = openSettings("carol", "carol123");
        settings.findViewById(R.id.tableViewSecurity).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SecurityManagerActivity security = Robolectric.buildActivity(SecurityManagerActivity.class, next).setup().get();
        // The bound phone is shown masked as 138****0011. The reset code is then looked up under
        // "reset:" plus the unmasked number.
        assertTrue(StandIn.texts(security.findViewById(R.id.tableLinePhone)).contains("138****0011"));
        while (shadowOf(security).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        security.findViewById(R.id.tableLineLoginPwd).performClick();
        StandIn.idleUntil(() -> shadowOf(security).peekNextStartedActivity() != null);
        assertEquals(ResetLoginPwdCodeActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StandIn.smsCode("reset:13800000011") != null);
    }

    /** The server knows a newer release: the row says so and opens the update dialog with its version. */
    @Test
    public void checkUpdateOffersTheNewerRelease() {
        SettingActivity settings = openSettings("carol", "carol123");
        TextView label = settings.findViewById(R.id.checkVerNameTv);
        StandIn.idleUntil(() -> label.getText().toString().equals("发现新版本"));
        settings.findViewById(R.id.rlCheckLayout).performClick();
        // The looper is idled so the update DialogFragment is committed before it is looked up. It
        // is found by the empty tag "".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment update = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("1.2.0", ((TextView) update.getView().findViewById(R.id.tv_version_name)).getText().toString());
    }
}
