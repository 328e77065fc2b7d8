/*
 * Contract for paying the remaining amount of a pre-order. The Model returns the rows for an order
 * number already typed as adapter entities, and the View gets the product rows and the order
 * summary through separate callbacks. Check changes arrive at three levels: all products, one
 * product or one spec. Each handler receives the new checked flag together with the full row list.
 */
package com.vallevel.platform.module.main.my.preorder.contract

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailInfoBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailSpecsBean
import io.reactivex.Observable

/**
 * Choosing which products and specs of a pre-order to pay the rest for.
 */
interface TailMoneyOrderContract {
    interface Model {
        fun getPreOrderTailDetail(order_number: String): Observable<List<MultiItemEntity>>
    }

    interface View : IBaseView {
        fun loadProductList(list: List<MultiItemEntity>)
        fun loadOrderInfo(info: PreOrderTailInfoBean)
    }

    interface Presenter : IBasePresenter<View> {
        fun getPreOrderTailDetail(order_number: String)
        fun getProductAllCheckChange(isChecked: Boolean, dataList: List<MultiItemEntity>)
        fun getProductCheckChange(isChecked: Boolean, tailProductBean: PreOrderTailBean, dataList: List<MultiItemEntity>)
        fun getProductSkuCheckChange(isChecked: Boolean, mPreOrderTailSpecsBean: PreOrderTailSpecsBean, dataList: List<MultiItemEntity>)
    }
}
