package com.vallevel.live.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Keeps the chat input's draft while the input sheet is closed.
 */
class SendMessageViewModel : ViewModel() {
    private val mCachedInput = MutableLiveData<String>()
    val cachedInputLiveData: LiveData<String> = mCachedInput

    fun cacheInput(input: String?) {
        mCachedInput.value = input ?: ""
    }
}
