/*
 * Describes one entry in a personal tools card's item list, read from JSON through Gson
 * @SerializedName keys such as item_ico, tips_message and is_tips, which differ from the property
 * names.
 */
package com.vallevel.platform.bean.main.my

import com.google.gson.annotations.SerializedName

/**
 * Every field except linkParams has a default, and isNeedLogin starts as true.
 */
data class PersonalToolsItem (
    /** 标题 */
    @SerializedName("item_title")
    var itemTitle: String = "",

    /** icon */
    @SerializedName("item_ico")
    var itemThumb: String = "",

    /** 右上角角标 */
    @SerializedName("tips_message")
    var itemBadgeName: String = "",

    /** 是否显示右上角角标 */
    @SerializedName("is_tips")
    var isShowBadge: Boolean = false,

    /**
     * 链接类型，默认为0
     */
    @SerializedName("link_type")
    var linkType: Int = 0,

    /**
     * url内容
     */
    @SerializedName("link_url")
    var linkUrl: String = "",

    /**
     * url 携带参数
     */
    @SerializedName("link_params")
    var linkParams: LinkParams,

    /** 是否需要登录 */
    @SerializedName("is_need_login")
    var isNeedLogin: Boolean = true
)
