/*
 * Collects a new login password for the phone number handed over by the verification step and
 * passes it to the presenter. The number arrives as the "cellphone" extra written by lunch.
 * initViews reads that extra and wires up the password watcher, the throttled confirm click and
 * the show-password toggle. The presenter reports a successful reset through loadResetLoginPwd,
 * which opens the success screen and closes this one.
 */
package com.vallevel.platform.module.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.contract.ResetLoginPwdContract
import com.vallevel.platform.module.login.presenter.ResetLoginPwdPresenterImpl
import com.vallevel.platform.utils.StatusBarUtil

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_reset_login_pwd.*

class ResetLoginPwdActivity : BaseActivity<ResetLoginPwdContract.Presenter>(), ResetLoginPwdContract.View {

    // Null when the launching intent has no extras or no "cellphone" entry. In that case it is
    // still passed to the presenter unchanged.
    private var cellphone: String? = ""

    override fun createPresenter(): ResetLoginPwdContract.Presenter {
        return ResetLoginPwdPresenterImpl(this)

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_reset_login_pwd
    }

    // Hides the soft keyboard before the activity leaves the foreground, so it does not stay open
    // over the next screen.
    override fun onPause() {
        KeyboardUtils.hideSoftInput(this)
        super.onPause()
    }

    override fun initViews() {
        this.initToolBar(this.toolbar, true, "")
        StatusBarUtil.darkModeToolbar(this, toolbar)
        val bundle = intent.extras
        cellphone = bundle?.getString("cellphone")
        edtNewPassword.addTextChangedListener(TextChange())
        // throttleFirst keeps only the first tap in each two-second window, so repeated taps do
        // not send several reset requests. bindToLife ties the subscription to the activity's
        // lifecycle, and the disposable is also registered with the presenter.
        mPresenter.addDisposable(RxView.clicks(btnConfirm).throttleFirst(2, TimeUnit.SECONDS).compose(bindToLife()).subscribe(object :
            Consumer<Any> {
            override fun accept(`object`: Any) {
                mPresenter.resetLoginPwd(cellphone, edtNewPassword.text.toString())
            }
        }))
        chkShowPwd.setOnClickListener {
            if (chkShowPwd.isChecked) {
                edtNewPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                edtNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text and typing continues after the last character.
            edtNewPassword.setSelection(edtNewPassword.length())
        }
    }

    override fun getData() {
    }

    // Called by the presenter after a successful reset. Finishing here keeps this form out of the
    // back stack once the success screen is shown.
    override fun loadResetLoginPwd() {
        ResetLoginPwdSuccessActivity.lunch(this)
        finish()
    }

    inner class TextChange : TextWatcher {

        override fun afterTextChanged(s: Editable) {
            // Confirm is enabled only from six characters up. For example, "abcde" (length 5)
            // leaves it disabled, while "abcdef" (length 6) enables it.
            btnConfirm.isEnabled = !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(edtNewPassword.text) && s.length > 5
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    companion object {

        /**
         * Stores the number under the same "cellphone" key that initViews reads back.
         */
        fun lunch(context: Context, cellphone: String) {
            val intent = Intent(context, ResetLoginPwdActivity::class.java)
            val bundle = Bundle()
            bundle.putString("cellphone", cellphone)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
