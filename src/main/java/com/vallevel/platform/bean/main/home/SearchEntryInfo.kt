/*
 * Holds a single mutable search entry string, defaulting to empty.
 */
package com.vallevel.platform.bean.main.home

data class SearchEntryInfo(var entry: String = "")
