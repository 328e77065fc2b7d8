package com.vallevel.platform.bean.main.my

/** A message of the message centre; state 1 is unread. */
data class MessageBean(
        var message_id: Long = 0,
        var title: String = "",
        var content: String = "",
        var create_date: String = "",
        var state: Int = 1
)
