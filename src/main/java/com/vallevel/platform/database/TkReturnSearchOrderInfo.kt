/*
 * The id defaults to 0, so constructing with only searchName gets a generated key on insert.
 */
package com.vallevel.platform.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tk_return_history_order_info")
data class TkReturnSearchOrderInfo(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                                   var searchName: String)
