/*
 * Holds per-type state for the six analysis tabs: a LiveData of loaded detail, the date each type
 * was last requested for, and a selected chart index. updateDate rewrites the date label and flags
 * the data invalid when the date changes. getAnalysisTypedDetail then either reuses the cached
 * detail for that date or requests it from the API and posts the result. The two build methods
 * turn AllTypeTotal lists into JSON option maps for a pie chart and a line chart.
 */
package com.vallevel.platform.v2.ui.orderanalysis

import android.util.Log
import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.OrderAnalysisApi.AllTypeTotal
import com.vallevel.platform.v2.api.OrderAnalysisApi.AnalysisTypedDetail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class OrderAnalysisDetailViewModel : BaseAnalysisViewModel() {

    /**
     * Only keys 1 to 6 are filled, in init.
     */
    private val mTypedDetailDatas: SparseArray<MutableLiveData<AnalysisTypedDetail>> =
        SparseArray()
    private val mDataInvalid: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The year and month each type was last requested for. An error removes them, so the next call
     * requests again.
     */
    private var dataYear: SparseArray<Int> = SparseArray()
    private var dataMonth: SparseArray<Int> = SparseArray()
    /**
     * Selected chart per type, starting at 0. Only types 1 to 6 have an entry to unbox.
     */
    private var mChartIndex: SparseArray<Int> = SparseArray()

    companion object {
        private val TAG = OrderAnalysisDetailViewModel::class.java.simpleName
    }

    init {
        for (type in 1..6) {
            mTypedDetailDatas.put(type, MutableLiveData())
            mChartIndex.put(type, 0)
        }
    }

    fun getSelectedChartIndex(type: Int): Int {
        return mChartIndex[type]
    }

    fun setSelectedChartIndex(type: Int, index: Int) {
        mChartIndex.put(type, index)
    }

    fun getDataStateLiveData(): LiveData<Boolean> {
        return mDataInvalid
    }

    fun getAnalysisTypedDetailLiveData(type: Int): LiveData<AnalysisTypedDetail> {
        return mTypedDetailDatas[type]
    }

    /**
     * When called on the main thread, the posted label is not applied yet, so currentYear and
     * currentMonth still read the old date. For example, an old "2020-3" and a new (2020, 4) set
     * the invalid flag to true.
     */
    fun updateDate(year: Int, month: Int) {
        val dateLabel = if (month > 0) "$year-$month" else "$year"
        updateDateLabel(dateLabel)
        if (currentYear() != year || currentMonth() != month) {
            mDataInvalid.postValue(true)
        }
    }

    fun getAnalysisTypedDetail(type: Int, forceRefresh: Boolean) {
        val year = currentYear()
        val month = currentMonth()
        // Skip the request if data for the same date is already loaded
        if (!forceRefresh) {
            // SparseArray returns null for a type never loaded, so the comparison fails and the
            // request goes ahead.
            if (dataYear[type] == year && dataMonth[type] == month) {
                // A matching date counts as cached only once a result has been posted.
                if (mTypedDetailDatas[type].value != null) {
                    updateLoadingState(false)
                    mDataInvalid.postValue(false)
                    return
                }
            }
        }
        // The date is recorded before the request, so the label's date at call time is what the
        // cache check compares against.
        dataYear.put(type, year)
        dataMonth.put(type, month)
        val subscriber = object : MySubscriber<AnalysisTypedDetail>() {

            override fun _onError(responseThrowable: ResponseThrowable) {
                // Errors are logged and the recorded date is cleared. The LiveData keeps whatever
                // value it had.
                Log.e(TAG, responseThrowable.responseMessage)
                dataYear.remove(type)
                dataMonth.remove(type)
            }

            override fun _onNext(tObjet: AnalysisTypedDetail) {
                mTypedDetailDatas[type].postValue(tObjet)
            }

            // Registering the disposable with the base view model ties the request to its cleanup.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        }
        // doFinally clears the loading state on completion, error or disposal.
        mApi.getOrderAnalysisTypedDetail(year, month, type)
            .doFinally { updateLoadingState(false) }
            // On the main thread, where the recorded dates are read and written.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        updateLoadingState(true)
        Log.d(TAG, "Load analysis typed detail with year[$dataYear] and month[$dataMonth]")
    }

    /**
     * For items A with 100 and B with 50, legendData is [A, B] and seriesData is [{name A, value
     * 100}, {name B, value 50}]. The grid is fixed and the label shows money and name.
     */
    fun buildPieChartDataJson(dataList: List<AllTypeTotal>): String {
        val jsonMap = mutableMapOf<String, Any?>()
        val grids = intArrayOf(100, 10, 10, 10)
        val legends = mutableListOf<String>()
        val series = mutableListOf<Any?>()
        jsonMap["grid"] = grids
        for (dataItem in dataList) {
            legends.add(dataItem.name)
            val entryItem = mutableMapOf<String, Any?>()
            entryItem["name"] = dataItem.name
            entryItem["value"] = dataItem.orderMoney
            series.add(entryItem)
        }
        jsonMap["seriesLabelNormal"] = "1"
        jsonMap["legendShow"] = 0
        jsonMap["legendData"] = legends
        jsonMap["seriesData"] = series
        jsonMap["seriesLabelNormalFormatter"] = "¥{c}\n{b}"
        jsonMap["seriesRadius"] = listOf("45%", "70%")
        return GsonUtil.getInstance().toJson(jsonMap)
    }

    /**
     * The JSON holds the counts under the name set below as one series, with the names as x-axis
     * labels.
     */
    fun buildLineChartDataJson(dataList: List<AllTypeTotal>): String {
        val jsonMap = mutableMapOf<String, Any?>()
        val dataItem = mutableMapOf<String, Any?>()
        val dataValues = mutableListOf<Any?>()
        val grids = arrayOf(20, 20, 10, 10)
        jsonMap["grid"] = grids
        val xAxis = mutableListOf<Any?>()
        for (data in dataList) {
            xAxis.add(data.name)
            // grids is the same array already stored in jsonMap, so raising its second entry from
            // 20 to 35 when any name is longer than 4 characters shows up in the serialized grid.
            if (data.name.length > 4) {
                grids[1] = 35
            }
            dataValues.add(data.orderCount)
        }
        dataItem["name"] = "件数"
        dataItem["value"] = dataValues
        jsonMap["xAxisData"] = xAxis
        jsonMap["moveX"] = 1
        jsonMap["legendShow"] = 0
        jsonMap["seriesData"] = arrayOf(dataItem)
        return GsonUtil.getInstance().toJson(jsonMap)
    }

}
