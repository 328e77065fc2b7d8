/*
 * Runs the home screen's top bar, its one-page pager and its pull-to-refresh, and restyles them
 * from server menu config. onViewCreated wires the click handlers, the pager holding a
 * HomeRecyclerFragment and the refresh layout. It then paints the last cached top config,
 * registers the LiveData observers and calls onRefresh to start the view model requests. Results
 * come back through those observers: menu data reaches refreshData, which caches the "home" menu,
 * loads the background, sets the status bar and icon colours and ends the refresh. The child list
 * reports its scroll offset to onScrolled, which fades the logo, drives the toolbar MotionLayout
 * and turns pull-to-refresh on or off through isCanRefresh.
 */
package com.vallevel.platform.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.AppApplication
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeLogo
import com.vallevel.platform.home.data.bean.HomeMenuInfo
import com.vallevel.platform.home.data.bean.TkHomeCacheTopInfo
import com.vallevel.platform.home.vlayoutadapter.ViewPager2Adapter
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.module.main.category.capture.CaptureActivity
import com.vallevel.platform.module.main.home.search.SearchActivity
import com.vallevel.platform.module.main.my.message.MessageActivity
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.TKViewHelper
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.utils.ProgressUtil
import com.vallevel.platform.widgets.MarqueeTextView
import com.vallevel.platform.widgets.refreshview.MyHeaderView

class HomeMainFragment : TkAppFragment(), HomeRecyclerFragment.OnNewHomeRecyclerScroll {
    private lateinit var mAdapterFragmentPager: ViewPager2Adapter
    /**
     * Scoped to the activity, so this fragment shares the view model instance with anything else
     * in the same activity that asks for HomeMainViewModel.
     */
    private val viewModel: HomeMainViewModel by lazy { ViewModelProvider(requireActivity()).get(HomeMainViewModel::class.java) }
    /**
     * Pages of the pager, in step with titleList by index; index 0 is the HomeRecyclerFragment
     * added in onViewCreated, which onResume, refreshData and scrollTop reach through
     * fragments[0].
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titleList: MutableList<String> = ArrayList()
    /**
     * Read by the refresh layout's ScrollBoundaryDecider and written by onScrolled, so a pull can
     * only start while the child list is near its top.
     */
    private var isCanRefresh = true
    @JvmField
    var initLogo = false
    override fun onResume() {
        super.onResume()
        // The size check and type check keep this a no-op if the pages were never built.
        if (fragments.size > 0) {
            val fragment = fragments[0]
            if (fragment is HomeRecyclerFragment) {
                fragment.onResumeRefreshData()
            }
        }
    }

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    override fun onCreateView(mainView: View) {}
    /**
     * Clears initLogo, then starts five view model requests; their results arrive later through
     * the observers registered in initViewModel, not as return values. isRefresh is passed only to
     * the home config and bottom config requests.
     */
    fun onRefresh(isRefresh: Boolean) {
        initLogo = false
        viewModel.getSystemMessage()
        viewModel.getNewHomeConfig(isRefresh)
        viewModel.getMessageCount()
        viewModel.getMainBottomConfig(isRefresh)
        viewModel.getSystemServiceData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.setPaddingSmart(requireContext(), requireView().findViewById<RelativeLayout>(R.id.topFrame))
        val layoutParams = requireView().findViewById<ImageView>(R.id.homeBgViewTop).layoutParams
        // Sizes the top background to the status bar plus action bar height held in topHeight, the
        // same height cropTopBgLoad uses when it crops the image.
        layoutParams.height = topHeight
        requireView().findViewById<LinearLayout>(R.id.llScanView).setOnClickListener { v: View ->
            if (AntiShakeUtils.isInvalidClick(v)) return@setOnClickListener
            CaptureActivity.lunch(requireContext())
        }
        requireView().findViewById<RelativeLayout>(R.id.llMessageView).setOnClickListener { v: View ->
            if (AntiShakeUtils.isInvalidClick(v)) return@setOnClickListener
            MessageActivity.lunch(this)
        }
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener { v: View ->
            if (AntiShakeUtils.isInvalidClick(v)) return@setOnClickListener
            SearchActivity.lunch(requireContext())
        }
        mAdapterFragmentPager = ViewPager2Adapter(childFragmentManager, this.lifecycle)
        requireView().findViewById<ViewPager2>(R.id.vp2).adapter = mAdapterFragmentPager
        // Swiping is turned off, so pages change only through code or the tabs.
        requireView().findViewById<ViewPager2>(R.id.vp2).isUserInputEnabled = false
        requireView().findViewById<ViewPager2>(R.id.vp2).offscreenPageLimit = 3
        // The mediator attaches to the pager with the adapter set just above; tab titles come from
        // that adapter's getTitle.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout), requireView().findViewById<ViewPager2>(R.id.vp2)) { tab, position ->
            tab.text = mAdapterFragmentPager.getTitle(position)
        }.attach()
        requireView().findViewById<MyHeaderView>(R.id.header).setOnMyHeaderViewMovingListener(object : MyHeaderView.MyHeaderViewMoving {
            override fun onMoving(isMoving: Boolean, progress: Float, top: Int, oldTop: Int, oldLeft: Int) {
                var progress = progress
                // Clamps progress to at most 1, so the top bar's alpha does not drop below 0 when
                // the header is pulled past its full height.
                progress = if (progress > 1) 1F else progress
                requireView().findViewById<RelativeLayout>(R.id.topFrame).alpha = 1 - progress
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener { onRefresh(true) }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                return isCanRefresh
            }

            // Always false, so the refresh layout never starts a load-more from this content.
            override fun canLoadMore(content: View): Boolean {
                return false
            }

        })
        val homeFabService = requireView().findViewById<FloatingActionButton>(R.id.fab_service)
        homeFabService.setOnClickListener { v: View ->
            if (AntiShakeUtils.isInvalidClick(v)) return@setOnClickListener
            TalkServiceDialogFragment.newInstance().show(childFragmentManager, "TalkServiceDialogFragment")
        }

        val homeFragment = HomeRecyclerFragment.newInstance()
        homeFragment.setOnNewHomeRecyclerScroll(this)
        fragments.add(homeFragment)
        titleList.add("首页")
        // Only the one home page is added, so the tab strip is hidden.
        requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        mAdapterFragmentPager = ViewPager2Adapter(childFragmentManager, this.lifecycle)
        requireView().findViewById<ViewPager2>(R.id.vp2).adapter = mAdapterFragmentPager
        mAdapterFragmentPager.setNewFragment(fragments, titleList)
        // Cached look is painted first so the top bar is styled before any response. The observers
        // are registered before onRefresh(false) starts the requests.
        cacheTopInfo()
        initViewModel()
        onRefresh(false)
    }

    /**
     * Uses the TkHomeCacheTopInfo that refreshData saved on an earlier load; when nothing is
     * cached the layout keeps its default look.
     */
    private fun cacheTopInfo() {
        val tkHomeTopBg = CommonUtil.getInstance().cacheTkHomeTopBg
        if (tkHomeTopBg != null) {
            ImageLoader.load(requireView().findViewById<AppCompatImageView>(R.id.appLogo), tkHomeTopBg.logo_url)
            cropTopBgLoad(tkHomeTopBg.menu.background_img)
            initThemeDark(tkHomeTopBg.menu.isDark)
            try {
                // Color.parseColor throws on text it cannot parse, so a bad server colour falls
                // back to #f2f2f2 instead of crashing.
                requireView().findViewById<ConstraintLayout>(R.id.motionLayout).setBackgroundColor(Color.parseColor(tkHomeTopBg.menu.background_color))
            } catch (e: Exception) {
                requireView().findViewById<ConstraintLayout>(R.id.motionLayout).setBackgroundColor(Color.parseColor("#f2f2f2"))
            }
        }
    }

    private fun initViewModel() {
        // The service button is shown only when the returned phone_list has at least one entry.
        viewModel.homeServiceLiveDate.observe(viewLifecycleOwner, Observer { data ->
            if (data.phone_list.isNotEmpty()) {
                requireView().findViewById<FloatingActionButton>(R.id.fab_service).visibility = View.VISIBLE
            } else {
                requireView().findViewById<FloatingActionButton>(R.id.fab_service).visibility = View.GONE
            }
        })
        // Shows the system message as a scrolling marquee; sysEmptyLiveData below hides it again
        // when there is no message.
        viewModel.sysLiveData.observe(viewLifecycleOwner, Observer { bean ->
            LogUtils.d(bean)
            requireView().findViewById<MarqueeTextView>(R.id.tv_main_marquee).text = bean.context
            requireView().findViewById<MarqueeTextView>(R.id.tv_main_marquee).startScroll()
            requireView().findViewById<MarqueeTextView>(R.id.tv_main_marquee).visibility = View.VISIBLE
        })
        viewModel.sysEmptyLiveData.observe(viewLifecycleOwner, Observer { aBoolean ->
            requireView().findViewById<MarqueeTextView>(R.id.tv_main_marquee).visibility = View.GONE
        })
        // mLoadingState is a property, set up when the fragment is constructed, so it is ready by
        // the time this runs from onViewCreated.
        viewModel.loadingState.observe(viewLifecycleOwner, mLoadingState)
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer { msgCount ->
            if (msgCount.toInt() > 0) {
                requireView().findViewById<View>(R.id.homeMsgCount).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.homeMsgCount).visibility = View.GONE
            }
        })
        // Each emission replaces the logo click listener with one bound to that emission's
        // logoLink, so a tap always navigates with the latest logo data.
        viewModel.appHomeLogoLiveData.observe(viewLifecycleOwner, object : Observer<HomeLogo> {
            override fun onChanged(logo: HomeLogo) {
                initLogo = true
                requireView().findViewById<AppCompatImageView>(R.id.appLogo).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (initLogo) {
                            if (AntiShakeUtils.isInvalidClick(view)) return
                            TkNavHelper.navToNativePage(requireContext(), logo.logoLink.toString())
                        }
                    }
                })
                ImageLoader.load(requireView().findViewById<AppCompatImageView>(R.id.appLogo), logo.logoUrl)
            }
        })
        viewModel.menuRefreshLiveData.observe(viewLifecycleOwner, Observer { mainAppMenuList -> refreshData(true, mainAppMenuList) })
        viewModel.menuLiveData.observe(viewLifecycleOwner, Observer { mainAppMenuList -> refreshData(false, mainAppMenuList) })
    }

    /**
     * Called for both menu streams. isRefresh is true only for menuRefreshLiveData, and then the
     * home page reloads its own data as well. Every call ends the pull-to-refresh at the end.
     */
    private fun refreshData(isRefresh: Boolean, data: HomeMenuInfo) {
        //首页刷新
        if (isRefresh) {
            val fragment = fragments[0]
            if (fragment is HomeRecyclerFragment) {
                fragment.refreshHomeData()
            }
        }
        // Only entries whose menu_code is "home" restyle the screen; if several match, the last
        // one's background, theme and colour stay.
        for (menu in data.menu_list) {
            when (menu.menu_code) {
                "home" -> {
                    // Saved so that cacheTopInfo can restore the same logo, background and theme
                    // on the next launch before the network answers.
                    CommonUtil.getInstance().saveCacheTkHomeTopBg(TkHomeCacheTopInfo(data.logo_link, data.logo_url, menu))
                    cropTopBgLoad(menu.background_img) //首页大背景处理
                    initThemeDark(menu.isDark)
                    //顶部渐变背景色
                    try {
                        requireView().findViewById<ConstraintLayout>(R.id.motionLayout).setBackgroundColor(Color.parseColor(menu.background_color))
                    } catch (e: Exception) {
                        requireView().findViewById<ConstraintLayout>(R.id.motionLayout).setBackgroundColor(Color.parseColor("#f2f2f2"))
                    }
                }
            }
        }
        // Ends the pull-to-refresh whatever menu entries came back, including an empty menu_list.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
    }

    /**
     * 裁剪并且显示背景
     */
    private fun cropTopBgLoad(bgUrl: String) {
        // Empty URL cancels any pending center image load and resets the top image to
        // tk_base_color.
        if (bgUrl.isNotEmpty()) {
            val width = ScreenUtils.getAppScreenWidth()
            // Scales topHeight by 750 over the screen width. Example: topHeight 216 px on a 1080
            // px wide screen gives 216 * 750 / 1080 = 150, so the top view gets a strip 150 high
            // starting at y = 360 - 150 = 210, and the center view gets the image cropped at 360.
            val height = topHeight * 750 / width
            ImageLoader.load(requireView().findViewById<ImageView>(R.id.homeBgViewTop), ImageLoader.cropYHeightImageUrl(bgUrl, 360 - height, height))
            ImageLoader.load(requireView().findViewById<ImageView>(R.id.homeCenterBgView), ImageLoader.cropImageUrl(bgUrl, 360))
        } else {
            ImageLoader.cancel(requireView().findViewById<ImageView>(R.id.homeCenterBgView))
            requireView().findViewById<ImageView>(R.id.homeBgViewTop).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.color.tk_base_color))
        }
    }

    /**
     * Scroll distance over which the toolbar animation runs, 100 dp turned into pixels once per
     * fragment instance.
     */
    private var totalScrollHeight = ConvertUtils.dp2px(100f)
    /**
     * Called by the HomeRecyclerFragment with its total offset in dyHeight. Example at density 3:
     * the range is 300 px; dyHeight 75 gives fl 0.25, motion progress 0.25 and logo alpha 0.5; at
     * 150 the logo reaches alpha 0; at 300 or more progress is pinned to 1.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int, dyHeight: Int) {
        if (dyHeight < totalScrollHeight) {
            val fl = dyHeight.toFloat() / totalScrollHeight
            requireView().findViewById<MotionLayout>(R.id.toolbarBarMotionLayout).progress = fl
            requireView().findViewById<AppCompatImageView>(R.id.appLogo).alpha = 1 - fl * 2
        } else {
            requireView().findViewById<MotionLayout>(R.id.toolbarBarMotionLayout).progress = 1F
            requireView().findViewById<AppCompatImageView>(R.id.appLogo).alpha = 0F
        }
        // Shifts the center background up by the same offset, so it moves with the list content.
        requireView().findViewById<ImageView>(R.id.homeCenterBgView).translationY = -dyHeight.toFloat()
        // Compared against a raw 100 rather than totalScrollHeight, so refresh is allowed only
        // while the offset is below 100.
        isCanRefresh = dyHeight < 100
    }

    /**
     * Sends the scroll-to-top request to the home page when it is a HomeRecyclerFragment.
     */
    fun scrollTop() {
        if (fragments.size > 0) {
            val fragment = fragments[0]
            if (fragment is HomeRecyclerFragment) {
                fragment.scrollTop()
            }
        }
    }

    /**
     * On true shows the progress dialog. On false ends any pull-to-refresh with success set to
     * false and hides the dialog.
     */
    private val mLoadingState = Observer<Boolean> { b ->
        if (b) {
            ProgressUtil.showProgressDialog(requireContext(), this, this)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh(false)
            ProgressUtil.hideProgress(this)
        }
    }

    /**
     * Puts the stored status bar mode back when this fragment becomes visible again, because
     * darkMode is set on the whole activity, not on this fragment's views.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initThemeDark(isDark)
        }
    }

    /**
     * Last theme applied by initThemeDark; it starts as true, so the dark look is used until
     * config says otherwise.
     */
    private var isDark = true
    /**
     * Stores the flag, then sets the status bar mode and the search box, scan and message colours
     * together. Dark mode uses black icons and text; light mode uses white ones.
     */
    private fun initThemeDark(isDark: Boolean) {
        this.isDark = isDark
        StatusBarUtil.darkMode(requireActivity(), isDark)
        if (isDark) {
            requireView().findViewById<TextView>(R.id.tvSearch).setBackgroundResource(R.drawable.tk_home_edt_search_dark_shape)
            val ivScan = requireView().findViewById<ImageView>(R.id.ivScan)
            TKViewHelper.setImageViewColor(ivScan, R.color.black)
            val ivMsg = requireView().findViewById<ImageView>(R.id.ivMsg)
            TKViewHelper.setImageViewColor(ivMsg, R.color.black)
            requireView().findViewById<TextView>(R.id.tvScan).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            requireView().findViewById<TextView>(R.id.tvMsg).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        } else {
            requireView().findViewById<TextView>(R.id.tvSearch).setBackgroundResource(R.drawable.tk_home_edt_search_white_shape)
            val ivScan = requireView().findViewById<ImageView>(R.id.ivScan)
            TKViewHelper.setImageViewColor(ivScan, R.color.white)
            val ivMsg = requireView().findViewById<ImageView>(R.id.ivMsg)
            TKViewHelper.setImageViewColor(ivMsg, R.color.white)
            requireView().findViewById<TextView>(R.id.tvScan).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            requireView().findViewById<TextView>(R.id.tvMsg).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    /**
     * Layout resource returned to TkAppFragment for this fragment's view.
     */
    override fun getLayoutId(): Int = R.layout.tk_fragment_home_main_layout_end
    companion object {
        private val actionBarHeight = ConvertUtils.dp2px(48f)
        /**
         * Worked out once per process from the status bar height plus a 48 dp action bar; both
         * onViewCreated and cropTopBgLoad use this value.
         */
        private var topHeight = StatusBarUtil.getStatusBarHeight(AppApplication.getInstance()) + actionBarHeight
        @JvmStatic
        fun newInstance(): HomeMainFragment {
            return HomeMainFragment()
        }
    }

}
