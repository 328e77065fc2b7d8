/*
 * Fills header background images on main screens from the tab system config held by the CommonUtil
 * singleton. Each function reads that config afresh on every call. When the config is null, the
 * view gets a local default drawable at once. Otherwise GlideUtil loads the configured URL
 * center-cropped and is passed the same default drawable.
 */
package com.vallevel.platform.module.main

import android.content.Context
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.vallevel.platform.R
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.GlideUtil

object MainTabHelper {
    /**
     * 首页 顶部背景
     * @param packageContext Context
     * @param headBgView ImageView
     */
    fun initTabBgBackground(packageContext: Context, headBgView: ImageView) {
        val tabSysConfig = CommonUtil.getInstance().tabSysConfig
        if (tabSysConfig == null) {
            headBgView.setImageDrawable(ContextCompat.getDrawable(packageContext, R.drawable.social_home_shape_bg_default))
        } else {
            // The home header is the only one that uses head_general_url.
            GlideUtil.loadCenterCrop(packageContext, tabSysConfig.head_general_url, headBgView, R.drawable.social_home_shape_bg_default)
        }
    }

    /**
     * 个人中心 顶部背景
     * @param packageContext Context
     * @param headBgView ImageView
     */
    fun initTabPersonalBgBackground(packageContext: Context, headBgView: ImageView) {
        val tabSysConfig = CommonUtil.getInstance().tabSysConfig
        if (tabSysConfig == null) {
            headBgView.setImageDrawable(ContextCompat.getDrawable(packageContext, R.drawable.tk_personal_bg_default))
        } else {
            // Shares page_personal_center_url with initTabPersonalToolbarBackground; the two
            // differ only in their default drawable.
            GlideUtil.loadCenterCrop(packageContext, tabSysConfig.page_personal_center_url, headBgView, R.drawable.tk_personal_bg_default)
        }
    }

    /**
     * 个人中心 背景
     * @param packageContext Context
     * @param headBgView ImageView
     */
    fun initTabPersonalToolbarBackground(packageContext: Context, headBgView: ImageView) {
        val tabSysConfig = CommonUtil.getInstance().tabSysConfig
        if (tabSysConfig == null) {
            headBgView.setImageDrawable(ContextCompat.getDrawable(packageContext, R.drawable.social_home_shape_bg_default))
        } else {
            // Same URL as the personal header, but with the home screen's default drawable.
            GlideUtil.loadCenterCrop(packageContext, tabSysConfig.page_personal_center_url, headBgView, R.drawable.social_home_shape_bg_default)
        }
    }
}
