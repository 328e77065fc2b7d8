/*
 * Shows either one channel page or a group of channel pages as fragments in a swipeable pager,
 * with a tab strip and a cropped background image behind the toolbar. onCreate builds the views
 * first, then registers observers on ChannelViewModel, then requests data using the intent extras,
 * so the binding and adapter exist before any LiveData callback touches them. Each callback
 * rebuilds the parallel title, fragment and page lists, hands the fragments to the adapter and
 * binds the tabs. It then applies the background crop, status bar theme and title style. Page
 * changes and platChannelPage reuse the same background and theme helpers, keyed by index into
 * channelPageList.
 */
package com.vallevel.platform.module.main.h5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.RequestOptions
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.AppApplication
import com.vallevel.platform.R
import com.vallevel.platform.bean.h5.ChannelGroupInfo
import com.vallevel.platform.bean.h5.ChannelPageInfo
import com.vallevel.platform.bean.h5.ChannelTabItem
import com.vallevel.platform.databinding.ActivityChannelH5Binding
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.SlidingImageLoaderEngine
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.common.TkAppActivity
import kotlinx.android.synthetic.main.activity_channel_h5.*

class ChannelActivity : TkAppActivity(), ChannelPageFragment.OnChannelTitleCallBack {
    private lateinit var mChannelH5Binding: ActivityChannelH5Binding
    private lateinit var mChannelPageAdapter: ChannelViewPagerAdapter
    // Stays false until 100 ms after group data is first shown; until then onPageSelected leaves
    // the pager's offscreen page limit alone.
    private var initPage = false
    // In group mode these three lists are index-aligned (tab i, fragment i, page i). Single-page
    // mode never fills channelPageList, so index lookups against it find nothing there.
    private var titleList: MutableList<ChannelTabItem> = mutableListOf()
    private var channelFragmentList: MutableList<Fragment> = mutableListOf()
    private var channelPageList = mutableListOf<ChannelPageInfo>()
    private var channelPageId = ""
    private var channelGroupId = ""
    // Matched against each page's navId.toString() to pick the tab selected first; an empty or
    // unmatched value leaves tab 0 selected.
    private var channelNavId = ""
    // JSON text from the intent, parsed into the view model's otherParamsMap in getData.
    private var otherParamsStr = ""
    // Created lazily through ViewModelProvider, so the instance is scoped to this activity; first
    // touched in initViewModel.
    private val viewModel: ChannelViewModel by lazy {
        ViewModelProvider(this).get(ChannelViewModel::class.java)
    }

    companion object {
        const val CHANNEL_PAGE_ID = "com.vallevel.platform.module.main.h5.channel_page_id"
        const val CHANNEL_GROUP_ID = "com.vallevel.platform.module.main.h5.channel_group_id"
        const val CHANNEL_IS_GROUP = "com.vallevel.platform.module.main.h5.is_group"
        const val CHANNEL_NAV_ID = "com.vallevel.platform.module.main.h5.channel_nav_id"
        const val CHANNEL_OTHER_PARAMS = "com.vallevel.platform.module.main.h5.other_params"
        /**
         * Background height when the tab strip is visible: status bar height + 40dp + toolbar
         * dimension, truncated to Int. Both heights are computed once, when the companion is
         * initialized, from the application context.
         */
        var topBgHeight = (StatusBarUtil.getStatusBarHeight(AppApplication.getInstance()) + ConvertUtils.dp2px(40f) + AppApplication.getInstance().resources.getDimension(R.dimen.channel_toolbar_height)).toInt()
        /**
         * Background height when the tab strip is hidden: the same sum without the 40dp.
         */
        var toolbarHeight = (StatusBarUtil.getStatusBarHeight(AppApplication.getInstance()) + AppApplication.getInstance().resources.getDimension(R.dimen.channel_toolbar_height)).toInt()
        @JvmStatic
        fun lunch(context: Context, page_id: String?, otherStrParams: String = "") {
            val intent = Intent(context, ChannelActivity::class.java)
            intent.putExtra(CHANNEL_PAGE_ID, page_id)
            intent.putExtra(CHANNEL_IS_GROUP, false)
            intent.putExtra(CHANNEL_OTHER_PARAMS, otherStrParams)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun lunchGroup(context: Context, group_id: String, navId: String, otherStrParams: String = "") {
            val intent = Intent(context, ChannelActivity::class.java)
            intent.putExtra(CHANNEL_GROUP_ID, group_id)
            intent.putExtra(CHANNEL_IS_GROUP, true)
            intent.putExtra(CHANNEL_NAV_ID, navId)
            intent.putExtra(CHANNEL_OTHER_PARAMS, otherStrParams)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initViewModel()
        getData()
    }

    private fun initViewModel() {
        // Clears and refills all three lists from info.pageList. The tab item holds the text in
        // its first slot for text titles, or the image value in its second and third slots
        // otherwise. selectId becomes the index of the last page whose navId matches.
        viewModel.channelGroupLiveData.observe(this, object : Observer<ChannelGroupInfo> {
            override fun onChanged(info: ChannelGroupInfo) {
                channelPageList.clear()
                titleList.clear()
                channelFragmentList.clear()
                channelPageList.addAll(info.pageList)
                var index = 0
                var selectId = 0
                for (pageInfo in channelPageList) {
                    if (pageInfo.isTextTitle) {
                        titleList.add(ChannelTabItem(pageInfo.titleValue, "", ""))
                    } else
                        titleList.add(ChannelTabItem("", pageInfo.titleValue, pageInfo.titleValue))
                    if (pageInfo.navId.toString() == channelNavId)
                        selectId = index
                    index++
                    val mFragment = ChannelPageFragment.newInstance(pageInfo)
                    channelFragmentList.add(mFragment)
                }
                // An empty group skips all UI updates, leaving the pager bound to whatever the
                // adapter held before.
                if (channelFragmentList.size > 0) {
                    mChannelPageAdapter.setNewData(channelFragmentList)
                    mChannelH5Binding.tabLayout.setViewPager(viewpager, titleList.toList())
                    if (channelPageList.isNotEmpty()) {
                        // Styles from page 0 first. If selectId is non-zero, the setCurrentItem
                        // below moves the pager and fires onPageSelected, which re-applies
                        // background and theme for that page.
                        cropTopBgImage(channelPageList[0].backgroundImg, titleList.size)
                        initUiTheme(channelPageList[0].isDarkTheme)
                    }
                    initTitleStyle(info.isTextTitle, info.titleValue)
                    viewpager.setCurrentItem(selectId, false)
                    // Let later page switches raise the offscreen page limit once the first page is shown
                    tab_layout.postDelayed(object : Runnable {
                        override fun run() {
                            initPage = true
                        }
                    }, 100)
                }
                LogUtils.d(info)
            }

        })

        // Single-page result: builds a one-entry title and fragment list but never writes
        // channelPageList, so pageLimit here is always 1.
        viewModel.channelPageLiveData.observe(this, object : Observer<ChannelPageInfo> {
            override fun onChanged(info: ChannelPageInfo) {
                titleList.clear()
                channelFragmentList.clear()
                if (info.isTextTitle) {
                    titleList.add(ChannelTabItem(info.titleValue, "", ""))
                } else
                    titleList.add(ChannelTabItem("", info.titleValue, info.titleValue))
                val mFragment = ChannelPageFragment.newInstance(info)
                channelFragmentList.add(mFragment)
                val pageLimit = channelFragmentList.size
                if (pageLimit > 0) {
                    viewpager.offscreenPageLimit = pageLimit
                    mChannelPageAdapter.setNewData(channelFragmentList)
                    mChannelH5Binding.tabLayout.setViewPager(viewpager, titleList.toList())
                    cropTopBgImage(info.backgroundImg, titleList.size)
                    initTitleStyle(info.isTextTitle, info.titleValue)
                    initUiTheme(info.isDarkTheme)
                }
                LogUtils.d(info)
            }

        })
    }

    private fun log(msg: String) {
        Log.d("Channel", msg)
    }

    // Inflates through data binding, so it must run before anything reads mChannelH5Binding or
    // mChannelPageAdapter. The theme starts white until data sets the real one.
    private fun initViews() {
        mChannelH5Binding = DataBindingUtil.setContentView(this, attachLayoutRes())
        initToolBar(mChannelH5Binding.toolbar, true, "")
        StatusBarUtil.darkMode(this, false)
        StatusBarUtil.setPaddingSmart(this, mChannelH5Binding.toolbar)
        setToolbarCustomTheme(toolbar, R.color.white)
        mChannelPageAdapter = ChannelViewPagerAdapter(supportFragmentManager)
        mChannelH5Binding.viewpager.setScroll(true)
        mChannelH5Binding.viewpager.adapter = mChannelPageAdapter
        mChannelH5Binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            // The size check guards against selections fired before group data arrives, or in
            // single-page mode, where channelPageList is empty.
            override fun onPageSelected(position: Int) {
                LogUtils.d("onPageSelected")
                if (position < channelPageList.size) {
                    cropTopBgImage(channelPageList[position].backgroundImg, titleList.size)
                    initUiTheme(channelPageList[position].isDarkTheme)
                }
                // Once initPage is true, the limit is raised to the full page count so every page
                // stays alive after the user starts switching.
                if (channelPageList.size > 0 && initPage) {
                    viewpager.offscreenPageLimit = channelPageList.size
                }
            }
        })
        mChannelH5Binding.tabLayout.setImageLoader(SlidingImageLoaderEngine())
    }

    // Disables Glide's fade animation and keeps memory caching on for the background and title
    // images.
    private fun getDefaultOp(): RequestOptions {
        val options = RequestOptions()
                .dontAnimate()//禁止动画
                .skipMemoryCache(false)//不跳过缓存
        return options
    }

    // One tab or fewer hides the tab frame and uses toolbarHeight; more tabs show it and use
    // topBgHeight. The pixel height is scaled by 750 / app screen width with integer math. For
    // example, 200px on a 1080px-wide screen gives 200*750/1080 = 138, so the crop URL gets 360 -
    // 138 = 222 and 138. Nothing is loaded for an empty URL, but the view height is still set.
    private fun cropTopBgImage(imageUrl: String, titleListSize: Int) {
        if (titleListSize <= 1) {
            mChannelH5Binding.tabFrame.visibility = View.GONE
            iv_bg_channel.layoutParams.height = toolbarHeight
            val cropHeight = toolbarHeight * 750 / ScreenUtils.getAppScreenWidth()
            if (imageUrl.isNotEmpty()) {
                GlideUtil.load(this, ImageLoader.cropYHeightImageUrl(imageUrl, 360 - cropHeight, cropHeight), iv_bg_channel, getDefaultOp())
            }
            LogUtils.d(ImageLoader.cropYHeightImageUrl(imageUrl, 360 - toolbarHeight, toolbarHeight))
        } else {
            mChannelH5Binding.tabFrame.visibility = View.VISIBLE
            iv_bg_channel.layoutParams.height = topBgHeight
            if (imageUrl.isNotEmpty()) {
                LogUtils.d(ScreenUtils.getScreenWidth())
                val cropHeight = topBgHeight * 750 / ScreenUtils.getAppScreenWidth()
                GlideUtil.load(this, ImageLoader.cropYHeightImageUrl(imageUrl, 360 - cropHeight, cropHeight), iv_bg_channel, getDefaultOp())
            }
            LogUtils.d(ImageLoader.cropYHeightImageUrl(imageUrl, 360 - topBgHeight, topBgHeight))
        }
    }



    // The extra params are parsed and copied into the view model before either fetch starts. The
    // group flag decides which id is read and which LiveData will deliver the result.
    private fun getData() {
        otherParamsStr = intent.getStringExtra(CHANNEL_OTHER_PARAMS)
        val mMap = GsonUtil.getInstance().fromJson(otherParamsStr, Map::class.java)
        if (mMap != null && !mMap.isEmpty()){
            viewModel.otherParamsMap.putAll(mMap as Map<String, Any>)
        }
        if (intent.getBooleanExtra(CHANNEL_IS_GROUP, false)) {
            channelGroupId = intent.getStringExtra(CHANNEL_GROUP_ID)
            channelNavId = intent.getStringExtra(CHANNEL_NAV_ID)
            viewModel.getChannelGroupInfo(channelGroupId)
        } else {
            channelPageId = intent.getStringExtra(CHANNEL_PAGE_ID)
            viewModel.getChannelPageInfo(channelPageId)
        }
    }

    // Called through ChannelPageFragment.OnChannelTitleCallBack with a navId. If a loaded page has
    // that navId, the pager and tab strip jump to it on the UI thread. Otherwise a new single-page
    // activity opens with the id, which is always the case in single-page mode because
    // channelPageList is empty there.
    override fun platChannelPage(page_id: String) {
        var has = false
        for (index in 0 until channelPageList.size) {
            val pageInfo = channelPageList[index]
            if (pageInfo.navId.toString() == page_id) {
                // Copied into a val so the Runnable captures the index found in this iteration.
                val pageIndex = index
                runOnUiThread(
                        object : Runnable {
                            override fun run() {
                                // The pager and tab strip are set separately so both show the same
                                // index.
                                mChannelH5Binding.viewpager.currentItem = pageIndex
                                mChannelH5Binding.tabLayout.currentTab = pageIndex
                                cropTopBgImage(channelPageList[pageIndex].backgroundImg, titleList.size)
                            }
                        }
                )

                has = true
                break
            }
        }
        if (!has) {
            lunch(this, page_id)
        }
    }

    // Dark theme means dark status bar icons with black toolbar, tab and title colors; otherwise
    // everything is white, with 70% white for unselected tabs.
    private fun initUiTheme(isDark: Boolean) {
        StatusBarUtil.darkMode(this, isDark)
        if (isDark) {
            setToolbarCustomTheme(toolbar, R.color.black)
            tab_layout.textSelectColor = ContextCompat.getColor(this, R.color.black)
            tab_layout.textUnselectColor = ContextCompat.getColor(this, R.color.color333)
            tab_layout.indicatorColor = ContextCompat.getColor(this, R.color.black)
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.black))
        } else {
            setToolbarCustomTheme(toolbar, R.color.white)
            tab_layout.textSelectColor = ContextCompat.getColor(this, R.color.white)
            tab_layout.textUnselectColor = ContextCompat.getColor(this, R.color.color_white_70)
            tab_layout.indicatorColor = ContextCompat.getColor(this, R.color.white)
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }


    // For image titles, titleValue is loaded as an image into ivChannelTitle and the text view is
    // hidden; for text titles the reverse.
    private fun initTitleStyle(isTextTitle: Boolean, titleValue: String) {
        if (!isTextTitle) {
            tv_title.visibility = View.GONE
            ivChannelTitle.visibility = View.VISIBLE
            GlideUtil.load(this, titleValue, ivChannelTitle, getDefaultOp())
        } else {
            tv_title.visibility = View.VISIBLE
            ivChannelTitle.visibility = View.GONE
            tv_title.text = titleValue
        }
    }

    private fun attachLayoutRes(): Int {
        return R.layout.activity_channel_h5
    }

    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible fragment reaches RESUMED; its
    // neighbours stay STARTED.
    private class ChannelViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * A private copy filled by setNewData, so the activity can clear its own list on the next
         * load without changing what the adapter holds.
         */
        private val fragmentList = mutableListOf<Fragment>()

        fun setNewData(newFragmentList: List<Fragment>) {
            fragmentList.clear()
            fragmentList.addAll(newFragmentList)
            notifyDataSetChanged()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return super.getPageTitle(position)
        }

        /**
         * The inherited behavior returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
         * fragments already created at a position rather than re-fetching them from getItem.
         */
        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun getItem(position: Int): Fragment = fragmentList[position]

    }

}
