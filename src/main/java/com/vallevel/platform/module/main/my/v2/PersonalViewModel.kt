/*
 * Loads personal page data for a ViewModel-based screen and publishes each result in its own
 * MutableLiveData. getPersonalData starts order counts, pre-order counts, user info and extra
 * totals together. The tool menu loads separately through getPersonalToolsMenu, and updateUserInfo
 * can reload just the user. Every subscription is registered through addDisposable as it starts.
 * Results are sent with postValue, which can be called from any thread and delivers on the main
 * thread, keeping only the latest value if several are posted before dispatch.
 */
package com.vallevel.platform.module.main.my.v2

import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.bean.main.my.PersonalToolsCard
import com.vallevel.platform.bean.main.my.UserTotalDataBean
import com.vallevel.platform.bean.main.my.order.OrderCountBean
import com.vallevel.platform.bean.main.my.preorder.PreOrderCountBean
import com.vallevel.platform.module.main.my.MyModelImpl
import com.vallevel.platform.module.main.my.contract.MyContract
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel

class PersonalViewModel : BaseViewModel() {
    /**
     * These fields are declared var, so observers are bound to whichever instance they subscribed
     * to. Replacing a field would leave existing observers on the old object.
     */
    var orderLiveData = MutableLiveData<List<OrderCountBean>>()
    var preOrderLiveData = MutableLiveData<PreOrderCountBean>()
    var userLiveData = MutableLiveData<UserBean>()
    var infoTotalLiveData = MutableLiveData<UserTotalDataBean>()
    var toolMenuLiveData = MutableLiveData<List<PersonalToolsCard>>()
    /**
     * In this class, only the extra-totals failure path writes here, and it posts false. No
     * success path sets it.
     */
    var refreshLiveData = MutableLiveData<Boolean>()

    private val model: MyContract.MyModel = MyModelImpl()

    /**
     * Requests are not chained, so each result lands in its LiveData independently and in no
     * guaranteed order.
     */
    fun getPersonalData() {

        model.orderCount
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<List<OrderCountBean>>() {
                override fun _onNext(tObjet: List<OrderCountBean>) {
                    orderLiveData.postValue(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                }
            })

        //=============================================================================================================
        model.preOrderCount
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<PreOrderCountBean>() {
                override fun _onNext(tObjet: PreOrderCountBean) {
                    preOrderLiveData.postValue(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                }
            })

        //=============================================================================================================
        //获取用户信息
        updateUserInfo()

        //=============================================================================================================
        //获取用户额外信息
        model.userInfoTotalData
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<UserTotalDataBean>() {
                // On failure, observers of refreshLiveData receive false. The other requests in
                // getPersonalData post nothing when they fail.
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    refreshLiveData.postValue(false)
                }

                override fun _onNext(tObjet: UserTotalDataBean) {
                    infoTotalLiveData.postValue(tObjet)
                }
            })


    }

    /**
     * Public so the user alone can be reloaded without refetching the counts; getPersonalData also
     * reuses it. The user is saved through CommonUtil before the value is posted, the same order
     * the presenter uses.
     */
    fun updateUserInfo() {

        model.userInfo
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<UserBean>() {
                override fun _onNext(tObjet: UserBean) {
                    CommonUtil.getInstance().saveUserInfo(tObjet)
                    userLiveData.postValue(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                }
            })
    }

    /**
     * getPersonalData does not call this, so the screen has to call it separately to fill
     * toolMenuLiveData.
     */
    fun getPersonalToolsMenu() {
        model.personalToolMenu
            .doOnSubscribe { addDisposable(it) }
            .subscribe(object : MySubscriber<List<PersonalToolsCard>>() {
                override fun _onNext(tObjet: List<PersonalToolsCard>) {
                    toolMenuLiveData.postValue(tObjet)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                }
            })
    }

}
