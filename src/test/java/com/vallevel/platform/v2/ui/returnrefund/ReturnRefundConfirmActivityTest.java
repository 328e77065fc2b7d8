/*
 * Drives ReturnRefundConfirmActivity directly, building a ReturnProductBean from lenient JSON with
 * Gson and opening the screen through its Companion's lunch. One test picks a proof photo by
 * feeding a PictureSelector result back to the gallery request, submits, and checks the saved
 * request against the object data StandIn stored. Two tests switch the default Locale to Germany
 * and restore it in finally, then check the refund amount sent for the dress order: once left
 * unchanged, once after typing too large an amount. openDressReturn, amountDialog and submit are
 * shared by the locale tests.
 */
package com.vallevel.platform.v2.ui.returnrefund;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;

/** Confirming a return with a proof photo: picked in the gallery, uploaded with the storage token, sent with the request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every row
public class ReturnRefundConfirmActivityTest {

    private static final String ORDER = "O2026120100004"; // 3 x P2001-WHT-L, 2 of them in a live request
    private static final String DRESS_ORDER = "O2026120100001"; // 2 x P1001-RED-M at 129.00, none asked back yet

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    @Test
    public void uploadsAProofPhotoAndSubmitsItWithTheReturn() throws Exception {
        // Gson's fromJson on a String parses leniently, so the unquoted keys and values are
        // accepted; selectedCount 1 marks one L shirt as chosen.
        ReturnProductBean picked = new Gson().fromJson("{warehouse_type:1,product_itemnumber:P2001,product_name:Shirt,product_img_url:'',color_list:[{product_color:White,"
                + "sku_list:[{product_sku:P2001-WHT-L,product_color:White,product_size:L,product_specs:L,selectedCount:1}]}]}", ReturnProductBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReturnRefundConfirmActivity.Companion.lunch(host, ORDER, Collections.singletonList(picked)); // as the apply screen's next does
        Parcel parcel = Parcel.obtain(); // across processes, as the system hands it on
        shadowOf(host).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Rebuilding the Intent from the parcel makes the bean list pass through its parcelled
        // form, so the screen reads what survives that round trip rather than the original
        // objects.
        ReturnRefundConfirmActivity confirm = Robolectric.buildActivity(ReturnRefundConfirmActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        View root = confirm.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.texts(root).contains("P2001"));

        // Tapping the + slot starts the gallery for a result, and that request is taken so a
        // result can be sent back to it.
        assertTrue(StandIn.tap(root, "+"));
        ShadowActivity.IntentForResult gallery = shadowOf(confirm).getNextStartedActivityForResult();
        File photo = File.createTempFile("proof", ".jpg");
        // These bytes carry no meaning; the test only compares them after the upload round trip.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // receiveResult delivers the data to the activity's result handling as if the gallery had
        // returned one LocalMedia that points at the temp file.
        shadowOf(confirm).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        RecyclerView images = root.findViewById(R.id.recyclerImg);
        StandIn.idleUntil(() -> images.getAdapter().getItemCount() == 2); // the photo, then the add slot

        confirm.findViewById(R.id.btnReturnConfirm).performClick();
        StandIn.idleUntil(() -> { // the success page, once the stand-in has the request
            // Every started Intent is drained until the success page appears, because other
            // Intents may be started before it.
            for (Intent next; (next = shadowOf(confirm).getNextStartedActivity()) != null; )
                if (next.getComponent() != null && next.getComponent().getClassName().equals(ReturnSuccessActivity.class.getName())) return true;
            return false;
        });
        JsonObject made = null;
        for (JsonElement r : StandIn.data().getAsJsonArray("return_refunds")) if (r.getAsJsonObject().get("order_number").getAsString().equals(ORDER)) made = r.getAsJsonObject();
        String url = made.getAsJsonArray("images").get(0).getAsJsonObject().get("voucher_img_url").getAsString();
        // The object key is everything after /vallevel-oss/ in the URL, and it indexes
        // oss_objects, whose data field holds Base64.
        String key = url.substring(url.indexOf("/vallevel-oss/") + "/vallevel-oss/".length());
        // Decoding the stored Base64 has to give back exactly the bytes written to the photo file.
        assertArrayEquals(bytes, Base64.getDecoder().decode(StandIn.data().getAsJsonObject("oss_objects").getAsJsonObject(key).get("data").getAsString()));
        assertEquals("P2001", made.getAsJsonArray("images").get(0).getAsJsonObject().get("product_itemnumber").getAsString());
    }

    @Test
    public void sendsTheRefundAmountWithADotOnACommaLocale() throws Exception {
        // The default Locale is saved and then restored in finally, so later tests keep it even
        // when an assert fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a device that writes 129,00
        try {
            ReturnRefundConfirmActivity confirm = openDressReturn();
            // The untouched amount has to be sent as 129.00 with a dot, even though the locale
            // writes it with a comma.
            assertEquals("129.00", submit(confirm));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void capsATypedRefundAmountOnACommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ReturnRefundConfirmActivity confirm = openDressReturn();
            confirm.getWindow().getDecorView().findViewById(R.id.btn_edit_refund_amount).performClick();
            // The amount dialog belongs to a fragment, and the wait ends once that fragment's
            // dialog is showing.
            StandIn.idleUntil(() -> amountDialog(confirm) != null);
            Dialog dialog = amountDialog(confirm);
            ((EditText) dialog.findViewById(R.id.edit_amount)).setText("200"); // more than the 129.00 paid: capped
            dialog.findViewById(R.id.btn_positive).performClick();
            // Waiting for the dialog to close ensures the typed amount has been applied before
            // submitting.
            StandIn.idleUntil(() -> amountDialog(confirm) == null);
            // The sent value has to be the cap of 129.00, still written with a dot under the comma
            // locale.
            assertEquals("129.00", submit(confirm));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The confirm screen for one of the dress order's red M dresses, as the apply screen's next opens it. */
    private static ReturnRefundConfirmActivity openDressReturn() {
        // Unlike the shirt bean, this one carries product_unit_price 129.00 as a string.
        ReturnProductBean picked = new Gson().fromJson("{warehouse_type:1,product_itemnumber:P1001,product_name:Dress,product_img_url:'',color_list:[{product_color:Red,"
                + "sku_list:[{product_sku:P1001-RED-M,product_color:Red,product_size:M,product_specs:M,selectedCount:1,product_unit_price:'129.00'}]}]}", ReturnProductBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReturnRefundConfirmActivity.Companion.lunch(host, DRESS_ORDER, Collections.singletonList(picked));
        ReturnRefundConfirmActivity confirm = Robolectric.buildActivity(ReturnRefundConfirmActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(confirm.getWindow().getDecorView()).contains("P1001"));
        return confirm;
    }

    /** The shown refund amount dialog, or null. */
    private static Dialog amountDialog(ReturnRefundConfirmActivity confirm) {
        for (Fragment f : confirm.getSupportFragmentManager().getFragments()) {
            // A fragment counts only when its dialog exists and is showing, so a dismissed
            // fragment still held by the manager yields null.
            if (f instanceof RefundSetAmountFragment && ((RefundSetAmountFragment) f).getDialog() != null && ((RefundSetAmountFragment) f).getDialog().isShowing()) return ((RefundSetAmountFragment) f).getDialog();
        }
        return null;
    }

    /** Submits the return and gives the refund amount of P1001 that the stand-in received. */
    private static String submit(ReturnRefundConfirmActivity confirm) {
        confirm.findViewById(R.id.btnReturnConfirm).performClick();
        StandIn.idleUntil(() -> {
            for (Intent next; (next = shadowOf(confirm).getNextStartedActivity()) != null; )
                if (next.getComponent() != null && next.getComponent().getClassName().equals(ReturnSuccessActivity.class.getName())) return true;
            return false;
        });
        // If several entries carry the dress order, the last one in the array is read.
        JsonObject made = null;
        for (JsonElement r : StandIn.data().getAsJsonArray("return_refunds")) if (r.getAsJsonObject().get("order_number").getAsString().equals(DRESS_ORDER)) made = r.getAsJsonObject();
        // amounts maps item numbers to the received amount, which is returned as text so the
        // caller can check the exact decimal separator.
        return made.getAsJsonObject("amounts").get("P1001").getAsString();
    }
}
