/*
 * Fetches addresses matching a keyword from the server. The list result is unwrapped by
 * RxResultCompat, and the Observable does its work on the IO scheduler and delivers on the main
 * thread.
 */
package com.vallevel.platform.module.main.my.setting.model

import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.main.my.setting.contract.AddressSearchContract
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

class AddressSearchModelImpl : BaseModel(), AddressSearchContract.AddressModel {


    override fun getSearchData(key_word: String): Observable<List<AddressBean>> {
        // paramsMap is not declared here and is reused across calls, so it is cleared first to
        // drop keys left from an earlier request.
        paramsMap.clear()
        paramsMap["address_type"] = 3
        paramsMap["key_word"] = key_word

        return RetrofitUtil.getDefault().getAddressList(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(AddressBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }
}
