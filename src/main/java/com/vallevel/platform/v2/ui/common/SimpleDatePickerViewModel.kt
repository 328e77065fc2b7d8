/*
 * Computes, at construction, the years from 1970 to the current one and two month lists. One list
 * is 0..12 for past years; the other runs from 0 to the current month for this year. `selectYear`
 * chooses which month list to publish and clamps the stored month to it. `selectMonth` stores a
 * month, and the two getters expose the selection to the picker fragment.
 */
package com.vallevel.platform.v2.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vallevel.platform.v2.ui.BaseViewModel

import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

class SimpleDatePickerViewModel : BaseViewModel() {
    private val mYearList = MutableLiveData<List<Int>>()
    private val mMonthList = MutableLiveData<List<Int>>()
    /**
     * These list instances are posted to `mMonthList` themselves, so observers receive these same
     * objects.
     */
    private val fullMonthList = CopyOnWriteArrayList<Int>()
    private val todayMonthList = CopyOnWriteArrayList<Int>()

    private var currentYear: Int = 0
    private var currentMonth: Int = 0

    private var todayYear: Int = 0

    init {
        val yearList = mutableListOf<Int>()
        val monthList = mutableListOf<Int>()

        Calendar.getInstance().apply {
            val currentYear = get(Calendar.YEAR)
            // `Calendar.MONTH` is zero-based, so adding 1 gives 1..12. In March (`MONTH` = 2) the
            // current-year list becomes 0..3.
            val currentMonth = get(Calendar.MONTH) + 1
            this@SimpleDatePickerViewModel.currentYear = currentYear
            todayYear = currentYear

            for (y in 1970..todayYear) {
                yearList.add(y)
            }

            /*全年表*/
            for (m in 0..12) {
                monthList.add(m)
            }
            fullMonthList.clear()
            fullMonthList.addAll(monthList)

            /*当月之前月表*/
            monthList.clear()
            for (m in 0..currentMonth) {
                monthList.add(m)
            }
            todayMonthList.clear()
            todayMonthList.addAll(monthList)
        }
        mYearList.value = yearList
        // Starts with the current year's month list, matching `currentYear` = `todayYear`.
        // `currentMonth` stays 0 until `selectMonth` is called.
        mMonthList.value = todayMonthList
    }

    fun yearListLiveData(): LiveData<List<Int>> {
        return mYearList
    }

    fun monthListLiveData(): LiveData<List<Int>> {
        return mMonthList
    }

    fun selectYear(year: Int) {
        currentYear = year
        val monthList = if (todayYear == year) todayMonthList else fullMonthList
        // For example, if month 11 was chosen in an earlier year and the user switches to the
        // current year in March, 11 > 3, so the month resets to 0. Month 0 is never reset.
        if (currentMonth > monthList.last()) {
            currentMonth = 0
        }
        mMonthList.postValue(monthList)
    }

    fun selectMonth(month: Int) {
        // No range check is done here. The value is stored as given, so the caller must pass a
        // month within the published list.
        currentMonth = month
    }

    fun currentYear(): Int {
        return currentYear
    }

    fun currentMonth(): Int {
        return currentMonth
    }

}
