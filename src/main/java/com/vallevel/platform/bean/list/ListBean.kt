/*
 * Generic holder for a list of items, defaulting to an empty list.
 */
package com.vallevel.platform.bean.list

data class ListBean<T>(
    var list:List<T> = arrayListOf()
)
