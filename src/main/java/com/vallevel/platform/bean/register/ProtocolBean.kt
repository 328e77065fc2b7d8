package com.vallevel.platform.bean.register

/** The registration agreement: its HTML text. */
data class ProtocolBean(var content: String? = null)
