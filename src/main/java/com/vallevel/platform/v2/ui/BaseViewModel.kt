/*
 * Plain base view model with the same read-only LiveData pattern for loading, snackbar, toast and
 * page status, plus an error message for the status page and reflective factories for API objects.
 * Subclasses post updates through the update methods, which use postValue and so work from any
 * thread; the loading and toast updates are public, so outside code can drive them too.
 * Subscriptions handed to addDisposable are disposed in onCleared.
 */
package com.vallevel.platform.v2.ui

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vallevel.platform.Content

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    private val mLoadingState = MutableLiveData<Boolean>()
    private val mSnackbarMsg = MutableLiveData<String>()
    private val mToastMsg = MutableLiveData<String>()
    private val mAlertMsg = MutableLiveData<String>()
    private val mDisposables = CompositeDisposable()
    private val mMultipleStatus = MutableLiveData<Content.MultipleStatus>()
    /**
     * Set together with mMultipleStatus by updateMultipleError and never reset when a later status
     * is posted, so it keeps the last error text.
     */
    private val mMultipleStatusError = MutableLiveData<String>()
    /**
     * 获取loading页面的错误信息
     */
    val multipleStatusErrorMessage: LiveData<String>
        get() = mMultipleStatusError

    val multipleStatusLiveData: LiveData<Content.MultipleStatus>
        get() = mMultipleStatus

    protected fun addDisposable(disposable: Disposable) {
        mDisposables.add(disposable)
    }

    override fun onCleared() {
        Log.d("BaseViewModel", "BaseViewModel onCleared")
        mDisposables.clear()
    }

    val disposable: CompositeDisposable
        get() = mDisposables

    /**
     * snackbar
     */
    val snackBarMessageLiveData: LiveData<String>
        get() = mSnackbarMsg

    /**
     * loading状态
     */
    val loadingState: LiveData<Boolean>
        get() = mLoadingState

    /**
     * toast状态
     */
    val toastMessageLiveData: LiveData<String>
        get() = mToastMsg

    protected fun updateSnackBarMessage(message: String?) {
        mSnackbarMsg.postValue(message)
    }

    /**
     * newState true 显示loading  false隐藏loading
     */
    fun updateLoadingState(newState: Boolean) {
        mLoadingState.postValue(newState)
    }

    /**
     * 根据参数 弹出toast
     */
    fun updateToastMessage(message: String?) {
        mToastMsg.postValue(message)
    }

    /**
     * The v2 APIs (RestfulApi subclasses) are built by their no-argument constructors.
     */
    protected inline fun <reified T : Any> createApi(type: Class<T> = T::class.java): T = type.newInstance()

    /**
     * Each of these factories calls the type's public no-argument constructor by reflection, so a
     * type without one fails at runtime, and every call returns a new instance.
     */
    protected inline fun <reified T : Any> createReturnRefundApi(): T = T::class.java.newInstance()

    protected inline fun <reified T : Any> createRefundApi(): T = T::class.java.newInstance()

    protected inline fun <reified T : Any> mWebServiceInit(): T = T::class.java.newInstance()

    object MApiInitializer {
        // Non-inline variant for callers that hold a Class object instead of a reified type.
        fun <T : Any> newInstace(type: Class<T>): T = type.newInstance()
    }

    protected fun updateMultipleStatus(newState: Content.MultipleStatus) {
        mMultipleStatus.postValue(newState)
    }

    /**
     * 更新loading页面为错误状态并设置错误信息
     */
    protected fun updateMultipleError(error: String) {
        mMultipleStatus.postValue(Content.MultipleStatus.STATUS_ERROR)
        mMultipleStatusError.postValue(error)
    }

}
