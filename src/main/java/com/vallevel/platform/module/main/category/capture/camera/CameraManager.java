/*
 * Owns the single android.hardware.Camera used by the scanner. openDriver binds the camera to a
 * preview surface and records the preview size, and startPreview starts the frames.
 * requestPreviewFrame arms a one-shot callback that posts the next frame's bytes with that size,
 * and closeDriver stops and releases the camera. Every method that touches the camera is
 * synchronized and does nothing while it is not open, so the calls run in the order openDriver,
 * then startPreview and frame requests, then closeDriver.
 */
package com.vallevel.platform.module.main.category.capture.camera;

import android.app.Application;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/** Opens the back camera into the preview surface and hands single preview frames to a handler. */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Application application;
    private Camera camera;
    private Point cameraResolution;

    public CameraManager(Application application) {
        this.application = application;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open gives the first back-facing camera, or null when there is none.
        Camera theCamera = Camera.open();
        if (theCamera == null) throw new IOException("No camera");
        try {
            theCamera.setPreviewDisplay(holder);
            // Only the on-screen preview is turned upright for portrait; the frame bytes stay
            // landscape, which is why the decoder rotates them.
            theCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = theCamera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        } catch (IOException | RuntimeException e) {
            // A camera that failed setup is released here, because it was never stored in the
            // field and closeDriver could not reach it.
            theCamera.release();
            throw e;
        }
        // Stored only after setup succeeds, so a failed open leaves isOpen false.
        camera = theCamera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null) camera.startPreview();
    }

    /** The next preview frame goes to handler as message what, with width and height as args. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null) {
            // One-shot, so each call yields at most one frame and the caller must ask again for
            // every further one.
            camera.setOneShotPreviewCallback((data, c) ->
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget());
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
