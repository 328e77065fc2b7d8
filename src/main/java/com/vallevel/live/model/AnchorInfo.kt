package com.vallevel.live.model

/**
 * The anchor of a live room, as the overlays show it.
 */
interface AnchorInfo {
    fun anchorName(): String?

    fun headUrl(): String?
}
