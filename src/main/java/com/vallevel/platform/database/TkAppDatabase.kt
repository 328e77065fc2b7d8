/*
 * Declares the Room database over four entity tables at schema version 3 and exposes one DAO
 * getter per table group; Room generates the implementation.
 */
package com.vallevel.platform.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [TkLogBean::class, TkReturnSearchInfo::class, TkReturnSearchOrderInfo::class
    , TkHomeMainData::class], version = 3, exportSchema = true)
abstract class TkAppDatabase : RoomDatabase() {
    abstract fun TkLogDao(): TkLogDao
    abstract fun TkHomeMainData(): TkHomeMainDataDao

    abstract fun TkReturnDao(): TkReturnDao

    abstract fun TkReturnOrderDao(): TkReturnOrderDao

}
