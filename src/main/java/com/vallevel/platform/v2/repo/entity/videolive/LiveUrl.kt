/*
 * Pairs a live stream play URL with its integer agreement_type.
 */
package com.vallevel.platform.v2.repo.entity.videolive

data class LiveUrl(
        var agreement_type:Int,
        var play_url:String
)
