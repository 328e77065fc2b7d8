/*
 * Checks how a product-detail launch reaches the web product page and then its cart. The test sets
 * function_state to 2 in StandIn's data, launches through IntentUtil.lunchProductDetail, and runs
 * the captured ProductDetailActivity until it finishes. The intent that the detail started must
 * target ProductDetailH5Activity. That page is then built from the intent. Its WebView must have
 * loaded a URL with the item number, and its AndroidAPI bridge's shoppingCart must start
 * CartH5Activity.
 */
package com.vallevel.platform.module.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonPrimitive;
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

/** When the server turns the native detail off, the detail hands over to the web product page, whose cart call opens the web cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailH5ActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    @Test
    public void theServerSwitchOpensTheWebPageAndItsCart() {
        // Stored before the detail is built, so the detail's first load already sees
        // function_state 2.
        StandIn.data().add("function_state", new JsonPrimitive(2));
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Each check idles the main looper for 200 ms so that posted and delayed work runs. The
        // wait ends once the detail is finishing, and only then is the intent it started read.
        StandIn.idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return detail.get().isFinishing(); });
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailH5Activity.class.getName(), web.getComponent().getClassName());

        ActivityController<ProductDetailH5Activity> page = Robolectric.buildActivity(ProductDetailH5Activity.class, web).setup();
        android.webkit.WebView view = page.get().findViewById(R.id.wv);
        // The URL must carry P1001, the item number passed at launch. The bridge object registered
        // as AndroidAPI is then called straight from Java, with no script involved.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("P1001"));
        ((ProductDetailH5Activity.AndroidJs) shadowOf(view).getJavascriptInterface("AndroidAPI")).shoppingCart();
        assertEquals(CartH5Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Drives the page through pause, stop and destroy so it does not outlive the test.
        page.pause().stop().destroy();
    }
}
