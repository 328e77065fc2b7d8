package com.vallevel.live.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallevel.common.fragment.BottomWebViewFragment
import com.vallevel.live.model.LiveInfo

class LiveDescriptionOverlayFragment : Fragment() {

    private val viewModel: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so each resume shows a new sheet.
        showDescriptionOverlay()
    }

    private fun showDescriptionOverlay() {
        val info: LiveInfo? = viewModel.liveInfoLiveData.value
        // Nothing is shown when the live info or its description is missing or empty.
        if (info?.description.isNullOrEmpty()) {
            return
        }
        // h5简介
        val builder = BottomWebViewFragment.Builder().setTitle("直播简介")
            .setData(info?.description ?: "")
        builder.build().show(childFragmentManager, null)
    }

}
