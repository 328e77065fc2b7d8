/*
 * Binds a group-purchase activity to a row of views: a state tag, a progress bar, a percent label,
 * a count description and a count button. bindData first picks the icon, colors, backgrounds and
 * progress drawable from the activity's integer groupState, compared against the State values. It
 * then applies them all to the views in one pass. The styling constants in the companion object
 * are shared by every holder, and the constructor callback is the only outside hook, run when the
 * count button is tapped.
 */
package com.vallevel.platform.v2.ui.productdetail

import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.widget.TextViewCompat
import com.vallevel.platform.R
import com.vallevel.platform.bean.product.ProductActivityInfoBean
import kotlin.math.roundToInt

/**
 * Looks up its views once at construction, so the passed view must contain all five ids; bindData
 * can then be called again and again to rebind the same row.
 */
class GroupPurchaseViewHolder(view: View, private val onScanPurchase: () -> Unit) {
    private val tvStateTag: AppCompatTextView = view.findViewById(R.id.tv_state)
    private val progressBar: ProgressBar = view.findViewById(R.id.progress_purchase)
    private val tvDescription: AppCompatTextView = view.findViewById(R.id.tv_description)
    private val tvPercent: TextView = view.findViewById(R.id.tv_percent)
    private val btnCount: AppCompatButton = view.findViewById(R.id.btn_group_count)

    /**
     * Values are matched against the raw groupState integer; any number outside these three falls
     * through to the final else branch of bindData.
     */
    enum class State(val value: Int) {
        InProgress(1),
        Success(2),
        Failure(3)
    }

    /**
     * Every call sets all styling afresh, starting from the defaults below that each branch
     * overrides. Example: groupPercent 0.456 gives 45.6, which rounds to bar progress 46;
     * groupPercent 1.25 gives 125, so the bar gets 100 while the label shows 125%.
     */
    fun bindData(activityInfo: ProductActivityInfoBean) {
        // The bar is capped at 100, the percent text is not
        var progress =
            (activityInfo.groupPercent * 100).let { if (it > 100) 100 else it.roundToInt() }
        var descriptionTextColor = sDescriptionTextColorInProgress
        var stateColor = sInProgressColor
        var percentColor = sPercentColorInProgress
        // Defaults to the failed background; the success branch, the unknown-state branch and the
        // in-progress branch with progress above zero replace it.
        var bg = sProgressBackgroundFailed
        var groupCount = View.GONE
        var drawable = sProgressDrawableInProgress
        val stateIcon: Int

        if (activityInfo.groupState == State.Success.value) {
            stateIcon = sSuccessIcon
            stateColor = sSuccessColor
            percentColor = sPercentColorSuccess
            descriptionTextColor = sDescriptionTextColorSuccess
            groupCount = View.VISIBLE
            bg = sProgressBackgroundSuccess
            drawable = sProgressDrawableSuccess
        } else if (activityInfo.groupState == State.InProgress.value) {
            stateIcon = sInProgressIcon
            stateColor = sInProgressColor
            // An in-progress group at zero progress keeps the failed background and the failed
            // percent color, so a 0% bar is styled like a failed one.
            if (progress > 0) {
                bg = sProgressBackgroundInProgress
            }
            percentColor = if (progress > 0) sPercentColorInProgress else sPercentColorFailed
            groupCount = View.VISIBLE
        } else if (activityInfo.groupState == State.Failure.value) {
            stateIcon = sInProgressIcon
            stateColor = sInProgressColor
            descriptionTextColor = sDescriptionTextColorFailed
            percentColor = sPercentColorFailed
            bg = sProgressBackgroundFailed
            drawable = sProgressDrawableFailed
        } else {
            stateIcon = sInProgressIcon
            stateColor = sInProgressColor
            bg = sProgressBackgroundInProgress
        }

        tvStateTag.visibility =
            if (!TextUtils.isEmpty(activityInfo.groupStateTag)) View.VISIBLE else View.GONE
        tvStateTag.setCompoundDrawablesWithIntrinsicBounds(stateIcon, 0, 0, 0)
        TextViewCompat.setCompoundDrawableTintList(tvStateTag, ColorStateList.valueOf(stateColor))
        tvStateTag.text = activityInfo.groupStateTag
        tvStateTag.setTextColor(stateColor)
        tvStateTag.visibility = groupCount
        btnCount.text = String.format("%s件团", activityInfo.groupCount)
        // Each bind installs a new listener that replaces the previous one; it only forwards to
        // the constructor callback.
        btnCount.setOnClickListener {
            onScanPurchase()
        }
        tvPercent.text = String.format("%.0f%%", (activityInfo.groupPercent * 100))
        tvPercent.setTextColor(percentColor)
        tvDescription.text = String.format("已团%d件", activityInfo.groupCurrentCount)
        tvDescription.setTextColor(descriptionTextColor)
        progressBar.progress = progress
        progressBar.setBackgroundResource(bg)
        // A drawable id of 0, used for success and failure, leaves the bar with no progress
        // drawable, so only the background set above shows.
        var progressDrawable: Drawable? = null
        if (drawable != 0) {
            progressDrawable = progressBar.context.resources.getDrawable(drawable)
        }
        progressBar.progressDrawable = progressDrawable

        // 2 is State.Success.value; a successful group also gets the success bitmap behind the
        // description, with 6dp corners converted to pixels using the screen density.
        if (activityInfo.groupState == 2) {
            val res = progressBar.resources
            val round = RoundedBitmapDrawableFactory.create(
                res,
                BitmapFactory.decodeResource(res, R.drawable.progress_purchase_success)
            )
            round.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6.0f,
                res.displayMetrics
            )
            tvDescription.background = round
        }
    }

    /**
     * Styling table shared by all holders; the colors are parsed once, when the companion is first
     * used.
     */
    companion object {
        @DrawableRes
        private val sInProgressIcon = R.drawable.tkui_ic_info_24dp
        @DrawableRes
        private val sSuccessIcon = R.drawable.tkui_ic_thumb_up_black_24dp
        @ColorInt
        private val sDescriptionTextColorInProgress = Color.WHITE
        @ColorInt
        private val sDescriptionTextColorFailed = Color.parseColor("#BFBFBF")
        @ColorInt
        private val sDescriptionTextColorSuccess = Color.WHITE
        @ColorInt
        private val sSuccessColor = Color.parseColor("#31B45F")
        @ColorInt
        private val sInProgressColor = Color.parseColor("#FF8A00")
        @ColorInt
        private val sPercentColorSuccess = Color.parseColor("#F91118")
        @ColorInt
        private val sPercentColorFailed = Color.parseColor("#3F454B")
        @ColorInt
        private val sPercentColorInProgress = Color.parseColor("#36C167")
        @DrawableRes
        private val sProgressBackgroundFailed = R.drawable.progress_group_purchase_background_failed
        @DrawableRes
        private val sProgressBackgroundSuccess = R.drawable.progress_purchase_success
        @DrawableRes
        private val sProgressBackgroundInProgress =
            R.drawable.progress_group_purchase_background_inprogress
        @DrawableRes
        private val sProgressDrawableInProgress = R.drawable.progress_group_purchase
        /**
         * 0 stands for "no progress drawable", which the check in bindData turns into null.
         */
        @DrawableRes
        private val sProgressDrawableSuccess = 0
        @DrawableRes
        private val sProgressDrawableFailed = 0
    }

}
