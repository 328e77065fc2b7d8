package com.vallevel.platform.bean.share

/**
 * 分享成功后返回
 * @property isShare Boolean 分享成功还是分享取消，分享后删除本地文件用
 * @property shareFilePathList MutableList<String?> 分享的图片本地路径
 * @property isVideo Boolean 是否是视频
 */
data class ShareSuccessInfo(
    var isShare: Boolean,
    var isVideo: Boolean,
    var shareFilePathList: MutableList<String?>,
)
