/*
 * Exposes app-wide message streams as read-only LiveData over private mutable sources. Each value
 * is wrapped in LiveDataOnceDeliver.
 */
package com.vallevel.common.lifecycle

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.common.model.ErrorMessage
import com.vallevel.live.model.LiveDataOnceDeliver

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val mToastMessage =
        MutableLiveData<LiveDataOnceDeliver<String>>()

    val toastMessageLiveData: LiveData<LiveDataOnceDeliver<String>> = mToastMessage

    private val mSnackBarMessage =
        MutableLiveData<LiveDataOnceDeliver<String>>()

    val snackBarMessageLiveData: LiveData<LiveDataOnceDeliver<String>> = mSnackBarMessage

    private val mErrorMessage =
		MutableLiveData<LiveDataOnceDeliver<ErrorMessage>>()
    
	val errorMessageLiveData : LiveData<LiveDataOnceDeliver<ErrorMessage>> = mErrorMessage


    /**
     * postValue can be called from any thread. If it is called several times before the main
     * thread dispatches, observers get only the last message.
     */
    fun onErrorMessage(message: ErrorMessage) {
        mErrorMessage.postValue(LiveDataOnceDeliver(message))
    }


}
