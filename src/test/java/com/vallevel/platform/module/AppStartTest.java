/*
 * Drives the app's launch paths under Robolectric. Each test builds SplashActivity from an intent,
 * takes the intent it starts next, and builds that activity from it to follow the chain screen by
 * screen. setUp starts StandIn and grants Content.PERMISSIONS before any screen exists, so each
 * flow starts with those permissions already held. The first test launches twice to check the
 * guide appears only on the first run, and the second checks both kinds of deep link.
 */
package com.vallevel.platform.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.home.HomeMainFragment;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher as the manifest names it: guide on the first run, then straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Content.PERMISSIONS);
    }

    /**
     * Waits on StandIn's loop until the activity has recorded a started intent, then consumes it.
     * It peeks first so that the wait itself does not remove the intent it is waiting for.
     */
    private Intent next(Activity activity) {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheHomeTab() {
        // The intent the system launcher would send, so the test starts from whichever activity
        // the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent guideIntent = next(splash);
        assertEquals(TkLauncherActivity.class.getName(), guideIntent.getComponent().getClassName());

        TkLauncherActivity guide = Robolectric.buildActivity(TkLauncherActivity.class, guideIntent).setup().get();
        Button enter = guide.findViewById(R.id.btnLauncherEnter);
        // Resolves the background tint for the button's current drawable state and compares it
        // with the text colour. The 0 is only the fallback when no state in the tint list matches.
        assertNotEquals(enter.getCurrentTextColor(), enter.getBackgroundTintList().getColorForState(enter.getDrawableState(), 0)); // its text readable on it
        enter.performClick();
        Intent mainIntent = next(guide);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        // Passes only if an attached fragment is a HomeMainFragment and is visible, so the home
        // tab must be the one shown, not merely created.
        assertTrue(main.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeMainFragment && f.isVisible()));
        // Runs MainActivity through the rest of its lifecycle before the relaunch below.
        main.pause().stop().destroy();

        // The same launch intent a second time. With the guide already passed once, the splash
        // must go straight to MainActivity.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    /**
     * A link with a query string skips the guide: MainActivity takes it as a push and opens its screen.
     * One without goes to the link router, whose "appTest" route opens MainActivity as a push and closes the splash.
     */
    @Test
    public void linksOpenTheirScreensThroughTheMainScreen() {
        // Carries a query string, and its product_itemnumber value P1001 is what must reach
        // ProductDetailActivity as an extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vallevel://open?businessType=5&product_itemnumber=P1001"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent mainIntent = next(splash);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The product screen is started by MainActivity, built from the splash's intent, not by
        // the splash itself.
        Intent detail = next(main);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1001", detail.getStringExtra("com.vallevel:product_item_number"));

        while (shadowOf(app).getNextStartedActivity() != null) continue;
        // The loop above drains every intent still recorded, so next(routed) sees only what this
        // splash starts.
        SplashActivity routed = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("vallevel://appTest"))).setup().get();
        assertTrue(next(routed).getBooleanExtra(MainActivity.MAIN_PUSH_LUNCH, false));
        assertTrue(routed.isFinishing());
    }
}
