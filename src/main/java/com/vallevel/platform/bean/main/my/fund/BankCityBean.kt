package com.vallevel.platform.bean.main.my.fund

import com.vallevel.wigets.CityInterface

/** A province, city or county of the bank-address picker: its node code (for the next level) and city code. */
data class BankCityBean(
    var node_code: String = "",
    var city_code: String = "",
    var node_name: String = ""
) : CityInterface {
    override fun getCityName(): String = node_name

    override fun getCityCode(): String = city_code

    override fun getCityNodeCode(): String = node_code
}
