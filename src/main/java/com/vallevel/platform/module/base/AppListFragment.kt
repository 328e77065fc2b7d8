/*
 * A base fragment for pull-to-refresh and load-more lists that are driven by an AppListViewModel.
 * Subclasses supply the SmartRefreshLayout, the RecyclerView and the view-model class. Pull
 * gestures call refresh or loadMore on the view model. Its dataList, loading and loadingState
 * LiveData are observed to hand pages to loadData or loadMoreData, to end the refresh or load-more
 * animation, and to show or hide a progress dialog. Observers are tied to viewLifecycleOwner, so
 * they stop when the view is destroyed.
 */
package com.vallevel.platform.module.base

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vallevel.platform.module.base.LoadState.*
import com.vallevel.platform.v2.ui.common.TkAppFragment
import com.vallevel.platform.v2.utils.ProgressUtil

abstract class AppListFragment<T, VM : AppListViewModel<T>> : TkAppFragment(), OnRefreshLoadMoreListener {
    /**
     * This is set only in onViewCreated, so calling getViewModel before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseViewModel: VM
    open fun getViewModel(): VM {
        return baseViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        // Scoped to this fragment, so the same instance and its data survive configuration
        // changes.
        baseViewModel = ViewModelProvider(this).get(getViewModelClass())
        // A non-empty page goes to loadData while page is still 1, because onSuccess posts before
        // incrementing. Later pages go to loadMoreData. For example, refresh gives page 1, so
        // loadData is called; the next loadMore runs with page 2, so loadMoreData is called. Any
        // empty list calls cleanData.
        getViewModel().dataList.observe(viewLifecycleOwner, object : Observer<List<T>> {
            override fun onChanged(list: List<T>) {
                if (list.isNotEmpty()) {
                    if (getViewModel().isFirstData()) {
                        loadData(list)
                    } else {
                        loadMoreData(list)
                    }
                } else {
                    cleanData()
                }
            }
        })
        // The Done and Error states end the matching animation. Refresh resets the no-more-data
        // flag. LoadMore, NONE and LoadMoreNoMoreData do nothing here.
        getViewModel().loading.observe(viewLifecycleOwner, object : Observer<LoadState> {
            override fun onChanged(loadState: LoadState?) {
                if (loadState != null) {
                    when (loadState) {
                        RefreshDone -> refreshComplete(true)
                        LoadMoreDone -> loadMoreComplete(true)
                        RefreshError -> refreshComplete(false)
                        LoadMoreError -> loadMoreComplete(false)
                        LoadMoreNoMoreDataDone -> loadMoreNoMoreDataComplete()
                        Refresh -> refreshStart()
                        else -> {
                        }
                    }
                }
            }
        })
        // loadingState is a separate flag for a blocking progress dialog. The fragment is both its
        // owner and its cancel listener.
        getViewModel().loadingState.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(show: Boolean) {
                if (show) {
                    ProgressUtil.showProgressDialog(requireContext(),
                            this@AppListFragment,
                            this@AppListFragment)
                } else {
                    ProgressUtil.hideProgress(this@AppListFragment)
                }
            }
        })
    }

    /**
     * Clears the footer's no-more-data state so load-more can trigger again after a list ends.
     */
    open fun refreshStart() {
        this.getSmartRefreshView()?.resetNoMoreData()
    }

    open fun refreshComplete(isSuccess: Boolean) {
        getSmartRefreshView()?.finishRefresh(isSuccess)
    }

    open fun loadMoreComplete(isSuccess: Boolean) {
        getSmartRefreshView()?.finishLoadMore(isSuccess)
    }

    open fun loadMoreNoMoreDataComplete() {
        getSmartRefreshView()?.finishLoadMoreWithNoMoreData()
    }

    /**
     * Default is a no-op; subclasses override it to empty their adapter.
     */
    open fun cleanData() {

    }

    override fun onCreateView(mainView: View) {

    }

    /**
     * The view model ignores this if a refresh or load-more is already running.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getViewModel().refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getViewModel().loadMore()
    }

    fun startLoadPreData() {

    }

    /**
     * This runs before the view model is created, so it must not call getViewModel. The layout
     * manager is set only when the fragment has a context and the subclass returns a RecyclerView.
     */
    fun initList() {
        getSmartRefreshView()?.setOnRefreshLoadMoreListener(this)
        if (context != null && getRecyclerView() != null) {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            getRecyclerView()?.layoutManager = linearLayoutManager
        }
    }

    /**
     * Default no-op hooks: loadData replaces the list, loadMoreData appends a page.
     */
    open fun loadData(newData: List<T>) {}

    open fun loadMoreData(newData: List<T>) {}

    abstract fun getSmartRefreshView(): SmartRefreshLayout?

    abstract fun getRecyclerView(): RecyclerView?

    abstract fun getViewModelClass(): Class<VM>


}
