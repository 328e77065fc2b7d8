/*
 * Shows the user's feedback list, with a toolbar menu item for a phone call and two views that
 * open the add-feedback screen. The presenter gets this activity as both context and contract
 * view, and pulls the list and pull-to-refresh widgets back through getRecyclerView and
 * getSmartRefreshLayout. getData asks the presenter for page 1 of feedback and for the phone
 * number. Returning from the add screen with RESULT_OK loads page 1 again.
 */
package com.vallevel.platform.module.main.my.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.my.feedback.contract.FeedbackListContract
import com.vallevel.platform.module.main.my.feedback.presenter.FeedbackListPresenterImpl
import com.vallevel.platform.utils.StatusBarUtil

/**
 * @Description: 意见反馈
 */

class FeedbackListActivity : BaseActivity<FeedbackListPresenterImpl>(), FeedbackListContract.View, View.OnClickListener {

    companion object {
        fun lunch(context: Context) {
            context.startActivity(Intent(context, FeedbackListActivity::class.java))
        }
    }

    override fun initViews() {
        initToolBar(toolbar, true, "意见反馈")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)

        // The listener returns true for every item, so each click counts as handled, but only the
        // phone-call item does anything.
        toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuFeedBackPhoneCall ->
                    mPresenter?.showCallPhoneDialog()
            }
            true
        }

        findViewById<Button>(R.id.btnAddFeedback).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAddFeedback).setOnClickListener(this)

        // The presenter takes the widgets it sets up from the two getter overrides below, not from
        // parameters.
        mPresenter?.initRecyclerView()
        mPresenter?.initSmartRefreshLayout()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.tk_menu_feed_back_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun getData() {
        // Page 1 is requested here and again in onActivityResult, so a reload starts from the
        // first page.
        mPresenter?.getFeedbackData(1)
        mPresenter?.getPhoneNumber()
    }

    override fun createPresenter(): FeedbackListPresenterImpl {
        return FeedbackListPresenterImpl(this, this)
    }

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerFeedBackList)

    override fun getSmartRefreshLayout(): SmartRefreshLayout = findViewById(R.id.smartRefresh)

    override fun onClick(v: View) {
        when (v.id) {
            com.totopi.platform.R.id.llAddFeedback, com.totopi.platform.R.id.btnAddFeedback -> {
                // Request code 10 must match the check in onActivityResult, or the list is not
                // reloaded after adding.
                startActivityForResult(Intent(this, AddFeedbackActivity::class.java), 10)
            }
            R.id.iv_right_icon -> {
                // 打电话
                mPresenter?.showCallPhoneDialog()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 10 that returns RESULT_OK reloads; a cancelled add screen leaves the list
        // as it was.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter?.getFeedbackData(1)
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_feedback_list

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}
}
