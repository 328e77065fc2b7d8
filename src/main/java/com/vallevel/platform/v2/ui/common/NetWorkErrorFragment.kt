/*
 * Fragment that only inflates the network-error layout; it also declares OnRefreshListener as the
 * callback type for refresh events on that screen.
 */
package com.vallevel.platform.v2.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vallevel.platform.R

class NetWorkErrorFragment : AppFragment() {
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The base class's returned view is ignored; only the inflated error layout is used.
		super.onCreateView(inflater, container, savedInstanceState)
		return inflater.inflate(R.layout.fragment_net_work_error, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
	}

	/**
	 * 此接口用于监听此错误展示页面刷新事件。
	 * */
	interface OnRefreshListener {
		fun onRefresh()
	}
}
