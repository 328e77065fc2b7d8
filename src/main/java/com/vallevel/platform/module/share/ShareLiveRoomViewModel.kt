/*
 * Reports a completed live-room share to the server as a fire-and-forget request. The result and
 * any error are received but not acted on.
 */
package com.vallevel.platform.module.share

import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.v2.ui.BaseViewModel

class ShareLiveRoomViewModel : BaseViewModel() {


    fun addShareDetail(product_share_id: String, share_way: String) {

        // Both values are sent as strings under these keys, and the share dialog passes "1" or "2"
        // as share_way.
        val map = mutableMapOf<String, Any>()
        map["product_share_id"] = product_share_id
        map["share_way"] = share_way


        RetrofitUtil.getDefault()
            .addShareDetail(ParamsUtil.getMapRequest(map))
            .compose(RxResultCompat.handleResult<String>())
            .compose(RxSchedulerHepler.io_main())
            .doOnSubscribe {
                addDisposable(it)
            }
            .subscribe(object : MySubscriber<String>() {
                override fun _onNext(baseResult: String) {

                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                }

            })
    }
}
