/*
 * Room queries for tk_home_main_data: both selects return every row in table order, and the insert
 * returns the new row id.
 */
package com.vallevel.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface TkHomeMainDataDao {
    @Query("SELECT * FROM tk_home_main_data ")
    fun queryTkHomeMainData(): List<TkHomeMainData>

    @Query("SELECT * FROM tk_home_main_data")
    fun queryTkHomeConfigData(): List<TkHomeMainData>

    @Insert
    fun insertTkHomeData(users: TkHomeMainData): Long


}
