/*
 * Opens the product detail for P1001 as alice, taps the "10 off 100" coupon text to open the
 * coupon list dialog, and receives the first coupon in it. The dialog is found by its tag on the
 * activity's fragment manager once it is a DialogFragment whose view shows the receive button
 * text. The test ends when coupon 301 appears in user 1001's coupons on StandIn.server, then
 * closes the activity's lifecycle.
 */
package com.vallevel.platform.module.productdatails;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonPrimitive;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.utils.IntentUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail's coupon strip opens the product's coupons; one received goes to the user on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailCouponListDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /**
     * Advances the main looper by 200 ms and always returns true, so delayed UI work keeps moving
     * each time a condition is checked.
     */
    private static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    @Test
    public void theCouponStripReceivesACoupon() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ProductDetailActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        // tick runs first in each poll, so delayed loading can finish before the coupon text is
        // searched for.
        StandIn.idleUntil(() -> tick() && StandIn.shownText(root, "10 off 100") != null);
        assertTrue(StandIn.tap(root, "10 off 100"));
        // The instanceof test also rules out null, so the casts after it run only once the dialog
        // is attached.
        StandIn.idleUntil(() -> tick() && screen.getSupportFragmentManager().findFragmentByTag("ProductDetailCouponListDialogFragment") instanceof DialogFragment
                && StandIn.texts(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ProductDetailCouponListDialogFragment")).requireView()).contains("立即领取"));
        ViewGroup list = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ProductDetailCouponListDialogFragment")).requireView().findViewById(R.id.recycler);
        // Only the first row is received; 301 is the coupon the test expects the server to record
        // for it.
        list.getChildAt(0).findViewById(R.id.btn_coupon_receive).performClick();
        // has("coupons") comes first because the array is absent until a coupon is received, and
        // getAsJsonArray would return null before then.
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("coupons") && StandIn.server.user("1001").getAsJsonArray("coupons").contains(new JsonPrimitive(301)));
        controller.pause().stop().destroy();
    }
}
