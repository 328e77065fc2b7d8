/*
 * Hosts a cashier screen that is opened either with a pay id or with an order list, and shows
 * PayFragment for that pay id, asking the presenter for one first when only orders are given.
 * WeChat and Alipay outcomes arrive as EventBus events on the main thread. A successful or pending
 * outcome opens PayResultSuccessActivity and closes this screen, while any other outcome only
 * shows a message. The payId and isVipCardPay fields are read from the intent in initViews and
 * then shared by the fragment setup and both result handlers. Pressing back asks for confirmation
 * before finishing with RESULT_OK.
 */
package com.vallevel.platform.module.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alipay.sdk.util.H5PayResultModel
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.pay.contract.PayCashierContract
import com.vallevel.platform.module.pay.presenter.PayCashierPresenterImpl
import com.vallevel.platform.module.sku.event.SkuCloseEvent
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.TKViewHelper
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.widgets.SegmentControlView
import com.vallevel.ui.dialog.TKCommonDialog

import me.yokeyword.fragmentation.ISupportFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p>
 * description： 收银页面通通收银台
 * <p>
 *
 */
class PayCashierActivity : BaseActivity<PayCashierContract.Presenter>(), PayCashierContract.View {
    companion object {
        /**
         * The extra keys are prefixed with the app package name, so they are built at runtime
         * rather than being compile-time constants.
         */
        val ORDER_ID = AppUtils.getAppPackageName() + ".order_id"
        val PAY_ID = AppUtils.getAppPackageName() + ".pay_id"
        val VIP_CARD_PAY = AppUtils.getAppPackageName() + ".vip_card_pay"
        /**
         * The context is cast to Activity, so it must be one. This entry point uses request code
         * 10030, separate from the 10010 and 10020 used by the other launchers.
         */
        fun lunchVipCardPay(context: Context, payId: String) {
            val intent = Intent(context, PayCashierActivity::class.java)
            intent.putExtra(PAY_ID, payId)
            intent.putExtra(VIP_CARD_PAY, true)
            (context as Activity).startActivityForResult(intent, 10030)
        }

        @JvmStatic
        fun lunchPayId(activity: Activity, payId: String) {
            val intent = Intent(activity, PayCashierActivity::class.java)
            intent.putExtra(PAY_ID, payId)
            activity.startActivityForResult(intent, 10010)
        }

        @JvmStatic
        fun lunchPayId(fragment: Fragment, payId: String) {
            val intent = Intent(fragment.context, PayCashierActivity::class.java)
            intent.putExtra(PAY_ID, payId)
            fragment.startActivityForResult(intent, 10010)
        }

        /**
         * PAY_ID is set to an empty string so that initViews takes the order branch and fetches a
         * pay id from the order list.
         */
        fun lunchOrderInfo(fragment: Fragment, order_list: String) {
            val intent = Intent(fragment.context, PayCashierActivity::class.java)
            intent.putExtra(ORDER_ID, order_list)
            intent.putExtra(PAY_ID, "")
            fragment.startActivityForResult(intent, 10020)
        }

        fun lunchOrderInfo(activity: Activity, order_list: String) {
            val intent = Intent(activity, PayCashierActivity::class.java)
            intent.putExtra(ORDER_ID, order_list)
            intent.putExtra(PAY_ID, "")
            activity.startActivityForResult(intent, 10020)
        }
    }

    private var isVipCardPay = false

    // PayFragment 请求支付id
    private var payId = ""

    private val iSupportFragments = arrayOfNulls<ISupportFragment>(2)
    override fun createPresenter(): PayCashierContract.Presenter {
        return PayCashierPresenterImpl(this)
    }

    override fun initViews() {
        initToolBar(toolbar, true, "通通收银台")
        StatusBarUtil.darkModeToolbar(this, toolbar, false)

        //click
        toolbar?.setNavigationOnClickListener { v: View? -> onBackPressedSupport() }
        toolbar?.setBackgroundResource(R.drawable.tk_pay_cashier_toolbar_bg_shape)
        TKViewHelper.createToolbarNavigationIconColor(
            this,
            toolbar?.navigationIcon,
            supportActionBar,
            R.color.white
        )
        findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(this, R.color.white))
        // Every launcher puts PAY_ID, which keeps this non-null assertion from throwing. The order
        // launchers put an empty string here, so their payId starts out empty.
        payId = intent.getStringExtra(PAY_ID)!!
        isVipCardPay = intent.getBooleanExtra(VIP_CARD_PAY, false)
        // With a pay id already known, the fragment is shown at once. Otherwise the order list is
        // sent to the presenter, and the fragment is only added later, in loadPayId.
        if (!StringUtils.isEmpty(payId)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_pay, PayFragment.newInstance(payId, isVipCardPay))
                .commit()
        } else {
            mPresenter.getPayId(intent.getStringExtra(ORDER_ID))
        }
        findViewById<SegmentControlView>(R.id.segmentControl).visibility = View.GONE
        findViewById<SegmentControlView>(R.id.segmentControl)
            .setOnSegmentChangedListener(object : SegmentControlView.OnSegmentChangedListener {
                override fun onSegmentChanged(position: Int) {
                }
            })
        if (multipleStatusView != null) {
            // Retry always asks for the pay id again from ORDER_ID, even when the screen was
            // opened with a pay id.
            multipleStatusView!!.setOnRetryClickListener { mPresenter.getPayId(intent.getStringExtra(ORDER_ID)) }
        }
    }

    override fun getData() {
        // Posts a close event to RxBus, for SkuCloseEvent subscribers.
        RxBus.getIntanceBus().post(SkuCloseEvent())
    }

    /**
     * Receives a pay id from the presenter and stores it in payId before showing the fragment. The
     * result handlers later pass this stored value on to the success screen.
     */
    override fun loadPayId(pay_id: String) {
        payId = pay_id
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_pay, PayFragment.newInstance(payId, isVipCardPay)).commit()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity becomes visible again. EventBus rejects registering
        // the same subscriber twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayMessage(event: BaseResp) {
        // Error codes other than the three listed are ignored.
        when (event.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                //如果无误,支付成功
                // 19: 小程序启动回调
                if (event.type == 19) {
                    val value = (event as WXLaunchMiniProgram.Resp).extMsg
                    if (value != null && value == "0000") {
                        jumpResult(isVipCardPay, payId)
                    } else {
                        showMessage("支付已取消")
                    }
                } else {
                    jumpResult(isVipCardPay, payId)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                // 用户取消
                showMessage("支付已取消")
            }
            BaseResp.ErrCode.ERR_COMM -> {
                //普通错误类型
                showMessage(getString(R.string.tk_message_error_wxpay))
            }
        }
    }

    /**
     * Finishing after the launch takes the cashier out of the back stack. The payId parameter
     * shadows the field, and every caller passes the field.
     */
    fun jumpResult(isVipFlag: Boolean, payId: String) {
        PayResultSuccessActivity.lunch(this, isVipFlag, payId)
        finish()
    }

    /**
     * Codes 9000 and 8000 both lead to the success screen. The other known codes only show a
     * message, and an unknown code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlipayResult(result: H5PayResultModel) {
        when (result.resultCode) {
            "9000" -> {
                // 支付成功
                showMessage("支付成功")
                jumpResult(isVipCardPay, payId)
            }
            "8000" -> {
                // 正在处理中
                showMessage("正在处理中")
                jumpResult(isVipCardPay, payId)
            }
            "4000" -> {
                // 订单支付失败
                showMessage("订单支付失败")
            }
            "5000" -> {
                // 重复请求
                showMessage("重复请求")
            }
            "6001" -> {
                // 支付取消
                showMessage("支付取消")
            }
            "6002" -> {
                // 网络连接出错
                showMessage("网络连接出错")
            }
            else -> {
            }
        }
    }

    /**
     * Back is intercepted by a confirmation dialog. Only the give-up button sets RESULT_OK and
     * finishes.
     */
    override fun onBackPressedSupport() {
        TKCommonDialog.Builder(this)
            .setTitle("取消支付")
            .setContent("取消支付后，可在‘个人中心-订单列表’继续支付")
            .setNegativeText("继续支付")
            .setPositionButton(
                "放弃支付"
            ) { dialog, which ->
                setResult(Activity.RESULT_OK)
                finish()
            }
            .create().show()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_pay_cashier
    }
}
