/*
 * Layout style values with defaults: zero spacing, empty weight, height "0".
 */
package com.vallevel.platform.home.data.bean

data class ControlStyle(
    var margin: Int = 0,
    var padding: Int = 0,
    var weight: String = "",
    var height:String = "0"
)
