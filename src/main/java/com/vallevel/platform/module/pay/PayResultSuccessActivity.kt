/*
 * Shows the screen after a successful payment and routes the user onward. The screen reads the pay
 * id from the launch intent and sets up the views, then asks the presenter for the paid orders and
 * the cart count. The presenter answers through loadOrderInfo and loadCartCount. loadOrderInfo
 * refills the single orderBeanList that both the adapter and openOrder read, then asks the
 * presenter to check for out-of-stock orders. If there are any, loadOutOrderInfo shows a dialog,
 * and the user's choice goes back to the presenter together with the same pay id.
 */
package com.vallevel.platform.module.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.orhanobut.hawk.Hawk
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.adapter.pay.PayResultAdapter
import com.vallevel.platform.bean.pay.PayOrderBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.module.main.my.order.OrderActivity
import com.vallevel.platform.module.main.my.preorder.PreOrderActivity
import com.vallevel.platform.module.pay.contract.PayResultSuccessContract
import com.vallevel.platform.module.pay.presenter.PayResultPresenterImpl
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.TKViewHelper
import com.vallevel.platform.utils.common.DataStateSyncHelper
import com.vallevel.platform.widgets.dialog.OutstockOrderFragmentDialog
import kotlinx.android.synthetic.main.activity_pay_result.*

class PayResultSuccessActivity : BaseActivity<PayResultSuccessContract.Presenter>(), PayResultSuccessContract.View {

    // The extra keys start with the app package name. Start this screen with lunch so that PAY_ID
    // is always set.
    companion object {
        const val PAY_SUCCESS: String = "com.vallevel.platform.module.pay.PayResultSuccessActivity"
        val PAY_ID = "${AppUtils.getAppPackageName()}.pay_id"
        val IS_VIP = "${AppUtils.getAppPackageName()}.is_vip"

        fun lunch(context: Context, isVip: Boolean, pay_id: String) {
            val intent = Intent(context, PayResultSuccessActivity::class.java)
            intent.putExtra(PAY_ID, pay_id)
            intent.putExtra(IS_VIP, isVip)
            context.startActivity(intent)
        }
    }

    private var payid: String? = null
    private lateinit var mPayResultAdapter: PayResultAdapter

    private var dialog: OutstockOrderFragmentDialog? = null
    private var orderBeanList: MutableList<PayOrderBean> = mutableListOf()

    override fun createPresenter(): PayResultSuccessContract.Presenter = PayResultPresenterImpl(this)

    override fun attachLayoutRes(): Int = R.layout.activity_pay_result

    override fun initViews() {
        // Stores true under the PAY_SUCCESS key as soon as the views are built.
        Hawk.put(PAY_SUCCESS, true)
        StatusBarUtil.darkModeToolbar(this, toolbar)
        initToolBar(toolbar, true, "")
        toolbar!!.setBackgroundResource(R.drawable.tk_pay_cashier_toolbar_bg_shape)
        TKViewHelper.createToolbarNavigationIconColor(this, toolbar!!.navigationIcon, supportActionBar, R.color.white)
        findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(this, R.color.white))
        payid = intent.getStringExtra(PAY_ID)
        // The !! throws if the activity was started without the PAY_ID extra.
        LogUtils.d("payid : ${payid!!}")
        // Shows "0" until loadCartCount supplies the real count.
        tvMsgCart.text = getString(R.string.order_success_msg_02, "0")


        recyclePayResult.layoutManager = LinearLayoutManager(this)
        recyclePayResult.addItemDecoration(DividerLine.getDefaultLine())


        // The adapter and loadOrderInfo share the same list instance.
        mPayResultAdapter = PayResultAdapter(orderBeanList)
        mPayResultAdapter.bindToRecyclerView(recyclePayResult)

        // The VIP flag defaults to false. A card purchase changes the title and hides the result
        // block.
        if(intent.getBooleanExtra(IS_VIP,false)){
            tvPayStateTitle.text = "购买会员卡成功"
            rlResultView.visibility = View.GONE
        }

        /**
         * 查看订单
         */
        tvPayResultOpenOrder.setOnClickListener { openOrder() }
        /**
         * 返回购物车
         */
        tvReturnCart.setOnClickListener { openCart() }
        /**
         * 返回首页
         */
        tvReturnHome.setOnClickListener { openHome() }

    }

    // Both requests depend on payid having been read in initViews first, otherwise null is sent.
    override fun getData() {
        mPresenter.getData(payid)
        mPresenter.getCartCount()
    }

    /**
     * 查看订单
     */
    private fun openOrder() {
        // && binds tighter than ||. One order of type "3" opens OrderActivity, as do two or more
        // orders of any type. One order of another type, or an empty list, opens PreOrderActivity.
        if (orderBeanList.size == 1 && orderBeanList[0].order_type == "3"||orderBeanList.size>1) {
            OrderActivity.lunch(this, 0)
        } else {
            PreOrderActivity.lunch(this, 0)
        }
        // Closes this screen so that Back does not return to the payment result.
        finish()
    }

    /**
     * 返回购物车
     */
    private fun openCart() {
        IntentUtil.lunchShopCart(this)
        finish()
    }

    /**
     * 返回首页
     */
    private fun openHome() {
        // Unlike the other two actions, this one leaves the activity open.
        MainActivity.lunchTabFragment(this, 0, false)
    }

    /**
     * 渲染底部提示文字
     */
    override fun loadCartCount(normalCount: Int, preCount: Int) {
        // Only the normal-order count is shown.
        tvMsgCart.text = getString(R.string.order_success_msg_02, normalCount.toString())
    }

    override fun loadOrderInfo(list: List<PayOrderBean>) {
        // Clearing and refilling keeps the list reference that openOrder reads.
        orderBeanList.clear()
        orderBeanList.addAll(list)
        mPayResultAdapter.setNewData(orderBeanList)
        mPresenter.isOutstockOrder(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks data as needing a refresh once this screen is created.
        DataStateSyncHelper.syncData(this, "com.vallevel:markNeedRefresh", true)
    }

    override fun loadOutOrderInfo(list: List<PayOrderBean>) {
        // Each call builds a new dialog and replaces the stored one.
        dialog = OutstockOrderFragmentDialog.newInstance()
        dialog?.setOnOutstockOrderListener { dialog, string ->
            mPresenter.update_delivery_mode(payid, string)
            dialog.dismiss()
        }
        dialog?.show(supportFragmentManager, "OutStockFragmentDialog")
    }
}
