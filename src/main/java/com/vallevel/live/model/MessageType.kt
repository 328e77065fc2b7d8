package com.vallevel.live.model

/**
 * The kinds of custom messages a live room's IM group carries, by their `type` value.
 */
enum class MessageType(val value: Int) {
    NORMAL(0),
    ANNOUNCEMENT(1),
    LIKE(2),
    LIKE_RESET(3),
    ENTER_ROOM(4),
    BUY_COUNT(5),
    SYSTEM_MESSAGE(6),
    VIEW_COUNT_CHANGED(7),
    PRODUCT_CHANGED(8),
    PRODUCT_MODIFIED(9),
    LIVE_COMPLETE(10)
}
