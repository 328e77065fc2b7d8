/*
 * Robolectric tests for MessageActivity after StandIn.start() and a login. The open helper builds
 * the screen from a plain intent and waits for two rows, so it serves users who have exactly two
 * messages. One test reads the bold first title, taps it and checks that it turns to the default
 * typeface, both in place and in a newly opened screen. The other seeds one unread message for a
 * user, follows the home header dot into the message screen, reads the message, refreshes the home
 * fragment and waits for the dot to go.
 */
package com.vallevel.platform.module.main.my.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.home.HomeMainFragment;
import com.vallevel.platform.module.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre as the home header opens it: newest first, unread in bold until opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static RecyclerView open() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv);
        // Exactly two rows means the load has finished; a user with a different message count
        // would make this wait never succeed.
        StandIn.idleUntil(() -> rows.getChildCount() == 2);
        return rows;
    }

    @Test
    public void openedMessageStaysRead() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        RecyclerView rows = open();
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_message_title);
        assertEquals("Order shipped", title.getText().toString());
        // Title typeface is how read state is shown: DEFAULT_BOLD while unread.
        assertEquals(Typeface.DEFAULT_BOLD, title.getTypeface());
        rows.getChildAt(0).performClick();
        // The tap both opens the message and marks it read; the row is redrawn with
        // Typeface.DEFAULT once that is saved.
        StandIn.idleUntil(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.tv_message_title)).getTypeface() == Typeface.DEFAULT);
        // A second screen reloads the list from the data, so the read state must have been stored,
        // not only drawn.
        assertEquals(Typeface.DEFAULT, ((TextView) open().getChildAt(0).findViewById(R.id.tv_message_title)).getTypeface());
    }

    /** The home header's message dot follows the unread count: shown for an unread message, gone after it is read and home refreshes. */
    @Test
    public void homeDotFollowsTheUnreadCount() throws Exception {
        StandIn.start();
        JsonObject message = new JsonObject();
        message.addProperty("message_id", 31);
        message.addProperty("title", "Coupon");
        message.addProperty("content", "A coupon for you");
        message.addProperty("create_date", "2026-12-03 10:00:00");
        // state 1 is the value the test treats as unread; the wait after the tap expects it to
        // change.
        message.addProperty("state", 1);
        JsonArray messages = new JsonArray();
        messages.add(message);
        // The message list is set on the fourth user entry, which the test expects to be the
        // account it logs in as next.
        StandIn.data().getAsJsonArray("users").get(3).getAsJsonObject().add("messages", messages);
        StandIn.logIn("dave", "dave1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.homeMsgCount);
        // The dot turns visible once the home header has loaded the unread count.
        StandIn.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        while (shadowOf(main).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        main.findViewById(R.id.llMessageView).performClick();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv);
        StandIn.idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The read mark is checked on the same JsonObject that was seeded, which the data holds by
        // reference.
        StandIn.idleUntil(() -> message.get("state").getAsInt() != 1);
        // The home fragment is not told of the read message on its own, so its refresh is called
        // directly to reload the unread count.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) ((HomeMainFragment) f).onRefresh(true);
        }
        StandIn.idleUntil(() -> dot.getVisibility() == View.GONE);
    }
}
