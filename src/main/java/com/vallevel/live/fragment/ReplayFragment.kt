/*
 * Plays a recorded live with one VOD player in the fragment's video view. The address comes from
 * the arguments, else from the replay URL of the first live info that has one. The view model
 * drives the player: its play state resumes or pauses it, and seek deliveries, by time or by
 * product item, move it and report the new time back.
 */
package com.vallevel.live.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.vallevel.live.R
import com.vallevel.live.model.LiveInfo

/**
 * The replay room: plays the recorded live (the caller's address, else the replay info's), loads
 * the products explained in it, and follows the overlay's play/pause and seeks.
 */
class ReplayFragment : BaseLiveFragment() {
    companion object {
        private const val KEY_REPLAY_URL = "com.vallevel.live:replayUrl"
    }

    private val replayViewModel: ReplayViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ReplayViewModel::class.java)
    }
    private var player: TXVodPlayer? = null
    private var replayUrl: String? = null

    override val state: Int
        get() = 1

    override fun getViewModel(): BaseLiveViewModel = replayViewModel

    override fun activePlayer(): Any? = player

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no live id in the arguments, the product list is requested with an empty string.
        replayViewModel.getProductList(arguments?.getString(KEY_LIVE_ID) ?: "")
        replayUrl = arguments?.getString(KEY_REPLAY_URL)
        replayUrl?.let { play(it) }

        // Ignored once an address is set, so a later live info never replaces a replay already
        // playing.
        replayViewModel.liveInfoLiveData.observe(viewLifecycleOwner, Observer<LiveInfo?> { info ->
            if (replayUrl == null && info?.replayUrl != null) {
                replayUrl = info.replayUrl
                play(info.replayUrl!!)
            }
        })
        // A null play state counts as playing; only an explicit false pauses.
        replayViewModel.playState.observe(viewLifecycleOwner, Observer { playing ->
            if (playing != false) player?.resume() else player?.pause()
        })
        replayViewModel.getSeekTimeLiveData().observe(viewLifecycleOwner, Observer { deliver ->
            deliver?.getIfNotHandled()?.let { seek(it) }
        })
        replayViewModel.seekItemLiveData.observe(viewLifecycleOwner, Observer { deliver ->
            deliver?.getIfNotHandled()?.let { seek(it.startTime()) }
        })
    }

    private fun play(url: String) {
        player?.stopPlay(true)
        player = TXVodPlayer(requireContext()).apply {
            setPlayerView(requireView().findViewById<TXCloudVideoView>(R.id.video_view))
            setRenderMode(getRenderMode())
            startPlay(url)
        }
    }

    private fun seek(seconds: Int) {
        player?.seek(seconds)
        // The view model's play time is set to the seek target at once, not read back from the
        // player.
        replayViewModel.updatePlayTime(seconds)
    }

    override fun onResume() {
        super.onResume()
        // Back from the floating window, which took the player's view and paused it.
        player?.setPlayerView(requireView().findViewById<TXCloudVideoView>(R.id.video_view))
        // Resumes only when the overlay has not paused playback, the same rule the play-state
        // observer uses.
        if (replayViewModel.playState.value != false) player?.resume()
    }

    override fun onRetry() {
        replayUrl?.let { play(it) }
    }

    override fun onDestroyView() {
        player?.stopPlay(true)
        player = null
        super.onDestroyView()
    }
}
