/*
 * Builds one size row from JSON with a stock limit of 2, places it in a laid-out RecyclerView
 * inside a bare activity, and clicks "+" three times while a listener records every count the
 * adapter reports. The test checks that counting stops at the limit and that the row shows the
 * stock figure taken from the bean.
 */
package com.vallevel.platform.module.sku.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.module.sku.bean.SkuNewBean;
import com.vallevel.platform.utils.gson.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A size row of the SKU dialog: "+" counts up to the stock, and each count reaches the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SkuNewSkuAdapterTest {

    @Test
    public void plusCountsUpToTheStock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both add_max_value and local_add_max_value are 2; the expected counts and the "库存:2"
        // label below both follow from this limit.
        SkuNewBean sku = GsonUtil.getInstance().fromJson("{\"id\":\"P1001-RED-M\",\"product_group_member_tip\":\"M\","
                + "\"local_show_price\":\"129.00\",\"add_max_value\":2,\"local_add_max_value\":2}", SkuNewBean.class);
        List<Integer> counts = new ArrayList<>();
        SkuNewSkuAdapter adapter = new SkuNewSkuAdapter(new ArrayList<>(Collections.singletonList(sku)));
        adapter.setOnSkuCountChangeListener((item, amount) -> counts.add(amount));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out within a fixed 1080 by 1920 frame makes the RecyclerView bind
        // its row, so the findViewById calls below find the row's views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        Button plus = list.findViewById(R.id.btnIncrease);
        plus.performClick();
        plus.performClick();
        plus.performClick();

        // The clicks go 0 to 1 and 1 to 2; the third meets the limit of 2 and reports nothing, so
        // only two counts are recorded.
        assertEquals(java.util.Arrays.asList(1, 2), counts);
        assertEquals("库存:2", ((TextView) list.findViewById(R.id.tvMaxValue)).getText().toString());
    }
}
