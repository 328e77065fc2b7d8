/*
 * Stand-in for Skeleton (com.ethanhua.skeleton, not served): puts a placeholder layout in the
 * bound view's place in its parent while shown. Shimmer (its colour and angle) is not drawn.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View view;
    private final int layoutRes;
    private View skeleton;

    ViewSkeletonScreen(View view, int layoutRes) {
        this.view = view;
        this.layoutRes = layoutRes;
    }

    @Override
    public void show() {
        if (skeleton != null) {
            return;
        }
        if (!(view.getParent() instanceof ViewGroup)) {
            view.post(() -> {
                if (view.getParent() instanceof ViewGroup) {
                    show();
                }
            });
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        skeleton = LayoutInflater.from(view.getContext()).inflate(layoutRes, parent, false);
        parent.removeView(view);
        parent.addView(skeleton, index, view.getLayoutParams());
    }

    @Override
    public void hide() {
        if (skeleton != null && skeleton.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) skeleton.getParent();
            int index = parent.indexOfChild(skeleton);
            parent.removeView(skeleton);
            parent.addView(view, index, skeleton.getLayoutParams());
        }
        skeleton = null;
    }

    public static class Builder {
        private final View view;
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int skeletonLayoutResID) {
            layoutRes = skeletonLayoutResID;
            return this;
        }

        /**
         * The flag is dropped here. In the library, shimmer defaults to true, so a skeleton there
         * animates unless shimmer(false) is called; here it never animates.
         */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder color(int shimmerColor) {
            return this;
        }

        public Builder angle(int shimmerAngle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(view, layoutRes);
            screen.show();
            return screen;
        }
    }
}
