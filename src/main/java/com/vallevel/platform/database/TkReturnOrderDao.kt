/*
 * Room access to tk_return_history_order_info: newest-first reads capped at 100 rows, single
 * inserts returning the row id, and a full clear.
 */
package com.vallevel.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Observable

@Dao
interface TkReturnOrderDao {

    /**
     * No grouping here, so the same searchName can appear several times.
     */
    @Query("SELECT * FROM tk_return_history_order_info ORDER BY id DESC limit 100")
    fun queryTkReturnOrderList(): Observable<List<TkReturnSearchOrderInfo>>

    @Insert
    fun insertReturnInfo(mTkReturnSearchOrderInfo: TkReturnSearchOrderInfo):Long

    @Query("DELETE FROM tk_return_history_order_info")
    fun deleteAllHistoryInfo()
}
