package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Either "name" or "value" in JSON fills name.
 */
data class ResourceData(
    @SerializedName("id")
    override var id: String?,
    @SerializedName(value = "name", alternate = ["value"])
    override var name: String?,
) : SDPBaseObject {
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is SDPBaseObject -> {
                when {
                    // IDs decide only when both sides have a valid one; otherwise names are
                    // compared.
                    isValidID() && other.isValidID() -> isSameID(other)
                    else -> isNamesAreSame(other)
                }
            }

            else -> false
        }
    }

    // Equality may match on the id or on the name, so every instance shares one hash code
    // to stay consistent with equals.
    override fun hashCode(): Int = 0
}
