package com.vallevel.platform.module.main.my.fund.bind

import com.vallevel.platform.module.main.my.fund.model.BindBankCardRepository

import io.reactivex.functions.Consumer

/** Binds the card of the view model's first step with the SMS code typed in, for each accepted tap. */
class SubmitConsumer(val viewModel: BindBankCardMobileViewModel) : Consumer<Any> {
    private val repository = BindBankCardRepository()

    override fun accept(t: Any) {
        val info = viewModel.authInfo
        repository.bindBankCard(
            info.bindType, info.bankCard, info.bankCode, info.mobileNumber, info.userCompanyUscc,
            viewModel.verifyCode.get().toString()
        ).doOnSubscribe { viewModel.updateLoadingState(true) }.subscribe(SubmitSubscriber(this))
    }
}
