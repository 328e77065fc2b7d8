/*
 * Starts screens from a Context by building intents that name a fragment class for a host activity
 * to show, together with arguments and a title. The fragment navTo methods return silently on a
 * null context, then pass their values to a matching intentFor method that delegates to
 * ContentActivity, CommonNavActivity or CommonNavLightAppBarActivity. The refund helpers add fixed
 * titles and fragment-built arguments on top of those. The live room methods instead fill an
 * extras bundle under string keys themselves, call InjectionUtil.injectLiveHost and then start
 * LiveActivity.
 */
package com.vallevel.platform.v2.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.vallevel.live.fragment.LiveFragment
import com.vallevel.live.model.LiveRoomInfo
import com.vallevel.platform.module.coupon.CouponCenterActivity
import com.vallevel.platform.module.coupon.CouponProductListFragment
import com.vallevel.platform.module.main.home.v2.fragment.NewProductFragment
import com.vallevel.platform.module.main.video.view.VideoPageFragment
import com.vallevel.platform.v2.ui.common.CommonNavActivity
import com.vallevel.platform.v2.ui.common.CommonNavLightAppBarActivity
import com.vallevel.platform.v2.ui.common.ContentActivity
import com.vallevel.platform.v2.ui.live.LiveActivity
import com.vallevel.platform.v2.ui.order.OnlyRefundDetailFragment
import com.vallevel.platform.v2.ui.refund.OrderRelatedRefundFragment
import com.vallevel.platform.v2.ui.statisticsundelivered.UnContentActivity

object NavHelper {

    /**
     * Passing a null context does nothing, so callers holding an optional context need no check of
     * their own.
     */
    fun navToFragmentDestination(
        context: Context?,
        destination: Class<out Fragment?>,
        title: String? = null,
        args: Bundle? = null
    ) {
        context ?: return

        context.startActivity(
            intentForFragmentDestination(
                context, destination, args, title
            )
        )
    }

    /**
     * Resolves the title from resources and delegates to the String-title overload; the null check
     * must come first because getString needs the context.
     */
    fun navToFragmentDestination(
        context: Context?,
        destination: Class<out Fragment?>,
        @StringRes titleRes: Int,
        args: Bundle? = null
    ) {
        context ?: return

        navToFragmentDestination(context, destination, context.getString(titleRes), args)
    }

    /**
     * Argument order here is args then title, the reverse of navToFragmentDestination, so named
     * arguments avoid swapping them.
     */
    fun intentForFragmentDestination(
        context: Context,
        destination: Class<out Fragment?>,
        args: Bundle? = null,
        title: String? = null
    ): Intent {
        return ContentActivity.intentFor(context, destination, args, title)
    }

    /**
     * Same flow as navToFragmentDestination, but the title is required and the host is
     * CommonNavActivity.
     */
    fun navToCommonFragmentDestination(
        context: Context?,
        destination: Class<out Fragment?>,
        title: String,
        args: Bundle? = null
    ) {
        context ?: return

        context.startActivity(
            intentForCommonNavFragmentDestination(
                context, destination, title, args
            )
        )
    }

    fun intentForCommonNavFragmentDestination(
        context: Context,
        destination: Class<out Fragment?>,
        title: String,
        args: Bundle? = null
    ): Intent {
        // The trailing null fills a further parameter of CommonNavActivity.intentFor that this
        // helper never sets.
        return CommonNavActivity.intentFor(context, destination, args, title, null)
    }

    @JvmOverloads
    fun navToCommonFragmentLightAppBarDestination(
        context: Context?,
        destination: Class<out Fragment?>,
        title: String,
        args: Bundle? = null,
        color: Int = Color.BLACK
    ) {
        context ?: return

        context.startActivity(
            intentForLightAppBarDestination(
                context, destination, title, args, color
            )
        )
    }

    fun intentForLightAppBarDestination(
        context: Context,
        destination: Class<out Fragment?>,
        title: String,
        args: Bundle? = null,
        color: Int = Color.WHITE
    ): Intent {
        return CommonNavLightAppBarActivity.intentFor(
            context, destination, args, title,
            null, color
        )
    }

    fun navToOnlyRefundOrderDetail(context: Context?, orderNumber: String) {
        navToCommonFragmentDestination(
            context, OnlyRefundDetailFragment::class.java, "售后详情",
            OnlyRefundDetailFragment.buildArguments(orderNumber)
        )
    }

    /**
     * Uses the light app bar host with its default black color; the order number reaches the
     * fragment only through buildArguments.
     */
    fun navToOrderRelatedRefundList(context: Context?, orderNumber: String) {
        navToCommonFragmentLightAppBarDestination(
            context, OrderRelatedRefundFragment::class.java, "关联退款单",
            OrderRelatedRefundFragment.buildArguments(orderNumber)
        )
    }

    fun navToLiveRoom(context: Context?, liveInfo: LiveRoomInfo) {
        context ?: return
        val intent = Intent(context, LiveActivity::class.java)
        // liveState is 0 here and 1 in navToLiveReplayRoom, which is what separates the two entry
        // points; these key strings must match what LiveActivity and LiveFragment read.
        intent.putExtra("com.vallevel:liveState", 0)
        val bundle = LiveFragment.buildArguments(
            liveInfo.liveId,
            null,
            liveInfo.background,
            liveInfo.clickedProduct
        )
        // Added to the bundle returned by buildArguments, under the same key the replay method
        // uses.
        bundle.putString("com.vallevel.live:imGroupId", liveInfo.imGroupId)
        intent.putExtra("com.vallevel:navArguments", bundle)
        // CLEAR_TOP finishes any activities above an existing LiveActivity in the task instead of
        // adding another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Called before startActivity, so whatever it sets up is in place before LiveActivity is
        // created.
        InjectionUtil.injectLiveHost(context)
        context.startActivity(intent)
    }

    fun navToLiveReplayRoom(context: Context?, liveInfo: LiveRoomInfo) {
        context ?: return
        val intent = Intent(context, LiveActivity::class.java)
        intent.putExtra("com.vallevel:liveState", 1)
        // The replay bundle is built by hand with the same key strings plus replayUrl; only the
        // keys matter, not the order of the puts.
        val bundle = Bundle()
        bundle.putString("com.vallevel.live:liveId", liveInfo.liveId)
        bundle.putString("com.vallevel.live:replayUrl", liveInfo.replayUrl)
        bundle.putString("com.vallevel.live:background", liveInfo.background)
        bundle.putString("com.vallevel.live:imGroupId", liveInfo.imGroupId)
        intent.putExtra("com.vallevel:navArguments", bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        InjectionUtil.injectLiveHost(context)
        context.startActivity(intent)
    }

    fun navToVideoPage(context: Context, carryParamsStr: String) {
        UnContentActivity.intentFor(
            context,
            VideoPageFragment::class.java,
            VideoPageFragment.getArgs(carryParamsStr))
    }

    fun navToNewActivity(context: Context, carryParamsStr: String) {
        UnContentActivity.intentFor(
            context,
            NewProductFragment::class.java,
            NewProductFragment.getArgs(carryParamsStr))
    }

    /**
     * Opens CouponCenterActivity directly with no extras; a null context does nothing.
     */
    fun navToCouponCenter(context: Context?) {
        context?.let {
            val intent = Intent(it, CouponCenterActivity::class.java)
            it.startActivity(intent)
        }
    }

    fun navToCouponProductList(context: Context?, couponId: Long) {
        context?.let {
            UnContentActivity.intentFor(
                context,
                CouponProductListFragment::class.java,
                CouponProductListFragment.getArgs(couponId),
                "可优惠商品"
            )
        }
    }
}
