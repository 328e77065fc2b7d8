/*
 * Feedback entry screen with no presenter. The submit button reads the typed text and posts it to
 * addFeedback itself; a successful post shows a message, sets RESULT_OK and closes the screen.
 */
package com.vallevel.platform.module.main.my.feedback

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

/**
 * 新增意见反馈: submits the text and returns RESULT_OK, so the list reloads.
 */
class AddFeedbackActivity : BaseActivity<IBasePresenter<*>>() {

    override fun initViews() {
        initToolBar(toolbar, true, "意见反馈")
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        // Sending starts only from this click listener; nothing is sent when the screen opens,
        // since getData is empty.
        findViewById<Button>(R.id.btnSubmitFeedback).setOnClickListener { submit() }
    }

    private fun submit() {
        // The text is trimmed first, so input made only of spaces or line breaks counts as empty
        // and gets a prompt before any request is made.
        val content = findViewById<EditText>(R.id.edtFeedbackContent).text.toString().trim()
        if (content.isEmpty()) {
            showMessage("请输入反馈内容")
            return
        }
        RetrofitUtil.getDefault().post("addFeedback", ParamsUtil.getMapRequest(mapOf<String, Any>("content" to content)))
                .compose(RxResultCompat.handleResult<Any>())
                .compose(RxSchedulerHepler.io_main())
                .compose(bindToLife())
                .subscribe(object : MySubscriber<Any>() {
                    override fun _onNext(t: Any) {
                        showMessage("提交成功")
                        // RESULT_OK is set before finish so the caller receives it when the screen
                        // closes.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        showMessage(responseThrowable.message)
                    }
                })
    }

    override fun getData() {}

    /**
     * Returning null declares that this screen has no presenter; submit makes the request on its
     * own.
     */
    override fun createPresenter(): IBasePresenter<*>? = null

    override fun attachLayoutRes(): Int = R.layout.activity_add_feedback
}
