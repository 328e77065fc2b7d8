package com.vallevel.platform.bean.h5

/** The channel page a web page asks to open (the bridge's platChannel). */
data class ChannelH5Bean(val page_id: String)
