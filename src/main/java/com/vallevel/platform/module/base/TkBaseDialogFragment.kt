/*
 * A base dialog fragment that inflates its layout with TKAppTheme, binds ButterKnife, and wires a
 * MultipleStatusView retry button to reload. The root view is cached across onCreateView calls.
 * onViewCreated then runs initViews and getData, in that order.
 */
package com.vallevel.platform.module.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

import com.classic.common.MultipleStatusView
import com.vallevel.platform.R

abstract class TkBaseDialogFragment : DialogFragment() {
    var mRootView: View? = null
    private var multipleStatusView: MultipleStatusView? = null

    protected abstract fun attachLayoutRes(): Int
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A cached view may still be attached to its old container. Since a view can have only one
        // parent, it is detached before being returned again. Binding and the retry listener are
        // already in place, so they are skipped.
        if (mRootView != null) {
            val parent = mRootView?.getParent() as? ViewGroup
            parent?.removeView(mRootView)
            return mRootView
        } else {
            // The themed wrapper makes the layout take TKAppTheme whatever the host activity's
            // theme is.
            val inflaterChild = inflater.cloneInContext(ContextThemeWrapper(this.requireContext(), R.style.TKAppTheme))
            mRootView = inflaterChild.inflate(attachLayoutRes(), container, false)
        }
        ButterKnife.bind(this, mRootView!!)
        // The status view id comes from the com.vallevel.live R class. If the layout lacks it, the
        // result is null and retry is not wired.
        multipleStatusView = mRootView?.findViewById(com.vallevel.live.R.id.multipleStatusView)
        multipleStatusView?.setOnRetryClickListener(mRetryClickListener)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so views are set up before getData fills them.
        initViews()
        getData()
    }

    protected abstract fun initViews()

    protected abstract fun getData()

    /**
     * Retry calls getData again.
     */
    private val mRetryClickListener  = object :View.OnClickListener {

        override fun onClick(v: View?) {
            getData()
        }
    }
}
