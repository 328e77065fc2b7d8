/*
 * Ad settings kept as strings, defaulting to show rule "1", jump type "0" and an empty image URL.
 */
package com.vallevel.platform.v2.repo.entity

data class MainADInfo (
        var showRule:String = "1",//显示规则
        var imageUrl:String = "",//图片URL
        var jumpType:String = "0",//跳转类型
        var jumpParams:String = ""//跳转参数
)
