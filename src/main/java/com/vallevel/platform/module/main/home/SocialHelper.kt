/*
 * Routes a configured jump code to a screen. For detail_page and page, values is parsed as JSON
 * into a map and opens product detail or a channel page. list_page passes values on untouched,
 * home_page opens the first main tab, and any other code opens the H5 page with values.
 */
package com.vallevel.platform.module.main.home

import android.content.Context

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.module.main.MainActivity
import com.vallevel.platform.module.main.category.ProductListActivity
import com.vallevel.platform.module.main.h5.ChannelActivity
import com.vallevel.platform.module.main.h5.CustomH5Activity
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.gson.GsonUtil

/**
 * @Description: 各种配置跳转
 */
object SocialHelper {
    fun goToActivity(context: Context, code: String, values: String) {
        LogUtils.d(code + "  " + values)
        when (code) {
            "detail_page" -> {
                val map = GsonUtil.getInstance().fromJson(values, Map::class.java)
                // If the key is missing, no screen opens and no error is raised.
                if (map.containsKey("product_itemnumber")) {//跳转到商品详情页面
                    IntentUtil.lunchProductDetail(context, map["product_itemnumber"].toString())
                }
            }
            "list_page" -> {
                ProductListActivity.lunch(context, "", "", values)
            }
            "page" -> {
                val map = GsonUtil.getInstance().fromJson(values, Map::class.java)
                if (map.containsKey("page_id")) {//跳转到频道页面
                    // For example, code page with values {"page_id":"p1"} opens channel p1.
                    ChannelActivity.lunch(context, map["page_id"].toString())
                }
            }
            "home_page" -> {//首页
                MainActivity.lunchTabFragment(context, 0, false)
            }
            else -> {
                CustomH5Activity.lunch(context, values)
            }
        }
    }

}
