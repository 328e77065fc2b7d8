/*
 * Shows a scrolling grid of live rooms, upcoming previews and replays, with a tab bar that tracks
 * and drives the scroll position. onCreate wires the RecyclerView, adapter, refresh layout and tab
 * bar, then observes the view model's LiveData and requests the first page. Refresh results
 * replace the shared dataList, and load-more results are appended. Scrolling selects the tab of
 * the nearest section title, and picking a tab scrolls to that section. The tabSyncing flag keeps
 * these two paths from feeding back into each other. Clicks open the live room, the replay room or
 * a web detail page, and subscription toggles update the item locally before calling the view
 * model.
 */
package com.vallevel.platform.v2.ui.videolive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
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
import com.vallevel.platform.v2.repo.entity.videolive.LiveItemInfo
import com.vallevel.platform.v2.repo.entity.videolive.LivePlayInfo
import com.vallevel.platform.v2.repo.entity.videolive.LivePreViewData
import com.vallevel.platform.v2.repo.entity.videolive.LiveProductInfo
import com.vallevel.platform.v2.repo.entity.videolive.LiveRecordData
import com.vallevel.platform.v2.repo.entity.videolive.LiveTitleData
import com.vallevel.platform.v2.repo.entity.videolive.LiveUrl
import com.vallevel.platform.v2.repo.entity.videolive.VideoTitleInfo
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.vallevel.platform.v2.utils.NavHelper
import com.vallevel.platform.v2.utils.ProgressUtil
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface

/**
 * Acts as the refresh and load-more listener for the SmartRefreshLayout and as the adapter's
 * subscribe listener, so both callbacks arrive here directly.
 */
class VideoLiveActivity : TkAppActivity(), OnRefreshLoadMoreListener,
    VideoLiveDataAdapter.OnSubscribeCheckedChangeListener {
    /**
     * Created lazily through ViewModelProvider, so the same instance is reused for this activity's
     * lifetime.
     */
    private val viewModel: VideoLiveViewModel by lazy {
        ViewModelProvider(this).get(VideoLiveViewModel::class.java)
    }

    private lateinit var mVideoLiveDataAdapter: VideoLiveDataAdapter
    /**
     * The same list object is handed to the adapter's constructor and to setNewData, and the
     * refresh observer clears and refills it in place. moveTabLayout also reads its size as the
     * bound.
     */
    private val dataList = mutableListOf<LiveItemInfo>()
    private lateinit var mGridLayoutManager: GridLayoutManager
    private val tabList = mutableListOf<VideoTitleInfo>()
    /**
     * True only while moveTabLayout selects a tab in code, so onTabSelected can tell a
     * scroll-driven selection from a user tap and not scroll again.
     */
    private var tabSyncing = false
    private val mVideoLiveItemDecoration = VideoLiveItemDecoration()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tk_activity_video_live)
        initToolBar(findViewById(R.id.toolbar), true, "")
        StatusBarUtil.darkMode(this, false)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        setToolbarCustomTheme(findViewById(R.id.toolbar),R.color.white)
        // A missing extra becomes an empty id rather than null.
        viewModel.mLiveId = intent.getStringExtra(VIDEO_LIVE_ID) ?: ""
        findViewById<FloatingActionButton>(R.id.fabTop).setOnClickListener {
            //回顶部
            findViewById<SmartRefreshLayout>(R.id.smartRefresh).closeHeaderOrFooter()
            RecyclerViewHelper.recycleScrollToTop(findViewById(R.id.recycler))
        }

        // The back-to-top button starts hidden and only appears once the list has scrolled far
        // enough; see the threshold below.
        findViewById<FloatingActionButton>(R.id.fabTop).hide()
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                println("VideoLiveActivity:  $dx,$dy")

                // A downward scroll (dy > 0) swaps in the header background without the logo, and
                // any other scroll, including dy == 0, restores the default one.
                if (dy > 0) { //向上 dy>0
                    findViewById<ImageView>(R.id.ivVideoLiveTop).setImageDrawable(ContextCompat.getDrawable(this@VideoLiveActivity,R.drawable.tk_video_live_top_nologo_bg))
                } else {
                    findViewById<ImageView>(R.id.ivVideoLiveTop).setImageDrawable(ContextCompat.getDrawable(this@VideoLiveActivity,R.drawable.tk_video_live_top_bg))
                }

                // GridLayoutManager extends LinearLayoutManager, so this check passes with the
                // grid manager set below.
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val lastCompletelyPosition =
                        (findViewById<RecyclerView>(R.id.recycler).layoutManager as LinearLayoutManager)
                            .findLastVisibleItemPosition()
                    val itemCount =
                        (findViewById<RecyclerView>(R.id.recycler).layoutManager as LinearLayoutManager)
                            .itemCount
                    val DEFAULT_MAX_PRELOAD_NEXT_PAGE = 5
                    val listSize = itemCount - DEFAULT_MAX_PRELOAD_NEXT_PAGE
                    // The button shows once the last visible position is above 10. For example,
                    // position 11 shows it and position 10 hides it again.
                    if ((lastCompletelyPosition) > 10) {
                        findViewById<FloatingActionButton>(R.id.fabTop).show()
                    } else {
                        findViewById<FloatingActionButton>(R.id.fabTop).hide()
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(mVideoLiveItemDecoration)
        mVideoLiveDataAdapter = VideoLiveDataAdapter(dataList)
        // Two columns. The span lookup set below decides which rows take the full width.
        mGridLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = mGridLayoutManager
        findViewById<RecyclerView>(R.id.recycler).adapter = mVideoLiveDataAdapter
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast holds because the layout manager is the GridLayoutManager assigned
                // above.
                val layoutManager: LinearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                // The flag is raised only around moveTabLayout, so tab selections it triggers skip
                // the scroll in onTabSelected.
                tabSyncing = true
                moveTabLayout(layoutManager)
                tabSyncing = false
            }
        })
        mVideoLiveDataAdapter.setSpanSizeLookup(VideoLiveListSpanSizeLookup(mVideoLiveDataAdapter))
        mVideoLiveDataAdapter.setOnSubscribeCheckedChangeListener(this)
        mVideoLiveDataAdapter.setOnProductClickListener(object :
            VideoLiveDataAdapter.OnProductClickListener {
            override fun onClick(
                view: View,
                liveInfo: LivePlayInfo,
                productInfo: LiveProductInfo
            ) {

                val productItemNumber = productInfo.productItemNumber
                val productName = productInfo.productName
                val productPrice = productInfo.productPrice
                val productImageUrl = productInfo.productImageUrl
                // The clicked product is passed on to the live room so that the room knows which
                // product was tapped.
                val saleProductInfo = SaleProductInfo(
                    number = productItemNumber,
                    name = productName,
                    picUrl = productImageUrl,
                    price = productPrice)
                // Repeated taps that AntiShakeUtils reports as invalid are dropped before any
                // navigation.
                if (AntiShakeUtils.isInvalidClick(view)){
                    return
                }
                navToLiveRoom(
                    liveInfo.liveId,
                    liveInfo.liveUrl,
                    liveInfo.liveCoverVertical,
                    liveInfo.imGroupId,
                    saleProductInfo
                )
            }
        })

        mVideoLiveDataAdapter.setOnItemClickListener { adapter, view, position ->
            if (AntiShakeUtils.isInvalidClick(view)){
                return@setOnItemClickListener
            }
            val obj = mVideoLiveDataAdapter.data[position]
            val liveItemData = mVideoLiveDataAdapter.data[position] as LiveItemInfo
            // itemType 1 is a room that is live now, 2 is an upcoming preview and 3 is a recorded
            // replay. Each branch also checks the concrete class before using its fields, and
            // other types are ignored.
            when (liveItemData.itemType) {
                1 -> {
                    //正在播放
                    if (obj is LivePlayInfo) {
                        navToLiveRoom(obj.liveId, obj.liveUrl, obj.liveCoverVertical, obj.imGroupId)
                    }
                }
                2 -> {
                    //即将播放 跳转介绍页面
                    if (obj is LivePreViewData) {
                        // Upcoming lives open a web detail page whose query carries the live id,
                        // not a player.
                        val liveDetail =
                            "https://m.shop.example/Live/detail?live_id=" + obj.liveId
                        CustomBarWebActivity.lunch(this@VideoLiveActivity, liveDetail, null)
                    }

                }
                3 -> {
                    if (obj is LiveRecordData) {
                        LogUtils.d(GsonUtil.getInstance().toJson(obj))
                        // Replays are opened with an empty group id.
                        navToReplayRoom(
                            obj.liveId,
                            obj.live_record_url,
                            obj.liveCoverVertical,
                            ""
                        )
                    }
                }
            }

        }

        // A full reload. It ends the refresh animation and resets the no-more-data state so
        // load-more works again after an earlier final page. It then replaces the list contents
        // and shows the empty layout when nothing came back.
        viewModel.dataListResult.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smartRefresh).resetNoMoreData()
            this@VideoLiveActivity.dataList.clear()
            this@VideoLiveActivity.dataList.addAll(it)
            mVideoLiveDataAdapter.setNewData(this@VideoLiveActivity.dataList)
            if (this@VideoLiveActivity.dataList.isEmpty()) {
                mVideoLiveDataAdapter.setEmptyView(
                    R.layout.tk_empty_video_live_list,
                    findViewById(R.id.recycler)
                )
            }
        }
        // The page is appended first. An empty page then marks the footer as having no more data,
        // and a non-empty page only ends the load-more animation.
        viewModel.dataMoreResult.observe(this) {
            mVideoLiveDataAdapter.addData(it)
            if (it.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMoreWithNoMoreData() //是否全部加载完毕
            } else {
                findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore()
            }
        }
        // Reports a failed request: true ends the refresh as failed, and false ends the load-more
        // as failed.
        viewModel.mRefreshData.observe(this) {
            if (it) {
                findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh(false)
            } else {
                findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(false)
                //是否成功
            }
        }
        viewModel.loadingState.observe(this) {
            if (it) {
                ProgressUtil.showProgressDialog(this@VideoLiveActivity,this, null)
            } else {
                ProgressUtil.hideProgress(this)
            }
        }

        // Tabs are rebuilt from scratch on each update and only shown when there is more than one
        // section. titleType 0, 1 and 2 map to the live, preview and replay labels, and any other
        // type gets an empty label.
        viewModel.tabDataLiveData.observe(this) {
            tabList.clear()
            tabList.addAll(it)
            findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
            if (tabList.size > 1) {
                for (tab in it) {
                    var tabText = ""
                    when (tab.titleType) {
                        0 -> tabText = "直播中"
                        1 -> tabText = "直播预告"
                        2 -> tabText = "精彩回放"
                    }
                    findViewById<TabLayout>(R.id.tabLayout).addTab(
                        findViewById<TabLayout>(R.id.tabLayout).newTab().setText(tabText)
                    )
                }
                findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
            } else {
                findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
            }

        }
        viewModel.toastMessageLiveData.observe(this) {
            FlexibleToast.showCustomToast(this,it)
        }


        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                findViewById<SmartRefreshLayout>(R.id.smartRefresh).closeHeaderOrFooter()
                // A user-chosen tab scrolls its section's indexPosition to the top with zero
                // offset. Selections made by moveTabLayout are skipped via tabSyncing.
                if (tab != null && !tabSyncing) {
                    val layoutManager: RecyclerView.LayoutManager? =
                        findViewById<RecyclerView>(R.id.recycler).layoutManager
                    (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                        tabList[tab.position].indexPosition,
                        0
                    )
                    (layoutManager as? LinearLayoutManager)?.stackFromEnd = false
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshLoadMoreListener(this)
        // The first load passes false, while pull-to-refresh passes true.
        viewModel.getRefreshData(false)

    }

    /**
     * Builds the live room's stream map and opens it. clickedProduct stays null for plain item
     * clicks.
     */
    private fun navToLiveRoom(
        liveId: String,
        liveUrl: List<LiveUrl>,
        background: String,
        imGroupId: String,
        clickedProduct: SaleProductInfo? = null
    ) {
        val spLiveUrl = SparseArray<String>()
        // The play URLs are keyed by agreement_type. If two entries share a type, SparseArray.put
        // keeps the later one.
        liveUrl.forEach {
            spLiveUrl.put(it.agreement_type, it.play_url)
        }
        val info = LiveRoomInfo(
            liveId,
            background,
            imGroupId,
            spLiveUrl,
            clickedProduct = clickedProduct
        )
        NavHelper.navToLiveRoom(this, info)
    }

    /**
     * Replays carry a single URL instead of a stream map, so only replayUrl is filled.
     */
    private fun navToReplayRoom(
        liveId: String,
        replayUrl: String,
        background: String,
        imGroupId: String,
    ) {
        val info = LiveRoomInfo(
            liveId,
            background,
            imGroupId,
            replayUrl = replayUrl,
        )
        NavHelper.navToLiveReplayRoom(this, info)
    }

    /**
     * View type 0 is a section title row. If the first visible row is a title, its tab is
     * selected. Otherwise the next row is checked, so a title about to scroll into view already
     * selects its tab. Example: row 5 is a card and row 6 is a title with tabPosition 1, so tab 1
     * is selected.
     */
    private fun moveTabLayout(layoutManager: LinearLayoutManager) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (mVideoLiveDataAdapter.getItemViewType(firstVisibleItemPosition) == 0) {
            val data = mVideoLiveDataAdapter.data[firstVisibleItemPosition] as LiveTitleData
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(data.tabPosition)?.select()
        } else {
            // This bound keeps the lookahead index inside the list.
            if (firstVisibleItemPosition + 1 < dataList.size) {
                if (mVideoLiveDataAdapter.getItemViewType(firstVisibleItemPosition + 1) == 0) {
                    val data = mVideoLiveDataAdapter.data[firstVisibleItemPosition + 1] as LiveTitleData
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(data.tabPosition)?.select()
                }
            }
        }
    }

    companion object {
        /**
         * Starting from a non-Activity context, such as an application context, needs
         * FLAG_ACTIVITY_NEW_TASK for startActivity to work.
         */
        fun lunch(context: Context, liveId: String) {
            val starter = Intent(context, VideoLiveActivity::class.java)
                .putExtra(VIDEO_LIVE_ID, liveId)
            if (context !is Activity)
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }

        /**
         * The intent extra key read in onCreate to fill the view model's live id.
         */
        const val VIDEO_LIVE_ID = "com.vallevel.platform.video_live_id"

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.getMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getRefreshData(true)
    }

    private fun changeSubscribeState(
        checkBox: CheckBox,
        subscribeTextView: TextView,
        data: LivePreViewData
    ) {
        // subscribe is treated as a 0/1 flag, and 1 - x flips it: 0 becomes 1 and 1 becomes 0.
        data.subscribe = 1 - data.subscribe //  1 - 0=1
        checkBox.isChecked = data.subscribe == 0
        if (data.subscribe == 0) {
            // The count never goes below zero. For example, 1 becomes 0, and 0 stays 0 instead of
            // becoming -1.
            data.subscribeCount = if (data.subscribeCount - 1 <= 0) 0 else data.subscribeCount - 1
            checkBox.text = "开播提醒"
        } else {
            data.subscribeCount += 1
            checkBox.text = "已订阅"
        }
        // The count text is redrawn from the updated value before the request is sent, so the
        // screen changes without waiting for the server.
        subscribeTextView.text =
            getString(R.string.tk_video_subscribe_count, data.subscribeCount.toString())
        viewModel.liveSubscribe(data.liveId)
    }

    /**
     * Subscribing happens at once. Unsubscribing first asks for confirmation, and only the confirm
     * button's listener runs changeSubscribeState, while the cancel label gets no listener here.
     */
    override fun onCheckedChange(
        checkBox: CheckBox,
        subscribeTextView: TextView,
        data: LivePreViewData
    ) {
        if (AntiShakeUtils.isInvalidClick(checkBox)){
            return
        }
        if (data.subscribe == 0) {
            // The checkbox is set back explicitly before the state change. In the unsubscribe
            // branch it is unchecked while the dialog is open, and it changes again only if the
            // user confirms.
            checkBox.isChecked = true
            changeSubscribeState(checkBox, subscribeTextView, data)
        } else {
            checkBox.isChecked = false
            //弹窗删除
            TKCommonDialog.Builder(this)
                .setTitle("系统消息")
                .setTitleIcon(R.drawable.tkui_ic_tk_question_mask_black)
                .setContent("您确认取消该场直播的消息通知?")
                .setNegativeButton("确定", object : TKDialogInterface.OnClickListener {
                    override fun onClick(dialog: AppCompatDialog, which: Int) {
                        changeSubscribeState(checkBox, subscribeTextView, data)
                    }
                })
                .setPositiveText("取消")
                .create().show()
        }
    }
}
