/*
 * Protocol text with its id, name and update info.
 */
package com.vallevel.platform.bean.main

data class TkAppProtocolDetail(
    var content: String,
    var content_brief: String,
    var id: Long,
    var name: String,
    var update_date: String,
    var updated: Int = 0
) {
    /**
     * True for updated -1 or 1; the default 0, or any other value, gives false.
     */
    fun isNeedShowProtocol(): Boolean = updated == -1 || updated == 1
}
