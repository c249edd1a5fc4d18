/*
 * Room database for the Request and RequestFilters tables, reached through one lazily built
 * instance. Callers get it from getInstance and reach the tables through the two DAO accessors;
 * cleanUp empties and closes it, so a later getInstance builds a new one.
 */
package com.calvodex.sdp.msp.persistence

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calvodex.sdp.msp.model.Request
import com.calvodex.sdp.msp.model.RequestFilters

@Database(entities = [Request::class, RequestFilters::class], version = 5, exportSchema = false)
abstract class DatabaseManager : RoomDatabase() {

    companion object {

        @Volatile
        private var instance: DatabaseManager? = null

        fun getInstance(context: Context): DatabaseManager {
            if (instance == null) {
                synchronized(this) {
                    // Checked again inside the lock so two threads that both saw null don't build
                    // two databases; the destructive fallback wipes the tables on a version change
                    // instead of migrating them.
                    if (instance == null) instance =
                        Room.databaseBuilder(context, DatabaseManager::class.java, "sdp_msp_db")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build()
                }
            }
            return instance!!
        }

        fun cleanUp() {
            try {
                instance?.clearAllTables()
            } catch (e: Exception) {
                Log.e("Error----->", "Error while clearing database")
            }
            instance?.close()
            instance = null
        }
    }

    abstract fun requestsDao(): RequestsDAO

    abstract fun requestsFiltersDao(): RequestsFiltersDAO
}
