package com.vallevel.platform.module.oss

/**
 * Upload token of the object storage, as `/oss/token/vital` gives it.
 */
data class OSSBean(
    var accessKeyId: String = "",
    var accessKeySecret: String = "",
    var securityToken: String = "",
    var host: String = "",
    var bucketName: String = "",
    var key: String = "",
    var endpoint: String = ""
)
