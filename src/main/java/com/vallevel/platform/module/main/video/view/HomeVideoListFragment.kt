/*
 * Shows one category of videos in a two-column staggered grid, with pull-to-refresh, paging and an
 * optional keyword filter. newInstance stores a category id and a JSON string of extra request
 * parameters. onCreate reads the id, and initViewModel merges the parsed parameters into the view
 * model before the first getData call. Every request goes to VideoListViewModel with the current
 * categoryId and keyword. The fragment reacts only through LiveData observers: a full load
 * replaces dataList, a further page is appended, and the loading flag swaps a skeleton list for
 * the real one.
 */
package com.vallevel.platform.module.main.video.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.video.VideoBean
import com.vallevel.platform.module.main.video.adapter.HomeProductVideoAdapter
import com.vallevel.platform.module.main.video.adapter.HomeVideoItemDecoration
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.RecyclerViewHelper
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.widgets.IconView

class HomeVideoListFragment : TkAppFragment(), OnRefreshLoadMoreListener {
    private val viewModel: VideoListViewModel by lazy {
        ViewModelProvider(this).get(VideoListViewModel::class.java)
    }
    /**
     * Stays "0" until onCreate reads the argument. It is sent with every list request and handed
     * to the detail screen on click.
     */
    private var categoryId = "0"
    private lateinit var mStaggeredGridLayoutManager: StaggeredGridLayoutManager
    private lateinit var mHomeProductVideoAdapter: HomeProductVideoAdapter
    /**
     * Given to the adapter at construction and again on every full load. Item clicks index into it
     * by adapter position, so it must stay in step with the rows shown.
     */
    private var dataList = mutableListOf<VideoBean>()
    private lateinit var mHomeVideoItemDecoration: HomeVideoItemDecoration
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * Setting this needs a created view, because requireView throws otherwise. A non-empty value
     * shows the keyword bar with its text, and an empty one hides and clears it. Either way
     * autoRefresh reloads the list through the refresh listener with the new keyword.
     */
    var keyword = ""
        set(value) {
            field = value
            if (value.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llVideoKeyword)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvVideoKeyword).text = keyword
            } else {
                requireView().findViewById<LinearLayout>(R.id.llVideoKeyword)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvVideoKeyword).text = ""
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).autoRefresh()
        }

    companion object {
        const val HOME_VIDEO_CATEGORY_ID = "HomeVideoListFragment.home_video_category_id"
        const val HOME_VIDEO_PARAMS = "HomeVideoListFragment.home_video_params"
        /**
         * paramsStr defaults to an empty string. initViewModel parses it as a JSON object and
         * merges it into the view model's request map.
         */
        fun newInstance(category_id: String, paramsStr: String = ""): HomeVideoListFragment {
            val args = Bundle()
            args.putString(HOME_VIDEO_CATEGORY_ID, category_id)
            args.putString(HOME_VIDEO_PARAMS, paramsStr)
            val fragment = HomeVideoListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was created without newInstance. A bundle lacking the
        // key falls back to "0".
        categoryId = arguments!!.getString(HOME_VIDEO_CATEGORY_ID, "0")
    }

    override fun getLayoutId(): Int = R.layout.tk_fragment_home_video_list

    override fun onCreateView(view: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The span count of 2 also sizes the array the scroll listener fills with last-visible
        // positions.
        mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerVideo).layoutManager = mStaggeredGridLayoutManager
        mHomeVideoItemDecoration = HomeVideoItemDecoration()
        requireView().findViewById<RecyclerView>(R.id.recyclerVideo).addItemDecoration(mHomeVideoItemDecoration)
        mHomeProductVideoAdapter = HomeProductVideoAdapter(dataList)
        mHomeProductVideoAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerVideo))
        // Clicks that AntiShakeUtils reports as invalid are dropped. Any exception while opening
        // the detail screen is logged instead of crashing the list.
        mHomeProductVideoAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            try {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return@setOnItemClickListener
                }
                // play_count is a numeric string; the +1 only changes the local item so the card
                // shows it on return. A non-numeric value is left as it is and the detail screen
                // still opens.
                dataList[position].play_count.toIntOrNull()?.let { dataList[position].play_count = (it + 1).toString() }
                // The thumbnail view of the tapped row is looked up from the adapter and passed to
                // the detail screen together with the item and category.
                val imageView = adapter.getViewByPosition(position, R.id.thumbImage) as ImageView
                // Rebinds the row so the incremented play count is drawn.
                mHomeProductVideoAdapter.notifyItemChanged(position)
                HomeVideoDetailActivity.lunch(requireActivity(), imageView, dataList[position], categoryId)
            } catch (e: Exception) {
                android.util.Log.e("HomeVideoListFragment", "Failed to open video detail", e)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerVideo).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Triggers paging before the real end is reached and decides whether the
                // back-to-top button is visible.
                if (requireView().findViewById<RecyclerView>(R.id.recyclerVideo).layoutManager is StaggeredGridLayoutManager) {
                    val lastVisibleItemPositions = IntArray((requireView().findViewById<RecyclerView>(R.id.recyclerVideo).layoutManager as StaggeredGridLayoutManager).spanCount)
                    // findLastVisibleItemPositions fills one slot per column, and findMax takes
                    // the furthest. For example, slots [18, 19] give 19.
                    val max = findMax((requireView().findViewById<RecyclerView>(R.id.recyclerVideo).layoutManager as StaggeredGridLayoutManager)
                        .findLastVisibleItemPositions(lastVisibleItemPositions))
                    // Prefetch window of five items. With 24 items, 19 >= 24 - 5, so a downward
                    // scroll (dy > 0) asks for the next page. Scrolling up never does.
                    if (max >= (requireView().findViewById<RecyclerView>(R.id.recyclerVideo).layoutManager as StaggeredGridLayoutManager).itemCount - 5) {
                        if (dy > 0) {
                            startLoadPreData()
                        }
                    }
                    // The button appears once an item past position 10 is visible and hides again
                    // near the top.
                    if (max > 10) {
                        requireView().findViewById<FloatingActionButton>(R.id.fabBtn).show()
                    } else {
                        requireView().findViewById<FloatingActionButton>(R.id.fabBtn).hide()
                    }
                }
            }
        })
        requireView().findViewById<FloatingActionButton>(R.id.fabBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Delegates scrolling back to the first item to RecyclerViewHelper.
                RecyclerViewHelper.recycleScrollToTop(requireView().findViewById<RecyclerView>(R.id.recyclerVideo))
            }
        })
        requireView().findViewById<IconView>(R.id.tvCloseVideoKeyword).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Goes through the keyword setter, so the bar hides and the list reloads without a
                // filter.
                keyword = ""
            }
        })
        //初始化骨架屏
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The skeleton list needs its own layout manager but shares the item decoration so its
        // placeholders line up with the real grid.
        requireView().findViewById<RecyclerView>(R.id.recyclerSkeletonScreen).layoutManager = staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerSkeletonScreen).addItemDecoration(mHomeVideoItemDecoration)
        skeletonScreen = Skeleton.bind(requireView().findViewById<RecyclerView>(R.id.recyclerSkeletonScreen))
            .shimmer(false)
            .color(R.color.custom_add_color)
            .load(R.layout.tk_recycle_item_home_video_skeleton)
            .show()
        // Both pull-to-refresh and the keyword setter's autoRefresh end up here, and each reloads
        // the first page with the current category and keyword.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.getData(categoryId, keyword)
            }
        })
        // initViewModel runs first so jsonMap is filled and the observers are attached before the
        // first request is sent.
        initViewModel()
        getData()
    }

    private fun initViewModel() {
        // The default "{}" parses to an empty map, which is skipped. The result is cast without
        // checking its key and value types.
        val map = GsonUtil.getInstance()
            .fromJson(arguments!!.getString(HOME_VIDEO_PARAMS, "{}"), Map::class.java) as Map<String, Any>?
        if (map != null && !map.isEmpty()) {
            viewModel.jsonMap.putAll(map)
        }
        // The skeleton and the real grid swap visibility, so exactly one of them is shown at a
        // time.
        viewModel.loadingState.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(loading: Boolean) {
                if (loading) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerSkeletonScreen).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerVideo).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recyclerSkeletonScreen).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerVideo).visibility = View.VISIBLE
                }
            }
        })
        // Observers are tied to viewLifecycleOwner and stop delivering once the view is destroyed.
        viewModel.getMoreDataLiveData().observe(viewLifecycleOwner, object : Observer<List<VideoBean>> {
            override fun onChanged(data: List<VideoBean>) {
                // Clears the guard in startLoadPreData so the next near-end scroll can request
                // another page.
                isLoadData = false
                mHomeProductVideoAdapter.addData(data)
                // An empty page marks the end of the data. The footer then stays in the
                // no-more-data state until a full load calls resetNoMoreData.
                if (data.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore()
                }
            }
        })
        viewModel.getDataLiveData().observe(viewLifecycleOwner, object : Observer<List<VideoBean>> {
            override fun onChanged(data: List<VideoBean>) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
                // Re-enables load-more after a previous page came back empty. The list is also
                // jumped to the top, because its contents are about to be replaced.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).resetNoMoreData()
                requireView().findViewById<RecyclerView>(R.id.recyclerVideo).scrollToPosition(0)
                // The list is cleared and refilled rather than swapped out, so clicks keep
                // indexing the same list the adapter was handed.
                dataList.clear()
                dataList.addAll(data.toList())
                mHomeProductVideoAdapter.setNewData(dataList)
                // A zero-item result shows the empty-list layout inside the video RecyclerView.
                if (dataList.size == 0) {
                    mHomeProductVideoAdapter.setEmptyView(
                        R.layout.tk_recycle_item_video_list_empty,
                        requireView().findViewById<RecyclerView>(R.id.recyclerVideo)
                    )
                }
            }
        })
        viewModel.getRefreshLiveData().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(success: Boolean) {
                if (success) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh(false)
                } else {
                    // A false result ends the pending load-more as failed and clears isLoadData,
                    // so a later scroll can retry.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(false)
                    isLoadData = false
                }
            }
        })
    }

    private fun getData() {
        viewModel.getData(categoryId, keyword)
    }

    /**
     * Expects at least one entry, because it reads lastPositions[0] first. Here the array always
     * has spanCount (two) slots.
     */
    private fun findMax(lastPositions: IntArray): Int {
        var max = lastPositions[0]
        for (value in lastPositions) {
            if (value > max) {
                max = value
            }
        }
        return max;
    }

    /**
     * Paging from the refresh layout reuses the same guarded path as the scroll listener.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        startLoadPreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
    }

    /**
     * True while a page request is outstanding. It is cleared by a delivered page, by a reported
     * failure, or by onPause, so pausing mid-request allows a repeat request later.
     */
    private var isLoadData = false

    override fun onPause() {
        isLoadData = false
        super.onPause()
    }

    /**
     * 滚动到底部，自动加载下一页
     */
    fun startLoadPreData() {
        // Drops a call while a page request is in flight, so repeated scroll events near the end
        // send only one request.
        if (isLoadData) return
        isLoadData = true
        viewModel.getMoreData(categoryId, keyword)
    }

}
