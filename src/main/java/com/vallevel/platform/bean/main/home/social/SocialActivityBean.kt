/*
 * All constructor parameters have defaults, so each of the three data classes also gets a
 * no-argument constructor that yields empty strings, zeros and empty nested objects rather than
 * nulls.
 */
package com.vallevel.platform.bean.main.home.social

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A social activity card: the activity and its products' images. Field names match the keys.
 */
data class SocialActivityBean(
    var product: List<ProductImageBean> = emptyList(),
    var activity: Activity = Activity()
) : MultiItemEntity {
    /**
     * One row type, 0, for every card.
     */
    override fun getItemType(): Int = 0

    data class Activity(
        var recommen_social_url: SocialUrl = SocialUrl(),
        var tag_name: String = "",
        var activity_abstract: String = "",
        var activity_image: String = "",
        var start_flag: String = "",
        var activity_type: String = "",
        var diff_begin: Long = 0,
        var diff_end: Long = 0,
        var begin_date: String = "",
        var end_date: String = ""
    )

    data class SocialUrl(var code: String = "", var value: String = "")
}
