/*
 * A FrameLayout that shows a date label above a horizontal list of product cards, each with a
 * thumbnail and a price. The constructor reads the date from the view's styled attributes,
 * inflates the layout and wires the list, so the adapter and child views exist before
 * setCurrentTime or setAdapterData is called. The adapter is built over dataList, which
 * setAdapterData refills in place, and the item click handler reads that same list by position to
 * open product detail. A tap on the "more" view goes to whatever OnMoreClickListener the host has
 * set.
 */
package com.vallevel.platform.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.home.social.TopProductBean
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.LabelColorUtil

import kotlinx.android.synthetic.main.tk_view_activity_top_product_layout.view.*

class TopProductView : FrameLayout {

    private var current_time: String = ""
    // Shared by the adapter and the click handler. setAdapterData changes this list instead of
    // replacing it, so the positions the click handler reads match the cards the adapter shows.
    private val dataList: MutableList<TopProductBean> = arrayListOf()
    private lateinit var mTopProductAdapter: TopProductAdapter
    private lateinit var mContext: Context

    // Pixel gap added to the left of every card except the first, converted once from 6dp.
    private val itemPadding = ConvertUtils.dp2px(6f)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TopProductView)
        // A missing attribute gives null, which becomes an empty label.
        current_time = ta.getString(0).orEmpty()
        ta.recycle()
        // Inflating with this view as the root attaches the children, which must exist before
        // initView reaches tv_top_date and topProductRv.
        LayoutInflater.from(context).inflate(R.layout.tk_view_activity_top_product_layout, this)

        initView()
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

    }

    private fun initView() {
        tv_top_date.text = current_time
        mTopProductAdapter = TopProductAdapter(dataList)
        topProductRv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        mTopProductAdapter.bindToRecyclerView(topProductRv)
        // With three cards, the left offsets are 0, itemPadding and itemPadding, so space appears
        // only between cards and never before the first.
        topProductRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = itemPadding
                }
            }
        })

        mTopProductAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Position i indexes dataList directly, which holds because the adapter was built
                // over this same list.
                IntentUtil.lunchProductDetail(mContext, dataList[i].product_itemnumber)
            }
        }


        tvImageMore.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Does nothing while no listener is set.
                onMoreClickListener?.clickMore()
            }

        })
    }

    var onMoreClickListener: OnMoreClickListener? = null

    interface OnMoreClickListener {
        fun clickMore()
    }

    inner class TopProductAdapter(data: List<TopProductBean>) : BaseQuickAdapter<TopProductBean, BaseViewHolder>(R.layout.rv_item_acitivity_top_product, data) {

        /**
         * Asks for the image resized to a 96dp width, then center-crops it into the thumbnail.
         */
        override fun convert(baseViewHolder: BaseViewHolder, item: TopProductBean) {


            val ivThumb = baseViewHolder.getView<ImageView>(R.id.iv_thumb)
            //低质量图片
            val imageUrl = GlideUtil.getImageGifResizeW(item.product_img_url, ConvertUtils.dp2px(96f))
            LogUtils.d(imageUrl)
            GlideUtil.loadCenterCrop(mContext, imageUrl, ivThumb)

            val priceText = DecimalUtil.getInstance().formatDecimalPrice(mContext, item.sale_price)
            // Only price text that contains the yuan sign gets the colored spannable. Any other
            // formatted text is set as plain text.
            if (priceText.contains("¥")) {
                baseViewHolder.setText(R.id.tvPrice, LabelColorUtil.formatPriceTextColorSpannable(mContext, priceText))
            } else
                baseViewHolder.setText(R.id.tvPrice, priceText)
        }

    }


    // Replaces the date taken from the layout attribute and shows the new one at once.
    fun setCurrentTime(current_time: String) {
        this.current_time = current_time
        tv_top_date.text = current_time
        invalidate()
    }

    // Copies the entries instead of keeping the caller's list, so later changes to that list don't
    // reach the adapter. An empty list clears every card.
    fun setAdapterData(list: List<TopProductBean>) {
        dataList.clear()
        dataList.addAll(list)

        mTopProductAdapter.setNewData(dataList)

    }
}
