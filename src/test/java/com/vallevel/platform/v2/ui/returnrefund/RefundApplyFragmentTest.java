/*
 * Walks one after-sales request from end to end, handing Intents by hand between activities built
 * by Robolectric. The path runs through the order detail, the apply screen, the SKU dialog, the
 * confirm screen with its refund amount dialog, the success page and the request's detail. Each
 * step waits on a shown text or a started Intent before acting, because every screen loads after
 * setup. The order fixture limits how many units can still be chosen, and the count check relies
 * on that limit. Finally the new return_refunds entry is checked for the remark, a count of one
 * and a number starting with T.
 */
package com.vallevel.platform.v2.ui.returnrefund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.my.exchangeproduct.ExchangeDetailActivity;
import com.vallevel.platform.module.main.my.order.OrderDetailActivity;
import com.vallevel.platform.v2.ui.common.CommonNavLightAppBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** After-sales of a sent order as its detail opens it: pick the SKU left, confirm with a remark and a lower refund, submit; the return's detail shows that refund. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every row
public class RefundApplyFragmentTest {

    private static final String ORDER = "O2026120100004"; // 3 x P2001-WHT-L, 2 of them in a live request

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /**
     * Returns the first child DialogFragment, under any top-level fragment, whose dialog exists;
     * one that has no dialog yet is passed over so the poll keeps going.
     */
    private static DialogFragment skuDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof DialogFragment && ((DialogFragment) c).getDialog() != null) return (DialogFragment) c;
        }
        return null;
    }

    @Test
    public void appliesConfirmsAndSubmitsAReturn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // lunch only records a start on host, and the detail is then built from that Intent.
        OrderDetailActivity.lunch(host, ORDER);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> detail.findViewById(R.id.btn_after_sale_apply).isShown()); // once the detail says the order can still be returned
        detail.findViewById(R.id.btn_after_sale_apply).performClick();
        CommonNavLightAppBarActivity apply = Robolectric.buildActivity(CommonNavLightAppBarActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View root = apply.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "P2001") != null);
        root.findViewById(R.id.btn_apply).performClick();
        // The dialog's window has its own decor view, so the size label is searched for there and
        // not under root.
        StandIn.idleUntil(() -> skuDialog(apply) != null && StandIn.shownText(skuDialog(apply).getDialog().getWindow().getDecorView(), "L") != null);
        Dialog dialog = skuDialog(apply).getDialog();
        // The increase button is looked up on the dialog, whose view tree is separate from the
        // activity's.
        View add = dialog.findViewById(R.id.btnIncrease);
        add.performClick();
        add.performClick(); // only one is left
        dialog.findViewById(R.id.btnReturnConfirm).performClick();
        // The screen's product count reading 1 confirms that the dialog's selection was applied
        // and held at the one unit remaining.
        StandIn.idleUntil(() -> "1".contentEquals(((android.widget.TextView) root.findViewById(R.id.tvReturnProductCount)).getText()));
        root.findViewById(R.id.btnReturnNext).performClick();
        // peek leaves the Intent in the queue, so getNextStartedActivity below can still take it.
        StandIn.idleUntil(() -> shadowOf(apply).peekNextStartedActivity() != null);

        Intent next = shadowOf(apply).getNextStartedActivity();
        ReturnRefundConfirmActivity confirm = Robolectric.buildActivity(ReturnRefundConfirmActivity.class, next).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(confirm.getWindow().getDecorView()).contains("P2001"));
        ((android.widget.EditText) confirm.findViewById(R.id.edtMark)).setText("Too large");
        confirm.findViewById(R.id.btn_edit_refund_amount).performClick();
        // Idling lets the amount dialog show, so getLatestDialog returns it rather than an earlier
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_amount)).setText("50");
        // Confirming with 50 sets the refund below the item's price, and the detail check below
        // looks for that amount.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        confirm.findViewById(R.id.btnReturnConfirm).performClick();
        StandIn.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent success = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ReturnSuccessActivity.class.getName(), success.getComponent().getClassName());
        ReturnSuccessActivity done = Robolectric.buildActivity(ReturnSuccessActivity.class, success).setup().get();
        // The success page's detail button leads to ExchangeDetailActivity, where the saved
        // request is shown.
        done.findViewById(R.id.btnReturnDetail).performClick();
        ExchangeDetailActivity shown = Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(shown.getWindow().getDecorView()).contains("50.00")); // not the 89.00 of the full price
        JsonObject made = null;
        // If several entries carry this order number, the last one in the array is the one kept.
        for (JsonElement r : StandIn.data().getAsJsonArray("return_refunds")) if (r.getAsJsonObject().get("order_number").getAsString().equals(ORDER)) made = r.getAsJsonObject();
        assertEquals("Too large", made.get("return_remark").getAsString());
        // The count of the first item checks that exactly one unit was sent.
        assertEquals(1, made.getAsJsonArray("items").get(0).getAsJsonObject().get("count").getAsInt());
        assertTrue(made.get("return_number").getAsString().startsWith("T"));
    }
}
