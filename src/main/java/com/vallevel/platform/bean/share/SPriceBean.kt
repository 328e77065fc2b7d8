package com.vallevel.platform.bean.share

/** A spec and the price it is shared at, as sent in the share's price JSON. */
class SPriceBean(var product_spec: String?, var realPrice: String?)
