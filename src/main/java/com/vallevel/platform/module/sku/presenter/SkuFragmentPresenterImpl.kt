/*
 * Presenter for a SKU picker that loads product data and submits the user's choices. getBasicInfo
 * chains the requests in order: basic info, warehouses, colours, specs, then SKU rows. It picks
 * the first warehouse, colour and spec, passes each result to the view, and stores the product's
 * type, activity and ordering mode in fields. Later SKU reloads and submissions read those fields,
 * so they depend on getBasicInfo having run. Each submission method reads the same cacheData map,
 * where each SKU row holds the count the user chose in local_count. Only rows with a positive
 * count are sent, and the cart methods reset the counts to zero after a successful add.
 */
package com.vallevel.platform.module.sku.presenter

import com.apkfuns.logutils.LogUtils
import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.confirmorder.ConfirmGroupInfoBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderBean
import com.vallevel.platform.bean.main.shoppingcart.BuyoutConfirmProductListBean
import com.vallevel.platform.bean.main.shoppingcart.ConfirmPreOrderBean
import com.vallevel.platform.bean.product.ProductDetailsHomeBean
import com.vallevel.platform.bean.purchase.AddCommonBean
import com.vallevel.platform.bean.purchase.BackLogBean
import com.vallevel.platform.bean.purchase.BaseProductSkuBean
import com.vallevel.platform.bean.purchase.ProductColorBean
import com.vallevel.platform.module.sku.SkuContract
import com.vallevel.platform.module.sku.SkuFragmentContract
import com.vallevel.platform.module.sku.bean.SkuNewBean
import com.vallevel.platform.module.sku.bean.SkuProductBasicBean
import com.vallevel.platform.module.sku.model.SkuFragmentModelImpl
import com.vallevel.platform.module.sku.model.SkuModelImpl
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.http.BaseException
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent
import com.vallevel.platform.utils.rx.event.UpdateCommonDataEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

/**
 * Depends on two models: skuModel is used only for the basic-info request, and skuFragmentModel
 * serves every other request and submission in this class.
 */
class SkuFragmentPresenterImpl(view: SkuFragmentContract.View) :
    BasePresenter<SkuFragmentContract.View>(view), SkuFragmentContract.Presenter {

    private val skuModel: SkuContract.Model = SkuModelImpl()
    private val skuFragmentModel: SkuFragmentContract.Model = SkuFragmentModelImpl()

    /**
     * These three ids hold the defaults chosen in getBasicInfo, each taken from the first item of
     * its list. The reload methods receive their ids as parameters and do not read or change these
     * fields.
     */
    private var warehouse_id = "" // 默认仓库id
    private var color_id = "" // 默认颜色id
    private var space_id = "" // 默认规格ID

    /**
     * Set from the basic-info response in getBasicInfo. Until that response arrives, these fields
     * keep their declared defaults.
     */
    private var is_ladder_price: Int = 0 // 是否阶梯价
    private var order_quantity_type: Int = 0 // 订货方式
    /**
     * Sent with every SKU query as the activity type.
     */
    private var productActivityState: Int = 0 // 活动类型
    /**
     * Any value other than 1 makes every SKU query send an empty spec id in place of the selected
     * one. The default of 1 means spec ids are passed through until basic info says otherwise.
     */
    private var productTypeType: Int = 1 // 商品类型：为1时按规格查询SKU
    private var is_order_buy : Int = 0 // 商品是否能采购
    private var order_buy_count : Int = 0 // 最少采购的起购件数
    private var color_name : String = "" // 颜色名称

    /**
     * Stays empty until setLiveId is called, and only getConfirmSkuGroup reads it. The cart
     * methods take their live id as a parameter.
     */
    private var liveId:String = ""

    override fun setLiveId(liveId: String) {
        this.liveId = liveId
    }

    /**
     * Each flatMap starts the next request only after the previous one emits, because later
     * requests need ids picked from earlier results. If any request fails, the chain stops and the
     * error message is shown. The fields below are written before the warehouse request starts, so
     * the SKU step at the end reads the current values.
     */
    override fun getBasicInfo(itemNumber: String, is_custom: Int) {
        skuModel.getSkuProductBasicInfo(itemNumber, is_custom)
            .flatMap {
                view?.loadDefaultProductBasicInfo(it)
                this.is_order_buy = it.is_order_buy
                this.order_buy_count = it.order_buy_count
                this.productActivityState = it.activity.activity_type
                this.productTypeType = it.product_type_type
                this.is_ladder_price = it.is_ladder_price
                this.order_quantity_type = it.order_quantity_type
                skuFragmentModel.getSkuWarehouseData(itemNumber, is_custom)
            }
            .flatMap {

                // Picks and marks the first warehouse as the default. If the list is empty, it[0]
                // throws inside flatMap, and RxJava turns that into an error signal for the
                // subscriber.
                this.warehouse_id = it[0].warehouse_id.toString()
                it[0].isSelect = true
                view?.loadDefaultSkuWareHouseData(it)
                skuFragmentModel.getSkuColorData(itemNumber, is_custom)
            }
            .flatMap {
                it[0].isSelected = true

                // The colour name is kept as well as the id, because the SKU query takes both.
                this.color_id = it[0].color_id
                this.color_name = it[0].product_color

                view?.loadDefaultSkuColor(it)
                skuFragmentModel.getSkuSpecsData(
                    itemNumber,
                    is_custom,
                    this.warehouse_id,
                    this.color_id
                )
            }
            .flatMap {
                it[0].isSelected = true

                // The first spec becomes the default. Its id is still stored when productTypeType
                // is not 1, but the branch below does not send it.
                this.space_id = it[0].specs_id

                view?.loadDefaultSkuSpecs(it)
                // Example: if product_type_type is 1, the query is narrowed to warehouse, colour
                // and spec. For any other value it sends "" for the spec, so the rows are not
                // filtered by spec.
                if (this.productTypeType == 1)
                    skuFragmentModel.getSkuNewSkuData(
                        itemNumber,
                        is_custom,
                        this.warehouse_id,
                        this.color_id,
                        this.space_id,
                        this.color_name,
                        this.productActivityState,
                        this.order_quantity_type
                    )
                else
                    skuFragmentModel.getSkuNewSkuData(
                        itemNumber,
                        is_custom,
                        this.warehouse_id,
                        this.color_id,
                        "",
                        this.color_name,
                        this.productActivityState,
                        this.order_quantity_type
                    )
            }
            .flatMap {
                // The view already received the SKU rows here, so the string emitted next is only
                // a completion marker that _onNext ignores.
                view?.loadDefaultSkuNewSku(it)
                Observable.just("loadDefaultSkuNewSku success")
            }
            .compose(view?.bindToLife())
            .doOnSubscribe {
                view?.showProgress()
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(object : MySubscriber<Any>() {
                override fun _onNext(tObjet: Any) {
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view?.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    /**
     * Runs when the warehouse or colour changes. It reloads the specs for that pair, keeps the
     * previously selected spec if its name is still offered, and then reloads the SKU rows for the
     * chosen spec.
     */
    override fun getNewSkuProductSpecsInfo(
        itemNumber: String,
        is_custom: Int,
        warehouse_id: String,
        color_id: String,
        color_name: String,
        selected_specs_name: String?
    ) {
        skuFragmentModel.getSkuSpecsData(
            itemNumber,
            is_custom,
            warehouse_id,
            color_id
        )
            .flatMap {
                // isDefalut records whether the earlier spec name was found in the new list.
                var isDefalut = false
                var specs_id = ""
                // Each spec is marked selected only if its name equals selected_specs_name, and
                // all others are cleared. If two specs share that name, both are marked and the id
                // of the later one is used.
                for (bean in it) {
                    // 匹配已存在的规格名称
                    if (selected_specs_name != null &&
                        bean.specs_name == selected_specs_name
                    ) {
                        bean.isSelected = true
                        specs_id = bean.specs_id
                        isDefalut = true
                    } else {
                        bean.isSelected = false
                    }
                }
                // Example: the specs are [S, M, L]. If selected_specs_name is "M", then M stays
                // selected and its id is used. If it is null or "XL", S is selected as the
                // fallback.
                if (!isDefalut) {
                    it[0].isSelected = true
                    specs_id = it[0].specs_id
                }

                // The view gets the chosen spec id before it may be blanked on the next line. The
                // UI still shows a selection even when the SKU query ignores the spec.
                view?.loadNetworkNewSkuSpecs(it, specs_id)
                if (this.productTypeType != 1) specs_id = ""
                skuFragmentModel.getSkuNewSkuData(
                    itemNumber,
                    is_custom,
                    warehouse_id,
                    color_id,
                    specs_id,
                    color_name,
                    this.productActivityState,
                    this.order_quantity_type
                )
            }
            .compose(view?.bindToLife())
            .doOnSubscribe {
                view?.showProgress()
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(object : MySubscriber<List<SkuNewBean>>() {
                override fun _onNext(tObjet: List<SkuNewBean>) {
                    view?.loadNetworkNewSkuNewSku(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view?.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    /**
     * Reloads only the SKU rows, for the case where warehouse, colour and spec are already known.
     * It skips the spec request that getNewSkuProductSpecsInfo makes.
     */
    override fun getNewSkuProductSkuInfo(
        itemNumber: String,
        is_custom: Int,
        warehouse_id: String,
        color_id: String,
        specs_id: String,
        color_name: String
    ) {
        // The parameter is shadowed by a local var so it can be blanked for product types other
        // than 1.
        var specs_id = specs_id
        if (this.productTypeType != 1) specs_id = ""
        skuFragmentModel.getSkuNewSkuData(
            itemNumber,
            is_custom,
            warehouse_id,
            color_id,
            specs_id,
            color_name,
            this.productActivityState,
            this.order_quantity_type
        )
            .compose(view?.bindToLife())
            .doOnSubscribe {
                view?.showProgress()
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(object : MySubscriber<List<SkuNewBean>>() {
                override fun _onNext(tObjet: List<SkuNewBean>) {
                    view?.loadNetworkNewSkuNewSku(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view?.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    /**
     * Builds one ConfirmOrderBean per warehouse from the SKUs with a positive local_count and
     * passes the list to the view. Unlike the other requests, it sets its own schedulers and is
     * not bound to the view's lifecycle.
     */
    override fun getConfirmSkuNormal(itemNumber: String, stationUserId: Long,isDistribute:Int,cacheData: Map<String, List<SkuNewBean>>) {
        var mConfirmOrderBeanList = ArrayList<ConfirmOrderBean>()
        // The two flatMaps flatten the map's lists into a single stream of SkuNewBean, so collect
        // sees every row across all keys.
        Observable.just(cacheData.values)
            .flatMap {
                Observable.fromIterable(it)
            }
            .flatMap {
                Observable.fromIterable(it)
            }
            .collect({ HashMap<String, BuyoutConfirmProductListBean>() }, { map, skuNewBean ->
                // 判断map是否已存在仓库Id
                if (!map.containsKey(skuNewBean.warehouse_id) && skuNewBean.local_count > 0) {
                    // 不存在仓库Id - 创建新的数据对象
                    val mBuyoutConfirmProductList = BuyoutConfirmProductListBean()
                    // 加入到map容器
                    map[skuNewBean.warehouse_id] = mBuyoutConfirmProductList
                    // 设置新属性
                    mBuyoutConfirmProductList.product_itemnumber = skuNewBean.product_item_number
                    // The first chosen SKU of a warehouse starts the strings without a leading
                    // comma, and later ones append ",value". Example: warehouse 5 has SKU 11
                    // (count 2, price 9.9) and SKU 12 (count 1, price 20). This gives ids "11,12",
                    // counts "2,1" and moneys "9.9,20". The item number comes from the first SKU
                    // only.
                    mBuyoutConfirmProductList.product_sku_ids = skuNewBean.id
                    mBuyoutConfirmProductList.product_sku_counts = skuNewBean.local_count.toString()
                    mBuyoutConfirmProductList.product_sku_moneys = skuNewBean.local_show_price
                } else if (map.containsKey(skuNewBean.warehouse_id) && skuNewBean.local_count > 0) {
                    // 存在仓库Id，获取出同一仓库的对象,并设置新属性
                    var mBuyoutConfirmProductList = map[skuNewBean.warehouse_id]!!
                    // The three strings grow in step, so position n in each refers to the same
                    // SKU. Rows with a count of zero or less are skipped by both branches.
                    mBuyoutConfirmProductList.product_sku_ids =
                        mBuyoutConfirmProductList.product_sku_ids + "," + skuNewBean.id
                    mBuyoutConfirmProductList.product_sku_counts =
                        mBuyoutConfirmProductList.product_sku_counts + "," + skuNewBean.local_count.toString()
                    mBuyoutConfirmProductList.product_sku_moneys =
                        mBuyoutConfirmProductList.product_sku_moneys + "," + skuNewBean.local_show_price
                }
            })
            .map {

                // The map is a HashMap, so warehouse order in the result is not defined. A
                // warehouse key that is not numeric makes toLong throw, which ends the stream
                // through the error callback.
                for (entry in it.entries) {
                    val mConfirmOrderBean = ConfirmOrderBean()
                    // 值对象是一个列表对象
                    var mProductList = ArrayList<BuyoutConfirmProductListBean>()
                    mProductList.add(entry.value)
                    // Each bean carries a product_list of exactly one element, which holds all of
                    // that warehouse's SKUs in its joined strings.
                    mConfirmOrderBean.product_list = mProductList
                    mConfirmOrderBean.warehouse_id = entry.key.toLong()
                    mConfirmOrderBean.stationed_user_id = stationUserId
                    mConfirmOrderBean.is_distribute = isDistribute
                    mConfirmOrderBeanList.add(mConfirmOrderBean)
                }
                mConfirmOrderBeanList
            }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view?.showProgress()
                // The Disposable goes to BasePresenter's addDisposable, because this chain is not
                // bound to the view lifecycle.
                addDisposable(it)
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe({
                // An empty list means no SKU had a positive count, so a message is shown instead
                // of the confirm data.
                if (it.size > 0) {
                    view?.loadConfirmNormalData(it)
                } else {
                    view?.showMessage("您当前没有选择任何商品")
                }
                LogUtils.d(it)
            }, {
                // Errors here reach a plain lambda, not MySubscriber, so the raw throwable message
                // is shown.
                LogUtils.e(it)
                view?.showMessage(it.message)
            })
    }

    /**
     * Adds every SKU with a positive local_count to the normal cart as one AddCommonBean each. It
     * resets the local counts and notifies listeners only after the server accepts the request.
     */
    override fun addNormalCart(
        cacheData: Map<String, List<SkuNewBean>>,
        liveId: String
    ) {

        var mAddCommonBean = ArrayList<AddCommonBean>()

        var userName = ""

        // Visitors send an empty user_name. Otherwise the name comes from the stored tokens.
        if (!CommonUtil.getInstance().isVisitor) {
            userName = CommonUtil.getInstance().tokens!!.user_name
        }
        Observable.just(cacheData)
            .flatMap {
                val iterator = cacheData.values.iterator()
                while (iterator.hasNext()) {
                    for (bean in iterator.next()) {
                        if (bean.local_count > 0) {
                            val mAddCommon = AddCommonBean()
                            mAddCommon.warehouse_id = bean.warehouse_id
                            mAddCommon.product_sku_id = bean.id
                            mAddCommon.count = bean.local_count
                            mAddCommon.user_name = userName
                            mAddCommonBean.add(mAddCommon)
                        }
                    }
                }
                // The list is built from cacheData in the outer scope, not the emitted item, and
                // is created fresh on each call.
                Observable.just(mAddCommonBean)
            }
            .flatMap {
                // An empty selection skips the request and goes straight to the error path with a
                // prompt message.
                if (it.size > 0) {
                    skuFragmentModel.addProductToNormalCart(it, liveId)
                } else {
                    Observable.error(BaseException("您当前未选择任何商品"))
                }
            }
            .compose(view?.bindToLife())
            .doOnSubscribe {
                view?.showProgress()
                addDisposable(it)
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(object : MySubscriber<String>() {
                // After success, every row's count is set to zero. This mutates the caller's
                // SkuNewBean objects, so the picker starts empty for the next selection.
                override fun _onNext(tObjet: String) {

                    // 重置本地数据
                    var ite1 = cacheData.values.iterator()
                    while (ite1.hasNext()) {
                        for (bean in ite1.next()) {
                            // 更新本地数据
                            bean.local_count = 0
                        }
                    }

                    // 发送RxBus事件，告知事件更新
                    RxBus.getIntanceBus().post(UpdateCommonDataEvent())
                    // Two RxBus events are posted so that other screens refresh their common data
                    // and the cart count.
                    RxBus.getIntanceBus().post(UpdateCartCountEvent())

                    view?.showMessage("添加采购单成功")
                    view?.addCartSuccess()
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view?.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    /**
     * Same flow as addNormalCart, but for an activity's pre-order cart. Each chosen SKU becomes a
     * BackLogBean holding only the count and the SKU id as a Long.
     */
    override fun addPreCart(
        activity_id: String,
        cacheData: Map<String, List<SkuNewBean>>,
        liveId: String
    ) {
        Observable.just(cacheData)
            .flatMap {
                var mBackLogBeanList = ArrayList<BackLogBean>()

                val iterator = cacheData.values.iterator()
                while (iterator.hasNext()) {
                    for (bean in iterator.next()) {
                        if (bean.local_count > 0) {
                            val mBackLog = BackLogBean()
                            mBackLog.count = bean.local_count
                            // A SKU id that is not numeric makes toLong throw inside flatMap,
                            // which ends the stream with an error.
                            mBackLog.product_sku = bean.id.toLong()
                            mBackLogBeanList.add(mBackLog)
                        }
                    }
                }
                // No positive counts means no request is made, and the error shown is the same as
                // in addNormalCart.
                if (mBackLogBeanList.size > 0) {
                    skuFragmentModel.addProductToPreCart(
                        activity_id,
                        mBackLogBeanList,
                        liveId
                    )
                } else {
                    Observable.error(BaseException("您当前未选择任何商品"))
                }
            }
            .compose(view?.bindToLife())
            .doOnSubscribe {
                view?.showProgress()
                addDisposable(it)
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(object : MySubscriber<Any>() {
                override fun _onNext(tObjet: Any) {

                    // 重置本地数据
                    var ite1 = cacheData.values.iterator()
                    while (ite1.hasNext()) {
                        for (bean in ite1.next()) {
                            // Only positive counts are reset. The result matches the unconditional
                            // reset in addNormalCart, because the other rows are not touched.
                            if (bean.local_count > 0) {
                                // 更新本地数据
                                bean.local_count = 0
                            }
                        }
                    }

                    // 发送RxBus事件，告知事件更新
                    RxBus.getIntanceBus().post(UpdateCartCountEvent())
                    RxBus.getIntanceBus().post(UpdateCommonDataEvent())
                    view?.showMessage("添加预定采购单成功")
                    view?.addCartSuccess()
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view?.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    /**
     * Runs the model's purchase check with the selection first. If the check emits, it builds a
     * list for the view: a ProductDetailsHomeBean header first, then one ProductColorBean per SKU
     * with a positive count. This chain has no lifecycle binding and sets no schedulers of its
     * own.
     */
    override fun getCustomData(
        skuProductBasicBean: SkuProductBasicBean,
        cacheData: Map<String, List<SkuNewBean>>, isCustom: Int
    ) {
        // The list lives outside the chain, and _onNext hands this same object to the view.
        var customProductList = ArrayList<BaseProductSkuBean>()
        skuFragmentModel.skuProductPurchaseCheck(skuProductBasicBean.itemnumber, cacheData, isCustom)
            .flatMap {
                val mProductDetailsHomeBean = ProductDetailsHomeBean()
                mProductDetailsHomeBean.itemnumber = skuProductBasicBean.itemnumber
                mProductDetailsHomeBean.product_img_url = skuProductBasicBean.product_img_url
                mProductDetailsHomeBean.product_name = skuProductBasicBean.product_name
                mProductDetailsHomeBean.custom_deposit_rate =
                    skuProductBasicBean.custom_deposit_rate
                customProductList.add(mProductDetailsHomeBean)

                val iterator = cacheData.values.iterator()

                while (iterator.hasNext()) {
                    for (bean in iterator.next()) {
                        if (bean.local_count > 0) {
                            val mProductColorBean = ProductColorBean()
                            // 规格名称
                            mProductColorBean.specs_name = bean.product_specs
                            // Both the sale and VIP price take the locally shown price of the row.
                            mProductColorBean.product_prize_sale = bean.local_show_price

                            mProductColorBean.product_prize_vip = bean.local_show_price
                            mProductColorBean.sku_id = bean.id.toLong()
                            mProductColorBean.current_count = bean.local_count
                            mProductColorBean.unit = bean.unit
                            mProductColorBean.product_group_member =
                                bean.product_group_member

                            mProductColorBean.product_color = bean.product_color

                            customProductList.add(mProductColorBean)
                        }
                    }
                }

                // Logs the thread name, because this chain runs on whatever scheduler the model's
                // check uses.
                LogUtils.d(Thread.currentThread().name)

                Observable.just(customProductList)
            }
            .doOnSubscribe {
                view?.showProgress()
                addDisposable(it)
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(object : MySubscriber<ArrayList<BaseProductSkuBean>>() {
                override fun _onNext(tObjet: ArrayList<BaseProductSkuBean>) {
                    view?.loadCustomDataList(customProductList)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    LogUtils.e(responseThrowable)
                    view?.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    /**
     * Sends an arrival reminder for one warehouse, colour and spec. The warehouse id is converted
     * with toLong before the request is built, so a non-numeric id throws in the caller. No
     * progress indicator is shown for this request.
     */
    override fun postProductSpecsArrivalReminding(
        itemnumber: String,
        warehouse_id: String,
        product_color: String,
        product_specs: String
    ) {
        skuFragmentModel.setArrivalReminding(
            itemnumber,
            warehouse_id.toLong(),
            product_color,
            product_specs
        )
            .compose(view?.bindToLife<Any>())
            .doOnSubscribe {
                addDisposable(it)
            }
            .subscribe(object : MySubscriber<Any>() {
                override fun _onNext(tObjet: Any) {
                    view?.showMessage("商品已设置到货提醒\n商品到货后我们将第一时间通知您")
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    LogUtils.e(responseThrowable)
                    view?.showMessage(responseThrowable.responseMessage)
                }
            })
    }

    /**
     * Sends the chosen SKUs of a group activity for confirmation. It joins ids and counts with
     * commas, sums count times price with BigDecimal, and passes the liveId field along with the
     * request.
     */
    override fun getConfirmSkuGroup(
        activity_id: String,
        cacheData: Map<String, List<SkuNewBean>>
    ) {
        val mConfirmPreOrderBean =  ConfirmPreOrderBean()
        mConfirmPreOrderBean.activity_id = activity_id.toLong()
        Observable.just(cacheData)
            .flatMap {
                var order_sku_ids = StringBuilder()
                var order_sku_counts = StringBuilder()

                // Example: SKU 11 (count 2, price "9.90") and SKU 12 (count 1, price "20") give
                // total 39.80, ids "11,12" and counts "2,1". A price string that BigDecimal cannot
                // parse ends the stream with an error.
                var total_money = BigDecimal.ZERO

                var iterator = cacheData.values.iterator()
                while (iterator.hasNext()) {
                    for (bean in iterator.next()) {
                        if (bean.local_count > 0) {
                            total_money = total_money.add((BigDecimal(bean.local_count).multiply(
                                BigDecimal(bean.local_show_price)
                            )))
                            order_sku_ids.append(bean.id).append(",")
                            order_sku_counts.append(bean.local_count.toString()).append(",")
                        }
                    }
                }
                // With nothing selected, the error is emitted before any request. This check also
                // keeps the trailing-comma trim below from using a negative end index.
                if (order_sku_ids.length == 0) {
                    return@flatMap Observable.error<ConfirmGroupInfoBean>(BaseException("请先选购商品"))
                }
                // 去掉最后的一个逗号;
                mConfirmPreOrderBean.order_sku_counts =
                    order_sku_counts.substring(0, order_sku_counts.length - 1)
                // The pre-order bean is filled before the request so that the booking callback can
                // receive it later.
                mConfirmPreOrderBean.order_sku_ids =
                    order_sku_ids.substring(0, order_sku_ids.length - 1)
                skuFragmentModel.getGroupConfirm(
                    activity_id, order_sku_ids.substring(0, order_sku_ids.length - 1),
                    order_sku_counts.substring(0, order_sku_counts.length - 1),
                    total_money.toString(),
                    liveId
                )
            }
            .compose(view?.bindToLife())
            .doOnSubscribe {
                view?.showProgress()
                addDisposable(it)
            }
            .doFinally {
                view?.hideProgress()
            }
            .subscribe(object : MySubscriber<Any>() {

                override fun _onNext(tObjet: Any) {

                    // An order_type of 1 reports the created order number, and 2 hands over the
                    // pre-order bean. Any other type, or a result that is not a
                    // ConfirmGroupInfoBean, produces no callback.
                    if (tObjet is ConfirmGroupInfoBean) {
                        var bean = tObjet
                        if (bean.order_type == 1) {
                            view?.submitOrderSuccess(bean.order_info.order_number)
                        } else if (bean.order_type == 2) {
                            view?.bookingGroupSuccess(mConfirmPreOrderBean)
                        }
                    }
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    view?.showMessage(responseThrowable.responseMessage)
                }
            })
    }
}
