/*
 * Drives a refund-only detail screen through Robolectric. setUp starts StandIn and logs in, so
 * every navigation below runs as that user. refundDetail begins at a plain Activity, navigates
 * through NavHelper to the order's refund list, waits for the refund row and returns the Intent
 * that its detail button started. Each test builds a CommonNavActivity from that Intent. One test
 * checks the product and amount, then revokes the refund through the confirm dialog. The other
 * opens the time-line dialog and checks that it is still shown after the activity is recreated.
 */
package com.vallevel.platform.v2.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.v2.ui.common.CommonNavActivity;
import com.vallevel.platform.v2.ui.common.CommonNavLightAppBarActivity;
import com.vallevel.platform.v2.ui.refund.StateTimeLineFragment;
import com.vallevel.platform.v2.utils.NavHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An order's refunds as its detail opens them, one to its refund-only detail: products, amount, then revoking it; its time-line sheet. */
@RunWith(RobolectricTestRunner.class)
public class OnlyRefundDetailFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /** What the order O2026120100003's refund list opens for its refund R2026120200001. */
    private static Intent refundDetail() {
        // A bare, set-up Activity only acts as the caller, so the Intent that NavHelper starts can
        // be read back from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavHelper.INSTANCE.navToOrderRelatedRefundList(host, "O2026120100003");
        // getNextStartedActivity takes the Intent recorded on host out of the queue, and building
        // the list screen from it stands in for the system starting that screen.
        CommonNavLightAppBarActivity list = Robolectric.buildActivity(CommonNavLightAppBarActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The list fills in after setup, so the detail button below can only be found once the
        // refund number is among the shown texts.
        StandIn.idleUntil(() -> StandIn.texts(list.getWindow().getDecorView()).contains("R2026120200001"));
        list.findViewById(R.id.btnReturnRefundRecycleDetail).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void opensARefundShowsItAndRevokesIt() {
        CommonNavActivity screen = Robolectric.buildActivity(CommonNavActivity.class, refundDetail()).setup().get();
        View root = screen.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "Linen summer dress") != null);
        // substring(1) drops the first character of the shown text, so a text made of one prefix
        // character followed by 129.00 passes.
        assertEquals("129.00", ((android.widget.TextView) screen.findViewById(R.id.tv_refund_amount)).getText().toString().substring(1));
        screen.findViewById(R.id.btn_cancel_apply).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first only_refunds entry is read from StandIn's data while the wait polls, so it
        // sees the state written after the positive button; the wait passes once that state
        // reaches 4.
        JsonObject refund = StandIn.data().getAsJsonArray("only_refunds").get(0).getAsJsonObject();
        StandIn.idleUntil(() -> refund.get("state").getAsInt() == 4);
        // The cancel button turning GONE shows that the screen itself refreshed after the revoke,
        // not only the stored data.
        StandIn.idleUntil(() -> screen.findViewById(R.id.btn_cancel_apply).getVisibility() == View.GONE);
    }

    @Test
    public void theTimeLineSheetOutlivesARecreatedScreen() {
        ActivityController<CommonNavActivity> screen = Robolectric.buildActivity(CommonNavActivity.class, refundDetail()).setup();
        StandIn.idleUntil(() -> { // the time line loaded: its icon beside the apply time
            TextView applyTime = screen.get().findViewById(R.id.tv_apply_time);
            // Index 2 of getCompoundDrawables is the right-hand drawable; a null view means the
            // layout is not ready yet.
            return applyTime != null && applyTime.getCompoundDrawables()[2] != null;
        });
        screen.get().findViewById(R.id.tv_apply_time).performClick();
        StandIn.idleUntil(() -> timeLineSheet(screen.get()) != null && StandIn.shownText(timeLineSheet(screen.get()), "Request submitted") != null);

        screen.recreate(); // e.g. rotated
        // After recreate the controller holds a new activity instance, so screen.get() is read
        // again and the sheet is searched for in the new fragment tree.
        StandIn.idleUntil(() -> timeLineSheet(screen.get()) != null && StandIn.shownText(timeLineSheet(screen.get()), "Request submitted") != null);
    }

    /** The window of the time-line sheet over the refund page, or null. */
    private static View timeLineSheet(CommonNavActivity screen) {
        // The refund page is whichever fragment sits in R.id.content, and the sheet is searched
        // for in that page's child fragment manager rather than the activity's.
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            // The first StateTimeLineFragment found gives the decor view of its dialog's window,
            // which is the view tree the text search runs over.
            if (f instanceof StateTimeLineFragment) return ((DialogFragment) f).requireDialog().getWindow().getDecorView();
        }
        // Returning null when no sheet is found lets idleUntil keep polling.
        return null;
    }
}
