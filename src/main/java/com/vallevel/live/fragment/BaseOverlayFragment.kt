/*
 * Abstract base for live-room overlay screens: subclasses supply the live view model and an
 * integer state, and this class wires the common overlay widgets to data. In onActivityCreated it
 * observes anchor info, like count and share requests from that view model, and product list and
 * product count from an activity-scoped product view model, all tied to the view lifecycle. Both
 * product observers write the same counter text, so whichever emits last sets the value. Share,
 * product detail and product list actions are passed through a shared ActionRecorder under fixed
 * keys before they run.
 */
package com.vallevel.live.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.R
import com.vallevel.live.interaction.HostInteraction
import com.vallevel.live.model.AnchorInfo
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.SaleProduct
import com.vallevel.live.model.ShareInfo
import com.vallevel.live.utils.ActionRecorder
import com.vallevel.live.utils.LiveAnimationUtil
import com.vallevel.live.utils.NavHelper
import com.vallevel.live.widget.CircleImageView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Random
import kotlin.math.abs

abstract class BaseOverlayFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

    private val mRandom: Random by lazy { Random() }

    private val mAnimUtil: LiveAnimationUtil by lazy {
        LiveAnimationUtil(requireContext())
    }

    /**
     * Scoped to the activity, so every fragment of the same activity gets the same product view
     * model instance.
     */
    private val mSaleProductViewModel: SaleProductViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SaleProductViewModel::class.java)
    }

    abstract val viewModel: BaseLiveViewModel

    abstract val state: Int

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 主播数据
        viewModel.anchorInfoLiveData.observe(viewLifecycleOwner, mAnchorInfoObserver)
        // 点赞数量
        viewModel.likeCountLiveData.observe(viewLifecycleOwner, mLikeCountObserver)
        mSaleProductViewModel.productListLiveData.observe(
            viewLifecycleOwner,
            mSaleProductListObserver
        )
        mSaleProductViewModel.productCountLiveData.observe(
            viewLifecycleOwner,
            mProductCountObserver
        )
        // 分享
        viewModel.shareInfo.observe(viewLifecycleOwner, shareInfoObserver)
    }

    private val mAnchorInfoObserver = Observer<AnchorInfo> { info ->
        requireView().findViewById<TextView>(R.id.tv_anchor_name).apply {
            text = info.anchorName()
        }
        // Converts 48dp to pixels for the avatar request; at a density of 3.0 this gives 144.
        val imgSize = requireContext().resources.displayMetrics.run {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, this).toInt()
        }
        ImageLoader.loadImage(
            info.headUrl(),
            requireView().findViewById<CircleImageView>(R.id.iv_head),
            imgSize
        )
    }

    private val mLikeCountObserver = Observer<Int> { count ->
        if (count > 0) {
            val numStr = formatCount(count)
            requireView().findViewById<TextView>(R.id.tv_like_count).apply {
                visibility = View.VISIBLE
                text = numStr
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_like_count).apply {
                visibility = View.GONE
            }
        }
    }

    private val mSaleProductListObserver = Observer<List<SaleProduct>?> {
        requireView().findViewById<TextView>(R.id.tv_product_count).apply {
            text = (it?.size ?: 0).toString()
        }
    }

    private val mProductCountObserver = Observer<Int?> {
        requireView().findViewById<TextView>(R.id.tv_product_count).apply {
            text = (it ?: 0).toString()
        }
    }

    /**
     * The value reaches shareLive through getIfNotHandled, and a null result there makes shareLive
     * return without sharing.
     */
    private val shareInfoObserver = Observer<LiveDataOnceDeliver<ShareInfo>> { deliver ->
        if (mActionRecorder.shouldHandleAction("navToShareLiveRoom")) {
            shareLive(deliver.getIfNotHandled())
        }
    }

    /**
     * One recorder is shared by sharing, product detail and product list, each checked under its
     * own key.
     */
    private val mActionRecorder = ActionRecorder()

    fun shareLive(shareInfo: ShareInfo?) {
        if (shareInfo == null) {
            return
        }
        // Sharing is delegated to the host activity; if it does not implement HostInteraction,
        // nothing happens.
        requireActivity().run {
            if (this is HostInteraction) {
                this.shareLive(shareInfo)
            }
        }
    }

    protected fun addLikeViewAndStartAnimation(container: ConstraintLayout) {
        // Picks a random like-bubble image from the current live info; the url is null when live
        // info, its url list or the list contents are missing.
        val url: String? = viewModel.liveInfoLiveData.value?.likeResourceUrls?.let {
            if (it.isNotEmpty()) {
                it[abs(mRandom.nextInt()) % it.size]
            } else {
                null
            }
        }
        // Counts every child of the container, not only bubbles, against the limit of 100.
        if (container.childCount < MAX_BUBBLE_COUNT) {
            mAnimUtil.addLikeBubbleView(container, url)
        }
    }

    /**
     * 从左侧弹出view
     */
    fun slidePopupViewFromLeft(container: ConstraintLayout, view: View) {
        mAnimUtil.slidePopupViewFromLeft(container, view)
    }

    /**
     * 进入商品详情页同时发送购买消息
     */
    fun navToProductDetail(itemNumber: String) {
        if (!mActionRecorder.shouldHandleAction("navToProductDetail")) {
            return
        }
        // The purchase message is sent before navigating, using the same item number passed to the
        // detail screen.
        viewModel.sendPurchaseMessage(itemNumber)
        NavHelper.navToProductDetail(this, itemNumber, viewModel.liveId)
    }

    /**
     * 打开商品列表
     */
    protected fun openProductList() {
        if (!mActionRecorder.shouldHandleAction("openProductList")) {
            return
        }
        // The product list receives the live id and this overlay's state as navigation arguments.
        val args = SaleProductFragment.buildArguments(viewModel.liveId, state)
        findNavController().navigate(R.id.saleProductFragment, args)
    }

    protected fun formatCount(count: Int): String {
        val decimalFormat = DecimalFormat("0.##")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        // Values below 10,000, including negatives, are shown as plain integers.
        return if (count < 10_000) {
            count.toString()
        } else {
            // Shifts the decimal point four places and floors to two decimals: 12345 becomes
            // 1.2345, then "1.23W"; 10000 becomes "1W".
            String.format("%sW", decimalFormat.format(BigDecimal(count).movePointLeft(4)))
        }
    }

    companion object {

        private const val MAX_BUBBLE_COUNT = 100

    }

}
