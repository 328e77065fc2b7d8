package com.vallevel.platform.bean

/**
 * A picture to upload: the local file and the object name it gets in the bucket.
 */
class UpImageBean {
    var fileName: String = ""
    var filePath: String = ""
    var endPoint: String = ""
}
