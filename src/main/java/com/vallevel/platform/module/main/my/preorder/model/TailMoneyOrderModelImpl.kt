/*
 * Fetches the tail detail for one order number and turns the returned products into rows for a
 * multi-type list. The request goes through the list result handler. The flatMap then reshapes the
 * product list into rows, and the scheduler helper is applied last.
 */
package com.vallevel.platform.module.main.my.preorder.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.main.my.preorder.PreOrderTailBean
import com.vallevel.platform.bean.main.my.preorder.TailBottomBean
import com.vallevel.platform.bean.main.my.preorder.TailTopBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.main.my.preorder.contract.TailMoneyOrderContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class TailMoneyOrderModelImpl : BaseModel(), TailMoneyOrderContract.Model {
    override fun getPreOrderTailDetail(order_number: String): Observable<List<MultiItemEntity>> {
        // paramsMap is an inherited field reused on every call, so it is cleared first; otherwise
        // keys from an earlier request would be sent again with this one.
        paramsMap.clear()
        paramsMap["order_number"] = order_number
        return RetrofitUtil
                .getDefault()
                .getPreOrderTailDetail(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(PreOrderTailBean::class.java))
                .flatMap {
                    // each product is wrapped by a top and a bottom row, its specs become expandable sub items
                    val listBean = mutableListOf<MultiItemEntity>()
                    // Each product gives three rows, so two products give six: top, product,
                    // bottom, top, product, bottom.
                    for (item in it) {
                        listBean.add(TailTopBean(0))
                        // Specs are attached as sub items, not added as rows here, so the returned
                        // list holds one row per product plus its two markers.
                        for (sizeItem in item.specsList) item.addSubItem(sizeItem)
                        listBean.add(item)
                        listBean.add(TailBottomBean(0))
                    }
                    Observable.just(listBean)
                }
                .compose(RxSchedulerHepler.io_main())
    }

}
