package com.vallevel.platform.bean.main.my

/** One of the user's feedbacks, with the reply once there is one. */
data class FeedbackBean(val content: String?, val reply: String?, val create_time: String?)
