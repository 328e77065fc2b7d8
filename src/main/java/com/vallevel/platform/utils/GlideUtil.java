/*
 * Wraps Glide image requests for views and bitmap targets, and builds OSS image-processing URLs
 * that ask the server for resized copies. Each load method starts a fresh request chain from a
 * Context or Fragment. It then sets the placeholder, scale mode, disk-cache strategy and
 * cross-fade, and hands the result to an ImageView or to a Target the caller supplies. The class
 * keeps no fields, so calls do not affect each other; the shared pieces are getDefaultOp and the
 * URL builders that loadNormalOssResize and loadRectImage use. calePhotoSize is the one blocking
 * call and must run off the main thread.
 */
package com.vallevel.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.vallevel.platform.GlideApp;
import com.vallevel.platform.R;
import com.vallevel.platform.widgets.CustomImageView;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class GlideUtil {

    /**
     * Uses only the caller's options for placeholder, scaling and caching; nothing is added here,
     * so the result depends entirely on defaultImg.
     */
    public static void load(Context context, String url, ImageView ivUrl, RequestOptions defaultImg) {
        GlideApp.with(context).load(url).apply(defaultImg).into(ivUrl);
    }

    /**
     * Builds only the query part, not a full URL: auto-orient the image, pad it to exactly w by h
     * with background f5f5f5, and re-encode at quality 80. For w=200, h=100 it yields
     * ?x-oss-process=image/auto-orient,1/resize,m_pad,w_200,h_100,color_f5f5f5/quality,q_80.
     */
    private static String getImageOssAutoResize(int w, int h) {
        StringBuilder sb = new StringBuilder("?x-oss-process=");
        sb.append("image/auto-orient,1")
                .append("/resize,m_pad,")
                .append("w_").append(w)
                .append(",h_").append(h)
                .append(",color_f5f5f5")
                .append("/quality,q_80");
        return sb.toString();
    }

    /**
     * Drops any existing processing suffix from the first '@' on, then appends a pad-resize query
     * with a white fill. For 'a.jpg@100w', 200, 300 the result is
     * 'a.jpg?x-oss-process=image/resize,m_pad,w_200,h_300,color_ffffff/quality,q_80'.
     */
    public static String getImageResize(String url, int w, int h) {
        StringBuilder sb = new StringBuilder();
        if (url != null && url.contains("@")) {
            String[] split = url.split("@");
            sb.append(split[0]);
        } else {
            sb.append(url);
        }
        sb.append("?x-oss-process=");
        sb.append("image/resize,m_pad,")
                .append("w_").append(w)
                .append(",h_").append(h)
                .append(",color_ffffff")
                .append("/quality,q_80");
        return sb.toString();
    }


    /**
     * Same '@' stripping as getImageResize, but m_fill asks for a copy that covers the whole w by
     * h box instead of padding it, so no fill color is sent. For example, 'a.jpg', 120, 120 gives
     * 'a.jpg?x-oss-process=image/resize,m_fill,w_120,h_120/quality,q_80'.
     */
    public static String getImageFillResize(String url, int w, int h) {
        StringBuilder sb = new StringBuilder();
        if (url != null && url.contains("@")) {
            String[] split = url.split("@");
            sb.append(split[0]);
        } else {
            sb.append(url);
        }
        sb.append("?x-oss-process=");
        sb.append("image/resize,m_fill,")
                .append("w_").append(w)
                .append(",h_").append(h)
                .append("/quality,q_80");
        return sb.toString();
    }

    /**
     * Only the width is sent with m_lfit, so a single dimension limits the copy; w=300 makes the
     * query end in 'resize,m_lfit,w_300/quality,q_80'.
     */
    public static String getImageGifResizeW(String url, int w) {
        StringBuilder sb = new StringBuilder();
        if (url != null && url.contains("@")) {
            String[] split = url.split("@");
            sb.append(split[0]);
        } else {
            sb.append(url);
        }
        sb.append("?x-oss-process=");
        sb.append("image/resize,m_lfit,")
                .append("w_").append(w)
                .append("/quality,q_80");
        return sb.toString();
    }

    /**
     * Height-only counterpart of getImageGifResizeW; with h=200 the query ends in
     * 'resize,m_lfit,h_200/quality,q_80'.
     */
    public static String getImageGifResizeH(String url, int h) {
        StringBuilder sb = new StringBuilder();
        if (url != null && url.contains("@")) {
            String[] split = url.split("@");
            sb.append(split[0]);
        } else {
            sb.append(url);
        }
        sb.append("?x-oss-process=");
        sb.append("image/resize,m_lfit,")
                .append("h_").append(h)
                .append("/quality,q_80");
        return sb.toString();
    }

    /**
     * Returns a new instance on each call, so callers such as loadHead can change it in place
     * without touching other requests. dontAnimate makes Glide decode GIFs as a static frame, and
     * skipMemoryCache(false) keeps the memory cache in use.
     */
    private static RequestOptions getDefaultOp() {
        return new RequestOptions()
                .placeholder(R.drawable.default_img)
                .centerCrop()
                .dontAnimate()
                .skipMemoryCache(false);
    }

    /**
     * Loads a URL or path with the shared defaults: default_img while loading, center-crop and
     * static frames only.
     */
    public static void load(Context context, String paramStr, ImageView resourceView) {
        RequestOptions options = getDefaultOp();
        GlideApp.with(context).load(paramStr).apply(options).into(resourceView);
    }

    /**
     * Resource-id variant, so local drawables get the same placeholder and crop as remote ones.
     */
    public static void load(Context context, int paramId, ImageView resourceView) {
        RequestOptions options = getDefaultOp();
        GlideApp.with(context).load(paramId).apply(options).into(resourceView);
    }

    public static void loadGif(Context context, String pic, ImageView resourceView) {
    }


    /**
     * asBitmap forces a single-frame Bitmap decode. RESOURCE keeps only the decoded, transformed
     * result on disk, not the downloaded source file.
     */
    public static void loadAndCache(Context context, String wifivUrl, ImageView resourceView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .dontAnimate()
                .skipMemoryCache(false);

        GlideApp.with(context)
                .asBitmap()
                .load(wifivUrl)
                .apply(options)
                .into(resourceView);

    }


    /**
     * Square request: the server is asked for a fill-cropped copy of maxSize by maxSize.
     */
    public static void loadRectImage(Context context, String wifivUrl, ImageView resourceView, int maxSize) {
        loadNormalOssResize(context, wifivUrl, resourceView, maxSize, maxSize);
    }

    /**
     * Loads a server-resized w by h copy with a 1000 ms cross-fade from the placeholder. ALL
     * caches both the downloaded file and the decoded result on disk.
     */
    public static void loadNormalOssResize(Context context, String wifivUrl, ImageView resourceView, int w, int h) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(1000).setCrossFadeEnabled(true).build();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_img)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        // getImageFillResize strips the '@' suffix as well, so the URL sent is the same whether or
        // not this step runs.
        if (wifivUrl != null && wifivUrl.contains("@")) {
            String[] split = wifivUrl.split("@");
            wifivUrl = split[0];
        }
        String url = getImageFillResize(wifivUrl, w, h);
        GlideApp.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.with(factory))
                .into(resourceView);
    }

    /**
     * Head images skip the disk cache entirely and show tk_default_head_img while loading.
     */
    public static void loadHead(Context context, String wifivUrl, ImageView imageView) {
        RequestOptions options = getDefaultOp();
        // RequestOptions mutators return the same object while it is not locked, so these calls
        // change the fresh instance from getDefaultOp even though their return values are dropped.
        // The second placeholder replaces default_img.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.placeholder(R.drawable.tk_default_head_img);
        GlideApp.with(context).load(wifivUrl)
                .apply(options)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Center-cropped load with a 1000 ms cross-fade, with source and result both cached on disk
     * and defaultImg shown while loading.
     */
    public static void loadCenterCrop(Context context, String wifivUrl, ImageView resourceView, int defaultImg) {

        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(1000).setCrossFadeEnabled(true).build();

        // The decoder is picked from the URL text: any URL containing '.gif' anywhere, such as
        // 'x.gif?v=2', takes the animated path.
        if (wifivUrl != null && wifivUrl.contains(".gif")) {
            // asGif yields a GifDrawable, which is a Drawable, so the same Drawable cross-fade
            // options fit both branches.
            GlideApp.with(context)
                    .asGif()
                    .load(wifivUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().placeholder(defaultImg))
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(resourceView);
        } else {
            GlideApp.with(context)
                    .load(wifivUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().placeholder(defaultImg))
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(resourceView);
        }
    }

    /**
     * Matches the static-image branch of loadCenterCrop, but sets no transition, so the image
     * appears without a fade.
     */
    public static void loadLiveHead(Context context, String wifivUrl, ImageView resourceView, int defaultImg) {
        GlideApp.with(context)
                .load(wifivUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions().placeholder(defaultImg))
                .into(resourceView);
    }


    /**
     * The request is bound to the Fragment's lifecycle, so Glide pauses and clears it along with
     * that Fragment. No '.gif' check is done in this overload.
     */
    public static void loadCenterCrop(Fragment fragment, String wifivUrl, ImageView resourceView, int defaultImg) {
        GlideApp.with(fragment)
                .load(wifivUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(new RequestOptions().placeholder(defaultImg))
                .into(resourceView);
    }

    /**
     * Fills in default_img as the placeholder and goes through the '.gif' check of the
     * four-argument overload.
     */
    public static void loadCenterCrop(Context context, String wifivUrl, ImageView resourceView) {
        loadCenterCrop(context, wifivUrl, resourceView, R.drawable.default_img);
    }

    /**
     * apply merges option sets, so the placeholder from the first apply survives and
     * circleCropTransform adds the circular crop on top.
     */
    public static void loadCircle(Context context, String wifivUrl, ImageView resourceView, int defaultImg) {
        GlideApp.with(context)
                .load(wifivUrl)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(new RequestOptions().placeholder(defaultImg))
                .apply(RequestOptions.circleCropTransform())
                .into(resourceView);
    }

    /**
     * The corner shape comes entirely from GlideRoundTransform, which is the only transform set on
     * this request.
     */
    public static void loadCenterCropRound(Context context, String wifivUrl, ImageView resourceView, int defaultImg) {
        GlideApp.with(context)
                .load(wifivUrl)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(new RequestOptions().placeholder(defaultImg))
                .transform(new GlideRoundTransform())
                .into(resourceView);
    }

    /**
     * Sends a center-cropped Bitmap to the caller's target instead of a view. Because a
     * placeholder is set, the target's load-started callback receives defaultImg.
     */
    public static void loadShareImage(Context context, int defaultImg, String wifivUrl, Target<Bitmap> into) {
        GlideApp.with(context)
                .asBitmap()
                .centerCrop()
                .placeholder(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(wifivUrl)
                .into(into);

    }

    /**
     * Variant that uses default_img as the placeholder.
     */
    public static void loadShareImage(Context context, String wifivUrl, Target<Bitmap> into) {
        loadShareImage(context, R.drawable.default_img, wifivUrl, into);
    }

    /**
     * Uses default_img as the placeholder.
     */
    public static void loadFitCenter(Context context, String url, ImageView resourceView) {
        loadFitCenter(context, url, resourceView, R.drawable.default_img);
    }

    /**
     * Scales the whole image to fit inside the view, using a shorter 300 ms cross-fade.
     */
    public static void loadFitCenter(Context context, String url, ImageView resourceView, int defaultImg) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        GlideApp.with(context)
                .load(url)
                .fitCenter()
                .apply(new RequestOptions().placeholder(defaultImg))
                .transition(DrawableTransitionOptions.with(factory))
                .into(resourceView);
    }

    /**
     * No placeholder is set here. The listener is called before the view is updated, and if its
     * onResourceReady returns true Glide skips setting the view.
     */
    public static void loadFitCenter(Context context, String wifivUrl, ImageView resourceView, RequestListener requestListener) {
        GlideApp.with(context)
                .load(wifivUrl)
                .fitCenter()
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .listener(requestListener)
                .into(resourceView);
    }

    /**
     * Center-crop counterpart of the listener overload above, which also caches both source and
     * result on disk.
     */
    public static void loadCenterCrop(Context context, String wifivUrl, ImageView resourceView, RequestListener requestListener) {
        GlideApp.with(context)
                .load(wifivUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .listener(requestListener)
                .into(resourceView);
    }

    /**
     * override makes Glide decode at w by h pixels instead of the view's measured size; fitCenter
     * then scales the image within that box.
     */
    public static void loadFitOverride(Context context, String wifivUrl, ImageView resourceView, int defaultImg, int w, int h) {

        GlideApp.with(context)
                .load(wifivUrl)
                .fitCenter()
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .override(w, h)
                .apply(new RequestOptions().placeholder(defaultImg))
                .into(resourceView);
    }


    /**
     * Downloads the original file through Glide and reads only its header to report the pixel size
     * as 'width*height', for example '1080*1920'. get() blocks until the download ends and Glide
     * rejects it on the main thread. A failed download surfaces as ExecutionException.
     */
    public static String calePhotoSize(Context context, String url) throws ExecutionException, InterruptedException {

        FutureTarget<File> futureTarget =
                Glide.with(context)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // 只解码尺寸，不加载像素
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        try {
            File file = futureTarget.get();
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } finally {
            // Clearing the future in finally releases the download request even when get() throws.
            Glide.with(context).clear(futureTarget);
        }

        // If the file can't be decoded, BitmapFactory sets these fields to -1, so the result is
        // '-1*-1'.
        int width = options.outWidth;
        int height = options.outHeight;


        return width + "*" + height;
    }

    /**
     * 仅显示中心区域
     *
     * @param context
     * @param path
     * @param defalutPic
     * @param simpleTarget
     */
    public static void loadCenterCropBitmap(Context context, String path, int defalutPic, CustomTarget<Bitmap> simpleTarget) {
        // No disk-cache strategy is set, so Glide's default applies. simpleTarget receives the
        // bitmap, and it also receives defalutPic when loading starts.
        GlideApp.with(context)
                .asBitmap()
                .load(path)
                .centerCrop()
                .transition(new BitmapTransitionOptions().crossFade(1000))
                .placeholder(defalutPic)
                .into(simpleTarget);
    }

    /**
     * Same as loadCenterCropBitmap, but caches both the downloaded source and the decoded result
     * on disk.
     */
    public static void loadCenterCropBitmapCache(Context context, String path, int defalutPic, CustomTarget<Bitmap> simpleTarget) {
        GlideApp.with(context)
                .asBitmap()
                .load(path)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(new BitmapTransitionOptions().crossFade(1000))
                .placeholder(defalutPic)
                .into(simpleTarget);
    }

    /**
     * 视频遮罩蒙版
     *
     * @param context
     * @param url
     * @param resourceView
     */
    public static void loadVideoColorBitmapCache(Context context, String url, ImageView resourceView) {
        // Tints the bitmap with the color resource video_new_color_color through
        // ColorFilterTransformation. The MultiTransformation wraps just this one transform.
        MultiTransformation multi = new MultiTransformation(
                new ColorFilterTransformation(ContextCompat.getColor(context, R.color.video_new_color_color)));
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_img)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);

        // The second apply adds the transform to the placeholder and cache options rather than
        // replacing them. The bitmap cross-fade then runs for 500 ms.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .apply(RequestOptions.bitmapTransform(multi))
                .transition(BitmapTransitionOptions.withCrossFade(500))
                .into(resourceView);

    }

    /**
     * Same tinted load as loadVideoColorBitmapCache, but decoded at w by h pixels.
     */
    public static void loadVideoColorBitmapCacheSize(Context context, String url, ImageView resourceView, int w, int h) {
        MultiTransformation multi = new MultiTransformation(
                new ColorFilterTransformation(ContextCompat.getColor(context, R.color.video_new_color_color)));
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_img)
                .dontAnimate()
                .override(w, h)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .apply(RequestOptions.bitmapTransform(multi))
                .transition(BitmapTransitionOptions.withCrossFade(500))
                .into(resourceView);

    }

    /**
     * Tinted load with no placeholder, so nothing is drawn in the view until the tinted bitmap
     * arrives.
     */
    public static void loadVideoColorBitmap(Context context, String url, ImageView resourceView) {
        MultiTransformation multi = new MultiTransformation(
                new ColorFilterTransformation(ContextCompat.getColor(context, R.color.video_new_color_color)));

        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .apply(RequestOptions.bitmapTransform(multi))
                .transition(BitmapTransitionOptions.withCrossFade(500))
                .into(resourceView);

    }


    /**
     * Adapts a CustomImageView to a bitmap load. Each decoded bitmap is passed to the callback
     * that simpleTarget.getCallBack() returns, and that callback is looked up when the bitmap is
     * delivered.
     */
    public static void loadCustomImageBitmap(Context context, String path, CustomImageView simpleTarget) {
        loadCenterCropBitmap(context, path, R.drawable.default_img, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                simpleTarget.getCallBack().onResourceReady(resource);
            }

            // This target keeps no reference to the bitmap, so there is nothing to release when
            // the load is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    /**
     * Generic loader into any target. A URL containing '.gif' is decoded as a GifDrawable,
     * anything else as a Drawable; when options is null, Glide's defaults apply.
     */
    public static void load(Context context, String path, RequestOptions options, Target target) {
        if (path != null && path.contains(".gif")) {
            RequestBuilder<GifDrawable> build = Glide.with(context).asGif().load(path);
            if (options != null)
                build.apply(options)
                        .into(target);
            else build.into(target);

        } else {
            RequestBuilder<Drawable> build = Glide.with(context)
                    .load(path);
            // RequestBuilder.apply changes and returns the same builder, so the options still
            // reach the into call below even though the return value is dropped.
            if (options != null)
                build.apply(options);
            build.into(target);
        }
    }

    /**
     * Cancels any pending request for this view and releases its resource through the Context's
     * request manager.
     */
    public static void cleanView(Context context, ImageView imageView) {
        GlideApp.with(context).clear(imageView);
    }
}
