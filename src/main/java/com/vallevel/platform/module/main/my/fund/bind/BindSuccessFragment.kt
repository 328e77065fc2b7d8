/*
 * Shows the bind success screen. Both its button and the toolbar's navigation icon open
 * FundManagerActivity and then finish the current activity.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.Toolbar

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.R
import com.vallevel.platform.module.main.my.fund.view.FundManagerActivity
import com.vallevel.platform.v2.ui.common.TkAppFragment

class BindSuccessFragment : TkAppFragment() {
    /**
     * Left empty because this screen uses no data binding and finds its views by id.
     */
    override fun onCreateView(mainView: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.tk_fragment_bind_success
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d("onViewCreated")
        requireView().findViewById<Button>(R.id.btnSuccess).setOnClickListener {
            FundManagerActivity.lunch(requireActivity())
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The navigation listener is set again on each resume. It is skipped when the view is
        // missing or is not an androidx Toolbar.
        val toolBar = requireView().findViewById<View?>(R.id.toolbar)
        if (toolBar is Toolbar) {
            toolBar.setNavigationOnClickListener {
                FundManagerActivity.lunch(requireActivity())
                requireActivity().finish()
            }
        }
    }

}
