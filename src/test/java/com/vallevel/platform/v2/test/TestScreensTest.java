/*
 * Opens the in-app test screens and checks where their controls lead: tapping a fragment name in
 * TestActivity's list starts CommonNavActivity, and TestFragment hosted by
 * SupportFragmentTestActivity shows a notification dialog and then a share dialog. Notifications
 * are turned off before the host is built, and the test then expects the notification button to
 * show the dialog carrying tk_dialog_notification_msg.
 */
package com.vallevel.platform.v2.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.test.TestFragment;
import com.vallevel.platform.v2.ui.common.CommonNavActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The test screens open: TestActivity's fragment list, and TestFragment in SupportFragmentTestActivity with its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void testScreensOpenTheirContent() {
        TestActivity list = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The tap's result is asserted, so a missing list entry fails here rather than at the
        // intent check.
        assertTrue(StandIn.tap(list.getWindow().getDecorView(), "OnlyRefundDetailFragment"));
        assertEquals(CommonNavActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The notification dialog check below depends on notifications being disabled before the
        // host screen exists.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SupportFragmentTestActivity screen = Robolectric.buildActivity(SupportFragmentTestActivity.class,
                SupportFragmentTestActivity.Companion.intentFor(app, TestFragment.class, null, null, null)).setup().get();
        screen.findViewById(R.id.liveNotificationBtn).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(StandIn.shownText(notice.getWindow().getDecorView(), app.getString(R.string.tk_dialog_notification_msg)));
        // The notice is closed so the next button is clicked with no dialog over the screen.
        notice.findViewById(R.id.ivClose).performClick();

        screen.findViewById(R.id.testBtn).performClick();
        // The host's first fragment is TestFragment; the share dialog is looked for in its child
        // fragment manager under the tag ShareLiveRoomFragmentDialog.
        Fragment test = screen.getSupportFragmentManager().getFragments().get(0);
        StandIn.idleUntil(() -> test.getChildFragmentManager().findFragmentByTag("ShareLiveRoomFragmentDialog") != null);
    }
}
