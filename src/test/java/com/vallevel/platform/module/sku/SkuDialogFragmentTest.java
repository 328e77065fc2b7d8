package com.vallevel.platform.module.sku;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import android.widget.TextView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail's buy button opens the SKU dialog for a product opened without a live id. */
@RunWith(RobolectricTestRunner.class)
public class SkuDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /** Lets the skeleton's delayed dismissal (800 ms on the looper's clock) run. */
    private static boolean skeletonGone() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    @Test
    public void buyButtonOpensTheSkuDialog() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        ProductDetailActivity screen = controller.get();
        StandIn.idleUntil(() -> skeletonGone() && screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString().contains("Linen summer dress"));
        screen.findViewById(R.id.tv_immediate_purchase).performClick();
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("P1001") != null);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("P1001") instanceof SkuDialogFragment);
        controller.pause().stop().destroy();
    }
}
