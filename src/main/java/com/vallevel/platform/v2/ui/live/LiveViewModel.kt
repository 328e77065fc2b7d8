/*
 * Fetches the current user's profile and exposes it as observable data. updateUserInfo sends a
 * request whose parameters are built from an empty map, unwraps the base result into a UserBean,
 * and moves the work between threads with io_main. It registers the subscription with the base
 * view model, then posts the result to a private MutableLiveData that callers read through
 * userInfoLiveData.
 */
package com.vallevel.platform.v2.ui.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.BuildConfig
import com.vallevel.platform.api.ApiService
import com.vallevel.platform.bean.login.UserBean
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.v2.ui.BaseViewModel

class LiveViewModel : BaseViewModel() {

    /**
     * Built on first use, so no service is created until updateUserInfo runs.
     */
    private val mWebservice: ApiService by lazy {
        RetrofitUtil.getService(BuildConfig.BASE_SERVER_URL, ApiService::class.java)
    }

    /**
     * Read-only view of mUserBean; the getter is evaluated on access, so mUserBean, which is
     * declared below, is already initialised by then.
     */
    val userInfoLiveData: LiveData<UserBean>
        get() = mUserBean

    private val mUserBean = MutableLiveData<UserBean>()

    fun updateUserInfo() {
        mWebservice.query_user_info(ParamsUtil.getMapRequest(emptyMap()))
                .compose(RxResultCompat.handleBaseResult(UserBean::class.java))
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe {
                    // Registered with the base view model so the request can be disposed together
                    // with its other subscriptions.
                    addDisposable(it)
                }
                .subscribe(object : MySubscriber<UserBean>() {
                    override fun _onNext(tObjet: UserBean) {
                        // postValue is used because delivery may happen off the main thread;
                        // observers receive the latest value.
                        mUserBean.postValue(tObjet)
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {

                    }
                })
    }
}
