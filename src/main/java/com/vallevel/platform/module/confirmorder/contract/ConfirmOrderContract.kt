/*
 * Defines the contract for confirming an order. Model exposes each backend call as an RxJava
 * Observable. Presenter, bound to a View through IBasePresenter, offers one loader per order flow
 * plus logistics, packing, coupon and submit steps. View receives the results as callbacks.
 * Loaders produce MultiItemEntity lists, which later Presenter steps take back as their data
 * argument. ConfirmViewModel calls Model.getConfirmCouponData directly.
 */
package com.vallevel.platform.module.confirmorder.contract

import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.confirmorder.ConfirmBottomInfo
import com.vallevel.platform.bean.confirmorder.ConfirmCouponItemData
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.confirmorder.DistributionCostsBean
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean
import com.vallevel.platform.bean.confirmorder.PostLogisticsInfoBean
import com.vallevel.platform.bean.confirmorder.SubmitPreOrderProductBean
import com.vallevel.platform.bean.confirmorder.coupon.ConfirmCouponListData
import com.vallevel.platform.bean.confirmorder.coupon.ConfirmPostWarehouseData
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.bean.main.shoppingcart.ConfirmPreOrderBean
import com.vallevel.platform.module.base.IBaseModel
import com.vallevel.platform.utils.http.HttpResult

import io.reactivex.Observable

interface ConfirmOrderContract {
    interface Model : IBaseModel {

        fun getAddressData(): Observable<AddressBean>

        fun getTailOrderInfo(order_number: String, sku_list: String): Observable<MutableList<MultiItemEntity>>

        fun getPreOrderData(activity_id: String, order_sku_ids: String, order_sku_counts: String): Observable<MutableList<MultiItemEntity>>

        /**
         * Amounts and activity_id are Strings here, while Presenter.submitPreOrder takes
         * activity_id as an Int, so a conversion lies between them. All three submit calls return
         * Observable<Any>.
         */
        fun submitPreOrder(
            receiving_name: String, receiving_phone: String, user_province_id: Int, receiving_address: String,
            order_remark: String, product_list: List<SubmitPreOrderProductBean>, logistics_company_code: String, product_money: String, product_money_original: String,
            logistics_money: String, df_money: String, activity_id: String,
            isCart: Boolean, live_id: String
        ): Observable<Any>

        fun submitTailOrder(
            pre_order_number: String, receiving_name: String, receiving_phone: String, user_province_id: Int, receiving_address: String,
            logistics_company_code: String, product_money: String, logistics_money: String, df_money: String,
            order_remark: String, freight_payment_type: Int, product_list: List<Any>
        ): Observable<Any>

        fun submitNormalOrder(
            receiving_name: String, receiving_phone: String, user_province_id: Int, receiving_address: String,
            order_list: List<Any>, isCart: Boolean, live_id: String
        ): Observable<Any>

        fun getConfirmOrderExpressMoney(list: List<PostLogisticsInfoBean>): Observable<MutableList<DistributionCostsBean>>

        /**
         * Unlike the other loaders, this wraps its result in HttpResult and returns a read-only
         * List.
         */
        fun getNormalOrderData(confirm_type: Int, order_list: ArrayList<Parcelable>): Observable<HttpResult<List<MultiItemEntity>>>

        fun getPreOrderCustomConfirmData(order_number: String): Observable<MutableList<MultiItemEntity>>

        fun getOrderBuyoutConfirmData(product_itemnumber: String): Observable<MutableList<MultiItemEntity>>

        /**
         * The ids and products go as separate string lists. The reply maps an untyped key to
         * express companies, the same map shape that View.loadWarehouseLogistics and
         * Presenter.getLogisticsPrice take.
         */
        fun getConfirmOrderLogistics(
            type: Int,
            warehouse_ids: MutableList<String>,
            stationed_user_ids: MutableList<String>,
            product_list: MutableList<String>
        ): Observable<Map<Any, List<ExpressCompanyBean>>>

        fun getConfirmCouponData(list: List<ConfirmPostWarehouseData>): Observable<ConfirmCouponListData>

    }


    interface View : IBaseView {
        /**
         * Receives a JSON string with the warehouse and stationed-user id pair that
         * ConfirmHelper.getConfirmOrderLogisticsKey joins into a key.
         */
        fun loadPackWebParams(
            paramsJson: String,
            warehouse_id: Long,
            stationed_user_id: Long
        )

        fun loadDefaultAddress(mAddressBean: AddressBean?)
        fun submitOrderSuccess(payId: String)
        fun submitOrderError()
        /**
         * mConfirmCouponItemData may be null, as may the one Presenter.submitNormalOrder takes.
         */
        fun loadConfirmData(
            code: Int,
            orderList: List<MultiItemEntity>,
            productCount: Int,
            mConfirmCouponItemData: ConfirmCouponItemData?
        )

        fun loadConfirmDataPrice(mConfirmBottomInfo: ConfirmBottomInfo?)

        fun loadWarehouseLogistics(map: Map<Any, List<ExpressCompanyBean>>)

        fun tempPackSuccess()


    }

    /**
     * Every method here returns Unit, so results reach the View only through its callbacks.
     */
    interface Presenter : IBasePresenter<View> {
        //买手请求商品数据
        fun getOrderBuyoutConfirmData(
            product_itemnumber: String, isInit: Boolean
        )

        //获取预售定制尾款确认单
        fun getPreOrderCustomTail(order_number: String, isInit: Boolean)

        //开团的请求商品数据
        fun getPreOrderData(
            mConfirmPreOrderBean: ConfirmPreOrderBean
            , isInit: Boolean
        )

        /**
         * Mirrors Model.getNormalOrderData's confirm_type and order_list, adding only isInit.
         */
        fun getNormalOrderData(
            confirm_type:Int,
            order_list: ArrayList<Parcelable>,
            isInit: Boolean
        )

        fun getOrderTailConfirmData(
            order_number: String, sku_list: String, isInit: Boolean
        )

        fun getDefaultAddress()

        /**
         * Prices one ConfirmPriceExpressBean against a single chosen ExpressCompanyBean, whereas
         * getLogisticsPrice takes the whole logistics map. The address may be null in both.
         */
        fun getSingleLogisticsPrice(
            data: List<MultiItemEntity>,
            mConfirmPriceExpressBean: ConfirmPriceExpressBean,
            mExpressCompanyBean: ExpressCompanyBean,
            mAddressBean: AddressBean?
        )

        fun getLogisticsPrice(
            list: List<MultiItemEntity>,
            logistics: Map<Any, List<ExpressCompanyBean>>,
            mAddressBean: AddressBean?
        )

        fun submitTailOrder(
            mAddressBean: AddressBean?,
            data: List<MultiItemEntity>,
            pre_order_number: String
        )

        fun submitPreOrder(
            mAddressBean: AddressBean?,
            data: List<MultiItemEntity>,
            activity_id: Int,
            isCart: Boolean,
            live_id: String
        )
        /**
         * Model.submitNormalOrder has no coupon parameter of its own; its order_list is typed
         * List<Any>.
         */
        fun submitNormalOrder(
            mAddressBean: AddressBean?,
            data: List<MultiItemEntity>,
            isCart: Boolean,
            live_id: String,
            mConfirmCouponItemData: ConfirmCouponItemData?
        )
        fun checkUserInfo()

        fun getConfirmOrderLogistics(type:Int,data: List<MultiItemEntity>)

        fun checkPackingData(data: ConfirmPriceExpressBean)

        /**
         * Takes the same warehouse and stationed-user id pair as View.loadPackWebParams, with
         * tempMap mapping String keys to Long values.
         */
        fun changeProductTempData(
            data: List<MultiItemEntity>,
            tempMap: Map<String, Long>,
            warehouse_id: Long,
            stationed_user_id: Long
        )

        /**
         * Takes the same List<MultiItemEntity> type as ConfirmViewModel.checkOrderCoupon.
         */
        fun getCouponPriceData(data: List<MultiItemEntity>)




    }
}
