/*
 * Keeps a count of the return items selected on each tab of a return screen, and publishes the
 * per-tab counts and a grand total through LiveData. skuAdd and skuRemove move every item's
 * selectedCount up or down by one, keeping it within 0..skuMaxCount. Each then posts the changed
 * list and recomputes that tab's count and the total. positionTabCountArray keeps the latest count
 * for each tab position and is shared by all these paths. Values go out through postValue, so
 * callers need not be on the main thread.
 */
package com.vallevel.platform.v2.ui.returnrefund.viewmodel

import android.util.SparseArray
import android.util.SparseIntArray

import androidx.lifecycle.MutableLiveData

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReturnProductViewModel : BaseViewModel() {

  private var returnSkuCountLiveData = MutableLiveData<ReturnCountTab>()
  private var returnSkuTotalLiveData = MutableLiveData<Int>()
  private var returnSkuData = MutableLiveData<ReturnSkuData>()

  /**
   * Keyed by tab position, holding one entry per tab that has reported.
   */
  private var positionTabCountArray = SparseArray<ReturnCountTab>()
  private var positionMaxCountArray = SparseIntArray()

  fun getReturnSkuTotalLiveData(): MutableLiveData<Int> = returnSkuTotalLiveData

  fun getReturnTabCountLiveData(): MutableLiveData<ReturnCountTab> = returnSkuCountLiveData

  fun getReturnDataLiveData(): MutableLiveData<ReturnSkuData> = returnSkuData

  fun cleanTabCountData() {
    positionTabCountArray.clear()
  }

  fun createTabSkuCountData(position: Int, tabCount: Int) {
    positionTabCountArray.put(position, ReturnCountTab(position, tabCount))
  }

  fun getAllTabSkuCount() {
    // Reads from a clone, so the io thread loops over a fixed snapshot while the live array can
    // still be written. For example, a snapshot of {0:2, 1:3} posts tab 0, waits 50 ms, posts tab
    // 1, waits again, and then emits 5.
    Observable.just(positionTabCountArray.clone())
      .map { snapshot ->
        var allCount = 0
        for (i in 0 until snapshot.size()) {
          val returnCountTab = snapshot.valueAt(i)
          allCount += snapshot.valueAt(i).tabCount
          getReturnTabCountLiveData().postValue(returnCountTab)
          // Spaces out the per-tab updates
          Thread.sleep(50)
          LogUtils.d(returnCountTab)
        }
        allCount
      }
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .doOnSubscribe { addDisposable(it) }
      .subscribe(object : Observer<Int> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(totalCount: Int) {
          returnSkuTotalLiveData.postValue(totalCount)
        }

        override fun onError(e: Throwable) {
        }
      })
  }

  fun getTabCount(fragmentPosition: Int, skuBeanList: List<ReturnSkuBean>) {
    getTotalCount(fragmentPosition, skuBeanList)
  }

  private fun getTotalCount(fragmentPosition: Int, skuBeanList: List<ReturnSkuBean>) {
    var tabCount = 0
    for (returnSkuBean in skuBeanList) {
      val selectedCount = returnSkuBean.selectedCount
      tabCount += selectedCount
    }

    // Replaces any earlier entry for this position, so calling again for the same tab never counts
    // it twice.
    positionTabCountArray.put(fragmentPosition, ReturnCountTab(fragmentPosition, tabCount))
    getReturnTabCountLiveData().postValue(
      positionTabCountArray[fragmentPosition]
    )

    var allSelectedCount = 0
    // Sums the latest count of every stored tab, not just this one. With {0:2, 1:3}, raising tab 1
    // to 4 posts a total of 6.
    for (i in 0 until positionTabCountArray.size()) {
      val returnCountTab = positionTabCountArray.valueAt(i)
      val selected = returnCountTab.tabCount
      allSelectedCount += selected
    }
    returnSkuTotalLiveData.postValue(allSelectedCount)
  }

  fun skuAdd(
    fragmentPosition: Int,
    roundMaxCount: Int,
    skuBeanList: List<ReturnSkuBean>
  ) {
    var currentCount = 0
    // A shallow copy: it holds the same bean objects, so the changes below also show through
    // skuBeanList, which getTotalCount then reads.
    val arrayList = ArrayList(skuBeanList)
    for (returnSkuBean in arrayList) {
      val oldCount = returnSkuBean.selectedCount
      currentCount = oldCount + 1
      // Caps the count at the maximum, so 2 of a maximum of 2 stays at 2.
      if (currentCount > returnSkuBean.skuMaxCount) {
        currentCount = returnSkuBean.skuMaxCount
      }

      returnSkuBean.selectedCount = currentCount
    }

    // roundCount is always posted as 0 here.
    returnSkuData.postValue(ReturnSkuData(fragmentPosition, 0, arrayList))
    getTotalCount(fragmentPosition, skuBeanList)
  }

  fun skuRemove(fragmentPosition: Int, skuBeanList: List<ReturnSkuBean>) {
    val arrayList = ArrayList(skuBeanList)

    for (returnSkuBean in arrayList) {
      val oldCount = returnSkuBean.selectedCount
      var currentCount = oldCount - 1

      // Floors the count at zero, so removing from an item at 0 leaves it at 0.
      if (currentCount < 0) {
        currentCount = 0
      }

      // A count that was already above skuMaxCount is pulled down to the maximum, so 5 with a
      // maximum of 3 becomes 3.
      if (currentCount > returnSkuBean.skuMaxCount) {
        returnSkuBean.selectedCount = returnSkuBean.skuMaxCount
      } else {
        returnSkuBean.selectedCount = currentCount
      }
    }

    returnSkuData.postValue(ReturnSkuData(fragmentPosition, 0, arrayList))
    getTotalCount(fragmentPosition, skuBeanList)
  }

  data class ReturnCountTab(var position: Int = 0, var tabCount: Int = 0)

  data class ReturnSkuData(
    var fragmentPosition: Int,
    var roundCount: Int = 0,
    var skuBeanList: List<ReturnSkuBean> = arrayListOf()
  )
}
