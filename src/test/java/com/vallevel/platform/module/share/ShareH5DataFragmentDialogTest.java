/*
 * Feeds a share request into the web screen's JavaScript bridge and checks the share sheet it
 * opens. setUp renders an 8 by 8 PNG with ImageIO and serves it from a local HttpServer as the
 * thumbnail. The test builds CustomBarWebActivity on an H5 URL, reaches the platform WebView under
 * the X5 view to fetch the AndroidAPI interface from its shadow, and calls wechatShare with the
 * thumbnail's URL. Once the fragment tagged ShareDialogFragment is attached, it taps both share
 * targets and expects the sheet still showing.
 */
package com.vallevel.platform.module.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.sun.net.httpserver.HttpServer;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.h5.CustomBarWebActivity;
import com.vallevel.platform.module.main.h5.CustomWebJavascriptInterface;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A web page's share request opens the WeChat share sheet once its thumbnail (from a file host in the test) is loaded; WeChat is absent here, so sharing sends nothing and the sheet stays. */
@RunWith(RobolectricTestRunner.class)
public class ShareH5DataFragmentDialogTest {

    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // A real image is encoded so that the thumbnail decodes as a picture.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/thumb.png", exchange -> {
            // The length is the size of the encoded PNG, known before sending.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
    }

    @Test
    public void thePageShareOpensTheSheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomBarWebActivity.class)
                .putExtra(CustomBarWebActivity.TK_WEB_H5_URL, "https://h5.example/channel/71");
        ActivityController<CustomBarWebActivity> controller = Robolectric.buildActivity(CustomBarWebActivity.class, intent).setup();
        CustomBarWebActivity screen = controller.get();
        // getView is cast to the platform WebView, whose Robolectric shadow keeps the JavaScript
        // interfaces under the names they were added with.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.webView)).getView();
        ((CustomWebJavascriptInterface) shadowOf(web).getJavascriptInterface("AndroidAPI")).wechatShare(
                "{title:'New in',desc:'Autumn picks',imgUrl:'http://127.0.0.1:" + files.getAddress().getPort() + "/thumb.png',link:'https://h5.example/channel/71'}");
        // The sheet is attached asynchronously, so its tag is polled rather than checked once.
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        sheet.requireView().findViewById(R.id.tvShareFriend).performClick();
        sheet.requireView().findViewById(R.id.tvShareQzone).performClick();
        // Checked after both taps, so neither target dismissed the sheet.
        assertTrue(sheet.getDialog().isShowing());
        controller.pause().stop().destroy();
    }
}
