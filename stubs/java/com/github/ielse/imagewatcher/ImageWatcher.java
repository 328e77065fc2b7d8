/*
 * Stand-in for ImageWatcher (not served by any registry here): a full-screen pager of images,
 * each loaded through the helper's Loader; a tap on an image closes it.
 */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_EXIT_HIDING = 3;
    public static final int STATE_ENTER_DISPLAYING = 4;

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnStateChangedListener {
        /**
         * This stub never calls onStateChangeUpdate because nothing here animates. The library
         * calls it on each frame of its enter and exit animations.
         */
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    final ViewPager pager;
    private final ImageWatcherHelper.Loader loader;
    private final List<Uri> uris = new ArrayList<>();
    private final SparseArray<ImageView> pages = new SparseArray<>();
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a plain ImageView that closes on a tap. The library's pinch-zoom and
            // drag-down-to-close gestures are absent here.
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> onTap.run());
            container.addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            pages.put(position, image);
            load(image, uris.get(position));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            pages.remove(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };
    Runnable onTap = () -> { };

    ImageWatcher(Context context, ImageWatcherHelper.Loader loader) {
        super(context);
        this.loader = loader;
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void setUris(List<Uri> list, int position) {
        uris.clear();
        uris.addAll(list);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position, false);
    }

    int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    Uri getUri(int position) {
        return position >= 0 && position < uris.size() ? uris.get(position) : Uri.EMPTY;
    }

    public void notifyItemChanged(int position, Uri uri) {
        if (position < 0 || position >= uris.size()) {
            return;
        }
        uris.set(position, uri);
        ImageView image = pages.get(position);
        if (image != null) {
            load(image, uri);
        }
    }

    private void load(ImageView image, Uri uri) {
        loader.load(getContext(), uri, new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                image.setImageDrawable(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                image.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                image.setImageDrawable(errorDrawable);
            }
        });
    }
}
