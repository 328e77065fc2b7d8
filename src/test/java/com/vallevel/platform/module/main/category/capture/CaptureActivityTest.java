/*
 * Tests CaptureActivity without a camera by feeding it results directly. A test either calls
 * handleDecode with a zxing Result, or types an item number into the search box and submits it.
 * Each case then reads the next activity the scanner starts through next, which waits until one is
 * queued. A known EAN-13 code and a typed number both lead to ProductDetailActivity with the
 * item-number extra. A URL scanned while no one is logged in leads to the login screen.
 */
package com.vallevel.platform.module.main.category.capture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The scanner as the home and category headers open it, from the decoded text onward (no camera here). */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private ActivityController<CaptureActivity> controller;
    private CaptureActivity screen;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The data extra is false in every test. Clearing the queue afterwards means next only
        // sees what the test itself triggers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("data", false);
        controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        screen = controller.get();
        shadowOf(screen).clearNextStartedActivities(); // the camera permission request
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Intent next() {
        // Peeks first so that the intent is taken only once it exists. A direct
        // getNextStartedActivity would return null at once.
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aScannedBarcodeOpensItsProduct() {
        // Raw bytes and result points are passed as null, since the test supplies only the text
        // and format. Barcode 6900000010011 must resolve to item P1001.
        screen.handleDecode(new Result("6900000010011", null, null, BarcodeFormat.EAN_13), null);
        Intent detail = next();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1001", detail.getStringExtra("com.vallevel:product_item_number"));
    }

    @Test
    public void aTypedItemNumberOpensItsProduct() {
        ((EditText) screen.findViewById(R.id.etCaptureSearch)).setText("P2001");
        // The typed text is sent as the item number unchanged, P2001 in and P2001 in the extra.
        screen.findViewById(R.id.btnCaptureSearchProduct).performClick();
        assertEquals("P2001", next().getStringExtra("com.vallevel:product_item_number"));
    }

    /** A link is a VIP card, which a visitor must log in for first. */
    @Test
    public void aVisitorScanningALinkIsSentToLogin() {
        // setUp never logs in, so this scan runs as a visitor and the next start must be
        // LoginActivityKt.
        screen.handleDecode(new Result("https://m.example/vip?user_id=1001", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(LoginActivityKt.class.getName(), next().getComponent().getClassName());
    }
}
