/*
 * Shows a return/refund confirmation screen and submits it with the user's remark. Rows come from
 * the view model, either built from the products passed in or loaded for an existing return when
 * the "again" flag is set. Each row lists its SKUs and problem photos, and some rows have an
 * editable refund amount. Edits change the row objects in place and notify the adapter, and a
 * registered AdapterDataObserver then recomputes the refund total text and whether the submit
 * button is enabled. A photo flows from a row's add slot to the picker, then to onActivityResult
 * and uploadImage, and uploadImageLiveData rebinds that row.
 */
package com.vallevel.platform.v2.ui.returnrefund

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.luck.picture.lib.PictureSelector
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.PictureUtil
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.ReturnRefundConfirmViewModel
import com.vallevel.platform.v2.utils.ProgressUtil
import com.dorletec.utils.ContextHelper
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.tk_activity_return_refund_confirm_layout.*

import java.util.ArrayList

class ReturnRefundConfirmActivity : TkAppActivity() {
    /**
     * Built lazily on first use, so the order number is read from the intent only after the
     * activity has it; a missing extra becomes an empty string.
     */
    private val mViewModel: ReturnRefundConfirmViewModel by lazy {
        ViewModelProvider(this).get(ReturnRefundConfirmViewModel::class.java).apply {
            orderNumber = intent.getStringExtra("com.dorletec:orderNumber") ?: ""
        }
    }

    /**
     * Set from the intent in onCreate and chooses between loading an existing return and building
     * a new one.
     */
    private var isAgainFlag = false

    private var returnOrderNumber = ""

    /**
     * Passed to ConfirmProductAdapter when it is built in onCreate, so changing it later does not
     * reach the adapter.
     */
    private var returnType = 1

    /**
     * Row position of the last add-photo tap, kept so the picker result in onActivityResult can be
     * uploaded to the right row.
     */
    private var picPosition = 0
    /**
     * Shows the progress dialog while the view model reports loading and hides it otherwise.
     */
    var mLoadingState: Observer<Boolean> = Observer<Boolean> { isShow ->
        if (isShow) {
            ProgressUtil.showProgressDialog(this@ReturnRefundConfirmActivity, this@ReturnRefundConfirmActivity, null)
        } else {
            ProgressUtil.hideProgress(this@ReturnRefundConfirmActivity)
        }
    }

    /**
     * Fires when the view model publishes a recomputed total, and shows it with the leading
     * characters highlighted.
     */
    private val totalAmountObserver = object : Observer<Double?> {
        override fun onChanged(total: Double?) {
            val amountText: String = getString(R.string.text_refund_total_amount, total)
            bindAmountData(true, amountText)
        }
    }

    /**
     * The first three characters are colored only when the amount is editable, so an editable
     * prompt needs at least three characters or setSpan throws; the plain prompt is shown without
     * color.
     */
    private fun bindAmountData(canChangedAmount: Boolean, prompt: String) {
        val amountSpannable = SpannableString(prompt)
        if (canChangedAmount) {
            val spanColor = ForegroundColorSpan(Color.parseColor("#FE1A19"))
            amountSpannable.setSpan(spanColor, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv_total_amount.text = amountSpannable
    }

    companion object {
        /**
         * Intent extra keys shared by lunch and onCreate, which must use the same names.
         */
        const val RETURN_PRODUCT_DATA = "com.vallevel.platform.return_confirm_product"

        const val RETURN_AGAIN_DETAIL = "com.vallevel.platform.return_again_detail"

        const val RETURN_ORDER_NUMBER = "com.vallevel.platform.return_number"

        /**
         * The products are copied into an ArrayList so they can go into the intent as the
         * Parcelable list onCreate reads.
         */
        fun lunch(mContext: Context, orderNumber: String, returnProductList: List<ReturnProductBean>, return_number: String, isAgain: Boolean) {
            val returnProductRefundList: ArrayList<ReturnProductBean> = ArrayList()
            returnProductRefundList.addAll(returnProductList)
            val intent = Intent(mContext, ReturnRefundConfirmActivity::class.java)
            intent.putExtra("com.dorletec:orderNumber", orderNumber)
            intent.putParcelableArrayListExtra(RETURN_PRODUCT_DATA, returnProductRefundList)
            intent.putExtra(RETURN_AGAIN_DETAIL, isAgain)
            intent.putExtra(RETURN_ORDER_NUMBER, return_number)
            mContext.startActivity(intent)
        }

        /**
         * Opens a new return with no return number and the again flag off; it passes an empty
         * string rather than null because onCreate asserts the return number is non-null.
         */
        fun lunch(mContext: Context, orderNumber: String, returnProductList: List<ReturnProductBean>) {
            lunch(mContext, orderNumber, returnProductList, "", false)
        }
    }

    /**
     * This same list object is handed to the adapter, so clearing and refilling it here changes
     * the adapter's data as well.
     */
    private var confirmData: MutableList<ReturnRefundApi.ReturnConfirmProductInfo> = ArrayList()
    private lateinit var mConfirmProductAdapter: ConfirmProductAdapter
    /**
     * Bottom gap in pixels added under each product row.
     */
    private val paddingSize = ConvertUtils.dp2px(10F)

    /**
     * Every kind of adapter change goes to one handler, so in-place edits such as a new refund
     * amount, a removed photo or a toggled expand flag all refresh the total and the submit state.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onDataSetChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onDataSetChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onDataSetChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onDataSetChanged()
        }

        override fun onChanged() {
            onDataSetChanged()
        }

        // If any row has warehouseType 1, the view model recomputes and the total arrives through
        // totalAmountObserver; otherwise a fixed prompt is shown. Submit stays enabled only while
        // every SKU's count is at most its available count. A non-numeric count counts as 0, and
        // for example a count of "3" against 2 available disables the button.
        private fun onDataSetChanged() {
            if (canEditAmount(confirmData)) {
                mViewModel.dataSetChanged(confirmData)
            } else {
                val amountText: String = getString(R.string.text_refund_amount_prompt)
                bindAmountData(false, amountText)
            }
            // The labelled break is emulated with a flag so the outer loop stops at the first
            // over-limit SKU.
            var canSubmit = true
            for (item in confirmData) {
                for (sku in item.skuList) {
                    val count = sku.skuCount.toIntOrNull() ?: 0
                    if (count > sku.availableCount) {
                        canSubmit = false
                        break
                    }
                }
                if (!canSubmit) {
                    break
                }
            }
            btnReturnConfirm.isEnabled = canSubmit
        }

        // True as soon as one row has warehouseType 1, and false for an empty list.
        private fun canEditAmount(dataSet: List<ReturnRefundApi.ReturnConfirmProductInfo>): Boolean {
            for (item in dataSet) {
                if (item.warehouseType == 1) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Replaces the shared list's contents and resets the adapter, which fires onChanged and so
     * recomputes the total and submit state.
     */
    private val confirmDataObserver = object : Observer<List<ReturnRefundApi.ReturnConfirmProductInfo>> {
        override fun onChanged(list: List<ReturnRefundApi.ReturnConfirmProductInfo>) {
            confirmData.clear()
            confirmData.addAll(list)
            mConfirmProductAdapter.setNewData(confirmData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tk_activity_return_refund_confirm_layout)
        isAgainFlag = intent.getBooleanExtra(RETURN_AGAIN_DETAIL, false)
        // The non-null assertion relies on both lunch overloads always putting this extra.
        returnOrderNumber = intent.getStringExtra(RETURN_ORDER_NUMBER)!!
        val returnConfirmData: ArrayList<ReturnProductBean> = intent.getParcelableArrayListExtra(RETURN_PRODUCT_DATA)
        val returnList: MutableList<ReturnProductBean> = ArrayList()
        returnList.addAll(returnConfirmData)
        initToolBar(toolbar, true, getString(R.string.item_order_refund), android.R.color.black)
        recyclerConfirm.layoutManager = LinearLayoutManager(this@ReturnRefundConfirmActivity)
        // With no item animator, the frequent notifyItemChanged calls rebind rows without a change
        // animation.
        recyclerConfirm.itemAnimator = null
        recyclerConfirm.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override

            fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = paddingSize
            }
        })
        mConfirmProductAdapter = ConfirmProductAdapter(confirmData, returnType)
        // Registered before any data loads so the first setNewData already triggers the total and
        // submit checks.
        mConfirmProductAdapter.registerAdapterDataObserver(dataObserver)
        // A tap on a row's add-photo slot records the row and opens the single-picture picker,
        // whose result comes back in onActivityResult.
        mConfirmProductAdapter.mOnReturnProductImageClickListener = object : OnReturnProductImageClickListener {
            override fun onImageClick(position: Int, view: View) {
                LogUtils.d(confirmData[position])
                picPosition = position
                PictureUtil.selectSinglePic(this@ReturnRefundConfirmActivity as FragmentActivity)
            }
        }
        recyclerConfirm.setAdapter(mConfirmProductAdapter)
        btnReturnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 防抖
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return
                }
                // Submits the remark text, and the view model reports the result through
                // returnSuccessLiveData or toastMessageLiveData.
                mViewModel.postReturnData(edtMark.text.toString())
            }
        })
        // Observers are attached before the load below, so the load's results are received.
        initViewModelObserve()
        // 再次申请
        if (isAgainFlag) {
            // For a repeated application the rows and the remark are loaded from the earlier
            // return's number instead of the passed products.
            mViewModel.getReturnAgainData(returnOrderNumber)
        } else {
            mViewModel.getReturnRefundConfirmData(returnList)
        }
    }

    private fun initViewModelObserve() {
        // The other observers cover the item count label, toasts, per-row refresh after an upload,
        // the progress dialog, moving to the success screen, the remark text and the total amount.
        mViewModel.confirmDataLiveData.observe(this@ReturnRefundConfirmActivity, confirmDataObserver)
        mViewModel.returnTotalCountLiveData.observe(this@ReturnRefundConfirmActivity, object : Observer<Int> {
            override fun onChanged(integer: Int) {
                tvApplyCount.text = this@ReturnRefundConfirmActivity.getString(R.string.tk_return_confirm_total_count, integer.toString())
                LogUtils.d("getReturnTotalCountLiveData : ${integer}")
            }
        })
        // 显示友好提示
        mViewModel.toastMessageLiveData.observe(this@ReturnRefundConfirmActivity, object : Observer<String?> {
            override fun onChanged(msg: String?) {
                // Null or empty messages are ignored, so clearing the message shows no toast.
                if (msg != null && msg.isNotEmpty()) {
                    FlexibleToast.showCustomToast(this@ReturnRefundConfirmActivity, msg)
                }
            }
        })
        mViewModel.uploadImageLiveData.observe(this@ReturnRefundConfirmActivity, object : Observer<Int> {
            override fun onChanged(t: Int) {
                // The emitted value is a row position, and rebinding that row rebuilds its photo
                // grid with the uploaded image.
                mConfirmProductAdapter.notifyItemChanged(t)
            }
        })
        mViewModel.loadingState.observe(this@ReturnRefundConfirmActivity, mLoadingState)
        mViewModel.returnSuccessLiveData.observe(this@ReturnRefundConfirmActivity, object : Observer<String> {
            override fun onChanged(s: String) {
                // Opens the success screen with the emitted string and closes this one, so Back
                // does not return to a submitted form.
                ReturnSuccessActivity.lunch(this@ReturnRefundConfirmActivity, s)
                finish()
            }
        })
        mViewModel.loadingState.observe(this@ReturnRefundConfirmActivity, object : Observer<Boolean> {
            override fun onChanged(isLoading: Boolean) {
                if (isLoading) {
                    ProgressUtil.showProgressDialog(this@ReturnRefundConfirmActivity, this@ReturnRefundConfirmActivity, null)
                } else {
                    ProgressUtil.hideProgress(this@ReturnRefundConfirmActivity)
                }
            }
        })
        mViewModel.returnRemarkLiveData.observe(this@ReturnRefundConfirmActivity, object : Observer<String?> {
            override fun onChanged(remark: String?) {
                // Fills the remark box with the loaded remark, which matters when a return is
                // applied for again.
                edtMark.setText(remark)
            }
        })
        mViewModel.totalAmount.observe(this@ReturnRefundConfirmActivity, totalAmountObserver)

    }

    /**
     * Lets the adapter hand image-slot taps to the activity without holding a reference to it.
     */
    interface OnReturnProductImageClickListener {
        fun onImageClick(position: Int, view: View)
    }

    class ConfirmProductAdapter(tList: MutableList<ReturnRefundApi.ReturnConfirmProductInfo>, return_type: Int) :
            BaseQuickAdapter<ReturnRefundApi.ReturnConfirmProductInfo, BaseViewHolder>(R.layout.tk_recycle_return_confirm_product_layout, tList) {

        /**
         * Each bind builds fresh SKU and photo adapters for the row, so rebinding a row with
         * notifyItemChanged is how every in-place edit becomes visible.
         */
        override fun convert(helper: BaseViewHolder, item: ReturnRefundApi.ReturnConfirmProductInfo) {
            val ivThumb = helper.getView<ImageView>(R.id.ivThumb)
            val thumbLayoutParams = ivThumb.layoutParams
            thumbLayoutParams.width = imageSize
            thumbLayoutParams.height = imageSize
            ivThumb.layoutParams = thumbLayoutParams
            // The thumbnail is tagged with the item number of the row it belongs to.
            ivThumb.setTag(item.product_itemnumber)
            GlideUtil.loadRectImage(mContext, item.product_img_url, ivThumb, imageSize)
            helper.setText(R.id.tv_product_itemnumber, item.product_itemnumber)
                    .setText(R.id.tv_product_name, item.product_name)
                    .setText(R.id.tvCount, item.totalCount.toString() + "件")
            val chkExpand = helper.getView<CheckBox>(R.id.chkCartProduct)
            chkExpand.setChecked(item.isExpand)
            // Stores the checkbox state on the item and rebinds the row, so the state survives
            // recycling.
            chkExpand.setOnClickListener {
                item.isExpand = chkExpand.isChecked
                notifyItemChanged(helper.layoutPosition)
            }
            val recyclerSku = helper.getView<RecyclerView>(R.id.recyclerSku)
            val recyclerSkuAdapter = ConfirmReturnSkuAdapter(item.skuList)
            recyclerSku.layoutManager = LinearLayoutManager(mContext)
            recyclerSku.adapter = recyclerSkuAdapter
            val recyclerImg = helper.getView<RecyclerView>(R.id.recyclerImg)
            // Uses this adapter's returnType, which decides whether the add slot shows its flag
            // label.
            val imgAdapter = ReturnImageAdapter(item.imgList, returnType)
            recyclerImg.layoutManager = GridLayoutManager(mContext, 4)
            recyclerImg.adapter = imgAdapter
            // 图片之间留出间距
            if (recyclerImg.itemDecorationCount == 0) recyclerImg.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.right = ConvertUtils.dp2px(10F)
                }
            })
            imgAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    when (view.id) {
                        R.id.ivDelete -> {
                            // Only real photos, view type 1, can be deleted. Removing one and
                            // rebinding the row rebuilds the grid, and because it is an item
                            // change the activity's data observer runs too.
                            if (adapter.getItemViewType(position) == 1) {
                                item.imgList.removeAt(position)
                                notifyItemChanged(helper.adapterPosition)
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
            imgAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    val itemType = adapter.getItemViewType(position)
                    // Only the trailing add slot, view type 2, opens the picker. It passes the
                    // outer row position, not the position inside the grid.
                    if (itemType == 2 && mOnReturnProductImageClickListener != null) {
                        mOnReturnProductImageClickListener!!.onImageClick(helper.layoutPosition, view)
                    }
                }
            })
            val tvProblemPicTitle = helper.getView<TextView>(R.id.tv_problem_pic_title)
            // When isExpand is true, the SKU list, the photo grid and their title are hidden.
            if (item.isExpand) {
                recyclerSku.visibility = View.GONE
                recyclerImg.visibility = View.GONE
                tvProblemPicTitle.visibility = View.GONE
            } else {
                recyclerSku.visibility = View.VISIBLE
                recyclerImg.visibility = View.VISIBLE
                tvProblemPicTitle.visibility = View.VISIBLE
            }
            val itemView: View? = helper.itemView
            val context: Context = itemView!!.context
            val refundLayout = helper.getView<View>(R.id.refund_amount_area)
            // Only warehouseType 1 rows show the refund area. The amount dialog is capped at the
            // row's current refund amount, and confirming stores the new amount and rebinds the
            // row, which triggers the total to be recomputed.
            if (item.warehouseType == 1) {
                val tvRefundAmount = refundLayout.findViewById<TextView>(R.id.tv_refund_basic_info)
                val btnEditRefund = refundLayout.findViewById<ImageButton>(R.id.btn_edit_refund_amount)
                val refundAmountText: String = context.getString(R.string.text_refund_basic_info,
                        item.totalCount, item.refundAmount)
                tvRefundAmount.text = refundAmountText
                btnEditRefund.setOnClickListener { v ->
                    showSetRefundAmount(v.context, { amount ->
                        item.refundAmount = amount
                        notifyItemChanged(helper.layoutPosition)
                    }, item.refundAmount)
                }
                refundLayout.visibility = View.VISIBLE
            } else {
                refundLayout.visibility = View.GONE
            }
        }

        /**
         * The dialog needs a FragmentManager, so the context is walked back to a FragmentActivity.
         * If none is found, nothing is shown and an error with the context's class name is
         * reported through MobclickAgent.
         */
        internal fun showSetRefundAmount(context: Context, confirmCallback: (Double) -> Unit, maxAmount: Double) {
            val dialog = RefundSetAmountFragment.Builder(context)
                    .setNegativeButtonTitle("取消")
                    .setPositiveButtonTitle("确认")
                    .setTitle("修改退款金额")
                    .setTheme(R.style.AppAlertDialog)
                    .setMaxAmount(maxAmount)
                    .build()
            // The cancel button gets an empty listener, so it does nothing beyond the dialog's own
            // handling.
            dialog.setNegativeClickListener(View.OnClickListener { })
            dialog.setOnAmountConfirm(confirmCallback)
            val fragmentActivity = ContextHelper(context).findFragmentActivityContext()
            if (fragmentActivity != null) {
                dialog.show(fragmentActivity.supportFragmentManager, null)
            } else {
                MobclickAgent.reportError(context, "Invalid activity context found[" + context.javaClass.name + "]")
            }
        }

        companion object {
            val TAG = ConfirmProductAdapter::class.java.simpleName
        }

        /**
         * Defaults to 2 but is replaced by the constructor argument in init.
         */
        var returnType = 2

        /**
         * Thumbnail width and height in pixels, also used as the Glide load size.
         */
        var imageSize = ConvertUtils.dp2px(60F)

        var mOnReturnProductImageClickListener: OnReturnProductImageClickListener? = null

        init {
            returnType = return_type
        }
    }

    /**
     * Shows one row per SKU, with a warning when the requested count is higher than the available
     * count.
     */
    private class ConfirmReturnSkuAdapter(tList: MutableList<ReturnRefundApi.ReturnConfirmProductSku>)
        : BaseQuickAdapter<ReturnRefundApi.ReturnConfirmProductSku, BaseViewHolder>(R.layout.tk_recycle_return_confirm_sku_layout, tList) {
        override fun convert(helper: BaseViewHolder, item: ReturnRefundApi.ReturnConfirmProductSku) {
            val itemView = helper.itemView
            val context = itemView.context
            helper.setText(R.id.tv_color, item.skuColor)
            helper.setText(R.id.tv_size, item.skuSize + "码")
            val countText = context.getString(R.string.tk_return_confirm_sku_count, item.skuCount)
            helper.setText(R.id.tv_count, countText)
            // For example, a count of "5" with 3 available shows a warning for 2. A non-numeric
            // count throws, and the catch skips the warning update for that bind.
            try {
                val skuCount = item.skuCount.toInt()
                if (skuCount > item.availableCount) {
                    helper.setVisible(R.id.tv_warning, true)
                    val warningText = context.getString(R.string.text_refund_product_count_error, skuCount - item.availableCount)
                    helper.setText(R.id.tv_warning, warningText)
                } else {
                    helper.setVisible(R.id.tv_warning, false)
                }
            } catch (e: NumberFormatException) {
            }
        }
    }

    /**
     * Shows up to four photos in a grid and appends an add slot while there is room for more.
     */
    private class ReturnImageAdapter(tList: List<MultiItemEntity>, return_type: Int)
        : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(tList) {
        /**
         * Four tiles fill the screen width minus 70dp of margins and gaps. For example, a 1080px
         * screen at density 3 gives (1080 - 210) / 4 = 217px per tile.
         */
        var viewRealSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(70F)) / 4
        var returnType = 2

        companion object {
            private const val MAX_COUNT = 4
        }

        /**
         * With fewer than four photos the grid has one extra position for the add slot; for
         * example, 2 photos give 3 positions. With four photos there is no add slot.
         */
        override fun getItemCount(): Int {
            val count = super.getItemCount()
            return if (count < MAX_COUNT) {
                count + 1;
            } else {
                count
            }
        }

        init {
            addItemType(1, R.layout.tk_recycle_return_confirm_image_layout)
            addItemType(2, R.layout.tk_recycle_return_confirm_empty_image_layout)
            returnType = return_type
        }

        override
        /**
         * Only the position just past the last photo is the add slot, type 2, and every other
         * position is a photo, type 1. With two photos, position 2 is type 2.
         */
        fun getItemViewType(position: Int): Int {
            val count = super.getItemCount()
            if (count < MAX_COUNT) {
                if (position == count) {
                    return 2
                }
            }
            return 1
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
            val layoutParams = helper.itemView.layoutParams
            layoutParams.width = viewRealSize
            layoutParams.height = viewRealSize
            helper.itemView.layoutParams = layoutParams
            // The add slot has no backing item, so the item is only cast for type 1. The delete
            // icon is registered as a child click so the row adapter can handle deletion.
            if (helper.itemViewType == 1) {
                if (item is ReturnRefundApi.ReturnImage) {
                    val returnImage = item as ReturnRefundApi.ReturnImage
                    GlideUtil.loadRectImage(mContext, returnImage.imgUri, helper.getView<ImageView>(R.id.ivImage), viewRealSize)
                    helper.addOnClickListener(R.id.ivDelete)
                }
            } else if (helper.itemViewType == 2) {
                // The flag label on the add slot shows only when returnType is 2.
                if (returnType == 2) {
                    helper.setVisible(R.id.tvIsFlag, true)
                } else {
                    helper.setVisible(R.id.tvIsFlag, false)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 188 is handled here, and only the first selected file is used.
        if (requestCode == 188) {
            // 图片、视频、音频选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                val localMedia = selectList[0]
                // 判断文件大小
                var length = FileUtils.getLength(localMedia.path)
                // The byte length is integer-divided by 1 MiB, so 5,242,879 bytes gives 4 and
                // uploads, while exactly 5 MiB gives 5 and shows the size toast.
                if (length / 1048576 < 5)
                    // picPosition, set when the add slot was tapped, tells the view model which
                    // row gets the image.
                    mViewModel.uploadImage(PictureUtil.getAndroidQFilePath(selectList[0]), picPosition)
                else {
                    FlexibleToast.showCustomToast(this, "请选择大小在5MB以为的图片!")
                }
            }
        }
    }


}
