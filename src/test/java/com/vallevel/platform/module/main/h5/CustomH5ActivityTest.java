/*
 * Covers CustomH5Activity as a web page opens it. In setUp, a PlatH5AndroidJs bridge on a WebView
 * already at the home URL calls customUrl for a page on the same host. The activity is built from
 * the intent that starts, and its WebView is kept. Tests call that page's AndroidAPI bridge
 * directly and read results as started intents or as the WebView's last loaded URL. They cover the
 * appended query, the title and error view, an off-host link sent to ACTION_VIEW, native screens
 * opened by bridge calls, and a storage round trip.
 */
package com.vallevel.platform.module.main.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.login.v2.view.LoginPhoneActivity;
import com.vallevel.platform.module.main.category.ProductListActivity;
import com.vallevel.platform.module.main.my.orderafter.ReturnOrderDetailH5Activity;
import com.vallevel.platform.module.main.shop.ShopActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.PlatH5AndroidJs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A plain web page with its title and error view, what the page's AndroidAPI bridge opens natively, and a link elsewhere that gets no login. */
@RunWith(RobolectricTestRunner.class)
public class CustomH5ActivityTest {

    private Application app;
    private CustomH5Activity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // The home URL on h5.example is loaded first, and the opened page is on that same host,
        // unlike the link in the off-host test.
        WebView home = new WebView(app);
        home.loadUrl("https://h5.example/home");
        PlatH5AndroidJs opener = new PlatH5AndroidJs(app, home);
        opener.customUrl("https://h5.example/page");
        // Idling the main looper lets the start of CustomH5Activity happen before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(CustomH5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        web = activity.findViewById(R.id.wv);
    }

    /**
     * Returns the class name of the next queued start, or null when none is queued. The loops that
     * call it drain earlier starts, so each assertion reads only the start it triggered.
     */
    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loadsTheSignedUrlTakesThePageTitleAndShowsTheErrorView() {
        // A ? right after the requested path shows that parameters were appended to the URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.example/page?"));
        ((CustomH5Activity.CustomAndroidJs) shadowOf(web).getJavascriptInterface("AndroidAPI")).setTitle("Spring fair");
        assertNotNull(StandIn.shownText(activity.findViewById(R.id.toolbar), "Spring fair"));

        // Error -2, ERROR_HOST_LOOKUP in WebViewClient, is fed to the page's client, followed by
        // onPageFinished. After both, the status view must show its retry text and the WebView
        // must not be shown.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "https://h5.example/page");
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://h5.example/page");
        assertNotNull(StandIn.shownText(activity.findViewById(R.id.multipleStatusView), "加载失败，点击重试"));
        assertTrue(!web.isShown());
    }

    @Test
    public void aLinkOffThePagesHostOpensOutsideUnsigned() {
        PlatH5AndroidJs js = (PlatH5AndroidJs) shadowOf(web).getJavascriptInterface("AndroidAPI");
        while (next() != null) continue;
        // elsewhere.example is not the page's host. The start must therefore be a plain
        // ACTION_VIEW carrying the URL exactly as given, not another CustomH5Activity.
        js.customUrl("https://elsewhere.example/page");
        shadowOf(Looper.getMainLooper()).idle();
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/page", outside.getDataString());
    }

    @Test
    public void bridgeOpensNativeScreensAndKeepsStorage() {
        PlatH5AndroidJs js = (PlatH5AndroidJs) shadowOf(web).getJavascriptInterface("AndroidAPI");
        while (next() != null) continue;
        // Each call is checked right after it, with no looper idle, because next consumes the
        // queued intent.
        js.productDetail("P1001");
        assertEquals(ProductDetailActivity.class.getName(), next());
        // mall_id arrives as a JSON number and must come back as the long extra
        // com.vallevel.platform.module.main.shop.mall_id, 501.
        js.shopHome("{\"mall_id\":501}");
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(501L, shop.getLongExtra("com.vallevel.platform.module.main.shop.mall_id", 0));
        // The JSON keyword must end up in ProductListActivity's KEY_WORD extra.
        js.platProductList("{\"keyword\":\"linen\"}");
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("linen", list.getStringExtra(ProductListActivity.KEY_WORD));
        js.toRegister();
        assertEquals(LoginPhoneActivity.class.getName(), next());
        js.returnOrderDetail("R1");
        assertEquals(ReturnOrderDetailH5Activity.class.getName(), next());

        // setStorage stores Suzhou under city, and getStorage then asks for it back. The answer
        // arrives as a javascript: URL calling getStorageBack with that value, so the wait watches
        // the last loaded URL.
        js.setStorage("{\"name\":\"city\",\"value\":\"Suzhou\"}");
        js.getStorage("{\"name\":\"city\"}");
        StandIn.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("getStorageBack") && shadowOf(web).getLastLoadedUrl().contains("Suzhou"));
        // returnBack must finish the page itself, with no looper pass.
        js.returnBack();
        assertTrue(activity.isFinishing());
    }
}
