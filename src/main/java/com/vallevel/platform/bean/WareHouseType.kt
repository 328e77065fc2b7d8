/*
 * Integer codes for the virtual and entity warehouse types, held as compile-time constants.
 */
package com.vallevel.platform.bean

class WareHouseType {

    companion object {
        const val VIRTUAL = 1
        const val ENTITY = 2
    }
}
