/*
 * Adds a view model to TkBaseDialogFragment. The subclass creates it in onCreateView before the
 * layout is inflated. Its loadingState drives a progress dialog whose cancellation disposes the
 * view model's disposable. Its toastMessageLiveData is shown as a toast. Both are observed with
 * viewLifecycleOwner.
 */
package com.vallevel.platform.module.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.vallevel.library.wigets.ProgressCancelListener
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.v2.ui.BaseViewModel
import com.vallevel.platform.v2.utils.ProgressUtil

abstract class TkViewModelBaseDialogFragment<T : BaseViewModel> : TkBaseDialogFragment(), ProgressCancelListener {

    private var viewModel: T? = null
    /**
     * This throws NullPointerException if used before onCreateView has assigned the view model.
     */
    fun getViewModel(): T {
        return viewModel!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // createViewModel runs on every onCreateView, so a cached root view can end up paired with
        // a new view model.
        viewModel = createViewModel()
        if (viewModel == null) {
            throw NullPointerException("view model must not be null please init viewModel")
        }
        // The observers are registered before super.onCreateView, while the view is still being
        // created.
        initViewModelBaseConfig()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * A true value shows a progress dialog, with this fragment as its cancel listener, and a false
     * value hides it.
     */
    private val mBaseLoadingState = object : Observer<Boolean> {
        override fun onChanged(showLoading: Boolean) {
            if (showLoading) {
                ProgressUtil.showProgressDialog(requireContext(),
                        this@TkViewModelBaseDialogFragment,
                        this@TkViewModelBaseDialogFragment)
            } else {
                ProgressUtil.hideProgress(this@TkViewModelBaseDialogFragment)
            }
        }
    }

    private fun initViewModelBaseConfig() {
        getViewModel().loadingState.observe(viewLifecycleOwner, mBaseLoadingState)
        getViewModel().toastMessageLiveData.observe(viewLifecycleOwner, toastMessageObserver)
    }

    /**
     * Each posted message, including null, is passed to showMessage.
     */
    private val toastMessageObserver = object : Observer<String> {
        override fun onChanged(s: String?) {
            showMessage(s)
        }
    }

    /**
     * Dismissing the progress dialog disposes the view model's disposable. The isDisposed check
     * skips a disposable that is already disposed.
     */
    override fun onCancelProgress() {
        if (!getViewModel().disposable.isDisposed) {
            getViewModel().disposable.dispose()
        }
    }

    fun showMessage(message:String?){
        FlexibleToast.showCustomToast(requireContext(),message)
    }

    abstract fun createViewModel(): T

}
