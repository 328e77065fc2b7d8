package com.vallevel.platform.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Picking pictures from the gallery.
 */
public class PictureUtil {

    /**
     * Opens the gallery for one picture (camera allowed); the result comes to the activity's
     * onActivityResult with PictureConfig.CHOOSE_REQUEST.
     */
    public static void selectSinglePic(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureGlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * A readable file path of the picked media: from Android Q on, the copy in the app's sandbox.
     */
    public static String getAndroidQFilePath(LocalMedia media) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }
}
