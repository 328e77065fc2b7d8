/*
 * Base fragment that inflates the layout from getLayoutId under TKAppTheme and then hands the root
 * view to the subclass hook. After the hook, it looks up the shared multipleStatusView. It offers
 * observers that show or hide a progress dialog, show toasts, switch the status view between its
 * states and set its error text. Back presses go to BackHandlerHelper, and the toolbar helper
 * tints the navigation icon and finishes the host activity.
 */
package com.vallevel.platform.v2.ui.common

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.classic.common.MultipleStatusView
import com.vallevel.library.wigets.ProgressCancelListener
import com.vallevel.platform.Content
import com.vallevel.platform.R
import com.vallevel.platform.module.base.BackHandlerHelper
import com.vallevel.platform.module.base.FragmentBackHandler
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.v2.utils.ProgressUtil

abstract class TkAppFragment : AppFragment(), ProgressCancelListener, FragmentBackHandler {

    /**
     * @return 布局layout的id
     */
    abstract fun getLayoutId(): Int

    /**
     * Null before onCreateView, and stays null if the layout lacks this id; the status observers
     * then do nothing.
     */
    var multipleStatusView: MultipleStatusView? = null

    /**
     * 初始化自定义控件
     */
    abstract fun onCreateView(mainView: View)

    /**
     * Reading this before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var mRootView : View

    var mFragmentLoadingState: Observer<Boolean> = Observer { showLoading ->
        if (showLoading) {
            // requireContext throws if a value arrives while the fragment is detached.
            ProgressUtil.showProgressDialog(requireContext(), this, this)
        } else {
            ProgressUtil.hideProgress(this)
        }
    }

    var toastMessageObserver: Observer<String> =
        Observer { s -> FlexibleToast.showCustomToast(this.requireContext(), s) }

    val multipleStatusObserver: Observer<Content.MultipleStatus> = Observer {
        // A null status is ignored by returning early from the lambda.
        when (it ?: return@Observer) {
            Content.MultipleStatus.STATUS_CONTENT -> multipleStatusView?.showContent()
            Content.MultipleStatus.STATUS_LOADING -> multipleStatusView?.showLoading()
            Content.MultipleStatus.STATUS_EMPTY -> multipleStatusView?.showEmpty()
            Content.MultipleStatus.STATUS_ERROR -> multipleStatusView?.showError()
            Content.MultipleStatus.STATUS_NO_NETWORK -> multipleStatusView?.showNoNetwork()
        }
    }

    /**
     * Has no effect if the status view or its error_view_tv child is missing.
     */
    val multipleErrorView: Observer<String> = Observer {
        multipleStatusView?.findViewById<TextView>(R.id.error_view_tv)?.text = it
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The cloned inflater applies TKAppTheme whatever theme the host activity uses.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), R.style.TKAppTheme))
        mRootView = themedInflater.inflate(
            getLayoutId(),
            container,
            false
        )
        // The subclass hook runs before the status-view lookup, so multipleStatusView is still
        // null here on first creation.
        onCreateView(mRootView)
        multipleStatusView = mRootView.findViewById(com.vallevel.live.R.id.multipleStatusView) // for all fragment
        return mRootView
    }

    /**
     * Whether the press was consumed is decided by BackHandlerHelper.
     */
    override fun onBackPressed() = BackHandlerHelper.handleBackPress(this)

    /**
     * 设置toolbar导航图标颜色及返回事件
     *
     */
    protected open fun setToolbarCustomTheme(toolbar: Toolbar, @ColorRes colorId: Int) {
        val up = toolbar.navigationIcon
        if (up != null) {
            up.setColorFilter(
                ContextCompat.getColor(requireContext(), colorId),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        // Unlike the activity version, this always sets the click listener, and it finishes the
        // host activity without a transition.
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
    }

    /**
     * Cancelling the progress dialog does nothing here.
     */
    override fun onCancelProgress() {

    }


}
