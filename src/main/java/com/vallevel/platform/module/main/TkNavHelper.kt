/*
 * Turns a JSON navigation payload into the launch of one screen. The string is parsed into a
 * TkNavParamInfo and its businessType is matched twice. The first match covers screens that open
 * without any login check; any code listed there stops processing once its branch runs. Every
 * other code requires a logged-in, non-visitor user and is matched again in the second block.
 * Nested payload fields such as jsonParams, orderParams and carryParams may arrive either as a
 * JSON string or as an already parsed object, so each is turned back into a JSON string or
 * re-parsed through Gson before use. Exceptions are caught and printed rather than passed to the
 * caller.
 */
package com.vallevel.platform.module.main

import android.content.Context
import android.content.Intent

import com.apkfuns.logutils.LogUtils
import com.vallevel.live.model.LiveRoomInfo
import com.vallevel.platform.bean.h5.CustomBarWebInfo
import com.vallevel.platform.bean.h5.NavChannelInfo
import com.vallevel.platform.bean.push.OrderParamsBean
import com.vallevel.platform.bean.push.ReturnParams
import com.vallevel.platform.bean.push.TkNavParamInfo
import com.vallevel.platform.module.login.register.JoinVallevelActivity
import com.vallevel.platform.module.login.register.UserStateActivity
import com.vallevel.platform.module.main.category.ProductListActivity
import com.vallevel.platform.module.main.category.capture.CaptureActivity
import com.vallevel.platform.module.main.h5.ChannelActivity
import com.vallevel.platform.module.main.h5.CustomBarWebActivity
import com.vallevel.platform.module.main.h5.CustomH5Activity
import com.vallevel.platform.module.main.home.SupplementActivity
import com.vallevel.platform.module.main.my.CollectionActivity
import com.vallevel.platform.module.main.my.account.view.AccountInfoActivity
import com.vallevel.platform.module.main.my.exchangeproduct.ExchangeDetailActivity
import com.vallevel.platform.module.main.my.footmark.FootMarkActivity
import com.vallevel.platform.module.main.my.fund.view.FundManagerActivity
import com.vallevel.platform.module.main.my.message.MessageActivity
import com.vallevel.platform.module.main.my.order.OrderActivity
import com.vallevel.platform.module.main.my.order.OrderDetailActivity
import com.vallevel.platform.module.main.my.preorder.PreOrderActivity
import com.vallevel.platform.module.main.my.preorder.PreOrderDetailActivity
import com.vallevel.platform.module.main.my.security.SecurityManagerActivity
import com.vallevel.platform.module.main.my.setting.SettingActivity
import com.vallevel.platform.module.main.news.NewsCenterActivity
import com.vallevel.platform.module.main.shop.ShopActivity
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity
import com.vallevel.platform.module.productdatails.ProductDetailActivity
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.videolive.VideoLiveActivity
import com.vallevel.platform.v2.utils.NavHelper

import org.json.JSONObject

object TkNavHelper {
    @JvmStatic
    fun navToNativePage(mContext: Context, navParamsJsonString: String? = ""){
        // Null or empty input returns at once, so a caller that omits the argument and gets the
        // default "" navigates nowhere.
        if (navParamsJsonString.isNullOrEmpty()) return
        LogUtils.d("navParamsJsonString ： $navParamsJsonString   ")
        try {
            // Malformed JSON throws here and is caught by the outer catch, so nothing is launched.
            val paramInfo = GsonUtil.getInstance().fromJson(navParamsJsonString, TkNavParamInfo::class.java)
            // A businessType of -1 means there is no destination, and it returns before any login
            // check.
            if (paramInfo.businessType == -1) return
            // 无需登录即可打开的页面
            var handled = true
            // handled stays true for every code listed in this block, even when an inner guard
            // launches nothing. For example, code 5 with an empty product_itemnumber opens nothing
            // and still never reaches the login branch.
            when (paramInfo.businessType) {
                5 -> {
                    if (paramInfo.product_itemnumber.isNotEmpty()) {
                        ProductDetailActivity.lunch(mContext, paramInfo.product_itemnumber)
                    }
                }
                30 //加入公会
                -> JoinVallevelActivity.lunch(mContext)
                36 //优惠券
                -> {
                    val couponId = paramInfo.coupon_id
                    NavHelper.navToCouponProductList(mContext, couponId)
                }
                33 -> {
                    NewsCenterActivity.lunch(mContext)
                }
                34 ->{
                    CaptureActivity.lunch(mContext)
                }
                // Codes 17 and 19 take the same route to the live room, built only from _liveId.
                17 -> NavHelper.navToLiveRoom(mContext,LiveRoomInfo(liveId = paramInfo._liveId))
                18 -> {//ON直播
                    VideoLiveActivity.lunch(mContext,paramInfo._liveId)
                }
                // Code 20 passes the same LiveRoomInfo shape but opens the replay room.
                19 -> NavHelper.navToLiveRoom(mContext,LiveRoomInfo(liveId = paramInfo._liveId))
                20 //回放直播间
                -> NavHelper.navToLiveReplayRoom(mContext,LiveRoomInfo(liveId = paramInfo._liveId))
                21 -> { //店铺首页
                    try {
                        // A jsonParams object is serialised back to JSON text so that JSONObject
                        // can read it the same way as the string form.
                        val obj = JSONObject(if (paramInfo.jsonParams is String) paramInfo.jsonParams.toString() else GsonUtil.getInstance().toJson(paramInfo.jsonParams))
                        if (obj.has("storeId")) {
                            // storeId may be stored as a number or a string, so it is stringified
                            // and parsed through BigDecimal. A value written as 12345.0 becomes
                            // 12345L, where String.toLong would throw.
                            val `val` = obj.get("storeId").toString()
                            if (`val`.isNotEmpty()) {
                                // A non-numeric storeId throws NumberFormatException, which the
                                // local catch absorbs, so only this branch fails.
                                ShopActivity.lunch(mContext, `val`.toBigDecimal().toLong())
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Tab index 0 here; codes 11 and 6 later open tabs 1 and 3 the same way.
                22 -> //首页
                    MainActivity.lunchTabFragment(mContext, 0, true)
                26 -> //自定义标题和自定义额外拼接url
                    if (paramInfo.jsonParams is String) {
                        val customBarWebInfo = GsonUtil.getInstance().fromJson(paramInfo.jsonParams.toString(), CustomBarWebInfo::class.java)
                        CustomBarWebActivity.lunch(mContext, customBarWebInfo.webUrl!!, customBarWebInfo.linkParams)
                    } else {
                        val customBarWebInfo = GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(paramInfo.jsonParams), CustomBarWebInfo::class.java)
                        CustomBarWebActivity.lunch(mContext, customBarWebInfo.webUrl!!, customBarWebInfo.linkParams)
                    }
                27 //商品列表
                -> ProductListActivity.lunch(mContext, "", "",
                        if (paramInfo.jsonParams is String) paramInfo.jsonParams.toString() else GsonUtil.getInstance().toJson(paramInfo.jsonParams).toString())
                28 -> {
                    // Code 28 only runs the login check and opens no page of its own.
                    CommonUtil.getInstance().checkLogin(mContext)
                }
                else -> handled = false
            }
            // Only codes not matched above continue; all of them require an account.
            if (handled) return
            // 以下页面需要登录，游客不可访问
            if (!CommonUtil.getInstance().isLogin()) {
                // A user who is not logged in is sent to the login screen with a null argument.
                // The requested page is not opened afterwards by this method.
                IntentUtil.lunchLogin(mContext, null)
                return
            }
            // A visitor is logged in but still gets no navigation and no prompt.
            if (CommonUtil.getInstance().isVisitor()) return
            try {
                // The "{}" fallback means carryParamsStr is always a JSON object string, even when
                // the payload has no carryParams. An object form is serialised first.
                val carryParams = paramInfo.carryParams ?: "{}"
                val carryParamsStr = if (carryParams is String) carryParams.toString() else GsonUtil.getInstance().toJson(carryParams)
                when (paramInfo.businessType) {
                    1 //订单
                    -> {
                        val orderBean: OrderParamsBean = if (paramInfo.orderParams is String) GsonUtil.getInstance().fromJson(paramInfo.orderParams as String?, OrderParamsBean::class.java) else GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(paramInfo.orderParams), OrderParamsBean::class.java)
                        val orderType = orderBean.orderType
                        // orderType 1 opens a regular order detail and 2 opens a pre-order detail;
                        // any other value opens nothing.
                        if (orderType == 1) OrderDetailActivity.lunch(mContext, orderBean.orderNumber) else if (orderType == 2) PreOrderDetailActivity.lunch(mContext, orderBean.orderNumber)
                    }
                    2 //退货
                    -> {
                        // The return number is read from orderParams here, not from returnParams
                        // as code 16 does below.
                        val returnBean: ReturnParams = if (paramInfo.orderParams is String) {
                            GsonUtil.getInstance().fromJson(paramInfo.orderParams as String?, ReturnParams::class.java)
                        } else {
                            GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(paramInfo.orderParams), ReturnParams::class.java)
                        }
                        val returnNumber = returnBean.returnNumber
                        NavHelper.navToOnlyRefundOrderDetail(mContext, returnNumber)
                    }
                    3 -> {
                        // orderState is passed through unchanged to select the order list state;
                        // code 4 does the same for pre-orders.
                        OrderActivity.lunch(mContext, paramInfo.orderState)
                    }
                    4 //预售订单
                    -> {
                        PreOrderActivity.lunch(mContext, paramInfo.orderState)
                    }
                    29 //实名认证
                    -> UserStateActivity.lunch(mContext)
                    31 -> {
                        // Codes 31 and 32 forward the normalised carryParamsStr instead of parsing
                        // it here.
                        NavHelper.navToVideoPage(mContext, carryParamsStr)
                    }
                    32 -> {
                        //跳转新式活动页面
                        NavHelper.navToNewActivity(mContext, carryParamsStr)
                    }
                    6 //我的首页
                    -> MainActivity.lunchTabFragment(mContext, 3, true)
                    7 -> //安全管理
                        SecurityManagerActivity.lunch(mContext)
                    8 //我的账户
                    -> AccountInfoActivity.lunch(mContext, 0)
                    9 //资金管理
                    -> FundManagerActivity.lunch(mContext)
                    10 -> {
                        // An empty pageUrl opens nothing. Otherwise ParamsUtil.getH5ParamsUrl
                        // builds the final URL before the H5 page launches.
                        if (paramInfo.pageUrl.isNotEmpty()) {
                            CustomH5Activity.lunch(mContext, ParamsUtil.getH5ParamsUrl(paramInfo.pageUrl))
                        }
                    }
                    11 //分类首页
                    -> MainActivity.lunchTabFragment(mContext, 1, true)
                    12 //消息中心
                    -> MessageActivity.lunch(mContext)
                    13 //购物车
                    -> {
                        // cartType 1 maps to cart index 0, and any other value, including a
                        // default, maps to 1.
                        ShoppingCartActivity.lunch(mContext, if (paramInfo.cartType == 1) 0 else 1)
                    }
                    // Settings is started with a plain Intent rather than a lunch helper, so it
                    // gets no extras.
                    14 //设置
                    -> mContext.startActivity(Intent(mContext, SettingActivity::class.java))
                    15 //自定义页面
                    -> {
                        val channelInfo = if (paramInfo.jsonParams is String) {
                            GsonUtil.getInstance().fromJson(paramInfo.jsonParams.toString(), NavChannelInfo::class.java)
                        } else {
                            GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(paramInfo.jsonParams), NavChannelInfo::class.java)
                        }
                        // pageId takes precedence over groupId. If both are empty, nothing
                        // launches and no error is raised.
                        if(channelInfo.pageId.isNotEmpty()){
                            ChannelActivity.lunch(mContext, channelInfo.pageId,carryParamsStr)
                        }else if(channelInfo.groupId .isNotEmpty()){
                            ChannelActivity.lunchGroup(mContext,channelInfo.groupId,channelInfo.navId,carryParamsStr)
                        }

                    }
                    16 -> { //兑换订单详情
                        // The exchange order number is taken from the returnNumber field of
                        // returnParams after parsing with the ReturnParams shape.
                        val exchangeBean = GsonUtil.getInstance().fromJson(paramInfo.returnParams.toString(), ReturnParams::class.java)
                        ExchangeDetailActivity.lunch(mContext, exchangeBean.returnNumber)
                    }
                    23 -> { //足迹
                        FootMarkActivity.lunch(mContext)
                    }
                    24 -> { //补充资料
                        SupplementActivity.lunch(mContext)
                    }
                    25 -> { //最近常购
                        CollectionActivity.lunch(mContext)
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
                // Parse or launch failures in the account-only block are printed here, so a bad
                // orderParams or jsonParams on one code fails quietly.
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // Covers the initial parse, the login-free block apart from code 21's own catch, and
            // the login checks.
            e.printStackTrace()
        }
    }
}
