/*
 * Holds an error title string alongside the btns string list.
 */
package com.vallevel.platform.bean.h5

data class ErrorH5Info (
    var btns:List<String>,
    var title:String)
