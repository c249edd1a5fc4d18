/*
 * Lists, for each assignable field, the SDPObject values a response allows, read from snake_case
 * JSON keys. Only markedGroup and markedOwner are declared non-null; the other lists may be
 * absent.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class AllowedValues(
        @SerializedName("group")
        val group: ArrayList<SDPObject>?,

        @SerializedName("marked_group")
        val markedGroup: ArrayList<SDPObject>,

        @SerializedName("marked_owner")
        val markedOwner: ArrayList<SDPObject>,

        @SerializedName("owner")
        val owner: ArrayList<SDPObject>?,
        @SerializedName("priority")
        val priority: ArrayList<SDPObject>?,
        @SerializedName("status")
        val status: ArrayList<SDPObject>?,
        @SerializedName("task_type")
        val taskType: ArrayList<SDPObject>?
)
