package com.vallevel.live.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXPlayer
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.R
import com.vallevel.live.api.LiveApi
import com.vallevel.live.inject.HostInjection
import com.vallevel.live.interaction.HostInteraction
import com.vallevel.live.model.SaleProductInfo
import com.vallevel.live.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The live room (and, given a replay URL, the replay room): plays the room's stream over its
 * background, shows the anchor and the product the user came from. Play addresses come from the
 * arguments when the caller has them, else from the live info.
 */
class LiveFragment : Fragment(R.layout.live_room_fragment) {
    companion object {
        private const val KEY_LIVE_ID = "com.vallevel.live:liveId"
        private const val KEY_LIVE_BACKGROUND = "com.vallevel.live:background"
        private const val KEY_LIVE_URLS = "com.vallevel.live:liveUrls"
        private const val KEY_REPLAY_URL = "com.vallevel.live:replayUrl"
        private const val KEY_CLICKED_PRODUCT = "com.vallevel.live:clickedProduct"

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

    private val disposables = CompositeDisposable()
    private var player: TXPlayer? = null
    private val liveId by lazy { arguments?.getString(KEY_LIVE_ID) ?: "" }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_close).setOnClickListener { requireActivity().finish() }
        loadBackground(arguments?.getString(KEY_LIVE_BACKGROUND))
        showClickedProduct(view.findViewById(R.id.tv_clicked_product))

        val replayUrl = arguments?.getString(KEY_REPLAY_URL)
        val urls = arguments?.getBundle(KEY_LIVE_URLS)
        val url = replayUrl ?: urls?.let { b -> (0..2).mapNotNull { b.getString(it.toString()) }.firstOrNull() }
        if (url != null) {
            play(url, replayUrl != null)
        }

        val api = LiveApi(HostInjection.instance().baseUrl)
        val userId = HostInjection.instance().userId
        disposables.add((if (replayUrl != null) api.getReplayInfo(liveId, userId) else api.getLiveInfo(liveId, userId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val info = response.data
                if (!response.isSuccessFull() || info == null) {
                    ToastUtil.showToast(requireContext(), response.message.ifEmpty { getString(R.string.error_text_live_not_found) })
                    return@subscribe
                }
                view.findViewById<TextView>(R.id.tv_anchor_name).text = info.anchorName
                view.findViewById<TextView>(R.id.tv_view_count).text =
                    getString(R.string.format_text_view_count, info.watchCount ?: 0)
                info.background?.let { loadBackground(it) }
                if (player == null) {
                    val infoUrl = if (replayUrl != null) info.replayUrl else info.peekLiveUrl()
                    infoUrl?.let { play(it, replayUrl != null) }
                }
            }, { ToastUtil.showToast(requireContext(), R.string.error_text_live_not_found) }))
    }

    private fun loadBackground(url: String?) {
        val background = requireView().findViewById<ImageView>(R.id.blur_background)
        if (url == null) {
            background.setBackgroundResource(R.drawable.ic_live_background_default)
        } else {
            ImageLoader.loadImage(url, background)
        }
    }

    private fun showClickedProduct(view: TextView) {
        val product = arguments?.getString(KEY_CLICKED_PRODUCT)
            ?.let { Gson().fromJson(it, SaleProductInfo::class.java) } ?: return
        view.visibility = View.VISIBLE
        view.text = getString(R.string.format_text_clicked_product, product.name(), product.price)
        view.setOnClickListener {
            (activity as? HostInteraction)?.showProductDetail(product.number, liveId)
        }
    }

    private fun play(url: String, replay: Boolean) {
        val videoView = requireView().findViewById<TXCloudVideoView>(R.id.video_view)
        player = if (replay) {
            TXVodPlayer(requireContext()).apply {
                setPlayerView(videoView)
                startPlay(url)
            }
        } else {
            TXLivePlayer(requireContext()).apply {
                setPlayerView(videoView)
                startPlay(url, if (url.startsWith("rtmp")) TXLivePlayer.PLAY_TYPE_LIVE_RTMP else TXLivePlayer.PLAY_TYPE_LIVE_FLV)
            }
        }
    }

    override fun onPause() {
        player?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player?.resume()
    }

    override fun onDestroyView() {
        disposables.clear()
        player?.stopPlay(true)
        player = null
        super.onDestroyView()
    }
}
