/*
 * Robolectric tests drive FeedbackListActivity after StandIn.start() and a login, building each
 * screen with setup() and pumping the main looper through StandIn.idleUntil until the expected
 * view state appears. One test follows the add button into AddFeedbackActivity, submits text,
 * relays that screen's result code back to the list and reads the new text in the first row.
 * Another taps the toolbar phone item until an AlertDialog appears and reads its message. The
 * third seeds twelve feedback records into the StandIn JSON data before logging in, then scrolls
 * to pull in the next page.
 */
package com.vallevel.platform.module.main.my.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Feedback as the tool menu opens it: an added feedback shows at the top of the reloaded list; the hotline offers the server's number. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    @Test
    public void addedFeedbackJoinsTheList() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        // The activity is built from an explicit intent and setup() runs it through create, start
        // and resume, so the first list request is already under way when the test continues.
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerFeedBackList);
        list.findViewById(R.id.btnAddFeedback).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // AddFeedbackActivity itself from that recorded intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        AddFeedbackActivity add = Robolectric.buildActivity(AddFeedbackActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.edtFeedbackContent)).setText("Sizes run small");
        add.findViewById(R.id.btnSubmitFeedback).performClick();
        // The submission answers asynchronously; the screen finishing is the sign that it went
        // through and set its result.
        StandIn.idleUntil(add::isFinishing);
        // Robolectric does not deliver results between screens on its own, so the add screen's
        // result code is handed to the list here, and the list reloads in response.
        shadowOf(list).receiveResult(next, shadowOf(add).getResultCode(), null);
        // The reload also arrives later; waiting for a laid-out child keeps getChildAt(0) below
        // from returning null.
        StandIn.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Sizes run small", ((TextView) rows.getChildAt(0).findViewById(R.id.tvFeedbackContent)).getText().toString());
    }

    @Test
    public void hotlineOffersTheServersNumber() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class)).setup().get();
        // Idling first lets the toolbar menu inflate, so the phone item's view exists under the
        // toolbar.
        shadowOf(Looper.getMainLooper()).idle();
        View call = list.findViewById(R.id.toolbar).findViewById(R.id.menuFeedBackPhoneCall);
        StandIn.idleUntil(() -> {
            call.performClick(); // the number arrives with the server's contacts
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        // android.R.id.message is the TextView that holds an AlertDialog's message text.
        TextView number = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("4000000000", number.getText().toString());
    }

    /** Scrolled to its end, the list shows the next page of feedbacks. */
    @Test
    public void scrolledListShowsTheNextPage() throws Exception {
        StandIn.start();
        JsonArray feedbacks = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", "Note " + i);
            feedback.addProperty("create_time", String.format("2026-08-%02d 10:00:00", i));
            feedbacks.add(feedback);
        }
        // The records go into the third entry of users, which the test expects to be the account
        // it logs in as next; seeding has to happen before logIn and before the list first loads.
        StandIn.data().getAsJsonArray("users").get(2).getAsJsonObject().add("feedbacks", feedbacks);
        StandIn.logIn("carol", "carol123");
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerFeedBackList);
        StandIn.idleUntil(() -> rows.getChildCount() > 0);
        // Scrolling far past the end of the first page triggers the list's load of the next page;
        // the wait below then expects all twelve records in the adapter.
        rows.scrollBy(0, 100000);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 12);
        // create_time rises with i, so Note 1 is the oldest of the twelve; the test expects it to
        // show once the last position, 11, is scrolled into view.
        rows.scrollToPosition(11);
        StandIn.idleUntil(() -> StandIn.shownText(rows, "Note 1") != null);
    }
}
