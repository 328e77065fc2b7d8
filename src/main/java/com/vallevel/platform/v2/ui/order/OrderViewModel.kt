/*
 * Keeps per-tab order lists keyed by an integer order type from 0 to 6, and maps each type to a
 * string resource for its title. Each type's list and LiveData are created lazily with
 * double-checked locking. onNewDataArrived appends a page to the type's cumulative list and posts
 * just that page to observers. Callers read the whole list through getCurrentDataList and each new
 * page through getOnNewDataArrivedLiveData.
 */
package com.vallevel.platform.v2.ui.order

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.R
import com.vallevel.platform.v2.ui.BaseViewModel

class OrderViewModel<T> : BaseViewModel() {

    private val mOrderNameTypeMap = SparseIntArray()
    private val mTypedDataList = SparseArray<MutableList<T>>()
    private val mNewDataArrived = SparseArray<MutableLiveData<List<T>>>()
    // More data when you load more process
    private val mHasMoreData = SparseBooleanArray()

    /**
     * Matches the seven types 0 to 6 registered in init.
     */
    private val mOrderTypeCount = 7

    init {
        mOrderNameTypeMap.put(0, R.string.type_all)
        mOrderNameTypeMap.put(1, R.string.order_type_pending_payment)
        mOrderNameTypeMap.put(2, R.string.order_type_to_be_delivered)
        mOrderNameTypeMap.put(3, R.string.order_type_to_be_received)
        mOrderNameTypeMap.put(4, R.string.order_type_refunding)
        mOrderNameTypeMap.put(5, R.string.order_type_successful_transaction)
        mOrderNameTypeMap.put(6, R.string.order_type_trading_closed)
    }

    fun getOrderTypeCount(): Int {
        return mOrderTypeCount
    }

    /**
     * @return The string resource ID of the name for the given order type.
     */
    fun getOrderNameForType(type: Int): Int {
        // SparseIntArray.get returns 0 for a type that was never registered.
        return mOrderNameTypeMap.get(type)
    }

    fun getOnNewDataArrivedLiveData(type: Int): LiveData<List<T>> {
        ensureLiveData(type)
        return mNewDataArrived.get(type)
    }

    fun getCurrentDataList(type: Int): MutableList<T> {
        ensureDataList(type)
        return mTypedDataList.get(type)
    }

    fun hasMoreData(type: Int): Boolean {
        // SparseBooleanArray.get returns false for any type that has never been put.
        return mHasMoreData.get(type)
    }

    private fun ensureDataList(type: Int) {
        // The unlocked check skips locking once the list exists; the second check inside the lock
        // stops two threads from both creating one.
        if (mTypedDataList.get(type) == null) {
            synchronized(mTypedDataList) {
                if (mTypedDataList.get(type) == null) {
                    mTypedDataList.put(type, ArrayList())
                }
            }
        }
    }

    private fun ensureLiveData(type: Int) {
        if (mNewDataArrived.get(type) == null) {
            synchronized(mNewDataArrived) {
                if (mNewDataArrived.get(type) == null) {
                    mNewDataArrived.put(type, MutableLiveData())
                }
            }
        }
    }

    private fun onNewDataArrived(type: Int, dataList: List<T>) {
        ensureDataList(type)
        ensureLiveData(type)
        (mTypedDataList.get(type) as MutableList).addAll(dataList)
        // Only the new page is posted, not the whole list. For example, with 10 items stored and 5
        // arriving, the list holds 15 and observers receive 5.
        mNewDataArrived.get(type).postValue(dataList)
    }
}
