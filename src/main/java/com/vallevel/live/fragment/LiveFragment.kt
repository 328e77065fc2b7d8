/*
 * Plays a live room's stream in the fragment's video view and lets the view model switch it to a
 * recorded explanation and back. The stream address comes from the arguments when buildArguments
 * stored one, else from the live info. The IM group id comes from the arguments, then from each
 * live info. Both players share the one view: a replay pauses the live player, and a resume
 * delivery stops the replay and resumes live. A disconnect or end event from the live player sets
 * the view model's state to LEAVE_MOMENT.
 */
package com.vallevel.live.fragment

import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.vallevel.live.R
import com.vallevel.live.model.LiveInfo
import com.vallevel.live.model.SaleProductInfo

/**
 * The live room: plays the room's stream (the caller's address, else the live info's), joins the
 * room's IM group (from the arguments, else from the live info), shows the product the user came
 * from, and plays a product's explanation until the user goes back to the live. When the stream stops
 * reaching the player, the room shows that the anchor has left.
 */
class LiveFragment : BaseLiveFragment() {
    companion object {
        private const val KEY_LIVE_URLS = "com.vallevel.live:liveUrls"
        private const val KEY_CLICKED_PRODUCT = "com.vallevel.live:clickedProduct"

        /**
         * A SparseArray cannot be put in a Bundle, so each entry goes into a nested Bundle under
         * its int key written as a string; key 1 becomes "1". The product travels as Gson JSON.
         */
        fun buildArguments(
            liveId: String,
            liveUrls: SparseArray<String>?,
            background: String?,
            clickedProduct: SaleProductInfo?
        ): Bundle = Bundle().apply {
            putString(KEY_LIVE_ID, liveId)
            putString(KEY_LIVE_BACKGROUND, background)
            liveUrls?.let { urls ->
                putBundle(KEY_LIVE_URLS, Bundle().apply {
                    for (i in 0 until urls.size()) putString(urls.keyAt(i).toString(), urls.valueAt(i))
                })
            }
            clickedProduct?.let { putString(KEY_CLICKED_PRODUCT, Gson().toJson(it)) }
        }
    }

    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }
    private var livePlayer: TXLivePlayer? = null
    private var replayPlayer: TXVodPlayer? = null
    private var liveUrl: String? = null

    /** The stream stops reaching the player when the anchor stops pushing it. */
    private val playListener = object : ITXLivePlayListener {
        override fun onPlayEvent(event: Int, param: Bundle?) {
            if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                liveViewModel.onLiveStateChanged(BaseLiveViewModel.LiveState.LEAVE_MOMENT)
            }
        }
    }

    override val state: Int
        get() = 0

    override fun getViewModel(): BaseLiveViewModel = liveViewModel

    override fun activePlayer(): Any? = replayPlayer ?: livePlayer

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.getString(KEY_LIVE_GROUP_ID)?.takeIf { it.isNotEmpty() }?.let { liveViewModel.setImGroupId(it) }
        arguments?.getString(KEY_CLICKED_PRODUCT)?.let {
            liveViewModel.updateClickedProduct(Gson().fromJson(it, SaleProductInfo::class.java))
        }
        // Takes the first address present under "0", "1" and "2", in that order. Other keys are
        // ignored, and when none is found liveUrl stays null for the live info to fill.
        liveUrl = arguments?.getBundle(KEY_LIVE_URLS)?.let { b -> (0..2).mapNotNull { b.getString(it.toString()) }.firstOrNull() }
        liveUrl?.let { startLive(it) }

        // Once an address is known, later live infos only update the IM group and never restart
        // playback.
        liveViewModel.liveInfoLiveData.observe(viewLifecycleOwner, Observer<LiveInfo?> { info ->
            info ?: return@Observer
            info.imGroupId?.takeIf { it.isNotEmpty() }?.let { liveViewModel.setImGroupId(it) }
            if (liveUrl == null) {
                liveUrl = info.peekLiveUrl()
                liveUrl?.let { startLive(it) }
            }
        })
        liveViewModel.getPlaybackUrlLiveData().observe(viewLifecycleOwner, Observer { deliver ->
            deliver?.getIfNotHandled()?.let { playReplay(it) }
        })
        liveViewModel.getResumeLiveLiveData().observe(viewLifecycleOwner, Observer { deliver ->
            if (deliver?.getIfNotHandled() == true) {
                stopReplay()
                livePlayer?.resume()
            }
        })
    }

    private fun videoView(): TXCloudVideoView = requireView().findViewById(R.id.video_view)

    private fun startLive(url: String) {
        // Stops any earlier live player first, so none keeps playing after it is replaced.
        livePlayer?.stopPlay(true)
        livePlayer = TXLivePlayer(requireContext()).apply {
            setPlayerView(videoView())
            setRenderMode(getRenderMode())
            setPlayListener(playListener)
            // An address starting with rtmp plays as RTMP, any other as FLV.
            startPlay(url, if (url.startsWith("rtmp")) TXLivePlayer.PLAY_TYPE_LIVE_RTMP else TXLivePlayer.PLAY_TYPE_LIVE_FLV)
        }
    }

    private fun playReplay(url: String) {
        // The live player is paused, not stopped, so the resume delivery can continue it with
        // resume() instead of a new player.
        livePlayer?.pause()
        stopReplay()
        replayPlayer = TXVodPlayer(requireContext()).apply {
            setPlayerView(videoView())
            startPlay(url)
        }
    }

    private fun stopReplay() {
        // Does nothing when no replay exists, so playReplay and onDestroyView call it
        // unconditionally.
        replayPlayer?.stopPlay(false)
        replayPlayer = null
    }

    override fun onResume() {
        super.onResume()
        // Back from the floating window, which took the player's view and listener and paused it.
        livePlayer?.run { setPlayerView(videoView()); setPlayListener(playListener) }
        // A replay, when present, resumes instead of live; otherwise the live player resumes.
        replayPlayer?.run { setPlayerView(videoView()); resume() } ?: livePlayer?.resume()
    }

    override fun onRetry() {
        // Rebuilds the live player from the address in use; does nothing before one is known.
        liveUrl?.let { startLive(it) }
    }

    override fun onDestroyView() {
        // Both players stop before super tears the view down.
        stopReplay()
        livePlayer?.stopPlay(true)
        livePlayer = null
        super.onDestroyView()
    }
}
