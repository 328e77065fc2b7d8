/*
 * A bottom sheet titled 处理时间 (processing time) that lists one describe/date pair per time item.
 * newInstance puts the items in the arguments, and onCreate reads them into mTimeDataList.
 * onContentViewCreated hands that list to a fixed-item adapter inside a plain RecyclerView.
 * onStart then pins the dialog window to the bottom of the screen.
 */
package com.vallevel.platform.v2.ui.refund

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.platform.R
import com.vallevel.platform.v2.api.RefundApi
import com.vallevel.platform.v2.ui.common.BottomSheetFragment
import com.vallevel.platform.v2.ui.common.FixedItemsRVAdapter
import com.vallevel.platform.v2.ui.common.VH
import com.vallevel.platform.widgets.dialog.DialogWindowHelper

class StateTimeLineFragment : BottomSheetFragment() {

    companion object {
        private val TAG = StateTimeLineFragment::class.java.simpleName

        private const val TIME_ITEMS = "com.vallevel.platform.v2.ui.refund.time_items"

        /**
         * Create this fragment only here. The items go in the arguments, so a sheet the system
         * recreates still has them; onCreate reads them into mTimeDataList.
         */
        fun newInstance(timeItems: List<RefundApi.TimeItem>): StateTimeLineFragment {
            return StateTimeLineFragment().also {
                // The items are copied into an ArrayList because putSerializable needs a
                // Serializable value and the List interface is not one.
                it.arguments = Bundle().apply { putSerializable(TIME_ITEMS, ArrayList(timeItems)) }
            }
        }

    }

    /**
     * Set in onCreate and read in onContentViewCreated, so it must be assigned before the content
     * view exists.
     */
    private lateinit var mTimeDataList: List<RefundApi.TimeItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SkuDialogStyle)
        @Suppress("UNCHECKED_CAST")
        mTimeDataList = requireArguments().getSerializable(TIME_ITEMS) as List<RefundApi.TimeItem>
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerView(requireContext()).also {
            // Converts 80dp to pixels for the current screen, for example 160px at density 2.0,
            // with toInt dropping any fraction.
            val bottomSpace = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics
            ).toInt()
            it.setPadding(0, 0, 0, bottomSpace)
        }
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as RecyclerView).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = TimeLineAdapter(mTimeDataList)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then. -1 and -2 equal the platform's
        // MATCH_PARENT and WRAP_CONTENT values.
        DialogWindowHelper.initWindows(dialog?.window, Gravity.BOTTOM, -1, -2)
    }

    override fun pageTitle(): String {
        return "处理时间"
    }

    /**
     * Uses a single view type and copies the list into a mutable one for the base adapter.
     */
    private class TimeLineAdapter(dataList: List<RefundApi.TimeItem>) :
        FixedItemsRVAdapter<RefundApi.TimeItem>(dataList.toMutableList()) {

        override fun onCreateItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VH<RefundApi.TimeItem> {
            return TimeLineItemVH(parent)
        }

    }

    private class TimeLineItemVH(parent: ViewGroup) :
        VH<RefundApi.TimeItem>(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.refund_handler_time_item, parent, false)
        ) {

        private val text1 = itemView.findViewById<TextView>(R.id.tv_text1)
        private val text2 = itemView.findViewById<TextView>(R.id.tv_text2)

        /**
         * A null item sets both texts to null, which leaves the TextViews empty.
         */
        override fun bindData(data: RefundApi.TimeItem?) {
            text1.text = data?.describe
            text2.text = data?.date
        }
    }
}
