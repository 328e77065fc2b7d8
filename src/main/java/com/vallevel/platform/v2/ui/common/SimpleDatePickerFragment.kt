/*
 * Shows a bottom dialog with year and month number pickers that lets the user choose a year and a
 * month. `SimpleDatePickerViewModel` owns both the selection and the allowed value lists. Picker
 * scrolls are pushed into it, and its list observers reset each picker's range and value. The
 * confirm button reads the selection back from the ViewModel, passes it to the callback, and
 * dismisses. `newInstance` supplies the starting year and month, which seed the ViewModel only on
 * a first creation.
 */
package com.vallevel.platform.v2.ui.common

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.shawnlin.numberpicker.NumberPicker
import com.vallevel.platform.R
import com.vallevel.platform.widgets.dialog.DialogWindowHelper

class SimpleDatePickerFragment : DialogFragment() {

    /**
     * Set only by `newInstance`. When null, confirming just dismisses.
     */
    private var mCallback: OnDateSelectedListener? = null
    private var year: Int = 0
    private var month: Int = 0
    companion object {

        private val TAG = SimpleDatePickerFragment::class.java.simpleName

        fun newInstance(callback: OnDateSelectedListener, year: Int, month: Int): SimpleDatePickerFragment {
            val f = SimpleDatePickerFragment()
            f.mCallback = callback
            f.year = year
            f.month = month
            return f
        }
    }
    private lateinit var viewModel: SimpleDatePickerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SkuDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.date_picker_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener { dismiss() }

        // Builds 13 labels for values 0..12. Slot 0 gets its own label and 1..12 get numbered
        // ones. `NumberPicker` indexes `displayedValues` by value minus `minValue`, so these line
        // up only while the month list starts at 0, which both ViewModel lists do.
        val months = mutableListOf<String>()
        for (m in 0..12) {
            months.add(if (m == 0) "全部" else "${m}月")
        }

        requireView().findViewById<NumberPicker>(R.id.picker_month).apply {
            displayedValues = months.toTypedArray()
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(SimpleDatePickerViewModel::class.java)

        // Listeners are attached here, after the ViewModel exists, because both forward straight
        // to it.
        requireView().findViewById<NumberPicker>(R.id.picker_month)
            .setOnValueChangedListener(mMonthValueChangedListener)
        requireView().findViewById<NumberPicker>(R.id.picker_year)
            .setOnValueChangedListener(mYearValueChangedListener)

        // selectYear posts the month list for that year and checks the month already stored. The
        // incoming month is applied afterwards, so that check does not reset it. A recreated
        // picker keeps the selection its retained ViewModel holds.
        if (savedInstanceState == null) {
            viewModel.selectYear(year)
            viewModel.selectMonth(month)
        }

        // Runs with the current list as soon as it is observed. For a list 1970..Y the range
        // becomes 1970..Y with one label per year. The value is set after the range so that the
        // ViewModel's year is in bounds.
        viewModel.yearListLiveData().observe(this, Observer {

            if (it != null) {
                requireView().findViewById<NumberPicker>(R.id.picker_year).apply {
                    minValue = it[0]
                    maxValue = it.last()
                    val yl = mutableListOf<String>()
                    for (year in it) {
                        yl.add("${year}年")
                    }
                    displayedValues = yl.toTypedArray()

                    setFormatter(NumberPicker.Formatter { value -> "${value}年" })
                    value = viewModel.currentYear()
                }

                requireView().findViewById<NumberPicker>(R.id.picker_month).apply {
                    // Disabling wrap stops a scroll past the last allowed month from jumping back
                    // to slot 0.
                    wrapSelectorWheel = false
                }
            }
        })

        // Fires whenever `selectYear` posts a list. Choosing the current year narrows `maxValue`
        // to the current month, and choosing an earlier year widens it to 12. The ViewModel has
        // already reset an out-of-range month to 0 before posting.
        viewModel.monthListLiveData().observe(this, Observer {
            if (it != null) {

                requireView().findViewById<NumberPicker>(R.id.picker_month).apply {
                    value = viewModel.currentMonth()
                    wrapSelectorWheel = false
                    minValue = it[0]
                    maxValue = it.last()
                }
            }
        })

        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener { returnSelected() }
    }

    /**
     * Every scroll updates the ViewModel immediately. A year change also reposts the month list,
     * which reaches the month observer above.
     */
    private val mYearValueChangedListener = NumberPicker.OnValueChangeListener { _, _, newVal ->
        viewModel.selectYear(newVal)
    }

    private val mMonthValueChangedListener = NumberPicker.OnValueChangeListener { _, _, newVal ->
        viewModel.selectMonth(newVal)
    }

    override fun onStart() {
        super.onStart()
        // Applied in `onStart`, because the dialog window only exists once the dialog has been
        // created.
        DialogWindowHelper.initWindows(dialog?.window, Gravity.BOTTOM, -1, -2)
    }

    /**
     * Reads the ViewModel, not the pickers, so the reported values are whatever the listeners and
     * `selectYear` last stored.
     */
    private fun returnSelected() {
        Log.d(TAG, "Selected year[${viewModel.currentYear()}], month[${viewModel.currentMonth()}]")
        mCallback?.onDateSelected(viewModel.currentYear(), viewModel.currentMonth())
        dismiss()
    }

    interface OnDateSelectedListener {
        fun onDateSelected(year: Int, month: Int)
    }
}
