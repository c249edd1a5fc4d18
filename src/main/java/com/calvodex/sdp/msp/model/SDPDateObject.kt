package com.calvodex.sdp.msp.model

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

/**
 * Both fields are declared non-null, unlike SDPDateValueObject.
 * In a cached request row the columns carry the embedding's prefix: createdTime and
 * createdTimeDisplayValue, ...
 */
data class SDPDateObject(
    @ColumnInfo(name = "TimeDisplayValue")
    @SerializedName("display_value")
    var displayValue: String,
    @ColumnInfo(name = "Time")
    @SerializedName("value")
    var value: String
)
