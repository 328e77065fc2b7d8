package com.vallevel.platform.bean.share

/** A recorded share: its id and the link its QR code shows. */
class ShareQrCodeBean(var shareId: String = "", var url: String = "")
