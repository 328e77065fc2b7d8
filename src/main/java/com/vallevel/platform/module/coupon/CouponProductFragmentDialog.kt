/*
 * A dialog fragment that lists product coupons passed in as a JSON string. newInstance stores the
 * string under "data". onViewCreated parses it into ProductCoupon items and binds them to an
 * adapter that shows item number, name and an 80dp thumbnail. The list gets an empty-state view
 * and 10dp spacing. onStart sizes the dialog window, and the bottom button dismisses it. A
 * JSONException during parsing is only logged, leaving the RecyclerView with a layout manager but
 * no adapter or decoration.
 */
package com.vallevel.platform.module.coupon

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.bean.coupon.ProductCoupon
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.widgets.dialog.DialogWindowHelper
import org.json.JSONException

class CouponProductFragmentDialog : DialogFragment() {
    companion object {
        /**
         * Create the dialog through this method, because onViewCreated reads "data" with a
         * non-null assertion on arguments.
         */
        fun newInstance(dataList: String): CouponProductFragmentDialog {
            val args = Bundle()
            args.putString("data", dataList)
            val fragment = CouponProductFragmentDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Converted to pixels once at construction and reused for every item offset.
     */
    private val paddingSize = ConvertUtils.dp2px(10F)

    override fun onStart() {
        super.onStart()
        // Width is the screen width minus 10dp, for example 1080px minus 30px at density 3, giving
        // 1050px. Height divides before multiplying, for example 2340 / 3 = 780, times 2 = 1560.
        DialogWindowHelper.initWindows(
            dialog?.window,
            1,
            (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(10F)),
            ScreenUtils.getScreenHeight() / 3 * 2
        )
        // Replaces the window animations with the platform's default Animation style.
        dialog?.window?.setWindowAnimations(android.R.style.Animation)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass view is ignored; the inflated layout below is what the dialog shows.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.tk_fragment_confirm_coupon_product,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_bottom_btn)
            .setOnClickListener { v: View -> dismiss() }

        requireView().findViewById<RecyclerView>(R.id.recyclerCouponProduct).layoutManager =
            LinearLayoutManager(requireContext())
        try {
            // Only JSONException is caught here, so the adapter and decoration below are attached
            // only when parsing succeeds.
            val list = GsonUtil.getInstance().fromJsonList(
                arguments!!.getString("data"),
                ProductCoupon::class.java
            )
            val adapter = CouponProductAdapter(list)
            // Shown by the adapter in place of rows when the parsed list is empty.
            adapter.setEmptyView(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.tk_confirm_coupon_product_empty,
                    null,
                    false
                )
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerCouponProduct).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.recyclerCouponProduct)
                .addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Each row gets paddingSize on the left, right and top but none at the
                        // bottom, so adjacent rows are separated by a single paddingSize.
                        super.getItemOffsets(outRect, view, parent, state)
                        outRect.left = paddingSize
                        outRect.right = paddingSize
                        outRect.top = paddingSize
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Rows use the invalid-product row layout for every item.
     */
    private class CouponProductAdapter(dataList: List<ProductCoupon>) :
        BaseQuickAdapter<ProductCoupon, BaseViewHolder>(
            R.layout.tk_recycler_confirm_coupon_product_invalid, dataList
        ) {

        /**
         * 80dp in pixels, used as both width and height of the resized thumbnail request.
         */
        val size = ConvertUtils.dp2px(80F)

        override fun convert(helper: BaseViewHolder, item: ProductCoupon) {
            helper.setText(R.id.tv_product_itemnumber, item.product_itemnumber)
                .setText(R.id.tv_product_name, item.product_name)
            val iv = helper.getView<ImageView>(R.id.iv_product_thumb)
            ImageLoader.load(iv, GlideUtil.getImageFillResize(item.product_img_url, size, size))
        }
    }
}
