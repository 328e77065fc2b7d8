/*
 * Pairs a name with a value, and both default to empty strings.
 */
package com.vallevel.platform.bean.h5

data class StorageInfo(
    var name: String = "",
    var value: String = ""
)
