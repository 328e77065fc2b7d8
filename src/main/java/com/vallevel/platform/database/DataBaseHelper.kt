/*
 * Holds one process-wide Room database for the log, home-data and return-search tables, and wraps
 * DAO calls in RxJava streams. setup must run first, because every wrapper reads the database
 * through the singleton with !!. If setup has not run, a NullPointerException reaches the
 * subscriber's onError. Each wrapper does its database work on the io scheduler. Inserts, the
 * home-data query and delete-all deliver results on the main thread, while the log select and the
 * list delete stay on io.
 */
package com.vallevel.platform.database

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DataBaseHelper private constructor() {
    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers get the same helper.
         */
        val instance: DataBaseHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DataBaseHelper()
        }
    }

    /**
     * Null until setup runs; each call to setup replaces it with a newly built database.
     */
    var database: TkAppDatabase? = null

    /**
     * Each migration only adds one table with IF NOT EXISTS, so running it over a schema that
     * already has that table leaves the table unchanged.
     */
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS tk_return_history_order_info " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, searchName TEXT NOT NULL)")
        }
    }

    private val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS tk_home_main_data " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT, url_key TEXT, params TEXT)")
        }
    }

    private val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS tk_splash_ad_table " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT, urlPath TEXT, filePath TEXT)")
        }
    }

    /**
     * Uses the application context so the singleton keeps no reference to the caller's context.
     * Room runs the registered steps in order from the file's version up to the version declared
     * on TkAppDatabase; for example, 1 to 3 runs MIGRATION_1_2 then MIGRATION_2_3.
     */
    fun setup(context: Context) {

        // Upgrades without a registered migration recreate the database
        database =
                Room.databaseBuilder(context.applicationContext, TkAppDatabase::class.java, "tk_info_db.db")
                        .addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_3_4)
                        .fallbackToDestructiveMigration()
                        .build()
    }

    /**
     * Emits the row id Room assigns to the new log row and then completes; the id arrives on the
     * main thread.
     */
    fun insetLogInfo(mTkLogBean: TkLogBean): Observable<Long> {
        return Observable.create<Long> {
            val database = DataBaseHelper.instance.database!!
            it.onNext(database.TkLogDao().insertAll(mTkLogBean))
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads every log row once rather than as a live query, and keeps delivery on io.
     */
    fun selectLogInfoList(): Observable<List<TkLogBean>> {
        return Observable.create<List<TkLogBean>> {
            val database = DataBaseHelper.instance.database!!
            it.onNext(database.TkLogDao().getAll())
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * Deletes the rows whose primary keys match the given beans. It emits the fixed string success
     * only after the delete returns; an exception goes to onError instead.
     */
    fun deleteLogData(data: List<TkLogBean>): Observable<String> {
        return Observable.create<String> {
            val database = DataBaseHelper.instance.database!!
            database.TkLogDao().deleteQueryData(data)
            it.onNext("success")
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * just(0) only triggers one flatMap that reads all log rows, and toList wraps that single
     * emission. Three rows give [[a, b, c]] and an empty table gives [[]]. There is no observeOn,
     * so the Single completes on the io thread.
     */
    fun queryLogInfoList(): Single<List<List<TkLogBean>>> {
        return Observable.just(0)
                .flatMap {
                    val database = DataBaseHelper.instance.database!!
                    Observable.just(database.TkLogDao().getAll())
                }
                .toList()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Emits the number of rows deleteAll removed, on the main thread.
     */
    fun deleteLogInfoList(): Observable<Any> {
        return Observable.create<Any> {
            val database = DataBaseHelper.instance.database!!
            it.onNext(database.TkLogDao().deleteAll())
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * One-time snapshot of every tk_home_main_data row, delivered on the main thread.
     */
    fun queryTkHomeData(): Observable<List<TkHomeMainData>> {
        return Observable.create<List<TkHomeMainData>> {
            val database = DataBaseHelper.instance.database!!
            it.onNext(database.TkHomeMainData().queryTkHomeMainData())
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Inserts one home-data row and emits its new row id.
     */
    fun insertTkHomeData(data:TkHomeMainData): Observable<Long> {
        return Observable.create<Long> {
            val database = DataBaseHelper.instance.database!!
            it.onNext(database.TkHomeMainData().insertTkHomeData(data))
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
