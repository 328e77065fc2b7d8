/*
 * Opens the new-products screen the way a native link does and checks its top products, its tabs
 * and the product rows of each tab. openNewProducts logs in, calls TkNavHelper.navToNativePage
 * from a plain Activity with a businessType of 32, and then builds whichever activity class the
 * started intent names. pages() walks from each NewProductFragment in that activity to the
 * NewActivityPagerFragment children it holds, one per tab. Tests wait on the size of that list
 * before looking inside the tabs. The tall screen qualifier gives the rows room to be laid out and
 * shown.
 */
package com.vallevel.platform.module.main.home.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.TkNavHelper;
import com.vallevel.platform.module.main.home.view.VideoSingleActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The social "new activity" page: top products, one tab per menu time, each tab's products and their taps (a video row opens its video, served by the stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class NewProductFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Recomputed on every call and returned in the order the child fragment managers list them, so
     * after a refresh it yields the new page instances.
     */
    private static List<NewActivityPagerFragment> pages(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewProductFragment)
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof NewActivityPagerFragment).map(f -> (NewActivityPagerFragment) f).collect(Collectors.toList());
    }

    /** Alice opens the new-products page through its native link, as a home link does. */
    private static FragmentActivity openNewProducts() {
        StandIn.logIn("alice", "alice123");
        Activity caller = Robolectric.setupActivity(Activity.class);
        TkNavHelper.navToNativePage(caller, "{\"businessType\":32}");
        // The intent is first only peeked at so its class can be resolved. It is then consumed by
        // getNextStartedActivity and used to build that activity.
        return (FragmentActivity) Robolectric.buildActivity(classOf(shadowOf(caller).peekNextStartedActivity()), shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void topProductsTabsPerMenuTimeAndEachTabsProducts() throws Exception {
        FragmentActivity screen = openNewProducts();
        View top = screen.findViewById(R.id.topProductView);
        // Top products are recognised by their shown prices; isShown() is false while the view or
        // any parent is hidden.
        StandIn.idleUntil(() -> top.isShown() && StandIn.texts(top).contains("¥89.00") && StandIn.texts(top).contains("¥119.00"));
        // The screen makes one page per menu time, and two are expected before the tab labels are
        // read.
        StandIn.idleUntil(() -> pages(screen).size() == 2);
        View tabs = screen.findViewById(R.id.new_activity_slider_view);
        // The tab text is also the assertion message, so a failure reports what the tabs actually
        // showed.
        assertTrue(StandIn.texts(tabs), StandIn.texts(tabs).contains("2026-12-16") && StandIn.texts(tabs).contains("2026-12-17"));

        View first = pages(screen).get(0).requireView();
        StandIn.idleUntil(() -> StandIn.texts(first).contains("Linen summer dress"));
        // The first tab lists only its own products, so a product missing from its list must not
        // appear on its page.
        assertFalse(StandIn.texts(first).contains("Oxford shirt"));
        View row = StandIn.shownText(first, "Linen summer dress");
        while (row.findViewById(R.id.tv_go_detail) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_go_detail).performClick();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Share opens a child fragment tagged index inside the page rather than starting an
        // activity.
        row.findViewById(R.id.tv_share_product).performClick();
        Fragment page = pages(screen).get(0);
        StandIn.idleUntil(() -> page.getChildFragmentManager().findFragmentByTag("index") != null);
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("index"));

        // The video thumbnail sits on the first tab's page and must be visible before it is
        // tapped.
        View video = first.findViewById(R.id.iv_socail_video_thumb);
        assertTrue(video.isShown());
        video.performClick();
        android.content.Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoSingleActivity.class.getName(), play.getComponent().getClassName());
        // Fetching the started intent's video_url and getting status 200 shows that the URL points
        // at a file that is really served.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(play.getStringExtra("video_url")).openConnection()).getResponseCode());
    }

    /** Pulling the page down reloads the menu: each tab gets a new page, and the first tab again shows its products. */
    @Test
    public void pullToRefreshShowsEachTabsProductsAgain() throws Exception {
        FragmentActivity screen = openNewProducts();
        StandIn.idleUntil(() -> pages(screen).size() == 2);
        List<NewActivityPagerFragment> before = pages(screen);

        ((SmartRefreshLayout) screen.findViewById(R.id.smartRefresh)).autoRefresh();
        // Waits until neither earlier page instance is left, so the checks below read freshly
        // built pages and not ones kept from before the refresh.
        StandIn.idleUntil(() -> pages(screen).size() == 2 && !pages(screen).contains(before.get(0)) && !pages(screen).contains(before.get(1)));
        StandIn.idleUntil(() -> pages(screen).get(0).getView() != null && StandIn.texts(pages(screen).get(0).getView()).contains("Linen summer dress"));
        assertFalse(StandIn.texts(pages(screen).get(0).getView()).contains("Oxford shirt"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(android.content.Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
