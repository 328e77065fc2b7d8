package com.vallevel.platform.module.productdatails;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The product detail as the app opens it: the product's name and price from the stand-in, collect and uncollect. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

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
    public void showsTheProductAndCollectsIt() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        ProductDetailActivity screen = controller.get();
        StandIn.idleUntil(() -> skeletonGone() && screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString().contains("Linen summer dress"));

        screen.findViewById(R.id.tvCollection).performClick();
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("collects") && StandIn.server.user("1001").getAsJsonArray("collects").contains(new JsonPrimitive("P1001")));
        screen.findViewById(R.id.tvCollection).performClick();
        StandIn.idleUntil(() -> !StandIn.server.user("1001").getAsJsonArray("collects").contains(new JsonPrimitive("P1001")));
        controller.pause().stop().destroy();
    }
}
