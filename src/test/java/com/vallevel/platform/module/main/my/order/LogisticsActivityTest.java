/*
 * Robolectric test that launches LogisticsActivity through its static lunch method from a bare
 * Activity, builds the recorded intent and waits until the window's texts include the parcel's
 * tracking number, its courier name and a tracking line.
 */
package com.vallevel.platform.module.main.my.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Logistics of a sent order, as the order list opens it: its parcel with courier, number and tracking. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsActivityTest {

    @Test
    public void showsTheParcelsAndTheirTracking() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        // A plain Activity is enough as the launcher, since only the recorded intent is used.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LogisticsActivity.lunch(list, "O2026120100003");
        ActivityController<LogisticsActivity> controller = Robolectric.buildActivity(LogisticsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        View root = controller.get().getWindow().getDecorView();
        // The texts are read from the whole decor view, so the wait does not depend on which inner
        // list holds them.
        StandIn.idleUntil(() -> StandIn.texts(root).contains("SF100000001") && StandIn.texts(root).contains("Signed for")
                && StandIn.texts(root).contains("SF Express"));
        // Tearing the screen down ends its lifecycle, so nothing it started is left running after
        // the test.
        controller.pause().stop().destroy();
    }
}
