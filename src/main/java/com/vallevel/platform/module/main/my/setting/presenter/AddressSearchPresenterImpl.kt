/*
 * Runs an address keyword search through the model and passes the unwrapped results to the view.
 * The stream is composed with the view's bindToLife transformer before subscribing. No loading or
 * progress state is shown around this request.
 */
package com.vallevel.platform.module.main.my.setting.presenter

import com.vallevel.library.base.presenter.BasePresenter
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.module.main.my.setting.contract.AddressSearchContract
import com.vallevel.platform.module.main.my.setting.model.AddressSearchModelImpl
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber

import io.reactivex.ObservableTransformer

@Suppress("UNCHECKED_CAST")
class AddressSearchPresenterImpl(view: AddressSearchContract.View) : BasePresenter<AddressSearchContract.View>(view), AddressSearchContract.Presenter {


    /**
     * Public and mutable, so another AddressModel can be assigned; it defaults to the
     * server-backed AddressSearchModelImpl.
     */
    var model: AddressSearchContract.AddressModel = AddressSearchModelImpl()


    override fun getSearchData(key_word: String) {
        model.getSearchData(key_word)
                .compose(view.bindToLife<List<AddressBean>>() as ObservableTransformer<List<AddressBean>, List<AddressBean>>)
                .subscribe(object : MySubscriber<List<AddressBean>>() {
                    // The list goes to loadSearchData exactly as the model delivered it, with no
                    // filtering or sorting.
                    override fun _onNext(tObjet: List<AddressBean>) {
                        view.loadSearchData(tObjet)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                    }

                })
    }
}
