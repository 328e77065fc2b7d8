package com.vallevel.platform.v2.ui.videolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.v2.ui.live.LiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live list as the home tab opens it: live, upcoming and replay sections, more replays, subscribing, entering a live room. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    @Test
    public void listsPagesSubscribesAndOpensALiveRoom() {
        JsonArray rooms = StandIn.data().getAsJsonArray("live_rooms");
        for (int i = 1; i <= 10; i++) {
            // deepCopy matters here. Without it, addProperty would rename the object at rooms[2]
            // ten times and add that same instance again and again, so every one of those entries
            // would end up as R10.
            JsonObject replay = rooms.get(2).getAsJsonObject().deepCopy();
            replay.addProperty("live_id", "R" + i);
            rooms.add(replay);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoLiveActivity.Companion.lunch(host, "");
        VideoLiveActivity screen = Robolectric.buildActivity(VideoLiveActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.recycler);
        StandIn.idleUntil(() -> StandIn.shownText(root, "Winter coats") != null && StandIn.shownText(root, "Dress try-on") != null);
        assertEquals(15, list.getAdapter().getItemCount()); // 3 section titles, 1 live, 1 upcoming, 10 of 11 replays

        screen.onLoadMore((SmartRefreshLayout) screen.findViewById(R.id.smartRefresh));
        // The 16 is the 15 rows already shown plus the one replay that the first page left out.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 16);

        // With titles and rooms laid out as live, upcoming, then replays, position 3 is the
        // upcoming room's row and position 1 is the live one. The stored subscribers checked next
        // belong to rooms[0].
        CheckBox subscribe = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.chkSubscribe);
        subscribe.performClick();
        JsonArray subscribers = rooms.get(0).getAsJsonObject().getAsJsonArray("subscribers");
        StandIn.idleUntil(() -> subscribers.contains(new JsonPrimitive("1001")));
        assertEquals("已订阅", subscribe.getText().toString());
        // The 2 is the one subscriber stored before the click plus the new one.
        assertTrue(StandIn.texts(root).contains("2已订阅"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("L2", room.getBundleExtra("com.vallevel:navArguments").getString("com.vallevel.live:liveId"));
    }
}
