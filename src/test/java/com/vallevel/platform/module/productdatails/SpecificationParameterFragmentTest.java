/*
 * Opens the product detail for P1001 without logging in, switches to the specification tab by its
 * label and checks that the parameter list shows the SKU colours joined as "Red,Blue". Each poll
 * advances the main looper 200 ms before looking for the tab, so delayed loading can complete.
 */
package com.vallevel.platform.module.productdatails;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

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

/** The detail's specification tab lists the product's parameters from its SKUs. */
@RunWith(RobolectricTestRunner.class)
public class SpecificationParameterFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void theSpecificationTabListsTheParameters() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = controller.get().getWindow().getDecorView();
        // The tab label is tapped only once it is found on screen; tapping earlier would find
        // nothing and fail the assert.
        StandIn.idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return StandIn.shownText(root, "规格参数") != null; });
        assertTrue(StandIn.tap(root, "规格参数"));
        // isShown needs the list and all its ancestors to be visible, so a list inflated inside a
        // tab that is not shown does not pass.
        StandIn.idleUntil(() -> controller.get().findViewById(R.id.rv_parameter) != null && controller.get().findViewById(R.id.rv_parameter).isShown()
                && StandIn.texts(controller.get().findViewById(R.id.rv_parameter)).contains("Red,Blue"));
        controller.pause().stop().destroy();
    }
}
