package com.vallevel.platform.bean.confirmorder

/**
 * 用来计算物流运费和代发费 的 body 信息
 * "logistics_company_type": "1", //物流类型；0：统配，1：限制
 * "logistics_company_code": "shunfeng", //物流公司代码，例：
 * "logistics_company_name": "顺丰快运", //物流公司名称，例：
 * "logistics_money": "10", //物流运费
 * "df_money": "2", //代发费
 * "error_msg": ""  //物流公司不能选择时返回提示信息
 */
data class PostLogisticsInfoBean(val warehouse_id: Long,

                                 /*
                                  * 订单商品id，多个通过英文逗号分割
                                  */
                                 var order_sku_ids: String,
                                 /*
                                  * 商品id数量，多个通过英文逗号分割
                                  */
                                 var order_sku_counts: String,
                                 /**
                                  * 物流公司id
                                  */
                                 var logistics_company_id: Long,
                                 var province_id: Int,
                                 var logistics_company_type: Int,//物流类型；0：统配，1：限制
                                 var stationed_user_id: Long,
                                 var is_distribute: Int,
                                 var freight_payment_type: Int) //1 货到付款 && 2 打包付/混合付
