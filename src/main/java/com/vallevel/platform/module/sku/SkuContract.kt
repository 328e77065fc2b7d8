/*
 * Defines the MVP contract for the product SKU dialog: the presenter fetches basic product info by
 * item number through the model's Observable and hands the result or an error to the view.
 */
package com.vallevel.platform.module.sku

import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.module.base.IRxBusPresenter
import com.vallevel.platform.module.sku.bean.SkuProductBasicBean
import io.reactivex.Observable

/**
 * 商品弹窗
 */
interface SkuContract {

    interface View : IBaseView {
        fun loadBasicInfo(skuProductBasicBean: SkuProductBasicBean)
        fun loadBasicError()
    }

    interface Presenter : IRxBusPresenter<View> {
        fun getSkuProductBasicInfo(itemnumber: String)
    }

    interface Model {
        /**
         * The model takes an extra is_coustom flag that the presenter's call does not receive, so
         * the presenter chooses that value itself.
         */
        fun getSkuProductBasicInfo(itemnumber: String, is_coustom: Int): Observable<SkuProductBasicBean>
    }
}
