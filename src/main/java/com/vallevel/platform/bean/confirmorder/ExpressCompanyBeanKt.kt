/*
 * Groups a warehouse and user with their optional logistics companies, all nullable.
 */
package com.vallevel.platform.bean.confirmorder

class ExpressCompanyBeanKt(val warehouse_id: Long? = null, val stationed_user_id: Long? = null, val logistics_list: List<ExpressCompanyBean>? = null)
