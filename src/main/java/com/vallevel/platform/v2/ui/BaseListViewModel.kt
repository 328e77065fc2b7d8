/*
 * Paged-list base view model: a subclass requests the page numbered by index, then posts the
 * result to either the first-load or the load-more LiveData, and each such post moves index on to
 * the next page.
 */
package com.vallevel.platform.v2.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class BaseListViewModel<T> : BaseViewModel() {
    /**
     * Page to request next, starting at 1; after two pages have been posted it is 3.
     */
    private var index = 1

    val mDataLiveData = MutableLiveData<List<T>>()
    val mDataLiveMoreData = MutableLiveData<List<T>>()
    private val mListLoadingState = MutableLiveData<Boolean>()
    private val mListMoreLoadingState = MutableLiveData<Boolean>()

    protected fun getIndex(): Int {
        return index
    }

    protected fun setIndex(index: Int) {
        this.index = index
    }


    /**
     * 添加加载列表的数据
     */
    protected fun updateListData(tList: List<T>) {
        // Increments even when tList is empty, so an empty page still advances index.
        index++
        mDataLiveData.postValue(tList)
    }

    protected fun updateMoreListData(tList: List<T>) {
        index++
        mDataLiveMoreData.postValue(tList)
    }

    /**
     * loading状态
     */
    val listLoadingState: LiveData<Boolean>
        get() = mListLoadingState

    protected fun updateListLoadingState(newState: Boolean) {
        mListLoadingState.postValue(newState)
    }

    /**
     * 加载更多列表的loadingstate
     */
    val listMoreLoadingState: LiveData<Boolean>
        get() = mListMoreLoadingState

    protected fun updateListMoreLoadingState(newState: Boolean) {
        mListMoreLoadingState.postValue(newState)
    }

}
