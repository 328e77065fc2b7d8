/*
 * Lets the user pick a payment method and enter an amount to recharge, then hands the request to
 * the presenter and reacts to whichever payment channel the presenter calls back with. The confirm
 * button validates the selection and amount before calling getPayCharge. The presenter then
 * answers through loadAlipay, loadWechatPay, loadBankPay or loadPostPay, and may report the
 * charged amount through loadPayMoney. Alipay runs on a worker thread and returns its status
 * through mHandler. The bank and POS flows start activities whose results come back through
 * onActivityResult, and loadPaySuccess shows the amount held in pay_money.
 */
package com.vallevel.platform.module.pay.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.alipay.sdk.app.PayTask
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alipay.sdk.util.H5PayResultModel
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.adapter.pay.RechargeAdapter
import com.vallevel.platform.bean.pay.AlipayWebBean
import com.vallevel.platform.bean.pay.PayTypeInfo
import com.vallevel.platform.module.base.BaseFragment
import com.vallevel.platform.module.pay.PayResult
import com.vallevel.platform.module.pay.recharge.contract.RechargeContract
import com.vallevel.platform.module.pay.recharge.presenter.RechargePresenterImpl
import com.vallevel.platform.utils.EditTextPointUtil
import com.vallevel.platform.wxapi.WXPayBuilder
import com.vallevel.platform.wxapi.WxUtil

import org.greenrobot.eventbus.EventBus

class RechargeFragment : BaseFragment<RechargeContract.Presenter>(), RechargeContract.View {

    @JvmField
    @BindView(R.id.edt_recharge_money)
    var moneyEdt: EditText? = null

    @JvmField
    @BindView(R.id.edt_recharge_remark)
    var remarkEdt: EditText? = null

    @JvmField
    @BindView(R.id.tv_recharge_alert)
    var alertMsgTv: TextView? = null

    /**
     * Read from the "charge_type" argument in initViews and passed unchanged to getPayCharge.
     */
    private var chargeType: Int = 0

    private var rechargeAdapter: RechargeAdapter? = null

    /**
     * Holds display codes rather than server codes, and the adapter shares this same list
     * instance; being lateinit, it must be created in initViews before loadPayTypeList touches it.
     */
    private lateinit var payTypeList: MutableList<Int>

    @JvmField
    @BindView(com.totopi.platform.R.id.rv)
    var mRv: RecyclerView? = null

    /**
     * Reset to "0" on each confirm and overwritten by loadPayMoney, so the success screen shows
     * "0" unless an amount was reported after the last confirm.
     */
    private var pay_money: String = ""

    /**
     * Built without an explicit looper, so it runs on the thread that created the fragment; only
     * SDK_PAY_FLAG messages are acted on and any other message is ignored.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The object is the map returned by payV2 in loadAlipay, wrapped in PayResult
                    // to read its fields.
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)

                    payResult.result//获取支付宝信息
                    val resultStatus: String = payResult.getResultStatus()
                    val resultModel = H5PayResultModel()
                    // Only the status code is forwarded, posted on the default EventBus for its
                    // subscribers rather than handled in this class.
                    resultModel.setResultCode(resultStatus)
                    EventBus.getDefault().post(resultModel)
                }
                else -> {
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_recharge
    }

    override fun createPresenter(): RechargeContract.Presenter {
        return RechargePresenterImpl(this)
    }

    override fun initViews() {
        // A missing "charge_type" key yields 0, which is not NORMAL_RECHARGE, so the alert stays
        // visible; arguments must be set, as newInstance does.
        chargeType = arguments!!.getInt("charge_type", 0)
        if (chargeType == NORMAL_RECHARGE) {
            alertMsgTv!!.visibility = View.GONE
        }
        EditTextPointUtil.setPricePoint(moneyEdt)

        payTypeList = ArrayList()
        // The adapter is given the same list that loadPayTypeList later clears and refills.
        rechargeAdapter = RechargeAdapter(payTypeList)
        rechargeAdapter!!.bindToRecyclerView(mRv)

        mRv!!.layoutManager = LinearLayoutManager(context)
        mRv!!.itemAnimator = null
        mRv!!.addItemDecoration(DividerLine.getDefaultLine())

        // A tap anywhere in a row is turned into a click on that row's radio button, so both kinds
        // of tap take the same selection path.
        rechargeAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position -> adapter.getViewByPosition(position, R.id.radio_item_re_pay)?.performClick() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses this.view, which is the view that has just been created at this point.
        this.view!!.findViewById<Button>(R.id.btn_recharge_confirm).setOnClickListener {
            getAdapterPaySelected()
        }
    }

    override fun getData() {
        mPresenter?.getPayTypeList();
    }

    private fun getAdapterPaySelected() {
        // A negative lastItem means no method is chosen; otherwise this same value is what
        // getPayCharge receives.
        if (rechargeAdapter!!.lastItem < 0) {
            showMessage("请选择支付方式")
            return
        }
        // Trimming removes spaces and control characters, so an all-blank field counts as empty.
        if (StringUtils.isEmpty(moneyEdt!!.text.toString().trim { it <= ' ' })) {
            showMessage("请输入正确的充值金额")
            return
        }
        // Zero and negative amounts are rejected here.
        if (java.lang.Double.valueOf(moneyEdt!!.text.toString().trim { it <= ' ' }) <= 0) {
            showMessage("请输入正确的充值金额")
            return
        }
        // Clears any amount left over from an earlier attempt before the new charge request.
        pay_money = "0"
        mPresenter!!.getPayCharge(chargeType, rechargeAdapter!!.lastItem, moneyEdt!!.text.toString(), remarkEdt!!.text.toString())
    }

    override fun loadPayMoney(payMoney: String) {
        pay_money = payMoney
    }

    override fun loadAlipay(alipayWebBean: AlipayWebBean) {
        val orderInfo = alipayWebBean.orderStr//订单信息 此处请服务端返回
        // payV2 blocks while the payment runs, so it is called on a new thread and its result is
        // passed back through mHandler.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(_mActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()

    }

    override fun loadWechatPay(mWXPayBuilder: WXPayBuilder) {
        // The WeChat outcome is not handled in this class.
        WxUtil.getInstance().sendWxPay(requireContext(), mWXPayBuilder)
    }

    override fun loadBankPay(bankHtml: String, order_number: String) {
        LogUtils.d(bankHtml)
        // The result of the bank page returns in onActivityResult under
        // BankH5Activity.RequestCode.
        BankH5Activity.lunch(this@RechargeFragment, bankHtml, order_number);

    }

    override fun loadPostPay(pay_id: String, pay_moneys: String) {
        LogUtils.d(pay_id)
        // The POS result returns in onActivityResult under request code 2.
        PosRechargeActivity.lunch(this@RechargeFragment, pay_id, pay_moneys)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The bank branch requires RESULT_OK and data carrying the order number, which the
        // presenter then checks with the server.
        if (BankH5Activity.RequestCode != null && requestCode == BankH5Activity.RequestCode.toInt() && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val orderNumber: String? = data.getStringExtra(BankH5Activity.BANK_PAY_ORDER_NUMBER);
                //通知服务器该交易订单已支付
                mPresenter!!.getPersonalChargeCheck(orderNumber)
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // A successful POS result goes straight to loadPaySuccess with no server check.
            LogUtils.d("pos success")
            loadPaySuccess();
        }
    }

    override fun loadPaySuccess() {
        showMessage("充值成功")
        RechargeSuccessActivity.lunch(context, pay_money)
        // The host activity is finished after the success screen starts, so back does not return
        // to the form.
        _mActivity.finish()
    }

    override fun loadPayTypeList(mPayTypeInfo: PayTypeInfo) {
        // Clearing first stops repeated loads from duplicating rows; unknown codes are dropped,
        // for example server [1, 4, 3] becomes [0, 1].
        payTypeList.clear()
        for (type in mPayTypeInfo.getPayTypeList()) {
            when (type.toInt()) {
                1 -> {//微信
                    payTypeList.add(0)
                }
                2 -> {//支付宝
                    payTypeList.add(2)
                }
                4 -> {//银行转卡账
                    payTypeList.add(1)
                }
            }

        }

        rechargeAdapter?.setNewData(payTypeList)
    }

    companion object {

        /**
         * Any charge_type other than NORMAL_RECHARGE keeps the alert message visible.
         */
        const val NORMAL_RECHARGE = 1
        const val PREPAID_RECHARGE = 2

        private const val SDK_PAY_FLAG = 1

        @JvmStatic
        fun newInstance(charge_type: Int): RechargeFragment {
            val args = Bundle()
            args.putInt("charge_type", charge_type)
            val fragment = RechargeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
