/*
 * Shows the user's footprint history as a time-tag list and a footprint list, both set up by the
 * presenter, which takes the views through the getter overrides. getData loads the footprints by
 * user id. Tapping the arrow icon flips isExpand and passes the new state to the presenter's
 * setTimeData. getPresenter gives the presenter back to holders of the contract view.
 */
package com.vallevel.platform.module.main.my.footmark

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.my.footmark.contract.FootMarkContract
import com.vallevel.platform.module.main.my.footmark.presenter.FootMarkPresenterImpl
import com.vallevel.platform.utils.StatusBarUtil

/**
 * @Description: 足迹
 */

class FootMarkActivity : BaseActivity<FootMarkPresenterImpl>(), FootMarkContract.View, View.OnClickListener {

    companion object {

        fun lunch(context: Context) {
            context.startActivity(Intent(context, FootMarkActivity::class.java))
        }
    }

    /**
     * Expand state of the time list; starts collapsed and is flipped on each arrow tap.
     */
    private var isExpand = false

    override fun initViews() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        initToolBar(toolbar, true, "我的足迹")
        findViewById<ImageView>(R.id.ivIsExpand).setOnClickListener(this)
        mPresenter?.initRecyclerView()
    }

    override fun getData() {
        mPresenter?.getFootMarkByUserId()
    }

    override fun getTimeRecyclerView(): RecyclerView = findViewById(R.id.time_tag_recyclerview)

    override fun getFootMarkRecyclerView(): RecyclerView = findViewById(R.id.rv)

    override fun getArrowIcon(): ImageView = findViewById<ImageView>(R.id.ivIsExpand)!!

    override fun getSmartRefreshLayout(): SmartRefreshLayout = findViewById(R.id.smartRefresh)

    override fun createPresenter(): FootMarkPresenterImpl {
        return FootMarkPresenterImpl(this, this)
    }

    override fun getPresenter(): FootMarkContract.Presenter? {
        return mPresenter
    }

    override fun onClick(v: View) {
        if (v.id == com.totopi.platform.R.id.ivIsExpand) {
            // Only the collapse branch sets the down icon here; the expand branch leaves the icon
            // unchanged in this method.
            if (!isExpand) {
                isExpand = true
            } else {
                isExpand = false
                findViewById<ImageView>(R.id.ivIsExpand)!!.setImageResource(R.drawable.tk_footmark_down_icon)

            }
            // Runs after the flip, so it gets the new state: the first tap passes true.
            mPresenter?.setTimeData(isExpand)
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_foot_mark

}
