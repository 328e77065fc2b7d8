/*
 * Drives the regular cart screen opened through IntentUtil.lunchShopCart against StandIn's data.
 * setUp adds one of the first product's third SKU to user 1001's cart at warehouse 1 and takes one
 * from its stock, so count and stock move as a pair. The test raises the count, checks the row and
 * settles it to ConfirmOrderActivity, deletes it, and refreshes the empty cart before taking the
 * screen down. inCart reads the server's count for that SKU, and skuRow finds its bound row by
 * colour name.
 */
package com.vallevel.platform.module.main.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The cart screen as the app opens it: one more of a row (the stand-in's count and stock follow), check it, settle to confirm order, delete it; pulling the empty cart down and leaving the screen keep it standing. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /**
     * The SKU object inside StandIn's product data itself, so stock changes the server makes show
     * on it directly.
     */
    private JsonObject sku;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        JsonObject user = StandIn.server.user("1001");
        // Creates the cart array when the user has none, so the add below has a target.
        if (!user.has("cart")) user.add("cart", new JsonArray());
        sku = StandIn.data().getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("skus").get(2).getAsJsonObject();
        JsonObject row = new JsonObject();
        row.add("sku", sku.get("sku"));
        row.addProperty("warehouse_id", 1);
        row.addProperty("count", 1);
        user.getAsJsonArray("cart").add(row);
        // One unit taken from stock to match the row's count of 1.
        sku.addProperty("stock", sku.get("stock").getAsInt() - 1);
    }

    /**
     * Returns 0 when no row carries the SKU, which is how deletion is detected.
     */
    private int inCart() {
        for (JsonElement row : StandIn.server.user("1001").getAsJsonArray("cart")) {
            if (row.getAsJsonObject().get("sku").equals(sku.get("sku"))) return row.getAsJsonObject().get("count").getAsInt();
        }
        return 0;
    }

    private View skuRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView color = list.getChildAt(i).findViewById(R.id.tv_color_name);
            // Relies on the seeded SKU's colour name starting with "Blue".
            if (color != null && color.getText().toString().startsWith("Blue")) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void changesChecksSettlesAndDeletesARow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.lunchShopCart(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
        ShoppingCartActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_warehouse);
        StandIn.idleUntil(() -> skuRow(list) != null);
        // Baseline read once the screen has loaded: the increase must take it to stock - 1, and
        // deleting both units must bring it to stock - 1 + 2 = stock + 1.
        int stock = sku.get("stock").getAsInt();

        skuRow(list).findViewById(R.id.btnIncrease).performClick();
        StandIn.idleUntil(() -> inCart() == 2);
        assertEquals(stock - 1, sku.get("stock").getAsInt());

        skuRow(list).findViewById(R.id.checkbox_collect).performClick();
        // Checking the row makes the total count show 2, the row's count after the increase.
        StandIn.idleUntil(() -> ((TextView) screen.findViewById(R.id.tvCartTotalCount)).getText().toString().contains("2"));
        screen.findViewById(R.id.btnSettlement).performClick();
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The row is looked up afresh, since the list may have been rebound since settlement.
        StandIn.idleUntil(() -> skuRow(list) != null);
        skuRow(list).findViewById(R.id.tv_delete_sku).performClick();
        StandIn.idleUntil(() -> inCart() == 0);
        assertEquals(stock + 1, sku.get("stock").getAsInt());

        StandIn.idleUntil(() -> StandIn.shownText(list, "购物车还是空的") != null);
        // Keeps the first empty-state view, so the refresh can be seen as a different view
        // instance showing the same text.
        TextView empty = StandIn.shownText(list, "购物车还是空的");
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        // A new instance means autoRefresh really rebuilt the empty list.
        StandIn.idleUntil(() -> StandIn.shownText(list, "购物车还是空的") != null && StandIn.shownText(list, "购物车还是空的") != empty);
        // Taking the screen through pause, stop and destroy; any exception there fails the test.
        controller.pause().stop().destroy();
    }
}
