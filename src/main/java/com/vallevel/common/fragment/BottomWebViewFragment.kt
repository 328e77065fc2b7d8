/*
 * Shows a titled web page in a bottom sheet that opens expanded, at a set share of the screen
 * height. Builder stores the title, the URL and the inline HTML in the arguments Bundle, and
 * onCreate reads them back into fields. onViewCreated sizes the sheet, attaches the page and
 * progress clients, then loads either the HTML or the URL. The client callbacks update the
 * progress bar and the error overlay through requireView.
 */
package com.vallevel.common.fragment

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallevel.common.R

class BottomWebViewFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreate, and read only after that in onViewCreated.
     */
    private lateinit var mTitle: String
    private var mContentUrl: String? = null
    private var mData: String? = null

    companion object {
        private const val KEY_CONTENT_TITLE = "com.vallevel:contentTitle"
        private const val KEY_CONTENT_URL = "com.vallevel:contentUrl"
        private const val KEY_CONTENT_DATA = "com.vallevel:contentData"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title falls back to an empty string, so the later assignment never sees null.
        mTitle = arguments?.getString(KEY_CONTENT_TITLE) ?: ""
        mContentUrl = arguments?.getString(KEY_CONTENT_URL)
        mData = arguments?.getString(KEY_CONTENT_DATA)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.bottom_webview_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val windowManager = context.resources.displayMetrics
        // The height is a fixed fraction of the screen height: 2000 px × 0.618 = 1236.0, which
        // truncates to 1236 px.
        val height = (windowManager.heightPixels * 0.618).toInt()
        // The root may have no layout params yet. In that case MATCH_PARENT by WRAP_CONTENT params
        // are created, and only their height is overridden.
        view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )).apply {
            this.height = height
        }

        val webView = view.findViewById<WebView>(R.id.web_content)
        // Both clients are attached before any load starts, so the first page already reports
        // progress and errors.
        webView.webViewClient = mWebViewClient
        webView.webChromeClient = mChromeClient

        // When both inline data and a URL were given, the data wins. With neither, the WebView
        // stays empty.
        when {
            null != mData -> {
                loadContentData(mData!!)
            }
            null != mContentUrl -> {
                loadContentUrl(mContentUrl!!)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_title).text = mTitle
        requireView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The dialog opens fully expanded. With skipCollapsed, dragging it down hides it instead of
     * stopping at the collapsed height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_BottomSheetDialog
    }

    /**
     * These callbacks go through requireView, which throws IllegalStateException if they fire
     * while the fragment has no view.
     */
    private val mWebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            toggleProgressVisibility(View.VISIBLE)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            toggleProgressVisibility(View.GONE)
            val bottomSheetDialogTheme = R.attr.bottomSheetDialogTheme
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Only this path changes the error overlay, and it only ever makes it visible.
            showErrorView()
        }
    }

    private val mChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            this@BottomWebViewFragment.onProgressChanged(newProgress)
        }
    }

    /**
     * The HTML is read as UTF-8 with no base or history URL.
     */
    private fun loadContentData(data: String) {
        requireView().findViewById<WebView>(R.id.web_content).loadDataWithBaseURL(
            null,
            data,
            "text/html",
            "utf-8",
            null
        )
    }

    private fun loadContentUrl(url: String) {
        requireView().findViewById<WebView>(R.id.web_content).loadUrl(url)
    }

    private fun showErrorView() {
        val errorView = requireView().findViewById<FrameLayout>(R.id.error_view)
        errorView.visibility = View.VISIBLE
    }

    private fun onProgressChanged(newProgress: Int) {
        // WebChromeClient reports progress from 0 to 100, which matches the ProgressBar's default
        // maximum.
        requireView().findViewById<ProgressBar>(R.id.load_progress)?.progress = newProgress
    }

    private fun toggleProgressVisibility(visibility: Int) {
        requireView().findViewById<ProgressBar>(R.id.load_progress)?.visibility = visibility
    }

    /**
     * setTitle must be called before build, or reading the lateinit title throws
     * UninitializedPropertyAccessException. An unset URL or data value is stored as null, and
     * onCreate reads it back as null.
     */
    class Builder {
        private lateinit var title: String
        private var mData: String? = null
        private var mUrl: String? = null


        fun setContentUrl(url: String): Builder {
            this.mUrl = url
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setData(data: String): Builder {
            this.mData = data
            return this
        }

        fun build(): BottomWebViewFragment {
            return BottomWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CONTENT_TITLE, this@Builder.title)
                    putString(KEY_CONTENT_URL, this@Builder.mUrl)
                    putString(KEY_CONTENT_DATA, this@Builder.mData)
                }
            }
        }
    }
}
