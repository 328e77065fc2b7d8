/*
 * Loads the home screen's data over Retrofit and hands each result to the UI, mostly through
 * LiveData fields. Every fetch runs the same RxJava chain: ParamsUtil builds parameters with the
 * shared logToken, the base result is unwrapped into the expected type, RxSchedulerHepler.io_main
 * switches schedulers, and addDisposable registers the subscription. A MySubscriber then publishes
 * the data or logs the error. The methods share no state beyond logToken and the LiveData fields,
 * so they can be called in any order.
 */
package com.vallevel.platform.home

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.main.MainBottomConfig
import com.vallevel.platform.bean.main.home.MsgUpdateBean
import com.vallevel.platform.home.data.bean.HomeLogo
import com.vallevel.platform.home.data.bean.HomeMenuInfo
import com.vallevel.platform.home.data.bean.HomeServiceData
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.utils.rx.RxBus
import com.vallevel.platform.v2.ui.BaseAppViewModel

import io.reactivex.disposables.Disposable

import java.util.UUID

class HomeMainViewModel(application: Application) : BaseAppViewModel(application) {

        /**
     *  菜单信息
     */
    val menuLiveData = MutableLiveData<HomeMenuInfo>()

    /**
     *  菜单刷新信息
     */
    val menuRefreshLiveData = MutableLiveData<HomeMenuInfo>()

    /**
     * appHomeLogo
     */
    val appHomeLogoLiveData = MutableLiveData<HomeLogo>()

    // 消息数量
    val messageLiveData = MutableLiveData<String>()

    // 系统消息
    val sysLiveData = MutableLiveData<MsgUpdateBean>()

    // 系统消息
    val sysEmptyLiveData = MutableLiveData<Boolean>()
    /**
     * Random UUID made once per ViewModel instance and sent with every request it makes, so all
     * calls from one instance carry the same token.
     */
    val logToken: String = UUID.randomUUID().toString()
    // 服务
    val homeServiceLiveDate = MutableLiveData<HomeServiceData>()

    // 服务
    fun getSystemServiceData() {
        RetrofitUtil.getDefault().getHomeSystemService(ParamsUtil.getMapRequest(emptyMap(), logToken))
                .compose(RxResultCompat.handleBaseResult(HomeServiceData::class.java))
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe { d: Disposable -> addDisposable(d) }
                .subscribe(object : MySubscriber<HomeServiceData>() {

                    override fun _onNext(tObjet: HomeServiceData) {
                        // Assigns value directly, where the other fetches use postValue, so this
                        // callback has to run on the main thread.
                        homeServiceLiveDate.value = tObjet
                    }

                    // On failure only a log entry is written; homeServiceLiveDate keeps whatever
                    // it held before.
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                    }
                })
    }

    // 系统消息
    fun getSystemMessage() {
        RetrofitUtil.getDefault().getMessageUpdate(ParamsUtil.getMapRequest(emptyMap(), logToken))
                .compose(RxResultCompat.handleBaseResult(MsgUpdateBean::class.java))
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe { d: Disposable? -> addDisposable(d!!) }
                .subscribe(object : MySubscriber<MsgUpdateBean>() {

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        // A failed request is reported the same way as an empty message, so
                        // observers see a single empty state for both.
                        sysEmptyLiveData.postValue(true)
                    }

                    override fun _onNext(bean: MsgUpdateBean) {
                        // Exactly one of the two LiveData fields fires per response: a context of
                        // null or "" sets sysEmptyLiveData to true, while any non-empty text posts
                        // the whole bean to sysLiveData.
                        if (bean.context.isNullOrEmpty()) {
                            sysEmptyLiveData.postValue(true)
                        } else {
                            sysLiveData.postValue(bean)
                        }
                    }
                })
    }

    // 获取信息数量
    fun getMessageCount() {
        // The only request here with a non-empty parameter map, sending state as 1; the count
        // comes back as a String and is posted unchanged.
        RetrofitUtil.getDefault().getMessageCount(ParamsUtil.getMapRequest(mapOf("state" to 1), logToken))
                .compose(RxResultCompat.handleBaseResult(String::class.java))
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe { d: Disposable? -> addDisposable(d!!) }
                .subscribe(object : MySubscriber<String>() {

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                    }

                    override fun _onNext(count: String) {
                        messageLiveData.postValue(count)
                    }
                })
    }


    /**
     * isRefresh picks both the loading behavior and the target LiveData. With false, the loading
     * state turns on at subscribe and the result goes to menuLiveData. With true, no loading state
     * is shown and the result goes to menuRefreshLiveData.
     */
    fun getNewHomeConfig(isRefresh: Boolean) {
        RetrofitUtil.getDefault().getPlatformHomeTopMenu(ParamsUtil.getMapRequest(emptyMap(), logToken))
                .compose(RxResultCompat.handleBaseResult(HomeMenuInfo::class.java))
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe { d: Disposable? ->
                    addDisposable(d!!)
                    if (!isRefresh) {
                        updateLoadingState(true)
                    }
                }
                .subscribe(object : MySubscriber<HomeMenuInfo>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        // Loading is cleared on both the error and the success path, so a failed
                        // first load does not leave the indicator on.
                        updateLoadingState(false)
                        LogUtils.e(responseThrowable)
                    }

                    override fun _onNext(homeMenuInfo: HomeMenuInfo) {
                        updateLoadingState(false)
                        // The logo is posted on every successful response, whether first load or
                        // refresh.
                        appHomeLogoLiveData.postValue(HomeLogo(homeMenuInfo.logo_link, homeMenuInfo.logo_url))
                        if (isRefresh) {
                            menuRefreshLiveData.postValue(homeMenuInfo)
                        } else {
                            menuLiveData.postValue(homeMenuInfo)
                        }
                    }
                })
    }

    /**
     * The result is kept in no LiveData field; it is broadcast on RxBus to whichever subscriber
     * listens for MainBottomConfig, and errors are only logged.
     */
    fun getMainBottomConfig(isRefresh: Boolean) {
        RetrofitUtil.getDefault().getSysBottomConfig(ParamsUtil.getMapRequest(emptyMap(), logToken))
                .compose(RxResultCompat.handleBaseResult(MainBottomConfig::class.java))
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe { d: Disposable? ->
                    addDisposable(d!!)
                }
                .subscribe(object : MySubscriber<MainBottomConfig>() {
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                    }

                    override fun _onNext(bottomConfig: MainBottomConfig) {
                        RxBus.getIntanceBus().post(bottomConfig)
                    }
                })
    }
}
