package com.vallevel.platform.module.main.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import q.rorbin.badgeview.QBadgeView;

/** Settings as the my tab opens them: rename once with a confirm, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    private SettingActivity openSettings(String name, String password) {
        StandIn.logIn(name, password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        main.get().findViewById(R.id.ivPersonalSetting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private static String badge(View target) {
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof QBadgeView) return ((QBadgeView) box.getChildAt(i)).getBadgeText();
        }
        return null;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.vallevel.ui.R.id.btn_negative).performClick();
    }

    @Test
    public void renameAfterConfirmIsHeldByTheServer() {
        SettingActivity settings = openSettings("dave", "dave1234");
        settings.findViewById(R.id.lineTextViewUserName).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.etSettingUpdateLoginName)).setText("dave2");
        confirm();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != name);
        confirm();
        StandIn.idleUntil(() -> !CommonUtil.getInstance().isLogin());
        StandIn.logIn("dave2", "dave1234");
        assertEquals("1012", CommonUtil.getInstance().getUserID());
    }

    /** Logging out resets every order badge of the my tab, the one under key 3 too. */
    @Test
    public void logoutClearsTheUserAndTheBadges() {
        SettingActivity settings = openSettings("alice", "alice123");
        View received = main.get().findViewById(R.id.ivOrderReceived);
        StandIn.idleUntil(() -> "1".equals(badge(received)));
        settings.findViewById(R.id.tvLoginOut).performClick();
        StandIn.idleUntil(() -> !CommonUtil.getInstance().isLogin());
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        StandIn.idleUntil(() -> main.get().findViewById(R.id.rlPersonalNotLoginName).getVisibility() == View.VISIBLE);
        assertNull(badge(received));
    }
}
