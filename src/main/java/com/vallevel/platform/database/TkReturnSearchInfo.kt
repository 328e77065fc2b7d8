/*
 * Table row for one searched name; an id of 0 lets SQLite assign the key.
 */
package com.vallevel.platform.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tk_return_history_info")
data class TkReturnSearchInfo(@PrimaryKey(autoGenerate = true) var id: Long,
                              var searchName: String)
