package com.vallevel.platform.bean.share

/** A preset markup; its dictionary name is the amount. */
class PriceSingleBean(var dic_name: String = "0")
