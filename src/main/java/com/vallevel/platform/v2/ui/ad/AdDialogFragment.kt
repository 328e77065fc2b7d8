/*
 * Full-screen dialog that shows one advertisement. Builder serializes a MainADInfo to JSON in the
 * arguments, onCreate decodes it, and the image load posts the drawable, or null on failure, to a
 * LiveData whose observer either sets the image or dismisses. onResume dismisses at once when
 * there is no image URL. Tapping the image opens a target chosen by jumpType and then dismisses,
 * and every dismissal notifies a host activity that implements DismissCallback.
 */
package com.vallevel.platform.v2.ui.ad

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.module.main.h5.CustomH5Activity
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.v2.repo.entity.MainADInfo
import com.vallevel.webservice.utils.JsonUtil

class AdDialogFragment : DialogFragment() {

    /**
     * Implemented by the host activity to learn when the dialog closes; a host without it is
     * simply not notified.
     */
    interface DismissCallback {
        fun onDismiss(dialogFragment: DialogFragment)
    }

    companion object {
        private const val KEY_AD_INFO = "com.vallevel:adInfo"
    }

    private var adInfo: MainADInfo = MainADInfo()
    private val mResourceLiveData = MutableLiveData<Drawable?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or key fall back to an empty JSON object, and a null decode falls back
        // to a default MainADInfo, so adInfo is never null.
        val adString = arguments?.getString(KEY_AD_INFO, "{}") ?: "{}"
        adInfo = JsonUtil.decodeObject(adString, MainADInfo::class.java) ?: MainADInfo()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FullScreenDialog(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.main_ad_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        // jumpType "0" opens an H5 page built from jumpParams, "1" a channel, "2" a product
        // detail; any other value opens nothing, but the dialog still closes.
        requireView().findViewById<ImageView>(R.id.iv_ad).setOnClickListener {
            when (adInfo.jumpType) {
                "0" -> {
                    CustomH5Activity.lunch(requireContext(), ParamsUtil.getH5ParamsUrl(adInfo.jumpParams))
                }
                "1" -> {
                    IntentUtil.lunchChannel(requireContext(), adInfo.jumpParams)
                }
                "2" -> {
                    IntentUtil.lunchProductDetail(requireContext(), adInfo.jumpParams)
                }
                else -> {

                }
            }
            dismiss()
        }
        ImageLoader.loadImage(adInfo.imageUrl, requireView().findViewById<ImageView>(R.id.iv_ad), 0, 0, object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                mResourceLiveData.postValue(null)
                // Returning true marks the event handled, so Glide does not touch the target
                // itself and the observer decides what happens.
                return true
            }
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                mResourceLiveData.postValue(resource)
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // An empty URL cannot yield an image, so the dialog closes without waiting on the load.
        if (adInfo.imageUrl.isEmpty()) {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so delivery stops once the view is destroyed and the
        // observer's requireView call only runs while a view exists.
        mResourceLiveData.observe(viewLifecycleOwner, mResourceObserver)
    }

    private val mResourceObserver: Observer<Drawable?> = object : Observer<Drawable?> {
        override fun onChanged(drawable: Drawable?) {
            if (drawable == null) {
                this@AdDialogFragment.dismiss()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_ad).setImageDrawable(drawable)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (activity is DismissCallback) {
            (activity as DismissCallback).onDismiss(this)
        }
        super.onDismiss(dialog)
    }

    class Builder {
        private var adInfo: MainADInfo = MainADInfo()

        fun setAdInfo(adInfo: MainADInfo?): Builder {
            this.adInfo = adInfo ?: MainADInfo()
            return this
        }

        fun buildArguments(): Bundle {
            return Bundle().apply {
                // onCreate reads this same key back; a null passed to setAdInfo has already been
                // replaced by a default.
                putString(KEY_AD_INFO, JsonUtil.encode(adInfo))
            }
        }

        fun build(): AdDialogFragment {
            return AdDialogFragment().apply {
                arguments = buildArguments()
            }
        }
    }

    /**
     * 全屏的dialog
     */
    private class FullScreenDialog(context: Context) : AppCompatDialog(context, R.style.FootMarkDialog) {
        init {
            // The title feature has to be removed before the content view is set, which is why it
            // happens in init.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val window = getWindow()
            if (null != window) {
                // On API 21 and up, translucent status is cleared and the window draws the system
                // bar background itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                // Filling both axes makes the dialog cover the screen instead of wrapping its
                // content.
                window.setLayout(MATCH_PARENT, MATCH_PARENT)
            }
        }

    }

}
