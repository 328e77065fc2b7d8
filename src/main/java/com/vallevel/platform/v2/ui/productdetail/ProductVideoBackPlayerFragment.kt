/*
 * Shows a full-screen looping video for the URL passed in the fragment's arguments, along with a
 * close button that finishes the host activity. newInstance stores the URL in a Bundle.
 * onViewCreated reads it back, configures the shared option builder through getOptionBuilder,
 * binds it to the coverVideo view and starts playback. The pause, resume and destroy-view
 * callbacks then forward to that view's current player, so they need the fragment's view to exist.
 */
package com.vallevel.platform.v2.ui.productdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.vallevel.platform.R
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.widgets.video.ProductBackVideo

class ProductVideoBackPlayerFragment : Fragment() {

    /**
     * A single builder is kept per fragment; each call to getOptionBuilder sets options on this
     * same instance rather than on a new one.
     */
    private var gsyVideoOptionBuilder: GSYVideoOptionBuilder=GSYVideoOptionBuilder();

    companion object {
        var TAG: String = ProductVideoBackPlayerFragment::class.java.simpleName.toString();
        var PRODUCT_VIDEO_BACK_URL: String = "PRODUCT_VIDEO_BACK_URL";
        /**
         * Only the URL is passed, stored under PRODUCT_VIDEO_BACK_URL, which is the key
         * onViewCreated reads.
         */
        fun newInstance(url: String): ProductVideoBackPlayerFragment {
            val productVideoBackPlayerFragment = ProductVideoBackPlayerFragment();
            val bundle = Bundle();
            bundle.putString(PRODUCT_VIDEO_BACK_URL, url);
            productVideoBackPlayerFragment.arguments=bundle;
            return productVideoBackPlayerFragment;
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.tk_fragment_product_video_back, container, false);

        return root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = getArguments()
        // If the fragment has no arguments, no player is configured or started, but the close
        // button is still wired up.
        bundle?.let {
            val url = it.getString(PRODUCT_VIDEO_BACK_URL, "");
            getOptionBuilder(url).build(requireView().findViewById<ProductBackVideo>(R.id.coverVideo))
            requireView().findViewById<ProductBackVideo>(R.id.coverVideo).startPlayLogic()

        }

        // Pads the close button so that it sits clear of the status bar.
        StatusBarUtil.setPaddingSmart(context, requireView().findViewById(R.id.closeImage));
        requireView().findViewById<ImageView>(R.id.closeImage).setOnClickListener(View.OnClickListener {
            getActivity()?.finish();
        });
    }


    /**
     * Returns the shared builder with touch input off, play-while-caching on, looping on, and
     * landscape locking and auto-rotation enabled. The player is tagged with TAG.
     */
    fun getOptionBuilder(url: String): GSYVideoOptionBuilder {
        val gsyVideoOption = gsyVideoOptionBuilder
                .setIsTouchWiget(false)
        .setCacheWithPlay(true)
                .setUrl(url)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setLooping(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setBottomProgressBarDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.custom_video_progress))
                .setVideoAllCallBack(object : GSYSampleCallBack() {

                });
        return  gsyVideoOption;
    }

    override fun onPause() {
        // requireView() throws if the view is gone, so this relies on onPause running while the
        // view still exists.
        val video: ProductBackVideo = requireView().findViewById(R.id.coverVideo);
        video.getCurrentPlayer().onVideoPause();
        super.onPause()
    }

    override fun onResume() {
        val video: ProductBackVideo = requireView().findViewById(R.id.coverVideo);
        video.getCurrentPlayer().onVideoResume(false);
        super.onResume()
    }

    override fun onDestroyView() {
        val video: ProductBackVideo = requireView().findViewById(R.id.coverVideo)
        // The player is released before super.onDestroyView(), while the view is still attached
        // and findViewById can still reach it.
        video.getCurrentPlayer().release();
        super.onDestroyView()
    }

}
