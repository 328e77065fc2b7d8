package com.vallevel.platform.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached home-page response: the request it answers (url_key) and its JSON (params). */
@Entity(tableName = "tk_home_main_data")
class TkHomeMainData {
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
    var url_key: String? = null
    var params: String? = null
}
