package com.vallevel.platform.v2.ui.statisticsundelivered;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Undelivered goods as the "my" tab's tool opens them: a paid order's unsent SKUs, counted, and per SKU in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class UndeliveredFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        for (JsonElement o : StandIn.data().getAsJsonArray("order_details")) { // the first order is paid, nothing of it sent yet
            // Orders are matched by order number, not by position. If no order carries this
            // number, nothing changes and the later text waits are what fail.
            if (o.getAsJsonObject().get("order_number").getAsString().equals("O2026120100001")) o.getAsJsonObject().addProperty("order_state", 2);
        }
    }

    @Test
    public void listsUnsentGoodsAndTheirSkus() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnContentActivity.Companion.intentFor(host, UndeliveredFragment.class, null, "未发商品统计", null);
        // The return value of intentFor is not used. The started intent is read back from the
        // host's shadow, so the test relies on that call starting the activity itself.
        UnContentActivity screen = Robolectric.buildActivity(UnContentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.texts(root).contains("Linen summer dress"));
        assertTrue(StandIn.texts(root).contains("3"));

        RecyclerView list = screen.findViewById(R.id.recycler);
        list.getChildAt(1).findViewById(R.id.imgOpenClick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.idleUntil(() -> StandIn.texts(dialog.getWindow().getDecorView()).contains("Blue"));
        assertTrue(StandIn.texts(dialog.getWindow().getDecorView()).contains("Red"));
    }
}
