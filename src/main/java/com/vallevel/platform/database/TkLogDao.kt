package com.vallevel.platform.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Observable

@Dao
interface TkLogDao {
    /**
     * Returns the oldest 100 rows by id. Observable queries emit again whenever tk_log_info changes.
     */
    @Query("SELECT * FROM tk_log_info ORDER BY id ASC limit 100")
    fun queryRxData100(): Observable<List<TkLogBean>>

    /**
     * Unlike queryRxData100 it has no row limit, so every change to the table re-emits the whole
     * table.
     */
    @Query("SELECT * FROM tk_log_info ORDER BY id ASC ")
    fun queryRxAllData(): Observable<List<TkLogBean>>

    /**
     * Emits the current row count and re-emits when the table changes.
     */
    @Query("SELECT count(*) from tk_log_info")
    fun queryDataCount(): Observable<Int>

    @Query("SELECT * FROM tk_log_info")
    fun getAll(): List<TkLogBean>

    /**
     * Room matches each bean by primary key; beans with no matching row are ignored.
     */
    @Delete
    fun deleteQueryData(dataList:List<TkLogBean>)

    @Insert
    fun insertAll(users: TkLogBean): Long

    @Delete
    fun delete(tkLogBean: TkLogBean)

    /**
     * Returns how many rows were removed, which is 0 on an empty table.
     */
    @Query("DELETE FROM tk_log_info")
    fun deleteAll():Int

}
