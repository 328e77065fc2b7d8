/*
 * A Robolectric test that opens PreResultFActivity with a search for 2026120100002 as user alice
 * and taps the first row's product pictures. It waits until the adapter has data and a row is laid
 * out, then empties the recorded started intents. It then checks that the tap started
 * PreOrderDetailActivity with the pre-order number under the order_number extra.
 */
package com.vallevel.platform.module.main.my.preorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.adapter.order.pre.PreOrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pre-order list: tapping a row's product pictures opens that pre-order's detail. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderFragmentTest {

    @Test
    public void tappedProductsOpenThePreOrderDetail() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        PreResultFActivity.lunch(search, "2026120100002");
        ActivityController<PreResultFActivity> result = Robolectric.buildActivity(PreResultFActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        RecyclerView list = result.get().findViewById(R.id.rv);
        // The click needs a bound child view, so the test waits on getChildCount as well as on the
        // adapter's data.
        StandIn.idleUntil(() -> list.getAdapter() != null && ((PreOrderAdapter) list.getAdapter()).getData().size() > 0 && list.getChildCount() > 0);
        while (shadowOf(result.get()).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        // With the queue emptied, the next intent read back is the one this tap started.
        list.getChildAt(0).findViewById(R.id.clPreProductView).performClick();
        Intent detail = shadowOf(result.get()).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(PreOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Y2026120100002", detail.getStringExtra("order_number"));
        result.pause().stop().destroy();
    }
}
