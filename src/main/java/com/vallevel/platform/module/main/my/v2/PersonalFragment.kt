/*
 * Builds a personal-center screen: a scrolling page whose header, order badges, pre-order badges,
 * totals and tool list are filled from a fragment-scoped PersonalViewModel. getData runs when the
 * fragment becomes visible again or the user pulls to refresh. When logged in, it asks the view
 * model for data; when logged out, it resets the page to its logged-out look. Results come back
 * through LiveData observers registered in initLiveData, and each observer hands its payload to a
 * loader that writes views or badge counts. Badges are created lazily and kept in two
 * SparseArrays, so later loads only change their numbers.
 */
package com.vallevel.platform.module.main.my.v2

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.my.PersonalToolsAdapter
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.main.my.PersonalToolsCard
import com.vallevel.platform.bean.main.my.UserTotalDataBean
import com.vallevel.platform.bean.main.my.order.OrderCountBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderCountBean
import com.vallevel.platform.module.login.register.JoinVallevelActivity
import com.vallevel.platform.module.login.register.UserStateActivity
import com.vallevel.platform.module.main.MainTabHelper
import com.vallevel.platform.module.main.my.CollectionActivity
import com.vallevel.platform.module.main.my.footmark.FootMarkActivity
import com.vallevel.platform.module.main.my.fund.view.FundManagerActivity
import com.vallevel.platform.module.main.my.preorder.PreOrderActivity
import com.vallevel.platform.module.main.my.setting.SettingActivity
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.TKViewHelper
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.ui.returnrefund.ReturnRefundManagerActivity
import com.vallevel.platform.v2.utils.NavHelper
import com.vallevel.live.widget.CircleImageView

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_my_v2.*

import q.rorbin.badgeview.Badge

class PersonalFragmentKt : TkAppFragment() {

    companion object {
        /**
         * The arguments Bundle is empty; it is attached so the fragment always has non-null
         * arguments.
         */
        fun newInstance(): PersonalFragmentKt {
            val args = Bundle()
            val fragment = PersonalFragmentKt()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mPersonalGirdAdapter: PersonalToolsAdapter
    /**
     * Last vertical offset passed to stepToolbarBackground, kept so the fade state matches the
     * latest scroll position.
     */
    private var scrollY: Int = 0
    /**
     * Normal-order badges keyed by the server's order_state value, so each state gets at most one
     * badge however often counts reload.
     */
    private var badgeArray: SparseArray<Badge> = SparseArray<Badge>()
    /**
     * Pre-order badges keyed by the fixed positions 0 to 3 used in loadPreOrderCount, not by any
     * server value.
     */
    private var preBadgeArray: SparseArray<Badge> = SparseArray<Badge>()
    /**
     * The same list instance is given to the adapter and refilled in place by the tool-menu
     * observer.
     */
    private val quickList: MutableList<PersonalToolsCard> = mutableListOf()
    /**
     * Distance in pixels over which the toolbar fades in; for example, on a density-3 screen this
     * is 120.
     */
    private val toolbarHeight: Float = ConvertUtils.dp2px(40f).toFloat()
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
     * recreation. The lazy delegate creates it on first use.
     */
    private val viewModel: PersonalViewModel by lazy {
        ViewModelProvider(this).get(PersonalViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_v2

    override fun onCreateView(mainView: View) {
    }

    /**
     * Fragment show/hide, as in a tab container, triggers this instead of a new view, so returning
     * to the tab reloads data and restores the background and status-bar mode.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getData()
            MainTabHelper.initTabPersonalBgBackground(requireContext(), mRootView.findViewById<ImageView>(R.id.ivBackground))
            StatusBarUtil.darkMode(requireActivity(), false)
        }
    }

    /**
     * Listeners and observers are wired here rather than in onCreateView, because the synthetic
     * view references need the inflated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        StatusBarUtil.setHeight(requireContext(), toolbar)
        StatusBarUtil.setPadding(requireContext(), tvToolbarTitle)
        StatusBarUtil.setPadding(requireContext(), ivPersonalSetting)
        StatusBarUtil.setPaddingSmart(requireContext(), header as View)

        // Nested scrolling is disabled further down, so the list lays out fully inside the
        // NestedScrollView and does not scroll on its own.
        quickRecycler.setLayoutManager(LinearLayoutManager(requireContext()));
        // Turning off focus-in-touch-mode keeps the list from taking focus, which could otherwise
        // make the enclosing scroll view jump to it.
        quickRecycler.isFocusableInTouchMode = false
        mPersonalGirdAdapter = PersonalToolsAdapter(this, quickList)
        mPersonalGirdAdapter.bindToRecyclerView(quickRecycler)
        quickRecycler.isNestedScrollingEnabled = false

        stepNormalView()
        stepPreOrderView()
        // Fills the header from the cached user info before any network result arrives.
        checkUserState()

        rlPersonalNotLoginName.setOnClickListener {
            // The boolean result is ignored; only the check's own handling of a logged-out user
            // matters here.
            CommonUtil.getInstance().checkLogin(requireContext())
            LogUtils.d("rlPersonalNotLoginName")
        }
        tvLoginHead.setOnClickListener {
            LogUtils.d("tvLoginHead")
            CommonUtil.getInstance().checkLogin(requireContext())
        }
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The view's current scrollY is used, not the lambda's parameter of the same name.
                stepToolbarBackground(v!!.scrollY)
            }

        })

        // 点击了收藏
        personalCollectView.setOnClickListener {
            // Each protected entry returns early when checkLogin reports no login, so the target
            // screen opens only for a logged-in user.
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            CollectionActivity.lunch(requireContext())
        }

        //点击了最近浏览
        rlFootMark.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            FootMarkActivity.lunch(requireContext())
        }

        //优惠券中心
        action_coupon_center.setOnClickListener {
            if (CommonUtil.getInstance().checkLogin(requireContext())) {
                NavHelper.navToCouponCenter(requireActivity())
            }
        }

        //点击了钱包资金
        rlAccountFund.setOnClickListener {
            // The fund screen is gated by checkUserState instead of checkLogin, so it applies a
            // different test than the other entries.
            if (!CommonUtil.getInstance().checkUserState(requireContext())) {
                return@setOnClickListener
            }
            FundManagerActivity.lunch(requireContext())
        }

        //刷新
        smartRefresh.setOnRefreshListener {
            // A pull-to-refresh only starts the reload; the spinner is stopped by the user-info or
            // refresh observers, or directly by getData when logged out.
            getData()
        }

        //设置
        ivPersonalSetting.setOnClickListener {
            // The settings icon, avatar and logged-in name block all open the same settings
            // screen.
            startSetting()
        }
        imgHeadThumb.setOnClickListener {
            startSetting()
        }
        rlPersonalLoginName.setOnClickListener {
            startSetting()
        }

        // Observers are registered last, after the adapter and views they write to exist.
        initLiveData()
    }

    private fun startSetting() {
        // The activity is started from the context rather than via startActivityForResult, so no
        // result comes back to this fragment.
        requireContext().startActivity(Intent(requireContext(), SettingActivity::class.java))
    }


    /**
     * All observers use viewLifecycleOwner. They stop when the view is destroyed, and registering
     * again on a new view does not leave stale observers writing to old views.
     */
    private fun initLiveData() {
        viewModel.orderLiveData.observe(viewLifecycleOwner, Observer { orderCountBeans ->
            //普通订单统计
            loadOrderCount(orderCountBeans)
        })
        viewModel.preOrderLiveData.observe(viewLifecycleOwner, Observer { preOrderCountBean ->
            //预售订单统计
            loadPreOrderCount(preOrderCountBean)
        })
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { s ->
            loadUserInfoSuccess(s)
        })
        viewModel.refreshLiveData.observe(viewLifecycleOwner, Observer {
            // finishRefresh(false) ends the pull-to-refresh animation as unsuccessful; any
            // emission on this LiveData is treated that way.
            smartRefresh.finishRefresh(false)
        })
        viewModel.infoTotalLiveData.observe(viewLifecycleOwner, Observer { userTotalDataBean ->
            //个人中心数据
            loadPersonalTotalData(userTotalDataBean)
        })
        viewModel.toolMenuLiveData.observe(viewLifecycleOwner, Observer { list ->
            quickList.clear()
            quickList.addAll(list)
            mPersonalGirdAdapter.setNewData(quickList)
        })

    }

    /**
     * Fades the toolbar background in over the first toolbarHeight pixels of scroll. It shows the
     * user name as the title only once the page has scrolled past that range.
     */
    private fun stepToolbarBackground(mScrollY: Int) {
        scrollY = mScrollY
        // The background image is re-initialised on every scroll event before its alpha is
        // changed.
        MainTabHelper.initTabPersonalToolbarBackground(
            requireContext(),
            (ivToolbarBackground as ImageView)
        )
        // scrollY / toolbarHeight is Int divided by Float, so it is a fraction. For example, with
        // a 120 px height and 60 px scroll, alpha is 0.5 * 255 = 127.5, truncated to 127.
        if (scrollY <= toolbarHeight) {
            //渐变
            (ivToolbarBackground as ImageView).imageAlpha = (scrollY / toolbarHeight * 255).toInt()
            (tvToolbarTitle as TextView).text = ""
        } else {
            (ivToolbarBackground as ImageView).imageAlpha = 255
            (tvToolbarTitle as TextView).text = (tv_my_user_name as TextView).text
        }
    }

    /**
     * The user-dependent views filled from the view model's results change only in the observers
     * set up in initLiveData.
     */
    fun getData() {
        if (CommonUtil.getInstance().isLogin) {
            // Header visibility and avatar are switched right away from the cached user, without
            // waiting for the request.
            viewModel.getPersonalData()

            (rlPersonalNotLoginName as RelativeLayout).visibility = View.GONE
            (rlPersonalLoginName as RelativeLayout).visibility = View.VISIBLE
            val userBean: UserBean = CommonUtil.getInstance().getUserInfo()
            GlideUtil.loadHead(requireContext(), userBean.user_head_imgurl, (imgHeadThumb as CircleImageView))
        } else {
            // An empty URL is passed so the avatar view is reset through the same loader used for
            // a real image.
            GlideUtil.loadHead(requireContext(), "", (imgHeadThumb as CircleImageView))
            (smartRefresh as SmartRefreshLayout).finishRefresh()
            stepNotLoginView()
        }
        // The tool menu is requested whether or not the user is logged in.
        viewModel.getPersonalToolsMenu()
    }

    private fun stepNormalView() {
        //全部订单
        rlOpenNormalView.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            // The second argument picks which order list opens: 0 for the all-orders entry, and 1
            // to 3 for the three status entries below.
            IntentUtil.lunchNormalOrder(this, 0)
        }
        //待支付
        orderNoPayView.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            IntentUtil.lunchNormalOrder(this, 1)
        }
        //待发货
        orderDeliveryLayout.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            IntentUtil.lunchNormalOrder(this, 2)
        }
        //待收货
        orderReceivedLayout.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            IntentUtil.lunchNormalOrder(this, 3)
        }
        //退款
        orderReturnLayout.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            // Refunds go to a separate screen rather than through lunchNormalOrder, with 0 as its
            // second argument.
            ReturnRefundManagerActivity.lunch(requireContext(), 0);
        }
    }

    private fun stepPreOrderView() {
        //预售订单全部
        openPreOrderAll.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            // The five pre-order entries pass 0 to 4 in the order they appear on screen.
            PreOrderActivity.lunch(this, 0)
        }
        //待支付定金
        preEarnestPay.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            PreOrderActivity.lunch(this, 1)
        }
        //待支付尾款
        preOrderPayTail.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            PreOrderActivity.lunch(this, 2)
        }
        //已支付尾款
        preOrderPaidFinal.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            PreOrderActivity.lunch(this, 3)
        }
        //订单完成
        preOrderFinish.setOnClickListener {
            if (!CommonUtil.getInstance().checkLogin(requireContext())) {
                return@setOnClickListener
            }
            PreOrderActivity.lunch(this, 4)
        }
    }

    /*
    * 检查用户状态
     */
    private fun checkUserState() {
        // Reads the locally cached user, not the view model's result, so the banner reflects
        // whatever was last stored.
        if (CommonUtil.getInstance().isLogin) {
            val userInfo: UserBean = CommonUtil.getInstance().getUserInfo()
            (tv_my_user_name as TextView).text = userInfo.login_name
            // States 0, 3 and 6 show the banner with their own title, message and click target.
            // States 1 and 2 hide it. Any other value leaves the banner as it was.
            when (userInfo.user_state) {
                0 -> {
                    (rlUserStateView as RelativeLayout).visibility = View.VISIBLE
                    (tvPersonalStateTitle as TextView).text = "\u5ba1\u6838\u4e2d"
                    (tvPersonalStateMessage as TextView).text = getString(R.string.personal_state_msg_001)
                    (rlUserStateView as RelativeLayout).setOnClickListener(object : View.OnClickListener {
                        // The listener is replaced on every call, so only the latest state's
                        // target screen opens.
                        override fun onClick(view: View?) {
                            UserStateActivity.lunch(requireContext())
                        }
                    })
                }
                1 -> {
                    (rlUserStateView as RelativeLayout).visibility = View.GONE
                }
                2 -> {
                    (rlUserStateView as RelativeLayout).visibility = View.GONE
                }
                3 -> {
                    (rlUserStateView as RelativeLayout).visibility = View.VISIBLE
                    (tvPersonalStateTitle as TextView).text = "\u5ba1\u6838\u5931\u8d25"
                    (tvPersonalStateMessage as TextView).text = " \u91cd\u65b0\u63d0\u4ea4\u5ba1\u6838\u6750\u6599..."
                    (rlUserStateView as RelativeLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            UserStateActivity.lunch(requireContext())
                        }
                    })
                }
                6 -> {
                    (rlUserStateView as RelativeLayout).visibility = View.VISIBLE
                    (tvPersonalStateTitle as TextView).text = "\u52a0\u5165\u901a\u901a"
                    (tvPersonalStateMessage as TextView).text = "\u63d0\u4ea4\u771f\u5b9e\u8d44\u6599\u53ef\u52a0\u5feb\u5ba1\u6838..."
                    (rlUserStateView as RelativeLayout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            JoinVallevelActivity.lunch(requireContext())
                        }
                    })
                }
                else -> {
                }
            }
        } else {
            (rlUserStateView as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * Resets every badge count to zero and shows the logged-out header. It also zeroes the totals
     * so no previous user's data stays visible.
     */
    private fun stepNotLoginView() {
        // valueAt walks every stored badge whatever its order_state key.
        for (i in 0 until badgeArray.size()) {
            badgeArray.valueAt(i).setBadgeNumber(0)
        }

        for (i in 0 until preBadgeArray.size()) {
            if (preBadgeArray.get(i) != null) {
                preBadgeArray.get(i).setBadgeNumber(0)
            }
        }
        (rlPersonalNotLoginName as RelativeLayout).visibility = View.VISIBLE
        (rlPersonalLoginName as RelativeLayout).visibility = View.GONE
        (rlUserStateView as RelativeLayout).visibility = View.GONE

        (tv_my_user_name as TextView).text = ""
        // Passing an all-zero bean through loadPersonalTotalData reuses its formatting, so the
        // balance shows as a formatted zero.
        loadPersonalTotalData(UserTotalDataBean(0, 0, 0, BigDecimal.ZERO))
    }

    /*
     * 订单
     */
    private fun loadOrderCount(countList: List<OrderCountBean>) {
        // For each entry, a badge for its order_state is created once, hidden, stored and bound to
        // its icon. Then its number is set on every load.
        countList.size.let {
            (0 until it).forEach { index ->
                if (badgeArray.get(countList[index].order_state) == null) {
                    val badgeView = TKViewHelper.createQBadgeView(requireContext(), R.color.badge_color)
                    badgeView.hide(true)
                    badgeArray.put(countList[index].order_state, badgeView)
                    // Only states 1, 2, 3 and 10 have an icon to bind to. Other states still get a
                    // stored badge whose number is set, but it is not attached to any view.
                    when (countList[index].order_state) {
                        1 -> badgeArray[1].bindTarget(ivOrderPending)
                        2 -> badgeArray[2].bindTarget(ivOrderDelivery)
                        3 -> badgeArray[3].bindTarget(ivOrderReceived)
                        10 -> badgeArray[10].bindTarget(ivOrderRefund)
                        else -> {
                        }
                    }
                }
                // If the list repeats an order_state, the later entry's quantity overwrites the
                // earlier one.
                badgeArray[countList[index].order_state].setBadgeNumber(countList[index].order_quantity)
            }
        }

    }

    /**
     * 预售订单
     */
    private fun loadPreOrderCount(countBean: PreOrderCountBean) {
        (0..3).forEach { index ->
            if (preBadgeArray.get(index) == null) {
                // A badge is made for each of positions 0 to 3 the first time counts arrive and
                // reused afterwards.
                val badgeView = TKViewHelper.createQBadgeView(requireContext(), R.color.badge_color)
                badgeView.hide(true)
                preBadgeArray.put(index, badgeView)
            }
            when (index) {
                0 -> {
                    // bindTarget runs on every load, not only when the badge is created,
                    // re-attaching it to the same icon each time.
                    preBadgeArray[index].bindTarget((ivPreOrderEarnest as ImageView))
                    preBadgeArray[index].setBadgeNumber(countBean.wait_pay_count)
                }
                1 -> {
                    preBadgeArray[index].bindTarget((ivPreOrderPayTail as ImageView))
                    preBadgeArray[index].setBadgeNumber(countBean.paid_count)
                }
                2 -> {
                    preBadgeArray[index].bindTarget((ivPreOrderTail as ImageView))
                    preBadgeArray[index].setBadgeNumber(countBean.part_pay_count)
                }
                3 -> {
                    preBadgeArray[index].bindTarget((ivPrOrderClose as ImageView))
                    preBadgeArray[index].setBadgeNumber(countBean.stop_count)
                }
                else -> {
                }
            }
        }
    }

    /*
    * 加载个人信息
     */
    private fun loadUserInfoSuccess(userBean: UserBean) {
        // The userBean argument is not read; the header is refreshed from the cached user info via
        // checkUserState.
        checkUserState()
        // This finishRefresh call with no argument marks the pull-to-refresh as successful, unlike
        // the refresh observer.
        smartRefresh.finishRefresh()
    }

    private fun loadPersonalTotalData(mUserTotalDataBean: UserTotalDataBean) {
        // Counts are shown as plain integers.
        tv_coupon_count.text = mUserTotalDataBean.coupon_count.toString()
        tvCollectionCount.text = mUserTotalDataBean.collected_count.toString()
        tvHisCount.text = mUserTotalDataBean.browse_count.toString()
        // The balance is passed to the formatter as BigDecimal.toString(), so its exact digits
        // reach the formatter without a Double conversion.
        tvAccountMoney.text = DecimalUtil.getInstance().formatDecimalPriceTwo(requireContext(), mUserTotalDataBean.account_balance.toString())
    }

}
