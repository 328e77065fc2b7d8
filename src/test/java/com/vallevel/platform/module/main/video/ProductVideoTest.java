/*
 * Opens the product video page through NavHelper.navToVideoPage with an empty argument into
 * UnContentActivity; setUp waits until the first video's title is shown. The tests check the
 * category tab and grid, then follow a tap into HomeVideoDetailActivity. There the view count and
 * the collect toggle are read back from StandIn's data for user 1001. The last test checks that a
 * video whose play_count is an empty string still opens.
 */
package com.vallevel.platform.module.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.video.view.HomeVideoDetailActivity;
import com.vallevel.platform.v2.ui.statisticsundelivered.UnContentActivity;
import com.vallevel.platform.v2.utils.NavHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Product videos as a link opens them: category tabs over a grid of videos; a video's detail counts the view and collects its product. */
@RunWith(RobolectricTestRunner.class)
public class ProductVideoTest {

    /**
     * The video page and its decor view, built in setUp and shared by the tests.
     */
    private UnContentActivity page;
    private View root;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavHelper.INSTANCE.navToVideoPage(host, "");
        page = Robolectric.buildActivity(UnContentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        root = page.getWindow().getDecorView();
        // Grid content arrives after loading, so setUp waits for the first video's title before
        // any test runs.
        StandIn.idleUntil(() -> StandIn.shownText(root, "Linen summer dress") != null);
    }

    @Test
    public void tabsAndGridShowTheVideos() {
        assertTrue(StandIn.texts(root).contains("全部"));
        assertTrue(StandIn.shownText(root, "Oxford shirt") != null);
    }

    @Test
    public void detailCountsTheViewAndCollects() throws InterruptedException {
        JsonObject video = StandIn.data().getAsJsonArray("product_videos").get(0).getAsJsonObject();
        shadowOf(page.getApplication()).checkActivities(true); // an undeclared screen throws, as on a device
        StandIn.tap(root, "Linen summer dress");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        HomeVideoDetailActivity detail = Robolectric.buildActivity(HomeVideoDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        // Opening the detail must report the view to the server, raising the first video's
        // play_count to 16; the collect label must also be showing before it is tapped.
        StandIn.idleUntil(() -> video.get("play_count").getAsInt() == 16 && StandIn.shownText(screen, "收藏") != null);

        StandIn.tap(screen, "收藏");
        // Collecting stores product id P1001 in the user's collects; JsonArray.contains compares
        // by equality, so this new primitive matches the stored one.
        JsonPrimitive item = new JsonPrimitive("P1001");
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("collects") && StandIn.server.user("1001").getAsJsonArray("collects").contains(item));
        // The label switches once the collect has been applied, and the second tap targets that
        // new label.
        StandIn.idleUntil(() -> StandIn.shownText(screen, "已收藏") != null);
        Thread.sleep(1100); // a second tap within a second is taken as a shake
        StandIn.tap(screen, "已收藏");
        // Tapping the collected label removes the product from collects again.
        StandIn.idleUntil(() -> !StandIn.server.user("1001").getAsJsonArray("collects").contains(item));
    }

    @Test
    public void aVideoWithAnEmptyPlayCountStillOpens() {
        JsonObject video = StandIn.data().getAsJsonArray("product_videos").get(1).getAsJsonObject();
        JsonElement count = video.get("play_count");
        // The second video's play_count becomes an empty string; the original value is kept so
        // finally puts it back in the shared data.
        video.addProperty("play_count", "");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NavHelper.INSTANCE.navToVideoPage(host, "");
            // A fresh page is built so the grid loads the changed count rather than what setUp's
            // page already loaded.
            UnContentActivity videos = Robolectric.buildActivity(UnContentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            View grid = videos.getWindow().getDecorView();
            StandIn.idleUntil(() -> StandIn.shownText(grid, "Oxford shirt") != null);
            StandIn.tap(grid, "Oxford shirt");
            Intent intent = shadowOf(videos).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(HomeVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        } finally {
            video.add("play_count", count);
        }
    }
}
