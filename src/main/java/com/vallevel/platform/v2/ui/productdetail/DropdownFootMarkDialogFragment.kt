package com.vallevel.platform.v2.ui.productdetail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallevel.platform.R
import com.vallevel.platform.bean.footmark.ProductListBean
import com.vallevel.platform.utils.StatusBarUtil

/**
 * Shows the user's browsed-product list (foot marks) as a horizontal strip inside a
 * DropdownFootMarkDialog. The dialog comes from onCreateDialog. DialogFragment sets the
 * onCreateView result as the dialog's content, so that view goes through the dialog's wrapping
 * frame. Once the activity exists, a fragment-scoped FootMarkViewModel is observed and asked to
 * load. Each emission rebuilds the adapter, updates the count label and hides the loading view.
 */
class DropdownFootMarkDialogFragment : AppCompatDialogFragment() {

    private lateinit var mFootMarkViewModel : FootMarkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DropdownFootMarkDialog(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.foot_mark_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Status-bar padding is applied to the fragment's root view before the list is configured.
        StatusBarUtil.setPaddingSmart(requireContext(), view)
        requireView().findViewById<RecyclerView>(R.id.foot_mark_list).apply {
            // The list scrolls horizontally, and each item gets equal left and right spacing from
            // the adapter's decoration.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            addItemDecoration(FootMarkListAdapter.ItemDecoration())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Because the ViewModel is scoped to this fragment, it is kept across configuration
        // changes of the fragment, not shared with the activity.
        mFootMarkViewModel = ViewModelProvider(this).get(FootMarkViewModel::class.java)
        mFootMarkViewModel.apply {
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
            // requireView calls in the handler have a view to work on.
            getFootMarkDataListLiveData().observe(viewLifecycleOwner, Observer<List<ProductListBean?>?> {
                onFootMarkDataSetChanged(it)
            })
            getUserFootMarkList()
        }
    }

    /**
     * A null list, or null entries, are dropped first, so the count and the adapter always see the
     * same items.
     */
    private fun onFootMarkDataSetChanged(newDataSet: List<ProductListBean?>?) {
        val filtered = newDataSet.orEmpty().filterNotNull()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.foot_mark_list)
        val tvFootCount = requireView().findViewById<TextView>(R.id.tv_foot_mark_count)
        // The count is wrapped in full-width parentheses; for example, three items give "（3）".
        val countText = String.format("（%d）", filtered.size)
        tvFootCount.text = countText
        // A new adapter is created for every emission instead of updating the old one.
        recyclerView.adapter = FootMarkListAdapter(filtered)
        // The loading view is also hidden for an empty list, which the view model posts on error.
        requireView().findViewById<View>(R.id.loading_view).visibility = View.GONE
    }
}
