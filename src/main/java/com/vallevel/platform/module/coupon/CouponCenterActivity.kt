/*
 * Shows the coupon screen: three CouponListFragment pages in a ViewPager2 with tabs labelled
 * unused, expired and used. The screen also has a button that opens the web coupon center in
 * CustomBarWebActivity. A TabLayoutMediator keeps the tabs and pages in step.
 * CouponCenterTabChangeListener bolds the selected tab's text.
 */
package com.vallevel.platform.module.coupon

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vallevel.platform.R
import com.vallevel.platform.home.vlayoutadapter.ViewPager2Adapter
import com.vallevel.platform.module.main.h5.CustomBarWebActivity
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.dorletec.toolbar.CenterTitleToolbar

class CouponCenterActivity : TkAppActivity() {

    private lateinit var mViewPager2Adapter: ViewPager2Adapter
    /**
     * One listener instance handles both bolding the newly selected tab and un-bolding the one
     * left.
     */
    private val tabChangeListener = CouponCenterTabChangeListener()

    companion object {
        // Appended to a fixed host to form the web page that the coupon-center button opens.
        private const val COUPON_CENTER_PATH = "/Market/couponCenter"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tk_activity_coupon_center)
        mViewPager2Adapter = ViewPager2Adapter(supportFragmentManager, lifecycle)
        // The adapter must be on the ViewPager2 before the mediator's attach(), which needs an
        // adapter to build the tabs.
        findViewById<ViewPager2>(R.id.vp2Coupon).adapter = mViewPager2Adapter
        val newFragments = mutableListOf<Fragment>()
        // The argument order 1, 2, 3 must match the title order below, because tabs and pages are
        // paired by position.
        newFragments.add(CouponListFragment.newInstance(1))
        newFragments.add(CouponListFragment.newInstance(2))
        newFragments.add(CouponListFragment.newInstance(3))
        val titles = mutableListOf<String>()
        titles.add("未使用")
        titles.add("已失效")
        titles.add("已使用")
        mViewPager2Adapter.setNewFragment(newFragments)
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        val viewPager2 = findViewById<ViewPager2>(R.id.vp2Coupon)
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager2, object :
            TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                // Example: position 0 shows the page from newInstance(1) and gets "unused".
                // Reordering either list breaks the pairing.
                tab.text = titles[position]
            }
        })
        tabLayoutMediator.attach()
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(tabChangeListener)
        findViewById<ImageButton>(R.id.btn_coupon_center).setOnClickListener {
            CustomBarWebActivity.lunch(this@CouponCenterActivity, "https://m.shop.example" + COUPON_CENTER_PATH, null)
        }
        // Making the toolbar the action bar routes its home arrow to onOptionsItemSelected.
        setSupportActionBar(findViewById<CenterTitleToolbar>(R.id.toolbar))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow behaves like back. Every other item goes to the default handling.
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
