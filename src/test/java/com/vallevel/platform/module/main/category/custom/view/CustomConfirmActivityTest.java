package com.vallevel.platform.module.main.category.custom.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;
import com.vallevel.platform.bean.purchase.BaseProductSkuBean;
import com.vallevel.platform.bean.purchase.ProductColorBean;
import com.vallevel.platform.module.pay.PayCashierActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A custom order of the SKUs picked in the SKU dialog: platform codes by default, a remark, then the cashier. */
@RunWith(RobolectricTestRunner.class)
public class CustomConfirmActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    @Test
    public void submitsTheCustomOrderAndOpensTheCashier() {
        Application app = RuntimeEnvironment.getApplication();
        ProductDetailsHomeBean product = new ProductDetailsHomeBean();
        product.setItemnumber("P1001");
        ProductColorBean sku = new ProductColorBean();
        sku.setSku_id(1L);
        sku.setCurrent_count(3);
        sku.setProduct_prize_sale("129");
        ArrayList<BaseProductSkuBean> picked = new ArrayList<>();
        picked.add(product);
        picked.add(sku);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CustomConfirmActivity.lunchSku(host, "P1001", picked, null, "");
        ActivityController<CustomConfirmActivity> controller = Robolectric.buildActivity(CustomConfirmActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CustomConfirmActivity screen = controller.get();
        StandIn.idleUntil(() -> StandIn.texts(screen.findViewById(R.id.tv_total_money)).contains("387"));
        ((EditText) screen.findViewById(R.id.edt_custom_remark)).setText("logo on the left");
        screen.findViewById(R.id.btnCustomPay).performClick();
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PayCashierActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        com.google.gson.JsonArray orders = StandIn.data().getAsJsonArray("order_details");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("logo on the left", order.get("order_remark").getAsString());
        assertEquals("P1001-RED-M", order.getAsJsonArray("items").get(0).getAsJsonObject().get("code").getAsString());
    }
}
