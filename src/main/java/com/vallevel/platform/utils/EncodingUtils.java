package com.vallevel.platform.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** QR codes drawn as bitmaps. */
public class EncodingUtils {

    /** A black-on-white QR code of the content, width by height pixels; null when it can't be encoded. */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A QR code of the content with the logo, when given, drawn at a fifth of its size in the middle. */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        Bitmap qr = createQRCodeBitmap(content, width, height);
        if (qr == null || logo == null) return qr;
        Bitmap out = qr.copy(Bitmap.Config.ARGB_8888, true);
        int w = width / 5, h = height / 5;
        new Canvas(out).drawBitmap(Bitmap.createScaledBitmap(logo, w, h, true), (width - w) / 2f, (height - h) / 2f, null);
        return out;
    }
}
