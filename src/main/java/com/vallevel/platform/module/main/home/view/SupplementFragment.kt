/*
 * Builds a ViewPager of SupplementSheetFragment pages through the child fragment manager. It
 * titles them from the supplement_tab_titles string array and ties a TabLayout to the pager so
 * tabs follow page swipes.
 */
package com.vallevel.platform.module.main.home.view

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vallevel.platform.R
import com.vallevel.platform.adapter.ViewPagerXAdapter
import com.vallevel.platform.v2.ui.common.TkAppFragment

/** Quick reorder: one SupplementSheetFragment per replenish_type (1, 2; 3 the collection) in tabs. */
class SupplementFragment : TkAppFragment() {

    override fun getLayoutId() = R.layout.fragment_supplement

    override fun onCreateView(mainView: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ViewPagerXAdapter(childFragmentManager)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        // The sheets are created for types 1, 2 and 3 in that order and passed along with the
        // string array's titles in the same order.
        adapter.setItems((1..3).map { SupplementSheetFragment.newInstance(it) }, resources.getStringArray(R.array.supplement_tab_titles).toList())
        // A limit equal to the page count keeps all three sheets alive, so none is torn down when
        // another tab is shown.
        viewPager.offscreenPageLimit = adapter.count
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SupplementFragment()
    }
}
