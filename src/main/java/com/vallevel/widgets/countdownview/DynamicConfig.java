/*
 * The Builder holds one flag, false unless set, and build freezes it into a DynamicConfig whose
 * showDay the CountdownView copies in dynamicShow.
 */
package com.vallevel.widgets.countdownview;

/**
 * What a CountdownView shows, set by dynamicShow.
 */
public class DynamicConfig {
    final boolean showDay;

    private DynamicConfig(boolean showDay) {
        this.showDay = showDay;
    }

    public static class Builder {
        private boolean showDay;

        public Builder setShowDay(boolean showDay) {
            this.showDay = showDay;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(showDay);
        }
    }
}
