/*
 * Room access to tk_return_history_info, whose query returns up to 100 rows, each with a distinct
 * searchName, as an observable list.
 */
package com.vallevel.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Observable

@Dao
interface TkReturnDao {

    /**
     * GROUP BY leaves one row per searchName. SQLite takes that row's id from some row in the
     * group, and the ordering and the 100-row cap use that id.
     */
    @Query("SELECT * FROM tk_return_history_info GROUP BY searchName ORDER BY id DESC limit 100")
    fun queryTkReturnOrderDistinct(): Observable<List<TkReturnSearchInfo>>

    @Insert
    fun insertReturnInfo(mTkReturnSearchInfo: TkReturnSearchInfo)

    @Query("DELETE FROM tk_return_history_info")
    fun deleteAllHistoryInfo()
}
