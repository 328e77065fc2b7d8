/*
 * Covers registration from the join page. setUp logs dave in, sets his user_state to 6, opens the
 * form through the join button and fills in the name and working group, leaving only the ID card
 * for each test to enter through submit. dave holds his record from StandIn's data, so after the
 * click a test reads what the server stored (state, register_info) straight from it.
 */
package com.vallevel.platform.module.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The join page's button opens the registration form; its details go to the server for review, then the success page shows. */
@RunWith(RobolectricTestRunner.class)
public class JoinVallevelActivityTest {

    /**
     * dave's record, id 1012, in StandIn's users array. The checks read the server's changes from
     * this object.
     */
    private JsonObject dave;
    private RegisterInfoSubmitActivity form;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("dave", "dave1234");
        // If no user has id 1012, dave stays null and the next line throws.
        for (JsonElement u : StandIn.data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals("1012")) dave = u.getAsJsonObject();
        }
        // State 6 before submitting, so acceptance shows as a change to 0 and a refusal leaves it
        // at 6.
        dave.addProperty("user_state", 6);
        JoinVallevelActivity join = Robolectric.buildActivity(JoinVallevelActivity.class).setup().get();
        join.findViewById(R.id.btnJoinUs).performClick();
        form = Robolectric.buildActivity(RegisterInfoSubmitActivity.class, shadowOf(join).getNextStartedActivity()).setup().get();
        Spinner groups = form.findViewById(R.id.spWorkingGroup);
        // The spinner fills asynchronously. Waiting for both groups means setSelection(1) picks
        // the second, whose id 2 is asserted after submit.
        StandIn.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        ((EditText) form.findViewById(R.id.edtName)).setText("Dave Li");
        groups.setSelection(1);
    }

    /**
     * Only the card number differs between tests, and it is typed last, right before the click.
     */
    private void submit(String cardId) {
        ((EditText) form.findViewById(R.id.edtCardId)).setText(cardId);
        form.findViewById(R.id.btnSubmit).performClick();
    }

    /** The success page shows the user's id as a QR code; "visit" leads to the main screen. */
    @Test
    public void submittedDetailsWaitForReviewAndShowTheSuccessPage() {
        submit("11010119900307123X");
        StandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Submission puts the account under review: user_state goes from 6 to 0.
        assertEquals(0, dave.get("user_state").getAsInt());
        assertEquals("Dave Li", dave.getAsJsonObject("register_info").get("name").getAsString());
        assertEquals(2, dave.getAsJsonObject("register_info").get("working_group_id").getAsInt());

        // The success page receives the user's id as an extra and renders it as the QR code.
        assertEquals("1012", success.getStringExtra("user_id"));
        RegisterSuccessActivity page = Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup().get();
        // A drawable on iv_image shows the QR code was generated.
        assertNotNull(((ImageView) page.findViewById(R.id.iv_image)).getDrawable());
        page.findViewById(R.id.tv_visited).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ID card is checked first: a malformed one and one already registered are refused. */
    @Test
    public void badOrTakenIdCardIsRefused() {
        // Five digits fail the format check.
        submit("12345");
        StandIn.idleUntil(() -> StandIn.lastToast().contains("请输入正确的身份证号码"));
        // Gives the first user in the data this card number, so the next submission collides with
        // it.
        JsonObject other = new JsonObject();
        other.addProperty("card_id", "110101199003071245");
        StandIn.data().getAsJsonArray("users").get(0).getAsJsonObject().add("register_info", other);
        submit("110101199003071245");
        StandIn.idleUntil(() -> StandIn.lastToast().contains("该身份证号已存在"));
        // Neither refusal changed dave's state or started a screen.
        assertEquals(6, dave.get("user_state").getAsInt());
        assertTrue(shadowOf(form).getNextStartedActivity() == null);
    }
}
