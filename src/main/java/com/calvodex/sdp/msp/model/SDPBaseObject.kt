package com.calvodex.sdp.msp.model

interface SDPBaseObject {
    val id: String?
    val name: String?

    fun isEmpty(): Boolean {
        val name = this.name ?: ""
        return (name.isBlank() && (id.isNullOrBlank() && this.id != "id_not_available"))
    }

    fun isNotEmpty(): Boolean {
        return !this.isEmpty()
    }

    /**
     * False when either id is null, blank or "id_not_available", so two placeholder ids never
     * match.
     */
    fun isSameID(item: SDPBaseObject?): Boolean {
        if (this.id.isNullOrBlank() || item?.id.isNullOrBlank()) {
            return false // if either is in invalid state
        }
        return (this.id != "id_not_available" && item?.id != "id_not_available"
                && this.id == item?.id)

    }

    fun isValidID(): Boolean {
        return (this.id != "id_not_available"
                && !this.id.isNullOrBlank())

    }

    /**
     * Blank or null names never count as the same, even on both sides.
     */
    fun isNamesAreSame(item: SDPBaseObject?): Boolean {
        if (this.name.isNullOrBlank() || item?.name.isNullOrBlank()) {
            return false // if either is in invalid state
        }
        return this.name == item?.name
    }

    companion object {
        fun of(id: String?, name: String?) = object : SDPBaseObject {
            override val id: String? = id

            override val name: String? = name

            // Identity equality, so two objects built with the same id and name are unequal;
            // compare with isSameID instead.
            override fun equals(other: Any?): Boolean {
                return this === other
            }
        }
    }
}
