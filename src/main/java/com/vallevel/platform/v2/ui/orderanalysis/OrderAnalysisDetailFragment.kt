/*
 * Shows the order analysis detail screen: a date button over a ViewPager of six tabs, each holding
 * an AnalysisDetailTabFragment for one type from 1 to 6. Arguments built by argsForType choose the
 * starting tab and date. Once the views exist, onActivityCreated fetches the activity-scoped
 * OrderAnalysisDetailViewModel, observes its date label to set the button text, and then pushes
 * the argument date into it. A date chosen in the picker also goes through updateDate, so every
 * fragment sharing that view model sees the change.
 */
package com.vallevel.platform.v2.ui.orderanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.vallevel.platform.R
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.common.AppFragment
import com.vallevel.platform.v2.ui.common.SimpleDatePickerFragment
import com.vallevel.platform.v2.ui.common.SimpleOnTabSelectedListener
import com.vallevel.platform.v2.utils.TabLayoutCompat

class OrderAnalysisDetailFragment : AppFragment() {

    private lateinit var viewModel: OrderAnalysisDetailViewModel

    companion object {

        private const val KEY_TYPE = "com.vallevel.platform:type"
        private const val KEY_YEAR = "com.vallevel.platform:year"
        private const val KEY_MONTH = "com.vallevel.platform:month"

        fun newInstance(): OrderAnalysisDetailFragment {
            return OrderAnalysisDetailFragment()
        }

        /**
         * Bundle to pass as this fragment's arguments. A month of 0 selects the whole year, and
         * the button label then shows only the year.
         */
        fun argsForType(year: Int, month: Int, type: Int): Bundle {
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            args.putInt(KEY_YEAR, year)
            args.putInt(KEY_MONTH, month)
            return args
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.order_analysis_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_date).setOnClickListener { pickDate() }
        requireView().findViewById<ViewPager>(R.id.vp_content).adapter =
            ViewPagerContentAdapter(childFragmentManager)
        // The tab titles come from the adapter's getPageTitle, so the adapter has to be set before
        // this call.
        requireView().findViewById<TabLayout>(R.id.tabs)
            .setupWithViewPager(requireView().findViewById(R.id.vp_content))
        // The selected tab's text is drawn bold and the previously selected tab is reset to
        // normal.
        requireView().findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(
            object : SimpleOnTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    super.onTabSelected(tab)
                    setTabViewTextBold(tab?.view, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    super.onTabUnselected(tab)
                    setTabViewTextBold(tab?.view, false)
                }
            }
        )
    }

    private fun setTabViewTextBold(tabView: TabLayout.TabView?, bold: Boolean) {
        TabLayoutCompat.setTabViewTextBold(tabView, bold)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        StatusBarUtil.setPaddingSmart(context, requireView().findViewById<AppBarLayout>(R.id.app_bar))
        StatusBarUtil.darkMode(activity)

        // Type numbers start at 1 and pages at 0, so type 3 opens page 2. Missing arguments fall
        // back to type 1.
        val selectedType = arguments?.getInt(KEY_TYPE) ?: 1
        requireView().findViewById<ViewPager>(R.id.vp_content).setCurrentItem(selectedType - 1)

        // The view model is scoped to the activity, so it outlives this fragment and is shared
        // with the tab pages. activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!)
            .get(OrderAnalysisDetailViewModel::class.java)
        // The observer ignores the posted string and re-reads year and month through the view
        // model. "2020-3" becomes a year-and-month label, and "2020" a year-only one.
        viewModel.dateLabelLiveData().observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(date: String?) {
                val year = viewModel.currentYear()
                val month = viewModel.currentMonth()
                val label = if (month > 0) {
                    "${year}年${month}月"
                } else {
                    "${year}年"
                }
                requireView().findViewById<Button>(R.id.btn_date).text = label
            }
        })

        // Without arguments, the date falls back to a fixed year with no month.
        val year = arguments?.getInt(KEY_YEAR) ?: 2019
        val month = arguments?.getInt(KEY_MONTH, 0) ?: 0
        // This runs after the observer is registered, so the posted label reaches the button.
        viewModel.updateDate(year, month)
    }

    /**
     * Opens the picker preset to the current label's date. The result goes back through updateDate
     * rather than directly to the button.
     */
    private fun pickDate() {
        val listener = object : SimpleDatePickerFragment.OnDateSelectedListener {
            override fun onDateSelected(year: Int, monthOfYear: Int) {
                viewModel.updateDate(year, monthOfYear)
            }
        }
        val year = viewModel.currentYear()
        val month = viewModel.currentMonth()
        val datePicker = SimpleDatePickerFragment.newInstance(listener, year, month)
        datePicker.show(childFragmentManager, null)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and the
     * others stay at STARTED.
     */
    private class ViewPagerContentAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Position 0 to 5 maps to type 1 to 6, the same offset used by setCurrentItem.
         */
        override fun getItem(position: Int): Fragment {
            return AnalysisDetailTabFragment.newInstance(position + 1)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return BaseAnalysisViewModel.typeName(position + 1)
        }

        /**
         * Six pages, one per entry in the base class's type table.
         */
        override fun getCount(): Int = 6

    }

}
