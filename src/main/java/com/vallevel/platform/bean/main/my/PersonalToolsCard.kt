package com.vallevel.platform.bean.main.my

import com.google.gson.annotations.SerializedName

/**
 * 个人工具 卡片
 */
data class PersonalToolsCard(
    /** 标题 */
    var title: String = "",

    /** 副标题 */
    @SerializedName("sub_title")
    var subTitle: String = "",

    /** 是否显示副标题 */
    @SerializedName("is_show_sub")
    var isShowSub: Boolean = false,

    /** 是否需要登录 */
    @SerializedName("is_need_login")
    var isNeedLogin: Boolean = true,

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

    /** 功能列表 */
    @SerializedName("item_list")
    var item: List<PersonalToolsItem>
)
