/*
 * Follows a product detail, opened through IntentUtil, into its outfit section and on to the
 * outfit's product list. The tall screen qualifier gives the section room to be laid out. tick
 * advances the main looper by 200 ms on every poll, so delayed work progresses while idleUntil
 * waits. The test checks that the outfit control starts TKProductContentActivity and that both
 * product names appear in its recycler, then takes both activities through pause, stop and
 * destroy.
 */
package com.vallevel.platform.v2.ui.productdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.IntentUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The detail shows the outfits holding the product; the outfit page lists the outfit's products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ProductCollocationFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static boolean tick() {
        // idleFor moves the paused clock forward and runs whatever was posted with a delay up to
        // that point; returning true lets it lead an && chain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    @Test
    public void theOutfitPageListsItsProducts() {
        Application app = RuntimeEnvironment.getApplication();
        // The application context is the caller, so the started Intent is read from the
        // application's shadow.
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The section may be missing or not yet visible while loading, and the click below needs
        // both conditions to hold.
        StandIn.idleUntil(() -> tick() && detail.get().findViewById(R.id.collocationPurchase) != null && detail.get().findViewById(R.id.collocationPurchase).getVisibility() == View.VISIBLE);
        // The open control is looked up inside the outfit section, so a view with the same id
        // elsewhere in the page is not clicked.
        detail.get().findViewById(R.id.collocationPurchase).findViewById(R.id.llProductCollocationOpen).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TKProductContentActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<TKProductContentActivity> page = Robolectric.buildActivity(TKProductContentActivity.class, intent).setup();
        View list = page.get().findViewById(R.id.recycler);
        StandIn.idleUntil(() -> tick() && StandIn.texts(list).contains("Oxford shirt") && StandIn.texts(list).contains("Linen summer dress"));
        // The page is torn down before the detail, the reverse of the order in which they were
        // created.
        page.pause().stop().destroy();
        detail.pause().stop().destroy();
    }
}
