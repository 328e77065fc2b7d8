package com.vallevel.platform.bean

/**
 * A picture to upload: the local file, the object name it gets in the bucket and the address the
 * bucket serves it under.
 */
class UpImageBean {
    var fileName: String = ""
    var filePath: String = ""
    var endPoint: String = ""
}
