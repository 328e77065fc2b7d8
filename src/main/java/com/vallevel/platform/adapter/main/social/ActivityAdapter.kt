/*
 * Binds social activity cards, each with a tag name, an abstract, a countdown and a nested grid of
 * product images. For each row, convert builds a fresh image adapter on a 6-column grid and wires
 * two click areas that open the activity through SocialHelper. It then calls bindCountDownHolder,
 * which styles the card as started or upcoming and starts the timer. The countdown is rebound
 * whenever a row is attached to the window and stopped when it is detached. Timer ends and image
 * taps are reported to the listeners set through the two setters.
 */
package com.vallevel.platform.adapter.main.social

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.home.social.ProductImageBean
import com.vallevel.platform.bean.main.home.social.SocialActivityBean
import com.vallevel.platform.module.main.home.SocialHelper
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.widgets.countdownview.CountdownView

class ActivityAdapter(
    dataList: List<SocialActivityBean>) : BaseQuickAdapter<SocialActivityBean, BaseViewHolder>(R.layout.list_item_new_social_activity, dataList) {

    private var onActivityTimerEndListener: OnActivityTimerEndListener? = null
    private var onImageWatcherClickListener: OnImageWatcherClickListener? = null

    override fun convert(helper: BaseViewHolder, item: SocialActivityBean) {

        // If there are more than nine images, the first ten are kept, so 12 images show indexes 0
        // to 9. Nine or fewer images are copied as they are.
        val imgList: MutableList<ProductImageBean> = ArrayList()
        if (item.product.size > 9)
            imgList.addAll(item.product.subList(0, 10))
        else
            imgList.addAll(item.product)
        val adapter = ActivityImageAdapter(imgList)
        val imgRecycler = helper.getView<RecyclerView>(R.id.recycler_img)
        imgRecycler.layoutManager = GridLayoutManager(mContext, 6)
        adapter.bindToRecyclerView(imgRecycler)
        // span width of each image out of the 6-column grid, depending on the image count
        adapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                return when (imgList.size) {
                    // One, two or four images take 3 of the 6 spans, so two fit per row and four
                    // form a 2x2 block. Any other count takes 2 spans, so three fit per row.
                    1, 2, 4 -> 3
                    else -> 2
                }
            }
        })
        // An empty image list hides the grid entirely.
        imgRecycler.visibility = if (imgList.size == 0) View.GONE else View.VISIBLE

        helper.getView<View>(R.id.tv_go_activity)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Clicks that AntiShakeUtils reports as invalid are dropped before
                        // navigation.
                        if (AntiShakeUtils.isInvalidClick(v))
                            return
                        SocialHelper.goToActivity(mContext, item.activity.recommen_social_url.code, item.activity.recommen_social_url.value)
                    }
                })

        // The info area opens the same target as the button, but logs the activity first.
        helper.getView<View>(R.id.rl_social_activity_info)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AntiShakeUtils.isInvalidClick(v))
                            return
                        LogUtils.d(item.activity)
                        SocialHelper.goToActivity(mContext, item.activity.recommen_social_url.code, item.activity.recommen_social_url.value)
                    }
                })

        helper.setText(R.id.tv_activity_type_name, item.activity.tag_name)
        helper.setText(R.id.tv_activity_abstract, item.activity.activity_abstract)

        bindCountDownHolder(helper, item)

        adapter.setNewData(imgList)
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (view.id == R.id.img) {
                    LogUtils.d("setOnItemChildClickListener : $position")
                    if (onImageWatcherClickListener != null) {
                        // Passes both the outer row's layoutPosition and the image's position in
                        // the inner grid, together with the image list being shown.
                        onImageWatcherClickListener?.onPicClick(imgRecycler, view as ImageView, helper.layoutPosition, position, imgList)
                    }
                }
            }
        }
    }

    /**
     * Styles the card as running or not yet started, then starts its countdown. It is called from
     * convert and again from onViewAttachedToWindow, so it must fully reset the countdown view
     * each time. The end listener is cleared first, so the reused view carries no callback from a
     * previous item while it is being reconfigured.
     */
    private fun bindCountDownHolder(helper: BaseViewHolder, mSocialData: SocialActivityBean) {

        val countdownView = helper.getView<CountdownView>(R.id.countDownView)
        countdownView.setOnCountdownEndListener(null)

        // When the start flag is "1", the timer counts down diff_end to the activity's end. Any
        // other value switches to diff_begin and the upcoming styling.
        var time = mSocialData.activity.diff_end

        if (mSocialData.activity.start_flag == "1") {
            helper.setText(R.id.tv_go_activity, mContext.getString(R.string.social_buy))
                    .setText(R.id.tvSocialCountTitle, mContext.getString(R.string.social_end_activity))
                    .setBackgroundRes(R.id.ll_view_top_bg, R.drawable.bg_shape_top_activity_solid_red)
                    .setBackgroundRes(R.id.rl_social_activity_info, R.drawable.tk_home_activity_bg_activity_red)
            helper.getView<TextView>(R.id.tv_go_activity)
                    .setBackgroundResource(R.drawable.shape_btn_social_buy)
            if (mSocialData.activity.activity_type == "6") {
                // Activity type "6" replaces the buy label with the group-buy label.
                helper.setText(R.id.tv_go_activity, mContext.getString(R.string.social_group_buy))
            }
        } else {
            helper.setText(R.id.tv_go_activity, mContext.getString(R.string.social_buy_look))
                    .setText(R.id.tvSocialCountTitle, mContext.getString(R.string.social_start_activity))
                    .setBackgroundRes(R.id.ll_view_top_bg, R.drawable.bg_shape_top_activity_solid_green)
                    .setBackgroundRes(R.id.rl_social_activity_info, R.drawable.tk_home_activity_bg_activity_green)
            helper.getView<TextView>(R.id.tv_go_activity)
                    .setBackgroundResource(R.drawable.shape_btn_social_go_look)
            time = mSocialData.activity.diff_begin
        }

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Time is treated as milliseconds, so one day is 86,400,000. A time of 90,000,000 shows
        // days and gets a 12dp right margin, while 3,600,000 does not and gets a -8dp right
        // margin.
        val isShowDay = time / (24 * 3600 * 1000) >= 1
        if (isShowDay) {
            LogUtils.d("isShowDay ：$isShowDay   $time")
            layoutParams.setMargins(0, ConvertUtils.dp2px(4f), ConvertUtils.dp2px(12f), 0)
        } else {
            layoutParams.setMargins(0, ConvertUtils.dp2px(4f), -ConvertUtils.dp2px(8f), 0)
        }
        countdownView.layoutParams = layoutParams
        // Forwards the end of any card's countdown to the listener; the listener receives no item
        // or position.
        countdownView.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView?) {
                if (onActivityTimerEndListener != null) {
                    onActivityTimerEndListener?.onTimerEnd()
                }
            }

        })
        countdownView.start(time)
    }

    fun setOnActivityTimerEndListener(value: OnActivityTimerEndListener) {
        onActivityTimerEndListener = value
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Subtracts the header rows to turn the adapter position into an index into data.
        val position = holder.adapterPosition - headerLayoutCount
        val item = data[position]
        bindCountDownHolder(holder, item)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops the timer only for view type 0; rows of other view types are left untouched.
        if (holder.itemViewType == 0)
            holder.getView<CountdownView>(R.id.countDownView).stop()
    }

    interface OnActivityTimerEndListener {
        fun onTimerEnd()
    }

    fun setOnImageWatcherClickListener(value: OnImageWatcherClickListener) {
        onImageWatcherClickListener = value
    }

    interface OnImageWatcherClickListener {
        fun onPicClick(recyclerView: RecyclerView, view: ImageView, parentPosition: Int, position: Int, imgList: List<ProductImageBean>)
    }
}
