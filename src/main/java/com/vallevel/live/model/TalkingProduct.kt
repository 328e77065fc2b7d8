package com.vallevel.live.model

/**
 * A product the anchor is explaining now.
 */
interface TalkingProduct {
    fun index(): Int

    fun imageUrl(): String

    fun number(): String

    fun replayVideoUrl(): String

    fun name(): String
}
