/*
 * Defines a shared id-and-name contract whose checks treat a blank id, or the marker
 * "id_not_available", as no id. Comparisons return false whenever either side lacks a valid value,
 * and of() builds ad hoc instances.
 */
package com.calvodex.sdp.msp.model

interface SDPBaseObject {
    val id: String?
    val name: String?

    fun isEmpty(): Boolean {
        val name = this.getName() ?: ""
        // Empty only when the name is blank and the id is also unusable. For example, name " "
        // with id "id_not_available" is empty, but name "" with id "7" is not.
        return (name.isBlank() && (getId().isNullOrBlank() || this.getId() == "id_not_available"))
    }

    fun isNotEmpty(): Boolean {
        return !this.isEmpty()
    }

    fun isSameID(item: SDPBaseObject?): Boolean {
        if (this.getId().isNullOrBlank() || item?.getId().isNullOrBlank()) {
            return false // if either is in invalid state
        }
        return (this.getId() != "id_not_available" && item?.getId() != "id_not_available"
                && this.getId() == item?.getId())

    }

    fun isValidID(): Boolean {
        return (this.getId() != "id_not_available"
                && !this.getId().isNullOrBlank())

    }

    fun isNamesAreSame(item: SDPBaseObject?): Boolean {
        if (this.getName().isNullOrBlank() || item?.getName().isNullOrBlank()) {
            return false // if either is in invalid state
        }
        return this.getName() == item?.getName()
    }

    companion object {
        /**
         * The anonymous object compares by identity, so two of() results with equal id and name
         * are not equal; use isSameID to match them.
         */
        fun of(id: String?, name: String?) = object : SDPBaseObject {
            override val id: String? get() {
                return id
            }

            override val name: String? get() {
                return name
            }

            override fun equals(other: Any?): Boolean {
                return this === other
            }
        }
    }
}

// The default members above read id and name through these.
fun SDPBaseObject.getId(): String? = id

fun SDPBaseObject.getName(): String? = name
