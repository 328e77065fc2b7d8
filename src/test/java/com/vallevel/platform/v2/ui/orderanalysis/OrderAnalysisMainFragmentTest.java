/*
 * Exercises the order analysis screens, starting from a NavHelper fragment destination that is
 * opened in a ContentActivity. setUp starts StandIn, logs in and rewrites the year of every
 * order_details create_date to the current year, and the totals that both tests wait on depend on
 * that rewrite. The first test waits for the goods count, checks the money total, taps a list row
 * into the detail screen and fires the chart WebView's onPageFinished to check the javascript call
 * it loads. The second test drags the date picker's year wheel back and checks that the picked
 * value survives recreate.
 */
package com.vallevel.platform.v2.ui.orderanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shawnlin.numberpicker.NumberPicker;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.v2.ui.common.ContentActivity;
import com.vallevel.platform.v2.ui.common.SimpleDatePickerFragment;
import com.vallevel.platform.v2.utils.NavHelper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Order analysis as the "my" tab's tool opens it: this year's totals from the user's orders, a type's rows and its chart call; its date picker. */
@RunWith(RobolectricTestRunner.class)
public class OrderAnalysisMainFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        // The current year is read the same way that the date-picker test later compares the
        // picked year against.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        for (JsonElement e : StandIn.data().getAsJsonArray("order_details")) { // the orders were made this year
            JsonObject o = e.getAsJsonObject();
            // substring(4) keeps everything after the first four characters, so each create_date
            // is expected to begin with a four-digit year, which is then replaced by the current
            // one.
            o.addProperty("create_date", year + o.get("create_date").getAsString().substring(4));
        }
    }

    @Test
    public void showsTotalsAndATypesRowsAndChart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast picks the overload that takes a String; passing null there and null for the
        // last argument opens the fragment with no extras.
        NavHelper.INSTANCE.navToFragmentDestination(host, OrderAnalysisMainFragment.class, (String) null, null);
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView count = main.findViewById(R.id.tv_order_goods_count);
        // contentEquals compares the CharSequence directly, so styled text also matches; waiting
        // on the count ensures the data has arrived before the money total is asserted.
        StandIn.idleUntil(() -> "11".contentEquals(count.getText()));
        assertEquals("1239.00", ((TextView) main.findViewById(R.id.tv_money_count)).getText().toString());

        // The assert fails here if tap returns false, rather than later with a null Intent from
        // getNextStartedActivity.
        assertTrue(StandIn.tap(main.findViewById(R.id.recycler_view), "品类分析"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, detail).setup().get();
        View page = screen.findViewById(R.id.vp_content);
        // Both category names have to be shown on the pager page before the WebView is searched
        // for.
        StandIn.idleUntil(() -> StandIn.shownText(page, "Dresses") != null && StandIn.shownText(page, "Shirts") != null);
        // Only a shown WebView is accepted, so the chart on the visible pager page is picked over
        // one on a page that is not shown.
        WebView web = shownWebView(page);
        ShadowWebView chart = shadowOf(web);
        // Robolectric's WebView does not run pages, so the client's onPageFinished is called by
        // hand with the last loaded URL; the assert then expects the last loaded URL to be the
        // getChartLineCommon call for Dresses.
        chart.getWebViewClient().onPageFinished(web, chart.getLastLoadedUrl());
        assertTrue(chart.getLastLoadedUrl(), chart.getLastLoadedUrl().startsWith("javascript:getChartLineCommon(") && chart.getLastLoadedUrl().contains("Dresses"));
    }

    @Test
    public void theDatePickerKeepsThePickedYearWhenRecreated() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavHelper.INSTANCE.navToFragmentDestination(host, OrderAnalysisMainFragment.class, (String) null, null);
        ActivityController<ContentActivity> main = Robolectric.buildActivity(ContentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        StandIn.idleUntil(() -> "11".contentEquals(((TextView) main.get().findViewById(R.id.tv_order_goods_count)).getText()));
        main.get().findViewById(R.id.btn_date).performClick();
        // The wheel needs a laid-out height before its centre gives meaningful touch coordinates.
        StandIn.idleUntil(() -> yearPicker(main.get()) != null && yearPicker(main.get()).getHeight() > 0);
        NumberPicker year = yearPicker(main.get());
        long t = SystemClock.uptimeMillis();
        int x = year.getWidth() / 2, y = year.getHeight() / 2; // drags the wheel down to earlier years
        // All four events share downTime t, and their event times step forward so the gesture
        // reads as a drag that finishes with UP at t+1200 at the final position.
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 40, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y + 240, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y + 240, 0));
        // Idling the main looper lets the wheel's scroll settle before its value is read.
        shadowOf(Looper.getMainLooper()).idle();
        int picked = year.getValue();
        // picked + "" is the failure message, so a failed run reports the year that was actually
        // picked.
        assertTrue(picked + "", picked < Calendar.getInstance().get(Calendar.YEAR));

        main.recreate(); // e.g. rotated
        StandIn.idleUntil(() -> yearPicker(main.get()) != null);
        // The value is compared against the new activity's picker, which is found again through
        // the recreated fragment tree.
        assertEquals(picked, yearPicker(main.get()).getValue());
    }

    /** The year wheel of the date picker over the page, or null. */
    private static NumberPicker yearPicker(ContentActivity screen) {
        // Every top-level fragment's children are searched, because the picker dialog sits under a
        // page's child fragment manager.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                // The year wheel is looked up by R.id.picker_year in the dialog's own view tree.
                if (f instanceof SimpleDatePickerFragment) return ((SimpleDatePickerFragment) f).requireDialog().findViewById(R.id.picker_year);
            }
        }
        return null;
    }

    private static WebView shownWebView(View view) {
        // The search is depth-first, and a shown WebView is returned at once; isShown also
        // requires every ancestor to be visible.
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        // The loop condition doubles as the ViewGroup check, so a leaf view runs zero iterations
        // and yields null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = shownWebView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
