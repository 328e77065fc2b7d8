/*
 * Opens the live description in a bottom web-view sheet whenever the fragment resumes. It reads
 * the current live info once per resume and does not observe it. A new sheet is created only if
 * the description is non-empty and no sheet with the same tag is already attached.
 */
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
        // This runs on every resume; a new sheet is shown only when none is already open.
        showDescriptionOverlay()
    }

    private fun showDescriptionOverlay() {
        // This is a snapshot; if live info has not loaded yet, nothing is shown until the next
        // resume.
        val info: LiveInfo? = viewModel.liveInfoLiveData.value
        if (info?.description.isNullOrEmpty()) {
            return
        }
        // The tag lookup keeps repeated resumes from stacking duplicate sheets.
        if (childFragmentManager.findFragmentByTag("live_description") != null) {
            return
        }
        // h5简介
        val builder = BottomWebViewFragment.Builder().setTitle("直播简介")
            .setData(info?.description ?: "")
        builder.build().show(childFragmentManager, "live_description")
    }

}
