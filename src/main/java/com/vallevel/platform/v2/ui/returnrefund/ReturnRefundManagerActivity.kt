/*
 * Hosts the returns and after-sales screen. It has a toolbar with a search action, a ViewPager2 of
 * two RefundProcessFragment pages linked to a TabLayout, and a badge on the first tab that shows a
 * count from RefundProcessViewModel. onCreate registers the observers, builds the pager and its
 * tab mediator, and then asks the view model for policy days. As the ProgressCancelListener, it
 * cancels a running request by disposing of the view model's disposable.
 */
package com.vallevel.platform.v2.ui.returnrefund

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.apkfuns.logutils.LogUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vallevel.library.wigets.ProgressCancelListener
import com.vallevel.platform.R
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.vallevel.platform.v2.ui.returnrefund.search.ReturnSearchOrderActivity
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.RefundProcessViewModel

class ReturnRefundManagerActivity : TkAppActivity(), ProgressCancelListener {

    companion object {
        val TAG: String = ReturnRefundManagerActivity::class.java.simpleName
        const val RETURN_DEFAULT_POSITION: String = "com.vallevel.platform.return_default_position"
        /**
         * Positions above 1 are sent as 0, so 2 opens page 0 while 1 stays 1; values of 1 and
         * below pass through unchanged.
         */
        fun lunch(context: Context, defaultPosition: Int) {
            val intent = Intent()
            intent.setClass(context, ReturnRefundManagerActivity::class.java)
            intent.putExtra(RETURN_DEFAULT_POSITION, if (defaultPosition > 1) 0 else defaultPosition)
            context.startActivity(intent)
        }

    }

    /**
     * Created on first access, which happens in onCreate. The view model is scoped to this
     * activity, and the lifecycle state at that moment is logged.
     */
    private val viewModel by lazy {

        LogUtils.d(this.lifecycle.currentState)
        ViewModelProvider(this).get(RefundProcessViewModel::class.java)
    }

    /**
     * Updates the badge on the first tab: it is hidden when the count is 0 or less, and otherwise
     * shows the count. LiveData delivers only once the activity is started, by which point
     * onCreate has attached the mediator that creates the tabs.
     */
    private val mRefundProcessObserver = object : Observer<Int> {
        override fun onChanged(number: Int) {
            findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(AdapterFragmentPager.PAGE_PROCESSING)?.orCreateBadge.apply {
                this?.isVisible = number > 0
                this?.number = number
                this?.backgroundColor = ContextCompat.getColor(this@ReturnRefundManagerActivity, R.color.tk_base_color)
                this?.badgeTextColor = ContextCompat.getColor(this@ReturnRefundManagerActivity, R.color.white)
            }
            Log.d(TAG, "刷新气泡数量 $number")
        }
    }
    private val mDialogObserver = object : Observer<String> {
        override fun onChanged(t: String?) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tk_fragment_return_refund_manager)
        StatusBarUtil.darkModeToolbar(this, findViewById(R.id.toolbar))
        initToolBar(findViewById(R.id.toolbar), true, "退换/售后")
        // When the extra is missing, the pager opens at PAGE_PROCESSING, which is 0.
        val defaultPosition = intent.getIntExtra(RETURN_DEFAULT_POSITION, AdapterFragmentPager.PAGE_PROCESSING)

        viewModel.mDataNumberLiveData.observe(this, mRefundProcessObserver)
        viewModel.mPolicyLiveData.observe(this, mDialogObserver)

        findViewById<ViewPager2>(
            R.id.vp2,
        ).run {
            val adapter = AdapterFragmentPager(this@ReturnRefundManagerActivity)
            setAdapter(adapter)
        }
        // A limit of 3 exceeds the two pages, so both pages stay created.
        findViewById<ViewPager2>(R.id.vp2)?.setOffscreenPageLimit(3)
        // This is set before the mediator is attached; on attach, the mediator selects the tab
        // that matches the pager's current item.
        findViewById<ViewPager2>(R.id.vp2)?.setCurrentItem(defaultPosition)
        TabLayoutMediator(
            findViewById(R.id.tabLayout),
            findViewById(R.id.vp2),
            { tab: TabLayout.Tab, position: Int ->
                tab.text = AdapterFragmentPager.cartTitleValue(position)

            }).attach()
        // Called after the observers are registered, so its result reaches mPolicyLiveData's
        // observer.
        viewModel.getPolicyDay()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The search item is added in code, shown as an icon tinted black and always kept on the
        // toolbar.
        val menuItem = menu?.add(0, R.id.action_search, 0, R.string.action_search)
        menuItem?.setIcon(R.drawable.ic_search_black_18dp)
        MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(Color.BLACK))
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                ReturnSearchOrderActivity.lunch(this, 1)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Supplies two pages, each a RefundProcessFragment created with a different first argument: 2
     * for page 0 and 1 for page 1.
     */
    class AdapterFragmentPager(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        companion object {
            const val PAGE_PROCESSING = 0
            const val PAGE_RECORD = 1
            const val PAGE_APPLY = PAGE_PROCESSING
            /**
             * PAGE_APPLY equals PAGE_PROCESSING, and mapOf keeps the last pair for a repeated key.
             * Key 0 therefore maps to the second pair's title, and the first pair's title is never
             * used.
             */
            private val cartTitle = mapOf(
                Pair(PAGE_PROCESSING, "售后申请"),
                Pair(PAGE_APPLY, "处理中"),
                Pair(PAGE_RECORD, "申请记录")
            )

            /**
             * Keys not in the map give "TITLE".
             */
            fun cartTitleValue(key: Int): String {
                return if (cartTitle.containsKey(key)) {
                    cartTitle[key]!!
                } else {
                    "TITLE"
                }
            }
        }

        private val fragments = SparseArray<Fragment>()


        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 or 1 throws; with an item count of 2, only those two are
            // asked for.
            val fragment: Fragment = when (position) {
                PAGE_PROCESSING -> RefundProcessFragment.newInstance(2, "", false)
                PAGE_RECORD -> RefundProcessFragment.newInstance(1, "", false)
                else -> throw IllegalAccessException("WTF")
            }
            return fragment
        }
    }

    override fun onCancelProgress() {
        // Disposes only when not already disposed, so a repeated cancel does nothing.
        if (viewModel.disposable.isDisposed.not()) {
            viewModel.disposable.dispose()
        }
    }
}
