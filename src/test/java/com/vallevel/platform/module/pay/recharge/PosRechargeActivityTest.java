/*
 * Opens PosRechargeActivity directly with pay_id and pay_money extras for a charge added to the
 * third user's charges in StandIn's data in state "1". The QR image shown is read back pixel by
 * pixel and decoded with ZXing's QRCodeReader, which must yield the charge number. The screen then
 * polls the charge: it must still be open after a second in state "1", and it must finish with
 * RESULT_OK once the state becomes "2".
 */
package com.vallevel.platform.module.pay.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The POS page of a recharge: the charge's number as a QR code, polled until the POS reports it paid. */
@RunWith(RobolectricTestRunner.class)
public class PosRechargeActivityTest {

    @Test
    public void showsTheChargeAsQrAndClosesOncePaid() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        JsonObject charge = new JsonObject();
        charge.addProperty("order_number", "R20261217001");
        charge.addProperty("pay_money", "50.00");
        charge.addProperty("state", "1");
        // The third user record is read directly so its charges can be replaced with this one
        // charge.
        JsonObject carol = StandIn.data().getAsJsonArray("users").get(2).getAsJsonObject();
        carol.add("charges", new JsonArray());
        carol.getAsJsonArray("charges").add(charge);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PosRechargeActivity.class)
                .putExtra("pay_id", "R20261217001").putExtra("pay_money", "50.00");
        PosRechargeActivity pos = Robolectric.buildActivity(PosRechargeActivity.class, open).setup().get();

        // The drawable's bitmap is copied into an ARGB int array of width times height, row by
        // row.
        Bitmap qr = ((BitmapDrawable) ((ImageView) pos.findViewById(R.id.iv_pos_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // RGBLuminanceSource turns the pixels into luminance and HybridBinarizer thresholds them,
        // so the reader decodes exactly what the screen drew.
        assertEquals("R20261217001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        // A real second's sleep followed by one idle gives the poll a chance to run while the
        // charge is unpaid, so an early finish would show here.
        Thread.sleep(1000);
        StandIn.idleUntil(() -> true);
        assertFalse(pos.isFinishing());
        charge.addProperty("state", "2"); // the POS reports the charge paid
        // Once the state changes to "2", the next poll must finish the screen.
        StandIn.idleUntil(pos::isFinishing);
        // It finishes with RESULT_OK as the result for whichever screen started it.
        assertEquals(Activity.RESULT_OK, shadowOf(pos).getResultCode());
    }
}
