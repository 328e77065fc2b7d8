/*
 * Helpers for moving live playback out of the full screen. The public entry passes fixed
 * dimensions of 240 by 360 to a private overload. That overload hands the view's context to
 * PlayerManager's floating-view playback, but only when the context is an Activity. A separate
 * picture-in-picture helper requires API 26.
 */
package com.vallevel.live.fragment

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build
import android.util.Rational
import android.view.View
import androidx.annotation.RequiresApi
import com.vallevel.live.PlayerManager

object LiveFragmentCompat {

    fun enterFloatingMode(activity: Activity, view: View) {
        enterFloatingMode(view, 240, 360)
    }

    private fun enterFloatingMode(container: View, width: Int, height: Int) {
        val context = container.context
        // A context that is not itself an Activity, such as a wrapper, skips floating playback
        // entirely.
        if (context is Activity) {
            PlayerManager.instance.playOnFloatingView(context)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun enterPictureInPictureMode(activity: Activity, width: Int, height: Int) {
        val builder = PictureInPictureParams.Builder()
        // The aspect ratio is width over height; for example, 9 and 16 give a portrait window.
        val rational = Rational(width, height)
        builder.setAspectRatio(rational)
        activity.enterPictureInPictureMode(builder.build())
    }

}
