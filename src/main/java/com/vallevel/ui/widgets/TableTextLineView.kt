/*
 * Shows a static row built from XML attributes, with a title and optional left icon, a subtitle
 * with an optional icon view, and a bottom divider line. The constructor reads the attributes,
 * inflates the layout, and then routes every value through the same public setters callers use
 * later, so the stored field and the child view stay in step. The divider is painted by hand with
 * a shared Paint, whose color is read from lineColor on each draw.
 */
package com.vallevel.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vallevel.ui.R

class TableTextLineView(context:Context,attrs:AttributeSet):ConstraintLayout(context,attrs){

    /**
     * Reused for every divider draw, and reconfigured with color and width each time.
     */
    private var paint = Paint()

    private val titleTv : TextView
    private val subtitleTv : TextView
    private val subtitleIconIv : ImageView
    //默认标题文字
    private  var titleText : String ? = null
    //默认文字标题左侧Icon
    private var titleIcon :Drawable ? = null
    //默认副标题文字
    private var subtitleText : String ? = null
    //默认的副标题右侧Icon
    private var subtitleIcon : Drawable ? = null
    //默认是否显示分隔线
    private var isShowLine = true

    /**
     * Read during drawing, so setLineColor only needs to invalidate for the change to appear.
     */
    private var lineColor :Int

    private lateinit var titleTextColor : ColorStateList

    private lateinit var subTitleTextColor : ColorStateList

    private val mContext : Context = context

    init {

        var array = context.obtainStyledAttributes(attrs,R.styleable.TableTextLineView)
        titleText = array.getString(R.styleable.TableTextLineView_titleText)
        titleIcon = array.getDrawable(R.styleable.TableTextLineView_titleIcon)
        subtitleText = array.getString(R.styleable.TableTextLineView_subtitleText)
        subtitleIcon = array.getDrawable(R.styleable.TableTextLineView_subtitleIcon)
        isShowLine = array.getBoolean(R.styleable.TableTextLineView_isShowLine,true)
        lineColor  = array.getColor(R.styleable.TableTextLineView_lineColor,Color.parseColor("#ffeeeeee"))

        // Both text colors fall back to the same default when their attribute is not set.
        val titleTextColor = array.getColor(R.styleable.TableTextLineView_titleTextColor,Color.parseColor("#ff666666"))
        val subtitleTextColor = array.getColor(R.styleable.TableTextLineView_subtitleTextColor,Color.parseColor("#ff666666"))

        this.titleTextColor = ColorStateList.valueOf(titleTextColor)
        this.subTitleTextColor = ColorStateList.valueOf(subtitleTextColor)

        array.recycle()

        LayoutInflater.from(context).inflate(R.layout.tkui_view_table_text_line,this)
        titleTv = findViewById(R.id.tv_title)
        subtitleTv = findViewById(R.id.tv_subtitle)
        subtitleIconIv = findViewById(R.id.iv_subtitle_icon)

        // Public setters are reused here, so the initial state and later updates take the same
        // path.
        setSubtitleIconDrawable(subtitleIcon)
        setTitleName(titleText)
        setTitleIcon(titleIcon)
        setTitleTextColor(titleTextColor)
        setSubTitleTextColor(subtitleTextColor)
        setSubtitleName(subtitleText)
    }

    fun setSubTitleTextColor(subTextColor:Int){
        this.subTitleTextColor = ColorStateList.valueOf(subTextColor)
        this.subtitleTv.setTextColor(this.subTitleTextColor)
    }

    fun setTitleTextColor(textColor : Int){
        this.titleTextColor = ColorStateList.valueOf(textColor)
        this.titleTv.setTextColor(this.titleTextColor)
    }

    fun setTitleIcon(icon : Drawable ?){
        this.titleIcon = icon
        // Compound drawables need explicit bounds, so the icon is sized to its minimum width and
        // height. A null icon clears the left slot.
        titleIcon?.setBounds(0,0,titleIcon!!.minimumWidth,titleIcon!!.minimumHeight)
        this.titleTv.setCompoundDrawables(this.titleIcon,null,null,null)
    }

    fun setTitleName(title : String ?){
        this.titleText = title
        // A null title is stored but leaves the current text on screen.
        title?.let {
            titleTv.text = title
        }
    }

    fun setSubtitleName(subtitle :String ?){
        this.subtitleText = subtitle
        subtitle?.let {
            subtitleTv.text = subtitle
        }
    }

    fun setSubtitleIconDrawable(icon : Drawable ?){
        subtitleIcon = icon
        // Passing null removes any image from the icon view.
        subtitleIconIv.setImageDrawable(subtitleIcon)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Drawing after super places the divider on top of the child views.
        super.dispatchDraw(canvas)
        println("TableTextLineView dispatchDraw")
        drawLine(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        println("TableTextLineView onDraw")
        drawLine(canvas)
    }

    //绘制底部分割线
    private fun drawLine(canvas: Canvas ?){
        paint.color = lineColor
        paint.strokeWidth = 1.5f
        if (isShowLine && canvas != null){
            // The stroke is centred on the bottom edge, so with a width of 1.5 only about half of
            // it lies inside the view. isShowLine is set only from XML.
            canvas.drawLine(0f,height.toFloat(),width.toFloat(),height.toFloat(),paint)
        }
    }

    //用于更新分隔线的颜色
    fun setLineColor(lineColor: Int){
        this.lineColor = lineColor
        invalidate()
    }

    protected fun dp2px(dp:Float):Int{
        val scale = mContext.resources.displayMetrics.density
        // The + 0.5 rounds to the nearest pixel. For example, 16dp at density 2.0 gives 32.5,
        // which truncates to 32.
        return (dp * scale + 0.5f).toInt()
    }

    protected fun sp2px(sp:Float):Int{
        // Uses the font-scaled density, so the result follows the user's text size setting. For
        // example, 14sp at a scale of 3.0 gives 42.5, which becomes 42.
        val fontScale = mContext.resources.displayMetrics.scaledDensity
        return (sp * fontScale + 0.5f).toInt()
    }
}
