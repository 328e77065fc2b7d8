/*
 * A RecyclerView adapter for browsed products, built on FixedItemsRVAdapter with a mutable copy of
 * the given list. It supplies one item holder type and an empty-state holder with placeholder
 * text. ItemItemDecoration adds equal horizontal spacing. Each item holder binds an image, name
 * and price and opens product detail when tapped.
 */
package com.vallevel.platform.v2.ui.productdetail

import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vallevel.platform.R
import com.vallevel.platform.bean.footmark.ProductListBean
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.v2.ui.common.EmptyVH
import com.vallevel.platform.v2.ui.common.FixedItemsRVAdapter
import com.vallevel.platform.v2.ui.common.VH

/**
 * toMutableList copies the list, so later changes to the caller's list do not affect the adapter.
 */
class FootMarkListAdapter(dataList: List<ProductListBean>) : FixedItemsRVAdapter<ProductListBean>(dataList.toMutableList()) {
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH<ProductListBean> {
        return FootMarkItemVH(parent)
    }

    override fun onCreateEmptyViewHolder(parent: ViewGroup): EmptyVH<ProductListBean> {
        return EmptyViewHolder(parent)
    }

    private class EmptyViewHolder(parent: ViewGroup) : EmptyVH<ProductListBean>(parent) {
        override fun emptyText(): String {
            return "您看过的商品将会显示在这里"
        }
    }

    /**
     * Gives every item 6dp on both left and right, so neighbours end up 12dp apart.
     */
    class ItemDecoration : RecyclerView.ItemDecoration() {
        private var mOffset = 0
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The pixel value is worked out on the first call and cached per decoration instance;
            // for example, at density 2.0, 6dp gives 12px on each side.
            if (mOffset == 0) {
                // toInt truncates, so a fractional pixel result is rounded down.
                mOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, view.resources.displayMetrics).toInt()
            }
            outRect.left = mOffset
            outRect.right = mOffset
        }
    }

    /**
     * Inflates product_detail_foot_mark_item and keeps the last bound item for use by the click
     * handler.
     */
    private class FootMarkItemVH(parent: ViewGroup)
        : VH<ProductListBean>(LayoutInflater.from(parent.context).inflate(R.layout.product_detail_foot_mark_item, parent, false)) {
        val imageView: ImageView = itemView.findViewById(R.id.image)
        val tvName: TextView = itemView.findViewById(R.id.tv_product_name)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        private var mData: ProductListBean? = null

        /**
         * A null item or null fields leave the image request without a URL and clear the name and
         * price.
         */
        override fun bindData(data: ProductListBean?) {
            mData = data
            GlideUtil.load(itemView.context, data?.product_img_url, imageView)
            tvName.text = data?.product_name
            tvPrice.text = data?.product_price
        }

        init {
            // The listener is attached once per holder and reads mData when clicked, so it always
            // acts on the most recently bound item.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Taps do nothing until a bound item has a non-null product_itemnumber.
                    if (mData != null && mData!!.product_itemnumber != null) {
                        IntentUtil.lunchProductDetail(view.context, mData!!.product_itemnumber)
                    }
                }
            })
        }
    }
}
