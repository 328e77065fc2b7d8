/*
 * Shows a three-page swipeable guide with a status bar in dark mode. It opens MainActivity when
 * the enter button is tapped. It needs no presenter and loads no data.
 */
package com.vallevel.platform.module

import android.content.Intent
import android.view.View

import cn.bingoogolapple.bgabanner.BGABanner

import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.utils.StatusBarUtil

class TkLauncherActivity : BaseActivity<BaseContract.Presenter>(), BaseContract.View {

    override fun attachLayoutRes(): Int {
        return R.layout.tk_activity_launcher_layout
    }

    /**
     * The guide pages are static layouts, so there is nothing to fetch.
     */
    override fun getData() {

    }

    override fun initViews() {
        StatusBarUtil.darkMode(this)
        // Pads the banner by the status bar height so the guide content is not drawn under it.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.bannerGuideForeground))
        val bzhs: MutableList<View> = ArrayList()
        val l1 = View.inflate(this, R.layout.tk_include_launcher_1, null)
        bzhs.add(l1)
        val l2 = View.inflate(this, R.layout.tk_include_launcher_2, null)
        bzhs.add(l2)
        val l3 = View.inflate(this, R.layout.tk_include_launcher_3, null)
        bzhs.add(l3)
        findViewById<BGABanner>(R.id.bannerGuideForeground).setData(bzhs)
        // Only btnLauncherEnter is wired as the enter view. The 0 passes no skip view id.
        findViewById<BGABanner>(R.id.bannerGuideForeground).setEnterSkipViewIdAndDelegate(R.id.btnLauncherEnter, 0, object : BGABanner.GuideDelegate {
            override fun onClickEnterOrSkip() {
                startActivity(Intent(this@TkLauncherActivity, MainActivity::class.java))
                // Finishing removes the guide from the back stack, so Back in MainActivity does
                // not return to it.
                finish()
            }

        })
    }

    /**
     * A null presenter is returned because this screen has no presenter work.
     */
    override fun createPresenter(): BaseContract.Presenter? {
        return null
    }


}
