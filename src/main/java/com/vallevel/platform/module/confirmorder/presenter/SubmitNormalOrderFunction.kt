/*
 * Turns the flat confirm-order list into the warehouse beans to submit, walking the rows in order.
 * A warehouse row (type 0) becomes the current warehouse and takes the coupon chosen for its
 * stationed user. A later delivery row (type 3) copies its remark onto that warehouse. The result,
 * or an error, is emitted as a one-item Observable.
 */
package com.vallevel.platform.module.confirmorder.presenter

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmOrderWarehouseBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.utils.http.BaseException
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class SubmitNormalOrderFunction<T, R>(private val couponData: Map<Any?, Any?>, private val startTime: Ref.LongRef) :
    Function<List<MultiItemEntity>, Observable<List<Any>>> {
    override fun apply(it: List<MultiItemEntity>): Observable<List<Any>> {
        val normalList: MutableList<ConfirmOrderWarehouseBean> = ArrayList()
        var currentWarehouse: ConfirmOrderWarehouseBean? = null
        for (bean in it) {
            //0:仓库 3:配送
            if (bean.itemType == 0) {
                (bean as ConfirmOrderWarehouseBean).let {
                    currentWarehouse = it
                    // couponData is keyed by stationed_user_id. A warehouse with no entry gets
                    // coupon_id 0, so each warehouse leaves with an explicit value.
                    if (couponData.containsKey(it.stationed_user_id)) {
                        it.coupon_id = (couponData[it.stationed_user_id] as Coupon).coupon_id
                    } else {
                        it.coupon_id = 0
                    }
                }
                normalList.add(currentWarehouse!!)
            } else if (bean.itemType == 3) {
                // A delivery row seen before any warehouse row is skipped, since currentWarehouse
                // is still null.
                currentWarehouse?.let {
                    (bean as? ConfirmPriceExpressBean)?.let { expreBean ->
                        it.order_remark = expreBean.order_remark
                        if (expreBean.logistics_company_code.isEmpty()) {
                            // This returns from apply itself, so one empty logistics code ends the
                            // whole submission with an error asking the user to choose a delivery
                            // method, rather than sending a partial list.
                            return Observable.error(BaseException("请先选择配送方式"))
                        }
                    }
                }
            }
        }
        // startTime is shared by reference, so this logs the milliseconds since the caller last
        // set it.
        LogUtils.d("local time ${System.currentTimeMillis() - startTime.element}")
        return Observable.just<List<Any>>(normalList)
    }


}
