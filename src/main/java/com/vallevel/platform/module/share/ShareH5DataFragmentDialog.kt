/*
 * Bottom-sheet dialog that shares a web page link to two WeChat targets. newInstance stores the
 * WechatShareModel in the fragment arguments, onCreate reads it back, onViewCreated wires the
 * three buttons, and onStart styles the dialog window. The model travels only through the
 * arguments Bundle, so it comes back when the fragment is recreated.
 */
package com.vallevel.platform.module.share

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.vallevel.platform.R
import com.vallevel.platform.module.share.model.WechatShareModel
import com.vallevel.platform.wxapi.WxUtil

class ShareH5DataFragmentDialog : DialogFragment() {

    private lateinit var shareModel: WechatShareModel

    companion object {

        const val SHARE_URL = "com.vallevel.app.share_url"

        /**
         * Create the dialog through this method rather than the constructor: onCreate dereferences
         * arguments with !! and casts the stored value, so a missing Bundle throws.
         */
        fun newInstance(
            shareModel: WechatShareModel
        ): ShareH5DataFragmentDialog {
            val args = Bundle()
            args.putSerializable(SHARE_URL, shareModel)
            val fragment = ShareH5DataFragmentDialog()
            fragment.arguments = args

            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments!!.apply {
            val shareData = getSerializable(SHARE_URL)
            shareModel = shareData as WechatShareModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because DialogFragment attaches the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.tk_dialog_fragment_share_url, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are applied each time the dialog starts, after the Dialog and its
        // window exist.
        initWindows()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvShareClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvShareFriend).setOnClickListener {
            WxUtil.getInstance().shareURL(shareModel, WxUtil.SharePlace.Friend)
        }

        requireView().findViewById<TextView>(R.id.tvShareQzone).setOnClickListener {
            WxUtil.getInstance().shareURL(shareModel, WxUtil.SharePlace.Zone)
        }




    }

    // 设置弹窗的宽高
    fun initWindows() {
        val dialog = dialog
        val window = dialog?.window
        // Styling is skipped when there is no dialog window or it has no attributes.
        if (window != null && window.attributes != null) {
            val attributes = window.attributes
            window.setWindowAnimations(R.style.AnimBottom) // 添加动画
            attributes.gravity = Gravity.BOTTOM
            attributes.alpha = 1f // 1 完全不透明
            attributes.dimAmount = 0.5f // 灰度 0 无灰度 1 全黑
            // Full width with content height, together with BOTTOM gravity, makes the dialog a
            // sheet along the screen's lower edge.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attributes // 设置属性
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setBackgroundDrawable(ColorDrawable()) // 设置透明背景
        }
        // Tapping the dimmed area outside the sheet dismisses it, just as the close button does
        // through dismiss().
        dialog!!.setCanceledOnTouchOutside(true)
    }
}
