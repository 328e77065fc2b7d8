/*
 * Shows a product's detail images as a vertical list of full-width pictures, with a full-screen
 * viewer and an option to save pictures. The image URL list comes from an activity-scoped view
 * model and is observed into a new adapter. The click, single-download and download-all handlers
 * all read the view model's current list, so their positions match the shown rows. The viewer
 * helper is built in onViewCreated and the view model is bound in onActivityCreated, both before
 * onStart asks for the list with the item id from the arguments.
 */
package com.vallevel.platform.v2.ui.productdetail

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.vallevel.library.wigets.ProgressCancelListener
import com.vallevel.platform.R
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.SimpleLoader
import com.vallevel.platform.v2.ui.common.AppFragment
import com.vallevel.platform.v2.utils.OSSUtils
import com.vallevel.platform.v2.utils.ProgressUtil
import com.vallevel.platform.widgets.DecorationLayout

class ProductDetailPicListFragment : AppFragment() {

    companion object {
        private const val KEY_ITEM_ID = "com.vallevel.platform:itemId"

        /**
         * Holds the item id under KEY_ITEM_ID, which onStart reads back; a missing id becomes an
         * empty string there.
         */
        fun argumentsFor(itemId: String): Bundle {
            return Bundle().apply { putString(KEY_ITEM_ID, itemId) }
        }

        fun instanceFor(itemId: String) = ProductDetailPicListFragment().apply {
            arguments = argumentsFor(itemId)
        }
    }

    /**
     * Nullable because it only exists between onCreateView and onDestroyView; the list observer
     * writes to it through a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private lateinit var ivHelper: ImageWatcherHelper
    private lateinit var mViewModel: ProductDetailPicListViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.tk_fragment_product_detail_pic_list, container, false)
        recyclerView = view.findViewById(com.totopi.platform.R.id.recycler)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupImageWatcher()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the host activity, so any other fragment of that activity gets the same view
        // model and its list and download state.
        mViewModel = ViewModelProvider(requireActivity()).get(ProductDetailPicListViewModel::class.java)

        // Bound to the view lifecycle, so the observers stop when the view is destroyed and are
        // attached again with a new view.
        mViewModel.detailPicListLiveData.observe(viewLifecycleOwner, mImageListObserver)

        mViewModel.showProgressLiveData.observe(viewLifecycleOwner, mDownloadObserver)

        mViewModel.toastMessageLiveData.observe(viewLifecycleOwner, Observer { message: String? ->
            if (!message.isNullOrEmpty()) {
                FlexibleToast.showCustomToast(requireContext(), message)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the list is fetched again each time the fragment comes back to
        // the foreground.
        mViewModel.getProductDetailPicList(
            arguments?.getString(KEY_ITEM_ID)
                ?: ""
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }

    /**
     * A failed fetch posts null, which becomes an empty list here and so shows no rows instead of
     * throwing.
     */
    private val mImageListObserver: Observer<List<String>> = Observer { imageList ->
        val picList = imageList ?: listOf()
        // Builds a new adapter for each emission rather than updating the old one; clicks open the
        // viewer at the row's position.
        recyclerView?.adapter = ImageListNewAdapter(picList).apply {
            setOnItemClickListener { _, _, position -> showImageWatcher(position) }
        }
    }

    private val mDownloadObserver: Observer<Boolean> = object: Observer<Boolean> {
        override fun onChanged(b: Boolean) {
            if (b) {
                // Cancelling the dialog disposes the download subscription and hides the dialog at
                // once, without waiting for the hide value the view model posts.
                ProgressUtil.showProgressDialog(
                    requireContext(),
                    this@ProductDetailPicListFragment,
                    ProgressCancelListener {
                        mViewModel.cancelDownload()
                        ProgressUtil.hideProgress(this@ProductDetailPicListFragment)
                    })
            } else {
                ProgressUtil.hideProgress(this@ProductDetailPicListFragment)
            }
        }
    }

    private fun setupImageWatcher() {
        val decorationLayout = DecorationLayout(context)
        // The overlay is both the viewer's extra view and its page listener, so it can follow page
        // changes.
        this.ivHelper = ImageWatcherHelper.with(
            requireActivity(),
            SimpleLoader()
        ) // 图片加载器
            .setOtherView(
                decorationLayout
            ) // 添加自己的遮盖布局
            .addOnPageChangeListener(decorationLayout) // 注册页面状态
        decorationLayout.attachImageWatcher(this.ivHelper) // 将 ImageWatcher 设置给 DecorationLayout 来联动状态
        decorationLayout.setOnPictureDownloadListener(
            object : DecorationLayout.OnPictureDownloadListener {
                override fun onDownload(position: Int) {
                    val imageList = mViewModel.detailPicListLiveData.value ?: listOf()
                    // Guards against a position beyond the current list, for example when the list
                    // was refetched while the viewer was open.
                    if (position < imageList.size) {
                        LogUtils.d(imageList[position])
                        mViewModel.downloadImages(arrayListOf(imageList[position]))
                    }
                }

                override fun onDownloadAll() {
                    // Saves every image in the current list; a null list saves nothing.
                    mViewModel.downloadImages(mViewModel.detailPicListLiveData.value ?: listOf())
                }
            })
    }

    /**
     * Each row asks for a copy of the image sized to the screen width, then sets its own height
     * from the loaded image.
     */
    internal class ImageListNewAdapter(imageList: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.tk_product_detail_des_image, imageList) {

        override fun convert(helper: BaseViewHolder, item: String) {
            val imageUrl = OSSUtils.resizeImageByWidth(
                item,
                ScreenUtils.getScreenWidth(),
                70
            )
            val ivImage = helper.getView<View>(R.id.img) as ImageView
            GlideUtil.load(
                mContext,
                imageUrl,
                null,
                buildImageTarget(ivImage)
            )
        }

        private fun buildImageTarget(imageView: ImageView): DrawableImageViewTarget {
            return object : DrawableImageViewTarget(imageView) {
                override fun onResourceReady(
                    drawable: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(drawable, transition)
                    // Scales the view to the app's screen width and keeps the aspect ratio: a
                    // 1080x1920 image on a 720-pixel screen gives ratio 0.667 and a height of
                    // 1280.
                    val height = drawable.intrinsicHeight
                    val width = drawable.intrinsicWidth
                    val screenWidth =
                        ScreenUtils.getAppScreenWidth()
                    val layoutParams = imageView.layoutParams
                    layoutParams.width = screenWidth
                    val ratio = screenWidth.toFloat() / width
                    val imgHeight = (height * ratio).toInt()
                    layoutParams.height = imgHeight
                    imageView.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Hands the viewer the whole list as URIs and the tapped index, so the user can page through
     * every image from there.
     */
    internal fun showImageWatcher(pos: Int) {
        val imageList = mViewModel.detailPicListLiveData.value ?: listOf()
        val uriList : MutableList<Uri> = arrayListOf()
        for (url in imageList) {
            uriList.add(Uri.parse(url))
        }
        this.ivHelper.show(uriList, pos)
    }

    /**
     * Returns the viewer's back handling result; ivHelper is lateinit, so calling this before
     * onViewCreated throws.
     */
    fun onBackPressed(): Boolean = this.ivHelper.handleBackPressed()
}
