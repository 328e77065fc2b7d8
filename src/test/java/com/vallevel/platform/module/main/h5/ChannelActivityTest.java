/*
 * Opens a channel group through ChannelActivity.lunchGroup and checks the screen against what
 * StandIn serves. There must be two pages, tabs Sale and New in, the title Picks, and the second
 * page selected with a black title. The test then takes the second page's WebView and checks its
 * loaded URL. It calls platChannel with page_id 1 on that page's AndroidAPI bridge, which must
 * move the pager to the first page and turn the title white. page fetches a page's WebView through
 * the pager adapter.
 */
package com.vallevel.platform.module.main.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.utils.PlatH5AndroidJs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A channel group: one tab and web page per entry of getChannelGroupInfo, the header themed by the shown page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class ChannelActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * instantiateItem returns the fragment for the index, so its WebView can be reached without a
     * swipe. requireView throws if that fragment has no view yet.
     */
    private static WebView page(ChannelActivity activity, int index) {
        Fragment f = (Fragment) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()
                .instantiateItem(activity.findViewById(R.id.viewpager), index);
        return f.requireView().findViewById(R.id.webView);
    }

    @Test
    public void groupShowsOneTabPerPageOpensTheNavPageAndThePageSwitchesTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // Launched from the application context with 7, 2 and an empty string. The intent it
        // starts is captured to build the activity.
        ChannelActivity.lunchGroup(app, "7", "2", "");
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The tab labels are waited on separately, since the page count alone does not show that
        // the tabs are labelled yet.
        StandIn.idleUntil(() -> pager.getAdapter().getCount() == 2);
        StandIn.idleUntil(() -> StandIn.texts(activity.findViewById(R.id.tab_layout)).contains("Sale"));
        assertTrue(StandIn.texts(activity.findViewById(R.id.tab_layout)).contains("New in"));
        assertEquals("Picks", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The group must open on index 1, not on the first page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(app, R.color.black), ((TextView) activity.findViewById(R.id.tv_title)).getCurrentTextColor());

        WebView sale = page(activity, 1);
        assertTrue(shadowOf(sale).getLastLoadedUrl().startsWith("https://h5.example/channel/72"));
        PlatH5AndroidJs bridge = (PlatH5AndroidJs) shadowOf(sale).getJavascriptInterface("AndroidAPI");
        assertNotNull(bridge);
        // After this call the pager must settle on index 0. The title colour then changes from
        // black to white, following the page now shown.
        bridge.platChannel("{\"page_id\":\"1\"}");
        StandIn.idleUntil(() -> pager.getCurrentItem() == 0);
        assertEquals(ContextCompat.getColor(app, R.color.white), ((TextView) activity.findViewById(R.id.tv_title)).getCurrentTextColor());
    }
}
