package com.vallevel.platform.widgets.dialog.bank

import com.vallevel.platform.bean.main.my.fund.BankCityBean
import com.vallevel.platform.module.base.IBaseModel

import io.reactivex.Observable

interface BankCityContract {
    interface BankCityModel : IBaseModel {
        /** The places of a level (node_type "1" province, "2" city, "3" county) under the node node_code. */
        fun getBankCityData(node_type: String, node_code: String): Observable<List<BankCityBean>>
    }
}
