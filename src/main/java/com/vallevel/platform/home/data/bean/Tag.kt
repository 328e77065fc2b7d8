/*
 * Holds a Gson-parsed tag whose field names match the JSON keys directly.
 */
package com.vallevel.platform.home.data.bean

data class Tag(
    var tag_color: String,
    var tag_text: String
)
