/*
 * This is the final screen of the password reset, shown after the new password is accepted, and it
 * has no presenter. Every exit it handles goes through finishSuccess: the toolbar navigation icon,
 * the tvReturn text and the hardware back key. finishSuccess posts a LosePwdEvent on RxBus before
 * closing, so subscribers to that bus learn that the reset flow has ended.
 */
package com.vallevel.platform.module.login

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.utils.rx.event.LosePwdEvent

class ResetLoginPwdSuccessActivity : BaseActivity<BaseContract.Presenter>() {

    override fun attachLayoutRes(): Int {
        return R.layout.activity_forget_pwd_finish
    }

    override fun initViews() {
        initToolBar(toolbar, true, "重置登录密码")
        StatusBarUtil.darkModeToolbar(this, toolbar);
        toolbar?.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finishSuccess();
            }
        })

        findViewById<TextView>(R.id.tvReturn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finishSuccess();
            }
        })
    }

    override fun getData() {

    }

    override fun onPause() {
        KeyboardUtils.hideSoftInput(this)
        super.onPause()
    }

    /**
     * No logic on this screen needs a presenter, so null is returned.
     */
    override fun createPresenter(): BaseContract.Presenter? {
        return null
    }

    /**
     * 返回键与返回按钮相同：发送找回密码完成事件后关闭当前页
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the down event of the back key is handled here. Returning true skips the default
        // back handling, so leaving this way also posts the event instead of just closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finishSuccess()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun finishSuccess(){
        // Posting happens before finish, so the event goes out on every exit path this screen
        // handles.
        RxBus.getIntanceBus().post(LosePwdEvent())
        finish()
    }

    companion object {

        /**
         * Starts the screen without extras, because nothing needs to be passed in.
         */
        fun lunch(context: Context) {
            val intent = Intent(context, ResetLoginPwdSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }
}
