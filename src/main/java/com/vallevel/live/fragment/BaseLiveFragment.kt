/*
 * Hosts the shared fragment_live layout for a live stream and drives it from the view model
 * returned by getViewModel(). onActivityCreated wires connectivity callbacks and LiveData
 * observers to the view lifecycle. Connectivity, API errors, live info and live state then flow
 * from the view model into toasts, snackbars, the background and a state overlay. onStateChanged
 * keeps at most one overlay in the container and shows the blurred background whenever one is
 * present. A loaded background bitmap is posted to a private LiveData whose observer blurs it into
 * blur_background. Subclasses supply the state, the view model, the player handed to PlayerManager
 * in onPause, and the retry action.
 */
package com.vallevel.live.fragment

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.PlayerManager
import com.vallevel.live.R
import com.vallevel.live.adapter.OverlayViewAdapter
import com.vallevel.live.fragment.BaseLiveViewModel.LiveState
import com.vallevel.live.fragment.viewbinding.AnchorLeaveViewBinding
import com.vallevel.live.fragment.viewbinding.LiveCompleteViewBinding
import com.vallevel.live.fragment.viewbinding.LiveNetworkErrorViewBinding
import com.vallevel.live.fragment.viewbinding.LiveNotFoundViewBinding
import com.vallevel.live.fragment.viewbinding.LoadingViewBinding
import com.vallevel.live.fragment.viewbinding.ViewBinding
import com.vallevel.live.model.LiveInfo
import com.vallevel.live.utils.LiveImageBlurUtil
import com.vallevel.live.utils.NetworkMonitor
import com.vallevel.live.utils.ToastUtil

abstract class BaseLiveFragment : Fragment(R.layout.fragment_live), View.OnClickListener {
    companion object {
        /**
         * Bundle keys for the fragment arguments; the background URL is read in onCreate and the
         * live id in onActivityCreated.
         */
        const val KEY_LIVE_ID = "com.vallevel.live:liveId"
        const val KEY_LIVE_GROUP_ID = "com.vallevel.live:imGroupId"
        const val KEY_LIVE_BACKGROUND = "com.vallevel.live:background"
    }

    /**
     * Scoped to the activity, so fragments in the same activity share one instance; created lazily
     * on its first use in onActivityCreated.
     */
    private val productListViewModel: SaleProductViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SaleProductViewModel::class.java)
    }
    /**
     * Only forwards raw connectivity events into the view model; the fragment reacts later through
     * the LiveData observers registered in onActivityCreated.
     */
    private val mWifiStateChangedCallback = object : NetworkMonitor.OnWifiConnectivityStateChanged {
        override fun onWifiStateChanged(isConnected: Boolean) {
            getViewModel().onWifiNetworkConnectivityChanged(isConnected)
        }

        override fun onCellularStateChanged(isConnected: Boolean) {
            getViewModel().onCellularNetworkConnectivityChanged(isConnected)
        }
    }

    /**
     * Created disabled, so it takes no back presses unless something enables it; it is registered
     * with the fragment itself as owner.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
        }
    }

    /**
     * Losing Wi-Fi always toasts, then onWifiNetworkStateChanged decides whether cellular is also
     * down.
     */
    private val mWifiNetworkConnectivityStateObserver = Observer<Boolean> {
        if (!it) {
            alertNotWifiNetwork()
        }
        onWifiNetworkStateChanged(it)
    }

    private val mCellularNetworkConnectivityStateObserver = Observer<Boolean> { isActive ->
        if (isActive && getViewModel().wifiNetworkStateLiveData.value == false) {
            alertNotWifiNetwork()
        }
        onCellularNetworkStateChanged(isActive)
    }

    private val mApiErrorCodeObserver = Observer<Int> { }

    /**
     * Null or empty messages are ignored, so clearing the LiveData shows no snackbar.
     */
    private val mApiErrorMessageObserver = Observer<String?> { message ->
        if (!message.isNullOrEmpty()) {
            Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).run {
                setTextColor(Color.WHITE)
                show()
            }
        }
    }

    /**
     * Set from the arguments in onCreate, then replaced by each LiveInfo's background, which may
     * set it back to null.
     */
    private var backgroundUrl: String? = null

    /**
     * backgroundUrl is updated before loadBackgroundImage so the reload uses the new URL; a null
     * likeCount is sent as 0.
     */
    private val mLiveInfoObserver = Observer<LiveInfo> { liveInfo ->
        backgroundUrl = liveInfo.background
        loadBackgroundImage()
        onLiveInfo(liveInfo)
        getViewModel().setLikeCount(liveInfo.likeCount ?: 0)
    }

    /**
     * Empty hook, called after the background reload for each emitted LiveInfo.
     */
    open fun onLiveInfo(liveInfo: LiveInfo) {

    }

    /**
     * Carries the bitmap from Glide's listener to a view-lifecycle observer; postValue delivers it
     * on the main thread whichever thread the listener runs on.
     */
    private val mBackgroundLiveData = MutableLiveData<BitmapDrawable>()
    private val mBackgroundImageObserver = Observer<BitmapDrawable> {
        // Blur radius is 25; if rsBlur returns null the image view is left unchanged, because the
        // listener stops Glide from setting the raw image.
        val blurImage =
            LiveImageBlurUtil.rsBlur(requireContext(), it.bitmap, 25F)
        if (blurImage != null) {
            requireView().findViewById<ImageView>(R.id.blur_background)?.run {
                setImageBitmap(blurImage)
            }
        }
    }

    /**
     * Passed to OverlayViewAdapter and both view models; 0 also makes the overlay pager open on
     * page 1.
     */
    abstract val state: Int

    abstract fun getViewModel(): BaseLiveViewModel

    /**
     * Holds the overlay currently attached to the container, or null when none is shown.
     */
    private var stateViewBinding: ViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so the first loadBackgroundImage in onViewCreated has a URL before any
        // LiveInfo arrives.
        backgroundUrl = arguments?.getString(KEY_LIVE_BACKGROUND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        loadBackgroundImage()

        val state = state

        requireView().findViewById<ViewPager>(R.id.overlay_view_pager)
            .apply {
                // Uses childFragmentManager so the overlay pages are nested in this fragment.
                adapter = OverlayViewAdapter(childFragmentManager, this@BaseLiveFragment.state)
            }
        requireView().findViewById<ViewPager>(R.id.overlay_view_pager).run {
            if (state == 0) {
                currentItem = 1
            }
        }
        // Places the top guideline at the status bar's pixel height so top-aligned content sits
        // below it.
        requireView().findViewById<Guideline>(R.id.top_guideline)
            .setGuidelineBegin(getStatusBarHeight())
    }

    /**
     * Looks the system dimen up by name; id 0 means not found, and 24dp is used instead, e.g. 72px
     * at density 3.0.
     */
    private fun getStatusBarHeight(): Int {
        val statusBarHeightResId: Int =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (statusBarHeightResId > 0) {
            // Status bar height found.
            resources.getDimensionPixelSize(statusBarHeightResId)
        } else {
            // Failed to get status bar height.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                resources.displayMetrics
            ).toInt()
        }
    }

    override fun onPause() {
        // Hands the player over before pausing; onResume closes the floating window, so these two
        // calls bracket the time the fragment is out of the foreground.
        PlayerManager.instance.setPlayer(activePlayer())
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        PlayerManager.instance.closeFloatingWindow()
    }

    /**
     * May return null, and is passed to PlayerManager.setPlayer as returned.
     */
    abstract fun activePlayer(): Any?

    override fun onClick(v: View?) {
        // Compared by identity with the close button; when navigateUp finds nothing to pop, the
        // activity finishes instead.
        if (v === requireView().findViewById<ImageButton>(R.id.btn_close)) {
            if (!findNavController().navigateUp())
                requireActivity().supportFinishAfterTransition()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers bound to the view lifecycle are removed when the view is destroyed, so a
        // recreated view does not stack duplicates.
        val lifecycleOwner = viewLifecycleOwner
        val viewModel = getViewModel()

        NetworkMonitor.registerWifiStateChangeCallback(
            lifecycleOwner,
            requireContext(),
            mWifiStateChangedCallback
        )
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // A missing argument becomes an empty id; both view models receive the same id and state,
        // the product list first.
        val liveId = arguments?.getString(KEY_LIVE_ID) ?: ""
        val state = state

        productListViewModel.initWithLiveId(liveId, state)
        viewModel.setLiveId(liveId, state)

        viewModel.wifiNetworkStateLiveData.observe(
            lifecycleOwner,
            mWifiNetworkConnectivityStateObserver
        )
        viewModel.cellularNetworkStateLiveData.observe(
            lifecycleOwner,
            mCellularNetworkConnectivityStateObserver
        )
        viewModel.apiErrorCodeLiveData.observe(lifecycleOwner, mApiErrorCodeObserver)
        viewModel.apiErrorMessageLiveData.observe(
            lifecycleOwner,
            mApiErrorMessageObserver
        )
        // LiveData delivers only while the view is started and replays the latest state on
        // restart, so no state is lost.
        viewModel.liveStateLiveData.observe(
            lifecycleOwner,
            Observer { state ->
                onStateChanged(state)
            })
        viewModel.liveInfoLiveData.observe(lifecycleOwner, mLiveInfoObserver)
        // Registered last, but LiveData keeps its latest value, so a bitmap posted earlier is
        // still delivered.
        mBackgroundLiveData.observe(lifecycleOwner, mBackgroundImageObserver)
    }

    private fun alertNotWifiNetwork() {
        ToastUtil.showToast(requireContext(), R.string.message_wifi_disconnected, Toast.LENGTH_LONG)
    }

    /**
     * Returns early while the view is below STARTED; a missing view owner counts as CREATED and is
     * skipped too, which matters mainly for direct calls such as the retry path.
     */
    protected open fun onStateChanged(state: LiveState) {

        if ((viewLifecycleOwnerLiveData.value?.lifecycle?.currentState
                ?: Lifecycle.State.CREATED) < Lifecycle.State.STARTED
        ) {
            return
        }

        // Removing the previous overlay first keeps the container holding at most one.
        if (stateViewBinding != null) {
            requireView().findViewById<ConstraintLayout>(R.id.container)
                .removeView(stateViewBinding?.view)
            stateViewBinding = null
        }

        // Falls back to an empty LiveInfo when none has loaded; watch counts then default to 0.
        val liveInfo = getViewModel().liveInfoLiveData.value ?: LiveInfo()
        when (state) {
            LiveState.LEAVE_MOMENT -> {
                // Inflated against the container without attaching, so it can be added below with
                // MATCH_PARENT params.
                val view = LayoutInflater.from(requireContext()).inflate(
                    R.layout.live_complete_or_anchor_leave_view,
                    requireView().findViewById(R.id.container),
                    false
                )
                stateViewBinding = AnchorLeaveViewBinding(
                    view,
                    liveInfo.anchorName(),
                    liveInfo.headUrl(),
                    liveInfo.watchCount ?: 0
                )
            }
            LiveState.COMPLETE -> {
                val view = LayoutInflater.from(requireContext()).inflate(
                    R.layout.live_complete_or_anchor_leave_view,
                    requireView().findViewById(R.id.container),
                    false
                )
                stateViewBinding = LiveCompleteViewBinding(
                    view,
                    liveInfo.anchorName(),
                    liveInfo.headUrl(),
                    "",
                    liveInfo.watchCount ?: 0
                )
            }
            LiveState.NETWORK_ERROR -> {
                val view = LayoutInflater.from(requireContext()).inflate(
                    R.layout.live_network_error_view,
                    requireView().findViewById(R.id.container),
                    false
                )
                // Retry first sets NORMAL, which removes this error overlay through
                // onStateChanged, then runs the subclass onRetry.
                stateViewBinding = LiveNetworkErrorViewBinding(view) {
                    getViewModel().onLiveStateChanged(LiveState.NORMAL)
                    onRetry()
                }

            }
            LiveState.NOT_FOUND -> {
                val view = LayoutInflater.from(requireContext()).inflate(
                    R.layout.live_notfound_error_view,
                    requireView().findViewById(R.id.container),
                    false
                )
                stateViewBinding = LiveNotFoundViewBinding(view)
            }
            LiveState.LOADING -> {
                // Unlike the other states, this binding gets the container itself rather than an
                // inflated view.
                stateViewBinding = LoadingViewBinding(requireView().findViewById(R.id.container))
            }
            else -> {
            }
        }
        // Any overlay shows the blurred background; NORMAL and other unlisted states leave no
        // overlay and hide it.
        if (stateViewBinding != null) {
            val layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
            requireView().findViewById<ConstraintLayout>(R.id.container)
                .addView(stateViewBinding?.view, layoutParams)
            // bindData runs after addView, once the view is in the container.
            stateViewBinding?.bindData()
            toggleBackgroundViewVisibility(View.VISIBLE)
        } else {
            toggleBackgroundViewVisibility(View.GONE)
        }
    }

    abstract fun onRetry()

    /**
     * Written both by setInPipMode and by onPictureInPictureModeChanged, so the latest call wins.
     */
    private var isInPipMode = false

    protected fun isInPipMode(): Boolean = isInPipMode

    protected fun setInPipMode(inPipMode: Boolean) {
        this.isInPipMode = inPipMode
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        isInPipMode = isInPictureInPictureMode

        // In picture-in-picture the overlay pager and close button are hidden, and shown again
        // when it ends.
        if (isInPictureInPictureMode) {
            requireView().findViewById<ViewPager>(R.id.overlay_view_pager).apply {
                visibility = View.GONE
            }
            requireView().findViewById<ImageButton>(R.id.btn_close).apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<ViewPager>(R.id.overlay_view_pager).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageButton>(R.id.btn_close).apply {
                visibility = View.VISIBLE
            }
        }
    }

    private val backgroundLoadListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false leaves failure handling to Glide and its target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            // Returning true in every case stops Glide from setting the drawable on
            // blur_background; bitmaps reach it blurred via mBackgroundLiveData, and other
            // drawable types are dropped.
            if (resource is BitmapDrawable) {
                mBackgroundLiveData.postValue(resource)
                onBackgroundResourceReady(resource)
            }
            return true
        }
    }

    /**
     * Empty hook, called from the Glide listener right after the bitmap is posted.
     */
    protected open fun onBackgroundResourceReady(background: Drawable) {

    }

    /**
     * With no URL the default drawable becomes the view background; otherwise a screen-sized image
     * is requested through backgroundLoadListener.
     */
    private fun loadBackgroundImage() {
        val backgroundUrl = backgroundUrl
        if (backgroundUrl == null) {
            requireView().findViewById<ImageView>(R.id.blur_background)
                .setBackgroundResource(R.drawable.ic_live_background_default)
        } else {
            val dm = resources.displayMetrics

            ImageLoader.loadImage(
                backgroundUrl,
                requireView().findViewById(R.id.blur_background),
                dm.widthPixels,
                dm.heightPixels,
                backgroundLoadListener,
                0,
                0
            )

        }
    }

    private fun toggleBackgroundViewVisibility(visibility: Int) {
        requireView().findViewById<ImageView>(R.id.blur_background).run {
            this.visibility = visibility
        }
    }

    /**
     * Needs cellular to be known false; a null cellular value does not raise NETWORK_ERROR.
     */
    private fun onWifiNetworkStateChanged(wifiConnected: Boolean) {
        val viewModel = getViewModel()
        if (!wifiConnected && viewModel.cellularNetworkStateLiveData.value == false) {
            viewModel.onLiveStateChanged(LiveState.NETWORK_ERROR)
        }
    }

    /**
     * Unlike the Wi-Fi check, a null Wi-Fi value counts as down: losing cellular before any Wi-Fi
     * report raises NETWORK_ERROR.
     */
    private fun onCellularNetworkStateChanged(isConnected: Boolean) {
        val viewModel = getViewModel()
        if (!isConnected && viewModel.wifiNetworkStateLiveData.value != true) {
            viewModel.onLiveStateChanged(LiveState.NETWORK_ERROR)
        }
    }

    /**
     * renderMode 2 maps to 1; any other value, or no LiveInfo yet, gives 0.
     */
    protected fun getRenderMode(): Int =
        if (getViewModel().liveInfoLiveData.value?.renderMode == 2) {
            1
        } else {
            0
        }
}
