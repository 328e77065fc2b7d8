/*
 * Fills a lazily inflated shop section on a product detail screen with the shop name, a 40 dp
 * logo, an optional tag and a horizontal list of the shop's products. bindViewStub registers the
 * ViewStub once. After that, bindData inflates the stub on its first call and rebinds all views
 * from the given ProductDetailShopInfo on every call. The new-goods view opens the shop screen for
 * the stored mallId, and tapping a product in the list opens that product's detail page.
 */
package com.vallevel.platform.module.productdatails

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.adapter.main.product.ProductDetailShopProductAdapter
import com.vallevel.platform.bean.main.shop.ProductDetailShopInfo
import com.vallevel.platform.bean.main.shop.ShopProduct
import com.vallevel.platform.module.main.shop.ShopActivity
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.IntentUtil
import com.totopi.platform.R

class ShopStoreHelper(private val mContext: Context) {
    /**
     * Assigned only by the first bindData call; as lateinit it must not be read before then.
     */
    private lateinit var rootView: View

    private var isInflated: Boolean = false
    private var isBind: Boolean = false
    var shopStoreViewStub: ViewStub? = null

    private lateinit var mShopInfo: ProductDetailShopInfo
    /**
     * Must run before bindData; a second call throws.
     */
    fun bindViewStub(viewStub: ViewStub) {
        if (isBind) {
            throw RuntimeException("shop viewStub can only be bind once")
        }
        isBind = true
        shopStoreViewStub = viewStub
        shopStoreViewStub?.setOnInflateListener(object : ViewStub.OnInflateListener {
            // Sets the flag that makes later bindData calls reuse rootView instead of inflating
            // again.
            override fun onInflate(stub: ViewStub?, inflated: View?) {
                if (!isInflated) {
                    isInflated = true
                }
            }
        })
    }

    fun bindData(shopInfo: ProductDetailShopInfo) {
        if (!isInflated) {
            // The non-null assertion makes bindData throw if bindViewStub was never called, since
            // the stub is still null then.
            rootView = shopStoreViewStub?.inflate()!!
        }
        var layoutParams = rootView.layoutParams

        // Kept in a field because the new-goods click listener reads mallId from it at tap time,
        // so a tap uses the info from the latest bindData call.
        mShopInfo = shopInfo

        val ivShopLogo = rootView.findViewById<ImageView>(R.id.ivShopLogo)
        val tvShopName = rootView.findViewById<TextView>(com.vallevel.platform.R.id.tvShopName)
        tvShopName.text = mShopInfo.mallName
        // The logo is requested through GlideUtil.getImageFillResize with 40 dp for both sides,
        // which is 120 px each at density 3.0, with caching on disk and in memory left on.
        ImageLoader.load(ivShopLogo,
                GlideUtil.getImageFillResize(
                        mShopInfo.mallLogo, ConvertUtils.dp2px(40f), ConvertUtils.dp2px(40f)),
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false))
        LogUtils.d(GlideUtil.getImageFillResize(mShopInfo.mallLogo, ConvertUtils.dp2px(40f), ConvertUtils.dp2px(40f)))
        val tvSchoolMarkTag = rootView.findViewById<TextView>(com.vallevel.platform.R.id.tvShopTag)
        // An empty tagText hides the tag view completely instead of showing an empty label.
        if (mShopInfo.tagText.isEmpty()) {
            tvSchoolMarkTag.visibility = View.GONE
        } else {
            tvSchoolMarkTag.visibility = View.VISIBLE
            tvSchoolMarkTag.text = shopInfo.tagText
        }

        rootView.findViewById<View>(com.vallevel.platform.R.id.tv_new_goods).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ShopActivity.lunch(mContext, mShopInfo.mallId)
            }
        })

        val mRecyclerView = rootView.findViewById<RecyclerView>(com.vallevel.platform.R.id.recyclerShopProduct)

        mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // A new adapter is set on each bindData call, so the list always shows the current
        // productList.
        val adapter = ProductDetailShopProductAdapter(shopInfo.productList)
        mRecyclerView.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            if (AntiShakeUtils.isInvalidClick(view)) return@setOnItemClickListener
            val item = adapter.getItem(position)
            // The type check skips any item that is not a ShopProduct, because the item from the
            // adapter is not typed as one.
            if (item is ShopProduct) {
                IntentUtil.lunchProductDetail(mContext, item.productItemnumber)
            }
        }

    }
}
