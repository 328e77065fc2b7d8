package com.vallevel.platform.module.sku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The SKU dialog from the detail's buy button: two of a size into the cart (the stand-in's cart and stock change), then buy now opens confirm order. */
@RunWith(RobolectricTestRunner.class)
public class SkuDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn();
    }

    private static int held(String field, String sku) {
        JsonObject user = StandIn.server.user("1001");
        if ("cart".equals(field)) {
            if (!user.has("cart")) return 0;
            for (JsonElement row : user.getAsJsonArray("cart")) if (row.getAsJsonObject().get("sku").getAsString().equals(sku)) return row.getAsJsonObject().get("count").getAsInt();
            return 0;
        }
        for (JsonElement s : StandIn.server.data.getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("skus")) {
            if (s.getAsJsonObject().get("sku").getAsString().equals(sku)) return s.getAsJsonObject().get("stock").getAsInt();
        }
        return -1;
    }

    @Test
    public void addsTwoToTheCartThenBuysNow() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        ProductDetailActivity screen = controller.get();
        StandIn.idleUntil(() -> screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString().contains("Linen summer dress"));
        screen.findViewById(R.id.tv_immediate_purchase).performClick();
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("P1001") != null);
        Dialog dialog = ((SkuDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("P1001")).getDialog();
        StandIn.idleUntil(() -> dialog.findViewById(R.id.btnIncrease) != null);

        int cart = held("cart", "P1001-RED-M"), stock = held("stock", "P1001-RED-M");
        dialog.findViewById(R.id.btnIncrease).performClick();
        dialog.findViewById(R.id.btnIncrease).performClick();
        dialog.findViewById(R.id.btnAddNormalCart).performClick();
        StandIn.idleUntil(() -> held("cart", "P1001-RED-M") == cart + 2);
        assertEquals(stock - 2, held("stock", "P1001-RED-M"));

        dialog.findViewById(R.id.btnIncrease).performClick();
        dialog.findViewById(R.id.btnSkuBuyNow).performClick();
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
