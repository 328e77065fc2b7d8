/*
 * Runs the scan loop between the camera and CaptureActivity. The constructor sets the reader's
 * formats from the mode bits, starts a decode thread and asks the camera for one frame, which is
 * delivered to that thread. decode rotates and crops the frame and posts DECODED or FAILED back to
 * this main-thread handler. handleMessage then either hands the result to the activity or asks for
 * the next frame, so only one frame is in flight at a time and the loop stops after the first
 * read. quitSynchronously closes the camera and stops the thread.
 */
package com.vallevel.platform.module.main.category.capture.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.vallevel.platform.module.main.category.capture.CaptureActivity;
import com.vallevel.platform.module.main.category.capture.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Decodes preview frames inside the activity's crop rect on a thread of its own until one holds a
 * code, then gives it to CaptureActivity.handleDecode. Mode bits: 256 bar codes, 512 QR codes.
 */
public class CaptureActivityHandler extends Handler {
    /**
     * DECODE is handled on the decode thread; DECODED and FAILED come back here.
     */
    private static final int DECODE = 1, DECODED = 2, FAILED = 3;
    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Used by the constructor before the thread starts, then only by decode on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // For example, mode 768 (256 | 512) enables both groups, while mode 256 enables only the
        // eight linear formats.
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & 256) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
        }
        if ((decodeMode & 512) != 0) formats.add(BarcodeFormat.QR_CODE);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), msg -> {
            decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            return true;
        });
        cameraManager.startPreview();
        // Primes the loop with its first frame.
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    /** The frame comes landscape; it is turned upright before the crop rect is read. */
    private void decode(byte[] data, int width, int height) {
        // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y) goes to row x,
        // column height-1-y of an image that is height wide and width tall. With width 4 and
        // height 3, pixel (0,0) lands at index 2. Only width*height bytes are written; the rest of
        // the array stays zero.
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) rotated[x * height + height - y - 1] = data[x + y * width];
        }
        // The crop rect is read in the rotated image's coordinates; null means the whole image.
        Rect rect = activity.getCropRect();
        Result result = null;
        try {
            // A crop rect that does not fit inside the image makes this constructor throw
            // IllegalArgumentException, which is caught below and counts as a failed frame.
            PlanarYUVLuminanceSource source = rect == null
                    ? new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false)
                    : new PlanarYUVLuminanceSource(rotated, height, width, rect.left, rect.top, rect.width(), rect.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
        } finally {
            // The reader is reset after every attempt, whether or not a code was found.
            reader.reset();
        }
        // Posted to this handler, so the activity receives the result on the main thread.
        if (result != null) obtainMessage(DECODED, result).sendToTarget();
        else obtainMessage(FAILED).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODED) {
            activity.handleDecode((Result) message.obj, new Bundle());
        } else if (message.what == FAILED) {
            // A failed frame asks for another, which keeps the loop running.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quitSynchronously() {
        // The camera closes first, so no further frame is posted to the decode thread.
        cameraManager.closeDriver();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to end; an interrupt just stops the wait.
            decodeThread.join(500);
        } catch (InterruptedException ignored) {
        }
        // Drops results already posted, so none reach the activity after quitting.
        removeMessages(DECODED);
        removeMessages(FAILED);
    }
}
