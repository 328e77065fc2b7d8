/*
 * Shows the review state of the user's join application and offers the next step. getData asks the
 * presenter for the state, and the presenter hands it back through loadUserState. That method
 * stores the bean and sets the icon, texts and button. The stored bean then decides what a tap on
 * the submit button does. Both call actions first request the CALL_PHONE runtime permission.
 */
package com.vallevel.platform.module.login.register

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vallevel.library.base.LoginEvent
import com.vallevel.platform.R
import com.vallevel.platform.bean.login.UserStateBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.register.contract.UserStateContract
import com.vallevel.platform.module.login.register.presenter.UserStatePresenterImpl
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.permission.RomUtils
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_user_state.*

/**
 * 用户审核状态
 */
class UserStateActivity : BaseActivity<UserStateContract.Presenter>(), UserStateContract.View {

    // Holds the last state delivered by the presenter. It is null until loadUserState runs, so a
    // tap on the submit button before then does nothing.
    private var mUserStateBean: UserStateBean? = null

    override fun loadUserState(userStateBean: UserStateBean) {
        mUserStateBean = userStateBean
        // Only states 0, 1 and 3 change the views; any other value, 4 included, leaves the
        // layout's defaults in place.
        when (userStateBean?.user_state) {
            0 -> {
                ivStateIcon.setBackgroundResource(R.drawable.ic_user_state_loading)
                tvStateTitle.text = "审核中"
                tvStateMsg.text = "您也可直接拨打服务电话加快审核进度"
                btnSubmit.text = getString(R.string.tk_user_state_call_phone)
                btnSubmit.isEnabled = true
            }
            1 -> {
                ivStateIcon.setBackgroundResource(R.drawable.ic_user_state_success)
                tvStateTitle.text = "审核通过"
                tvStateMsg.text = "您的账号已审核通过，请重新登录账号，查看拿货价。"
                btnSubmit.visibility = View.GONE

                // Builds a dialog that touching outside won't dismiss. Its only button dismisses
                // it and posts a LoginEvent with code 0 and a logout message on the RxBus.
                TKCommonDialog.Builder(this)
                        .setTitle("审核通过提示")
                        .setContent("您的账号已审核通过，请重新登录账号，查看拿货价。")
                        .setNegativeButton("确定", object : TKDialogInterface.OnClickListener {
                            override fun onClick(dialog: AppCompatDialog, which: Int) {
                                dialog.dismiss()
                                RxBus.getIntanceBus().post(LoginEvent(0, "退出登录"))
                            }
                        })
                        .create()
                        .apply {
                            setCanceledOnTouchOutside(false)
                            show()
                        }

            }
            3 -> {
                ivStateIcon.setBackgroundResource(R.drawable.ic_user_state_error)
                tvStateTitle.text = "审核未通过"
                // The rejected state shows the reason sent with the bean, which may be null and
                // leave the text empty.
                tvStateMsg.text = mUserStateBean?.rejected_reason
                btnSubmit.text = "重新提交申请"
                btnSubmit.isEnabled = true
            }
        }
    }

    override fun initViews() {
        initToolBar(toolbar, true, "加入通通")
        StatusBarUtil.darkModeToolbar(this, toolbar)
        tvUserStateCall.setOnClickListener { callMobilePhone() }
        btnSubmit.setOnClickListener {
            // The tap action follows the stored state. States 0 and 4 dial the service line. State
            // 3 reopens the registration form with its flag set to true and finishes this screen.
            // State 1 only resets the texts.
            when (mUserStateBean?.user_state) {
                0, 4 -> {
                    callMobilePhone()
                }
                3 -> {
                    RegisterInfoSubmitActivity.lunch(this, true)
                    finish()
                }
                1 -> {
                    tvStateTitle.text = "审核通过"
                    tvStateMsg.text = ""
                }
            }
        }
    }

    override fun getData() {
        mPresenter.getUserCheckState()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_user_state
    }

    private fun callMobilePhone() {
        // Asks for CALL_PHONE on every tap, because ACTION_CALL dials directly and needs it. If
        // the permission is denied, the code shows a hint and calls
        // RomUtils.getAppDetailSettingIntent. Errors from the request are only printed.
        RxPermissions(this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(Consumer {
                    if (it) {
                        val intent = Intent(Intent.ACTION_CALL)
                        val data = Uri.parse("tel:" + "4000000000")
                        intent.data = data
                        startActivity(intent)
                    } else {
                        showMessage("请到设置页面开启拨打电话权限")
                        RomUtils.getAppDetailSettingIntent(this)
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    companion object {
        fun lunch(context: Context) {
            context.startActivity(Intent(context, UserStateActivity::class.java))
        }
    }

    // Passes this view to the presenter so it can call loadUserState back.
    override fun createPresenter(): UserStateContract.Presenter {
        return UserStatePresenterImpl(this)
    }


}
