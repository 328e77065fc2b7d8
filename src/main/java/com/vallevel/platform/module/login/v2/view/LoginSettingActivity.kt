/*
 * Lets a user set a login name and password, or skip doing so. initViews wires the toolbar, the
 * confirm button, the show-password box and one shared text watcher. The watcher enables confirm
 * only when both fields pass its check, and a confirm click hands both strings to the presenter's
 * updateUserInfo. updateSuccess, from the view contract, opens MainActivity with 0 and finishes
 * this activity; the skip dialog calls it too.
 */
package com.vallevel.platform.module.login.v2.view

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Menu

import com.blankj.utilcode.util.KeyboardUtils
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.v2.LoginSettingContract
import com.vallevel.platform.module.login.v2.presenter.LoginSettingPresenterImpl
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.ui.dialog.TKCommonDialog
import kotlinx.android.synthetic.main.activity_login_setting.*

class LoginSettingActivity : BaseActivity<LoginSettingContract.Presenter>(), LoginSettingContract.View {

    companion object{
        /**
         * Starts this activity with an explicit Intent that carries no extras.
         */
        fun lunch(context: Context){
            val i = Intent()
            i.setClass(context,LoginSettingActivity::class.java)
            context.startActivity(i)
        }
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        // After the default back handling, MainActivity is opened with 3 and true, so both the
        // back key and the toolbar arrow lead there.
        MainActivity.lunchTabFragment(this, 3, true)
    }

    override fun getData() {
    }

    override fun attachLayoutRes(): Int = R.layout.activity_login_setting

    override fun initViews() {
        StatusBarUtil.setPaddingSmart(this, toolbar)
        StatusBarUtil.darkMode(this)
        initToolBar(toolbar, false, "")
        //左侧返回
        toolbar?.setNavigationOnClickListener { onBackPressedSupport() }
        // Every menu item click is consumed by returning true, but only menu_return, inflated in
        // onCreateOptionsMenu, opens the skip dialog.
        toolbar?.setOnMenuItemClickListener { item -> if (item.itemId == R.id.menu_return) {
            showReturnSettingDialog()
        } ;  true}

        btnConfirm.setOnClickListener {
            mPresenter.updateUserInfo(edtUserLogin.text.toString(), edtUserPwdLogin.text.toString())
        }
        chkShowPwd.setOnClickListener {
            if (chkShowPwd.isChecked) {
                // 显示密码
                edtUserPwdLogin.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                // 隐藏密码
                edtUserPwdLogin.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the password after the display mode changes.
            edtUserPwdLogin.setSelection(edtUserPwdLogin.length())
        }
        // Both fields share one watcher, so editing either one re-checks the confirm button.
        edtUserLogin.addTextChangedListener(myTeacher)
        edtUserPwdLogin.addTextChangedListener(myTeacher)
    }

    override fun onPause() {
        // Hides the soft keyboard each time the activity pauses, before the base class handles the
        // pause.
        KeyboardUtils.hideSoftInput(this)
        super.onPause()
    }

    override fun createPresenter(): LoginSettingContract.Presenter = LoginSettingPresenterImpl(this)

    override fun updateSuccess() {
        MainActivity.lunchTabFragment(this, 0, true)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_return, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun showReturnSettingDialog() {
        // The negative button, labelled OK, takes the same path as a successful update; the Cancel
        // button gets no handler here.
        TKCommonDialog.Builder(this)
                .setTitleIcon(R.drawable.tkui_ic_tk_exclamation_mask_black)
                .setTitle("系统消息")
                .setContent("之后您可在\"个人中心>账号安全\"中设置密码")
                .setNegativeButton("确定") { dialog, which -> updateSuccess(); dialog.dismiss() }
                .setPositiveText("取消")
                .create()
                .show()

    }

    // Created when the activity is constructed, so it exists before initViews attaches it.
    // Example: name "a" with password "abc12" leaves confirm disabled, and a sixth character
    // enables it; an empty name disables it whatever the password.
    private val myTeacher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            btnConfirm.isEnabled = edtUserLogin.text.isNotEmpty() && edtUserPwdLogin.text.length >= 6
        }
    }

}
