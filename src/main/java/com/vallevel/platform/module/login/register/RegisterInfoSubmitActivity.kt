/*
 * Membership form that is submitted for review. On entry it requests either the working groups,
 * for a first submission, or the earlier details, when the resubmit extra is true.
 * loadManagerState fills the spinner, and on submit the spinner's position is mapped back to a
 * group id. The submit sends the form along with the logged-in user's name and phone; success
 * opens RegisterSuccessActivity and closes this screen.
 */
package com.vallevel.platform.module.login.register

import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import com.vallevel.platform.R
import com.vallevel.platform.bean.login.RegisterInfoBean
import com.vallevel.platform.bean.register.WorkingGroupBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.login.register.contract.RegisterFinishContract
import com.vallevel.platform.module.login.register.presenter.RegisterFinishPresenterImpl
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_register_info_submit.*

/**
 * 加入通通：提交会员资料后等待审核；未通过时重新提交，先带出上次提交的资料
 */
class RegisterInfoSubmitActivity : BaseActivity<RegisterFinishContract.Presenter>(), RegisterFinishContract.View {

    // Backs the spinner: spinner position i is workingGroups[i]. The list is empty until
    // loadManagerState runs.
    private var workingGroups: List<WorkingGroupBean> = emptyList()

    override fun attachLayoutRes(): Int = R.layout.activity_register_info_submit

    override fun createPresenter(): RegisterFinishContract.Presenter = RegisterFinishPresenterImpl(this)

    override fun initViews() {
        initToolBar(toolbar, true, "加入通通")
        StatusBarUtil.darkModeToolbar(this, toolbar)
        btnSubmit.setOnClickListener {
            val user = CommonUtil.getInstance().userInfo
            // Fields this form has no input for are sent as empty strings or 0. With no stored
            // user, the login name and phone go as empty strings.
            mPresenter.getUserRegister(user?.login_name ?: "", "", edtCardId.text.toString().trim(),
                    user?.user_manage_mobilephone ?: "", "", "", 0, 0, 0,
                    edtBankCardOpenBranch.text.toString().trim(), edtBankCardNumber.text.toString().trim(),
                    edtName.text.toString().trim(), edtRemark.text.toString().trim(),
                    workingGroups.getOrNull(spWorkingGroup.selectedItemPosition)?.id ?: 0)
        }
    }

    override fun getData() {
        // The resubmit path requests only the saved details here, and the first-time path only the
        // groups.
        if (intent.getBooleanExtra(RESUBMIT, false)) {
            mPresenter.getUserRegisterInfo()
        } else {
            mPresenter.getUserWorkingGroup()
        }
    }

    override fun loadManagerState(workingGroups: List<WorkingGroupBean>) {
        this.workingGroups = workingGroups
        // Spinner labels are the group names, in the same order as workingGroups.
        spWorkingGroup.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, workingGroups.map { it.name })
    }

    override fun loadRegisterInfo(registerInfo: RegisterInfoBean) {
        edtName.setText(registerInfo.name)
        edtCardId.setText(registerInfo.card_id)
        edtBankCardNumber.setText(registerInfo.bank_card_number)
        edtBankCardOpenBranch.setText(registerInfo.bank_card_open_branch)
        edtRemark.setText(registerInfo.remark)
        // Example: with group ids [3, 7], a saved id of 7 selects position 1. A saved id of 9 is
        // not found, so indexOfFirst gives -1 and maxOf picks position 0.
        spWorkingGroup.setSelection(maxOf(0, workingGroups.indexOfFirst { it.id == registerInfo.working_group_id }))
    }

    // 提交后进入注册成功页
    override fun loadRegisterSuccess() {
        // The user id may be null here and is passed on unchanged.
        RegisterSuccessActivity.lunch(this, CommonUtil.getInstance().userInfo?.id)
        // Closing the form means Back does not return to it after success.
        finish()
    }

    companion object {
        /**
         * Intent extra key; getData treats its absence as false.
         */
        private const val RESUBMIT = "register_info_resubmit"

        fun lunch(context: Context) {
            // First submission, so the resubmit flag is false.
            lunch(context, false)
        }

        fun lunch(context: Context, resubmit: Boolean) {
            context.startActivity(Intent(context, RegisterInfoSubmitActivity::class.java).putExtra(RESUBMIT, resubmit))
        }
    }
}
