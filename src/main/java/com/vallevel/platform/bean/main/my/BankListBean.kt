/*
 * Wraps a list of bank cards, defaulting to a new empty list.
 */
package com.vallevel.platform.bean.main.my

import com.vallevel.platform.bean.main.my.fund.BankCardBean

data class BankListBean(var list: List<BankCardBean> = mutableListOf())
