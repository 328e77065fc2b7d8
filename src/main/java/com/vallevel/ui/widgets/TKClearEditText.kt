/*
 * An EditText that shows a clear icon at its end only while it has focus and holds text. A tap
 * released over that icon empties the field. The focus listener and the text watcher both call
 * setClearIconVisible, and clearing the text triggers onTextChanged, which hides the icon again.
 * The view can also play a horizontal shake animation.
 */
package com.vallevel.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.vallevel.ui.R

class TKClearEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs), View.OnFocusChangeListener, TextWatcher {

    private var mClearDrawable: Drawable?
    private var mStartDrawable: Drawable?
    private var hasFoucs: Boolean = false

    init {
        // Index 2 is the right drawable. An icon given in XML is used; otherwise the default clean
        // icon is loaded.
        mClearDrawable = compoundDrawables[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.tkui_ic_tk_edit_view_clean)
        }
        mStartDrawable = compoundDrawablesRelative[0];
        // Bounds are set here because setCompoundDrawables draws a drawable only with the bounds
        // already on it.
        mStartDrawable?.setBounds(0, 0, mStartDrawable!!.getIntrinsicWidth(), mStartDrawable!!.getIntrinsicHeight());
        mClearDrawable!!.setBounds(0, 0, mClearDrawable!!.getIntrinsicWidth(), mClearDrawable!!.getIntrinsicHeight());

        setClearIconVisible(false)

        setOnFocusChangeListener(this)

        addTextChangedListener(this)

    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (compoundDrawables[2] != null) {
                // The hit area spans the drawable and its padding: from width minus
                // totalPaddingRight up to width minus paddingRight. The event still reaches super,
                // so normal cursor handling goes on.
                if (event.x > width - totalPaddingRight && event.x < width - paddingRight) {
                    setText("")
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
    }

    fun setClearIconVisible(visible: Boolean) {
        val right = if (visible) mClearDrawable else null
        // Keeps the top and bottom drawables and reapplies the start drawable, so only the end
        // slot changes.
        setCompoundDrawables(mStartDrawable, compoundDrawables[1], right, compoundDrawables[3])
    }

    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Without focus the icon stays hidden, even when setText changes the content.
        if (hasFoucs) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }


    override fun afterTextChanged(s: Editable) {

    }

    /**
     * 设置晃动动画
     */
    fun setShakeAnimation() {
        this.startAnimation(this.shakeAnimation(5))
    }


    /**
     * 晃动动画
     *
     *
     * counts 1秒钟晃动多少下
     */
    fun shakeAnimation(counts: Int): Animation {
        // Moves the view 10 px to the right, and the CycleInterpolator turns that into
        // back-and-forth motion.
        val translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
        // With counts = 5 over 1000 ms, the view makes five full oscillations in one second.
        translateAnimation.setInterpolator(CycleInterpolator(counts.toFloat()))
        translateAnimation.setDuration(1000)
        return translateAnimation
    }
}
