/*
 * A non-cancellable agreement dialog. It spans the screen width minus 40dp and shows the protocol
 * summary and title when they are available. It also turns one phrase of the tips text into a link
 * to the agreement detail page. The host registers an OnAppExitListener: agreeing reports false,
 * while declining opens a confirmation whose exit button reports true and then exits the app. The
 * layout is inflated in onCreateView, the texts and buttons are wired in onViewCreated, and the
 * window settings are applied in onStart each time the fragment starts.
 */
package com.vallevel.platform.widgets

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.platform.R
import com.vallevel.platform.module.main.TkAgreementDetailFragment
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.v2.utils.NavHelper
import com.vallevel.platform.widgets.dialog.DialogWindowHelper
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface

/**
 * description 协议弹窗
 */
class TkAgreementDialog : DialogFragment() {

    companion object {
        /**
         * Takes no arguments. The listener must be set separately, and without one the agree
         * button does nothing.
         */
        fun newInstance(): TkAgreementDialog {
            return TkAgreementDialog()
        }
    }

    private var onAppExitListener: OnAppExitListener? = null
    interface OnAppExitListener {
        /**
         * @param isExit 是否需要退出APP
         */
        fun onAppExitState(isExit: Boolean)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnAppExitListener(listener: OnAppExitListener) {
        onAppExitListener = listener
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.run {
            // Taps outside and the back key are both blocked, so the user has to choose one of the
            // two buttons.
            this.setCanceledOnTouchOutside(false)
            this.setCancelable(false)
            // The dialog is centred and its height wraps the content. Its width is the screen
            // width minus 40dp, for example 1080px - 120px = 960px at density 3.
            DialogWindowHelper.initWindows(
                window,
                Gravity.CENTER,
                ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMsg01 = requireView().findViewById<TextView>(R.id.tv_msg_01)
        // Lets a long summary scroll inside the text view instead of being cut off.
        tvMsg01.movementMethod = ScrollingMovementMethod.getInstance()
        //获取App协议中声明说明部分信息
        val commonUtil = CommonUtil.getInstance()
        val appProtocolInfo = commonUtil.appProtocolInfo
        // When no protocol info is available, the layout's own title and summary texts stay as
        // they are.
        appProtocolInfo?.let {
            val tvProtocolTips = requireView().findViewById<TextView>(R.id.tv_msg_01)
            tvProtocolTips.text = appProtocolInfo.content_brief
            val title = requireView().findViewById<TextView>(R.id.title)
            title.text = appProtocolInfo.name
        }
        //设置点击协议跳转详情页
        val protocolTipsTextView = requireView().findViewById<TextView>(R.id.tv_protocol_tips)
        val text = protocolTipsTextView.text
        val string = getString(R.string.tk_dialog_agreement_click)
        // Finds the clickable phrase inside the tips text already in the layout. The span runs
        // from the start index to start plus the phrase length; for example, a phrase found at 12
        // with length 6 covers 12 to 18.
        val find = text.indexOf(string)
        val findEnd = find + string.length
        val spannableString = SpannableString(text)
        // The click opens the detail fragment and passes the protocol name, which is null when no
        // protocol info was found.
        spannableString.setSpan(Clickable(View.OnClickListener {
            NavHelper.navToFragmentDestination(
                requireContext(),
                TkAgreementDetailFragment::class.java,
                appProtocolInfo?.name
            )
        }), find, findEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span would
        // be drawn but would never react.
        requireView().findViewById<TextView>(R.id.tv_protocol_tips).movementMethod =
            LinkMovementMethod.getInstance()
        //去掉点击事件后的高亮
        requireView().findViewById<TextView>(R.id.tv_protocol_tips).highlightColor = Color.parseColor("#00000000")
        // The span was set on a copy of the text, so the copy must be assigned back for the link
        // to appear.
        requireView().findViewById<TextView>(R.id.tv_protocol_tips).text = spannableString
        //同意协议，通知监听者不退出
        val btNext = requireView().findViewById<Button>(R.id.btn_next)
        // Only notifies the listener; this handler does not dismiss the dialog.
        btNext.setOnClickListener {
            onAppExitListener?.onAppExitState(false)
        }
        //不同意时弹窗确认是否退出App
        val btExit = requireView().findViewById<Button>(R.id.btn_exit)
        btExit.setOnClickListener {
            // The builder's positive slot holds the cancel button, which only closes the
            // confirmation, while the negative slot holds the exit action.
            TKCommonDialog.Builder(requireContext())
                .setTitle("提示")
                .setContent("您确定不同意，并退出APP？")
                .setPositionButton("取消",
                    object : TKDialogInterface.OnClickListener {
                        override fun onClick(dialog: AppCompatDialog, which: Int) {
                            dialog.dismiss()
                        }
                    })
                .setNegativeButton(
                    "退出App",
                    object : TKDialogInterface.OnClickListener {
                        override fun onClick(dialog: AppCompatDialog, which: Int) {
                            // The listener is notified before exitApp is called.
                            onAppExitListener?.onAppExitState(true)
                            //退出App
                            AppUtils.exitApp()
                        }
                    }
                )
                .create()
                .show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot false; the returned view becomes the dialog's content, and
        // the super result is not used.
        val view = inflater.inflate(R.layout.tk_dialog_tk_agreement, container, false)
        return view
    }

    /**
     * Used as both a span and a click listener. Each click first drops taps that AntiShakeUtils
     * judges invalid, then forwards to the wrapped listener, which may be null.
     */
    open class Clickable(private val mListener: View.OnClickListener?) : ClickableSpan(), View.OnClickListener {
        override fun onClick(v: View) {
            if (AntiShakeUtils.isInvalidClick(v)) {
                return
            }
            mListener?.onClick(v)
        }

        /**
         * Replaces the default link style with a fixed colour, no underline and no shadow.
         */
        override fun updateDrawState(ds: TextPaint) {
            //设置文字颜色
            ds.color = Color.parseColor("#ff0078FF")
            // 去除下划线
            ds.isUnderlineText = false
            //去除阴影
            ds.clearShadowLayer()
        }
    }
}
