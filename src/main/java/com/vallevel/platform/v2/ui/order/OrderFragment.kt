/*
 * Shows a tabbed order screen: a ViewPager fed by ContentFragmentAdapter, a TabLayout bound to it,
 * and a search menu action. Page count and titles come from an activity-scoped OrderViewModel, and
 * each page is an order-list fragment created for its position. The selected page survives
 * recreation: onDestroyView keeps it in mPageIndex, onSaveInstanceState writes it, and
 * onActivityCreated restores it ahead of the argumentsFor index.
 */
package com.vallevel.platform.v2.ui.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.vallevel.platform.R
import com.vallevel.platform.module.main.my.order.OrderSearchActivity
import com.vallevel.platform.v2.ui.common.AppFragment

class OrderFragment : AppFragment() {

    companion object {
        private const val KEY_PAGE_INDEX = "com.vallevel:initialIndex"
        private val TAG = OrderFragment::class.java

        fun argumentsFor(initialIndex: Int = 0): Bundle = Bundle().apply {
            putInt(KEY_PAGE_INDEX, initialIndex)
        }
    }

    private lateinit var mViewModel: OrderViewModel<*>

    /** Last known page, used when state is saved while the view does not exist. */
    private var mPageIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key check leaves mPageIndex null when nothing was saved, keeping "unknown" apart
        // from page 0.
        mPageIndex = savedInstanceState?.takeIf { it.containsKey(KEY_PAGE_INDEX) }?.getInt(KEY_PAGE_INDEX)
        setHasOptionsMenu(true)
    }

    /**
     * The superclass view is discarded; run only sequences the super call before this layout is
     * inflated.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            super.onCreateView(inflater, container, savedInstanceState).run {
                inflater.inflate(R.layout.order_fragment, container, false)
            }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Activity scope returns the same instance to any fragment of that activity that asks for
        // it.
        mViewModel = ViewModelProviders.of(requireActivity()).get(OrderViewModel::class.java)

        val pager = requireView().findViewById<ViewPager>(R.id.vp_content).also {
            it.adapter = ContentFragmentAdapter(childFragmentManager, requireContext(), mViewModel)
        }
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(
                requireView().findViewById(R.id.vp_content))
        // Bundle.getInt gives 0 for a missing key, so a saved bundle without the key means page 0.
        // Arguments are read only when savedInstanceState is null.
        val initialIndex = savedInstanceState?.getInt(KEY_PAGE_INDEX) ?: arguments?.getInt(KEY_PAGE_INDEX) ?: 0
        pager.currentItem = initialIndex
    }

    override fun onDestroyView() {
        // Captured while the view still exists, because onSaveInstanceState can run after the view
        // is gone.
        mPageIndex = view?.findViewById<ViewPager>(R.id.vp_content)?.currentItem
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The live pager wins; with no view and no kept index, nothing is written.
        val pageIndex = view?.findViewById<ViewPager>(R.id.vp_content)?.currentItem ?: mPageIndex
        if (pageIndex != null) outState.putInt(KEY_PAGE_INDEX, pageIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_search -> {
                OrderSearchActivity.lunch(requireActivity(), 0)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_order_search, menu)
    }

    /**
     * Only the visible page reaches RESUMED; the other pages stay at STARTED.
     */
    private class ContentFragmentAdapter(fm: FragmentManager,
                                         private val context: Context,
                                         private val viewModel: OrderViewModel<*>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Builds the order list fragment of another package for this position.
            // FragmentPagerAdapter calls this only when no fragment exists yet for that position.
            return com.vallevel.platform.module.main.my.order.OrderFragment.newInstance(position)
        }

        override fun getCount(): Int {
            return viewModel.getOrderTypeCount()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return context.getString(viewModel.getOrderNameForType(position))
        }
    }

}
