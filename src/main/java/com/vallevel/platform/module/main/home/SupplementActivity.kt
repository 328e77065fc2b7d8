/*
 * Screen for quick order supplement: it styles the toolbar, then puts a new SupplementFragment
 * into the frame container, which holds the actual content. It has no presenter and loads no data
 * itself.
 */
package com.vallevel.platform.module.main.home

import android.content.Context
import android.content.Intent

import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.module.main.home.view.SupplementFragment
import com.vallevel.platform.utils.StatusBarUtil

class SupplementActivity : BaseActivity<BaseContract.Presenter>() {
    override fun initViews() {
        StatusBarUtil.darkModeToolbar(this, toolbar, false)
        initToolBar(toolbar, true, "快速补单")
        setToolbarCustomTheme(toolbar, R.color.white)
        toolbar?.setBackgroundResource(R.drawable.tk_supplement_bg_shape)
        // replace swaps out any fragment already in the frame, so the container holds only this
        // one.
        supportFragmentManager.beginTransaction().replace(com.totopi.platform.R.id.frame, SupplementFragment.newInstance()).commit()
    }

    override fun createPresenter(): BaseContract.Presenter? = null
    override fun getData() {}
    override fun attachLayoutRes(): Int {
        return R.layout.tk_activity_supplement
    }

    companion object {
        @JvmStatic
        fun lunch(context: Context) {
            // The Intent sets no new-task flag, so callers need an Activity context.
            context.startActivity(Intent(context, SupplementActivity::class.java))
        }
    }
}
