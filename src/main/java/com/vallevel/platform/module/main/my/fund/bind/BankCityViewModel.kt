/*
 * Fetches one level of bank-location data per call and posts the result to the LiveData for that
 * level, which BankCityDialogFragment observes. Each request's disposable goes to BaseViewModel
 * through addDisposable. On error a short toast shows the response message and nothing is posted.
 */
package com.vallevel.platform.module.main.my.fund.bind

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.vallevel.platform.bean.main.my.fund.BankCityBean
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel
import com.vallevel.platform.widgets.dialog.bank.BankCityContract

class BankCityViewModel : BaseViewModel() {

    /**
     * Created lazily on the first getCityData call.
     */
    private val bankCityModel: BankCityContract.BankCityModel by lazy { BankCityModel() }

    val provinceLiveData: MutableLiveData<List<BankCityBean>> = MutableLiveData()
    val cityLiveData: MutableLiveData<List<BankCityBean>> = MutableLiveData()
    val countyLiveData: MutableLiveData<List<BankCityBean>> = MutableLiveData()

    // node_type "1", "2", "3" selects the province, city or county level
    fun getCityData(node_type: String, node_code: String) {
        // doOnSubscribe registers the disposable as soon as the subscription starts, so the base
        // class can dispose of it.
        bankCityModel.getBankCityData(node_type, node_code)
                .doOnSubscribe {
                    addDisposable(it)
                }
                .subscribe(object : MySubscriber<List<BankCityBean>>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        ToastUtils.showShort(responseThrowable.responseMessage)
                    }

                    override fun _onNext(tObjet: List<BankCityBean>) {
                        // A node_type other than "1", "2" or "3" matches no branch, so its result
                        // is dropped.
                        when (node_type) {
                            "1" -> provinceLiveData.value = tObjet
                            "2" -> cityLiveData.value = tObjet
                            "3" -> countyLiveData.value = tObjet
                        }
                    }
                })
    }
}
