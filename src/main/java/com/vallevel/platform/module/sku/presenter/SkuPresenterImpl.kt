/*
 * Loads a product's basic SKU information for the view and drives its loading, content and error
 * states. It passes 0 as the custom flag, binds the stream to the view's lifecycle, registers the
 * subscription with the base presenter's disposables, and shows progress from subscription until
 * the stream ends. Success hands the bean to loadBasicInfo and then shows content; failure shows
 * the message and chooses a no-network or error state.
 */
package com.vallevel.platform.module.sku.presenter

import com.vallevel.platform.module.base.BaseRxBusPresenter
import com.vallevel.platform.module.sku.SkuContract
import com.vallevel.platform.module.sku.bean.SkuProductBasicBean
import com.vallevel.platform.module.sku.model.SkuModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

class SkuPresenterImpl(view: SkuContract.View) : BaseRxBusPresenter<SkuContract.View>(view), SkuContract.Presenter {

    val model: SkuContract.Model = SkuModelImpl()

    override fun getSkuProductBasicInfo(itemnumber: String) {
        model.getSkuProductBasicInfo(itemnumber,0)
                .compose(view.bindToLife())
                .doOnSubscribe {
                    // Shows progress as the request starts; the doFinally below hides it after
                    // success, error or disposal alike.
                    addDisposable(it)
                    view.showProgress()
                }.doFinally { view.hideProgress() }
                .subscribe(object : MySubscriber<SkuProductBasicBean>() {
                    override fun _onNext(tObjet: SkuProductBasicBean) {
                        view.loadBasicInfo(tObjet)
                        view.showContent()
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        view.showMessage(responseThrowable.responseMessage)
                        // Code 1003 selects the no-network state; any other code shows the generic
                        // error view with the server message.
                        if (responseThrowable.code == 1003) {
                            view.showNoNetwork()
                        } else {
                            view.showError(responseThrowable.responseMessage)
                        }
                    }

                })
    }
}
