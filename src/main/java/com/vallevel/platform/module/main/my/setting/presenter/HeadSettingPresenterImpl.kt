/*
 * Loads the head-image list for the head-setting screen and moves the view through loading,
 * content and error states. The subscription is registered with addDisposable when it starts, and
 * the view shows loading at that point. On data, the view switches to content before it receives
 * the list. On error, it shows the response message.
 */
package com.vallevel.platform.module.main.my.setting.presenter

import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.main.my.UserHeadBean
import com.vallevel.platform.module.main.my.setting.contract.HeadSettingContract
import com.vallevel.platform.module.main.my.setting.model.HeadSettingModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

import io.reactivex.ObservableTransformer

@Suppress("UNCHECKED_CAST")
class HeadSettingPresenterImpl(mView: HeadSettingContract.View) : BasePresenter<HeadSettingContract.View>(mView), HeadSettingContract.Presenter {


    private val headModel: HeadSettingContract.Model = HeadSettingModelImpl()


    override fun getUserData() {
        headModel.getUserData()
                .compose(view.bindToLife<List<UserHeadBean>>() as ObservableTransformer<List<UserHeadBean>, List<UserHeadBean>>)
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    // Loading is shown at subscription, before any response arrives.
                    view?.showLoading()
                }
                .subscribe(object : MySubscriber<List<UserHeadBean>>() {
                    override fun _onNext(data: List<UserHeadBean>) {
                        view?.showContent()
                        // The !! throws if data is null, so a null list never reaches
                        // loadUserHeadList.
                        view.loadUserHeadList(data!!)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view?.showError(responseThrowable.responseMessage)
                    }
                })
    }
}
