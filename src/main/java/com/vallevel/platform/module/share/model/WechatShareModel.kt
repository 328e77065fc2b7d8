package com.vallevel.platform.module.share.model

import java.io.Serializable

/**
 * A web page shared to WeChat: its title, description, link and the thumbnail's bytes.
 */
class WechatShareModel : Serializable {
    var title: String = ""
    var description: String = ""
    var url: String = ""
    var thumbData: ByteArray? = null
}
