/*
 * Bundles five String properties, none with a default, so every constructor call must supply all
 * five.
 */
package com.vallevel.platform.bean.h5

data class H5MenuItem(
    var icon: String,
    var iconData: String,
    var name: String,
    var handle: String,
    var data: String
)
