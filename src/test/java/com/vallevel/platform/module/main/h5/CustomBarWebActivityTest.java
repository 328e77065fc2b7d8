/*
 * Reaches CustomBarWebActivity the way a web page does. openLiveDetail calls liveDetail with 88 on
 * a PlatH5AndroidJs bridge held by a plain activity, then builds the activity that call starts.
 * Both tests unwrap the X5 WebView through getView to the android.webkit WebView, whose
 * Robolectric shadow reports the last loaded URL and the interface registered as AndroidAPI.
 * Bridge calls are then made from Java. The test checks the toolbar, the share icon, the script
 * reply and the finishing state.
 */
package com.vallevel.platform.module.main.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.utils.PlatH5AndroidJs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The X5 web page with its own toolbar: the signed URL, and the bridge calls that set the bar, menu, system info and back. */
@RunWith(RobolectricTestRunner.class)
public class CustomBarWebActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void loadsTheSignedUrlAndTheBridgeDrivesTheBar() {
        CustomBarWebActivity activity = openLiveDetail();
        // shadowOf takes the android.webkit type, so the X5 wrapper is unwrapped to the view it
        // returns from getView.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView)).getView();
        // The loaded URL is the assertion message, so a wrong prefix shows the actual URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://m.mall.example/Live/detail?live_id=88"));

        CustomWebJavascriptInterface js = (CustomWebJavascriptInterface) shadowOf(web).getJavascriptInterface("AndroidAPI");
        // The JSON sets title, text colour and background; only the title text and the toolbar's
        // visibility are checked.
        js.setNavigationView("{\"title\":\"Live 88\",\"color\":\"dark\",\"background\":\"#ffffff\"}");
        StandIn.idleUntil(() -> "Live 88".contentEquals(((TextView) activity.findViewById(R.id.tvTitle)).getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // A menu holding only the share handle must make ivShare visible.
        js.setMenuList("[{\"handle\":\"share\"}]");
        StandIn.idleUntil(() -> activity.findViewById(R.id.ivShare).getVisibility() == View.VISIBLE);
        // The reply is seen as the last loaded URL, a javascript: call to
        // WebAPI.getSystemInfoBack.
        js.getSystemInfo();
        StandIn.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:WebAPI.getSystemInfoBack("));
        // Checked straight after the call with no looper idle, so navigateBack must finish the
        // activity synchronously.
        js.navigateBack();
        assertTrue(activity.isFinishing());
    }

    /** A page's menu with the share item followed by another item still shows the share button. */
    @Test
    public void shareButtonStaysWhenMoreMenuItemsFollow() {
        CustomBarWebActivity activity = openLiveDetail();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView)).getView();
        CustomWebJavascriptInterface js = (CustomWebJavascriptInterface) shadowOf(web).getJavascriptInterface("AndroidAPI");
        js.setMenuList("[{\"handle\":\"share\"},{\"handle\":\"refresh\"}]");
        // One idle of the main looper runs the menu update. Share followed by refresh must still
        // leave the share icon visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivShare).getVisibility());
    }

    /** The page a web page's bridge opens for live room 88. */
    private static CustomBarWebActivity openLiveDetail() {
        // A plain activity hosts the bridge so the intent it starts can be read from its shadow.
        // The View passed alongside is new and empty.
        Activity page = Robolectric.setupActivity(Activity.class);
        new PlatH5AndroidJs(page, new View(page)).liveDetail("88");
        return Robolectric.buildActivity(CustomBarWebActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }
}
