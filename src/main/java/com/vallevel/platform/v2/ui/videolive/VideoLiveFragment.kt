/*
 * Shows a scrollable two-column list of live streams, upcoming-stream previews and replays, with a
 * tab bar that stays in step with the list. The view model fills the list through observed
 * LiveData; the fragment copies each result into dataList and hands it to the adapter, and maps
 * load failures, loading state and toasts onto the refresh layout, a progress dialog and toasts.
 * Scroll listeners select the tab for the section in view. Tab taps scroll the list to that
 * section. The tabSyncing flag keeps these two paths from triggering each other. Item, product and
 * subscribe callbacks from the adapter open the live room, the replay room or a web page, or
 * toggle a subscription.
 */
package com.vallevel.platform.v2.ui.videolive

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vallevel.live.model.LiveRoomInfo
import com.vallevel.live.model.SaleProductInfo
import com.vallevel.platform.R
import com.vallevel.platform.adapter.main.videolive.VideoLiveDataAdapter
import com.vallevel.platform.adapter.main.videolive.VideoLiveItemDecoration
import com.vallevel.platform.adapter.main.videolive.VideoLiveListSpanSizeLookup
import com.vallevel.platform.module.main.h5.CustomBarWebActivity
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.RecyclerViewHelper
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.permission.NotificationsUtils
import com.vallevel.platform.v2.repo.entity.videolive.LiveItemInfo
import com.vallevel.platform.v2.repo.entity.videolive.LivePlayInfo
import com.vallevel.platform.v2.repo.entity.videolive.LivePreViewData
import com.vallevel.platform.v2.repo.entity.videolive.LiveProductInfo
import com.vallevel.platform.v2.repo.entity.videolive.LiveRecordData
import com.vallevel.platform.v2.repo.entity.videolive.LiveTitleData
import com.vallevel.platform.v2.repo.entity.videolive.LiveUrl
import com.vallevel.platform.v2.repo.entity.videolive.VideoTitleInfo
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.utils.NavHelper
import com.vallevel.platform.v2.utils.ProgressUtil
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface

/**
 * 视频直播列表
 */
class VideoLiveFragment : TkAppFragment(), OnRefreshLoadMoreListener,
    VideoLiveDataAdapter.OnSubscribeCheckedChangeListener {
    // 使用by lazy
    private val viewModel: VideoLiveViewModel by lazy {
        // Provider scoped to this fragment; because of lazy, the view model is first created when
        // onViewCreated assigns mLiveId.
        ViewModelProvider(this).get(VideoLiveViewModel::class.java)
    }
    /**
     * Guard so the status-bar and toolbar setup in initThemeMode runs once per fragment instance,
     * even though onResume calls it every time.
     */
    private var initTheme: Boolean = false
    /**
     * True only while a scroll-driven moveTabLayout is selecting a tab, so onTabSelected knows not
     * to scroll the list back to the section start.
     */
    private var tabSyncing: Boolean = false
    /**
     * Single list shared with the adapter; the refresh observer clears and refills it in place
     * rather than swapping in a new list.
     */
    private val dataList: MutableList<LiveItemInfo> = ArrayList()
    /**
     * Mirrors the latest titles, in the same order as the tabs, so a tab position indexes directly
     * into this list for its indexPosition.
     */
    private val tabList: MutableList<VideoTitleInfo> = ArrayList()
    private lateinit var mGridLayoutManager: GridLayoutManager

    private lateinit var mVideoLiveDataAdapter: VideoLiveDataAdapter
    private val mVideoLiveItemDecoration = VideoLiveItemDecoration()

    /**
     * onResume runs after onViewCreated, so requireView inside initThemeMode has a view to use
     * here.
     */
    override fun onResume() {
        super.onResume()
        initThemeMode()
    }

    /**
     * 重新显示时恢复状态栏样式
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not call onResume, so the light status-bar mode is
        // applied again here.
        if (!hidden) {
            StatusBarUtil.darkMode(requireActivity(), false)
        }
    }


    fun initThemeMode() {
        if (!initTheme) {
            initTheme = true
            StatusBarUtil.darkMode(requireActivity(), false)
            StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.toolbar))
            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            setToolbarCustomTheme(toolbar, R.color.white)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty id when there are no arguments or the key is missing, as with
        // newInstance(), which passes no arguments.
        viewModel.mLiveId = arguments?.let {
            if (it.getString(VIDEO_LIVE_ID) == null) "" else it.getString(VIDEO_LIVE_ID, "")
        } ?: ""
        // 设置属性
        requireView().findViewById<FloatingActionButton>(R.id.fabTop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                requireView().findViewById<RecyclerView>(R.id.recycler).stopNestedScroll()
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).closeHeaderOrFooter()
                RecyclerViewHelper.recycleScrollToTop(requireView().findViewById(R.id.recycler))
            }
        })
        // Starts hidden; the first scroll listener shows it once the list is scrolled far enough.
        requireView().findViewById<FloatingActionButton>(R.id.fabTop).hide()
        // 设置RecyclerView属性
        requireView().findViewById<RecyclerView>(R.id.recycler)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    println("VideoLiveActivity:  $dx,$dy")
                    // A positive dy means the content is moving up, so the header switches to the
                    // background without the logo; dy of zero or less restores the logo version.
                    if (dy > 0) {
                        requireView().findViewById<ImageView>(R.id.ivVideoLiveTop)
                            .setImageDrawable(ContextCompat.getDrawable(requireContext(),
                                R.drawable.tk_video_live_top_nologo_bg))
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivVideoLiveTop)
                            .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.tk_video_live_top_bg))
                    }
                    // GridLayoutManager extends LinearLayoutManager, so this check passes for the
                    // grid set below.
                    if (requireView().findViewById<RecyclerView>(R.id.recycler)
                            .layoutManager is LinearLayoutManager
                    ) {
                        val layoutManager =
                            requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager as LinearLayoutManager?
                        val findLastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                        val lastItemIndex = layoutManager.itemCount - 5
                        // The button shows once the last visible position exceeds 10, for example
                        // 11, and hides again at 10 or below.
                        if (findLastVisibleItemPosition > 10) {
                            requireView().findViewById<FloatingActionButton>(R.id.fabTop).show()
                        } else {
                            requireView().findViewById<FloatingActionButton>(R.id.fabTop).hide()
                        }
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recycler).addItemDecoration(mVideoLiveItemDecoration)
        mVideoLiveDataAdapter = VideoLiveDataAdapter(dataList)

        // Two spans per row; the span size lookup set below decides per position how many spans an
        // item takes.
        mGridLayoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = mGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mVideoLiveDataAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The cast relies on the grid manager being a LinearLayoutManager subclass.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    tabSyncing = true
                    // The flag is raised only for the call to moveTabLayout, so tab selections
                    // made inside it do not cause a scroll.
                    moveTabLayout(layoutManager!!)
                    tabSyncing = false
                }
            })

        // 绑定属性
        mVideoLiveDataAdapter.setSpanSizeLookup(VideoLiveListSpanSizeLookup(mVideoLiveDataAdapter))
        mVideoLiveDataAdapter.setOnSubscribeCheckedChangeListener(this)
        mVideoLiveDataAdapter.setOnProductClickListener(object : VideoLiveDataAdapter.OnProductClickListener {
            // Builds a sale product from only the clicked product's item number, name, image and
            // price; every other field is zero or null. The live room receives it as the clicked
            // product.
            override fun onClick(view: View, liveInfo: LivePlayInfo, productInfo: LiveProductInfo) {
                val productItemNumber = productInfo.productItemNumber
                val productName = productInfo.productName
                val productPrice = productInfo.productPrice
                val productImageUrl = productInfo.productImageUrl
                val product = SaleProductInfo(
                    0,
                    productItemNumber,
                    productName,
                    productImageUrl,
                    0,
                    0,
                    0,
                    0, null, productPrice, null, null,
                    0, 0
                )
                // Rapid repeat taps return here before navigating, so only one live room is
                // opened.
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return
                }
                navToLiveRoom(
                    liveInfo.liveId,
                    liveInfo.liveUrl,
                    liveInfo.liveCoverVertical,
                    liveInfo.imGroupId,
                    product
                )
            }
        })
        mVideoLiveDataAdapter.setOnItemClickListener { adapter, view, position ->
            if (AntiShakeUtils.isInvalidClick(view)) {
                return@setOnItemClickListener
            }
            // Item type 1 is a live stream, 2 a preview, 3 a replay; the instance checks guard
            // each cast, and any other type, such as section titles, does nothing.
            val liveItemInfo = mVideoLiveDataAdapter.data[position] as LiveItemInfo
            when (liveItemInfo.itemType) {
                // 直播中
                1 -> {
                    if (liveItemInfo is LivePlayInfo) {
                        navToLiveRoom(
                            liveItemInfo.liveId,
                            liveItemInfo.liveUrl,
                            liveItemInfo.liveCoverVertical,
                            liveItemInfo.imGroupId
                        )
                    }
                }
                // 直播预告
                2 -> {
                    if (liveItemInfo is LivePreViewData) {
                        // The preview page is a web page addressed by appending the live id as a
                        // query parameter.
                        val queryUrl = "https://m.vendor.example/Live/detail?live_id=" + liveItemInfo.liveId
                        CustomBarWebActivity.lunch(requireContext(), queryUrl, null)
                    }
                }
                // 回放
                3 -> {
                    if (liveItemInfo is LiveRecordData) {
                        LogUtils.d(GsonUtil.getInstance().toJson(liveItemInfo))
                        // Replays pass an empty IM group id.
                        navToReplayRoom(liveItemInfo.liveId, liveItemInfo.live_record_url, liveItemInfo.liveCoverVertical, "")
                    }
                }
                else -> {

                }
            }
        }


        // observe方法中自带LifecycleOwner
        viewModel.dataListResult.observe(viewLifecycleOwner, object : Observer<List<LiveItemInfo>> {
            // A fresh first page: resetNoMoreData re-enables load-more after an earlier "no more
            // data" state, and the list is refilled in place before being handed back to the
            // adapter.
            override fun onChanged(dataList: List<LiveItemInfo>) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).resetNoMoreData()
                this@VideoLiveFragment.dataList.clear()
                this@VideoLiveFragment.dataList.addAll(dataList)
                mVideoLiveDataAdapter!!.setNewData(this@VideoLiveFragment.dataList)
                // The empty layout is attached only when the refreshed list has no items.
                if (this@VideoLiveFragment.dataList.isEmpty()) {
                    mVideoLiveDataAdapter!!.setEmptyView(R.layout.tk_empty_video_live_list,
                        requireView().findViewById<RecyclerView>(R.id.recycler))
                }
            }
        })
        viewModel.dataMoreResult.observe(viewLifecycleOwner, object : Observer<List<LiveItemInfo>?> {
            override fun onChanged(liveItemInfos: List<LiveItemInfo>?) {
                // Appends the next page. A null or empty page is taken as the end of the data, so
                // the footer switches to its no-more-data state.
                mVideoLiveDataAdapter!!.addData(liveItemInfos)
                if (liveItemInfos.isNullOrEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore()
                }
            }
        })
        // 刷新数据
        viewModel.mRefreshData.observe(viewLifecycleOwner, object : Observer<Boolean> {

            // A failure signal: true means the pull-to-refresh failed and false means the
            // load-more failed, and the matching indicator is closed with a failed result.
            override fun onChanged(refresh: Boolean) {
                if (refresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh(false)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(false)
                }
            }
        })


        // 监听Loading数据
        viewModel.loadingState.observe(viewLifecycleOwner, object : Observer<Boolean> {
            // Shows or hides a progress dialog owned by this fragment.
            override fun onChanged(isShow: Boolean) {
                if (isShow) {
                    ProgressUtil.showProgressDialog(requireContext(), this@VideoLiveFragment, null)
                } else {
                    ProgressUtil.hideProgress(this@VideoLiveFragment)
                }
            }

        })
        viewModel.tabDataLiveData.observe(viewLifecycleOwner, object : Observer<List<VideoTitleInfo>> {
            // Rebuilds all tabs on each emission. The tab bar is shown only when there are at
            // least two sections; with one section, tabList is still filled but the bar is hidden.
            override fun onChanged(titles: List<VideoTitleInfo>) {
                tabList.clear()
                tabList.addAll(titles)
                requireView().findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
                if (tabList.size > 1) {
                    val infos = titles
                    for (info in infos) {
                        val titleType = info.titleType
                        var title = ""
                        // Title types 0, 1 and 2 map to the live, preview and replay labels; any
                        // other type gets an empty tab label.
                        when (titleType) {
                            0 -> title = "直播中"
                            1 -> title = "直播预告"
                            2 -> title = "精彩回放"
                            else -> {
                            }
                        }
                        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
                            .setText(title))
                    }
                    requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
                }
            }

        })
        // 监听吐司Toast
        viewModel.toastMessageLiveData.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(msg: String?) {
                FlexibleToast.showCustomToast(requireContext(), msg)
            }

        })
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Closes an open header or footer first, so the jump is not fought by a running
                // refresh animation.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).closeHeaderOrFooter()
                // Skips scrolling when the selection came from moveTabLayout, which would
                // otherwise jump the list back to the section start during every scroll.
                if (tab != null && !tabSyncing) {
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager as? LinearLayoutManager
                    // Puts the section's first item at the very top, using the index stored on the
                    // title matching the tab's position.
                    layoutManager?.scrollToPositionWithOffset(tabList[tab.position].indexPosition, 0)
                    layoutManager?.stackFromEnd = false
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}


        })
        // This fragment answers both pull-to-refresh and load-more by calling the view model.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshLoadMoreListener(this)
        // Starts the first load with false; pull-to-refresh in onRefresh passes true.
        viewModel.getRefreshData(false)
    }


    /**
     * Collects the play URLs into a SparseArray keyed by agreement_type; if two URLs share a type,
     * the later one replaces the earlier. clickedProduct defaults to null for a plain item tap.
     */
    private fun navToLiveRoom(
        liveId: String,
        liveUrl: List<LiveUrl>,
        background: String,
        imGroupId: String,
        clickedProduct: SaleProductInfo? = null
    ) {
        val sparseArray = SparseArray<String>()
        for (liveUrlData in liveUrl) {
            sparseArray.put(liveUrlData.agreement_type, liveUrlData.play_url)
        }
        val liveRoomInfo = LiveRoomInfo(liveId, background, imGroupId, sparseArray, clickedProduct)
        NavHelper.navToLiveRoom(requireContext(), liveRoomInfo)
    }

    /**
     * Replays get no play-URL map and no product; the replay URL is passed as its own argument
     * instead.
     */
    private fun navToReplayRoom(liveId: String, replayUrl: String, background: String, imGroupId: String) {
        val liveRoomInfo = LiveRoomInfo(liveId, background, imGroupId, null, null, replayUrl)
        NavHelper.navToLiveReplayRoom(requireContext(), liveRoomInfo)
    }

    /**
     * Selects the tab for the section at the top of the screen. If the first visible item is a
     * title (view type 0), its tabPosition is used; otherwise the item just after it is checked.
     * For example, if position 4 is a stream and position 5 is a title with tabPosition 1, tab 1
     * is selected.
     */
    private fun moveTabLayout(layoutManager: LinearLayoutManager) {
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // 类型 0 为标题项
        val type = mVideoLiveDataAdapter.getItemViewType(findFirstVisibleItemPosition)
        if (type == 0) {
            val item = mVideoLiveDataAdapter.data[findFirstVisibleItemPosition] as LiveTitleData
            val tabAt = requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(item.tabPosition)
            tabAt?.select()
        } else {
            // The bound check keeps position + 1 inside the list before its view type is read.
            if (findFirstVisibleItemPosition + 1 < dataList.size) {
                val typeAfter = mVideoLiveDataAdapter.getItemViewType(findFirstVisibleItemPosition + 1)
                if (typeAfter == 0) {
                    val item = mVideoLiveDataAdapter.data[findFirstVisibleItemPosition + 1] as LiveTitleData
                    val tabAt = requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(item.tabPosition)
                    tabAt?.select()
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.getMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getRefreshData(true)
    }

    /**
     * Toggles subscribe between 0 and 1 with 1 minus the current value, then adjusts the count.
     * Unsubscribing lowers it but never below zero, so 1 becomes 0 and 0 stays 0; subscribing adds
     * one. The counter text is updated before the view model request is sent, so the UI changes at
     * once.
     */
    private fun changeSubscribeState(checkBox: CheckBox, subscribeTextView: TextView, data: LivePreViewData) {
        val newSub = 1 - data.subscribe
        data.subscribe = newSub
        checkBox.isChecked = data.subscribe == 0
        if (data.subscribe == 0) {
            data.subscribeCount =
                if (data.subscribeCount - 1 <= 0) 0 else data.subscribeCount - 1
            checkBox.text = "开播提醒"
        } else {
            data.subscribeCount = data.subscribeCount + 1
            checkBox.text = "已订阅"
        }
        subscribeTextView.text =
            getString(R.string.tk_video_subscribe_count, data.subscribeCount.toString())
        viewModel.liveSubscribe(data.liveId)
    }

    /**
     * Repeated taps are ignored. Subscribing happens right away after a notification-permission
     * check. Unsubscribing first puts the checkbox back and asks for confirmation, and the state
     * changes only if the button with the listener is pressed.
     */
    override fun onCheckedChange(checkBox: CheckBox, subscribeTextView: TextView, data: LivePreViewData) {
        if (AntiShakeUtils.isInvalidClick(checkBox)) {
            return
        }
        if (data.subscribe == 0) {
            checkBox.isChecked = true
            NotificationsUtils.isNotificationEnabled(requireContext(), "开启消息通知后，开播第一时间知晓")
            changeSubscribeState(checkBox, subscribeTextView, data)
        } else {
            checkBox.isChecked = false
            TKCommonDialog.Builder(requireContext())
                .setTitle("系统消息")
                .setTitleIcon(R.drawable.tkui_ic_tk_question_mask_black)
                .setContent("您确认取消该场直播的消息通知?")
                .setNegativeButton(
                    "确定",
                    object : TKDialogInterface.OnClickListener {
                        override fun onClick(dialog: AppCompatDialog, which: Int) {
                            changeSubscribeState(checkBox, subscribeTextView, data)
                        }
                    })
                .setPositiveText("取消")
                .create()
                .show()
        }
    }

    override fun onCreateView(mainView: View) {

    }

    /**
     * The fragment layout provides the toolbar, tab bar, refresh layout, list, header image and
     * scroll-to-top button used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_video_live
    }

    companion object {
        /**
         * Argument key read in onViewCreated to set the view model's live id.
         */
        const val VIDEO_LIVE_ID = "com.vallevel.platform.video_live_id"

        /**
         * Builds the arguments Bundle for a fragment instance; the id stored here is the value
         * onViewCreated reads into mLiveId.
         */
        fun getArgs(liveId: String): Bundle {
            val arg = Bundle()
            arg.putString(VIDEO_LIVE_ID, liveId)
            return arg
        }

        @JvmStatic
        fun newInstance(): VideoLiveFragment {
            return VideoLiveFragment()
        }
    }
}
