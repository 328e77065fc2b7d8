/*
 * Defines the MVP contract for one SKU tab of the product dialog, covering standard and custom
 * goods. The presenter loads basic info, warehouses, colors, specs and regenerated SKU lists
 * through the model's Observables and pushes them to the view's load methods. The "Default" view
 * methods handle the first load and the "Network" ones handle reloads after a selection.
 * Quantities picked by the user travel as a Map<String, List<SkuNewBean>> cache, which is passed
 * to the confirm, cart and purchase-check calls. Unlike SkuContract, this presenter extends
 * IBasePresenter and not the RxBus presenter.
 */
package com.vallevel.platform.module.sku

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.confirmorder.ConfirmGroupInfoBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderBean
import com.vallevel.platform.bean.main.shoppingcart.ConfirmPreOrderBean
import com.vallevel.platform.bean.purchase.AddCommonBean
import com.vallevel.platform.bean.purchase.BackLogBean
import com.vallevel.platform.bean.purchase.BaseProductSkuBean
import com.vallevel.platform.bean.purchase.LadderPriceBean
import com.vallevel.platform.bean.purchase.SkuWareHouseBean
import com.vallevel.platform.module.sku.bean.SkuCodeBean
import com.vallevel.platform.module.sku.bean.SkuColorBean
import com.vallevel.platform.module.sku.bean.SkuNewBean
import com.vallevel.platform.module.sku.bean.SkuProductBasicBean
import com.vallevel.platform.module.sku.bean.SkuSpecsBean
import io.reactivex.Observable

/**
 * 定制或者常规商品规格
 */
interface SkuFragmentContract {

    interface View : IBaseView {
        /**
         * Receives the basic product info for the tab when it first loads.
         */
        fun loadDefaultProductBasicInfo(basicBean: SkuProductBasicBean)

        /**
         * 页面首次加载数据
         */
        fun loadDefaultSkuColor(skuColorData: List<SkuColorBean>)

        /**
         * 加载默认的网络重组数据
         */
        fun loadDefaultSkuNewSku(skuNewData: List<SkuNewBean>)

        /**
         * 加载默认的规格数据
         */
        fun loadDefaultSkuSpecs(skuSpecsData: List<SkuSpecsBean>)

        /**
         * 加载默认的仓库数据
         */
        fun loadDefaultSkuWareHouseData(warehouseData: List<SkuWareHouseBean>)

        /**
         * 获取网络重组数据
         */
        fun loadNetworkNewSkuNewSku(skuNewData: List<SkuNewBean>)

        /**
         * 加载网络规格数据
         */
        fun loadNetworkNewSkuSpecs(skuSpecsData: List<SkuSpecsBean>, selectedSpecsId: String)

        /**
         * Receives the custom-product rows built by getCustomData from the cached selections.
         */
        fun loadCustomDataList(data: ArrayList<BaseProductSkuBean>)

        fun loadConfirmNormalData(confirmList: List<ConfirmOrderBean>)

        /**
         * Called after either cart call succeeds, addNormalCart or addPreCart.
         */
        fun addCartSuccess()

        /**
         * 实时生成订货会
         */
        fun bookingGroupSuccess(confirmOrderBean: ConfirmPreOrderBean)

        /**
         * Receives the pay id returned after an order is submitted.
         */
        fun submitOrderSuccess(payId: String)

    }

    interface Presenter : IBasePresenter<View> {
        /**
         * Starts the first load for one tab; is_custom selects the purchase mode that tab shows.
         */
        fun getBasicInfo(itemNumber: String, is_custom: Int)


        /**
         * 获取网络重组数据
         */
        fun getNewSkuProductSkuInfo(itemNumber: String, is_custom: Int, warehouse_id: String, color_id: String, specs_id: String, color_name: String)

        /**
         * 获取规格信息
         */
        fun getNewSkuProductSpecsInfo(itemNumber: String, is_custom: Int, warehouse_id: String, color_id: String, color_name: String, selected_specs_name: String?)

        /**
         * 提交用户到货提醒数据
         */
        fun postProductSpecsArrivalReminding(itemnumber: String, warehouse_id: String, product_color: String, product_specs: String)
        /**
         * Stores the live id for later cart calls; addNormalCart and addPreCart also take it
         * directly.
         */
        fun setLiveId(liveId: String)

        /**
         * Turns the cached selections and the basic bean into custom rows, which go to
         * loadCustomDataList.
         */
        fun getCustomData(skuProductBasicBean: SkuProductBasicBean,
                          cacheData: Map<String, List<SkuNewBean>>,
                          isCustom: Int)

        fun getConfirmSkuGroup(activity_id: String,
                               cacheData: Map<String, List<SkuNewBean>>)

        /**
         * The station user id and distribution flag match the values SkuDialogFragment reads from
         * the basic bean when it creates each tab.
         */
        fun getConfirmSkuNormal(itemNumber: String,
                                stationUserId: Long,
                                isDistribute: Int,
                                cacheData: Map<String, List<SkuNewBean>>)

        fun addNormalCart(cacheData: Map<String, List<SkuNewBean>>,
                          liveId: String)

        /**
         * The activity id identifies the pre-sale activity the cached selections are added under.
         */
        fun addPreCart(activity_id: String,
                       cacheData: Map<String, List<SkuNewBean>>,
                       liveId: String)
    }

    interface Model {


        /**
         * Takes warehouse_id as a Long, while the presenter's postProductSpecsArrivalReminding
         * receives a String, so the presenter has to convert it.
         */
        fun setArrivalReminding(itemnumber: String, warehouse_id: Long, product_color: String, product_specs: String): Observable<String>

        fun getSkuWarehouseData(itemnumber: String, is_custom: Int): Observable<List<SkuWareHouseBean>>

        /**
         * 预售商品请求规格接口
         */
        fun getSkuColorData(itemNumber: String, is_custom: Int): Observable<List<SkuColorBean>>

        /**
         * 获取阶梯价格数据
         */
        fun getSkuLadderPriceData(itemnumber: String, product_specs: List<String>): Observable<Map<String, List<LadderPriceBean>>>

        /**
         * 获取网络重组数据
         * 商品规格动态加载
         */
        fun getSkuNewSkuData(itemnumber: String,
                             is_custom: Int,
                             warehouse_id: String,
                             color_id: String,
                             specs_id: String,
                             color_name: String,
                             productActivityState: Int,
                             order_quantity_type: Int): Observable<List<SkuNewBean>>


        /**
         * 获取规格信息
         * 商品规格动态加载
         */
        fun getSkuSpecsData(itemnumber: String, is_custom: Int, warehouse_id: String, color_id: String): Observable<List<SkuSpecsBean>>

        //提交预售购物车
        fun addProductToPreCart(activity_id: String,
                                backLogList: List<BackLogBean>,
                                liveId: String): Observable<String>

        //获取预售购物车具体购买信息
        fun getGroupConfirm(activity_id: String,
                            order_skus: String,
                            order_counts: String,
                            product_money: String,
                            live_id: String): Observable<ConfirmGroupInfoBean>

        //添加普通商品到购物车
        fun addProductToNormalCart(dataList: List<AddCommonBean>,
                            live_id: String): Observable<String>

        /**
         * Checks the cached selections for one product before purchase; the result type is Any, so
         * callers treat it only as success or error.
         */
        fun skuProductPurchaseCheck(itemnumber: String, cacheData: Map<String, List<SkuNewBean>>, is_custom: Int): Observable<Any>

        /**
         * Returns SKU codes grouped under String keys for one item number.
         */
        fun getProductWithCode(itemnumber: String): Observable<Map<String, List<SkuCodeBean>>>

    }
}
