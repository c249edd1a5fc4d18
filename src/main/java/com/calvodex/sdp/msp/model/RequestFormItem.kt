package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestFormItem(

    @SerializedName("id")
    override var id: String? = null,

    @SerializedName("name")
    override var name: String? = null

) : SDPBaseObject {

    // Compares by ID when both IDs are valid, otherwise by name.
    override fun equals(other: Any?) =
        if (other is SDPBaseObject) {
            // Any SDPBaseObject, not only a RequestFormItem, can compare equal here.
            if (isValidID() && other.isValidID()) isSameID(other) else isNamesAreSame(other)
        } else {
            // Anything that is not an SDPBaseObject equals this item only when it is the same
            // instance.
            this === other
        }

    // Equality may match by ID or by name, so no field-based hash stays consistent with it.
    override fun hashCode() = 0
}
