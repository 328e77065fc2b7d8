/*
 * Holds one contact entry: name, number, icon and an integer type.
 */
package com.vallevel.platform.home.data.bean

data class ContactService(
    var contact_name: String,
    var contact_number: String,
    var contact_type: Int,
    var contact_icon:String
)
