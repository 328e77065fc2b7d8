package com.vallevel.platform.module.main.my.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The order list's "sent" tab: confirming receipt of a sent order makes it received on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = shown(((ViewGroup) view).getChildAt(i), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void confirmReceiptOnTheSentTab() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        JsonObject order = null;
        for (JsonElement o : StandIn.data().getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("order_number").getAsString().equals("O2026120100004")) order = o.getAsJsonObject();
        }
        order.addProperty("order_state", 3);
        Activity my = Robolectric.buildActivity(Activity.class).setup().get();
        OrderActivity.lunch(my, 3);
        Intent intent = Shadows.shadowOf(my).getNextStartedActivity();
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        StandIn.idleUntil(() -> shown(root, R.id.order_action_confirm) != null);
        shown(root, R.id.order_action_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        JsonObject sent = order;
        StandIn.idleUntil(() -> sent.get("order_state").getAsInt() == 4);
        controller.pause().stop().destroy();
    }
}
