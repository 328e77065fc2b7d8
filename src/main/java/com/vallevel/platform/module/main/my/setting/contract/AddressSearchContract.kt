/*
 * Ties the address search together: the presenter's getSearchData starts a lookup by keyword. The
 * model turns that keyword into an observable list of AddressBean, and the view shows the result
 * through loadSearchData.
 */
package com.vallevel.platform.module.main.my.setting.contract

import com.vallevel.library.base.presenter.IBasePresenter
import com.vallevel.library.base.view.IBaseView
import com.vallevel.platform.bean.main.my.AddressBean
import io.reactivex.Observable

interface AddressSearchContract {
    interface AddressModel {
        fun getSearchData(key_word: String): Observable<List<AddressBean>>
    }

    interface View : IBaseView {
        fun loadSearchData(dataList: List<AddressBean>)
    }

    interface Presenter : IBasePresenter<View> {
        fun getSearchData(key_word: String)
    }
}
