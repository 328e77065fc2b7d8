/*
 * Keeps the screen's date as a LiveData label, "year" or "year-month", and parses it back into
 * year and month numbers. It also holds a lazily built order analysis API client and a fixed table
 * mapping type numbers 1 to 6 to tab names. Subclasses write the label only through
 * updateDateLabel.
 */
package com.vallevel.platform.v2.ui.orderanalysis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.v2.api.OrderAnalysisApi
import com.vallevel.platform.v2.ui.BaseViewModel

import java.util.Calendar

abstract class BaseAnalysisViewModel : BaseViewModel() {

    protected val mDateLabel: MutableLiveData<String> = MutableLiveData()
    protected val mApi: OrderAnalysisApi by lazy { MApiInitializer.newInstace(OrderAnalysisApi::class.java) }

    companion object {

        private val TYPE_MAP = mapOf(
            1 to "概览",
            2 to "品类分析",
            3 to "品牌分析",
            4 to "尺码分析",
            5 to "季节分析",
            6 to "性别分析"
        )

        /**
         * Any number outside 1 to 6 yields "INVALID".
         */
        fun typeName(type: Int): String {
            return TYPE_MAP[type] ?: "INVALID"
        }

        /**
         * The reverse lookup sends any name it does not match, including the type-1 name, to 1.
         */
        fun nameType(name: String): Int {
            return when (name) {
                "品牌分析" -> 3
                "品类分析" -> 2
                "季节分析" -> 5
                "尺码分析" -> 4
                "性别分析" -> 6
                else -> 1
            }
        }

    }

    fun dateLabelLiveData(): LiveData<String> {
        return mDateLabel
    }

    /**
     * A label of "2020-3" gives 2020. A missing label or a non-numeric first part falls back to
     * the calendar's current year.
     */
    fun currentYear(): Int {
        val split = parseDateLabel()
        return try {
            val yearText = if (split.isNotEmpty()) split[0] else ""
            yearText.toInt()
        } catch (e: Exception) {
            val defaultDate = Calendar.getInstance()
            defaultDate.get(Calendar.YEAR)
        }
    }

    /**
     * A label of "2020" splits into one part, so the month is 0, meaning the whole year. "2020-3"
     * gives 3.
     */
    fun currentMonth(): Int {
        val split = parseDateLabel()
        return try {
            val monthText = if (split.size > 1) split[1] else ""
            monthText.toInt()
        } catch (e: Exception) {
            0
        }
    }

    private fun parseDateLabel(): List<String> {
        return mDateLabel.value?.split("-") ?: emptyList()
    }

    /**
     * postValue applies the label later on the main thread, so currentYear and currentMonth keep
     * reading the previous label until then.
     */
    protected fun updateDateLabel(label: String) {
        mDateLabel.postValue(label)
    }


}
