/*
 * The builder collects the content view, size and flags, and create hands them to a new
 * PopupWindow at once. Changing the builder afterwards therefore does not touch a window already
 * made. The wrapper then only shows that window under an anchor and dismisses it.
 */
package com.vallevel.ui.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window built from a content view, its size and its focus and outside-touch settings.
 */
public class CustomPopWindow {
    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // Size and focusability go in through the PopupWindow constructor; a width and height left
        // unset stay 0.
        popupWindow = new PopupWindow(builder.view, builder.width, builder.height, builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        private int width;
        private int height;
        private boolean focusable;
        private boolean outsideTouchable;

        /**
         * The context is not kept, and every field starts at 0 or false.
         */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
