/*
 * Shows the live room's HTML description inside a WebView with a fixed title. The title is set
 * once the view exists. The fragment then observes live info from the activity-scoped
 * LiveViewModel for the lifetime of its view. Each emission that carries a non-empty description
 * reloads the page content.
 */
package com.vallevel.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallevel.live.R
import com.vallevel.live.model.LiveInfo

class LiveDescriptionFragment : Fragment() {

    private val mTitle = "直播简介"

    /**
     * Scoped to the activity, so this reads the same live info that other fragments of the
     * activity observe.
     */
    private val viewModel: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_live_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title).apply {
            text = mTitle
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.liveInfoLiveData.observe(viewLifecycleOwner, mLiveInfoObserver)
    }

    /**
     * Runs on every live info emission, so a later description replaces the one shown.
     */
    private val mLiveInfoObserver = Observer<LiveInfo> { info ->
        loadContentData(info.description)
    }

    private fun loadContentData(data: String?) {
        // A null or empty description leaves any previously loaded content in place.
        if (data.isNullOrEmpty()) {
            return
        }
        // Loads the description as UTF-8 HTML with no base URL.
        requireView().findViewById<WebView>(R.id.web_content).loadDataWithBaseURL(
            null,
            data,
            "text/html",
            "utf-8",
            null
        )
    }

}
