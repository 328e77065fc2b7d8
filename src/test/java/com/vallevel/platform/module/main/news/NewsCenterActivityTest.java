/*
 * Tests the news screens. The list opens a story's detail, and the detail's like count is checked
 * both right after a like and on a fresh copy of the detail screen. Paging is checked by adding
 * stories to StandIn.data() and scrolling the list to its end. No @Before method exists here, so
 * each test calls StandIn.start itself. detail is the shared helper: it builds a
 * NewsDetailActivity from an intent and waits until its count text is filled.
 */
package com.vallevel.platform.module.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News as the drawer opens it: the list, a story's detail, and a like the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class NewsCenterActivityTest {

    /**
     * The detail screen is returned only once tv_count holds text, so callers can parse it as a
     * number straight away.
     */
    private static NewsDetailActivity detail(Intent intent) {
        NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_count)).getText().length() > 0);
        return screen;
    }

    @Test
    public void likedStoryStaysLiked() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        NewsCenterActivity list = Robolectric.buildActivity(NewsCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsCenterActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_news);
        StandIn.idleUntil(() -> rows.getChildCount() > 0);
        // Tapping the first row records the detail intent. That intent is reused below to open the
        // same story a second time.
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        NewsDetailActivity story = detail(next);
        TextView count = story.findViewById(R.id.tv_count);
        int likes = Integer.parseInt(count.getText().toString());
        story.findViewById(R.id.icon_like).performClick();
        StandIn.idleUntil(() -> count.getText().toString().equals(String.valueOf(likes + 1)));
        // A new detail screen built from the same intent loads the story again. It must show the
        // raised count, and its like icon must no longer be clickable.
        NewsDetailActivity again = detail(next);
        assertEquals(String.valueOf(likes + 1), ((TextView) again.findViewById(R.id.tv_count)).getText().toString());
        assertFalse(again.findViewById(R.id.icon_like).isClickable());
    }

    /** Scrolled to its end, the list shows the next page of stories. */
    @Test
    public void scrolledListShowsTheNextPage() throws Exception {
        StandIn.start();
        // Eleven stories are added with news_id 101 to 111 and titles "Story 1" to "Story 11".
        // They go in before the list is built, so its first load already sees them.
        for (int i = 1; i <= 11; i++) {
            JsonObject story = new JsonObject();
            story.addProperty("news_id", 100 + i);
            story.addProperty("title", "Story " + i);
            story.addProperty("create_date", String.format("2026-08-%02d 10:00:00", i));
            StandIn.data().getAsJsonArray("news").add(story);
        }
        NewsCenterActivity list = Robolectric.buildActivity(NewsCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsCenterActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_news);
        StandIn.idleUntil(() -> rows.getChildCount() > 0);
        // Scrolling far past the end reaches the list's end and should bring in the next page.
        rows.scrollBy(0, 100000);
        // The adapter must come to hold 12 items. Then position 11 is scrolled into view so its
        // row is laid out before its text is looked for.
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        StandIn.idleUntil(() -> StandIn.shownText(rows, "Story 1") != null);
    }
}
