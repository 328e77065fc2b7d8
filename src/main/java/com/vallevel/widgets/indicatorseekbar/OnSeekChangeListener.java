package com.vallevel.widgets.indicatorseekbar;

/** Listens to an IndicatorSeekBar: each change while seeking, and the start and end of a drag. */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
