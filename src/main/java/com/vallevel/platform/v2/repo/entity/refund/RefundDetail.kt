/*
 * Models a refund detail response read by Gson, holding the refund summary, a list of progress
 * nodes and the refunded products with their SKUs. Products and SKUs expose their data through
 * ProductInfo and SkuInfo, which the two wrapper classes also implement over RefundInfoBean and
 * RefundSkuBean, so a consumer of those interfaces can show either source the same way. Every
 * constructor parameter has a default, so a field missing from the JSON keeps its default value.
 */
package com.vallevel.platform.v2.repo.entity.refund

import com.google.gson.annotations.SerializedName
import com.vallevel.platform.bean.main.my.refund.RefundInfoBean
import com.vallevel.platform.bean.main.my.refund.RefundSkuBean

data class RefundDetail(
        @SerializedName("refund_info")
        var info: Info = Info(),
        @SerializedName("return_node_list")
        var nodeList: List<StateNode> = emptyList(),
        @SerializedName("refund_product")
        var productList: List<Product> = emptyList()
) {
    /**
     * state holds one of the companion constants UNDONE, PROGRESSING or DONE, and description is
     * the text shown for that step.
     */
    data class StateNode(
            var state: Int = UNDONE,
            @SerializedName("text_describe")
            var description: String = ""
    ) {
        companion object {
            const val UNDONE = 0
            const val PROGRESSING = 1
            const val DONE = 2
        }
    }

    /**
     * productAmount and totalAmount are parsed as Double, while expressAmount and dfAmount stay as
     * the strings received. checkTime, cancelTime and rejectReason are nullable, so a JSON null
     * can replace their empty-string defaults and readers must handle it.
     */
    data class Info(
            @SerializedName("return_number")
            var orderNumber: String = ""
            , @SerializedName("product_money")
            var productAmount: Double = 0.0
            , @SerializedName("return_total_money")
            var totalAmount: Double = 0.0
            , @SerializedName("product_count")
            var count: Int = 0
            , @SerializedName("state")
            var state: Int = STATE_PENDING
            , @SerializedName("state_name")
            var stateName: String = ""
            , @SerializedName("state_describe")
            var stateDescribe: String = ""
            , @SerializedName("create_date")
            var createTime: String = ""
            , @SerializedName("logistics_money")
            var expressAmount: String = ""
            , @SerializedName("df_money")
            var dfAmount: String = ""
            , @SerializedName("return_remark")
            var reason: String = ""
            , @SerializedName("check_date")
            var checkTime: String? = ""
            , @SerializedName("cancel_date")
            var cancelTime: String? = ""
            , @SerializedName("check_cancle_reason")
            var rejectReason: String? = ""
    ) {
        /**
         * Values for state, with STATE_PENDING as the default when the field is absent.
         */
        companion object {
            const val STATE_PENDING = 1
            const val STATE_SUCCESS = 2
            const val STATE_REJECT = 3
            const val STATE_CANCELED = 4
        }
    }

    /**
     * Implements ProductInfo directly over the parsed fields, so it can be passed wherever a
     * wrapped RefundInfoBean is accepted.
     */
    data class Product(
            @SerializedName("product_imgage_url")
            var imageUrl: String = ""
            , @SerializedName("product_name")
            var name: String = ""
            , @SerializedName("product_itemnumber")
            var number: String = ""
            , @SerializedName("money")
            var price: Double = 0.0
            , @SerializedName("sku_list")
            var skuList: List<Sku> = emptyList()
    ) : ProductInfo {
        override fun mainImageUrl(): String = imageUrl

        override fun productName(): String = name

        /**
         * Returns the product item number read from product_itemnumber, not the refund's
         * return_number held in Info.
         */
        override fun orderNumber(): String = number

        override fun productPrice(): Double = price

        /**
         * skuList is returned as is, because List<Sku> is usable as List<SkuInfo> through
         * covariance.
         */
        override fun skus(): List<SkuInfo> = skuList
    }

    /**
     * The JSON key codenumber fills size, and originPrice is kept as a string that SkuInfo does
     * not expose.
     */
    data class Sku(
            @SerializedName("product_itemnumber")
            var number: String = ""
            , @SerializedName("product_color")
            var color: String = ""
            , @SerializedName("codenumber")
            var size: String = ""
            , @SerializedName("product_unit_price")
            var price: Double = 0.0
            , @SerializedName("count")
            var count: Int = 0
            , @SerializedName("product_total_money")
            var totalAmount: Double = 0.0
            , @SerializedName("product_oldsale_prize")
            var originPrice: String = ""
    ) : SkuInfo {
        override fun orderNumber(): String = number

        override fun productColor(): String = color

        override fun productSize(): String = size

        override fun unitPrice(): Double = price

        override fun totalCount(): Int = count

        override fun totalMoney(): Double = totalAmount
    }

    interface ProductInfo {
        fun mainImageUrl(): String
        fun productName(): String
        fun orderNumber(): String
        fun productPrice(): Double
        fun skus(): List<SkuInfo>
    }

    interface SkuInfo {
        fun orderNumber(): String
        fun productColor(): String
        fun productSize(): String
        fun totalCount(): Int
        fun unitPrice(): Double
        fun totalMoney(): Double
    }

    class RefundInfoBeanWrapper(val wrapped: RefundInfoBean) : ProductInfo {
        override fun mainImageUrl(): String = wrapped.product_imgage_url

        override fun productName(): String = wrapped.product_name

        override fun orderNumber(): String = wrapped.product_itemnumber

        /**
         * The wrapper reports no product price, so callers get 0.0 for bean-backed products.
         */
        override fun productPrice(): Double = 0.0

        /**
         * Builds a new list of wrappers on each call, one per entry in wrapped.sku_list, so
         * repeated calls allocate again.
         */
        override fun skus(): List<SkuInfo> {
            val list = ArrayList<SkuInfo>()
            for (skuInfo in wrapped.sku_list) {
                list.add(RefundSkuBeanWrapper(skuInfo))
            }
            return list
        }
    }

    class RefundSkuBeanWrapper(private val skuBean: RefundSkuBean) : SkuInfo {
        override fun orderNumber(): String = skuBean.order_number
        override fun productColor(): String = skuBean.product_color
        override fun productSize(): String = skuBean.codenumber
        override fun unitPrice(): Double = skuBean.product_unit_price.toDouble()
        /**
         * The count shown is the bean's refundCount.
         */
        override fun totalCount(): Int = skuBean.refundCount
        /**
         * Computed from the other two accessors rather than read from the bean, for example a unit
         * price of 12.5 with a refundCount of 2 gives 25.0.
         */
        override fun totalMoney(): Double = unitPrice() * totalCount()
    }
}
