/*
 * Asks the Common service for update info for a version name and publishes the result as LiveData.
 * Failures are reported as a snackbar message.
 */
package com.vallevel.platform.v2.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.v2.api.Common
import com.vallevel.platform.v2.ui.BaseViewModel

class CheckUpdateViewModel:BaseViewModel() {
    private val _updateInfo = MutableLiveData<Common.UpdateInfo>()
    fun updateInfo(): LiveData<Common.UpdateInfo> {
        return _updateInfo
    }
    private val mWebservice = Common()
    fun checkUpdateInfo(versionName:String){
        updateLoadingState(true)
        val im = mWebservice.checkVersion(versionName, "android", 2)
            .doFinally { updateLoadingState(false) }
            .subscribe({
                _updateInfo.postValue(it)            }, {
                updateSnackBarMessage(it.message)
            })
        addDisposable(im)
    }
}
