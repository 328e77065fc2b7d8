/*
 * Runs a product purchase sheet: the user picks a warehouse, a color and a spec, sets a quantity
 * for each size, and sees the running count and price. Requests go to the presenter, which answers
 * through the load* and *Success callbacks; those callbacks fill the lists behind five adapters.
 * Clicks on a warehouse, color or spec change the selected ids, then either reuse cached lists or
 * ask the presenter again. The hash-map caches are keyed by "warehouse,color" or
 * "warehouse,color,spec" strings built from the three selected ids. The size caches hold the same
 * bean objects as the visible list, so quantity edits are seen by calculationSkuPrice and by the
 * checkout calls, which all read cacheSkuData.
 */
package com.vallevel.platform.module.sku

import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.confirmorder.ConfirmOrderBean
import com.vallevel.platform.bean.main.shoppingcart.ConfirmPreOrderBean
import com.vallevel.platform.bean.product.DescribeBean
import com.vallevel.platform.bean.purchase.BaseProductSkuBean
import com.vallevel.platform.bean.purchase.LadderPriceBean
import com.vallevel.platform.bean.purchase.SkuWareHouseBean
import com.vallevel.platform.module.base.BaseFragment
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity
import com.vallevel.platform.module.main.category.custom.view.BrandCustomActivity
import com.vallevel.platform.module.main.category.custom.view.CustomConfirmActivity
import com.vallevel.platform.module.pay.PayCashierActivity
import com.vallevel.platform.module.productdatails.PhotoViewActivity
import com.vallevel.platform.module.sku.adapter.OnSkuCountChangeListener
import com.vallevel.platform.module.sku.adapter.SkuColorAdapter
import com.vallevel.platform.module.sku.adapter.SkuNewSkuAdapter
import com.vallevel.platform.module.sku.adapter.SkuSpaceAdapter
import com.vallevel.platform.module.sku.adapter.SkuTipAdapter
import com.vallevel.platform.module.sku.adapter.SkuWarehouseAdapter
import com.vallevel.platform.module.sku.bean.BaseTipBean
import com.vallevel.platform.module.sku.bean.SameProduct
import com.vallevel.platform.module.sku.bean.SkuColorBean
import com.vallevel.platform.module.sku.bean.SkuNewBean
import com.vallevel.platform.module.sku.bean.SkuProductBasicBean
import com.vallevel.platform.module.sku.bean.SkuSpecsBean
import com.vallevel.platform.module.sku.dialog.SkuEditViewInputDialog
import com.vallevel.platform.module.sku.presenter.SkuFragmentPresenterImpl
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil

import kotlinx.android.synthetic.main.fragment_product_sku.*

import java.math.BigDecimal

/**
 * initViews reads the arguments, onViewCreated creates the lateinit adapters and wires the clicks,
 * and onSupportVisible asks for the basic info once. Every presenter callback below touches those
 * adapters, and most read mSkuProductBasicBean, so loadDefaultProductBasicInfo has to arrive
 * before the spec and size callbacks.
 */
class SkuProductFragment : BaseFragment<SkuFragmentContract.Presenter>(), SkuFragmentContract.View {

    //region 传入参数
    private var productItemNumber: String = ""
    /**
     * Read from arguments in initViews and defaults to -1 when the key is missing. Any value other
     * than 0 shows the custom card, while only 1 picks CustomConfirmActivity and the first custom
     * button label.
     */
    private var isCustom: Int = 0
    /**
     * When true, loadDefaultProductBasicInfo never shows the same-product row, even if the server
     * flags one.
     */
    private var isSameProduct = false
    private var liveId: String = ""
    /**
     * Passed unchanged, together with isDistribute, to getConfirmSkuNormal by both buy-now
     * buttons.
     */
    private var stationUserId: Long = 0
    private var isDistribute = 0

    //endregion
    //region 全程都带着的静态参数
    private lateinit var mSkuProductBasicBean: SkuProductBasicBean
    /**
     * Current selection. specsKey, skuDataKey and getSkuSpecsLadderPrice read these three ids at
     * each call, so they must be updated before any cache read or write for the new selection.
     */
    private var selectedWarehouseId = ""
    private var selectedColorId = ""
    /**
     * Also set as a side effect of findSkuSpecsData and loadNetworkNewSkuSpecs, not only by spec
     * clicks.
     */
    private var selectedSpecsId = ""


    //endregion
    //region 基础信息数据
    private val wareHouseList = java.util.ArrayList<SkuWareHouseBean>()
    /**
     * local_color_count on each bean is rewritten from cacheWarehoseColorCountMap whenever the
     * warehouse or the quantities change.
     */
    private val skuColorList = java.util.ArrayList<SkuColorBean>()
    private val skuSpecsList = java.util.ArrayList<SkuSpecsBean>()
    /**
     * Converted once to pixels and used as both the top and left offset of every spec item.
     */
    private val specsPadding = ConvertUtils.dp2px(10f)
    /**
     * Sizes of the currently selected spec. It is cleared and refilled on every spec change, while
     * cacheSkuData keeps its own list objects holding the same beans.
     */
    private val skuNewSkuList = ArrayList<SkuNewBean>()


    //endregion
    private lateinit var skuColorAdapter: SkuColorAdapter
    private lateinit var skuSpecsAdapter: SkuSpaceAdapter
    private lateinit var skuWarehouseAdapter: SkuWarehouseAdapter
    private lateinit var skuTipAdapter: SkuTipAdapter
    private lateinit var skuNewSkuAdapter: SkuNewSkuAdapter
    /**
     * Backs the ladder tier strip; the grid's span count is set to the number of tiers so each
     * tier gets one column.
     */
    private val skuLadderTipList = ArrayList<BaseTipBean>()
    /**
     * Holds the last spec handed to stepIsOutStock.
     */
    private var mSkuSpecsBean: SkuSpecsBean? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Notified only when product_type_type is 1 and the spec passed to stepIsOutStock is out of
     * stock.
     */
    private var mSkuOutStockListener: SkuOutStockListener? = null
    /**
     * Reset in onViewCreated, so the cloud warehouse hint appears at most once per created view.
     */
    private var isCloudWareHouse = false

    //region 缓存中打数据
    private val cacheSkuData = HashMap<String, List<SkuNewBean>>()
    /**
     * Total selected quantity per "warehouse,color,spec" key. calculationSkuCount and the
     * out-of-stock uncheck path write it; getSkuRealPrice reads it to pick a ladder tier.
     */
    private val cacheSpecsCountData = HashMap<String, Int>()
    /**
     * Filled only when is_ladder_price is 1, and only for specs of the warehouse and color
     * selected when the spec list arrived.
     */
    private val cacheLadderPriceData = HashMap<String, List<LadderPriceBean>>()//key 为 仓库ID,颜色ID,规格ID

    /**
     * 缓存每个仓库的颜色的 数量 key 为 仓库ID,颜色ID
     */
    private val cacheWarehoseColorCountMap = HashMap<String, Int>()

    //endregion
    //region 缓存每个仓库颜色下的规格列表 key 为 仓库ID,颜色ID
    private val cacheSpecsData =
        HashMap<String, List<SkuSpecsBean>>()

    //endregion
    private var isInitFlag = false

    //region 所有仓库的商品总数量
    private var productTotalCount = 0

    //endregion
    var onImageViewWatchListener: OnImageViewWatchListener? = null

    /**
     * In box mode the +/- buttons send the -99999 and -100000 sentinels instead of ±1.
     */
    private var isBoxSelectedFlag = false

    /**
     * Invoked by the close button; the owning dialog decides what dismissing means.
     */
    private var onDismissListener: SkuDialogFragment.OnDialogDismissListener? = null

    /**
     * Always holds exactly one URL, the current thumbnail, which the photo viewer opens at index
     * 0.
     */
    private val imgStringList: ArrayList<String> = ArrayList()

    /**
     * Replaces any earlier listener; only one dismiss listener is kept.
     */
    fun setOnDialogDismissListener(lis: SkuDialogFragment.OnDialogDismissListener) {
        this.onDismissListener = lis
    }

    /**
     * Fired from the thumbnail click just before PhotoViewActivity is launched.
     */
    interface OnImageViewWatchListener {
        fun onImageOpen();
    }

    //缺货订购的提示只展示一次
    private var isShowOutFlag = false

    /**
     * Incremented for every size whose count reaches its cap during calculationSkuCount and never
     * reset. It is only tested for being above zero, to decide on the one-time out-of-stock hint.
     */
    private var isShowOutMessage = 0

    /**
     * Key for per warehouse and color caches; warehouse 3 with color "c1" gives "3,c1".
     */
    private val specsKey: String
        get() = "$selectedWarehouseId,$selectedColorId"
    /**
     * Adds the selected spec id, e.g. "3,c1,s7", for the size list and count caches.
     */
    private val skuDataKey: String
        get() = "$selectedWarehouseId,$selectedColorId,$selectedSpecsId"

    /**
     * Same shape as skuDataKey but for any spec id under the current warehouse and color, used
     * when storing ladder tiers.
     */
    private fun getSkuSpecsLadderPrice(specs_id: String): String {
        return "$selectedWarehouseId,$selectedColorId,$specs_id"
    }

    /**
     * The presenter gets this fragment as its view, so its results come back through the override
     * methods below.
     */
    override fun createPresenter(): SkuFragmentContract.Presenter {
        return SkuFragmentPresenterImpl(this)
    }


    /**
     * Creates the adapters that every later callback relies on. The lateinit adapters would throw
     * if a presenter callback ran before this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCloudWareHouse = false
        // The presenter gets the live id before any request is made from the clicks below.
        mPresenter.setLiveId(liveId)
        //region 初始化仓库图表
        skuWarehouseAdapter = SkuWarehouseAdapter(wareHouseList)
        recycleWarehouse.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
        skuWarehouseAdapter.bindToRecyclerView(recycleWarehouse)
        // Switching the warehouse keeps the selected color and spec name, recounts every color for
        // the new warehouse, then reloads specs and sizes through getSkuData.
        skuWarehouseAdapter.setOnItemClickListener { _, _, i ->
            //第一次点击云仓的时候展示云仓模式提示
            val wareHouseBean = wareHouseList[i]
            // warehouse_type 2 shows the cloud warehouse hint, only on the first such click since
            // the view was created.
            if (wareHouseBean.warehouse_type == 2 && !isCloudWareHouse) {
                isCloudWareHouse = true
                showMessage("云仓发货，库存更精准，发货时效有保障")
            }
            //切换用户的操作
            selectedWarehouseId = wareHouseBean.warehouse_id.toString()
            skuWarehouseAdapter.setSelected(i)
            //切换仓库的时候 立马刷新颜色的数量 然后刷新规格
            for (skuColorBean in skuColorList) {
                val specsKeyCache = "$selectedWarehouseId,${skuColorBean.color_id}"
                if (cacheWarehoseColorCountMap.containsKey(specsKeyCache)) {
                    val cacheCount = cacheWarehoseColorCountMap[specsKeyCache]!!
                    skuColorBean.local_color_count = cacheCount
                } else {
                    skuColorBean.local_color_count = 0
                }
            }
            skuColorAdapter.notifyDataSetChanged()
            //通知 颜色列表刷新 规格列表刷新
            getSkuData()
        }
        //endregion
        //region 初始化颜色列表
        skuColorAdapter = SkuColorAdapter(skuColorList)
        recycleSkuColor.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
        skuColorAdapter.bindToRecyclerView(recycleSkuColor)
        // The color's image becomes the thumbnail before the spec list for the new warehouse and
        // color is loaded or requested.
        skuColorAdapter.setOnItemClickListener { _, _, i ->
            stepProductThumb(skuColorList[i].color_img_url)
            //刷新规格列表
            selectedColorId = skuColorList[i].color_id
            skuColorAdapter.setSelectedPosition(i)
            //有缓存数据直接使用 否则去网络请求数据
            getSkuData()
        }
        //endregion
        //region 初始化规格列表
        recycleSkuSpecs.layoutManager = LinearLayoutManager(_mActivity)
        skuSpecsAdapter = SkuSpaceAdapter(skuSpecsList)
        skuSpecsAdapter.bindToRecyclerView(recycleSkuSpecs)
        // Uses the spec's cacheSkuList when it holds sizes, otherwise asks the presenter. The
        // request reads colorSelectedItem with !!, so a color must already be selected.
        skuSpecsAdapter.setOnItemClickListener { _, _, i ->
            skuSpecsAdapter.setSelected(i)
            //拼接缓存key 判断是否存在此缓存数据  有缓存数据直接使用
            selectedSpecsId = skuSpecsList[i].specs_id
            // The spec's own tip line replaces whatever the previously selected spec showed.
            stepBaseSpecsTipView(skuSpecsList[i].is_show_base_tip, skuSpecsList[i].base_tip_list)
            if (skuSpecsList[i].cacheSkuList != null
                && skuSpecsList[i].cacheSkuList?.isNotEmpty()!!
                && skuSpecsList[i].cacheSkuList?.size!! > 0) {
                //代表缓存中有数据 直接刷新就好了
                loadNewSkuNewSku(skuSpecsList[i].cacheSkuList!!)
            } else {
                //缓存中没有 网络请求中获取之后进行数据刷新
                mPresenter.getNewSkuProductSkuInfo(
                    productItemNumber,
                    isCustom,
                    selectedWarehouseId,
                    selectedColorId,
                    selectedSpecsId,
                    skuColorAdapter.colorSelectedItem!!.product_color)
            }

        }

        // Offsets every spec item, including the first, by specsPadding on top and left.
        recycleSkuSpecs.addItemDecoration(object :RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = specsPadding
                outRect.left = specsPadding
            }
        })

        //endregion
        //region 初始化尺码列表
        recycleSkuSingle.layoutManager = LinearLayoutManager(_mActivity)
        skuNewSkuAdapter = SkuNewSkuAdapter(skuNewSkuList)
        skuNewSkuAdapter.bindToRecyclerView(recycleSkuSingle)
        // Tapping a size's quantity field opens an input dialog bound to that EditText; the typed
        // value comes back through onSkuCountChangeListener.
        skuNewSkuAdapter.onSkuEdiTextClickListener = object : SkuNewSkuAdapter.OnSkuEdiTexttClickListener {
            override fun onEditClick(position: Int, item: SkuNewBean, editView: EditText) {
                //弹出dialog 编辑文本
                SkuEditViewInputDialog(_mActivity, editView).show()
            }
        }
        skuNewSkuAdapter.onSkuCountChangeListener = onSkuCountChangeListener

        // Shows zero items and a zero price until the first quantity change.
        stepTotalInfo(0, "0")
        //endregion
        //region 添加sku按钮
        requireView().findViewById<TextView>(R.id.tvReduceSku).setOnClickListener {
            // Any exception from calculationSkuCount is caught and printed so the click does
            // nothing rather than crash, for example when no spec is selected in box mode or its
            // pack map lacks a size.
            try {
                if (!isBoxSelectedFlag) {
                    calculationSkuCount(-1)
                } else {
                    // -100000 is the sentinel for removing one pack.
                    calculationSkuCount(-100000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        tvAddSku.setOnClickListener {
            try {
                if (!isBoxSelectedFlag) {
                    calculationSkuCount(1)
                } else {
                    // -99999 is the sentinel for adding one pack.
                    calculationSkuCount(-99999)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //endregion
        //region 尺码缺货订购
        chkSkuOutStock.setOnClickListener {
            // CompoundButton toggles its state before calling the click listener, so isChecked
            // here is already the new state.
            if (!chkSkuOutStock.isChecked) {
                //取消缺货订购之后 需要重新刷规格数量 总数量 颜色数量
                val sonSpecsCountMap = HashMap<String, Int>()
                cacheSkuData.forEach { (skuKey, skuList) ->
                    var skuCount = 0
                    // Only sizes in the selected warehouse get their cap lowered back to
                    // add_max_value; counts above it are cut down, e.g. 30 with add_max_value 12
                    // becomes 12.
                    skuList.forEach { skuBean ->
                        if (skuBean.warehouse_id == selectedWarehouseId) {
                            skuBean.local_add_max_value = skuBean.add_max_value
                            if (skuBean.local_count > skuBean.add_max_value) {
                                skuBean.local_count = skuBean.add_max_value
                            }
                            skuCount += skuBean.local_count
                            //拼接key写入对应map
                            sonSpecsCountMap["${skuBean.warehouse_id},${skuBean.color_id},${skuBean.parent_id}"] = skuCount
                        }
                    }
                    // The clamped total replaces the list's count, under the key calculationSkuCount
                    // stores it with, so ladder tiers use the new quantity.
                    if (skuKey.startsWith("$selectedWarehouseId,")) cacheSpecsCountData[skuKey] = skuCount
                }
                //region 在缓存的规格数据中 仓库ID一致的规格从map中取到数量写入skuCount
                cacheSpecsData.keys.forEach { key ->
                    if (key.contains(selectedWarehouseId)) {
                        // Spec beans whose key is in the map take the new quantity; others keep
                        // their old skuCount.
                        val skuSpecsBeanList = cacheSpecsData[key]!!
                        skuSpecsBeanList.forEach { skuSpec ->
                            val son_key = "${skuSpec.warehouse_id},${skuSpec.color_id},${skuSpec.specs_id}"
                            if (sonSpecsCountMap.containsKey(son_key)) {
                                skuSpec.skuCount = sonSpecsCountMap[son_key]!!
                            }
                        }
                    }
                }
                //endregion
                //遍历 规格数据缓存 遍历 仓库id同等数据 总和具体的规格数据 拼写key 存入缓存
                cacheSpecsData.keys.forEach { key ->
                    if (key.contains(selectedWarehouseId)) {
                        // Each "warehouse,color" total is the sum of its cached specs' skuCount,
                        // matching what calculationSkuCount writes for a single color.
                        val skuSpecsBeanList = cacheSpecsData[key]!!
                        val son_key = key
                        var totalSpecsCount = 0
                        skuSpecsBeanList.forEach { skuSpec ->
                            totalSpecsCount += skuSpec.skuCount
                        }
                        cacheWarehoseColorCountMap[son_key] = totalSpecsCount
                    }
                }

                // Colors without a cached total for this warehouse are shown as 0.
                skuColorList.forEach {
                    val specsKeyCache = "$selectedWarehouseId,${it.color_id}"
                    if (cacheWarehoseColorCountMap.containsKey(specsKeyCache)) {
                        val cacheCount = cacheWarehoseColorCountMap[specsKeyCache]!!
                        it.local_color_count = cacheCount
                    } else {
                        it.local_color_count = 0
                    }
                }
                // Reprices after every count changed, since ladder tiers depend on
                // cacheSpecsCountData.
                calculationSkuPrice()

                skuSpecsAdapter.notifyDataSetChanged()
                skuNewSkuAdapter.notifyDataSetChanged()
                skuColorAdapter.notifyDataSetChanged()
            } else {
                // Turning the option on raises the cap to OUT_MAX_VALUE only for out-of-stock
                // sizes in the selected warehouse; other sizes keep add_max_value.
                val isOutDate = getSkuOutStockState()
                cacheSkuData.values.forEach {
                    it.forEach { skuBean ->
                        if (skuBean.warehouse_id == selectedWarehouseId) {
                            if (isOutDate && skuBean.is_outstock == 1) {
                                skuBean.local_add_max_value = OUT_MAX_VALUE
                            } else {
                                skuBean.local_add_max_value = skuBean.add_max_value
                            }
                        }
                    }
                }
                // A zero step re-clamps and recounts the visible sizes and refreshes totals
                // without changing any quantity.
                calculationSkuCount(0)
            }

        }

        //endregion
        //region 阶梯价有关
        skuTipAdapter = SkuTipAdapter(skuLadderTipList)
        // Starts with one column; loadDefaultProductBasicInfo resets the span to the tier count.
        skuTipAdapter.bindToRecyclerView(recyclerBaseTipList)
        gridLayoutManager = GridLayoutManager(_mActivity, 1)
        recyclerBaseTipList.layoutManager = gridLayoutManager


        //endregion
        //region 立即购买
        btnSkuBuyNow.setOnClickListener {
            //获取     确认订单的数据
            mPresenter.getConfirmSkuNormal(productItemNumber, stationUserId, isDistribute, cacheSkuData)
        }
        // Same request as btnSkuBuyNow; the presenter receives every cached size list, not only
        // the visible one.
        btnSkuBuyNow2.setOnClickListener {
            mPresenter.getConfirmSkuNormal(productItemNumber, stationUserId, isDistribute, cacheSkuData)
        }

        // Buyout purchase goes straight to order confirmation with only the item number, ignoring
        // the selected quantities.
        btnBuyAll.setOnClickListener {
            //清仓售卖 一口价购买
            ConfirmOrderActivity.skuBuyoutLunch(_mActivity, this.mSkuProductBasicBean.itemnumber)
        }
        // Needs mSkuProductBasicBean.activity, so it relies on the basic info having loaded.
        btnBuyPre.setOnClickListener {
            mPresenter.addPreCart(mSkuProductBasicBean.activity.activity_id, cacheSkuData, liveId)

        }
        //endregion
        //region 手码 箱码的切换
        tvHands.setOnClickListener { isBoxSelected(false) }
        // Hand and box buttons only switch the mode flag and styling; no quantity changes until
        // +/- is pressed.
        tvBox.setOnClickListener { isBoxSelected(true) }
        //endregion
        //region 跳转定制
        if (isCustom == 1) {
            // Label is chosen once here from isCustom and does not follow later data.
            btnCustomProduct.text = "立即定制"
        } else {
            btnCustomProduct.text = "下一步"
        }
        // The presenter answers through loadCustomDataList.
        btnCustomProduct.setOnClickListener {
            mPresenter.getCustomData(mSkuProductBasicBean, cacheSkuData, isCustom)
        }
        //endregion
        //region 关闭按钮
        btnClose.setOnClickListener {
            onDismissListener?.onDialogDismiss()
        }
        //endregion
        //region 直接加入购物车按钮
        btnAddNormalCart.setOnClickListener {
            mPresenter.addNormalCart(cacheSkuData, liveId)
        }

        //到货提醒开关
        switchBtn.setOnClickListener {
            // The switch is disabled and hidden at once, and the selected spec is marked with
            // state 2 before the request, so stepSpecsArrivalState shows the set state on return
            // even if the request fails.
            switchBtn.isClickable = false
            switchBtn.visibility = View.GONE
            switchBtn.isChecked = false
            tvSwitchState.text = "已经设置到货提醒"
            skuSpecsAdapter.selectedItemData?.arrival_notice_state = 2
            //切换成为已经到货提醒
            mPresenter.postProductSpecsArrivalReminding(mSkuProductBasicBean.itemnumber, selectedWarehouseId, skuColorAdapter.colorSelectedItem!!.product_color, skuSpecsAdapter.selectedItemData!!.specs_name)


        }

        //endregion
        //region 团批下单
        btnBuyGroup.setOnClickListener {
            // The group-order request carries the activity id and all cached size lists.
            mPresenter.getConfirmSkuGroup(mSkuProductBasicBean.activity.activity_id, cacheSkuData)

        }
        //endregion
    }

    /**
     * isCustom 1 opens the custom confirm screen; every other value opens the brand custom screen.
     */
    override fun loadCustomDataList(data: ArrayList<BaseProductSkuBean>) {
        if (isCustom == 1) {
            CustomConfirmActivity.lunchSku(_mActivity, mSkuProductBasicBean.itemnumber, data, null, liveId)
        } else {
            BrandCustomActivity.lunchSku(_mActivity, mSkuProductBasicBean.itemnumber, data, liveId)
        }
    }


    /**
     * Handles a typed quantity. With is_order_buy 1 and order_buy_count 5, raising a size adds 5
     * to every size that was at 0 and shows the minimum message. Typing 3 into a size that had 8
     * is a decrease below 5, so every size is zeroed first. After that, order_quantity_type 1
     * without the message only steps all sizes by ±1, and any other case writes the typed value
     * and lets calculationSkuCount(0) clamp it.
     */
    private val onSkuCountChangeListener = object : OnSkuCountChangeListener {
        override fun onCountChange(item: SkuNewBean, amountCount: Int) {
            println("sku 数量 发生了变化 开始重新计算价格")
            //手动输入的数量比当前数量大 视为加
            val isAddFlag = amountCount > item.local_count
            var isUpdateShow = false
            var priorityFlag = false
            val orderBuyCount = mSkuProductBasicBean.order_buy_count
            LogUtils.d(mSkuProductBasicBean.order_buy_count)
            //起批量 类型 为 1
            if (mSkuProductBasicBean.is_order_buy == 1) {
                //减少时 存在小于起批量的情况 需要将所有数量设置成为0
                for (skuBean in skuNewSkuList) {
                    // A size at 0 is lifted to the minimum and skipped; the typed item itself is
                    // overwritten by amountCount further down if the pack rule is not applied.
                    if (skuBean.local_count == 0 && isAddFlag) {
                        skuBean.local_count = orderBuyCount
                        //设置 弹出提示框标志
                        isUpdateShow = true
                        continue
                    }
                    // On a decrease, any size already below the minimum stops the scan and zeroes
                    // all sizes.
                    if (!isAddFlag && skuBean.local_count < orderBuyCount) {
                        priorityFlag = true
                        break
                    }
                    // This check ignores skuBean, so a decrease to a typed value under the minimum
                    // trips it on the first size reached.
                    if (!isAddFlag && amountCount < orderBuyCount) {
                        priorityFlag = true
                        break
                    }
                }
                // Zeroing happens here, before the typed value or the pack step is applied below.
                if (priorityFlag) {
                    //需要把所有的sku 都置于0数量
                    for (skuBean in skuNewSkuList) {
                        skuBean.local_count = 0
                    }
                }
            }
            // The minimum message shows only when at least one size was lifted in this call.
            if (isUpdateShow) {
                this@SkuProductFragment.showMessage("该商品单规格下单每个尺码最少${orderBuyCount}件")
            }

            //按包为单位的 规则只有在 order_quantity_type =1 时生效
            if (mSkuProductBasicBean.order_quantity_type == 1 && !isUpdateShow) {
                // In pack mode the typed number is ignored; only its direction is used, as one
                // step.
                if (isAddFlag) {
                    calculationSkuCount(1)
                } else {
                    calculationSkuCount(-1)
                }
            } else {
                //非按包 的情况以外,修改item的数量
                item.local_count = amountCount
                // A zero step only clamps to the cap, applies the minimum rules for no direction,
                // and recounts.
                calculationSkuCount(0)
            }

        }

    }

    /**
     * Only the mode flag and the two buttons' colors change; existing quantities stay as they are.
     */
    private fun isBoxSelected(isBoxSelected: Boolean) {
        isBoxSelectedFlag = isBoxSelected
        if (!isBoxSelected) {
            tvHands.setBackgroundResource(R.drawable.tk_sku_box_shape_selected)
            tvHands.setTextColor(ContextCompat.getColor(_mActivity, R.color.white))
            tvBox.setBackgroundResource(R.drawable.tk_sku_box_shape_normal)
            tvBox.setTextColor(ContextCompat.getColor(_mActivity, R.color.font_light_gray))
        } else {
            tvHands.setBackgroundResource(R.drawable.tk_sku_box_shape_normal)
            tvHands.setTextColor(ContextCompat.getColor(_mActivity, R.color.font_light_gray))
            tvBox.setBackgroundResource(R.drawable.tk_sku_box_shape_selected)
            tvBox.setTextColor(ContextCompat.getColor(_mActivity, R.color.white))
        }
    }

    /**
     * 计算 商品 数量 只要传入步长即可
     * -99999 为加一箱 -100000 为减一箱
     */
    private fun calculationSkuCount(count: Int) {
        // Every size of the visible spec is recomputed in one pass, then the spec, color and price
        // totals follow from the new counts.
        val time = System.currentTimeMillis()
        // The visible list is registered in cacheSkuData on the first count change for this key,
        // so sizes that were never counted do not reach the price total or checkout.
        cacheSkuDataInfo()
        val isOutData = getSkuOutStockState()//缺货订购是否开启
        //按包为单位的 规则只有在 order_quantity_type =1 时生效
        val is_order_quantity_type_flag = mSkuProductBasicBean.order_quantity_type == 1
        // Largest current size count, used by pack mode to bring every size to one level.
        val maxCount = this@SkuProductFragment.skuNewSkuList.run {
            var skuMaxCount = 0
            this.forEach {
                if (it.local_count > skuMaxCount) {
                    skuMaxCount = it.local_count
                }
            }
            skuMaxCount
        }
        var isAddFlag = false
        var totalSkuCount = 0
        for (skuBean in skuNewSkuList) {
            var skuCount: Int
            // Box steps add or subtract the spec's pack quantity for each size, read from
            // with_code_list_map by product_group_member.
            if (count == -99999 || count == -100000) {
                //箱码 按当前规格下的配码数量加减
                LogUtils.d(skuSpecsAdapter.selectedItemData)
                // Throws if no spec is selected, the map has no entry for the size, or the entry
                // is not an Int; the click handler catches this.
                val withCode = skuSpecsAdapter.selectedItemData!!.with_code_list_map[skuBean.product_group_member]!! as Int
                skuCount = if (count == -99999) {
                    withCode
                } else {
                    -withCode
                }
            } else if (count < 0 && is_order_quantity_type_flag && maxCount != skuBean.local_count) {
                // Pack decrease: sizes below the top count are moved to maxCount - 1 and top sizes
                // take the plain -1 branch, so [2,3,3] becomes [2,2,2] and [1,3] becomes [2,2].
                skuCount = maxCount - 1 - skuBean.local_count
            } else if (count > 0 && is_order_quantity_type_flag) {
                // Pack increase sets every size to maxCount + 1, so [2,3,3] becomes [4,4,4].
                skuCount = maxCount + 1 - skuBean.local_count
            } else {
                skuCount = count
            }
            // newCount is this size's proposed quantity before the minimum and cap rules.
            var newCount = skuBean.local_count + skuCount
            //region 起批量 单规格起批量下单 每个尺码不能小于起批量
            if (mSkuProductBasicBean.is_order_buy == 1) {
                // A decrease that would leave any size with a nonzero cap under order_buy_count
                // stops the loop; the flag then zeroes every size, including those already
                // updated.
                if (skuCount < 0) {
                    if (newCount < mSkuProductBasicBean.order_buy_count && skuBean.local_add_max_value != 0) {
                        //减到起批量以下 所有sku数量置为0
                        isAddFlag = true
                        // The sizes after this one are not visited, and all counts are zeroed
                        // below anyway.
                        break
                    }
                }
                //点击加的时候 不足起批量的直接设置为起批量
                if (skuCount > 0) {
                    // With order_buy_count 5, adding 1 to a size at 0 gives 1, which is raised to
                    // 5.
                    if (newCount < mSkuProductBasicBean.order_buy_count) {
                        newCount = mSkuProductBasicBean.order_buy_count
                    }
                }
            }
            //endregion
            if (isOutData && skuBean.is_outstock == 1) {
                // The cap is refreshed on each pass so toggling the out-of-stock option takes
                // effect on the next recount.
                skuBean.local_add_max_value = OUT_MAX_VALUE
            } else {
                skuBean.local_add_max_value = skuBean.add_max_value
            }
            // Negative results stop at 0. Out-of-stock sizes with the option on stop at
            // OUT_MAX_VALUE; all others stop at add_max_value, e.g. 15 with add_max_value 12
            // becomes 12.
            if (newCount < 0) {
                newCount = 0
            } else if (isOutData && skuBean.is_outstock == 1) {
                if (newCount > OUT_MAX_VALUE) {
                    newCount = OUT_MAX_VALUE
                }
            } else if (newCount > skuBean.add_max_value) {
                newCount = skuBean.add_max_value
            }
            skuBean.local_count = newCount
            totalSkuCount += skuBean.local_count
            // Every size sitting at its cap counts toward the one-time hint.
            if (skuBean.local_count >= skuBean.local_add_max_value) {
                isShowOutMessage++
            }
        }
        // The minimum rule forced a reset, so the spec's total is 0.
        if (isAddFlag) {
            skuNewSkuList.forEach {
                it.local_count = 0
            }
            totalSkuCount = 0
        }

        //缓存规格下sku 变化后的数量
        cacheSpecsCountData[skuDataKey] = totalSkuCount
        // The spec's total must be stored before repricing, because getSkuRealPrice reads
        // cacheSpecsCountData and the color sum reads skuCount.
        skuSpecsAdapter.selectedItemData!!.skuCount = totalSkuCount
        calculationSkuPrice()
        // The selected color's total is the sum over its cached specs, e.g. specs with 4, 0 and 6
        // give 10.
        if (cacheSpecsData.containsKey(specsKey)) {
            val skuDataList = cacheSpecsData[specsKey]!!
            var skuCount = 0
            skuDataList.forEach {
                skuCount += it.skuCount
            }
            cacheWarehoseColorCountMap[specsKey] = skuCount
            skuColorAdapter.colorSelectedItem!!.local_color_count = skuCount
        }


        skuColorAdapter.notifyDataSetChanged()
        skuNewSkuAdapter.notifyDataSetChanged()
        skuSpecsAdapter.notifyDataSetChanged()
        // The hint shows once, and only while the out-of-stock option is visible, unchecked, and
        // some size has hit its cap.
        if (chkSkuOutStock.visibility == View.VISIBLE
            && !chkSkuOutStock.isChecked
            && !isShowOutFlag
            && isShowOutMessage > 0) {
            isShowOutFlag = !isShowOutFlag
            showMessage("您可使用缺货订购进行商品添加，到货后第一时间发货。")
        }
        println("cal run time : ${System.currentTimeMillis() - time}")

    }

    /**
     * Stores the first list seen for a key and never replaces it later. The copy is a new list
     * holding the same bean objects, so later count changes on those beans are visible through the
     * cache.
     */
    private fun cacheSkuDataInfo() {
        if (!cacheSkuData.containsKey(skuDataKey)) {
            val sonSkuList = ArrayList<SkuNewBean>()
            sonSkuList.addAll(skuNewSkuList)
            cacheSkuData[skuDataKey] = sonSkuList
        }
    }

    /**
     * Sums count and price × count over every cached size list, across warehouses, colors and
     * specs. When that count equals productTotalCount and is_buyout_price is 1, it reprices every
     * size at its buyout tier instead. Each call also rewrites local_show_price on the beans.
     */
    private fun calculationSkuPrice() {
        var ladderTotalPrice = BigDecimal(0)
        var totalSkuCount = 0
        //遍历所有缓存的sku 计算 sku 总数量 和sku总金额
        cacheSkuData.values.forEach {
            it.forEach {
                totalSkuCount += it.local_count
                val skuPrice = getSkuRealPrice(it)
                val bigDecimal = BigDecimal(skuPrice)
                val skuTotalPrice = bigDecimal.multiply(BigDecimal(it.local_count))
                ladderTotalPrice = ladderTotalPrice.add(skuTotalPrice)
            }
        }
        //判断 是否触发一口价
        if (totalSkuCount == productTotalCount && mSkuProductBasicBean.is_buyout_price == 1) {
            //总计价格 变成 一口价的价格
            var buyAllCount = 0
            // Counts and totals again, now with the buyout flag set in getSkuRealPrice.
            var totalSkuBuyPrice = BigDecimal(0)
            cacheSkuData.values.forEach {
                it.forEach {
                    buyAllCount += it.local_count
                    val skuPrice = getSkuRealPrice(it, true)
                    val bigDecimal = BigDecimal(skuPrice)
                    val skuTotalPrice = bigDecimal.multiply(BigDecimal(it.local_count))
                    totalSkuBuyPrice = totalSkuBuyPrice.add(skuTotalPrice)
                }

            }
            // The buyout total replaces the ladder total shown.
            stepTotalInfo(buyAllCount, totalSkuBuyPrice.toString())
        } else {
            //刷新总价
            stepTotalInfo(totalSkuCount, ladderTotalPrice.toString())
        }


    }

    //sku 阶梯价
    private fun getSkuRealPrice(skuBean: SkuNewBean): String {
        // Normal pricing that uses the quantity tiers, not the buyout tier.
        return getSkuRealPrice(skuBean, false)
    }

    /**
     * Starts from product_prize_sale and applies tiers only when is_ladder_price is 1 and tiers
     * are cached for this size's key. Tiers are scanned in list order and the last match wins:
     * with tiers (10 → 9.5) and (20 → 9.0) and a total of 25, both match and 9.0 is used.
     */
    private fun getSkuRealPrice(skuBean: SkuNewBean, isAllBuyCount: Boolean): String {
        //拼接sonKey
        val son_key = "${skuBean.warehouse_id},${skuBean.color_id},${skuBean.specs_id}"
        val liveLadderBeanList = cacheLadderPriceData[son_key]
        var skuPriceRealCount = BigDecimal(skuBean.product_prize_sale)
        //清仓活动使用所有规格的总数量 否则使用当前规格下的数量 作为阶梯价判断标准
        var totalCount = 0
        // activity_type 5 measures tiers against the sum of every cached spec total, across all
        // warehouses and colors; other types use only this spec's total.
        if (mSkuProductBasicBean.activity.activity_type == 5) {
            cacheSpecsCountData.values.forEach { totalCount += it }
        } else {
            // A spec never counted has total 0, so only tiers with min_count 0 or below can match.
            totalCount = if (cacheSpecsCountData.containsKey(son_key)) cacheSpecsCountData[son_key]!! else 0
        }

        // min_count -1 marks the buyout tier; it is used only in buyout mode and skipped for
        // quantity tiers.
        if (mSkuProductBasicBean.is_ladder_price == 1) {
            if (liveLadderBeanList != null && liveLadderBeanList.isNotEmpty()) {
                LogUtils.d(liveLadderBeanList)
                liveLadderBeanList
                    .forEach {
                        //一口价取 min_count 为 -1 的档位
                        if (mSkuProductBasicBean.is_buyout_price == 1 && isAllBuyCount) {
                            if (it.min_count == -1) {
                                skuPriceRealCount = it.prize
                            }
                        } else {
                            //数量达到档位的 使用档位价格
                            if (it.min_count != -1 && totalCount >= it.min_count) {
                                skuPriceRealCount = it.prize
                            }
                        }
                    }
            }
        }
        val skuPrice = skuPriceRealCount.toString()
        // The chosen price is stored on the bean for the size list to show, and the same string is
        // returned.
        skuBean.local_show_price = skuPrice
        return skuBean.local_show_price
    }

    /**
     * The count and price go through string resources; the price is formatted by DecimalUtil
     * first.
     */
    private fun stepTotalInfo(totalSkuCount: Int, ladderTotalPrice: String) {
        tvSkuTotalCount.text = getString(R.string.sku_product_total_count, totalSkuCount.toString())
        tvSkuTotalMoney.text = getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(ladderTotalPrice))
    }

    //切换 仓库 和 颜色的时候  判断是否存在此规格数据
    private fun getSkuData() {
        // A cached spec list keeps the selection by spec name and reuses the selected spec's
        // cached sizes. A missing list for this warehouse and color is requested with the current
        // spec name.
        if (cacheSpecsData.containsKey(specsKey)) {
            val skuSpecsDataList = cacheSpecsData[specsKey]!!
            loadNewSkuSpecs(skuSpecsDataList)
            //region 当前规格是缺货的。判断 抢货订购 的选项是否打开
            val selectSkuSpecsBean = findSkuSpecsData(skuSpecsDataList)//从规格数据下找到选中的规格
            // The out-of-stock checkbox follows the spec selected after the switch.
            if (selectSkuSpecsBean != null) {
                stepIsOutStock(selectSkuSpecsBean)
            }
            //endregion
            if (selectSkuSpecsBean?.cacheSkuList != null
                && selectSkuSpecsBean.cacheSkuList?.size!! > 0) {
                loadNewSkuNewSku(selectSkuSpecsBean.cacheSkuList!!)
            } else {
                // Reached when the selected spec has no cached sizes yet.
                mPresenter.getNewSkuProductSkuInfo(productItemNumber, isCustom, selectedWarehouseId, selectedColorId, selectedSpecsId, skuColorAdapter.colorSelectedItem!!.product_color)
            }
        } else {
            //region 切换仓库 颜色下没有数据,请求服务器新的规格数据
            mPresenter.getNewSkuProductSpecsInfo(
                productItemNumber,
                isCustom,
                selectedWarehouseId,
                selectedColorId,
                skuColorAdapter.colorSelectedItem!!.product_color,
                skuSpecsAdapter.selectedItemData?.specs_name)
            //endregion
        }
    }

    /**
     * Returns the first spec marked selected and, as a side effect, makes it the selected spec id;
     * returns null if none is marked.
     */
    private fun findSkuSpecsData(dataList: List<SkuSpecsBean>): SkuSpecsBean? {
        for (mSkuSpecsBean in dataList) {
            if (mSkuSpecsBean.isSelected) {
                selectedSpecsId = mSkuSpecsBean.specs_id
                return mSkuSpecsBean
            }
        }
        return null
    }

    /**
     * Only the first visible event loads the basic info; later visibility changes reuse what was
     * loaded.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!isInitFlag) {
            isInitFlag = true
            mPresenter.getBasicInfo(productItemNumber, isCustom)
        }
    }

    override fun initViews() {
        // A missing argument gives -1, which is not 0, so the custom card is shown.
        isCustom = arguments!!.getInt(PRODUCT_IS_CUSTOM, -1)
        productItemNumber = arguments!!.getString(PRODUCT_ITEM_NUMBER, "")
        isSameProduct = arguments!!.getBoolean(PRODUCT_IS_SAME, false)
        liveId = arguments!!.getString(PRODUCT_LIVE_ID, "")
        stationUserId = arguments!!.getLong(PRODUCT_STATION_USER_ID, 0)
        isDistribute = arguments!!.getInt(PRODUCT_IS_Distribute, 0)
    }

    /**
     * Stores the basic bean that pricing, caps and buttons read later, then sets visibility of
     * controls and purchase cards from its flags.
     */
    override fun loadDefaultProductBasicInfo(basicBean: SkuProductBasicBean) {
        this.mSkuProductBasicBean = basicBean
        //处理是否可以选择箱码 跟着 box_code有关 =0 不允许选择 =1 可以选择
        if (this.mSkuProductBasicBean.is_box_code == 1) {
            tvBox.visibility = View.VISIBLE
            // When boxes are allowed, box mode is styled and then hand mode is forced right after,
            // so hand mode is always the starting mode.
            isBoxSelected(true)
        } else {
            tvBox.visibility = View.GONE
        }
        //默认选中手码
        isBoxSelected(false)

        //region 活动图表展示
        if (basicBean.activity.tag_name != null && basicBean.activity.tag_name.isNotEmpty() && basicBean.activity.activity_state != "waiting") {
            // The tag shows and group ordering is enabled only for a non-empty tag_name outside
            // the "waiting" state.
            tvProductActivityTag.text = basicBean.activity.tag_name
            tvProductActivityTag.visibility = View.VISIBLE
            btnBuyGroup.isEnabled = true
            btnBuyGroup.text = "团批下单"
        } else {
            tvProductActivityTag.visibility = View.GONE
            btnBuyGroup.isEnabled = false
            btnBuyGroup.text = "活动即将开始"

        }
        //endregion
        //region 隐藏逻辑
        if (tvBox.visibility == View.GONE && tvHands.visibility == View.GONE) {
            // tvHands is never hidden here, so in this method the +/- buttons stay visible.
            tvReduceSku.visibility = View.GONE
            tvAddSku.visibility = View.GONE
        } else {
            tvReduceSku.visibility = View.VISIBLE
            tvAddSku.visibility = View.VISIBLE
        }

        //endregion
        //region 基本数据展示
        tvProductItemNumber.text = basicBean.itemnumber
        tvProductName.text = basicBean.product_name
        //渲染商品价格
        val spBasePrice = SpannableString(mActivity.getString(R.string.money_string, basicBean.sale_price))
        spBasePrice.setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spBasePrice.setSpan(AbsoluteSizeSpan(18, true), 1, spBasePrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSkuProductPrice.text = spBasePrice

        // Hiding a list does not change the default selection made when its data loads.
        if (basicBean.is_show_warehouse == 0) {
            recycleWarehouse.visibility = View.GONE
        } else {
            recycleWarehouse.visibility = View.VISIBLE
        }
        if (basicBean.is_show_specs == 0) {
            recycleSkuSpecs.visibility = View.GONE
        } else {
            recycleSkuSpecs.visibility = View.VISIBLE
        }
        // The same-product row appears only when the server flags one and this sheet is not
        // already a same-product sheet.
        if (basicBean.is_same_product == 1 && !isSameProduct) {
            stepSameProductInfo(basicBean.same_product)
        } else {
            rlSameProductView.visibility = View.GONE
        }
        //endregion
        cardSkuCustomView.visibility = View.GONE//单款定制
        // Every card is hidden first so exactly one is shown below.
        cardOrderMeetingView.visibility = View.GONE//订货会
        cardNormalProduct.visibility = View.GONE//正常售卖
        cardClearanceProduct.visibility = View.GONE//清仓售卖
        cardOrderGroupView.visibility = View.GONE//团批商品
        cardOrderNotBuy.visibility = View.GONE
        //region 定制单品展示
        //不同的逻辑 展示不同的东西
        if (basicBean.state != 1 && basicBean.state != 2) {
            // Any state other than 1 or 2 shows the not-buyable card, whatever the activity or
            // custom flag.
            cardOrderNotBuy.visibility = View.VISIBLE
        } else if (isCustom == 0) {
            // Non-custom products choose their card by activity_type: 2 meeting, 1 or 4 normal
            // with red or purple cart button, 5 clearance, 6 group, any other normal with orange
            // button.
            when (basicBean.activity.activity_type) {
                2 -> {
                    cardOrderMeetingView.visibility = View.VISIBLE
                }
                1, 4 -> {
                    cardNormalProduct.visibility = View.VISIBLE
                    if (basicBean.activity.activity_type == 1) {
                        btnAddNormalCart.setBackgroundResource(R.drawable.tkui_selector_g_red_button)
                    } else if (basicBean.activity.activity_type == 4) {
                        //预售
                        btnAddNormalCart.setBackgroundResource(R.drawable.tkui_selector_g_purple_button)
                    }
                }
                5 -> {
                    //清仓商品
                    cardClearanceProduct.visibility = View.VISIBLE
                }
                6 -> {
                    //团批商品
                    cardOrderGroupView.visibility = View.VISIBLE
                }
                else -> {
                    btnAddNormalCart.setBackgroundResource(R.drawable.tkui_selector_g_orange_button)
                    cardNormalProduct.visibility = View.VISIBLE
                }
            }
        } else {
            cardSkuCustomView.visibility = View.VISIBLE
        }
        //endregion
        //region 顶部基础描述
        if (basicBean.is_show_base_tip == 1) {
            tvSkuProductBaseTip.text = basicBean.base_tip
            tvSkuProductBaseTip.visibility = View.VISIBLE
        } else {
            tvSkuProductBaseTip.text = ""
            tvSkuProductBaseTip.visibility = View.GONE
        }
        //endregion
        //region 基本阶梯价类型

        if (mSkuProductBasicBean.is_show_base_tip_list == 1) {
            recyclerBaseTipList.visibility = View.VISIBLE
            //每个档位占一列
            gridLayoutManager!!.spanCount = mSkuProductBasicBean.base_tip_list.size
            skuTipAdapter.setNewData(mSkuProductBasicBean.base_tip_list)
        } else {
            recyclerBaseTipList.visibility = View.GONE
        }
        //endregion
    }

    /**
     * A hidden tip also clears its text.
     */
    private fun stepBaseSpecsTipView(is_show_base_tip: Int, baseTip: String) {
        if (is_show_base_tip == 1) {
            tvSkuProductSpecsTip.text = baseTip
            tvSkuProductSpecsTip.visibility = View.VISIBLE
        } else {
            tvSkuProductSpecsTip.text = ""
            tvSkuProductSpecsTip.visibility = View.GONE
        }
    }

    /**
     * Replaces any earlier out-of-stock listener.
     */
    fun setSkuOutStockListener(listener: SkuOutStockListener) {
        this.mSkuOutStockListener = listener
    }

    /**
     * 判断 是否 展示缺货订购选项
     */
    private fun stepIsOutStock(skuSpecsBean: SkuSpecsBean) {
        // The checkbox's visibility decides whether the out-of-stock option counts at all, because
        // getSkuOutStockState requires it to be visible.
        this.mSkuSpecsBean = skuSpecsBean
        val product_type_type = mSkuProductBasicBean.product_type_type
        // product_type_type 1 decides per selected spec; every other type shows the option when
        // any spec in skuSpecsList is out of stock, so callers fill that list first.
        if (product_type_type == 1) {
            if (mSkuSpecsBean != null && mSkuSpecsBean!!.is_outstock == 1) {
                //当前规格缺货 展示缺货订购
                chkSkuOutStock.visibility = View.VISIBLE
                mSkuOutStockListener?.skuOutStock()
            } else {
                chkSkuOutStock.visibility = View.GONE
            }
            stepBaseSpecsTipView(skuSpecsBean.is_show_base_tip, skuSpecsBean.base_tip_list)
        } else {
            //判断规格列表中是否有缺货的规格
            var haveOutDateWareHouse = false
            // Scans the whole visible spec list, not just the selected spec.
            skuSpecsList.forEach {
                if (it.is_outstock == 1) {
                    haveOutDateWareHouse = true
                }
            }
            if (haveOutDateWareHouse) {
                chkSkuOutStock.visibility = View.VISIBLE
            } else {
                chkSkuOutStock.visibility = View.GONE
            }
        }
    }

    /**
     * Uses only local data: the reminder row appears when any visible size has product_total_count
     * 0 and the selected spec's arrival_notice_state is not 1.
     */
    private fun stepSpecsArrivalState() {
        //region 本地记录 商品规格下 有没有 库存为0的sku 控制是否展示到货提醒 ,不进行网络请求查询
        var isExitSkuFlag = false
        // A single zero-stock size is enough to enable the row.
        skuNewSkuList.forEach {
            if (it.product_total_count == 0) {
                //存在 没有任何 库存的 sku
                isExitSkuFlag = true
            }
        }
        // Reads the selected spec with !!, so a spec must be selected whenever sizes are loaded.
        skuSpecsAdapter.selectedItemData!!.run {
            isNoticeLocalFlag = isExitSkuFlag
            LogUtils.d(this)
            // State 1 hides the row entirely; state 2 shows it as already set with the switch
            // hidden; any other state offers an enabled switch.
            if (this.arrival_notice_state == 1) {
                llSkuOutSwitchBtn.visibility = View.GONE
            } else {
                if (this.arrival_notice_state == 2) {
                    switchBtn.isChecked = false
                    switchBtn.isClickable = false
                    tvSwitchState.text = "已经设置到货提醒"
                    switchBtn.visibility = View.GONE
                } else {
                    tvSwitchState.text = "到货提醒"
                    switchBtn.isChecked = false
                    switchBtn.isClickable = true
                    switchBtn.visibility = View.VISIBLE
                }

                if (this.isNoticeLocalFlag) {
                    llSkuOutSwitchBtn.visibility = View.VISIBLE
                } else {
                    llSkuOutSwitchBtn.visibility = View.GONE
                }
            }
        }
        //endregion
    }

    /**
     * Fills and shows the same-product row with its item number, bracketed color plus specs, tip
     * and a thumbnail.
     */
    private fun stepSameProductInfo(same_product: SameProduct) {
        tvSameProductItemNumber.text = same_product.itemnumber
        val specsInfo = "[" + same_product.product_color + "] " + same_product.product_specs
        tvSameProductInfo.text = specsInfo
        rlSameProductView.visibility = View.VISIBLE
        //相同商品TAG标识
        if (same_product.tip.isNotEmpty()) {
            tvSameTipTag.text = same_product.tip
        }
        GlideUtil.loadRectImage(_mActivity, same_product.product_img_url, ivSameProductThumb, ConvertUtils.dp2px(34f))
        rlSameProductView.setOnClickListener {
            // Opens another sheet for the same-product item; the tag includes the item number, so
            // each item gets its own tag.
            val fragment = SkuDialogFragment.newInstance(same_product.itemnumber, true)
            fragment.show(childFragmentManager, "sameFragment${same_product.itemnumber}")
        }
    }

    //刷新 商品的缩略图
    private fun stepProductThumb(imgUrl: String) {
        // The list is cleared and refilled in place, so the click handler always opens the latest
        // image.
        imgStringList.clear()
        imgStringList.add(imgUrl)
        LogUtils.d(imgUrl)
        GlideUtil.loadRectImage(_mActivity, imgUrl, ivProductThumb, ConvertUtils.dp2px(100f))
        // Each call sets a new click listener that replaces the previous one.
        ivProductThumb.setOnClickListener {
            onImageViewWatchListener?.onImageOpen()
            val describeBean = DescribeBean()
            describeBean.index = 0
            describeBean.list = imgStringList
            val bundle = Bundle()
            bundle.putParcelable("describeBean", describeBean)
            PhotoViewActivity.lunch(_mActivity, bundle, ivProductThumb)
        }
    }

    override fun loadDefaultSkuWareHouseData(warehouseData: List<SkuWareHouseBean>) {
        //region 刷新仓库列表,选择第一个选中第一个
        selectedWarehouseId = warehouseData[0].warehouse_id.toString()
        wareHouseList.clear()
        wareHouseList.addAll(warehouseData)
        skuWarehouseAdapter.setNewData(wareHouseList)
        // Sum of warehouse_count across all warehouses; calculationSkuPrice compares the selected
        // total against it for buyout pricing.
        productTotalCount = 0
        wareHouseList.forEach {
            productTotalCount += it.warehouse_count
        }
        //endregion
    }

    /**
     * Selects the first color and shows its image; an empty list throws.
     */
    override fun loadDefaultSkuColor(skuColorData: List<SkuColorBean>) {
        //region 刷新颜色列表,选择第一个选中第一个
        selectedColorId = skuColorData[0].color_id
        skuColorList.clear()
        skuColorList.addAll(skuColorData)
        stepProductThumb(skuColorList[0].color_img_url)
        skuColorAdapter.setNewData(skuColorList)
        //endregion
    }

    /**
     * Selects the first spec, caches the list and its ladder tiers under the current warehouse and
     * color, and sets the out-of-stock option from that first spec.
     */
    override fun loadDefaultSkuSpecs(skuSpecsData: List<SkuSpecsBean>) {
        //region 刷新规格列表
        selectedSpecsId = skuSpecsData[0].specs_id
        // Must run after the warehouse and color are chosen, since the cache key is read from
        // them.
        saveSpecsListCache(skuSpecsData)
        saveAllSpecsLadderPriceData(skuSpecsData)
        skuSpecsList.clear()
        skuSpecsList.addAll(skuSpecsData)
        skuSpecsAdapter.setNewData(skuSpecsList)
        //endregion
        //region 查看此商品的 规格是否缺货
        stepIsOutStock(skuSpecsData[0])
        //endregion

    }

    /**
     * Loads the default size list, sets each size's price and cap, registers it in cacheSkuData,
     * and attaches it to the first cached spec, the one selected by default.
     */
    override fun loadDefaultSkuNewSku(skuNewData: List<SkuNewBean>) {
        //region 刷新尺码列表
        skuNewSkuList.clear()
        skuNewSkuList.addAll(skuNewData)
        skuNewData.forEach {
            //根据 仓库id,颜色,规格 获取阶梯价档位
            it.local_show_price = getSkuRealPrice(it)
            //缺货订购没有开启之前 有货的sku 不能大于 原本的 库存数量
            if (getSkuOutStockState()) {
                it.local_add_max_value = OUT_MAX_VALUE
            } else {
                it.local_add_max_value = it.add_max_value
            }
        }
        skuNewSkuAdapter.setNewData(skuNewSkuList)
        // Registering here makes the default sizes count toward totals and checkout before any
        // edit.
        cacheSkuDataInfo()
        val specsKey = specsKey
        // Only index 0 gets the sizes, matching the first spec chosen in loadDefaultSkuSpecs.
        if (cacheSpecsData.containsKey(specsKey)) {
            val sonSkuList = ArrayList<SkuNewBean>()
            sonSkuList.addAll(skuNewData)
            cacheSpecsData[specsKey]!![0].cacheSkuList = sonSkuList
        }
        // Needs a selected spec in the spec adapter.
        stepSpecsArrivalState()
        //endregion

    }

    /**
     * Keeps the selected spec by name when switching warehouse or color, falling back to the first
     * spec. The list is expected to be non-empty, since index 0 is read when no name matches.
     */
    private fun loadNewSkuSpecs(skuSpecsData: List<SkuSpecsBean>) {
        val selectName = skuSpecsAdapter.selectedItemData?.specs_name
        var existSelectFlag = false
        skuSpecsData.forEach {
            if (selectName != null && it.specs_name == selectName) {
                it.isSelected = true
                existSelectFlag = true
            } else {
                it.isSelected = false
            }
        }
        // Guarantees exactly one selected spec so findSkuSpecsData finds one.
        if (!existSelectFlag) {
            skuSpecsData[0].isSelected = true
        }
        skuSpecsList.clear()
        skuSpecsList.addAll(skuSpecsData)
        skuSpecsAdapter.setNewData(skuSpecsData)
    }

    /**
     * Shows sizes taken from a spec's cacheSkuList, recomputing prices and caps for the current
     * out-of-stock state. It does not add them to cacheSkuData; that happens on the next count
     * change.
     */
    private fun loadNewSkuNewSku(skuNewData: List<SkuNewBean>) {
        //region 刷新尺码列表
        skuNewSkuList.clear()
        skuNewSkuList.addAll(skuNewData)
        skuNewData.forEach {
            //根据 仓库id,颜色,规格 获取阶梯价档位
            it.local_show_price = getSkuRealPrice(it)
            //缺货订购没有开启之前 有货的sku 不能大于 原本的 库存数量
            if (getSkuOutStockState()) {
                it.local_add_max_value = OUT_MAX_VALUE
            } else {
                it.local_add_max_value = it.add_max_value
            }
        }
        // The adapter gets the shared list, so later count changes reach it through
        // notifyDataSetChanged.
        skuNewSkuAdapter.setNewData(skuNewSkuList)
        stepSpecsArrivalState()

        //endregion
    }

    //网络请求回来的数据
    override fun loadNetworkNewSkuSpecs(skuSpecsData: List<SkuSpecsBean>, selectedSpecsId: String) {
        //region 刷新规格列表
        this.selectedSpecsId = selectedSpecsId
        // Caching uses the current warehouse and color, so the selection must already match the
        // response.
        saveSpecsListCache(skuSpecsData)
        saveAllSpecsLadderPriceData(skuSpecsData)
        skuSpecsList.clear()
        skuSpecsList.addAll(skuSpecsData)
        // Selection flags come from the data as received; each spec marked selected updates the
        // out-of-stock option.
        skuSpecsData.forEach {
            if (it.isSelected) {
                stepIsOutStock(it)
            }
        }
        skuSpecsAdapter.setNewData(skuSpecsData)
        //endregion

    }

    /**
     * Stores a fresh list, replacing any earlier one for the same warehouse and color.
     */
    private fun saveSpecsListCache(skuSpecsData: List<SkuSpecsBean>) {
        //region 把此数据 存入规格缓存数据
        val skuSpecsBeanList = ArrayList<SkuSpecsBean>()
        skuSpecsBeanList.addAll(skuSpecsData)
        cacheSpecsData[specsKey] = skuSpecsBeanList
        //endregion
    }

    /**
     * Attaches the received sizes to the matching cached spec, then shows them with prices and
     * caps. The spec list for the current key must already be cached, or the !! lookup throws.
     */
    override fun loadNetworkNewSkuNewSku(skuNewData: List<SkuNewBean>) {
        //缓存尺码列表
        for (skuSpecsBean in cacheSpecsData[specsKey]!!) {
            //找到当前选中的规格 把尺码数据缓存到对应的 spec bean中去
            if (skuSpecsBean.specs_id == selectedSpecsId) {
                // The spec keeps its own list copy, so clearing skuNewSkuList later does not empty
                // it.
                val skuNewBeanList = ArrayList<SkuNewBean>()
                skuNewBeanList.addAll(skuNewData)
                skuSpecsBean.cacheSkuList = skuNewBeanList
                break
            }
        }

        //刷新尺码列表
        skuNewData.forEach {
            //根据 仓库id,颜色,规格 获取阶梯价档位
            it.local_show_price = getSkuRealPrice(it)
            //缺货订购没有开启之前 有货的sku 不能大于 原本的 库存数量
            if (getSkuOutStockState()) {
                it.local_add_max_value = OUT_MAX_VALUE
            } else {
                it.local_add_max_value = it.add_max_value
            }
        }
        // The visible list is refilled only after prices and caps are set.
        skuNewSkuList.clear()
        skuNewSkuList.addAll(skuNewData)
        skuNewSkuAdapter.setNewData(skuNewSkuList)
        stepSpecsArrivalState()

    }

    /**
     * A checked but hidden checkbox counts as off, so hiding it turns out-of-stock ordering off
     * without unchecking.
     */
    private fun getSkuOutStockState(): Boolean {
        return chkSkuOutStock.isChecked && chkSkuOutStock.visibility == View.VISIBLE
    }

    //阶梯价数据缓存
    private fun saveAllSpecsLadderPriceData(skuSpecsData: List<SkuSpecsBean>) {
        // Tiers are stored per spec under the current warehouse and color; with is_ladder_price 0
        // nothing is cached and base prices apply.
        if (mSkuProductBasicBean.is_ladder_price == 1) {
            skuSpecsData.forEach {
                //每个规格的阶梯价 key 为 仓库,颜色,规格
                val key = getSkuSpecsLadderPrice(it.specs_id)
                cacheLadderPriceData[key] = it.ladder_price_list
            }
        }
    }

    /**
     * Copies into an ArrayList because the launch method takes that type.
     */
    override fun loadConfirmNormalData(confirmList: List<ConfirmOrderBean>) {
        val confirmOrderBeanList = ArrayList<ConfirmOrderBean>()
        confirmOrderBeanList.addAll(confirmList)
        ConfirmOrderActivity.skuLunch(_mActivity, confirmOrderBeanList, liveId)
    }

    /**
     * The cashier screen is started from this fragment with the payment id.
     */
    override fun submitOrderSuccess(payId: String) {
        PayCashierActivity.lunchPayId(this, payId)
    }

    /**
     * The group booking result goes straight to order confirmation with the live id.
     */
    override fun bookingGroupSuccess(confirmOrderBean: ConfirmPreOrderBean) {
        ConfirmOrderActivity.tuanBookingLunch(_mActivity, confirmOrderBean, liveId)
    }

    /**
     * Resets the spec, per-spec, per-color and color-list counts to 0, then recomputes the total.
     * The total comes from the size beans in cacheSkuData, which this method leaves unchanged.
     */
    override fun addCartSuccess() {
        cacheSpecsData.values.forEach {
            it.forEach {
                it.skuCount = 0
            }

        }
        // Keys stay in the map with value 0, so getSkuRealPrice later sees a zero total instead of
        // a missing key.
        cacheSpecsCountData.keys.forEach {
            cacheSpecsCountData[it] = 0
        }
        cacheWarehoseColorCountMap.keys.forEach { cacheWarehoseColorCountMap[it] = 0 }
        skuColorList.forEach { it.local_color_count = 0 }
        skuNewSkuAdapter.notifyDataSetChanged()
        skuColorAdapter.notifyDataSetChanged()
        skuSpecsAdapter.notifyDataSetChanged()
        // Repricing runs after the adapters are refreshed.
        calculationSkuPrice()
    }

    /**
     * Layout inflated by the base fragment.
     */
    override fun attachLayoutRes() = R.layout.fragment_product_sku
    /**
     * Loading starts in onSupportVisible instead, so this hook does nothing.
     */
    override fun getData() {
    }


    /**
     * Argument keys shared by newInstance and initViews.
     */
    companion object {

        const val PRODUCT_IS_SAME = "product_is_same"//是否是同款商品
        const val PRODUCT_IS_CUSTOM = "product_is_custom"
        const val PRODUCT_ITEM_NUMBER = "product_item_number"
        const val PRODUCT_LIVE_ID = "product_live_id"
        const val PRODUCT_STATION_USER_ID = "product_stationedUseId"
        const val PRODUCT_IS_Distribute = "product_is_distribute"
        /**
         * Cap used for out-of-stock sizes while the option is on, in place of add_max_value.
         */
        const val OUT_MAX_VALUE = 9999

        /**
         * Builds the fragment with its arguments; initViews reads them back with the defaults
         * shown there.
         */
        fun newInstance(
            itemNumber: String,
            is_custom: Int,
            isSameProduct: Boolean,
            liveId: String = "",
            stationUserId: Long,
            isDistribute: Int
        ): SkuProductFragment {
            val bundle = Bundle()
            bundle.putString(PRODUCT_ITEM_NUMBER, itemNumber)
            bundle.putInt(PRODUCT_IS_CUSTOM, is_custom)
            bundle.putBoolean(PRODUCT_IS_SAME, isSameProduct)
            bundle.putString(PRODUCT_LIVE_ID, liveId)
            bundle.putLong(PRODUCT_STATION_USER_ID, stationUserId)
            bundle.putInt(PRODUCT_IS_Distribute, isDistribute)
            val skuProductFragment = SkuProductFragment()
            skuProductFragment.arguments = bundle
            return skuProductFragment
        }
    }

}
