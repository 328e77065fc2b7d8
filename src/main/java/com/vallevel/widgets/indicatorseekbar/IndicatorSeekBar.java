/*
 * The wrapped SeekBar holds the integer progress, while max is kept as a float and only its
 * truncated value goes to the SeekBar. Every progress change, including one made through
 * setProgress, reaches onSeeking.
 */
package com.vallevel.widgets.indicatorseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/** A seek bar from 0 to a float maximum in whole steps, reporting seeking and touch start/stop to its listener. */
public class IndicatorSeekBar extends FrameLayout {

    private final SeekBar seekBar;
    private float max = 100;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax((int) max);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) listener.onSeeking(new SeekParams());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        // Progress comes back as an int even though max is a float.
        return seekBar.getProgress();
    }

    public void setProgress(float progress) {
        // The value is clamped to 0..max before rounding: with max 100, -3 gives 0 and 42.6 gives
        // 43.
        seekBar.setProgress(Math.round(Math.min(Math.max(progress, 0), max)));
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        // The float is cut toward zero, so setMax(10.9) gives the SeekBar a max of 10 while getMax
        // returns 10.9.
        seekBar.setMax((int) max);
    }
}
