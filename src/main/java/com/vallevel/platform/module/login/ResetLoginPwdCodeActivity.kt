/*
 * This is the SMS-code step of password recovery: it shows which phone the code was sent to, takes
 * the code and asks the presenter to verify it. The number comes in as the "cellphone" extra from
 * lunch. It is kept in a field for both the verification call and the next screen. When the
 * presenter calls LoadVerifySMSCode, the same number is passed on to ResetLoginPwdActivity and
 * this screen closes.
 */
package com.vallevel.platform.module.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.contract.RetrievePwdContract
import com.vallevel.platform.module.login.presenter.RetrievePwdPresenterImpl
import com.vallevel.platform.utils.StatusBarUtil

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_reset_login_pwd_verify_code.*

class ResetLoginPwdCodeActivity : BaseActivity<RetrievePwdContract.Presenter>(), RetrievePwdContract.View {

    // Stays empty if the activity starts without extras. In that case the masked-number message is
    // never set.
    private var cellphone: String = ""

    override fun attachLayoutRes(): Int {
        return R.layout.activity_reset_login_pwd_verify_code
    }

    override fun initViews() {
        this.initToolBar(this.toolbar, true, "")
        StatusBarUtil.setPaddingSmart(this, toolbar)
        StatusBarUtil.darkMode(this)
        val bundle = intent.extras
        if (bundle != null) {
            // If extras exist but hold no "cellphone" string, the !! throws a
            // NullPointerException.
            cellphone = bundle.getString("cellphone")!!
            if (!TextUtils.isEmpty(cellphone)) {
                // Keeps the first three and last four digits of an eleven-digit run, so
                // "13812345678" becomes "138****5678". Text with no such run is shown unchanged.
                val maskedPhone = cellphone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "\$1****\$2")
                tvNumberMessage.text = getString(R.string.forget_pwd_code_sent_to_phone, maskedPhone)
            }
        }
        etSmsCode.addTextChangedListener(object : TextWatcher{

            override fun afterTextChanged(s: Editable) {
                // Any non-empty code enables Next. Length and format are left to the presenter's
                // verification.
                btnNext.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        // Only the first tap in each two-second window reaches the presenter, so one code is not
        // submitted several times in a row.
        mPresenter.addDisposable(RxView.clicks(btnNext)
            .throttleFirst(2, TimeUnit.SECONDS)
            .compose(bindToLife()).subscribe(Consumer {
                mPresenter.verifySMSCode(cellphone, etSmsCode.text.toString())
            }))
    }

    override fun onPause() {
        KeyboardUtils.hideSoftInput(this)
        super.onPause()
    }


    override fun getData() {
    }

    override fun createPresenter(): RetrievePwdContract.Presenter {
        return RetrievePwdPresenterImpl(this)
    }

    // Runs after the presenter accepts the code. Calling finish removes this step, so Back from
    // the reset form does not return here.
    override fun LoadVerifySMSCode() {
        ResetLoginPwdActivity.lunch(this, cellphone);
        finish();
    }

    companion object {

        fun lunch(context: Context, cellphone: String) {
            val intent = Intent(context, ResetLoginPwdCodeActivity::class.java)
            val bundle = Bundle()
            bundle.putString("cellphone", cellphone)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
