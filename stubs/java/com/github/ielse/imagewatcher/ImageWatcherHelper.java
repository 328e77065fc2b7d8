/*
 * Stand-in for ImageWatcher (not served by any registry here): shows an ImageWatcher over the
 * activity's content, with the caller's overlay view on top, and takes it away on back.
 */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcherHelper {
    public interface Loader {
        void load(Context context, Uri uri, ImageWatcher.LoadCallback lc);
    }

    private final FragmentActivity activity;
    private final ImageWatcher watcher;
    private final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();
    private final List<ImageWatcher.OnStateChangedListener> stateListeners = new ArrayList<>();
    private View otherView;

    private ImageWatcherHelper(FragmentActivity activity, Loader loader) {
        this.activity = activity;
        watcher = new ImageWatcher(activity, loader);
        watcher.onTap = this::handleBackPressed;
    }

    public static ImageWatcherHelper with(FragmentActivity activity, Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setOtherView(View view) {
        if (otherView != view) {
            if (otherView != null) {
                watcher.removeView(otherView);
            }
            otherView = view;
            if (view.getParent() == null) {
                watcher.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        return this;
    }

    public ImageWatcherHelper addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (!pageListeners.contains(listener)) {
            pageListeners.add(listener);
            watcher.pager.addOnPageChangeListener(listener);
        }
        return this;
    }

    public ImageWatcherHelper addOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        stateListeners.add(listener);
        return this;
    }

    public ImageWatcher getImageWatcher() {
        return watcher;
    }

    public void show(List<Uri> uris, int position) {
        if (uris == null || uris.isEmpty()) {
            return;
        }
        int at = Math.max(0, Math.min(position, uris.size() - 1));
        watcher.setUris(uris, at);
        if (watcher.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        for (ViewPager.OnPageChangeListener l : pageListeners) {
            l.onPageSelected(at);
        }
        notifyState(ImageWatcher.STATE_ENTER_DISPLAYING);
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> uris) {
        int index = imageGroup.indexOfValue(clicked);
        // The clicked view only picks the start page. The library also animates the image out of
        // that thumbnail, which this stub does not do.
        show(uris, index < 0 ? 0 : imageGroup.keyAt(index));
    }

    public boolean handleBackPressed() {
        // When the watcher is shown, it is taken down at once with no exit animation. The library
        // animates back to the thumbnail before hiding.
        if (watcher.getParent() == null) {
            return false;
        }
        ((ViewGroup) watcher.getParent()).removeView(watcher);
        notifyState(ImageWatcher.STATE_EXIT_HIDING);
        return true;
    }

    private void notifyState(int state) {
        int position = watcher.getCurrentPosition();
        for (ImageWatcher.OnStateChangedListener l : stateListeners) {
            l.onStateChanged(watcher, position, watcher.getUri(position), state);
        }
    }
}
