/*
 * Room queries over the requests table: a LiveData list that re-emits when the table changes,
 * suspend reads, REPLACE inserts that overwrite rows with the same primary key, and deletes by one
 * id or a list of ids.
 */
package com.calvodex.sdp.msp.persistence

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calvodex.sdp.msp.model.Request

@Dao
interface RequestsDAO {

    @Query("SELECT * FROM requests")
    fun getAllRequests(): LiveData<List<Request>>

    @Query("SELECT * FROM requests")
    suspend fun getRequestList(): List<Request>

    @Query("SELECT * FROM requests WHERE id = :id")
    suspend fun getRequest(id: String): Request

    @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertRequests(requests: List<Request>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertSingleRequest(requests: Request)

    @Query("DELETE FROM requests")
    suspend fun clearRequests()

    @Query("DELETE FROM requests WHERE id IN (:requestIds)")
    suspend fun deleteRequests(requestIds: List<String>)

    @Query("DELETE FROM requests WHERE id = :requestId")
        suspend fun deleteRequest(requestId: String)

    /**
     * Not suspend, so it runs on the calling thread; DatabaseManager enables main-thread queries,
     * which allows calls from the UI thread.
     */
    @Query("SELECT respondedTime from requests where id = :id")
        fun getRespondedTime(id : String) : String

    /**
     * Sets both the raw responded time and its display form for one row in a single statement; an
     * id with no row updates nothing.
     */
    @Query("UPDATE requests SET respondedTimeDisplayValue = :respondedTimeDisplayValue, respondedTime = :respondedTime WHERE id = :requestId")
        fun updateRespondedTime(respondedTime : String, respondedTimeDisplayValue : String, requestId : String)
}
