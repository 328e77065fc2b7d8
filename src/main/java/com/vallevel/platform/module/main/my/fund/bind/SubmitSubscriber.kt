/*
 * Maps the bind request's result onto the view model it reaches through SubmitConsumer. Both paths
 * clear the loading state. Errors also show the server message and post false, while success posts
 * true, which the mobile fragment turns into RESULT_OK.
 */
package com.vallevel.platform.module.main.my.fund.bind

import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

class SubmitSubscriber(private val consumer: SubmitConsumer) : MySubscriber<String>() {
    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
        consumer.viewModel.updateLoadingState(false)
        consumer.viewModel.updateToastMessage(responseThrowable.responseMessage)
        consumer.viewModel.bindBankCardLiveData.value = false
    }

    /**
     * The returned string is ignored, so any successful response counts as bound.
     */
    override fun _onNext(tObjet: String) {
        consumer.viewModel.updateLoadingState(false)
        consumer.viewModel.bindBankCardLiveData.value = true
    }
}
