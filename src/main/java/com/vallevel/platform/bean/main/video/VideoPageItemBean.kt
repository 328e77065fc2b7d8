package com.vallevel.platform.bean.main.video

/**
 * 视频分类：id 与分类名称
 */
data class VideoPageItemBean(var id: String = "", var category_name: String = "")
