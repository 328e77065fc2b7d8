/*
 * start cancels any running timer, shows the span at once, then lets a CountDownTimer redraw the
 * text about every second. When the timer finishes, the text reads zero and the end listener gets
 * the view. dynamicShow only sets a flag, which show reads on the next redraw.
 */
package com.vallevel.widgets.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts down a time span in milliseconds, showing [days] hh:mm:ss, and tells its listener when
 * it reaches zero.
 */
public class CountdownView extends AppCompatTextView {
    private CountDownTimer mTimer;
    private boolean mShowDay;
    private OnCountdownEndListener mListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dynamicShow(DynamicConfig config) {
        mShowDay = config.showDay;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    public void start(long millis) {
        stop();
        show(millis);
        // A span of zero or less shows all zeros and starts no timer, so the end listener is not
        // called.
        if (millis <= 0) {
            return;
        }
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
            }

            @Override
            public void onFinish() {
                show(0);
                // Cleared so that a later stop has nothing to cancel.
                mTimer = null;
                if (mListener != null) {
                    mListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void show(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        // With days shown the hours wrap at 24: 90061000 ms is 90061 s, which gives 1 day and
        // 01:01:01, or 25:01:01 without days.
        long hours = mShowDay ? seconds / 3600 % 24 : seconds / 3600;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        setText(mShowDay ? (seconds / 86400) + "天 " + hms : hms);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
