/*
 * Puts FilterProductAdapter on a RecyclerView in a bare activity and checks how taps on tags
 * change the shared params map. The filters come from lenient JSON: a colour filter of type 2 with
 * three values and a size filter of type 1 with two. The map starts with size already set to s2.
 * The test expects colour picks to build up as a comma-joined list, while a size pick replaces the
 * earlier one.
 */
package com.vallevel.platform.adapter.main.productlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.category.ProductFilterBean;
import com.vallevel.platform.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The filter drawer's rows: taps on tags write the picked value ids under the filter's key. */
@RunWith(RobolectricTestRunner.class)
public class FilterProductAdapterTest {

    @Test
    public void tapsWriteCommaJoinedIdsAndSingleChoiceReplaces() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // The explicit 1080x1920 size gives the recycler a real area to lay out its rows in.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1080, 1920));
        List<ProductFilterBean> filters = GsonUtil.getInstance().fromJson("[{key:color,name:Colour,type:2,list:[{id:c1,name:Red},{id:c2,name:Blue},{id:c3,name:White}]},"
                + "{key:size,name:Size,type:1,list:[{id:s1,value:M},{id:s2,value:L}]}]", new TypeToken<List<ProductFilterBean>>() { }.getType());
        Map<String, Object> params = new HashMap<>();
        params.put("size", "s2");
        new FilterProductAdapter(filters, params).bindToRecyclerView(recycler);
        // Measuring and laying out by hand makes the recycler create its row views; without this,
        // getChildAt returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        ViewGroup colours = recycler.getChildAt(0).findViewById(R.id.tag_flow_view);
        ViewGroup sizes = recycler.getChildAt(1).findViewById(R.id.tag_flow_view);
        // Tapping White (index 2) and then Red (index 0) gives "c1,c3", so the ids follow list
        // order, not tap order.
        colours.getChildAt(2).performClick();
        colours.getChildAt(0).performClick();
        assertEquals("c1,c3", params.get("color"));
        // Size starts as s2; tapping s1 replaces it with "s1", and tapping s1 again removes the
        // key.
        sizes.getChildAt(0).performClick();
        assertEquals("s1", params.get("size"));
        sizes.getChildAt(0).performClick();
        assertFalse(params.containsKey("size"));
    }
}
