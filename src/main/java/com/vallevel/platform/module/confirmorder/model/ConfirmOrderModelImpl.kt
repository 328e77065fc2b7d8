/*
 * Builds request bodies for the order confirmation screens, sends them through the shared Retrofit
 * service, unwraps the server result, and reshapes warehouse data into one flat list of adapter
 * rows for the screens that list it. Most request methods first clear the inherited paramsMap and
 * refill it, then turn it into a body with getParams or ParamsUtil. Because they all share that
 * one map, stale keys from an earlier request never reach the next one. The three private
 * transformers walk warehouse, product and SKU in that order, attach products and SKUs to their
 * parents as sub-items, and end each list with a totals row.
 */
package com.vallevel.platform.module.confirmorder.model

import android.os.Parcelable

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.bean.confirmorder.ConfirmCouponItemData
import com.vallevel.platform.bean.confirmorder.ConfirmOrderTotalInfoBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderWarehouseBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.confirmorder.DistributionCostsBean
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBeanKt
import com.vallevel.platform.bean.confirmorder.PostLogisticsInfoBean
import com.vallevel.platform.bean.confirmorder.SubmitPreOrderProductBean
import com.vallevel.platform.bean.confirmorder.coupon.ConfirmCouponListData
import com.vallevel.platform.bean.confirmorder.coupon.ConfirmPostWarehouseData
import com.vallevel.platform.bean.coupon.Coupon
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.confirmorder.ConfirmHelper
import com.vallevel.platform.module.confirmorder.contract.ConfirmOrderContract
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.HttpResult
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import java.math.BigDecimal

/**
 * Keeps no state of its own apart from the paramsMap it inherits from BaseModel. The request
 * methods write into that one map, so building two requests at once would mix their keys.
 */
class ConfirmOrderModelImpl : BaseModel(), ConfirmOrderContract.Model {

    /**
     * Fetches the coupons that apply to the given warehouse orders and adds the two coupon counts
     * the response does not carry.
     */
    override fun getConfirmCouponData(list: List<ConfirmPostWarehouseData>): Observable<ConfirmCouponListData> {
        // Sends the whole warehouse list under a single key, and builds the body with
        // ParamsUtil.getMapRequest instead of getParams.
        paramsMap.clear()
        paramsMap["order_list"] = list
        return RetrofitUtil.getDefault()
                .getConfirmCouponData(ParamsUtil.getMapRequest(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ConfirmCouponListData::class.java))
                .map {
                    // The counts are totals of coupons, not of warehouses. If can_list holds two
                    // warehouses with 2 and 3 coupons, can_coupon_count becomes 5. Empty lists
                    // leave both counts at 0.
                    var canCount = 0
                    var notCanCount = 0
                    it.can_list.forEach { warehouse->
                        canCount += warehouse.coupon_list.size
                    }
                    it.not_can_list.forEach { warehouse->
                        notCanCount += warehouse.coupon_list.size
                    }
                    // The counts are written onto the response object itself, and that same object
                    // is passed downstream.
                    it.can_coupon_count = canCount
                    it.not_can_coupon_count = notCanCount
                    it
                }
                .compose(RxSchedulerHepler.io_main())
    }


    /**
     * Submits a pre-order. Every argument is sent under a key that matches its parameter name,
     * except isCart.
     */
    override fun submitPreOrder(
            receiving_name: String,
            receiving_phone: String,
            user_province_id: Int,
            receiving_address: String,
            order_remark: String,
            product_list: List<SubmitPreOrderProductBean>,
            logistics_company_code: String,
            product_money: String,
            product_money_original: String,
            logistics_money: String,
            df_money: String,
            activity_id: String,
            isCart: Boolean,
            live_id: String
    ): Observable<Any> {
        paramsMap.clear()
        paramsMap["receiving_name"] = receiving_name
        paramsMap["receiving_phone"] = receiving_phone
        paramsMap["user_province_id"] = user_province_id
        paramsMap["receiving_address"] = receiving_address
        paramsMap["order_remark"] = order_remark
        paramsMap["product_list"] = product_list
        paramsMap["logistics_company_code"] = logistics_company_code
        paramsMap["product_money"] = product_money
        paramsMap["product_money_original"] = product_money_original
        paramsMap["logistics_money"] = logistics_money
        paramsMap["df_money"] = df_money
        paramsMap["activity_id"] = activity_id
        // isCart becomes order_position: 2 when the order comes from the cart, 1 otherwise.
        // submitNormalOrder uses the same mapping.
        paramsMap["order_position"] = if(isCart) 2 else 1
        paramsMap["live_id"] = live_id
        // The result is parsed as a String but typed as Any for the caller.
        return RetrofitUtil.getDefault()
                .submitBookingPreOrder(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(String::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Loads the remaining-payment detail of an existing order. It builds a local map instead of
     * touching paramsMap, so the shared map keeps whatever it held before.
     */
    override fun getTailOrderInfo(order_number: String, sku_list: String): Observable<MutableList<MultiItemEntity>> {
        val map = mapOf("order_number" to order_number, "sku_list" to sku_list)
        val param = getParams(map)
        // The reshaping transformer is composed after the scheduler transformer here, so it runs
        // wherever io_main delivers results. getNormalOrderData composes it before.
        return RetrofitUtil.getDefault()
                .getConfirmPreOrderTailListDetail(param)
                .compose(RxResultCompat.handleBaseListResult(ConfirmOrderWarehouseBean::class.java))
                .compose(RxSchedulerHepler.io_main())
                .compose(_mapConfirmTailOrderList())

    }

    /**
     * Submits the remaining payment of a pre-order.
     */
    override fun submitTailOrder(pre_order_number: String, receiving_name: String, receiving_phone: String, user_province_id: Int, receiving_address: String, logistics_company_code: String, product_money: String, logistics_money: String, df_money: String, order_remark: String, freight_payment_type: Int, product_list: List<Any>): Observable<Any> {
        // Replaces paramsMap with a fresh read-only map instead of clearing it. Every key is
        // rebuilt from the arguments, so nothing from an earlier request survives.
        paramsMap = mapOf(
                "pre_order_number" to pre_order_number,
                "receiving_name" to receiving_name,
                "receiving_phone" to receiving_phone,
                "user_province_id" to user_province_id,
                "receiving_address" to receiving_address,
                "logistics_company_code" to logistics_company_code,
                "product_money" to product_money,
                "logistics_money" to logistics_money,
                "df_money" to df_money,
                "order_remark" to order_remark,
                "freight_payment_type" to freight_payment_type,
                "product_list" to product_list
        )

        return RetrofitUtil.getDefault()
                .submitTailOrder(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(String::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Submits a normal order. The per-warehouse details travel inside order_list, so only receiver
     * data, position and live_id sit at the top level.
     */
    override fun submitNormalOrder(receiving_name: String, receiving_phone: String, user_province_id: Int, receiving_address: String, order_list: List<Any>, isCart: Boolean, live_id: String): Observable<Any> {
        paramsMap.clear()
        paramsMap["receiving_name"] = receiving_name
        paramsMap["receiving_phone"] = receiving_phone
        paramsMap["user_province_id"] = user_province_id
        paramsMap["receiving_address"] = receiving_address
        paramsMap["order_list"] = order_list
        paramsMap["order_position"] = if(isCart) 2 else 1
        paramsMap["live_id"] = live_id

        return RetrofitUtil.getDefault()
                .submitNormalOrder(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(String::class.java))
                .compose(RxSchedulerHepler.io_main())

    }

    /**
     * Asks the server for shipping costs for the given logistics entries and returns one
     * DistributionCostsBean per list item the server sends.
     */
    override fun getConfirmOrderExpressMoney(list: List<PostLogisticsInfoBean>)
            : Observable<MutableList<DistributionCostsBean>> {
        paramsMap.clear()
        paramsMap["freight_money_list"] = list
        return RetrofitUtil.getDefault()
                .getConfirmOrderExpressMoney(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(DistributionCostsBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Loads the user's default address. It sends a body built from getParams with no map and
     * leaves paramsMap untouched.
     */
    override fun getAddressData(): Observable<AddressBean> {
        return RetrofitUtil.getDefault()
                .getDefaultAddress(getParams())
                .compose(RxResultCompat.handleBaseResult(AddressBean::class.java))
                .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Loads the available express companies and returns them keyed per warehouse and stationed
     * user. The keys come from ConfirmHelper.getConfirmOrderLogisticsKey, so callers must build
     * lookup keys with the same helper.
     */
    override fun getConfirmOrderLogistics(type: Int, warehouse_ids: MutableList<String>, stationed_user_ids: MutableList<String>, product_counts: MutableList<String>): Observable<Map<Any, List<ExpressCompanyBean>>> {
        paramsMap.clear()
        paramsMap["type"] = type
        paramsMap["warehouse_ids"] = warehouse_ids
        paramsMap["stationed_user_ids"] = stationed_user_ids
        paramsMap["product_counts"] = product_counts
        return RetrofitUtil.getDefault()
                .getConfirmOrderLogistics(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ExpressCompanyBeanKt::class.java))
                .map {
                    // The map is filled in server order. If two entries produce the same key, the
                    // later entry's list replaces the earlier one.
                    val map = HashMap<Any, List<ExpressCompanyBean>>()
                    // Entries with a null warehouse_id, stationed_user_id or logistics_list are
                    // skipped entirely. Their warehouse then has no key in the result.
                    it.forEach { logisticsBean ->
                        if (logisticsBean.warehouse_id != null && logisticsBean.logistics_list != null && logisticsBean.stationed_user_id != null) {
                            val key = ConfirmHelper.getConfirmOrderLogisticsKey(logisticsBean.warehouse_id, logisticsBean.stationed_user_id)
                            map[key] = logisticsBean.logistics_list
                            // Preselects the first company of each non-empty list, so every
                            // warehouse with at least one option starts with a choice made.
                            if (logisticsBean.logistics_list.isNotEmpty()) {
                                logisticsBean.logistics_list[0].isSelect = true
                            }
                        }
                    }
                    map
                }
                .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Loads the confirmation data for a booking order. The SKU ids and counts arrive as
     * already-joined strings, and the result is reshaped by _mapConfirmOrderList.
     */
    override fun getPreOrderData(activity_id: String, order_sku_ids: String, order_sku_counts: String): Observable<MutableList<MultiItemEntity>> {
        paramsMap.clear()
        paramsMap["activity_id"] = activity_id
        paramsMap["order_sku_ids"] = order_sku_ids
        paramsMap["order_sku_counts"] = order_sku_counts
        return RetrofitUtil.getDefault()
                .getReserveOrderData(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ConfirmOrderWarehouseBean::class.java))
                .compose(RxSchedulerHepler.io_main())
                .compose(_mapConfirmOrderList())

    }

    /**
     * Loads confirmation data for a normal order. Unlike the other loaders, it keeps the
     * HttpResult wrapper so the caller also sees the response code.
     */
    override fun getNormalOrderData(confirm_type: Int,
                                    order_list: ArrayList<Parcelable>): Observable<HttpResult<List<MultiItemEntity>>> {
        paramsMap.clear()
        paramsMap["confirm_type"] = confirm_type
        paramsMap["order_list"] = order_list
        // Logs the outgoing parameters as JSON before they are turned into the request body.
        LogUtils.d(GsonUtil.getInstance().toJson(paramsMap))
        val param = getParams(paramsMap)
        // The HttpResult mapper runs before io_main here, so the reshaping happens on the side of
        // the scheduler transformer where the request runs.
        return RetrofitUtil.getDefault().getConfirmOrderData(param)
                .compose(RxResultCompat.handleHttpResultList(ConfirmOrderWarehouseBean::class.java))
                .compose(_mapHttpConfirmOrderList())
                .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Loads the confirmation list for a buyout product by its item number and reshapes it with the
     * same mapper as booking orders.
     */
    override fun getOrderBuyoutConfirmData(product_itemnumber: String): Observable<MutableList<MultiItemEntity>> {
        paramsMap.clear()
        paramsMap["product_itemnumber"] = product_itemnumber
        // params is the shared paramsMap itself, not a copy.
        val params = paramsMap
        val requestBody = getParams(params)
        return RetrofitUtil.getDefault().getAllBuyoutProduct(requestBody)
                .compose(RxResultCompat.handleBaseListResult(ConfirmOrderWarehouseBean::class.java))
                .compose(_mapConfirmOrderList())
                .compose(RxSchedulerHepler.io_main())
    }

    /**
     * Loads the remaining-payment confirmation of a custom pre-order. Like getTailOrderInfo, it
     * uses a local map and the tail-order mapper.
     */
    override fun getPreOrderCustomConfirmData(order_number: String): Observable<MutableList<MultiItemEntity>> {
        val map = mapOf("order_number" to order_number)
        val param = getParams(map)
        return RetrofitUtil.getDefault()
                .getPreOrderCustomTail(param)
                .compose(RxResultCompat.handleBaseListResult(ConfirmOrderWarehouseBean::class.java))
                .compose(RxSchedulerHepler.io_main())
                .compose(_mapConfirmTailOrderList())
    }

    /**
     * Turns the server's warehouse list into adapter rows. For each warehouse the list gets the
     * warehouse, then a price/express row, and one totals row closes the list. Products and SKUs
     * do not appear in the flat list; they hang under their warehouse and product as sub-items.
     */
    private fun _mapConfirmOrderList(): ObservableTransformer<List<ConfirmOrderWarehouseBean>, MutableList<MultiItemEntity>> =
            ObservableTransformer {
                upstream -> upstream.map{
                    val list = mutableListOf<MultiItemEntity>()
                    val totalInfo = ConfirmOrderTotalInfoBean()
                    var totalPrice: BigDecimal = BigDecimal.ZERO
                    var expressPrice: BigDecimal = BigDecimal.ZERO
                    var dfPrice: BigDecimal = BigDecimal.ZERO
                    var platformSubsidy: BigDecimal = BigDecimal.ZERO
                    var totalProductCount = 0
                    var totalProductLackCount = 0
                    // Every warehouse must have at least one product, and every product at least
                    // one SKU. Otherwise the trailing-comma trims below get an end index of -1 and
                    // product_list[0] fails, which throws inside map and errors the stream.
                    it.forEach {warehouse ->
                        list.add(warehouse)
                        val warehouseSkuIds = StringBuilder()
                        val warehouseSkuCounts = StringBuilder()

                        // The warehouse builders collect SKUs across all its products, while the
                        // product builders restart for each product.
                        warehouse.product_list.forEach {product ->
                            val productSkuIds = StringBuilder()
                            val productSkuCounts = StringBuilder()
                            val productSkuMoneys = StringBuilder()
                            warehouse.addSubItem(product)
                            // Each SKU adds a trailing comma to every builder. For SKUs 11 (count
                            // 2) and 12 (count 3) the id builder holds "11,12,".
                            product.product_size_list.forEach {sku ->
                                product.addSubItem(sku)
                                warehouseSkuIds.append(sku.product_sku_id).append(",")
                                warehouseSkuCounts.append(sku.count).append(",")
                                productSkuIds.append(sku.product_sku_id).append(",")
                                productSkuCounts.append(sku.count).append(",")
                                productSkuMoneys.append(sku.product_prize_sale).append(",")
                            }
                            // Dropping the last character removes the trailing comma. The example
                            // above becomes product_sku_ids "11,12" and product_sku_counts "2,3".
                            product.product_sku_ids = productSkuIds.substring(0, productSkuIds.length -1)
                            product.product_sku_counts = productSkuCounts.substring(0, productSkuCounts.length -1)
                            product.product_sku_moneys = productSkuMoneys.substring(0, productSkuMoneys.length -1)
                        }
                        // Keeps a direct reference to the first product on the warehouse bean.
                        warehouse.firstProductBean = warehouse.product_list[0]
                        // The price/express row mirrors the warehouse's identity, counts and
                        // product money, and carries the warehouse-wide joined SKU strings.
                        val priceExpress = ConfirmPriceExpressBean()
                        priceExpress.warehouse_id = warehouse.warehouse_id
                        priceExpress.stationed_user_id = warehouse.stationed_user_id
                        priceExpress.product_count = warehouse.product_count
                        priceExpress.lack_count = warehouse.lack_count
                        priceExpress.product_money = warehouse.product_money
                        // The ids here span all products of the warehouse. Products with SKUs
                        // 11,12 and 13 give "11,12,13".
                        priceExpress.order_sku_ids = warehouseSkuIds.substring(0, warehouseSkuIds.length - 1).toString()
                        priceExpress.order_sku_counts = warehouseSkuCounts.substring(0, warehouseSkuCounts.length -1).toString()

                        list.add(priceExpress)

                        // A lightweight copy holding only name and counts goes into the totals
                        // row, so the totals do not hold the full warehouse with its sub-items.
                        val warehouseInfo = ConfirmOrderWarehouseBean()
                        warehouseInfo.warehouse_name = warehouse.warehouse_name
                        warehouseInfo.lack_count = warehouse.lack_count
                        warehouseInfo.product_count = warehouse.product_count
                        totalInfo.dataWarehouse.add(warehouseInfo)
                        totalProductCount += warehouse.product_count
                        totalProductLackCount += warehouse.lack_count
                        // Totals add the warehouse's product money, but express and df money are
                        // read from the newly built row, not from the warehouse.
                        totalPrice = totalPrice.add(warehouse.product_money)
                        expressPrice = expressPrice.add(priceExpress.logistics_money)
                        dfPrice = dfPrice.add(priceExpress.df_money)
                        // The joined SKU strings are copied back onto the warehouse so it carries
                        // the same ids and counts as its price row.
                        warehouse.order_sku_ids = priceExpress.order_sku_ids
                        warehouse.order_sku_counts = priceExpress.order_sku_counts
                        LogUtils.d(priceExpress.order_sku_ids + "    " + priceExpress.order_sku_counts)
                        platformSubsidy = platformSubsidy.add(warehouse.platform_subsidy)
                    }

                    // The totals row is filled only after every warehouse is processed, so it
                    // reflects the whole order. An empty input yields a list holding just a zeroed
                    // totals row.
                    totalInfo.totalProductPrice = totalPrice
                    totalInfo.expressPrice = expressPrice
                    totalInfo.dfPrice = dfPrice
                    totalInfo.totalProductCount = totalProductCount
                    totalInfo.totalProductLackCount = totalProductLackCount
                    totalInfo.platformSubsidy = platformSubsidy
                    list.add(totalInfo)
                    list
                }
            }

    /**
     * Same walk as _mapConfirmOrderList, with three differences for remaining-payment orders. It
     * snapshots each SKU's count and sale price into separate fields, it fills the price row with
     * the warehouse's tail money, and it totals earnest money as well.
     */
    private fun _mapConfirmTailOrderList(): ObservableTransformer<List<ConfirmOrderWarehouseBean>, MutableList<MultiItemEntity>> =
            ObservableTransformer {
                upstream -> upstream.map{
                    val list = mutableListOf<MultiItemEntity>()
                    val totalInfo = ConfirmOrderTotalInfoBean()
                    var totalPrice: BigDecimal = BigDecimal.ZERO
                    var expressPrice: BigDecimal = BigDecimal.ZERO
                    var dfPrice: BigDecimal = BigDecimal.ZERO
                    var earnestMoney: BigDecimal = BigDecimal.ZERO
                    var platformSubsidy: BigDecimal = BigDecimal.ZERO
                    var totalProductCount = 0
                    var totalProductLackCount = 0
                    it.forEach {warehouse ->
                        list.add(warehouse)
                        val warehouseSkuIds = StringBuilder()
                        val warehouseSkuCounts = StringBuilder()
                        warehouse.product_list.forEach {product ->
                            val productSkuIds = StringBuilder()
                            val productSkuCounts = StringBuilder()
                            val productSkuMoneys = StringBuilder()
                            warehouse.addSubItem(product)
                            product.product_size_list.forEach {sku ->
                                product.addSubItem(sku)
                                // Copies the server count and sale price into product_total_count
                                // and page_product_prize_sale. The page can then change these
                                // copies while the originals stay as received.
                                sku.product_total_count = sku.count
                                sku.page_product_prize_sale = sku.product_prize_sale
                                warehouseSkuIds.append(sku.product_sku_id).append(",")
                                warehouseSkuCounts.append(sku.count).append(",")
                                productSkuIds.append(sku.product_sku_id).append(",")
                                productSkuCounts.append(sku.count).append(",")
                                productSkuMoneys.append(sku.product_prize_sale).append(",")
                            }
                            product.product_sku_ids = productSkuIds.substring(0, productSkuIds.length -1)
                            product.product_sku_counts = productSkuCounts.substring(0, productSkuCounts.length -1)
                            product.product_sku_moneys = productSkuMoneys.substring(0, productSkuMoneys.length -1)
                        }
                        warehouse.firstProductBean = warehouse.product_list[0]
                        val priceExpress = ConfirmPriceExpressBean()
                        priceExpress.warehouse_id = warehouse.warehouse_id
                        priceExpress.stationed_user_id = warehouse.stationed_user_id
                        priceExpress.product_count = warehouse.product_count
                        priceExpress.lack_count = warehouse.lack_count
                        // The price row shows tail_money, while totalPrice below still adds
                        // product_money. The per-warehouse row and the totals therefore draw on
                        // different fields.
                        priceExpress.product_money = warehouse.tail_money
                        priceExpress.order_sku_ids = warehouseSkuIds.substring(0, warehouseSkuIds.length - 1).toString()
                        priceExpress.order_sku_counts = warehouseSkuCounts.substring(0, warehouseSkuCounts.length -1).toString()

                        list.add(priceExpress)

                        val warehouseInfo = ConfirmOrderWarehouseBean()
                        warehouseInfo.warehouse_name = warehouse.warehouse_name
                        warehouseInfo.lack_count = warehouse.lack_count
                        warehouseInfo.product_count = warehouse.product_count
                        totalInfo.dataWarehouse.add(warehouseInfo)
                        totalProductCount += warehouse.product_count
                        totalProductLackCount += warehouse.lack_count
                        totalPrice = totalPrice.add(warehouse.product_money)
                        // The earnest money of every warehouse is summed into the totals row as
                        // earnestMoney.
                        earnestMoney = earnestMoney.add(warehouse.earnest_money)
                        expressPrice = expressPrice.add(priceExpress.logistics_money)
                        dfPrice = dfPrice.add(priceExpress.df_money)
                        warehouse.order_sku_ids = priceExpress.order_sku_ids
                        warehouse.order_sku_counts = priceExpress.order_sku_counts
                        LogUtils.d(priceExpress.order_sku_ids + "    " + priceExpress.order_sku_counts)
                        platformSubsidy = platformSubsidy.add(warehouse.platform_subsidy)
                    }

                    totalInfo.totalProductPrice = totalPrice
                    totalInfo.expressPrice = expressPrice
                    totalInfo.dfPrice = dfPrice
                    totalInfo.totalProductCount = totalProductCount
                    totalInfo.totalProductLackCount = totalProductLackCount
                    totalInfo.earnestMoney = earnestMoney
                    totalInfo.platformSubsidy = platformSubsidy
                    list.add(totalInfo)
                    list
                }
            }

    /**
     * Same walk as _mapConfirmOrderList, but it works inside an HttpResult and also collects the
     * coupons the server already applied. It inserts one coupon row just before the totals row and
     * returns a new HttpResult that carries only the rows and the original code.
     */
    private fun _mapHttpConfirmOrderList(): ObservableTransformer<HttpResult<List<ConfirmOrderWarehouseBean>>, HttpResult<List<MultiItemEntity>>> =
            ObservableTransformer {
                upstream -> upstream.map{
                    val list = mutableListOf<MultiItemEntity>()
                    val totalInfo = ConfirmOrderTotalInfoBean()
                    var totalPrice: BigDecimal = BigDecimal.ZERO
                    var expressPrice: BigDecimal = BigDecimal.ZERO
                    var dfPrice: BigDecimal = BigDecimal.ZERO
                    var platformSubsidy: BigDecimal = BigDecimal.ZERO
                    // Applied coupons grouped by stationed_user_id, so one entry per stationed
                    // user however many warehouses they serve.
                    var couponMap = HashMap<Long, Coupon>()
                    var couponPrice = BigDecimal.ZERO
                    var totalProductCount = 0
                    var totalProductLackCount = 0
                    it.obj.forEach {warehouse ->
                        list.add(warehouse)
                        val warehouseSkuIds = StringBuilder()
                        val warehouseSkuCounts = StringBuilder()

                        // 处理友券
                        if (warehouse.coupon_id > 0) {
                            // A second warehouse of the same stationed user adds its discount to
                            // that user's entry and keeps the first coupon_id. For discounts of 5
                            // and 3, the entry holds 8.
                            if (couponMap.containsKey(warehouse.stationed_user_id)) {
                                couponMap[warehouse.stationed_user_id]?.decrease_amount =
                                        couponMap[warehouse.stationed_user_id]!!.decrease_amount.add(warehouse.coupon_discount_money)
                            } else {
                                // The first warehouse of a stationed user creates the entry with
                                // its own coupon id and discount.
                                couponMap[warehouse.stationed_user_id] = Coupon(
                                        coupon_id = warehouse.coupon_id,
                                        decrease_amount = warehouse.coupon_discount_money
                                )
                            }
                            // couponPrice sums every applied discount across all stationed users.
                            // It matches the sum of all decrease_amount values in couponMap.
                            couponPrice = couponPrice.add(warehouse.coupon_discount_money)
                            // Clearing coupon_id on the warehouse means that if the same bean is
                            // mapped again, its discount is not grouped or counted twice.
                            warehouse.coupon_id = 0
                        }

                        warehouse.product_list.forEach {product ->
                            val productSkuIds = StringBuilder()
                            val productSkuCounts = StringBuilder()
                            val productSkuMoneys = StringBuilder()
                            warehouse.addSubItem(product)
                            product.product_size_list.forEach {sku ->
                                product.addSubItem(sku)
                                warehouseSkuIds.append(sku.product_sku_id).append(",")
                                warehouseSkuCounts.append(sku.count).append(",")
                                productSkuIds.append(sku.product_sku_id).append(",")
                                productSkuCounts.append(sku.count).append(",")
                                productSkuMoneys.append(sku.product_prize_sale).append(",")
                            }
                            product.product_sku_ids = productSkuIds.substring(0, productSkuIds.length -1)
                            product.product_sku_counts = productSkuCounts.substring(0, productSkuCounts.length -1)
                            product.product_sku_moneys = productSkuMoneys.substring(0, productSkuMoneys.length -1)
                        }
                        // As in the other mappers, this needs a non-empty product list and at
                        // least one SKU per product.
                        warehouse.firstProductBean = warehouse.product_list[0]
                        val priceExpress = ConfirmPriceExpressBean()
                        priceExpress.warehouse_id = warehouse.warehouse_id
                        priceExpress.product_count = warehouse.product_count
                        priceExpress.lack_count = warehouse.lack_count
                        priceExpress.product_money = warehouse.product_money
                        priceExpress.order_sku_ids = warehouseSkuIds.substring(0, warehouseSkuIds.length - 1).toString()
                        priceExpress.order_sku_counts = warehouseSkuCounts.substring(0, warehouseSkuCounts.length -1).toString()
                        // is_distribute is copied from the warehouse onto the price row, and the
                        // stationed user is set after it.
                        priceExpress.is_distribute = warehouse.is_distribute
                        priceExpress.stationed_user_id = warehouse.stationed_user_id
                        // Unlike the other mappers, this row also carries distribution, packaging
                        // and the product list of its warehouse.
                        priceExpress.isPackingEnable = warehouse.warehousePackagingEnable
                        priceExpress.localProductList = warehouse.product_list
                        list.add(priceExpress)

                        val warehouseInfo = ConfirmOrderWarehouseBean()
                        warehouseInfo.warehouse_name = warehouse.warehouse_name
                        warehouseInfo.lack_count = warehouse.lack_count
                        warehouseInfo.product_count = warehouse.product_count
                        totalInfo.dataWarehouse.add(warehouseInfo)
                        totalProductCount += warehouse.product_count
                        totalProductLackCount += warehouse.lack_count
                        totalPrice = totalPrice.add(warehouse.product_money)
                        expressPrice = expressPrice.add(priceExpress.logistics_money)
                        dfPrice = dfPrice.add(priceExpress.df_money)
                        warehouse.order_sku_ids = priceExpress.order_sku_ids
                        warehouse.order_sku_counts = priceExpress.order_sku_counts
                        LogUtils.d(priceExpress.order_sku_ids + "    " + priceExpress.order_sku_counts)
                        platformSubsidy = platformSubsidy.add(warehouse.platform_subsidy)

                    }
                    // With no applied coupons the count passed on is -1 instead of 0. With two
                    // stationed users holding coupons it is 2.
                    val size = couponMap.size
                    // The coupon row is always added, even with no coupons, so it sits just before
                    // the totals row in every result.
                    list.add(ConfirmCouponItemData(if (size == 0) -1 else size, couponPrice, couponMap))
                    totalInfo.totalProductPrice = totalPrice
                    totalInfo.expressPrice = expressPrice
                    totalInfo.dfPrice = dfPrice
                    totalInfo.totalProductCount = totalProductCount
                    totalInfo.totalProductLackCount = totalProductLackCount
                    totalInfo.platformSubsidy = platformSubsidy
                    totalInfo.couponPrice = couponPrice
                    list.add(totalInfo)
                    // The result is built fresh, so only obj and code are carried over from the
                    // server's HttpResult.
                    val result = HttpResult<List<MultiItemEntity>>()
                    result.obj = list
                    result.code = it.code
                    return@map result
                }
            }

}
