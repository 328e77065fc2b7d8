/*
 * Full-screen dialog that draws a live-room share card and shares it as an image to two WeChat
 * targets, then logs each share with the server. The ShareLiveRoomInfo arrives through the
 * arguments Bundle set by newInstance and is handed to a ShareVideoLiveView built in
 * onViewCreated. That view is rendered to a bitmap on every share click. Each share is then
 * reported through a fragment-scoped ShareLiveRoomViewModel with a share way code.
 */
package com.vallevel.platform.module.share

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.share.ShareLiveRoomInfo
import com.vallevel.platform.utils.imageloader.TkImageGlide
import com.vallevel.platform.widgets.share.ShareVideoLiveView
import com.vallevel.platform.wxapi.WxUtil

class ShareLiveRoomFragmentDialog() : DialogFragment(), ShareVideoLiveView.OnShareImageLoaderListener {

    private lateinit var shareModel: ShareLiveRoomInfo

    /**
     * Scoped to this fragment, so it lives as long as the dialog and is created on the first share
     * click.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ShareLiveRoomViewModel::class.java]
    }


    companion object {
        const val SHARE_DATA = "com.vallevel.app.share_data"

        /**
         * Card size in pixels, computed once when the companion object is first loaded: 80% of
         * screen width, with a 295:510 width-to-height ratio. For a 1080-pixel screen the width is
         * 864.0 and the height is 864.0/295*510 ≈ 1493.7, passed on as 864 and 1493 after toInt.
         */
        private var  shareWidth = ScreenUtils.getScreenWidth()*0.8
        private var  shareHeight = shareWidth/295*510

        fun newInstance(shareModel: ShareLiveRoomInfo): ShareLiveRoomFragmentDialog {
            val args = Bundle()
            args.putSerializable(SHARE_DATA, shareModel)
            val fragment = ShareLiveRoomFragmentDialog()
            fragment.arguments = args

            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments!!.apply {
            val shareData = getSerializable(SHARE_DATA)
            shareModel = shareData as ShareLiveRoomInfo
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.tk_dialog_fragment_share_live_room, container, false)
    }

    override fun onStart() {
        super.onStart()
        initWindows()


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The share card is built in code and placed inside cardCenter. Its image engine, listener
        // and data are set before any share click can render it.
        val shareLiveRoomView = ShareVideoLiveView(requireContext())
        shareLiveRoomView.setTkCustomImageEngine(TkImageGlide())

        requireView().findViewById<CardView>(R.id.cardCenter)
            .addView(shareLiveRoomView)

        shareLiveRoomView.setOnShareImageLoaderListener(this)

        shareLiveRoomView.setShareLiveRoomData(shareModel)

        // 消费点击事件
        shareLiveRoomView.setOnClickListener { }


        requireView().findViewById<TextView>(R.id.tvShareFriend).setOnClickListener {
            // A new bitmap is drawn from the card on each click and shared at the fixed card size.
            // The server is then told with way "1" for Friend.
            val bitmap = shareLiveRoomView.createShareBitmap()
            WxUtil.getInstance().shareImage(
                bitmap,
                WxUtil.SharePlace.Friend,
                shareWidth.toInt(),
                shareHeight.toInt()
            )
            shareModel?.let{
                viewModel.addShareDetail(shareModel.shareId, "1")
            }
        }

        requireView().findViewById<TextView>(R.id.tvShareQzone).setOnClickListener {
            // Same flow as the Friend button, reported with way "2" for Zone.
            val bitmap = shareLiveRoomView.createShareBitmap()
            WxUtil.getInstance().shareImage(
                bitmap,
                WxUtil.SharePlace.Zone,
                shareWidth.toInt(),
                shareHeight.toInt()
            )
            shareModel?.let{
                viewModel.addShareDetail(shareModel.shareId, "2")
            }
        }


        // The window fills the whole screen, so closing on an outside tap is handled by this
        // view's click listener.
        requireView().findViewById<ConstraintLayout>(R.id.shareOutSideView)
            .setOnClickListener { dismiss() }

    }

    // 设置弹窗的宽高
    fun initWindows() {
        val dialog = dialog
        val window = dialog?.window
        if (window != null && window.attributes != null) {
            val attributes = window.attributes
            window.setWindowAnimations(R.style.AnimBottom) // 添加动画
            attributes.gravity = Gravity.BOTTOM
            attributes.alpha = 1f // 1 完全不透明
            attributes.dimAmount = 0.5f // 灰度 0 无灰度 1 全黑
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // Full height, unlike the bottom link dialog, so the layout covers the screen and
            // handles its own outside area.
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes // 设置属性
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setBackgroundDrawable(ColorDrawable()) // 设置透明背景
        }
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onImageLoaderComplete() {

    }
}
