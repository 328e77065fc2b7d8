/*
 * Builds a form row from XML attributes, with a title, a required-field marker, an editable input
 * field with a right-hand icon, and a divider view. The constructor reads the attributes, inflates
 * the layout, looks up the child views, and then pushes the settings into them. A text watcher
 * keeps the divider's enabled state matched to whether a required field is empty. Callers can
 * later toggle editing or swap the icon through the public setters, which write the same fields
 * the constructor filled.
 */
package com.vallevel.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.vallevel.ui.R

/**
 * 带输入框的列表项目
 */
class TableInputLineView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs){

    companion object{
        /**
         * Class simple name, exposed for use as a log tag.
         */
        val TAG = TableInputLineView::class.java.simpleName.toString()
    }

    //分割线
    private val lineView : TextView
    //标题
    private val titleTv : TextView
    //标题后的icon
    private val titleIconTv : TextView
    //输入框
    private val inputEdt : EditText

    //输入框输入内容
    val inputText : String
        get() = inputEdt.text.toString()

    //输入框是否可编辑
    private var isInputEnable = true

    //输入框后方图标
    private var inputIconDrawable : Drawable? = null
    //输入框是否可单行输入
    private var inputSingle = false

    //输入框是否为必填（左侧添加*号）
    private var isRequiredOptions = false

    private var titleText :String ? = null
    private var hintText : String ? = null

    /**
     * Exposes the inner field itself, so callers can attach their own listeners or change it
     * directly.
     */
    fun getInputEditText():EditText{
        return inputEdt
    }

    init {
        inputIconDrawable = ContextCompat.getDrawable(context, R.drawable.tkui_ic_tk_back_dropdown_light)
        inputSingle  = true
        var array = context.obtainStyledAttributes(attrs,R.styleable.TableInputLineView)
        // Attributes must be read before recycle() below, and the view fields are assigned only
        // after inflation.
        isRequiredOptions = array.getBoolean(R.styleable.TableInputLineView_isRequiredOptions,false)
        titleText = array.getString(R.styleable.TableInputLineView_inputTitleText)
        hintText = array.getString(R.styleable.TableInputLineView_inputEdtHint)
        isInputEnable = array.getBoolean(R.styleable.TableInputLineView_inputEnable,true)
        // TypedArray returns null when this attribute is absent, so setInputEdtIcon then leaves
        // the right-hand slot empty.
        inputIconDrawable = array.getDrawable(R.styleable.TableInputLineView_inputIconDrawable)
        inputSingle = array.getBoolean(R.styleable.TableInputLineView_inputSingle,true)
        array.recycle()

        // Passing this as the root attaches the inflated children to this layout, so findViewById
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.tkui_view_table_input_line,this)
        lineView = findViewById(R.id.line_view)

        titleTv = findViewById(R.id.tv_input_title)
        // Both null and empty text fall back to the built-in title.
        if (titleText == null || titleText?.length == 0){
            titleText = "默认标题"
        }
        titleTv.text = titleText

        titleIconTv = findViewById(R.id.tv_is_mandatory)
        inputEdt = findViewById(R.id.edt_input)
        //输入内容变化时更新分割线状态
        inputEdt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Re-evaluated on every edit, so the divider follows the text as the user types or
                // clears it.
                checkLineState(s)

            }
        })
        // Runs during construction, so an enabled field requests focus as soon as the view is
        // built.
        setInputEnable(isInputEnable)

        if (hintText == null || hintText?.length == 0){
            hintText = "默认输入框提示文字"
        }
        inputEdt.setHint(hintText)

        // A single-line field is capped at one line; otherwise the line limit is lifted entirely.
        if (inputSingle){
            inputEdt.maxLines = 1
            inputEdt.setSingleLine(true)
        }else{
            inputEdt.maxLines = Int.MAX_VALUE
            inputEdt.setSingleLine(false)
        }
        checkOptions()
        // The watcher fires only on later edits, so the initial state is set here once
        // isRequiredOptions is known.
        checkLineState(inputEdt.text)
        setInputEdtIcon(inputIconDrawable)
    }

    //根据isRequiredOptions确认是否显示必填标识
    private fun checkOptions(){
        if (isRequiredOptions){
            titleIconTv.visibility = View.VISIBLE
        }else{
            titleIconTv.visibility = View.INVISIBLE
        }
    }

    //检测下划线颜色
    private fun checkLineState(s: Editable ?){
        // The divider is disabled only when the field is required and empty. For example, a
        // required field with "" gives false, a required field with "a" gives true, and an
        // optional field always gives true.
        lineView.isEnabled = !(isRequiredOptions && TextUtils.isEmpty(s?.toString()))
    }

    //输入框能否输入
    fun isInputEnable():Boolean{
        return isInputEnable
    }

    //是否可编辑
    fun setInputEnable(isEnable:Boolean){
        // Cursor, focus and touch focus are switched together, so a disabled field shows no caret
        // and cannot gain focus.
        isInputEnable = isEnable
        inputEdt.isCursorVisible = isEnable
        inputEdt.isFocusable = isEnable
        inputEdt.isFocusableInTouchMode = isEnable
        if (isEnable){
            inputEdt.requestFocus()
        }
        requestLayout()
        invalidate()
    }

    //输入框右侧ICON的设置
    fun setInputEdtIcon(drawableIcon : Drawable ?){
        this.inputIconDrawable = drawableIcon
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
        // intrinsic width and height first.
        drawableIcon?.setBounds(0,0,drawableIcon.intrinsicWidth,this.inputIconDrawable!!.intrinsicHeight)

        val drawables = inputEdt.compoundDrawables
        // Only the right slot (index 2) is replaced, and the left, top and bottom drawables
        // already on the field are kept.
        inputEdt.setCompoundDrawables(drawables[0],drawables[1],this.inputIconDrawable,drawables[3])
        requestLayout()
        invalidate()
    }
}
