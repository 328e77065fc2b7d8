/*
 * Drives the membership application screen under Robolectric. A plain Activity calls lunch with
 * shop id 501, and the intent it records is fed to buildActivity. The WebView's last loaded URL
 * must then carry that id in its query. The same WebView's chrome client is then asked for a file
 * chooser: the screen must start an ACTION_CHOOSER intent, and the result sent back for it must
 * reach the page's callback as a one-element Uri array.
 */
package com.vallevel.platform.module.main.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The membership application page: the signed URL for the shop, and the page's file chooser answered with the picked file. */
@RunWith(RobolectricTestRunner.class)
public class ShopVipRegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test here begins with StandIn started.
        StandIn.start();
    }

    @Test
    public void loadsTheShopsApplicationAndHandsThePickedFileToThePage() {
        Activity shop = Robolectric.setupActivity(Activity.class);
        ShopVipRegisterActivity.Companion.lunch(shop, 501L);
        // lunch only records the intent on the host's shadow; the screen is built from that exact
        // intent so the extras it reads, 501 included, are the ones lunch put there.
        ShopVipRegisterActivity activity = Robolectric.buildActivity(ShopVipRegisterActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        // The loaded URL is the assertion message, so a failure shows what was actually loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("userApply.html?mall_id=501"));

        // Plays the page's side of the callback: picked::set is what the chrome client receives,
        // so whatever the activity answers lands here.
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // Minimal chooser parameters: single-file open mode, no accept types, capture off, null
        // title and hint, and createIntent returns null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::set, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        // receiveResult answers the chooser request with RESULT_OK and the file Uri as the
        // intent's data; the callback must then hold exactly that one Uri.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked.get());
    }
}
