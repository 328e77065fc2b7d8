/*
 * Application-aware base view model that keeps private MutableLiveData holders and exposes them
 * only as read-only LiveData, so subclasses push loading, snackbar, toast and page-status updates
 * through protected update methods while views just observe. Every update uses postValue, so it
 * can be called from background threads, and several posts made before the main thread runs
 * collapse to the last value. Rx subscriptions registered through addDisposable are disposed
 * together when the view model is cleared.
 */
package com.vallevel.platform.v2.ui

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.Content

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseAppViewModel(application: Application) : AndroidViewModel(application) {

    private val mLoadingState = MutableLiveData<Boolean>()
    private val mSnackbarMsg = MutableLiveData<String>()
    private val mToastMsg = MutableLiveData<String>()
    private val mAlertMsg = MutableLiveData<String>()
    /**
     * Holds every subscription passed to addDisposable until onCleared.
     */
    private val mDisposables = CompositeDisposable()
    private val mMultipleStatus = MutableLiveData<Content.MultipleStatus>()

    //loading页面的状态
    val multipleStatusLiveData: LiveData<Content.MultipleStatus>
        get() = mMultipleStatus

    protected fun addDisposable(disposable: Disposable) {
        mDisposables.add(disposable)
    }

    override fun onCleared() {
        Log.d("BaseViewModel", "BaseViewModel onCleared")
        // clear disposes the held subscriptions but leaves the composite able to take new ones.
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
    protected fun updateLoadingState(newState: Boolean) {
        mLoadingState.postValue(newState)
    }

    /**
     * 根据参数 弹出toast
     */
    protected fun updateToastMessage(message: String?) {
        mToastMsg.postValue(message)
    }

    protected fun updateMultipleStatus(newState: Content.MultipleStatus) {
        mMultipleStatus.postValue(newState)
    }

}
