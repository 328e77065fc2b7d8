/*
 * Navigation shortcuts for the live module: graph-based moves to the main and video-live
 * activities that pop the current graph and then finish the calling Activity, plus explicit
 * intents that open product detail, shopping cart and live screens by class name. Those class-name
 * targets are resolved only when the activity is started.
 */
package com.vallevel.live.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.ActivityNavigator
import androidx.navigation.ActivityNavigatorExtras
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.vallevel.live.R

object NavHelper {

    fun navToMainActivity(navController: NavController, context: Context) {
        // Pops up to and including the graph's start destination, and the flags reuse an existing
        // instance of the target if it is already on the task.
        val navOptionBuilder = NavOptions.Builder()
            .setPopUpTo(navController.graph.startDestination, true).build()
        val extras = ActivityNavigatorExtras(
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        navController.navigate(
            R.id.mainActivity,
            null,
            navOptionBuilder,
            extras
        )
        // Unlike navToVideoLiveMain, this also calls navigateUp before finishing the caller.
        navController.navigateUp()

        finishLiveActivity(context)
    }

    fun navToVideoLiveMain(navController: NavController, context: Context) {
        val navOptionBuilder = NavOptions.Builder()
            .setPopUpTo(navController.graph.startDestination, true).build()
        val extras: ActivityNavigator.Extras = androidx.navigation.ActivityNavigatorExtras(
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        navController.navigate(
            R.id.videoLiveActivity,
            null,
            navOptionBuilder,
            extras
        )
        finishLiveActivity(context)
    }

    /**
     * Builds an explicit intent by class name carrying item_number and live_id extras; a null
     * liveId is still put as a key with a null value.
     */
    private fun productDetailIntent(
        context: Context,
        itemNumber: String?,
        liveId: String? = null
    ): Intent {
        val bundle = Bundle().apply {
            putString("item_number", itemNumber)
            putString("live_id", liveId)
        }
        return Intent().apply {
            component = ComponentName(
                context,
                "com.vallevel.platform.module.productdatails.ProductDetailActivity"
            )
            putExtras(bundle)
        }
    }

    fun navToProductDetail(
        fragment: Fragment,
        itemNumber: String,
        liveId: String? = null
    ) {
        val context = fragment.requireContext()
        val intent = productDetailIntent(context = context, itemNumber = itemNumber, liveId = liveId)
        fragment.startActivity(intent)
    }

    fun navToShoppingCart(context: Context?) {
        // A null context makes this a silent no-op.
        context ?: return
        val intent = Intent().apply {
            component = ComponentName(
                context,
                "com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity"
            )
        }
        context.startActivity(intent)
    }

    /**
     * Only Activity contexts are finished; for any other context the navigation leaves the caller
     * running.
     */
    private fun finishLiveActivity(context: Context) {
        if (context is Activity) {
            context.finish()
        }
    }

    internal fun navToLiveActivity(context: Context) {
        val intent = Intent().apply {
            component = ComponentName(
                context,
                "com.vallevel.platform.v2.ui.live.LiveActivity"
            )
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(intent)
    }

}
