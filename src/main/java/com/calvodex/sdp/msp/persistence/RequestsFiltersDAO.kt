/*
 * Synchronous Room access to requests_filter: reading every filter or only tray filters ordered by
 * tray_position, a REPLACE bulk insert, a whole-row update that returns the count of changed rows,
 * and a single-column position change.
 */
package com.calvodex.sdp.msp.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvodex.sdp.msp.model.RequestFilters

@Dao
interface RequestsFiltersDAO {

    @Query("SELECT * FROM requests_filter WHERE isIncludeInTray = 1 ORDER BY tray_position ASC")
    fun getOrganizedFiltersLists(): List<RequestFilters>

    @Query("SELECT * FROM requests_filter")
    fun getAllFiltersLists(): List<RequestFilters>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRequestFilters(filtersLists : List<RequestFilters>)

    @Update
    fun updateFilter(requestFilters: RequestFilters): Int

    /**
     * Changes only this filter's tray_position; other rows keep their positions.
     */
    @Query("UPDATE requests_filter SET tray_position = :updatedPosition WHERE id = :filterID")
    fun updateFilterPosition(updatedPosition : Int, filterID : String)

}
