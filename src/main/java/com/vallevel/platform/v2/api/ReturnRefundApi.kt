/*
 * Defines the data shapes and requests for after-sale return and refund screens: return order
 * lists and counts, returnable products, SKU detail, the policy period, the storage token, new
 * applications, and reloading a past application for resubmission. Each server call builds a
 * parameter map with ParamsUtil.getMapRequest and apiToken, then passes it to post or postGetList
 * and returns an Observable that runs only once subscribed. Search history lives in a local
 * database through the TkReturn DAO, with work on the io scheduler and results delivered on the
 * Android main thread. The confirmation classes work out a refund total from SKU prices and counts
 * when they are built.
 */
package com.vallevel.platform.v2.api

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean
import com.vallevel.platform.database.DataBaseHelper
import com.vallevel.platform.database.TkReturnSearchInfo
import com.vallevel.platform.module.oss.OSSBean
import com.vallevel.platform.utils.ParamsUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class ReturnRefundApi : RestfulApi() {
    //    申请售后列表
    data class ReturnRefundOrderInfo(
        var return_number: String = "",
        var return_count: String = "",
        var apply_state: Int,
        var state_name: String = "",
        var return_type_name: String = "",
        var return_type: Int,
        var is_only_return: Int,
        var create_date: String = "",
        var product_list: MutableList<ReturnRefundProductInfo> = ArrayList()
    )

    /**
     * SerializedName maps the snake_case JSON keys onto camelCase properties; returnCount stays a
     * String, as the server field is read as text.
     */
    data class ReturnRefundProductInfo(
        @SerializedName("product_itemnumber") var productItemNumber: String,
        @SerializedName("product_img_url") var productImgUrl: String,
        @SerializedName("return_count") var returnCount: String
    )


    //        售后订单统计
    data class ReturnCountInfo(
        var order_state: Int = 0,
        var order_quantity: Int = 0
    )


    //        商品售后列表
    data class ReturnProductInfo(
        @SerializedName("product_itemnumber") var productItemNumber: String,
        @SerializedName("product_name") var productName: String,
        @SerializedName("product_img_url") var productImgUrl: String,
        @SerializedName("is_can_return") var isCanReturn: Int,
        @SerializedName("is_can_return_text") var isCanReturnText: String = "",
        @SerializedName("return_type") var returnType: Int = ReturnRefundApi.RETURN_QUALITY,
        @SerializedName("warehouse_type") var warehouseType: Int = 1
    ) : Serializable

    data class UploadImageFile(var position: Int, var imagePath: String)


    //    售后确认信息
    data class ReturnConfirmProductInfo(
        val warehouseType: Int,
        var product_itemnumber: String,
        var product_img_url: String,
        var product_name: String,

        var skuList: MutableList<ReturnConfirmProductSku> = ArrayList(),
        var imgList: MutableList<ReturnImage> = ArrayList(),
        var isExpand: Boolean = false,
        var totalCount: Int,//总共可退货的数量
        var refundAmount: Double = 0.0
    ) {
        /**
         * Init runs after every constructor argument is assigned, so any refundAmount passed in is
         * replaced by the sum over skuList at construction time; later edits to skuList leave
         * refundAmount unchanged until maxAmount() is assigned again.
         */
        init {
            refundAmount = maxAmount()
        }


        /**
         * Sums unit price times count over every SKU, so an empty skuList yields 0.0.
         */
        fun maxAmount(): Double {
            var amount = 0.0

            skuList.forEach {
                // A count that is not an integer string, or a non-numeric unitPrice, throws
                // NumberFormatException; that SKU then adds 0.0 instead of failing the total. For
                // example, SKUs "12.5"×"2" and "8"×"1.5" give 25.0 + 0.0 = 25.0.
                amount += (try {
                    it.price() * it.skuCount.toInt()
                } catch (e: NumberFormatException) {
                    0.0
                })
            }

            return amount
        }
    }


    data class ReturnConfirmProductSku(
        var skuColor: String,
        var productSku: String,
        var skuSpecs: String,
        var skuSize: String,
        var skuCount: String,
        var availableCount: Int,
        var unitPrice: String?
    ) {
        /**
         * A null unitPrice counts as 0.0; a non-numeric string throws NumberFormatException, which
         * maxAmount catches.
         */
        fun price(): Double {
            return unitPrice?.toDouble() ?: 0.0
        }
    }


    /**
     * Returns a fixed item type of 1, so a MultiItemEntity adapter shows every image entry with
     * the same view type.
     */
    data class ReturnImage(//展示使用
        var imgUri: String
    ) : MultiItemEntity {
        override fun getItemType(): Int = 1
    }


    /**
     * 售后再次申请详情信息
     */
    data class ReturnAgainData(
        var return_type: String,
        var return_remark: String,
        var total_return_count: Int,
        var product_list: List<ReturnAgainProduct>,
        @SerializedName("order_number") var orderNumber: String,
        @SerializedName("warehouse_type") var warehouseType: Int = 1
    )


    data class ReturnAgainProduct(
        var warehouseType: Int = 1,
        var product_itemnumber: String,
        var product_name: String,
        var product_img_url: String,
        var total_return_count: String,
        var voucher_list: MutableList<String> = ArrayList(),
        var sku_list: MutableList<ReturnAgainSku> = ArrayList()
    )


    /**
     * The SerializedName keys can_return_count and product_money fill availableCount and
     * unitPrice; unitPrice is text so it can be parsed the same way as
     * ReturnConfirmProductSku.price().
     */
    data class ReturnAgainSku(
        var product_sku: String,
        var product_color: String,
        var codenumber: String,
        var count: Int,
        @SerializedName("can_return_count") var availableCount: Int,   //可退货的数量
        @SerializedName("product_money") var unitPrice: String = "0.0"   //原售价

    )


    /**
     * With SOURCE retention these markers are dropped at compile time; they list no allowed values
     * and only label parameters.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ApplyState

    @Retention(AnnotationRetention.SOURCE)
    annotation class ReturnType




    /**
     * The page size is fixed at 10; index is sent unchanged as the page to fetch, and each list
     * element is decoded as ReturnRefundOrderInfo.
     */
    fun getReturnRefundsOrderList(
        @ApplyState apply_state: Int,
        keyword: String,
        index: Int
    ): Observable<List<ReturnRefundOrderInfo>> {
        val params = ParamsUtil.getMapRequest(
            mapOf(
                "apply_state" to apply_state,
                "keyword" to keyword,
                "index" to index,
                "pageSize" to 10
            ),
            apiToken
        )


        return postGetList(
            "/return_refunds/order_list",
            params,
            ReturnRefundOrderInfo::class.java
        )
    }


    /**
     * Delegates to the three-argument overload with an empty keyword and the same state and index.
     */
    fun getReturnRefundsOrderList(
        @ApplyState apply_state: Int,
        index: Int
    ): Observable<List<ReturnRefundOrderInfo>> {
        return getReturnRefundsOrderList(apply_state, "", index)
    }


    /**
     * Sends only the token and scans the returned list for the entry whose order_state is 10.
     */
    fun getReturnRefundCount(): Observable<ReturnCountInfo> {
        val params = ParamsUtil.getMapRequest(mapOf<String, String>(), apiToken)
        return postGetList(
            "/personal/order/count",
            params,
            ReturnCountInfo::class.java
        )
            .map {
                // take the entry with order_state 10, otherwise an empty count
                var info = ReturnCountInfo(4, 0)
                // Stops at the first match, so if order_state 10 appears more than once the later
                // entries are ignored.
                for (i in it) {
                    if (i.order_state == 10) {
                        info = i
                        break
                    }
                }
                info
            }
    }


    /**
     * The page key here is "pageIndex", not "index" as in the order list request; the page size is
     * again 10.
     */
    fun getReturnProductList(
        orderNumber: String,
        pageIndex: Int
    ): Observable<List<ReturnProductInfo>> {

        val params = ParamsUtil.getMapRequest(
            mapOf(
                "pageIndex" to pageIndex,
                "order_number" to orderNumber,
                "pageSize" to 10
            ),
            apiToken
        )
        return postGetList(
            "/return_refunds/product",
            params,
            ReturnProductInfo::class.java
        )
    }


    /**
     * The response is decoded as a plain String, so the caller gets the server value as text.
     */
    fun getReturnPolicyDay(): Observable<String> {
        val params = ParamsUtil.getMapRequest(mapOf<String, String>(), apiToken)
        return post(
            "/return_refunds/policy_period",
            params,
            String::class.java
        )
    }


    fun getReturnProductDetail(orderNumber: String, itemnumber: String): Observable<ReturnProductBean> {
        val params = ParamsUtil.getMapRequest(
            mapOf(
                "order_number" to orderNumber,
                "product_itemnumber" to itemnumber
            ),
            apiToken
        )
        return post("/return_refunds/product_sku", params, ReturnProductBean::class.java)
    }


    /**
     * Sends only the token and decodes the reply as an OSSBean holding the storage credentials.
     */
    fun getAliyunOssToken(): Observable<OSSBean> {
        val params = ParamsUtil.getMapRequest(
            mapOf<String, String>(),
            apiToken
        )
        return post("/oss/token/vital", params, OSSBean::class.java)
    }


    /**
     * The DAO already returns an Observable; this only moves the query to io and its results to
     * the main thread. database!! throws a NullPointerException if the database is not set up.
     */
    fun queryReturnHistoryList(): Observable<List<TkReturnSearchInfo>> {
        return DataBaseHelper.instance.database!!.TkReturnDao()
            .queryTkReturnOrderDistinct()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun insertReturnHistoryList(mTkReturnSearchInfo: TkReturnSearchInfo): Observable<Any> {
        // Observable.create runs the insert on subscription, then emits Unit once and completes;
        // in RxJava 2 an exception thrown inside create reaches the subscriber as onError.
        return Observable.create<Any> {
            DataBaseHelper.instance.database!!.TkReturnDao()
                .insertReturnInfo(mTkReturnSearchInfo)
            it.onNext(Unit)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Same pattern as the insert: clears every stored search entry, then emits Unit and completes.
     */
    fun removeAllReturnSearchInfo(): Observable<Any> {
        return Observable.create<Any> {
            DataBaseHelper.instance.database!!.TkReturnDao()
                .deleteAllHistoryInfo()
            it.onNext(Unit)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * All three lists go into the parameter map under their own keys; productList is typed Any, so
     * its element shape is left to the caller.
     */
    fun returnRefundNewApply(
        orderNumber: String,
        return_remark: String,
        return_sku_list: List<PostReturnSku>,
        return_image_list: List<PostReturnImg>,
        productList: List<Any>
    ): Observable<String> {
        val params = ParamsUtil.getMapRequest(
            mapOf(
                "order_number" to orderNumber,
                "return_remark" to return_remark,
                "return_sku_list" to return_sku_list,
                "return_image_list" to return_image_list,
                "return_product_list" to productList
            ),
            apiToken
        )

        return post("/return_refunds/new_apply", params, String::class.java)
    }


    /**
     * Fetches the earlier application by return number so its remark, products and SKUs can fill a
     * new request.
     */
    fun getReturnAgainData(return_number: String): Observable<ReturnAgainData> {
        val params = ParamsUtil.getMapRequest(
            mapOf(
                "return_number" to return_number
            ),
            apiToken
        )
        return post(
            "/return_refunds/again_detail",
            params,
            ReturnAgainData::class.java
        )
    }


    /**
     * One returned SKU and its count per entry; PostReturnImg ties a voucher image URL to its
     * product item number.
     */
    data class PostReturnSku(var product_itemnumber: String, var product_sku: String, var count: Int)

    data class PostReturnImg(var product_itemnumber: String, var voucher_img_url: String)

    /**
     * RETURN_QUALITY is also the default returnType in ReturnProductInfo.
     */
    companion object {
        const val RETURN_POLICY = 1
        const val RETURN_QUALITY = 2
        const val STATE_ALL = 1
        const val STATE_PROCESS = 2
        const val STATE_APPLY = 3

    }
}
