/*
 * Drives the controls laid over a replay video, reading and writing state through a
 * ReplayViewModel shared at activity scope. Clicks on the buttons and the seek bar call into that
 * view model. Its LiveData streams of play time, play state, product list, selected product, room
 * info and custom messages come back through observers. Those observers update the seek bar, time
 * labels, play icon, product list and like animation. Listeners are set in onViewCreated, and the
 * observers are attached in onActivityCreated against the view lifecycle, so they stop when the
 * view is destroyed.
 */
package com.vallevel.live.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.vallevel.live.R
import com.vallevel.live.adapter.ReplayProductListAdapter
import com.vallevel.live.model.CustomMessage
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.LiveInfo
import com.vallevel.live.model.MessageType
import com.vallevel.live.model.ReplayProduct

class ReplayOverlayFragment : BaseOverlayFragment(R.layout.fragment_replay_overlay) {
    /**
     * Scoped to the activity, so every fragment of the same activity gets one instance; lazy, so
     * it is first fetched on use after attachment, when requireActivity can succeed.
     */
    private val replayViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ReplayViewModel::class.java)
    }

    override val viewModel: BaseLiveViewModel
        get() = replayViewModel

    // Toggles between the bottom action bar and the talked product area
    private val mOverlayViewClickListener = View.OnClickListener { v ->
        val container = v.parent as ViewGroup
        // Both views are found through the clicked view's parent, so they must sit in the same
        // ViewGroup as touch_outside; the action bar's current visibility alone decides which way
        // the pair flips, and exactly one of them is visible afterwards.
        val actionBar = container.findViewById<View>(R.id.live_bottom_action)
        val productListView = container.findViewById<View>(R.id.talked_product_area)
        if (actionBar.visibility == View.VISIBLE) {
            productListView.visibility = View.VISIBLE
            actionBar.visibility = View.GONE
        } else {
            productListView.visibility = View.GONE
            actionBar.visibility = View.VISIBLE
        }
    }
    private val mPlayTimeObserver = Observer<Long> { l ->
        val duration = replayViewModel!!.videoLength
        // Play time and videoLength share a unit, giving a 0 to 100 value on the same percent
        // scale that seekToPercent reads back; 900 of 3600 gives 25.
        val percent = (l.toFloat() / duration * 100).toInt()
        requireView().findViewById<SeekBar>(R.id.time_seek)?.progress = percent
        replayViewModel!!.videoLength = duration
        requireView().findViewById<TextView>(R.id.tv_end_time)?.text =
            ReplayViewModel.Companion.formatTimeDuration(duration)
        requireView().findViewById<TextView>(R.id.tv_time)?.text =
            ReplayViewModel.Companion.formatTimeDuration(l)
    }

    override val state: Int
        get() = 1

    private val mPlayStateObserver = Observer<Boolean> { playing ->
        if (playing ?: true) {
            // A null state counts as playing, matching togglePlay, which also treats null as true;
            // while playing, the button shows the pause icon.
            requireView().findViewById<ImageButton>(R.id.btn_play)
                .setImageResource(R.drawable.ic_pause_white_24dp)
        } else {
            requireView().findViewById<ImageButton>(R.id.btn_play)
                .setImageResource(R.drawable.ic_play_arrow_white_24dp)
        }
    }
    private val mLiveInfoObserver = Observer { info: LiveInfo ->
        val customCount = requireView().findViewById<TextView>(R.id.tv_custom_count)
        customCount.text = getString(R.string.format_text_custom_count, formatCount(info.viewCount()))
    }

    private val mProductListObserver = Observer<List<ReplayProduct>> { list ->
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.product_list)
        // A new adapter is built for every list emission, and a null list shows nothing; tapping
        // the item already marked talking opens its detail page, while any other item asks the
        // view model to seek to it.
        recyclerView.adapter = ReplayProductListAdapter(list ?: emptyList()) { item ->
            if (item.isTalking) {
                navToProductDetail(item.number())
            } else {
                replayViewModel.seekItem(item)
            }
        }
    }

    private val mSeekItemObserver = Observer<LiveDataOnceDeliver<ReplayProduct>> { liveData ->
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.product_list)
        // seekItem changes the talking flags on the same product objects the adapter was given, so
        // a full refresh redraws the new highlight without replacing the list; the wrapped value
        // itself is not read.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        // Taps on the open overlay area switch between the action bar and the product area.
        requireView().findViewById<View>(R.id.touch_outside).setOnClickListener(mOverlayViewClickListener)
        val sadButton = requireView().findViewById<AppCompatButton>(R.id.btn_say_sth)
        // INVISIBLE rather than GONE keeps the button's layout space, so neighbouring views do not
        // shift.
        sadButton.visibility = View.INVISIBLE
        requireView().findViewById<SeekBar>(R.id.time_seek).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Only the position at release is applied; progress is a percent that
                // seekToPercent turns into a time.
                val seekTo = seekBar?.progress ?: 0
                replayViewModel!!.seekToPercent(seekTo)
                Log.d(TAG, "Seek to[$seekTo]")
                // After a seek, if the product area is hidden, a simulated tap on touch_outside
                // runs the toggle listener, which shows the product area and hides the action bar.
                if (view.findViewById<View>(R.id.talked_product_area).visibility == View.GONE) {
                    requireView().findViewById<View>(R.id.touch_outside).performClick()
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.btn_share).setOnClickListener { v -> replayViewModel!!.getShareInfo() }
        requireView().findViewById<ImageButton>(R.id.btn_product_list).setOnClickListener { v -> openProductList() }
        requireView().findViewById<ImageButton>(R.id.btn_play).setOnClickListener { v -> replayViewModel!!.togglePlay() }
        requireView().findViewById<View>(R.id.btn_like).setOnClickListener { replayViewModel.like() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here because viewLifecycleOwner exists only once the view is
        // created; binding to it removes them when the view is destroyed, so requireView inside
        // them finds a view.
        replayViewModel.productListLiveData.observe(viewLifecycleOwner, mProductListObserver)
        replayViewModel.liveInfoLiveData.observe(viewLifecycleOwner, mLiveInfoObserver)
        replayViewModel!!.playTimeObserver.observe(viewLifecycleOwner, mPlayTimeObserver)
        replayViewModel!!.playState.observe(viewLifecycleOwner, mPlayStateObserver)
        replayViewModel!!.seekItemLiveData.observe(viewLifecycleOwner, mSeekItemObserver)
        // mLikeEventObserver is declared below, but as a property it is initialised when the
        // fragment is constructed, so it is already set here.
        replayViewModel!!.customMessageLiveData.observe(viewLifecycleOwner, mLikeEventObserver)
    }

    private val mLikeEventObserver = Observer<CustomMessage> { message -> userLikeEvent(message) }

    private fun userLikeEvent(message: CustomMessage) {
        // Any custom message other than a like is ignored.
        if (message.type != MessageType.LIKE.value) {
            return
        }
        val container = requireView().findViewById<ConstraintLayout>(R.id.container)
        addLikeViewAndStartAnimation(container)
    }

    companion object {
        private val TAG = ReplayOverlayFragment::class.java.simpleName
    }
}
