/*
 * Serves the model side of BankCityContract. The node type and code go into the common request
 * parameters and are posted through the default Retrofit service. The list reply is unwrapped into
 * BankCityBean items, and the result is passed through the io_main transformer, so callers
 * subscribe to it as it is.
 */
package com.vallevel.platform.module.main.my.fund.bind

import com.vallevel.platform.bean.main.my.fund.BankCityBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.widgets.dialog.bank.BankCityContract

import io.reactivex.Observable

/** The bank-address places of one level from the server. */
class BankCityModel : BaseModel(), BankCityContract.BankCityModel {
    override fun getBankCityData(node_type: String, node_code: String): Observable<List<BankCityBean>> {
        val map = mapOf<String, Any>("node_type" to node_type, "node_code" to node_code)
        return RetrofitUtil.getDefault().getBankCityData(getParams(map))
            .compose(RxResultCompat.handleBaseListResult(BankCityBean::class.java))
            .compose(RxSchedulerHepler.io_main())
    }
}
