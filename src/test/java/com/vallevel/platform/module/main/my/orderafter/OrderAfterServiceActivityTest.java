/*
 * A Robolectric test of the JavaScript bridge that OrderAfterServiceActivity registers on its
 * WebView under the name AndroidAPI. It calls the bridge's returnOrderList method by reflection
 * and checks that the started intent targets ReturnOrderList. It then builds that screen and
 * checks that its WebView loaded the return-order-list page.
 */
package com.vallevel.platform.module.main.my.orderafter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service type page's bridge opens the return order list, a screen the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class OrderAfterServiceActivityTest {

    @Test
    public void returnOrderListOpensItsPage() throws Exception {
        StandIn.start();
        OrderAfterServiceActivity page = Robolectric.buildActivity(OrderAfterServiceActivity.class).setup().get();
        shadowOf(page.getApplication()).checkActivities(true); // an undeclared screen throws, as on a device
        Object js = shadowOf((WebView) page.findViewById(R.id.wv)).getJavascriptInterface("AndroidAPI");
        // getDeclaredMethod with setAccessible lets the call work whatever the method's
        // visibility, and invoking it directly needs no script running in the page.
        Method returnOrderList = js.getClass().getDeclaredMethod("returnOrderList");
        returnOrderList.setAccessible(true);
        returnOrderList.invoke(js);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ReturnOrderList.class.getName(), intent.getComponent().getClassName());
        ReturnOrderList list = Robolectric.buildActivity(ReturnOrderList.class, intent).setup().get();
        // Only the start of the loaded URL is compared, so anything appended after the page path
        // still passes.
        assertTrue(shadowOf((WebView) list.findViewById(R.id.wv)).getLastLoadedUrl().startsWith("https://m.shop.example/user/order/returnorderlist.html"));
    }
}
