/*
 * Null-tolerant helpers for SDPBaseObject, UdfData, AddRequestData and ResourceData, so callers
 * can test emptiness without null checks first. It also has list helpers that match entries by id
 * when both sides carry a valid id and by name otherwise, and factories for placeholder
 * "select_message" entries with localized text. removeItem(Any?) turns arbitrary values into
 * request form items through JSON before it delegates to the id/name matcher.
 */
package com.calvodex.sdp.msp.model

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.request.toJsonElement
import com.calvodex.sdp.msp.request.toRequestFormItem
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

/**
 * A null receiver counts as empty, because the safe call yields null and null != false.
 */
fun SDPBaseObject?.isNullOrEmpty(): Boolean {
    return this?.isEmpty() != false
}

// Matches by id when both items have a valid id, otherwise by name
fun <T : SDPBaseObject> ArrayList<T>.removeItem(requestFormItem: SDPBaseObject): Boolean {
    // removeIf deletes every matching entry, not only the first, and returns true if any entry was
    // removed.
    return removeIf { (if (requestFormItem.isValidID() && it.isValidID()) it.id else it.name) == (if (requestFormItem.isValidID() && it.isValidID()) requestFormItem.id else requestFormItem.name) }
}

fun <T : SDPBaseObject> ArrayList<T>.removeItem(item: Any?) {
    // Values that are not SDPBaseObject are serialized to JSON and parsed back as a form item; if
    // the result is null or empty, nothing is removed.
    val formItem = if (item is SDPBaseObject) item else item?.toJsonElement()
        ?.toRequestFormItem()
    if (formItem != null && formItem.isNotEmpty())
        removeItem(formItem)
}

/**
 * Unlike removeItem, a mismatch on valid ids still falls back to names, so two entries with ids 5
 * and 7 that share a name count as contained; a null list or null item gives false.
 */
fun <T : SDPBaseObject, V : List<T>> V?.containsItem(otherItem: SDPBaseObject?): Boolean {
    if (otherItem != null && this != null) {
        forEach {
            if (it.isValidID() && otherItem.isValidID()) {
                if (it.isSameID(otherItem))
                    return true
            }
            if (it.isNamesAreSame(otherItem))
                return true
        }
    }
    return false
}

fun <T : SDPBaseObject, V : List<T>> V?.containsAllItem(requestFormItem: V): Boolean {
    // containsAll compares with element equals, not with the id/name matching, and a null receiver
    // gives false.
    return this?.containsAll(requestFormItem) ?: false
}

fun SDPBaseObject?.isNotNullOrEmpty(): Boolean {
    return this?.isNotEmpty() == true
}

fun SDPBaseObject?.isNotEmpty(): Boolean {
    return this?.isNotEmpty() ?: false
}


/**
 * Both placeholder factories use the fixed id "select_message" and the same localized string.
 */
fun getSDPItemSelectMessage(): RequestFormItem {
    return RequestFormItem("select_message", SDPUtil.getString(R.string.sdp_msp_select_message))
}

fun getResourceDataSelectMessage(): ResourcesOptionsModel {
    return ResourcesOptionsModel(
        "select_message",
        SDPUtil.getString(R.string.sdp_msp_select_message),
        null,
        null,
        null
    )
}

fun UdfData?.isNullOrEmpty() = this?.isEmpty() ?: true

fun UdfData?.isNotNullOrEmpty() = isNullOrEmpty() == false


fun AddRequestResourcesData?.isEmpty() = this?.isEmpty() ?: true

fun ResourceData?.equals(other: Any?) = this?.equals(other) ?: false

fun ResourceData?.isNotNullOrEmpty() = this?.isNotEmpty() ?: false

/**
 * For example, "x" becomes AddRequestData(string = "x"); status and user models keep only their id
 * and name, and any other value, null included, gives an empty AddRequestData.
 */
fun Any?.toAddRequestData() = when (this) {
    is AddRequestData -> this
    is String -> AddRequestData(string = this)
    is RequestStatusObject -> AddRequestData(addRequestObjectItem = RequestFormItem(id, name))
    is SDPUserModel -> AddRequestData(addRequestObjectItem = RequestFormItem(id, name))
    else -> AddRequestData()
}

fun AddRequestData?.isEmpty() = this?.isEmpty() ?: true

fun AddRequestData?.isNotEmpty() = isEmpty().not()

fun ArrayList<RequestFormItem>.toString(): String {
    var value = ""
    forEach {
        value = "$value $it"
    }
    return value
}
