/*
 * Runs the order-confirmation screen. One of the companion launchers packs the order mode and its
 * inputs into Intent extras, and initViews reads them back into flags and fields. getData then
 * relies on those flags to choose which presenter call loads the order. The presenter answers
 * through the ConfirmOrderContract.View callbacks, which fill the adapter, address card, logistics
 * map and bottom price bar. mTempConfirmOrderList, mAddressBean, logisticsMap and dataCode are
 * shared state: later pricing, coupon, logistics and submit calls pass them back to the presenter.
 * Results from the address picker (10002) and the packing page (10086) are handled in
 * onActivityResult.
 */
package com.vallevel.platform.module.confirmorder

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.live.PlayerManager
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.confirmorder.ConfirmOrderAdapter
import com.vallevel.platform.bean.confirmorder.ConfirmBottomInfo
import com.vallevel.platform.bean.confirmorder.ConfirmCouponItemData
import com.vallevel.platform.bean.confirmorder.ConfirmOrderBean
import com.vallevel.platform.bean.confirmorder.ConfirmOrderWarehouseBean
import com.vallevel.platform.bean.confirmorder.ConfirmPriceExpressBean
import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean
import com.vallevel.platform.bean.confirmorder.coupon.ConfirmCouponListData
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.bean.main.shoppingcart.ConfirmPreOrderBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.confirmorder.contract.ConfirmOrderContract
import com.vallevel.platform.module.confirmorder.presenter.ConfirmOrderPresenterImpl
import com.vallevel.platform.module.coupon.ConfirmCouponListFragment
import com.vallevel.platform.module.main.my.setting.AddressActivity
import com.vallevel.platform.module.packing.PackingActivity
import com.vallevel.platform.module.pay.PayCashierActivity
import com.vallevel.platform.module.sku.event.SkuCloseEvent
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.utils.rx.event.DeleteSkuEvent
import com.vallevel.platform.utils.rx.event.confirm.ConfirmBackEvent
import com.vallevel.platform.widgets.dialog.showConfirmOrderDialog701
import com.vallevel.platform.widgets.dialog.showConfirmOrderDialog702
import com.vallevel.ui.dialog.TKDialogInterface
import java.math.BigDecimal

/**
 * Works as the View half of ConfirmOrderContract, with ConfirmOrderPresenterImpl built around this
 * instance in createPresenter.
 */
class ConfirmOrderActivity : BaseActivity<ConfirmOrderContract.Presenter>(),
    ConfirmOrderContract.View {

    /**
     * Holds the Intent extra keys and the launch helpers. CONFIRM_DEFAULT_TYPE and
     * NORMAL_CART_TYPE both equal 1. CONFIRM_CORRECT_TYPE and BOOKING_CART_TYPE both equal 2. Only
     * the CONFIRM_ type values are written to or compared against CONFIRM_ORDER_TYPE here.
     */
    companion object {
        /* 正常订单 */
        private const val CONFIRM_ORDER_TYPE = "confirm_order_type"
        /**
         * Written as the order type when a ConfirmOrderBean list is passed. It is also the
         * fallback when the extra is missing, so a non-buyout, non-tail launch without data is
         * read as a list order.
         */
        private const val CONFIRM_DEFAULT_TYPE = 1

        /* 正常购物车结算 */
        private const val NORMAL_CART_TYPE = 1

        /* 预约订单 */
        private const val CONFIRM_CORRECT_TYPE = 2

        /* 购物车预约订单 */
        private const val BOOKING_CART_TYPE = 2
        /**
         * The same key carries either a Parcelable ArrayList or a single ConfirmPreOrderBean. The
         * reader must check CONFIRM_ORDER_TYPE first to know which getter to use.
         */
        private const val CONFIRM_ORDER_DATA = "confirm_order_list_data"
        private const val CONFIRM_CART_TYPE = "confirm_cart_type"
        private const val CONFIRM_BUYOUT_TYPE = "confirm_buyout_type"
        private const val CONFIRM_BUYOUT_ITEM_NUMBER = "confirm_buyout_item_number"
        private const val CONFIRM_IS_TAIL = "confirm_is_tail"
        private const val CONFIRM_ORDER_NUMBER = "confirm_order_number"
        private const val CONFIRM_DELETE_SKU_IDS = "confirm_delete_sku_ids"
        private const val CONFIRM_SKU_LIST = "confirm_sku_list"
        private const val CONFIRM_LIVE_ID = "confirm_live_id"

        /**
         * Converted from 10dp to pixels once, when the companion object is initialized.
         */
        val recyclerPadding = ConvertUtils.dp2px(10f)

        /*
         * 购物车结算
         */
        @JvmStatic
        fun cartNormalLunch(
            context: Context,
            confirmOrderList: ArrayList<ConfirmOrderBean>,
            deleteCartSkuIds: String
        ) {
            // Cart checkout is the only launcher that supplies deleteCartSkuIds. Because isCart is
            // true, those ids are stored and later sent in DeleteSkuEvent after a successful
            // submit.
            lunch(
                context = context,
                confirmOrderBeanList = confirmOrderList,
                itemNumber = "",
                isBuyOut = false,
                isCart = true,
                deleteCartSkuIds = deleteCartSkuIds
            )
        }

        /*
         * 购物车预约单
         */
        @JvmStatic
        fun cartBookingLunch(
            context: Context,
            mConfirmPreOrderBean: ConfirmPreOrderBean
        ) {
            // isCart is true but no sku ids are given, so CONFIRM_DELETE_SKU_IDS is stored as the
            // empty default.
            lunch(
                context = context,
                confirmPreOrderList = mConfirmPreOrderBean,
                itemNumber = "",
                isBuyOut = false,
                isCart = true
            )
        }

        /*
         * 团单
         */
        @JvmStatic
        fun tuanBookingLunch(
            context: Context,
            mConfirmPreOrderBean: ConfirmPreOrderBean,
            liveId: String
        ) {
            // Pre-order launched outside the cart, carrying the live id through to submit.
            lunch(
                context = context,
                confirmPreOrderList = mConfirmPreOrderBean,
                itemNumber = "",
                isBuyOut = false,
                isCart = false,
                liveId = liveId
            )
        }

        /*
         * 尾款单
         */
        @JvmStatic
        fun tailOrderLunch(
            context: Context,
            order_number: String,
            sku_list: String
        ) {
            // With an empty sku_list, getOrderListData later takes getPreOrderCustomTail instead
            // of getOrderTailConfirmData.
            lunch(
                context = context,
                order_number = order_number,
                sku_list = sku_list,
                itemNumber = "",
                isBuyOut = false,
                isCart = false,
                isTailOrder = true
            )
        }

        /*
         * 直播下单
         */
        @JvmStatic
        fun skuLunch(
            context: Context,
            confirmOrderList: ArrayList<ConfirmOrderBean>,
            liveId: String
        ) {
            // Normal list order with a live id and isCart false, so no cart deletion follows
            // success.
            lunch(
                context = context,
                confirmOrderBeanList = confirmOrderList,
                itemNumber = "",
                isBuyOut = false,
                isCart = false,
                liveId = liveId
            )
        }

        /*
         * 买断下单
         */
        @JvmStatic
        fun skuBuyoutLunch(context: Context, itemNumber: String) {
            // Only the item number is sent. confirmOrderType stays at its default and orderList is
            // never initialized in this mode.
            lunch(
                context = context,
                itemNumber = itemNumber,
                isBuyOut = true,
                isCart = false
            )
        }


        /**
         * The mode is chosen in this order: buyout first, then tail, then the list, then the
         * pre-order bean. Outside buyout and tail, at least one of confirmOrderBeanList or
         * confirmPreOrderList must be non-null, because initViews reads the list with !! under the
         * default type.
         */
        fun lunch(
            context: Context, confirmOrderBeanList: ArrayList<ConfirmOrderBean>? = null,
            confirmPreOrderList: ConfirmPreOrderBean? = null,
            itemNumber: String,
            isBuyOut: Boolean,
            isCart: Boolean,
            deleteCartSkuIds: String = "",
            isTailOrder: Boolean = false,
            order_number: String = "",
            sku_list: String = "",
            liveId: String = ""
        ) {
            val intent = Intent()
            intent.setClass(context, ConfirmOrderActivity::class.java)
            // Always written, so the cart flag reads false only when a launcher passes isCart =
            // false.
            intent.putExtra(CONFIRM_CART_TYPE, isCart)
            if (isCart) {
                intent.putExtra(
                    CONFIRM_DELETE_SKU_IDS,
                    deleteCartSkuIds
                )
            }
            // Always written, even when empty, which keeps the !! on CONFIRM_LIVE_ID in initViews
            // from failing for launches made through this method.
            intent.putExtra(CONFIRM_LIVE_ID, liveId)
            if (isBuyOut) {
                /* 买断下单 */
                intent.putExtra(CONFIRM_BUYOUT_TYPE, true)
                intent.putExtra(CONFIRM_BUYOUT_ITEM_NUMBER, itemNumber)
            } else if (isTailOrder) {
                intent.putExtra(CONFIRM_ORDER_NUMBER, order_number)
                intent.putExtra(CONFIRM_SKU_LIST, sku_list)
                intent.putExtra(CONFIRM_IS_TAIL, true)
            } else {
                if (confirmOrderBeanList != null) {
                    intent.putParcelableArrayListExtra(CONFIRM_ORDER_DATA, confirmOrderBeanList)
                    intent.putExtra(CONFIRM_ORDER_TYPE, CONFIRM_DEFAULT_TYPE)
                } else if (confirmPreOrderList != null) {
                    // The cast picks the single-Parcelable putExtra overload, matching the
                    // getParcelableExtra read in initViews.
                    intent.putExtra(CONFIRM_ORDER_DATA, confirmPreOrderList as Parcelable)
                    intent.putExtra(CONFIRM_ORDER_TYPE, CONFIRM_CORRECT_TYPE)
                }
            }

            // Starts the activity from the caller's context with the extras assembled above.
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): ConfirmOrderContract.Presenter {
        return ConfirmOrderPresenterImpl(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_confirm_order
    }

    /**
     * Sent with every normal and pre-order submit, and decides whether submitOrderSuccess posts
     * DeleteSkuEvent.
     */
    var isCartFlag = false

    private var isBuyoutFlag = false

    private var isTailFlag = false

    /**
     * Reassigned only on the non-buyout, non-tail path; in every other mode it keeps
     * CONFIRM_DEFAULT_TYPE.
     */
    private var confirmOrderType = CONFIRM_DEFAULT_TYPE

    /**
     * Initialized only when the type is CONFIRM_DEFAULT_TYPE outside buyout and tail.
     * getOrderListData reads it only on that same path.
     */
    lateinit var orderList: ArrayList<Parcelable>

    /**
     * Initialized only for CONFIRM_CORRECT_TYPE; submitOrder and getOrderListData touch it only
     * under that type.
     */
    lateinit var mConfirmPreOrderBean: ConfirmPreOrderBean

    private var itemNumber = ""

    /**
     * The list handed to the adapter; loadConfirmData clears and refills it on every load.
     */
    private val mConfirmOrderList = mutableListOf<MultiItemEntity>()

    private lateinit var mConfirmAdapter: ConfirmOrderAdapter

    /**
     * A copy of the displayed rows taken right after expandAll. It is the list passed to every
     * presenter pricing, logistics, packing and submit call, so later collapsing of groups does
     * not shrink it.
     */
    private var mTempConfirmOrderList = mutableListOf<MultiItemEntity>()

    /**
     * Stays empty until loadWarehouseLogistics runs. The bottom bar is enabled and logistics
     * pricing is requested only while it is non-empty.
     */
    var logisticsMap: Map<Any, List<ExpressCompanyBean>> = HashMap()

    private var mAddressBean: AddressBean? = null

    /**
     * Mirrors the count from the last ConfirmBottomInfo applied in stepBottomPriceView, and is 0
     * before any price data arrives.
     */
    var totalCount = 0

    /**
     * Scoped to this activity and created on first access, so every observer and coupon call
     * shares one ConfirmViewModel.
     */
    private val viewModel: ConfirmViewModel by lazy {
        ViewModelProvider(
            this,
        ).get(ConfirmViewModel::class.java)
    }

    // 200 默认正常 701 内部库存不够 702 失败
    var dataCode = 200

    // 尾款单参数
    var orderNumber = ""
    /**
     * Whether this is empty decides which tail-order load call getOrderListData makes.
     */
    var skuList = ""

    // 购物车待删除的SKU ID
    var deleteSkuIdsStr = ""

    // 普通优惠券的实体（是否有可以使用的）
    private var mConfirmCouponItemData: ConfirmCouponItemData? = null

    /**
     * Filled from the Intent in initViews and passed unchanged to submitNormalOrder and
     * submitPreOrder.
     */
    var liveId = ""

    /**
     * All Intent reads happen here before getData's load, because getOrderListData branches on the
     * flags and fields set below.
     */
    override fun initViews() {
        isCartFlag = intent.getBooleanExtra(CONFIRM_CART_TYPE, false)
        // The !! holds because lunch always writes this extra, even when it is empty.
        liveId = intent.getStringExtra(CONFIRM_LIVE_ID)!!
        if (isCartFlag) {
            deleteSkuIdsStr = intent.getStringExtra(CONFIRM_DELETE_SKU_IDS)!!
        }
        // The loading dialog cannot be dismissed by back while a request is running.
        mLoadingDialog.setCancelable(false)

        StatusBarUtil.darkMode(this, false)

        StatusBarUtil.setPaddingSmart(this, toolbar)
        toolbar
            ?.setBackgroundResource(R.drawable.tkui_shape_gradient_base_color)

        titleTv
            ?.setTextColor(
                ContextCompat.getColor(this, R.color.white)
            )

        setTheme(R.style.WhitePlatAppTheme)
        initToolBar(toolbar, true, "确认订单")

        isBuyoutFlag = intent.getBooleanExtra(CONFIRM_BUYOUT_TYPE, false)
        isTailFlag = intent.getBooleanExtra(CONFIRM_IS_TAIL, false)
        // Buyout reads only the item number, tail reads the order number and sku list, and every
        // other launch reads the order type and its matching data extra.
        if (!isBuyoutFlag) {
            if (isTailFlag) {
                orderNumber = intent.getStringExtra(CONFIRM_ORDER_NUMBER)!!
                skuList = intent.getStringExtra(CONFIRM_SKU_LIST)!!
            } else {
                confirmOrderType = intent.getIntExtra(
                    CONFIRM_ORDER_TYPE,
                    CONFIRM_DEFAULT_TYPE
                )
                when (confirmOrderType) {
                    CONFIRM_DEFAULT_TYPE -> {
                        // The list arrives typed as Parcelable and is handed unchanged to
                        // getNormalOrderData.
                        orderList = intent.getParcelableArrayListExtra<Parcelable>(CONFIRM_ORDER_DATA)!!
                    }
                    CONFIRM_CORRECT_TYPE -> {
                        // The cast to ConfirmPreOrderBean throws if the extra is absent or holds
                        // another type.
                        mConfirmPreOrderBean =
                            intent.getParcelableExtra<Parcelable>(CONFIRM_ORDER_DATA) as ConfirmPreOrderBean
                    }
                }
            }
        } else {
            itemNumber = intent.getStringExtra(CONFIRM_BUYOUT_ITEM_NUMBER)!!
        }

        // Opens the address picker with the current address id, or 0 when none is chosen.
        // onActivityResult handles a result that comes back under request code 10002.
        findViewById<CardView>(R.id.card_address).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AddressActivity.lunch(
                        this@ConfirmOrderActivity, true,
                        0, mAddressBean?.id ?: 0
                    )
                }
            }
        )
        // Shows the empty-address prompt until loadDefaultAddress or the picker result supplies an
        // address.
        stepAddress(false)
        stepRecycler()

        // Draws the bottom bar with zero count and a money value of 0 before any price data
        // arrives.
        stepBottomPriceView(null)

        initViewModel()
    }

    /**
     * On the first call the ViewModel is asked to check coupons, and the couponDataMutableLiveData
     * observer opens the dialog when the result is posted. Once a value is cached, the dialog
     * opens straight away without a new request.
     */
    fun getConfirmCoupon() {
        if (viewModel.couponDataMutableLiveData.value == null) {
            viewModel.checkOrderCoupon(mTempConfirmOrderList)
        } else {
            val value = viewModel.couponDataMutableLiveData.value
            showCouponDialog(value!!)
        }
    }

    private fun initViewModel() {
        // Routes the ViewModel's loading flag to the activity's progress UI.
        viewModel.loadingState
            .observe(this, Observer {
                if (it) {
                    showProgress()
                } else {
                    hideProgress()
                }
            })

        // LiveData also replays its current value when this observer becomes active, so the dialog
        // is shown on every emission the observer receives.
        viewModel.couponDataMutableLiveData
            .observe(this, Observer<ConfirmCouponListData> {
                showCouponDialog(it)
            })

        // The selected coupons are copied into the existing ConfirmCouponItemData object in place,
        // so the row already in the list shows them. The presenter is then asked to reprice. If
        // loadConfirmData supplied no coupon item, the change is ignored.
        viewModel.confirmOrderCouponDataChange
            .observe(this, Observer<ConfirmCouponItemData> {
                // 更新优惠券
                mConfirmCouponItemData?.let { confirmCouponItemData ->
                    confirmCouponItemData.couponData.clear()
                    confirmCouponItemData.count = it.count
                    confirmCouponItemData.couponMoney = it.couponMoney
                    confirmCouponItemData.couponData.putAll(it.couponData)
                    mPresenter.getCouponPriceData(mTempConfirmOrderList)
                }
            })
    }

    /**
     * Builds a new fragment on every call and shows it with a null tag.
     */
    private fun showCouponDialog(result: ConfirmCouponListData) {
        val confirmCouponListFragment =
            ConfirmCouponListFragment.newInstance()
        confirmCouponListFragment.show(supportFragmentManager, null)
    }

    /**
     * Wires the adapter, decoration and listeners once; later loads only replace the adapter data.
     */
    private fun stepRecycler() {
        mConfirmAdapter = ConfirmOrderAdapter(mConfirmOrderList)

        val mLayoutManager = LinearLayoutManager(
            this
        )
        findViewById<RecyclerView>(R.id.recycler).layoutManager = mLayoutManager
        // 关闭局部刷新加载动画
        findViewById<RecyclerView>(R.id.recycler).itemAnimator = null
        // Attaches the adapter to the RecyclerView created by the layout.
        mConfirmAdapter.bindToRecyclerView(findViewById(R.id.recycler))
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
            ConfirmItemDecoration()
        )

        // Row child clicks are passed to ConfirmItemChildClickListener, which holds a reference to
        // this activity.
        mConfirmAdapter.onItemChildClickListener =
            ConfirmItemChildClickListener(this)

        mConfirmAdapter.setOnSwitchCheckedChangeListener(
            object :
                ConfirmOrderAdapter.OnSwitchCheckedChangeListener {
                // The toggled row must be a ConfirmPriceExpressBean with a non-null express
                // company. Otherwise the cast or the !! throws. Only that row's logistics price is
                // requested.
                override fun onCheckChange(view: View, position: Int) {
                    val bean =
                        mConfirmAdapter.data[position] as ConfirmPriceExpressBean
                    mPresenter.getSingleLogisticsPrice(
                        mTempConfirmOrderList, bean,
                        bean.mExpressCompanyBean!!, mAddressBean
                    )
                }
            }
        )
        // A retry reloads with CONFIRM_DEFAULT_TYPE as the order type and isInit false.
        multipleStatusView?.setOnRetryClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getOrderListData(CONFIRM_DEFAULT_TYPE, false)
                }
            }
        )
    }

    /**
     * The user info check is issued before the first order load, which passes isInit true.
     */
    override fun getData() {
        mPresenter.checkUserInfo()
        getOrderListData(CONFIRM_DEFAULT_TYPE, true)
    }

    /**
     * Buyout, then tail, then the stored order type picks the presenter call. order_type only
     * reaches getNormalOrderData, so it matters only for list orders.
     */
    private fun getOrderListData(order_type: Int, isInit: Boolean) {
        if (isBuyoutFlag) {
            mPresenter.getOrderBuyoutConfirmData(itemNumber, isInit)
        } else {
            if (isTailFlag) {
                if (skuList.isNotEmpty()) {
                    mPresenter.getOrderTailConfirmData(orderNumber, skuList, isInit)
                } else {
                    mPresenter.getPreOrderCustomTail(orderNumber, isInit)
                }
            } else {
                when (confirmOrderType) {
                    CONFIRM_DEFAULT_TYPE -> {
                        mPresenter.getNormalOrderData(order_type, orderList, isInit)
                    }
                    CONFIRM_CORRECT_TYPE -> {
                        mPresenter.getPreOrderData(mConfirmPreOrderBean, isInit)
                    }
                }
            }
        }
    }

    /**
     * Swaps between the address card and the empty prompt; exactly one of the two is visible.
     */
    private fun stepAddress(isShowAddress: Boolean) {
        if (!isShowAddress) {
            findViewById<ConstraintLayout>(R.id.parentAddressView).visibility = View.GONE
            findViewById<TextView>(R.id.tvEmptyAddress).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.parentAddressView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEmptyAddress).visibility = View.GONE
        }
    }

    /**
     * Applies a full load. It records the result code that submitOrder branches on, merges coupon
     * entries into the ViewModel, replaces the rows and rebuilds the working copy.
     */
    override fun loadConfirmData(
        code: Int,
        orderList: List<MultiItemEntity>,
        productCount: Int,
        mConfirmCouponItemData: ConfirmCouponItemData?
    ) {
        dataCode = code
        this.mConfirmCouponItemData = mConfirmCouponItemData
        // putAll overwrites matching keys but keeps entries from earlier loads that this load does
        // not mention.
        mConfirmCouponItemData?.let {
            viewModel.couponData.putAll(it.couponData)
        }
        mConfirmOrderList.clear()
        mConfirmOrderList.addAll(orderList)

        // The copy is cleared before setNewData and expandAll and refilled after them, so it
        // matches the list as it stands once expanded.
        mTempConfirmOrderList.clear()
        mConfirmAdapter.setNewData(mConfirmOrderList)
        mConfirmAdapter.expandAll()
        mTempConfirmOrderList.addAll(mConfirmOrderList)

        // For more than five products, for example 6, every warehouse group starts collapsed,
        // while 5 stays expanded. The loop runs from the end so collapsing a later group cannot
        // shift the index of an earlier one. Each collapse is called with both flags false, and
        // one notifyDataSetChanged refreshes the list after all of them.
        if (productCount > 5) {
            for (i in mConfirmOrderList.indices.reversed()) {
                if (mConfirmOrderList[i] is ConfirmOrderWarehouseBean) {
                    mConfirmAdapter.collapse(i, false, false)
                }
            }
            mConfirmAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Refreshes the rows for any price fields the presenter changed, then redraws the bottom bar.
     */
    override fun loadConfirmDataPrice(mConfirmBottomInfo: ConfirmBottomInfo?) {

        mConfirmAdapter.notifyDataSetChanged()

        stepBottomPriceView(mConfirmBottomInfo)
    }

    /**
     * The amount shown is totalPrice minus earnestMoney. For example, 120.50 minus 20.00 shows
     * 100.50. A null info shows 0 with zero counts.
     */
    private fun stepBottomPriceView(mConfirmBottomInfo: ConfirmBottomInfo?) {
        val totalCount = mConfirmBottomInfo?.totalCount ?: 0
        val lackCount = mConfirmBottomInfo?.lackCount ?: 0

        val totalPrice = mConfirmBottomInfo?.totalPrice ?: BigDecimal.ZERO
        val earnestMoney = mConfirmBottomInfo?.earnestMoney ?: BigDecimal.ZERO

        val totalPriceCal = totalPrice.subtract(earnestMoney)

        findViewById<TextView>(R.id.tv_submit_money).text =
            ConfirmHelper.formatMoneyTextColor(this, totalPriceCal.toString())
        findViewById<TextView>(R.id.tv_submit_count).text =
            ConfirmHelper.formatTotalCountTextColor(this, totalCount, lackCount, isTailFlag)

        // The bar is enabled only once a non-empty logistics map has been loaded.
        findViewById<ConstraintLayout>(R.id.rlConfirmOrderBottom).isEnabled =
            !logisticsMap.isNullOrEmpty()

        this.totalCount = totalCount
        // Setting the listener on every call replaces the previous one, so one click still
        // triggers one submitOrder.
        findViewById<Button>(R.id.btnSubmit).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    submitOrder()
                }
            }
        )
        findViewById<ConstraintLayout>(R.id.rlConfirmOrderBottom).visibility = View.VISIBLE

        // Tail orders get the pay-balance label; every other mode gets the submit-order label.
        if (isTailFlag) {
            findViewById<Button>(R.id.btnSubmit).text =
                "支付尾款"
        } else {
            findViewById<Button>(R.id.btnSubmit).text =
                "提交订单"
        }
    }

    /**
     * Buyout submits through submitNormalOrder without checking dataCode. Tail submits against
     * orderNumber. Otherwise the stored order type decides.
     */
    private fun submitOrder() {
        if (isBuyoutFlag) {
            mPresenter.submitNormalOrder(
                mAddressBean,
                mTempConfirmOrderList,
                isCartFlag,
                liveId,
                mConfirmCouponItemData
            )
        } else {
            if (isTailFlag) {
                // 尾款
                mPresenter.submitTailOrder(mAddressBean, mTempConfirmOrderList, orderNumber)
            } else {
                when (confirmOrderType) {
                    CONFIRM_DEFAULT_TYPE -> {

                        // Uses the code from the most recent loadConfirmData. Any value other than
                        // 200, 701 or 702 makes the click do nothing.
                        when (dataCode) {
                            200 -> {
                                mPresenter.submitNormalOrder(
                                    mAddressBean,
                                    mTempConfirmOrderList,
                                    isCartFlag,
                                    liveId,
                                    mConfirmCouponItemData
                                )
                            }
                            // Confirming the dialog reloads through getOrderListData with order
                            // type 2 and isInit false. The next loadConfirmData then replaces
                            // dataCode.
                            701 -> {
                                showConfirmOrderDialog701(this, object : TKDialogInterface.OnClickListener {
                                    override fun onClick(dialog: AppCompatDialog, which: Int) {
                                        getOrderListData(2, false)
                                    }
                                })
                            }
                            // The back event is posted before finish, giving other subscribers a
                            // signal that this screen is closing.
                            702 -> {
                                showConfirmOrderDialog702(
                                    this,
                                    object : TKDialogInterface.OnClickListener {
                                        override fun onClick(dialog: AppCompatDialog, which: Int) {
                                            RxBus.getIntanceBus().post(ConfirmBackEvent())
                                            finish()
                                        }
                                    }
                                )
                            }
                        }
                    }
                    // The pre-order submit takes the bean's activity_id converted to Int, along
                    // with the cart flag and live id.
                    CONFIRM_CORRECT_TYPE -> {
                        mPresenter.submitPreOrder(
                            mAddressBean,
                            mTempConfirmOrderList,
                            mConfirmPreOrderBean.activity_id.toInt(),
                            isCartFlag,
                            liveId
                        )
                    }
                }
            }
        }
    }

    /**
     * A null address is ignored, so whatever address is already shown stays.
     */
    override fun loadDefaultAddress(mAddressBean: AddressBean?) {
        mAddressBean?.let {
            this.mAddressBean = it
            stepAddressInfo(it)
        }
    }

    /**
     * The address text is province, city, county and details joined without separators. The empty
     * prompt is shown again only when every part appends nothing.
     */
    private fun stepAddressInfo(mAddressBean: AddressBean?) {
        if (mAddressBean == null) {
            findViewById<TextView>(R.id.tvEmptyAddress).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.parentAddressView).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.parentAddressView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEmptyAddress).visibility = View.GONE
            findViewById<TextView>(R.id.tvAddressName).text = mAddressBean.receiving_name
            findViewById<TextView>(R.id.tvAddressMobilePhone).text = mAddressBean.receiving_phone
            val sb = StringBuilder()
                .append(mAddressBean.province_name)
                .append(mAddressBean.city_name)
                .append(mAddressBean.county_name)
                .append(mAddressBean.receiving_address_details)
            if (sb.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvEmptyAddress).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.parentAddressView).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvConfirmOrderAddress).text = sb
                // address_type 2 shows the tv_df label; any other value hides it.
                if (mAddressBean.address_type == 2) {
                    findViewById<TextView>(R.id.tv_df).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_df).visibility = View.GONE
                }
            }
        }
    }

    /**
     * An empty map shows a message and redraws the bottom bar with zeros and disabled.
     * getLogisticsPrice is still called, but its guard skips the request.
     */
    override fun loadWarehouseLogistics(map: Map<Any, List<ExpressCompanyBean>>) {
        this.logisticsMap = map
        if (logisticsMap.isEmpty()) {
            showMessage("暂未获取到快递物流方式")
            stepBottomPriceView(null)
        }
        getLogisticsPrice()
    }

    /**
     * Pricing needs both loaded rows and at least one logistics entry; otherwise nothing is
     * requested.
     */
    private fun getLogisticsPrice() {
        if (mTempConfirmOrderList.size > 0 && !logisticsMap.isNullOrEmpty()) {
            mPresenter.getLogisticsPrice(mTempConfirmOrderList, logisticsMap, mAddressBean)
        }
    }

    /**
     * SkuCloseEvent is posted first. Cart launches then post the stored sku ids, the cashier opens
     * with payId, and this screen finishes.
     */
    override fun submitOrderSuccess(payId: String) {
        RxBus.getIntanceBus().post(SkuCloseEvent())
        if (isCartFlag) {
            LogUtils.d(deleteSkuIdsStr)
            RxBus.getIntanceBus().post(DeleteSkuEvent(deleteSkuIdsStr))
        }
        PayCashierActivity.lunchPayId(this@ConfirmOrderActivity, payId)
        finish()
    }

    /**
     * Uses the same dialog and exit path as a 702 result code at submit.
     */
    override fun submitOrderError() {
        showConfirmOrderDialog702(this, object : TKDialogInterface.OnClickListener {
            override fun onClick(dialog: AppCompatDialog, which: Int) {
                RxBus.getIntanceBus().post(ConfirmBackEvent())
                finish()
            }
        })
    }

    /**
     * Opens the packing page with the presenter's parameters. Its result comes back under request
     * code 10086.
     */
    override fun loadPackWebParams(
        paramsJson: String,
        warehouse_id: Long,
        stationed_user_id: Long
    ) {
        PackingActivity.lunch(
            this,
            paramsJson,
            warehouse_id,
            stationed_user_id
        )
    }

    /**
     * Packing data was changed on the existing rows, so only a redraw is needed.
     */
    override fun tempPackSuccess() {
        mConfirmAdapter.notifyDataSetChanged()
    }

    /**
     * The floating live window is shown while this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()

        PlayerManager.instance.checkAndShowFloatingLiveWindow(this)
    }

    override fun onStop() {
        // The floating window is closed before the base class handles onStop.
        PlayerManager.instance.closeFloatingWindow()
        super.onStop()
    }

    /**
     * Request 10002 carries a picked address under the "address" key. Request 10086 carries
     * packing results. Results that are not RESULT_OK, or that have no data, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10002 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        val mParcelableExtra = data?.getParcelableExtra<AddressBean>("address")
                        mParcelableExtra?.let {
                            mAddressBean = it
                            stepAddressInfo(it)
                            // mAddressBean was just set from a non-null value, so logistics are
                            // always refetched here, using the new address type and the working
                            // rows.
                            mAddressBean?.run {
                                mPresenter.getConfirmOrderLogistics(
                                    address_type,
                                    mTempConfirmOrderList
                                )
                            }

                        }
                    }
                }
            }
            10086 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        data?.run {
                            val parseCallBackJsonParams =
                                PackingActivity.parseCallBackJsonParams(this@run)
                            val callBackStationUserId =
                                PackingActivity.getCallBackStationUserId(this@run)
                            val callBackWareHouseId =
                                PackingActivity.getCallBackWareHouseId(this@run)
                            // The packing result's parameters and ids are written into the working
                            // rows; tempPackSuccess later refreshes the list.
                            mPresenter.changeProductTempData(
                                mTempConfirmOrderList,
                                parseCallBackJsonParams.pack_params,
                                callBackWareHouseId,
                                callBackStationUserId
                            )
                        }
                    }
                }
            }
        }
    }
}
