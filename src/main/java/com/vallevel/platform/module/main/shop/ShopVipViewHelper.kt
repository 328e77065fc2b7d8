/*
 * Controls the shop membership banner held in a ViewStub, showing the right text and click action
 * for each application state. bindViewStub must run first and only once. On its first call
 * bindData inflates the stub, and later calls reuse that view. Clicks either open the application
 * screen with the stored mall id or show a toast saying the request was already submitted.
 */
package com.vallevel.platform.module.main.shop

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import com.vallevel.platform.R
import com.vallevel.platform.utils.FlexibleToast

/**
 * 入驻商申请， 申请中， 申请失败的状态
 *
 */
class ShopVipViewHelper(private val mContext: Context) {
    /**
     * Set by the stub's inflate listener, so a second bindData does not inflate the stub again.
     */
    private var isInflated = false
    private var isBind = false
    var shopStoreViewStub: ViewStub? = null

    private var rootView: View? = null
    private var state = 0
    private var mallId = 0L

    private val onclick = View.OnClickListener {
        ShopVipRegisterActivity.lunch(mContext, mallId)
    }

    private val onMsgClick = View.OnClickListener {
        FlexibleToast.showCustomToast(mContext, "您已提交申请，请勿重复发起。")
    }

    fun bindViewStub(viewStub: ViewStub) {
        if (isBind) throw RuntimeException("ShopVipView viewStub can only be bind once")
        isBind = true
        shopStoreViewStub = viewStub
        shopStoreViewStub?.setOnInflateListener { _, _ ->
            isInflated = true
        }
    }

    fun bindData(_state: Int, mall_id: Long) {
        if (!isInflated) {
            // If bindViewStub was never called, the stub is null, rootView stays null and the
            // whole update is skipped.
            rootView = shopStoreViewStub?.inflate()
        }
        this.state = _state
        // Stored so the onclick listener opens the application screen for the latest mall id.
        mallId = mall_id
        rootView?.let {
            val stateError = it.findViewById<TextView>(R.id.tvStateError)
            // Reset on every call, along with the click listener, so nothing carries over from the
            // previous state.
            stateError.visibility = View.INVISIBLE
            val shopApply = it.findViewById<TextView>(R.id.tvShopApply)
            shopApply.setOnClickListener(null)
            when (state) {
                -1 -> {
                    //未申请会员
                    it.visibility = View.VISIBLE
                    shopApply.text = mContext.getString(R.string.tk_product_shop_apply_vip)
                    shopApply.setOnClickListener(onclick)
                }
                1 -> {
                    // 0:会员审核中，1:已成为会员， -1：未申请 ，3:审核失败
                    it.visibility = View.GONE
                }
                0 -> {
                    it.visibility = View.VISIBLE
                    shopApply.text = mContext.getString(R.string.tk_shop_vip_apply_watting)
                    shopApply.setOnClickListener(onMsgClick)
                }
                3 -> {
                    it.visibility = View.VISIBLE
                    stateError.visibility = View.VISIBLE
                    shopApply.text = mContext.getString(R.string.tk_product_detail_shop_vip_apply_error)
                    shopApply.setOnClickListener(onclick)
                    stateError.visibility = View.VISIBLE
                    it.visibility = View.VISIBLE
                }
                else -> {
                    it.visibility = View.GONE
                }
            }
        }
    }
}
