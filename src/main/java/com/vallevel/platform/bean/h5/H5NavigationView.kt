package com.vallevel.platform.bean.h5

/**
 * ex : {"title":"页面标题","color":"#ff0000","background":"#0000ff"}
 */
data class H5NavigationView(
    var title: String,
    var color: String,
    var background: String
)
