/*
 * Robolectric test that opens FootMarkActivity for a logged-in user after StandIn.start() and
 * waits until the day list holds exactly one row. It then checks that the time-tag list also holds
 * one tag and that this day's nested goods list has two products.
 */
package com.vallevel.platform.module.main.my.footmark;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Footprints as the my tab opens them: the viewed products under their day, the day as a tag. */
@RunWith(RobolectricTestRunner.class)
public class FootMarkActivityTest {

    @Test
    public void viewedProductsShowUnderTheirDay() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        FootMarkActivity screen = Robolectric.buildActivity(FootMarkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FootMarkActivity.class)).setup().get();
        RecyclerView days = screen.findViewById(R.id.rv);
        // Waiting on exactly one child covers the asynchronous load and also pins the seeded
        // footprints to a single day.
        StandIn.idleUntil(() -> days.getChildCount() == 1);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.time_tag_recyclerview)).getChildCount());
        RecyclerView goods = days.getChildAt(0).findViewById(R.id.mGoodsRecyclerView);
        // The goods count is read from the nested adapter, which holds every item whether or not
        // it is laid out.
        assertEquals(2, goods.getAdapter().getItemCount());
    }
}
