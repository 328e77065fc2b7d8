/*
 * Carries a single mutable page id string, with no defaults or checks.
 */
package com.vallevel.platform.bean.h5

data class ChannelLogInfo(var page_id: String)
