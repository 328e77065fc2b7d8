/*
 * Opens UserStateActivity for an account in each review state and follows its button. alice is
 * used as approved, while dave is set to state 0 or 3 in StandIn's data before the screen is
 * built. The screen picks up the state as it loads, so each test edits the data first and then
 * waits for the matching title. The approved case listens on RxBus for the LoginEvent its dialog
 * sends, and the rejected case follows resubmission back to the stored record.
 */
package com.vallevel.platform.module.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.vallevel.library.base.LoginEvent;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.utils.rx.RxBus;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The review page: pending (call the hotline), approved (log in again), rejected (reason, resubmit the details). */
@RunWith(RobolectricTestRunner.class)
public class UserStateActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void approvedAccountIsAskedToLogInAgain() {
        StandIn.logIn("alice", "alice123"); // waits for the login itself: an earlier test may have left another user in

        UserStateActivity screen = Robolectric.buildActivity(UserStateActivity.class).setup().get();
        // Waits for the dialog the approved state shows before reading the title and clicking the
        // dialog's confirm button.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(StandIn.shownText(screen.findViewById(R.id.tvStateTitle), "审核通过"));
        // Attached before the click so the event that click posts is recorded.
        TestObserver<LoginEvent> events = RxBus.getIntanceBus().toObservable(LoginEvent.class).test();
        StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        StandIn.idleUntil(() -> events.valueCount() > 0);
        assertEquals(0, events.values().get(0).getErrorCode());
    }

    /** dave logged in, his review state set in the stand-in's data. */
    private static JsonObject dave(int state) {
        // Logs in first, so the state set below is on the record of the user the screen will load.
        StandIn.logIn("dave", "dave1234");
        for (JsonElement u : StandIn.data().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("id").getAsString().equals("1012")) {
                user.addProperty("user_state", state);
                return user;
            }
        }
        // null when no user has id 1012. The rejected test would then throw on its first edit.
        return null;
    }

    @Test
    public void pendingAccountCallsTheHotline() {
        dave(0);
        // ACTION_CALL needs CALL_PHONE, and granting it lets the button start the call directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        UserStateActivity screen = Robolectric.buildActivity(UserStateActivity.class).setup().get();
        StandIn.idleUntil(() -> StandIn.shownText(screen.findViewById(R.id.tvStateTitle), "审核中") != null);
        screen.findViewById(R.id.btnSubmit).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void rejectedAccountShowsTheReasonAndResubmits() {
        // State 3 means rejected. The reason and the previous details go onto the same record
        // before the screen loads.
        JsonObject user = dave(3);
        user.addProperty("rejected_reason", "ID photo unreadable");
        JsonObject info = new JsonObject();
        info.addProperty("name", "Dave Li");
        info.addProperty("card_id", "");
        info.addProperty("working_group_id", 2);
        user.add("register_info", info);
        UserStateActivity screen = Robolectric.buildActivity(UserStateActivity.class).setup().get();
        StandIn.idleUntil(() -> StandIn.shownText(screen.findViewById(R.id.tvStateMsg), "ID photo unreadable") != null);
        assertNotNull(StandIn.shownText(screen.findViewById(R.id.tvStateTitle), "审核未通过"));
        screen.findViewById(R.id.btnSubmit).performClick();
        RegisterInfoSubmitActivity form = Robolectric.buildActivity(RegisterInfoSubmitActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText name = form.findViewById(R.id.edtName);
        // The form is prefilled from register_info. Waiting for the old name ensures that load has
        // finished before it is edited.
        StandIn.idleUntil(() -> name.getText().toString().equals("Dave Li"));
        name.setText("Dave Lee");
        form.findViewById(R.id.btnSubmit).performClick();
        // Resubmitting puts dave back under review, with state 0.
        StandIn.idleUntil(() -> user.get("user_state").getAsInt() == 0);
        assertEquals("Dave Lee", user.getAsJsonObject("register_info").get("name").getAsString());
        // The working group stays as prefilled, 2.
        assertEquals(2, user.getAsJsonObject("register_info").get("working_group_id").getAsInt());
    }
}
