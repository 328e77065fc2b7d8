/*
 * Opens ExchangeDetailActivity through its lunch method from a plain activity, one return number
 * at a time, and checks what it shows and sends for returns in different states. Several tests
 * first rewrite that return's entry in the return_refunds data of StandIn, setting its state,
 * logistics fields or refused items, so the screen loads the case under test. setUp logs in the
 * account once. After an action, a test either waits for new text on the screen or reads the same
 * JSON back to see what was sent. Dialogs are reached through ShadowDialog or as DialogFragments
 * found by tag.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.v2.ui.returnrefund.ReturnRefundConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** A return as the after-sales list opens it: state, products and timeline; revoking it; the waybill and its photo; the trace; refused SKUs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every row
public class ExchangeDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    @Test
    public void showsAReturnAndRevokesIt() {
        // A plain host is enough, since only the intent that lunch starts from it is used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExchangeDetailActivity.lunch(host, "T2026120300001");
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        // The status text and the timeline step appear separately, so each has its own wait.
        StandIn.idleUntil(() -> StandIn.shownText(root, "待审核") != null);
        StandIn.idleUntil(() -> StandIn.shownText(root, "平台审核") != null);
        assertTrue(StandIn.texts(root).contains("申请退货1件"));

        screen.findViewById(R.id.btn_return_cancel).performClick();
        // Cancel only asks first; the revoke is sent once the dialog's confirm is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        StandIn.idleUntil(() -> StandIn.shownText(root, "已撤销") != null);
        JsonObject request = null;
        // Finds the request by its number rather than its index, so the check does not depend on
        // the list order.
        for (JsonElement r : StandIn.data().getAsJsonArray("return_refunds")) if (r.getAsJsonObject().get("return_number").getAsString().equals("T2026120300001")) request = r.getAsJsonObject();
        // State 6 is the value the data holds once the revoke has gone through, matching the
        // revoked text now shown.
        assertTrue(request.get("state").getAsInt() == 6);
    }

    @Test
    public void editsARejectedReturnAgain() {
        for (JsonElement r : StandIn.data().getAsJsonArray("return_refunds")) { // the platform rejected it
            // The changed state is the one the screen shows as rejected, and that state offers the
            // edit button pressed below.
            if (r.getAsJsonObject().get("return_number").getAsString().equals("T2026112500001")) r.getAsJsonObject().addProperty("state", 5);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExchangeDetailActivity.lunch(host, "T2026112500001");
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> StandIn.shownText(screen.getWindow().getDecorView(), "已驳回") != null);
        screen.findViewById(R.id.btn_confirm_edit).performClick();
        // Edit starts ReturnRefundConfirmActivity; seeing both item numbers there shows the
        // return's products were handed over.
        ReturnRefundConfirmActivity again = Robolectric.buildActivity(ReturnRefundConfirmActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(again.getWindow().getDecorView()).contains("P1001") && StandIn.texts(again.getWindow().getDecorView()).contains("P2001"));
    }

    @Test
    public void sendsTheWaybillOfTheGoodsSentBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExchangeDetailActivity.lunch(host, "T2026120300002");
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> StandIn.shownText(screen.getWindow().getDecorView(), "待寄回") != null);
        ((EditText) screen.findViewById(R.id.edt_logistics_number)).setText("YT1234567");
        RecyclerView photos = screen.findViewById(R.id.log_rv);
        StandIn.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the rows out
            // A single child is the add slot alone, before any photo has been picked.
            return photos.getChildCount() == 1;
        });
        photos.getChildAt(0).performClick(); // the add slot: the gallery opens
        LocalMedia media = new LocalMedia();
        // A temporary file with a few bytes serves as the picked photo; only its path goes into
        // the LocalMedia.
        File photo = File.createTempFile("waybill", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        media.setPath(photo.getPath());
        // Hands a gallery result back to the screen, routed by the intent the add slot started, as
        // if the photo had been picked.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // After the upload the adapter holds two items: the photo, then the add slot.
        StandIn.idleUntil(() -> photos.getAdapter().getItemCount() == 2); // uploaded, before the add slot
        screen.findViewById(R.id.tv_request_return_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Reads the entry at index 1 directly; the test relies on it being the return opened
        // above.
        JsonObject request = StandIn.data().getAsJsonArray("return_refunds").get(1).getAsJsonObject();
        // Polls the data until the state becomes 3, the value this submit is expected to set.
        StandIn.idleUntil(() -> request.get("state").getAsInt() == 3);
        assertEquals("YT1234567", request.get("logistics_number").getAsString());
        assertEquals("YTO Express", request.get("logistics_company").getAsString());
        String sent = request.getAsJsonArray("logistics_images").get(0).getAsJsonObject().get("voucher_img_url").getAsString();
        // The uploaded URL holds the object key after the bucket path. 14 is the length of
        // "/vallevel-oss/", so the substring starts right after it, and that key must exist among
        // the stored objects.
        assertTrue(StandIn.data().getAsJsonObject("oss_objects").has(sent.substring(sent.indexOf("/vallevel-oss/") + 14)));
        StandIn.idleUntil(() -> StandIn.shownText(screen.getWindow().getDecorView(), "待退款") != null); // reloaded, nothing left pending
    }

    @Test
    public void showsTheTraceOfTheWaybillSentBack() {
        for (JsonElement r : StandIn.data().getAsJsonArray("return_refunds")) { // a finished return, its goods sent back by courier
            if (!r.getAsJsonObject().get("return_number").getAsString().equals("T2026112500001")) continue;
            r.getAsJsonObject().addProperty("logistics_company", "YTO Express");
            r.getAsJsonObject().addProperty("logistics_number", "YT2026120500001");
            r.getAsJsonObject().addProperty("logistics_remark", "");
            r.getAsJsonObject().addProperty("state", 4);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExchangeDetailActivity.lunch(host, "T2026112500001");
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        // The trace link shows only once the logistics fields are loaded; the assert fails if the
        // tap did not land on it.
        StandIn.idleUntil(() -> StandIn.shownText(root, "查看物流") != null);
        assertTrue(StandIn.tap(root, "查看物流"));
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("expressBean") != null);
        // The trace opens as a DialogFragment tagged expressBean, and its rows live in that
        // dialog's window, not in the activity's.
        View trace = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("expressBean")).getDialog().getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(trace, "Arrived at the return warehouse") != null);
        // A second trace step is shown alongside the first.
        assertTrue(StandIn.shownText(trace, "Picked up") != null);
    }

    @Test
    public void showsWhyACheckedSkuWasRefused() {
        for (JsonElement r : StandIn.data().getAsJsonArray("return_refunds")) { // checked in the warehouse: one SKU refused
            if (!r.getAsJsonObject().get("return_number").getAsString().equals("T2026112500001")) continue;
            r.getAsJsonObject().addProperty("state", 4);
            r.getAsJsonObject().addProperty("warehouse_type", 2);
            // Marks the second item of the return as refused with one reason, which gives that row
            // a link to its reasons.
            JsonObject item = r.getAsJsonObject().getAsJsonArray("items").get(1).getAsJsonObject();
            item.addProperty("refused", 1);
            item.add("reasons", com.google.gson.JsonParser.parseString("[\"Tags removed\"]"));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExchangeDetailActivity.lunch(host, "T2026112500001");
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "查看原因") != null);
        // The refused item's line must match exactly, including the two spaces before the count.
        assertTrue(StandIn.texts(root).contains("White/XL  x1"));
        StandIn.shownText(root, "查看原因").performClick();
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("loadReasonInfo") != null);
        // The reasons open as a DialogFragment tagged loadReasonInfo and are read from its dialog
        // window.
        View reasons = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("loadReasonInfo")).getDialog().getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(reasons, "Tags removed") != null);
    }
}
