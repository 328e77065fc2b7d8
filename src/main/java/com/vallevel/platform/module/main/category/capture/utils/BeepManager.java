/*
 * Plays a beep and a vibration on each call. The ToneGenerator is created on first use and kept
 * until close releases it; a call after close creates a new one.
 */
package com.vallevel.platform.module.main.category.capture.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** A short beep and vibration for each code read. */
public class BeepManager {
    private final Activity activity;
    private ToneGenerator tone;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        // Volume 80 on the music stream, on the generator's 0 to 100 scale.
        if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        // The beep lasts 150 ms.
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 ms vibration, skipped when the device returns no vibrator service.
        if (vibrator != null) vibrator.vibrate(200L);
    }

    public synchronized void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
