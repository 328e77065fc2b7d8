package com.vallevel.platform.module.main.my.security.pwd.view

import android.content.Context
import android.content.Intent

import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.utils.StatusBarUtil

/** Changing a password through a code sent to the phone; type 1 is the pay password. */
class ChangePwdCodeActivity : BaseActivity<BaseContract.Presenter>() {

    override fun attachLayoutRes(): Int = R.layout.tk_activity_my_list

    override fun createPresenter(): BaseContract.Presenter? = null

    override fun initViews() {
        initToolBar(toolbar, true, if (intent.getIntExtra(TYPE, 0) == 1) "找回支付密码" else "修改密码")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
    }

    override fun getData() {}

    companion object {
        private const val TYPE = "type"

        @JvmStatic
        fun lunch(context: Context?, type: Int) {
            context?.startActivity(Intent(context, ChangePwdCodeActivity::class.java).putExtra(TYPE, type))
        }
    }
}
