/*
 * A request filter stored in the Room table requests_filter, keyed by id, and also parsed from
 * JSON by Gson.
 */
package com.calvodex.sdp.msp.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Entity(tableName = "requests_filter", primaryKeys = ["id"])
data class RequestFilters(@SerializedName("id") var id: String,
                          @SerializedName("name") var name: String,
                          @ColumnInfo(name = "tray_position")
                          @SerializedName("position") var position: Int = -1)
{
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var isIncludeInTray: Boolean = true
}
