/*
 * A bottom dialog built from ten values that newInstance packs by position into one serializable
 * list; onCreate restores the list and initViews reads each entry by index to fill the poster.
 * Sharing renders the poster view to a bitmap, sends it through WxUtil, records the share with the
 * view model and closes. Saving passes the poster bitmap and any image or video URLs to the view
 * model, whose shareSuccessInfo then reports how many files were saved.
 */
package com.vallevel.platform.module.share

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.share.ShareColorSizeBean
import com.vallevel.platform.module.base.TkViewModelBaseDialogFragment
import com.vallevel.platform.module.share.viewmodel.ProductImgShareViewModel
import com.vallevel.platform.utils.EncodingUtils
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.widgets.dialog.DialogWindowHelper
import com.vallevel.platform.wxapi.WxUtil

/**
 * The product's share picture: its images (one for the single type, up to five merged, the first
 * one for all images and video), name, price (with the price before the activity) and the share
 * link's QR code. It is shared to a WeChat friend or moments, each share recorded under the share
 * id, or saved to the album with the product's images (or video).
 */
class ProductImgShareDialog : TkViewModelBaseDialogFragment<ProductImgShareViewModel>() {

    companion object {
        private const val ARGS = "com.vallevel.platform.product_img_share_args"

        @JvmStatic
        fun newInstance(itemNumber: String?, imgs: List<String>, name: String?, price: String?, colorSize: ShareColorSizeBean?,
                        url: String?, shareId: String?, type: Int, videoUrl: String?, oldPrice: String?): ProductImgShareDialog {
            val fragment = ProductImgShareDialog()
            fragment.arguments = Bundle().apply {
                // Read back by index: 0 item number, 1 images (copied into an ArrayList, which is
                // serializable), 2 name, 3 price, 4 activity type name, 5 share URL, 6 share id, 7
                // type, 8 video URL, 9 old price; reordering here breaks every reader.
                putSerializable(ARGS, arrayListOf<Any?>(itemNumber, ArrayList(imgs), name, price, colorSize?.activity_type_name,
                    url, shareId, type, videoUrl, oldPrice))
            }
            return fragment
        }
    }

    /**
     * Filled in onCreate; imgs and type throw if read before then.
     */
    private lateinit var args: ArrayList<*>
    private val imgs get() = args[1] as List<String>
    private val type get() = args[7] as Int

    override fun createViewModel() = ProductImgShareViewModel()

    override fun attachLayoutRes() = R.layout.tk_dialog_product_img_share

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        args = requireArguments().getSerializable(ARGS) as ArrayList<*>
    }

    override fun onStart() {
        super.onStart()
        // Pins the dialog to the bottom at full width; dialog!! throws if the fragment shows no
        // dialog.
        DialogWindowHelper.initWindows(dialog!!.window, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val root = requireView()
        val imgsView = root.findViewById<LinearLayout>(R.id.ll_share_imgs)
        // Type 1 adds up to five images that share the row by weight, so seven URLs give five
        // columns of one fifth each; any other type adds only the first, and an empty list adds
        // none.
        imgs.take(if (type == 1) 5 else 1).forEach {
            val imageView = ImageView(requireContext())
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imgsView.addView(imageView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            GlideUtil.load(requireContext(), it, imageView)
        }
        root.findViewById<TextView>(R.id.tv_share_name).text = args[2] as String?
        root.findViewById<TextView>(R.id.tv_share_price).text = getString(R.string.share_real_price2, args[3] as String?)
        root.findViewById<TextView>(R.id.tv_share_activity).text = args[4] as String? ?: ""
        val oldPrice = args[9] as String?
        root.findViewById<TextView>(R.id.tv_share_old_price).apply {
            // An empty old price leaves the struck-through field blank.
            text = if (oldPrice.isNullOrEmpty()) "" else getString(R.string.share_real_price2, oldPrice)
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        val url = args[5] as String?
        val qrView = root.findViewById<ImageView>(R.id.iv_share_qr)
        // With no URL the QR image is hidden; otherwise a 300 by 300 bitmap is drawn from it.
        if (url.isNullOrEmpty()) qrView.visibility = View.GONE
        else qrView.setImageBitmap(EncodingUtils.createQRCodeBitmap(url, 300, 300))

        // The second argument is the share_way sent with the share record: 1 for a friend, 2 for
        // moments.
        root.findViewById<View>(R.id.tv_share_friend).setOnClickListener { share(WxUtil.SharePlace.Friend, 1) }
        root.findViewById<View>(R.id.tv_share_zone).setOnClickListener { share(WxUtil.SharePlace.Zone, 2) }
        root.findViewById<View>(R.id.tv_share_save).setOnClickListener {
            val videoUrl = args[8] as String?
            val isVideo = type == 3 && !videoUrl.isNullOrEmpty()
            getViewModel().downloadImages(if (isVideo) listOf(videoUrl!!) else if (type == 2) imgs else listOf(),
                ImageUtils.view2Bitmap(root.findViewById(R.id.ll_share_poster)), false, isVideo)
        }
        getViewModel().shareSuccessInfo.observe(viewLifecycleOwner) {
            showMessage(getString(R.string.share_saved_to_album, it.shareFilePathList.size))
        }
    }

    private fun share(place: WxUtil.SharePlace, shareWay: Int) {
        val bitmap = ImageUtils.view2Bitmap(requireView().findViewById(R.id.ll_share_poster))
        WxUtil.getInstance().shareImage(bitmap, place, bitmap.width, bitmap.height)
        getViewModel().addShareDetail(args[6] as String?, shareWay)
        dismiss()
    }

    override fun getData() {
    }
}
