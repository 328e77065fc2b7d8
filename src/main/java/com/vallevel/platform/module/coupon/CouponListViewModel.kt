/*
 * Keeps coupon lists per coupon state integer, each with its own paging position, loading flag and
 * status LiveData. All four are held in SparseArrays keyed by that state, and most are created
 * lazily on first lookup. refresh either re-posts Success for cached data or resets to page 1 and
 * calls loadMoreDataList. loadMoreDataList queries CouponApi and attaches the result as a source
 * of that state's mediator. Successful pages are merged into the state's list before each status
 * is forwarded to observers.
 */
package com.vallevel.platform.module.coupon

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.vallevel.platform.v2.api.CouponApi
import com.vallevel.platform.v2.repo.entity.Resource
import com.vallevel.platform.v2.repo.entity.Status
import com.vallevel.platform.v2.ui.BaseAppViewModel
import java.util.concurrent.atomic.AtomicBoolean

class CouponListViewModel(application: Application) : BaseAppViewModel(application) {

    private val webservice: CouponApi = CouponApi()

    /**
     * One mediator per state; observers get every status posted by the loads for that state.
     */
    private val _stateLiveData: SparseArray<MediatorLiveData<Status>> = SparseArray()
    private val loadingStates: SparseArray<AtomicBoolean> = SparseArray()
    private val dataSets: SparseArray<MutableList<CouponApi.ShopCoupon>> = SparseArray()

    /**
     * Next page to request for each state; a missing entry is read as page 1.
     */
    private val pageIndexes: SparseArray<Int> = SparseArray()
    private val pageSize = 20

    /**
     * Stores the instance it creates, so observers attached before a load receive that load's
     * posts.
     */
    fun stateLiveDataForState(state: Int): LiveData<Status> {
        val d = _stateLiveData.get(state) ?: MediatorLiveData()
        _stateLiveData.put(state, d)
        return d
    }

    private fun loadingStateForState(state: Int): AtomicBoolean {
        val d = loadingStates.get(state) ?: AtomicBoolean()
        loadingStates.put(state, d)
        return d
    }

    /**
     * The returned list is the same backing list that loads mutate in place, so callers see later
     * pages appear in it.
     */
    fun dataSetForState(state: Int): MutableList<CouponApi.ShopCoupon> {
        val d = dataSets.get(state) ?: mutableListOf()
        dataSets.put(state, d)
        return d
    }

    /**
     * Only the page index is reset; the old list stays visible until a page-1 success clears it.
     */
    private fun reset(state: Int) {
        pageIndexes.put(state, 1)
    }

    fun refresh(state: Int, force: Boolean = false) {
        val d = loadingStateForState(state)
        // A load already in flight for this state makes refresh do nothing.
        if (d.get()) return
        // With cached data and no force, Success is posted without any request.
        if (force.not() && dataSetForState(state).isNotEmpty()) {
            (stateLiveDataForState(state) as MediatorLiveData<Status>).postValue(Status.Success())
        } else {
            reset(state)
            loadMoreDataList(state)
        }
    }


    fun loadMoreDataList(state: Int) {
        val d = loadingStateForState(state)
        d.set(true)
        // The page is captured here, and the observer below uses this captured value.
        val page = pageIndexes.get(state, 1)
        val lv = webservice.queryReceivedCouponList(
            state = state,
            pageIndex = page,
            pageSize = pageSize
        )
        val bLd = stateLiveDataForState(state) as MediatorLiveData<Status>
        bLd.addSource(lv, object : Observer<Resource<CouponApi.ReceivedDataResult?>> {
            override fun onChanged(it: Resource<CouponApi.ReceivedDataResult?>) {
                when (it.status) {
                    is Status.Success -> {
                        // Null data counts as an empty page, yet the page index still advances.
                        val shopCoupons = it.data?.shopCoupons ?: emptyList()
                        val data = dataSetForState(state)
                        if (page == 1) {
                            data.clear()
                        }
                        // Example: state 2, page 1, three shops returned: the list is cleared,
                        // three shops are added with every coupon's state set to 2, and the next
                        // page becomes 2.
                        shopCoupons.forEach { shop ->
                            val coupons = shop.coupons ?: emptyList()
                            coupons.forEach { coupon ->
                                coupon.state = state
                            }
                            data.add(shop)
                        }
                        pageIndexes.put(state, page + 1)
                        // Detaching the source stops further emissions from this request reaching
                        // the mediator.
                        bLd.removeSource(lv)
                        d.set(false)
                    }
                    is Status.Error -> {
                        bLd.removeSource(lv)
                        d.set(false)
                    }
                    else -> {}
                }
                // Every status is posted, including ones that leave the loading flag set. Because
                // postValue delivers on the main thread, rapid posts may collapse to the last one.
                bLd.postValue(it.status)
            }
        })
    }
}
