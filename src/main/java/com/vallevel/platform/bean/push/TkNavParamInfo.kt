/*
 * Holds navigation parameters as mutable constructor properties, each with a default so callers
 * pass only what they need. The computed properties give non-null views of nullable fields,
 * falling back to an empty string on null.
 */
package com.vallevel.platform.bean.push

/**
 * orderParams, returnParams, params and carryParams are typed Any? yet default to an empty string,
 * so readers must type-check them before use.
 */
class TkNavParamInfo(
    /**
     * 跳转会话消息id
     */
    var businessType: Int = -1,
    /**
     * 优惠券id
     */
    var coupon_id: Long = 0,

    /**
     * 优惠券参数的处理逻辑，拿到后待处理
     */
    var orderParams: Any? = "",

    /**
     * 政策解读参数的处理逻辑，拿到后待处理
     */
    var returnParams: Any? = "",

    /**
     * 订单状态
     */
    var orderState: Int = 0,

    /**
     * 商品itemnumber
     */
    var product_itemnumber: String = "",

    // 以下IM使用
    /**
     * 跳转的页面
     */
    var pageUrl: String = "",

    /**
     * 消息类型
     */
    var messageType: Int = 0,

    /**
     * 购物车类型
     */
    var cartType: Int = 1,

    /**
     * 当前会话消息ID
     */
    var pageId: String = "",

    /**
     * 群消息的群ID
     */
    var im_group_id: String = "",

    /**
     * 直播间播放地址
     */
    var live_play_url: String = "",

    /**
     * 直播间id
     */
    var liveId: String? = "",

    /**
     * 直播间描述
     */
    private var live_description: String? = "",

    /**
     * 此params为安卓用参数
     */
    private var params: Any? = "",

    /**
     * jsonextra 整理后的父类对象
     */
    var carryParams: Any? = ""
) {

    /**
     * params is private, so this getter is its only outside access; a null params yields "".
     */
    val jsonParams: Any
        get() = params ?: ""

    val _liveId: String
        get() = liveId ?: ""

    val liveDescription: String
        get() = live_description ?: ""
}
