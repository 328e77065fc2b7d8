/*
 * Shows a header of top products above a ViewPager that holds one NewActivityPagerFragment per
 * menu entry, all fed by NewProductViewModel. onViewCreated builds the pager and the refresh
 * listener, copies the JSON arguments into the view model's jsonMap, attaches observers, then
 * requests data; pull-to-refresh repeats the request with true. Each menu list rebuilds every page
 * and the tab indicator, and top-product data shows or hides the header. The refresh spinner is
 * stopped both when a menu list arrives and when the status leaves loading.
 */
package com.vallevel.platform.module.main.home.v2.fragment

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.Content
import com.vallevel.platform.R
import com.vallevel.platform.adapter.ViewPagerXAdapter
import com.vallevel.platform.bean.main.home.social.SocialActivityBean
import com.vallevel.platform.bean.main.home.social.SocialProduceMenu
import com.vallevel.platform.bean.main.home.social.TopDataBean
import com.vallevel.platform.module.main.category.ProductListActivity
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.widgets.TopProductView
import com.vallevel.platform.widgets.ViewPagerCleanCacheUtil

class NewProductFragment : TkAppFragment() {

    companion object {
        const val NEW_PRODUCT_PARAMS = "NewProductFragment.other_params"
        /**
         * Wraps a JSON object string under NEW_PRODUCT_PARAMS; initViewModel parses it into string
         * pairs, so {"a":"1"} becomes a=1 in jsonMap.
         */
        fun getArgs(carryParams: String): Bundle {
            val bundle = Bundle()
            bundle.putString(NEW_PRODUCT_PARAMS, carryParams)
            return bundle
        }

        fun newInstance(): NewProductFragment {
            // The empty Bundle keeps arguments!! in initViewModel from throwing; with no params
            // key, the "{}" default gives an empty map and nothing is copied.
            return NewProductFragment().apply { arguments = Bundle() }
        }
    }

    private lateinit var mainAdapter: ViewPagerXAdapter

    private var titleList: MutableList<String> = mutableListOf()

    private var fragmentList: MutableList<Fragment> = mutableListOf()

    private var topActivityList: MutableList<SocialActivityBean> = mutableListOf()

    private val mIndicatorHelper = CoorIndicatorHelper()

    /**
     * Scoped to this fragment's ViewModelStore and created on first access.
     */
    private val viewModel: NewProductViewModel by lazy {
        ViewModelProvider(this).get(NewProductViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragemnt_corr_new_activity
    }

    override fun onCreateView(mainView: View) {
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume rather than once at creation.
        StatusBarUtil.darkMode(requireActivity(), false)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setToolbarCustomTheme(toolbar, R.color.white)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so mainAdapter is assigned before an observer can call
        // loadSocialDateMenu, and getData runs last so the observers are in place before the
        // request starts.
        initViews()
        initViewModel()
        getData()
    }

    private fun initViewModel() {
        // If the parse result is not a Map, the safe cast gives null and nothing is copied.
        val map = GsonUtil.getInstance().fromJson(
            arguments!!.getString(
                NEW_PRODUCT_PARAMS,
                "{}"
            ), Map::class.java
        ) as? Map<String, String>
        println(map)
        map?.also {
            if (it.isNotEmpty()) {
                viewModel.jsonMap.putAll(it)
            }
        }
        viewModel.multipleStatusLiveData.observe(
            viewLifecycleOwner,
            multipleStatusObserver
        )
        viewModel.multipleStatusErrorMessage.observe(
            viewLifecycleOwner,
            multipleErrorView
        )
        // This is a second observer on the same status LiveData: the base observer updates the
        // status view, and this one stops the refresh spinner for every status except loading.
        viewModel.multipleStatusLiveData.observe(viewLifecycleOwner, Observer {
            if (it != Content.MultipleStatus.STATUS_LOADING) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
            }
        })
        viewModel.topProductLiveData.observe(viewLifecycleOwner, Observer { bean ->
            loadTopProductData(bean)
        })
        viewModel.socialProduceMenu.observe(viewLifecycleOwner, Observer {
            loadSocialDateMenu(it)
        })
    }

    fun initViews() {
        mainAdapter = ViewPagerXAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mainAdapter

        // A pull-to-refresh ends in loadSocialDateMenu or on any status but loading, so the spinner
        // stops once a menu list arrives or a request fails.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)
            .setOnRefreshListener { viewModel.getSocialTopProduct(true) }
    }

    private fun getData() {
        viewModel.getSocialTopProduct(false)
    }

    private fun loadSocialDateMenu(dataList: List<SocialProduceMenu>) {
        // Cached page fragments are removed from childFragmentManager before the lists are
        // refilled, so a refresh does not reuse pages built for the previous menu.
        ViewPagerCleanCacheUtil.cleanViewPagerFragment(
            requireView().findViewById(R.id.viewPager),
            childFragmentManager
        )
        titleList.clear()
        fragmentList.clear()
        dataList.forEach {
            titleList.add(it.menu_name)
            fragmentList.add(
                NewActivityPagerFragment.newInstance(it.menu_time)
            )
        }
        mainAdapter.setItems(fragmentList, titleList)
        // Keeps every page alive: with 5 menus the limit is 5, so switching tabs does not destroy
        // a page's loaded list.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragmentList.size
        // The indicator helper gets the slider view, the same menu list in the same order as the
        // pages, and the pager.
        mIndicatorHelper.initTabList(requireView().findViewById(R.id.new_activity_slider_view), dataList, requireView().findViewById(R.id.viewPager))
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
    }

    private fun loadTopProductData(bean: TopDataBean) {
        // An empty product_list hides the header instead of showing an empty one.
        if (bean.product_list.isNotEmpty()) {
            requireView().findViewById<TopProductView>(R.id.topProductView)
                .setCurrentTime(bean.current_time)
            requireView().findViewById<TopProductView>(R.id.topProductView)
                .setAdapterData(bean.product_list)
            requireView().findViewById<TopProductView>(R.id.topProductView).visibility = View.VISIBLE
            // The listener is replaced on each delivery. Its more button opens ProductListActivity
            // with "first_sell_sort_value" as the third argument and empty strings for the others.
            requireView().findViewById<TopProductView>(R.id.topProductView)
                .onMoreClickListener = object : TopProductView.OnMoreClickListener {
                    override fun clickMore() {
                        ProductListActivity.lunch(
                            requireActivity(), "",
                            "first_sell_sort_value", ""
                        )
                    }

                }
        } else {
            requireView().findViewById<TopProductView>(R.id.topProductView).visibility = View.GONE
        }
    }

    private fun loadTopActivity(list: List<SocialActivityBean>) {
        topActivityList.clear()
        topActivityList.addAll(list)
    }
}
