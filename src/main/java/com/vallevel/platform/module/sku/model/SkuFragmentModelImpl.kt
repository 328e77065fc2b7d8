/*
 * Implements the SKU screen's data model. Each method puts its request values into a parameter
 * map, passes it through getParams to one RetrofitUtil endpoint, unwraps the reply with an
 * RxResultCompat transformer and applies RxSchedulerHepler.io_main last. Most methods reuse the
 * shared paramsMap and clear it first, so keys from the previous request are not sent again.
 * getGroupConfirm and skuProductPurchaseCheck build their own maps instead. Ladder-price and
 * with-code replies are re-parsed from JSON strings into keyed maps, and spec and SKU beans are
 * stamped with the request's warehouse, color and other values before they reach the caller.
 */
package com.vallevel.platform.module.sku.model

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.confirmorder.ConfirmGroupInfoBean
import com.vallevel.platform.bean.purchase.AddCommonBean
import com.vallevel.platform.bean.purchase.BackLogBean
import com.vallevel.platform.bean.purchase.LadderPriceBean
import com.vallevel.platform.bean.purchase.SkuWareHouseBean
import com.vallevel.platform.module.base.BaseModel
import com.vallevel.platform.module.sku.SkuFragmentContract
import com.vallevel.platform.module.sku.bean.CheckSkuBean
import com.vallevel.platform.module.sku.bean.SkuCodeBean
import com.vallevel.platform.module.sku.bean.SkuColorBean
import com.vallevel.platform.module.sku.bean.SkuNewBean
import com.vallevel.platform.module.sku.bean.SkuSpecsBean
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.HttpResult
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

import io.reactivex.Observable

import java.util.HashMap

class SkuFragmentModelImpl : BaseModel(), SkuFragmentContract.Model {

  override fun getGroupConfirm(
    activity_id: String, order_skus: String, order_counts: String, product_money: String,
    live_id: String
  ): Observable<ConfirmGroupInfoBean> {
    // Uses its own read-only map rather than paramsMap, and sends all five keys even when live_id
    // is empty.
    val map = mapOf(
        "activity_id" to activity_id,
        "order_skus" to order_skus,
        "order_counts" to order_counts,
        "product_money" to product_money,
        "live_id" to live_id
    )
    return RetrofitUtil.getDefault()
        .getGroupConfirm(getParams(map))
        .compose(RxResultCompat.handleBaseResult(ConfirmGroupInfoBean::class.java))
        .compose(RxSchedulerHepler.io_main())
  }

  override fun addProductToNormalCart(dataList: List<AddCommonBean>, live_id: String): Observable<String> {
    paramsMap.clear()
    paramsMap["skus"] = dataList
    // live_id is left out of the request entirely when it is empty, instead of being sent as an
    // empty string.
    if (live_id.isNotEmpty()) {
      paramsMap["live_id"] = live_id
    }
    return RetrofitUtil.getDefault()
        .addCommonGoods(getParams(paramsMap))
        .compose(RxResultCompat.handleResult<String>())
        .compose(RxSchedulerHepler.io_main())
  }

  /**
   * 获取SKU阶梯价格
   */
  override fun getSkuLadderPriceData(itemnumber: String, product_specs: List<String>): Observable<Map<String, List<LadderPriceBean>>> {
    // Clearing first matters because paramsMap is shared by most methods here, and stale keys such
    // as warehouse_id would otherwise ride along.
    paramsMap.clear()
    paramsMap["itemnumber"] = itemnumber
    paramsMap["product_specs"] = product_specs
    return RetrofitUtil.getDefault()
        .getSkuProductNewLadderPrice(getParams(paramsMap))
        .compose(RxResultCompat.handleResult<String>())
        .flatMap {
          // The reply arrives as a JSON string keyed by spec, so it is rebuilt here into typed
          // lists; for example {"S":[{...},{...}]} yields retMap["S"] holding two LadderPriceBean
          // items.
          val retMap = HashMap<String, List<LadderPriceBean>>()
          val map = GsonUtil.getInstance().fromHttpParsing(it, Map::class.java)
          //本次接口解析需要先把map的key和value提取出来
          for ((key, value) in map) {
            // Gson parses the map's values only as generic objects, so each value is turned back
            // into JSON and parsed again as a LadderPriceBean list.
            val prices = GsonUtil.getInstance().fromJsonList(
                GsonUtil.getInstance().toJson(value), LadderPriceBean::class.java
            )
            // Keys are converted with toString because the map was parsed with a raw Map type.
            retMap[key.toString()] = prices
          }
          Observable.just(retMap)
        }.compose(RxSchedulerHepler.io_main())
  }

  /**
   * 获取规格数据
   */
  override fun getSkuSpecsData(
    itemnumber: String,
    is_custom: Int,
    warehouse_id: String,
    color_id: String
  ): Observable<List<SkuSpecsBean>> {
    paramsMap.clear()
    paramsMap["itemnumber"] = itemnumber
    paramsMap["is_custom"] = is_custom
    paramsMap["warehouse_id"] = warehouse_id
    paramsMap["color_id"] = color_id
    return RetrofitUtil.getDefault()
        .getSkuProductSpace(getParams(paramsMap))
        .compose(RxResultCompat.handleBaseListResult(SkuSpecsBean::class.java))
        .flatMap {
          for (specsBean in it) {
            // The reply does not carry the request's warehouse and color, so they are copied onto
            // every spec bean for later lookups.
            specsBean.warehouse_id = warehouse_id
            specsBean.color_id = color_id
            // with_code_list_map gives size-to-amount lookups, for example a code entry with
            // product_size "M" and amount 5 gives ["M"] = 5; if two entries share a size, the
            // later one wins.
            val skuMap = HashMap<String, Int>()
            for (codeBean in specsBean.with_code_list) {
              skuMap[codeBean.product_size] = codeBean.product_size_amount.toInt()
            }
            specsBean.with_code_list_map = skuMap
          }
          Observable.just(it)
        }
        .compose(RxSchedulerHepler.io_main())
  }

  override fun getSkuNewSkuData(
    itemnumber: String,
    is_custom: Int,
    warehouse_id: String,
    color_id: String,
    specs_id: String,
    color_name: String,
    productActivityState: Int,
    order_quantity_type: Int
  ): Observable<List<SkuNewBean>> {
    paramsMap.clear()
    paramsMap["itemnumber"] = itemnumber
    paramsMap["is_custom"] = is_custom
    paramsMap["warehouse_id"] = warehouse_id
    paramsMap["color_id"] = color_id
    paramsMap["specs_id"] = specs_id
    return RetrofitUtil.getDefault()
        .getSkuProductNewSku(getParams(paramsMap))
        .compose(RxResultCompat.handleBaseListResult(SkuNewBean::class.java))
        .map { list ->
          list.map {
          it.product_item_number = itemnumber
          // The local_ fields start equal to the server values and are kept separately, so later
          // local changes leave the original sale price and add limit intact.
          it.local_show_price = it.product_prize_sale
          it.local_add_max_value = it.add_max_value
          it.warehouse_id = warehouse_id
          it.color_id = color_id
          // specs_id is taken from each item's parent_id, not from the specs_id argument, which is
          // only sent in the request.
          it.specs_id = it.parent_id
          // color_name, productActivityState and order_quantity_type are never sent to the server
          // and are only stamped onto the returned beans.
          it.product_color = color_name
          it.is_custom = is_custom
          it.activityType = productActivityState
          it.order_quantity_type = order_quantity_type
          it
          }
        }.compose(RxSchedulerHepler.io_main())
  }

  override fun getSkuColorData(itemNumber: String, is_custom: Int): Observable<List<SkuColorBean>> {
    paramsMap.clear()
    paramsMap["itemnumber"] = itemNumber
    paramsMap["is_custom"] = is_custom
    return RetrofitUtil.getDefault()
        .getSkuProductNewColor(getParams(paramsMap))
        .compose(RxResultCompat.handleBaseListResult(SkuColorBean::class.java))
        .compose(RxSchedulerHepler.io_main())
  }

  /**
   * warehouse_id is a Long here, while the other methods take it as a String.
   */
  override fun setArrivalReminding(
    itemnumber: String,
    warehouse_id: Long,
    product_color: String,
    product_specs: String
  ): Observable<String> {
    paramsMap.clear()
    paramsMap["itemnumber"] = itemnumber
    paramsMap["warehouse_id"] = warehouse_id
    paramsMap["product_color"] = product_color
    paramsMap["product_specs"] = product_specs
    return RetrofitUtil.getDefault()
        .postArrivalRemindingState(getParams(paramsMap))
        .compose(RxResultCompat.handleResult<String>())
        .compose(RxSchedulerHepler.io_main())
  }

  override fun getSkuWarehouseData(itemnumber: String, is_custom: Int): Observable<List<SkuWareHouseBean>> {
    paramsMap.clear()
    paramsMap["itemnumber"] = itemnumber
    paramsMap["is_custom"] = is_custom
    return RetrofitUtil.getDefault()
        .getSkuProductWarehouse(getParams(paramsMap))
        .compose(RxResultCompat.handleBaseListResult(SkuWareHouseBean::class.java))
        .compose(RxSchedulerHepler.io_main())
  }

  override fun addProductToPreCart(activity_id: String, backLogList: List<BackLogBean>, liveId: String): Observable<String> {
    paramsMap.clear()
    paramsMap["activity_id"] = activity_id
    // The list goes into the map under the key backLogList unchanged, and getParams decides how it
    // is encoded.
    paramsMap["backLogList"] = backLogList
    if (liveId.isNotEmpty()) {
      paramsMap["live_id"] = liveId
    }
    return RetrofitUtil.getDefault()
        .addReservationGoods(getParams(paramsMap))
        .compose(RxResultCompat.handleResult<String>())
        .compose(RxSchedulerHepler.io_main())
  }

  override fun getProductWithCode(itemnumber: String): Observable<Map<String, List<SkuCodeBean>>> {
    paramsMap.clear()
    paramsMap["itemnumber"] = itemnumber
    return RetrofitUtil.getDefault()
        .getProductWithCode(getParams(paramsMap))
        .compose(RxResultCompat.handleResult<String>())
        .flatMap {
          // The string from handleResult is parsed again as an HttpResult, and the string form of
          // its obj field is what fromWithCodeMap turns into the size-code map.
          val httpResult = GsonUtil.getInstance().fromJson(it, HttpResult::class.java)
          Observable.just(GsonUtil.getInstance().fromWithCodeMap(httpResult.obj.toString()))
        }
        .compose(RxSchedulerHepler.io_main())
  }

  /**
   * 校验SKU采购信息
   */
  override fun skuProductPurchaseCheck(itemnumber: String, cacheData: Map<String, List<SkuNewBean>>, is_custom: Int): Observable<Any> {
    // A local map keeps this request apart from paramsMap, which other calls may clear before this
    // Observable is subscribed.
    val params = HashMap<String, Any>()
    params["itemnumber"] = itemnumber
    params["is_custom"] = is_custom

    return Observable.just(cacheData)
        .flatMap {
          val array = mutableListOf<CheckSkuBean>()
          // Every group in cacheData is flattened, and only SKUs with a positive local_count are
          // sent. For example, counts 2 and 0 in one group give a single CheckSkuBean(id, 2), and
          // with no counts size_list is empty.
          for (values in it.values) {
            for (sku in values) {
              if (sku.local_count > 0) {
                val customSkuBean = CheckSkuBean(sku.id, sku.local_count)
                array.add(customSkuBean)
              }
            }
          }
          // This runs at subscription, not at call time, so it uses its own params map that already
          // holds itemnumber and is_custom.
          params["size_list"] = array
          // run uses the current Thread as its receiver, so name is the name of the thread the
          // flatMap runs on.
          Thread.currentThread().run {
            LogUtils.d("skuProductPurchaseCheck ${name}")
          }
          // The inner request goes through handleBaseResult with String, and its value is emitted
          // as the method's Any result.
          RetrofitUtil.getDefault()
              .skuProductCheck(getParams(params))
              .compose(RxResultCompat.handleBaseResult(String::class.java))
        }
        .compose(RxSchedulerHepler.io_main())
  }
}
