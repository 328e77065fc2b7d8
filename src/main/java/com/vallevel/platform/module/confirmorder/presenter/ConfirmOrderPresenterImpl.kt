/*
 * Backs the order-confirmation screen. It loads the shipping address and the confirmation item
 * list, fetches the express companies for each warehouse and prices the chosen freight, then
 * rebuilds the bottom price summary and submits pre-orders, normal orders and tail orders. Each
 * method builds one RxJava chain over ConfirmOrderModelImpl (or MyModelImpl for user info),
 * registers it with addDisposable, and reports through ConfirmOrderContract.View. Items in the
 * List<MultiItemEntity> are told apart by itemType: itemType 0 is read as a
 * ConfirmOrderWarehouseBean and itemType 3 as a ConfirmPriceExpressBean. Several methods write
 * into those items in place, so later calls that receive the same list see those writes.
 */
package com.vallevel.platform.module.confirmorder.presenter

import android.os.Parcelable

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.confirmorder.ConfirmBottomInfo
import com.vallevel.platform.bean.confirmorder.ConfirmCouponItemData
import com.vallevel.platform.bean.confirmorder.ConfirmOrderWarehouseBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean
import com.vallevel.platform.bean.confirmorder.PostLogisticsInfoBean
import com.vallevel.platform.bean.confirmorder.SubmitPreOrderProductBean
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.bean.main.shoppingcart.ConfirmPreOrderBean
import com.vallevel.platform.module.confirmorder.ConfirmHelper
import com.vallevel.platform.module.confirmorder.contract.ConfirmOrderContract
import com.vallevel.platform.module.confirmorder.model.ConfirmOrderModelImpl
import com.vallevel.platform.module.main.my.MyModelImpl
import com.vallevel.platform.module.main.my.contract.MyContract
import com.vallevel.platform.module.packing.PackingProductHelper
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * Besides its two models, the presenter keeps no per-screen state. Every method starts a fresh
 * chain, and whatever the view passes in is the only data shared between calls.
 */
class ConfirmOrderPresenterImpl(mView: ConfirmOrderContract.View) : BasePresenter<ConfirmOrderContract.View>(mView), ConfirmOrderContract.Presenter {

    /**
     * Serves every confirm-order request in this class: address, confirm data, logistics, freight
     * prices and the three kinds of order submission.
     */
    val model: ConfirmOrderContract.Model = ConfirmOrderModelImpl()
    /**
     * Used only by checkUserInfo.
     */
    private val userModel: MyContract.MyModel = MyModelImpl()

    /**
     * The outcome is handled entirely by CheckUserInfoSubscriber.
     */
    override fun checkUserInfo() {
        // Unlike most chains here, this one is not composed with bindToLife; it is only registered
        // through addDisposable.
        userModel
                .getUserInfo()
                .doOnSubscribe { disposable -> addDisposable(disposable) }
                .subscribe(CheckUserInfoSubscriber())
    }

    /**
     * Builds the pre-order payload by walking the list once. itemType 0 warehouses add one product
     * bean per SKU, and the itemType 3 row supplies remark, logistics code and money strings.
     * Those strings are local vars assigned inside flatMap and read by model.submitPreOrder after
     * the loop in the same lambda, so they are set by then. If more than one itemType 3 row
     * exists, the last one wins; if none exists, all five stay empty.
     */
    override fun submitPreOrder(mAddressBean: AddressBean?, data: List<MultiItemEntity>, activity_id: Int, isCart: Boolean, live_id: String) {
        if (!checkAddress(mAddressBean)) return
        var remark: String = ""
        var logisticsCompanyCode: String = ""
        var productMoney: String = ""
        var logisticsMoney: String = ""
        var dfMoney: String = ""
        // Joins the four address parts with commas, e.g. province "P", city "C", county "D" and
        // detail "No. 5" give "P,C,D,No. 5". The !! relies on checkAddress having returned true
        // just above.
        val detailAddressStr = mAddressBean!!.province_name + "," + mAddressBean.city_name + "," + mAddressBean.county_name + "," + mAddressBean.receiving_address_details

        // Wrapping the list in Observable.just moves the mapping into the chain, so an exception
        // while walking the items reaches _onError instead of escaping this method.
        Observable.just(data)
                .flatMap {
                    val list = arrayListOf<SubmitPreOrderProductBean>()
                    for (item in data) {
                        when (item.itemType) {
                            0 -> {
                                // The cast is unchecked: an itemType 0 entry of another class
                                // throws inside flatMap and ends the chain with an error.
                                val confirmOrderWarehouseBean = item as ConfirmOrderWarehouseBean
                                // Every product_list entry is read. Their subItems give one
                                // SubmitPreOrderProductBean per SKU.
                                for (bean in confirmOrderWarehouseBean.product_list) {
                                // Example: warehouse products holding SKUs [A×2] and [B×1, C×3]
                                // give three beans: (A,2), (B,1), (C,3).
                                for (productSku in bean.subItems) {
                                    val preOrderProductBean = SubmitPreOrderProductBean()
                                    preOrderProductBean.product_sku = productSku.product_sku_id
                                    preOrderProductBean.count = productSku.count
                                    list.add(preOrderProductBean)
                                }
                                }
                            }
                            3 -> {
                                val priceExpressBean = item as ConfirmPriceExpressBean
                                remark = priceExpressBean.order_remark
                                logisticsCompanyCode = priceExpressBean.logistics_company_code
                                // Appending "" turns each numeric money field into its string
                                // form, which is what model.submitPreOrder takes.
                                productMoney = priceExpressBean.product_money.toString() + ""
                                logisticsMoney = priceExpressBean.logistics_money.toString() + ""
                                dfMoney = priceExpressBean.df_money.toString() + ""
                            }
                        }
                    }
                    // The request observable returned here becomes the chain's emission, so its
                    // result is what _onNext receives.
                    model.submitPreOrder(mAddressBean.receiving_name, mAddressBean.receiving_phone,
                            mAddressBean.receiving_address_province_id, detailAddressStr, remark, list, logisticsCompanyCode,
                            productMoney, productMoney, logisticsMoney, dfMoney, activity_id.toString(),
                            isCart, live_id)
                }
                .compose(if (view != null) view!!.bindToLife() else null)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    // Progress is shown when the chain is subscribed and hidden in doFinally,
                    // which runs on success, on error and on disposal alike.
                    view?.showProgress()
                }
                .doFinally { view?.hideProgress() }
                .subscribe(object : MySubscriber<Any>() {
                    override fun _onNext(tObjet: Any) {
                        LogUtils.d(tObjet)
                        // The result is cast to String before it is handed to the view; any other
                        // type throws inside _onNext.
                        view?.submitOrderSuccess(tObjet as String)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                        view?.showMessage(responseThrowable.responseMessage)
                    }
                })
    }

    /**
     * Same shape as submitPreOrder, except that the payload is built by SubmitNormalOrderFunction
     * from the list and the copied coupon map. Error code 703 goes to submitOrderError; every
     * other error shows the server message.
     */
    override fun submitNormalOrder(mAddressBean: AddressBean?, data: List<MultiItemEntity>, isCart: Boolean, live_id: String, mConfirmCouponItemData: ConfirmCouponItemData?) {
        if (!checkAddress(mAddressBean)) return
        // A var, because the second flatMap resets it. The LongRef given to
        // SubmitNormalOrderFunction holds this first value only, so the reset does not change the
        // value inside that ref.
        var startTime = System.currentTimeMillis()
        val detailAddressStr = mAddressBean!!.province_name + "," + mAddressBean.city_name + "," + mAddressBean.county_name + "," + mAddressBean.receiving_address_details
        // A map-level copy of the coupon selection. Entries are copied into a new map, but the
        // Coupon values stay shared with mConfirmCouponItemData.
        val hashMap: HashMap<Any?, Any?> = HashMap()
        mConfirmCouponItemData?.let {
            hashMap.putAll(it.couponData)
        }

        Observable.just(data)
                .flatMap(SubmitNormalOrderFunction<Any, Any>(hashMap, Ref.LongRef().also { it.element = startTime }))
                .flatMap {
                    // Reset just before the request is built, so the "http time" logged in
                    // doFinally covers the network call rather than the item mapping done by
                    // SubmitNormalOrderFunction.
                    startTime = System.currentTimeMillis()
                    // it!! requires SubmitNormalOrderFunction to emit a non-null payload; that
                    // payload is sent together with the address fields.
                    model.submitNormalOrder(
                            mAddressBean.receiving_name, mAddressBean.receiving_phone,
                            mAddressBean!!.receiving_address_province_id, detailAddressStr, it!!, isCart, live_id)
                }
                .compose(if (view != null) view!!.bindToLife() else null)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view?.showProgress()
                }
                .doFinally {
                    view?.hideProgress()
                    // The elapsed time is measured from the reset in the second flatMap, so it
                    // covers the request and the callbacks but not the payload mapping.
                    LogUtils.d("http time " + (System.currentTimeMillis() - startTime))
                }
                .subscribe(object : MySubscriber<Any>() {
                    override fun _onNext(tObjet: Any) {
                        LogUtils.d(tObjet)
                        view?.submitOrderSuccess(tObjet as String)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                        // 703 is the only code with its own view callback here and in
                        // submitTailOrder.
                        if (responseThrowable.code == 703) {
                            view?.submitOrderError()
                        } else {
                            view?.showMessage(responseThrowable.responseMessage)
                        }
                    }
                })
    }

    /**
     * startTime is taken before the address check, unlike submitNormalOrder; the reset inside
     * flatMap makes the logged figure the same kind of measure either way.
     */
    override fun submitTailOrder(mAddressBean: AddressBean?, data: List<MultiItemEntity>, pre_order_number: String) {
        var startTime = System.currentTimeMillis()
        if (!checkAddress(mAddressBean)) return
        // Ref holders are used so SubmitTailOrderFunction can write results that the later flatMap
        // reads. Any holder the function leaves untouched is sent with its default: an empty
        // string, or 1 for freightPaymentType.
        val logisticsCompanyCode = Ref.ObjectRef<String>().also { it.element = "" }
        val productMoney = Ref.ObjectRef<String>().also { it.element = "" }
        val logisticsMoney = Ref.ObjectRef<String>().also { it.element = "" }
        val dfMoney = Ref.ObjectRef<String>().also { it.element = "" }
        val orderRemark = Ref.ObjectRef<String>().also { it.element = "" }
        // Starts at 1, the same value getLogisticsPrice and getSingleLogisticsPrice use when no
        // other freight type applies.
        val freightPaymentType = Ref.IntRef().also { it.element = 1 }
        val packInfo = Ref.ObjectRef<String>().also { it.element = "" }
        // array is sent as the last argument of model.submitTailOrder. hashMap only goes to
        // SubmitTailOrderFunction and is never sent directly.
        val array: ArrayList<Any> = arrayListOf()
        val hashMap: HashMap<String, String> = hashMapOf()
        val detailAddressStr = mAddressBean!!.province_name + "," + mAddressBean.city_name + "," + mAddressBean.county_name + "," + mAddressBean.receiving_address_details

        // The map, the array and the refs are passed by reference, so what SubmitTailOrderFunction
        // writes into them is what submitTailOrder sends below.
        Observable.just(data)
                .map(SubmitTailOrderFunction<Any, Any>(packInfo, hashMap, array, logisticsCompanyCode, orderRemark,
                        freightPaymentType, dfMoney, productMoney, logisticsMoney, Ref.LongRef().also { it.element = startTime }))
                .flatMap {
                    // Reset here so the "http time" log measures only the tail-order request, not
                    // the SubmitTailOrderFunction step.
                    startTime = System.currentTimeMillis()
                    // Reads each .element here, inside flatMap. The map step runs first for the
                    // single emitted list, so the refs already hold what SubmitTailOrderFunction
                    // wrote.
                    model.submitTailOrder(pre_order_number, mAddressBean.receiving_name, mAddressBean.receiving_phone,
                            mAddressBean!!.receiving_address_province_id, detailAddressStr, logisticsCompanyCode.element, productMoney.element,
                            logisticsMoney.element, dfMoney.element, orderRemark.element, freightPaymentType.element, array)
                }
                .compose(if (view != null) view!!.bindToLife() else null)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view?.showProgress()
                }
                .doFinally {
                    view?.hideProgress()
                    LogUtils.d("http time " + (System.currentTimeMillis() - startTime))
                }
                .subscribe(object : MySubscriber<Any>() {
                    override fun _onNext(tObjet: Any) {
                        LogUtils.d(tObjet)
                        view?.submitOrderSuccess(tObjet as String)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                        // Same error routing as submitNormalOrder.
                        if (responseThrowable.code == 703) {
                            view?.submitOrderError()
                        } else {
                            view?.showMessage(responseThrowable.responseMessage)
                        }
                    }
                })
    }

    /**
     * 检查地址
     */
    private fun checkAddress(mAddressBean: AddressBean?, isShowMsg: Boolean = true): Boolean {
        // Returns false for a null address, and also when province, city, county and detail
        // concatenate to an empty string, i.e. every part is empty. isShowMsg = false lets
        // getLogisticsPrice fail without a message; the other callers keep the default and show
        // the prompt.
        if (mAddressBean == null) {
            if (isShowMsg) view?.showMessage("请先选择收货地址")
            return false
        } else if (mAddressBean.province_name + mAddressBean.city_name + mAddressBean.county_name + mAddressBean.receiving_address_details == "") {
            if (isShowMsg) view?.showMessage("请先选择收货地址")
            return false
        }
        // Only these four fields are checked, so an address with any non-empty part passes,
        // whatever its receiver name or phone.
        return true
    }

    /**
     * Prices one itemType 3 row after an express company is picked for it. The freight type is 2
     * only when the row's freight_payment_type is 2 and the company's isFreightType is true;
     * otherwise it is 1. Example: a row with type 2 and a company with isFreightType false gives
     * 1.
     */
    override fun getSingleLogisticsPrice(tData: List<MultiItemEntity>, mConfirmPriceExpressBean: ConfirmPriceExpressBean, mExpressCompanyBean: ExpressCompanyBean, mAddressBean: AddressBean?) {
        if (!checkAddress(mAddressBean)) return
        var freightType: Int = 0
        if (mConfirmPriceExpressBean.freight_payment_type == 2) {
            if (mExpressCompanyBean.isFreightType) {
                freightType = 2
            } else {
                freightType = 1
            }
        } else {
            freightType = 1
        }

        val postLogisticsInfoBean = arrayListOf<PostLogisticsInfoBean>()

        // The request reuses the row's warehouse, SKU ids and SKU counts, so its result applies to
        // that one warehouse only.
        val key: Long = mConfirmPriceExpressBean.warehouse_id
        val key2: String = mConfirmPriceExpressBean.order_sku_ids
        val key3: String = mConfirmPriceExpressBean.order_sku_counts
        val logisticsCompanyId: Long = mExpressCompanyBean.id
        val customerAddressId: Int = mAddressBean!!.receiving_address_province_id
        // Here the address-type argument comes from the company's type, whereas getLogisticsPrice
        // takes mAddressBean.address_type.
        val addressId: Int = mExpressCompanyBean.type
        val isStationDeliveryService: Int = mConfirmPriceExpressBean.is_distribute
        val stationedUserId: Long = mConfirmPriceExpressBean.stationed_user_id
        val freightType2: Int = freightType

        // The constructor takes stationedUserId before isStationDeliveryService, which is the
        // reverse of the order the locals are declared in.
        val bean: PostLogisticsInfoBean = PostLogisticsInfoBean(key, key2, key3, logisticsCompanyId,
                customerAddressId, addressId, stationedUserId, isStationDeliveryService, freightType2)

        // The chosen company is stored on the row before the request, so it stays set even if
        // pricing fails.
        mConfirmPriceExpressBean.mExpressCompanyBean = mExpressCompanyBean
        postLogisticsInfoBean.add(bean)

        // The freight response goes to SingleLogisticsPriceFunction, together with the row, the
        // company, the whole list, the freight type and a fresh IntRef. Its List<MultiItemEntity>
        // output then goes through ConfirmDataTransformer, which yields the ConfirmBottomInfo
        // shown by loadConfirmDataPrice.
        model.getConfirmOrderExpressMoney(postLogisticsInfoBean)
                .doOnSubscribe {
                    addDisposable(it)
                    view?.showProgress()
                }
                .doFinally { view?.hideProgress() }
                .compose(if (view != null) view!!.bindToLife() else null)
                .flatMap(SingleLogisticsPriceFunction(mConfirmPriceExpressBean, mExpressCompanyBean, tData, Ref.IntRef().also { it.element = freightType }, Ref.IntRef()))
                .compose(observableTransformerConfirmData())
                .subscribe(object : MySubscriber<ConfirmBottomInfo>() {
                    override fun _onNext(tObjet: ConfirmBottomInfo) {
                        view?.loadConfirmDataPrice(tObjet)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showMessage(responseThrowable.responseMessage)
                    }
                })
    }

    /**
     * With no doFinally here, progress is hidden in each callback instead.
     */
    override fun getDefaultAddress() {
        model.getAddressData()
                .compose(if (view != null) view!!.bindToLife() else null)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view?.showProgress()
                }
                .subscribe(object : MySubscriber<AddressBean>() {
                    override fun _onNext(tObjet: AddressBean) {
                        // The address is shown first and progress is hidden after, in the same
                        // callback.
                        view?.loadDefaultAddress(tObjet)
                        view?.hideProgress()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showMessage(responseThrowable.responseMessage)
                        view?.hideProgress()
                    }
                })
    }

    /**
     * Picks a default express company for every warehouse that has one. For a warehouse whose
     * ConfirmHelper key is in logistics, the first company of its list is marked selected, its
     * code is written onto the warehouse, and the matching itemType 3 row gets code, name and
     * freight type. One price request then covers every picked warehouse. Warehouses with no key
     * are left out of the request.
     */
    override fun getLogisticsPrice(list: List<MultiItemEntity>, logistics: Map<Any, List<ExpressCompanyBean>>, mAddressBean: AddressBean?) {
        //检查地址
        if (!checkAddress(mAddressBean, false)) return
        val list2: ArrayList<PostLogisticsInfoBean> = arrayListOf()
        var shopCount: Int = 0
        Observable.just(list)
                .flatMap {
                    for (item in it) {
                        when (item.itemType) {
                            0 -> {
                                if (item is ConfirmOrderWarehouseBean) {
                                    val itemBean: ConfirmOrderWarehouseBean = item
                                    // The key combines warehouse_id and stationed_user_id, the
                                    // same pair used for the itemType 3 rows below; matching rows
                                    // and warehouses therefore share one company list.
                                    val key: String = ConfirmHelper.getConfirmOrderLogisticsKey(itemBean.warehouse_id, itemBean.stationed_user_id)
                                    if (logistics.containsKey(key)) {
                                        val bean: List<ExpressCompanyBean> = logistics[key]!!
                                        val key: Long = itemBean.warehouse_id
                                        val key2: String = itemBean.order_sku_ids
                                        val key3: String = itemBean.order_sku_counts
                                        // Index 0 requires a non-empty company list for every key
                                        // present; an empty list throws and ends the chain with an
                                        // error.
                                        val logisticsCompanyId: Long = bean[0].id
                                        val customerAddressId: Int = mAddressBean!!.receiving_address_province_id
                                        val addressId: Int = mAddressBean.address_type
                                        val stationedUserId: Long = itemBean.stationed_user_id
                                        val isStationDeliveryService: Int = itemBean.is_distribute
                                        // Fixed at 1 for the default pick, which matches
                                        // freight_payment_type = 1 written onto the row below.
                                        val freightType: Int = 1
                                        val addressBean = PostLogisticsInfoBean(key, key2, key3, logisticsCompanyId, customerAddressId, addressId,
                                                stationedUserId, isStationDeliveryService, freightType)
                                        // This changes the shared ExpressCompanyBean inside the
                                        // logistics map, so any later reader of that map sees the
                                        // first company as selected.
                                        bean[0].isSelect = true
                                        list2.add(addressBean)
                                        itemBean.setLogistics_company_code(bean[0].code)
                                    }
                                }
                            }
                            1 -> {
                                shopCount++
                            }
                            3 -> {
                                if (item is ConfirmPriceExpressBean && logistics.containsKey(ConfirmHelper.getConfirmOrderLogisticsKey(item.warehouse_id, item.stationed_user_id))) {
                                    val itemBean: ConfirmPriceExpressBean = item
                                    val key: String = ConfirmHelper.getConfirmOrderLogisticsKey(itemBean.warehouse_id, itemBean.stationed_user_id)
                                    val bean: List<ExpressCompanyBean> = logistics[key]!!
                                    itemBean.logistics_company_code = bean[0].code
                                    itemBean.logistics_company_name = bean[0].name
                                    itemBean.freight_payment_type = 1
                                    // is_freight_type is true only when the company's
                                    // freight_payment_type is 1.
                                    itemBean.is_freight_type = bean[0].freight_payment_type.toLong() == 1L
                                    itemBean.mExpressCompanyBean = bean[0]
                                }
                            }
                        }
                    }

                    // list2 holds one entry per matched warehouse; if nothing matched, the request
                    // is still made with an empty list. LogisticsPriceFunction then combines the
                    // response with the original list before ConfirmDataTransformer builds the
                    // summary.
                    return@flatMap model.getConfirmOrderExpressMoney(list2)
                }
                .map(LogisticsPriceFunction(list))
                .compose(observableTransformerConfirmData())
                .compose(if (view != null) view!!.bindToLife() else null)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view?.showProgress()
                }
                .doFinally { view?.hideProgress() }
                .subscribe(object : MySubscriber<ConfirmBottomInfo>() {
                    // Errors are dropped with no message, and progress is still hidden by
                    // doFinally.
                    override fun _onNext(tObjet: ConfirmBottomInfo) {
                        view?.loadConfirmDataPrice(tObjet)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    }
                })
    }


    /**
     * Loads the screen in three steps: address, then pre-order confirm data, then warehouse
     * logistics. Each step starts only after the one before it has emitted. isInit limits
     * loadDefaultAddress to the first load, so a reload keeps the address already on screen.
     */
    override fun getPreOrderData(mConfirmPreOrderBean: ConfirmPreOrderBean, isInit: Boolean) {
        this.model.getAddressData()
                .flatMap {
                    if (isInit) {
                        view?.loadDefaultAddress(it)
                    }
                    // activity_id is sent as text, together with the SKU ids and counts from
                    // mConfirmPreOrderBean.
                    model.getPreOrderData(mConfirmPreOrderBean.activity_id.toString(), mConfirmPreOrderBean.order_sku_ids, mConfirmPreOrderBean.order_sku_counts)
                }
                .flatMap {
                    var orderProductCount: Int = 0
                    for (item in it) {
                        if (item is ConfirmOrderWarehouseBean) {
                            // Counts products, not SKUs: warehouses with 2 and 3 entries in
                            // product_list give 5.
                            orderProductCount += item.product_list.size
                        }
                    }
                    LogUtils.d(orderProductCount)
                    // Confirm data is shown before logistics are fetched, with code 200 and no
                    // default coupon, so the list is on screen even if the logistics request then
                    // fails.
                    view?.loadConfirmData(200, it, orderProductCount, null)

                    // Three parallel lists: index i of key, key2 and key3 describe the same
                    // warehouse, in list order. Items that are not warehouses add nothing.
                    val key: ArrayList<String> = arrayListOf()
                    val key2: ArrayList<String> = arrayListOf()
                    val key3: ArrayList<String> = arrayListOf()
                    for (b in it) {
                        if (b is ConfirmOrderWarehouseBean) {
                            key.add(b.warehouse_id.toString() + "")
                            key2.add(b.stationed_user_id.toString() + "")
                            key3.add(b.product_count.toString() + "")
                        }
                    }
                    model.getConfirmOrderLogistics(1, key, key2, key3)
                }
                .compose(if (view != null) view!!.bindToLife() else null)
                .doOnSubscribe {
                    addDisposable(it)
                    // This page-level loading state ends with showContent on success or showError
                    // on failure, unlike the showProgress/hideProgress pair used by the actions.
                    view?.showLoading()
                }
                .subscribe(object : MySubscriber<Map<Any, List<ExpressCompanyBean>>>() {
                    override fun _onNext(tObjet: Map<Any, List<ExpressCompanyBean>>) {
                        view?.loadWarehouseLogistics(tObjet)
                        view?.showContent()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showError(responseThrowable.responseMessage)
                    }
                })
    }

    /**
     * Same three steps as getPreOrderData, with the confirm data coming from
     * getOrderBuyoutConfirmData(product_itemnumber). bindToLife is composed right after the
     * address request.
     */
    override fun getOrderBuyoutConfirmData(product_itemnumber: String, isInit: Boolean) {
        this.model.getAddressData()
                .compose(if (view != null) view!!.bindToLife() else null)
                .flatMap {
                    if (isInit) {
                        view?.loadDefaultAddress(it)
                    }
                    model.getOrderBuyoutConfirmData(product_itemnumber)
                }
                .flatMap {
                    var orderProductCount: Int = 0
                    for (item in it) {
                        if (item is ConfirmOrderWarehouseBean) {
                            orderProductCount += item.product_list.size
                        }
                    }
                    LogUtils.d(orderProductCount)
                    // Same as in getPreOrderData: code 200, no coupon, and the count is the sum of
                    // product_list sizes.
                    view?.loadConfirmData(200, it, orderProductCount, null)

                    val key: ArrayList<String> = arrayListOf()
                    val key2: ArrayList<String> = arrayListOf()
                    val key3: ArrayList<String> = arrayListOf()
                    for (b in it) {
                        if (b is ConfirmOrderWarehouseBean) {
                            key.add(b.warehouse_id.toString() + "")
                            key2.add(b.stationed_user_id.toString() + "")
                            key3.add(b.product_count.toString() + "")
                        }
                    }
                    model.getConfirmOrderLogistics(1, key, key2, key3)
                }
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view?.showLoading()
                }
                .subscribe(object : MySubscriber<Map<Any, List<ExpressCompanyBean>>>() {
                    override fun _onNext(tObjet: Map<Any, List<ExpressCompanyBean>>) {
                        view?.loadWarehouseLogistics(tObjet)
                        view?.showContent()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showError(responseThrowable.responseMessage)
                    }
                })
    }

    /**
     * Same three steps, with the confirm data coming from getTailOrderInfo(order_number,
     * sku_list).
     */
    override fun getOrderTailConfirmData(order_number: String, sku_list: String, isInit: Boolean) {
        model.getAddressData()
                .flatMap {
                    if (isInit) {
                        view?.loadDefaultAddress(it)
                    }
                    model.getTailOrderInfo(order_number, sku_list)
                }
                .compose(if (view != null) view!!.bindToLife() else null)
                .flatMap {
                    var orderProductCount: Int = 0
                    for (item in it) {
                        if (item is ConfirmOrderWarehouseBean) {
                            orderProductCount += item.product_list.size
                        }
                    }
                    LogUtils.d(orderProductCount)
                    view?.loadConfirmData(200, it, orderProductCount, null)

                    val key: ArrayList<String> = arrayListOf()
                    val key2: ArrayList<String> = arrayListOf()
                    val key3: ArrayList<String> = arrayListOf()
                    for (b in it) {
                        if (b is ConfirmOrderWarehouseBean) {
                            key.add(b.warehouse_id.toString() + "")
                            key2.add(b.stationed_user_id.toString() + "")
                            key3.add(b.product_count.toString() + "")
                        }
                    }
                    model.getConfirmOrderLogistics(1, key, key2, key3)
                }
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view?.showLoading()
                }
                .subscribe(object : MySubscriber<Map<Any, List<ExpressCompanyBean>>>() {
                    override fun _onNext(tObjet: Map<Any, List<ExpressCompanyBean>>) {
                        view?.loadWarehouseLogistics(tObjet)
                        view?.showContent()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showError(responseThrowable.responseMessage)
                    }
                })
    }

    /**
     * Same three steps, with the confirm data coming from
     * getPreOrderCustomConfirmData(order_number).
     */
    override fun getPreOrderCustomTail(order_number: String, isInit: Boolean) {
        model.getAddressData()
                .flatMap {
                    if (isInit) {
                        view?.loadDefaultAddress(it)
                    }
                    model.getPreOrderCustomConfirmData(order_number)
                }
                .compose(if (view != null) view?.bindToLife() else null)
                .flatMap {
                    var orderProductCount: Int = 0
                    for (item in it) {
                        if (item is ConfirmOrderWarehouseBean) {
                            orderProductCount += item.product_list.size
                        }
                    }
                    LogUtils.d(orderProductCount)
                    view?.loadConfirmData(200, it, orderProductCount, null)

                    val key: ArrayList<String> = arrayListOf()
                    val key2: ArrayList<String> = arrayListOf()
                    val key3: ArrayList<String> = arrayListOf()
                    for (b in it) {
                        if (b is ConfirmOrderWarehouseBean) {
                            key.add(b.warehouse_id.toString() + "")
                            key2.add(b.stationed_user_id.toString() + "")
                            key3.add(b.product_count.toString() + "")
                        }
                    }
                    model.getConfirmOrderLogistics(1, key, key2, key3)
                }
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view?.showLoading()
                }
                .subscribe(object : MySubscriber<Map<Any, List<ExpressCompanyBean>>>() {
                    override fun _onNext(tObjet: Map<Any, List<ExpressCompanyBean>>) {
                        view?.loadWarehouseLogistics(tObjet)
                        view?.showContent()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showError(responseThrowable.responseMessage)
                    }
                })
    }

    /**
     * Same three steps, but the normal-order response carries a code and an obj. obj is cast to
     * List<MultiItemEntity>, and the response code, not a fixed 200, is passed to loadConfirmData.
     */
    override fun getNormalOrderData(confirm_type: Int, order_list: ArrayList<Parcelable>, isInit: Boolean) {
        model.getAddressData()
                .flatMap {
                    if (isInit) {
                        view?.loadDefaultAddress(it)
                    }
                    model.getNormalOrderData(confirm_type, order_list)
                }
                .compose(if (view != null) view?.bindToLife() else null)
                .flatMap {
                    var orderProductCount: Int = 0
                    var defaultCoupon: ConfirmCouponItemData? = null
                    // Unchecked cast: obj must be a list of MultiItemEntity, or the chain ends
                    // with an error.
                    val confirmData: List<MultiItemEntity> = it.obj as List<MultiItemEntity>
                    for (item in confirmData) {
                        if (item is ConfirmOrderWarehouseBean) {
                            orderProductCount += item.product_list.size
                        }
                        if (item is ConfirmCouponItemData) {
                            // If several coupon items exist, the last one becomes the default; if
                            // none exists, null is passed.
                            defaultCoupon = item
                        }
                    }
                    view?.loadConfirmData(it.code, it.obj as List<MultiItemEntity>, orderProductCount, defaultCoupon)

                    val key: ArrayList<String> = arrayListOf()
                    val key2: ArrayList<String> = arrayListOf()
                    val key3: ArrayList<String> = arrayListOf()
                    val list = it.obj as List<MultiItemEntity>
                    for (b in list) {
                        if (b is ConfirmOrderWarehouseBean) {
                            key.add(b.warehouse_id.toString() + "")
                            key2.add(b.stationed_user_id.toString() + "")
                            key3.add(b.product_count.toString() + "")
                        }
                    }
                    model.getConfirmOrderLogistics(1, key, key2, key3)
                }
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view?.showLoading()
                }
                .subscribe(object : MySubscriber<Map<Any, List<ExpressCompanyBean>>>() {
                    override fun _onNext(tObjet: Map<Any, List<ExpressCompanyBean>>) {
                        view?.loadWarehouseLogistics(tObjet)
                        view?.showContent()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                        view?.showError(responseThrowable.responseMessage)
                    }
                })
    }

    /**
     * The same ConfirmDataTransformer is applied by getSingleLogisticsPrice, getLogisticsPrice and
     * getCouponPriceData, each turning an updated item list into one ConfirmBottomInfo.
     */
    private fun observableTransformerConfirmData(): ObservableTransformer<List<MultiItemEntity>, ConfirmBottomInfo> = ConfirmDataTransformer


    /**
     * Builds the same three parallel warehouse lists as the load methods and requests their
     * logistics; the request is always made with 1. Failure is only logged and hides progress;
     * nothing is shown to the user.
     */
    override fun getConfirmOrderLogistics(type: Int, data: List<MultiItemEntity>) {
        Observable.just(data)
                .flatMap {
                    val list: ArrayList<String> = arrayListOf()
                    val list2: ArrayList<String> = arrayListOf()
                    val list3: ArrayList<String> = arrayListOf()
                    for (item in it) {
                        if (item is ConfirmOrderWarehouseBean) {
                            list.add(item.warehouse_id.toString() + "")
                            list2.add(item.stationed_user_id.toString() + "")
                            list3.add(item.product_count.toString() + "")
                        }
                    }
                    // No bindToLife is composed here, so the chain is only tied to addDisposable.
                    model.getConfirmOrderLogistics(1, list, list2, list3)
                }
                .doOnSubscribe {
                    addDisposable(it)
                    view?.showProgress()

                }
                .subscribe(object : MySubscriber<Map<Any, List<ExpressCompanyBean>>>() {
                    override fun _onNext(tObjet: Map<Any, List<ExpressCompanyBean>>) {
                        view?.loadWarehouseLogistics(tObjet)
                        view?.hideProgress()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                        view?.hideProgress()
                    }
                })
    }

    /**
     * PackingDataFunction runs on the io scheduler, and the view callbacks run on the main thread.
     */
    override fun checkPackingData(data: ConfirmPriceExpressBean) {
        // PackingDataFunction turns the row into a PackDataDetail. That is serialized to JSON with
        // the shared Gson instance and handed to loadPackWebParams, together with its warehouse_id
        // and stationed_user_id.
        Observable.just(data)
                .map(PackingDataFunction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    addDisposable(it)
                    view.showProgress()
                }
                .subscribe(object : MySubscriber<PackingProductHelper.PackDataDetail>() {
                    override fun _onNext(tObjet: PackingProductHelper.PackDataDetail) {
                        view.hideProgress()
                        view.loadPackWebParams(GsonUtil.getInstance().toJson(tObjet), tObjet.warehouse_id, tObjet.stationed_user_id)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        // Errors are only logged at debug level and hide progress; no message is
                        // shown.
                        LogUtils.d(responseThrowable)
                        view.hideProgress()
                    }
                })
    }

    /**
     * Emits each item separately through ChangeProductTempDataFunction, which receives the
     * warehouse, the stationed user and tempMap. Per-item results are ignored. tempPackSuccess
     * fires only in onComplete, i.e. after every item has been mapped. An empty list completes at
     * once and still reports success, while an error on any item stops the stream without
     * reporting success.
     */
    override fun changeProductTempData(data: List<MultiItemEntity>, tempMap: Map<String, Long>, warehouse_id: Long, stationed_user_id: Long) {
        Observable.fromIterable(data)
                .map(ChangeProductTempDataFunction(warehouse_id, stationed_user_id, tempMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    addDisposable(it)
                    view.showProgress()
                }
                .subscribe(object : MySubscriber<Any>() {
                    override fun _onNext(tObjet: Any) {
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.d(responseThrowable)
                        view.hideProgress()
                    }

                    // The base implementation runs before the view is told that all items were
                    // processed.
                    override fun onComplete() {
                        super.onComplete()
                        view.hideProgress()
                        view.tempPackSuccess()
                    }
                })
    }

    /**
     * Recomputes the summary after a coupon change. CouponPriceDataFunction updates the list, then
     * ConfirmDataTransformer builds the ConfirmBottomInfo. subscribeOn(io) moves that work off the
     * main thread, and observeOn delivers the result to the view on the main thread.
     */
    override fun getCouponPriceData(data: List<MultiItemEntity>) {
        Observable.just(data)
                .map(CouponPriceDataFunction)
                .compose(observableTransformerConfirmData())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(if (view != null) view!!.bindToLife() else null)
                .doOnSubscribe {
                    addDisposable(it)
                    view?.showProgress()
                }
                .subscribe(object : MySubscriber<ConfirmBottomInfo>() {
                    // The summary is shown first and progress is hidden after, in the same
                    // callback; on error the server message is shown and progress is hidden as
                    // well.
                    override fun _onNext(tObjet: ConfirmBottomInfo) {
                        view?.loadConfirmDataPrice(tObjet)
                        view?.hideProgress()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showMessage(responseThrowable.responseMessage)
                        view?.hideProgress()
                    }
                })
    }

}
