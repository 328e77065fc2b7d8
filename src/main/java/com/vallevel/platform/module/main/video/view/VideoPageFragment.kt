/*
 * Builds a tabbed video screen whose tabs come from VideoViewModel. When the view is created, it
 * connects a ViewPager2 adapter to the tab strip, registers observers and requests the tab list.
 * Each time the tab list arrives, the observer rebuilds one title and one HomeVideoListFragment
 * per entry and pushes both to the pager adapter and the tab layout. A string passed in the
 * fragment arguments reaches only the tab whose id is "0".
 */
package com.vallevel.platform.module.main.video.view

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.flyco.tablayout.SlidingTabV2Layout
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.video.SliderVideoItem
import com.vallevel.platform.bean.main.video.VideoPageItemBean
import com.vallevel.platform.home.vlayoutadapter.ViewPager2Adapter
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.common.TkAppFragment

/**
 * <p>
 * 设置好标题和要展示的页面对象的集合，然后得到构建好的适配器对象, 传入标题显示在滚动条adapter中，
 * 和在ViewPager2Adapter中内部去构建每一个页面要展示的fragment，外面传进来的fragment集合，给到ViewPager2Adapter中去展示给viewpager2 完成切换
 * </p>
 *
 */
class VideoPageFragment : TkAppFragment() {
    companion object {
        const val VIDEO_PAGE_PARAMS = "VideoPageFragment.other_params"

        /**
         * Returns an empty string when the fragment has no arguments or the key is absent.
         */
        private fun getParams(args: Bundle?): String {
            if (args == null) return ""
            return args.getString(VIDEO_PAGE_PARAMS, "")
        }

        /**
         * 构造参数bean给跳转页面时
         * @param carryParams String
         * @return Bundle
         */
        @JvmStatic
        fun getArgs(carryParams: String): Bundle {
            val bundle = Bundle()
            bundle.putString(VIDEO_PAGE_PARAMS, carryParams)
            return bundle
        }
    }

    private lateinit var mViewPager2Adapter: ViewPager2Adapter

    val viewModel by lazy {
        ViewModelProvider(this).get(VideoViewModel::class.java)
    }

    /**
     * 存放标题的集合
     */
    private var titleList: MutableList<SliderVideoItem> = mutableListOf()

    /**
     * 放置展示的页面的集合
     */
    private var fragmentList: MutableList<Fragment> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 实例化ViewPager2adapter对象
        mViewPager2Adapter = ViewPager2Adapter(childFragmentManager, lifecycle)
        // 赋值给vp2
        requireView().findViewById<ViewPager2>(R.id.vp2).adapter = mViewPager2Adapter
        requireView().findViewById<SlidingTabV2Layout>(R.id.tab_layout)
            .setViewPager(requireView().findViewById<ViewPager2>(R.id.vp2))
        // Observers are registered only after mViewPager2Adapter is assigned, because the tab
        // observer uses that lateinit field.
        initViewModel()
        // This runs on every view creation, so the tab list is fetched again whenever the view is
        // rebuilt, even though the ViewModel is kept.
        viewModel.getVideoTabData()
    }

    override fun getLayoutId(): Int = R.layout.fragment_video_page

    override fun onCreateView(mainView: View) {
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.darkMode(requireActivity(), false)
        setToolbarCustomTheme(requireView().findViewById<Toolbar>(R.id.toolbar), R.color.white)
    }

    private fun initViewModel() {
        viewModel.multipleStatusLiveData.observe(viewLifecycleOwner, multipleStatusObserver)
        // The listener is set only when multipleStatusView is non-null, and a retry repeats the
        // full tab request.
        multipleStatusView?.setOnRetryClickListener { viewModel.getVideoTabData() }
        val jsonParams = getParams(arguments)

        viewModel.videoTabLiveData.observe(viewLifecycleOwner, Observer {
            // Both lists are cleared first, so a repeated emission replaces the tabs instead of
            // adding to them.
            titleList.clear()
            fragmentList.clear()
            it.forEach { bean ->
                val categoryName = bean.category_name
                titleList.add(
                    SliderVideoItem(
                        categoryName
                    )
                )
                // Id "0" is the entry VideoViewModel inserts at position 0, and only that tab
                // receives jsonParams.
                if (bean.id == "0") {
                    fragmentList.add(HomeVideoListFragment.newInstance(bean.id, jsonParams))
                } else
                    fragmentList.add(HomeVideoListFragment.newInstance(bean.id))
            }
            // ViewPager2 rejects an offscreen limit of 0, so the limit is set only when there is
            // at least one page. With 4 tabs it becomes 4, which keeps every page alive.
            if (fragmentList.size > 0) {
                // 提高预加载
                requireView().findViewById<ViewPager2>(R.id.vp2).offscreenPageLimit =
                    fragmentList.size
            }
            mViewPager2Adapter.setNewFragment(fragmentList)
            // toList() gives the tab layout a copy, so later clear() calls on titleList do not
            // change what it holds.
            requireView().findViewById<SlidingTabV2Layout>(R.id.tab_layout)
                .setNewTitle(titleList.toList())
            requireView().findViewById<SlidingTabV2Layout>(R.id.tab_layout)
                .notifyDataSetChanged()
        })
    }
}
