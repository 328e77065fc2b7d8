package com.vallevel.widgets.indicatorseekbar;

/** The event of one change of an IndicatorSeekBar while seeking. */
public class SeekParams {
}
