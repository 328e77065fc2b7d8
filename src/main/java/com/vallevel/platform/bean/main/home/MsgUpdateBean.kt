package com.vallevel.platform.bean.main.home

/** getMessageUpdate: the text of the home notice marquee. */
data class MsgUpdateBean(var context: String = "")
