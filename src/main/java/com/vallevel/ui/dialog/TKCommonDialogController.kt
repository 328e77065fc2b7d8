/*
 * Builds and fills the content of a common dialog with a title, message, optional custom view and
 * up to two buttons, on top of an AppCompatDialog. Callers, directly or through
 * AlertParamsController.applyDialog, first store values with the setters. installContent then sets
 * the layout, and setupView copies the stored values into its views, so setters called afterwards
 * do not change what is shown. Both buttons share one click listener. It sends the button's
 * prepared Message and then a dismiss message, and ButtonHandler turns these into a listener
 * callback and a dismiss call.
 */
package com.vallevel.ui.dialog

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.vallevel.ui.R
import java.lang.ref.WeakReference

/**
 * The views are looked up through window, not through dialog, so window has to be the window that
 * shows dialog's content for setupView to find anything.
 */
class TKCommonDialogController(context: Context, window: Window?, dialog: AppCompatDialog) {

    private var mContext: Context = context
    private var mWindow: Window? = window
    private var mAppCompatDialog: AppCompatDialog? = dialog
    private var tvTitle: TextView? = null
    private var tvDialogContent: TextView? = null
    /**
     * Zero means no layout resource, and mView takes priority over it in setupCustomContent.
     */
    private var mViewLayoutResId: Int = 0
    private var customView: FrameLayout? = null
    private var mIcon: Int? = null     //图标id
    private var mMessage: CharSequence? = null
    private var mTitle: CharSequence? = null
    private var mView: View? = null
    var mButtonNegative: Button? = null
    var mButtonPositive: Button? = null
    var mHandler: Handler? = null
    private var mLineView: View? = null

    private var mButtonPositiveText: CharSequence? = null
    private var mButtonNegativeText: CharSequence? = null
    private var mButtonPositiveMessage: Message? = null
    private var mButtonNegativeMessage: Message? = null
    /**
     * The stored Message is copied with Message.obtain before sending, because a sent message is
     * recycled after handling and the stored one must survive repeated clicks. A button with no
     * stored Message still sends the dismiss message.
     */
    private var mButtonHandler = View.OnClickListener {
        val m: Message? = if (it === mButtonPositive && mButtonPositiveMessage != null) {
            Message.obtain(mButtonPositiveMessage)
        } else if (it === mButtonNegative && mButtonNegativeMessage != null) {
            Message.obtain(mButtonNegativeMessage)
        } else {
            null
        }

        m?.sendToTarget()
        // Dismiss the dialog through the handler
        mHandler?.let {
            // The dismiss is queued after the click message, so when both target mHandler the
            // listener runs before the dialog is dismissed.
            val message:Message? = it.obtainMessage(
                ButtonHandler.MSG_DISMISS_DIALOG,mAppCompatDialog)
            message?.sendToTarget()
        }
    }



    /**
     * The no-title feature is requested here, before installContent sets the content view, because
     * window features must be requested before content is added.
     */
    init {

        mAppCompatDialog?.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        mHandler = ButtonHandler(dialog)
    }

    /**
     * Call this only after every setter, since setupView reads the stored fields once.
     */
    fun installContent() {
        mAppCompatDialog?.setContentView(R.layout.tkui_dialog_common_layout)
        setupView()
    }

    private fun setupView() {

        // If mWindow is null, every lookup yields null and the safe calls below skip all view
        // updates.
        val parentPanel = mWindow?.findViewById<View>(R.id.parentPanel)

        tvTitle = parentPanel?.findViewById(R.id.tv_title)
        tvDialogContent = parentPanel?.findViewById(R.id.tvDialogContent)
        customView = parentPanel?.findViewById(R.id.custom_view)

        if (null != mTitle){
            tvTitle?.text = mTitle
            tvTitle?.visibility = View.VISIBLE
        }else{
            tvTitle?.visibility = View.GONE
        }


        if (null != mMessage){
            tvDialogContent?.text = mMessage
            tvDialogContent?.visibility = View.VISIBLE
        }else{
            tvDialogContent?.visibility = View.GONE
        }

        // A null or 0 icon clears any drawable on the title. setBounds is needed because
        // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size.
        if (null != mIcon && mIcon != 0) {
            val drawable = ContextCompat.getDrawable(mContext, mIcon!!)
            if (null != drawable) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvTitle?.setCompoundDrawables(drawable, null, null, null)
            }
        }else {
            tvTitle?.setCompoundDrawables(null, null, null, null)
        }

        if (null != customView){
            setupCustomContent(customView!!)
        }

        setupButtons(parentPanel)
    }


    /**
     * The centre line stays visible only when both buttons have text. For example, positive "OK"
     * with empty negative text hides the negative button and the line. Click listeners are
     * attached even to hidden buttons.
     */
    private fun setupButtons(parentPanel: View?) {

        mButtonPositive = parentPanel?.findViewById(R.id.btn_positive)
        mButtonNegative = parentPanel?.findViewById(R.id.btn_negative)
        mLineView = parentPanel?.findViewById(R.id.line_center)
        mLineView?.visibility = View.VISIBLE

        if (TextUtils.isEmpty(mButtonPositiveText)){
            mButtonPositive?.visibility = View.GONE
            mLineView?.visibility = View.GONE
        }else{
            mButtonPositive?.visibility = View.VISIBLE
            mButtonPositive?.text = mButtonPositiveText
        }
        mButtonPositive?.setOnClickListener(mButtonHandler)

        if (TextUtils.isEmpty(mButtonNegativeText)){
            mButtonNegative?.visibility = View.GONE
            mLineView?.visibility = View.GONE
        }else{
            mButtonNegative?.visibility = View.VISIBLE
            mButtonNegative?.text = mButtonNegativeText
        }
        mButtonNegative?.setOnClickListener(mButtonHandler)


        if (mButtonNegative?.visibility == View.GONE && mButtonPositive?.visibility == View.GONE) {
            mLineView?.visibility = View.GONE
            parentPanel?.findViewById<View>(R.id.line_center)?.visibility = View.GONE
        }

    }


    private fun setupCustomContent(customPanel: ViewGroup) {
        // A View set directly wins over a layout id. The layout is inflated with attachToRoot
        // false, so addView can apply MATCH_PARENT width and WRAP_CONTENT height. With neither
        // set, the whole panel is hidden. A View that already has a parent cannot be added here.
        val customView: View? = if (mView != null) {
            mView
        } else if (mViewLayoutResId != 0) {
            val inflater =LayoutInflater.from(mContext)
            inflater.inflate(mViewLayoutResId, customPanel, false)
        } else {
            null
        }

        if (null != customView) {
            customPanel.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            customPanel.visibility = View.GONE
        }

    }

    /**
     * This and the layout-id overload clear each other, so the last call decides which custom
     * content is used.
     */
    fun setCustomView(mView: View) {
        this.mView = mView
        mViewLayoutResId = 0
    }

    fun setCustomView(layoutResId:Int) {
        mView = null
        mViewLayoutResId = layoutResId
    }

    fun setMessage(message: CharSequence) {
        mMessage = message
    }

    fun setTitle(title: CharSequence) {
        mTitle = title
    }

    fun setTitleIcon(icon: Int?) {
        mIcon = icon
    }

    /**
     * Without an explicit msg, a listener is wrapped in a Message on mHandler with what set to
     * whichButton and obj set to the listener, which is the form ButtonHandler dispatches. A
     * whichButton other than the two button constants is ignored. Null or empty text hides the
     * button at setup time, even if a listener was given.
     */
    fun setButton(whichButton: Int, text: CharSequence?, listener: TKDialogInterface.OnClickListener?, msg: Message?) {
        var mMsg = msg
        if (mMsg == null && listener != null) {
            mMsg = mHandler?.obtainMessage(whichButton,listener)
        }
        if (whichButton == TKDialogInterface.BUTTON_POSITIVE) {
            mButtonPositiveText = text
            mButtonPositiveMessage = mMsg
        } else if (whichButton == TKDialogInterface.BUTTON_NEGATIVE) {
            mButtonNegativeText = text
            mButtonNegativeMessage = mMsg
        }
    }



    /**
     * Holds builder-style settings until applyDialog copies them into a controller. Unset or zero
     * fields are skipped, so the controller keeps its defaults.
     */
    class AlertParamsController(context: Context) {

        var mContext: Context = context
        var mView: View? = null
        var mInflater: LayoutInflater? =mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        var icon: Int? = 0
        var title: CharSequence? = null
        var message: CharSequence? = null
        var cancelVisibility: Boolean? = true
        var btnPositiveText: CharSequence? = null
        var btnNegativeText: CharSequence? = null
        var positiveListener: TKDialogInterface.OnClickListener? = null
        var negativeListener: TKDialogInterface.OnClickListener? = null
        var mViewLayoutResId: Int? = 0

        fun applyDialog(dialog: TKCommonDialogController) {

            title?.let { dialog.setTitle(it) }
            // An empty message is not passed on, so the message view stays hidden.
            if (!TextUtils.isEmpty(message)){
                message?.let { dialog.setMessage(it) }
            }

            if (null != icon && icon != 0) {
                icon?.let { dialog.setTitleIcon(it) }
            }

            // A button is configured when it has text or a listener. A listener without text still
            // leaves the button hidden.
            if (btnNegativeText != null || negativeListener != null) {
                dialog.setButton(TKDialogInterface.BUTTON_NEGATIVE, btnNegativeText, negativeListener, null)
            }


            if (btnPositiveText != null || positiveListener != null) {
                dialog.setButton(TKDialogInterface.BUTTON_POSITIVE, btnPositiveText, positiveListener, null)
            }

            //设置自定义View
            if (mView != null) {
                // Custom view.
                dialog.setCustomView(mView!!)
            } else {
                // Custom view resource, or no custom view at all.
                if (null != mViewLayoutResId && mViewLayoutResId != 0) {
                    dialog.setCustomView(mViewLayoutResId!!)
                }
            }

        }
    }




    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the controller
     * must be built on a thread that has one. The dialog is held weakly, so it must still be
     * reachable when a click message is handled, or the double-bang get fails.
     */
    private class ButtonHandler (dialog: AppCompatDialog):Handler() {
    companion object {
        // Button clicks use the button constant as Message.what
        var MSG_DISMISS_DIALOG: Int = 1
    }

    var mDialog: WeakReference<AppCompatDialog>? = WeakReference(dialog)

    override fun handleMessage(msg: Message) {

        super.handleMessage(msg)
        when {
            // Button constants are tested first, so they must differ from MSG_DISMISS_DIALOG for
            // dismiss messages to reach the second branch.
            msg?.what == TKDialogInterface.BUTTON_POSITIVE || msg?.what == TKDialogInterface.BUTTON_NEGATIVE -> {
                val onClickListener = msg.obj as TKDialogInterface.OnClickListener
                onClickListener.onClick(mDialog!!.get()!!, msg.what)
            }
            msg?.what == MSG_DISMISS_DIALOG -> {
                // The dialog is taken from the message, not from the weak reference.
                val dialog = msg.obj as AppCompatDialog
                dialog.dismiss()
            }
            else -> {
            }
        }
    }
}

}
