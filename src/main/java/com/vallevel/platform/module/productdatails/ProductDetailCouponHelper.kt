/*
 * Fills a lazily inflated coupon section on a product detail screen with one text tag per coupon
 * description, and opens a coupon list dialog when the section is tapped. bindViewStub must be
 * called first, and only once, to register the ViewStub. After that, bindCouponData inflates the
 * stub on its first call and rebuilds the tags on every call. The inflate listener sets isInflated
 * so the stub is not inflated again. The dialog fragment is created on the first tap and kept for
 * later ones.
 */
package com.vallevel.platform.module.productdatails

import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.R
import com.vallevel.platform.utils.TKViewHelper

class ProductDetailCouponHelper(private val mContext: FragmentActivity) {
    private var rootView: View? = null
    private var mProductDetailCouponListDialogFragment: ProductDetailCouponListDialogFragment? = null
    private var isInflated: Boolean = false
    private var isBind: Boolean = false
    var couponInfoViewStub: ViewStub? = null

    /**
     * A second call throws, so each helper serves exactly one ViewStub.
     */
    fun bindViewStub(viewStub: ViewStub) {
        if (isBind) {
            throw RuntimeException("coupon viewStub can only be bind once")
        }
        isBind = true
        couponInfoViewStub = viewStub
        couponInfoViewStub?.setOnInflateListener(object : ViewStub.OnInflateListener {
            // Runs when inflate succeeds and marks the stub as used, so later bindCouponData calls
            // go straight to rootView.
            override fun onInflate(stub: ViewStub?, inflated: View?) {
                if (!isInflated) {
                    isInflated = true
                }
            }
        })
    }

    fun bindCouponData(station_user_id: String, itemnumber: String, couponDesList: MutableList<String>) {
        // Inflates only on the first call; an IllegalArgumentException from inflate is swallowed,
        // which leaves rootView null, so every later step here is skipped through the safe calls.
        try {
            if (!isInflated) {
                rootView = couponInfoViewStub?.inflate()
            }
        } catch (e: IllegalArgumentException) {
        }

        val couponTagGroupView = rootView?.findViewById<LinearLayout>(R.id.ll_product_detail_coupon_info_view_stub_tag_list)
        couponTagGroupView?.let {
            // Existing tags are removed first, so repeated calls replace the row instead of
            // appending to it, and an empty list leaves the row blank.
            couponTagGroupView.removeAllViews()
            couponDesList.forEach {
                couponTagGroupView.addView(createCouponTagTextView("#FF0000", it))
            }
        }
        rootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mContext == null) return
                // The fragment is cached in a field, so once it exists it keeps the
                // station_user_id and itemnumber it was first built with, even if bindCouponData
                // later runs with other values.
                if (mProductDetailCouponListDialogFragment == null) {
                    mProductDetailCouponListDialogFragment = ProductDetailCouponListDialogFragment.newInstance(station_user_id, itemnumber)
                }
                mProductDetailCouponListDialogFragment?.let {
                    // Skips show while the fragment is already added, so a second tap does not add
                    // it twice.
                    if (!it.isAdded) {
                        it.show(mContext.supportFragmentManager, "ProductDetailCouponListDialogFragment")
                    }
                }
            }
        })
    }

    private fun createCouponTagTextView(colorStr: String, tagStr: String): TextView {
        // The drawable's second colour and the text colour both come from colorStr, so each tag's
        // decoration and text follow the same colour.
        val gradientDrawable = TKViewHelper.createGradientDrawableStrokeShape(Color.parseColor("#ffffffff"), Color.parseColor(colorStr), ConvertUtils.dp2px(2f).toFloat())
        val tvItem1 = TextView(mContext)
        val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // The 10 dp left margin spaces the tags apart in the row; the padding below is in raw
        // pixels, not dp.
        lp.setMargins(ConvertUtils.dp2px(10f), 0, 0, 0)
        tvItem1.layoutParams = lp
        tvItem1.setPadding(4, 2, 4, 2)
        tvItem1.background = gradientDrawable
        tvItem1.setTextColor(Color.parseColor(colorStr))
        tvItem1.setTextSize(10f)
        tvItem1.text = tagStr
        return tvItem1
    }
}
