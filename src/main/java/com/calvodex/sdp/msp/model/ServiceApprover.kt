/*
 * Gson model holding the approvers chosen for a service as two lists, org roles and users. The
 * isUser flag on each method picks which list is read or changed, and it defaults to the org roles
 * list.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ServiceApprover(
    @SerializedName("org_roles")
    val orgRoles: ArrayList<RequestFormItem> = ArrayList(),

    @SerializedName("users")
    val users: ArrayList<SDPUserModel> = ArrayList())
{
    fun containsItem(item: SDPBaseObject, isUser: Boolean = false) =
        if (isUser) users.containsItem(item) else orgRoles.containsItem(item)

    fun addItem(item: SDPBaseObject, isUser: Boolean = false) {
        // Only the item's id and name are copied into a new model. Each call appends an entry, so
        // adding the same item twice stores it twice.
        if (isUser) users.add(SDPUserModel(item.id, name = item.name)) else orgRoles.add(
            RequestFormItem(
                item.id,
                item.name
            )
        )
    }

    fun removeItem(item: SDPBaseObject, isUser: Boolean = false) {
        if (isUser) users.removeItem(item) else orgRoles.removeItem(item)
    }

    /**
     * Empties both lists, after which isEmpty returns true.
     */
    fun clearItems() {
        orgRoles.clear()
        users.clear()
    }

    fun isEmpty() = orgRoles.isEmpty() && users.isEmpty()
}
