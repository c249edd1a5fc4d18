/*
 * Holds one request form value in whichever slot fits its kind; isEmpty reports whether any slot
 * is set, and clear resets them all.
 */
package com.calvodex.sdp.msp.model

data class AddRequestData(
    var listOfStrings: ArrayList<String>? = null,
    var udfDataItem: UdfData? = null,
    var string: String? = null,
    var boolean: Boolean? = null,
    var addRequestObjectItem: RequestFormItem? = null,
    var addRequestListItem: ArrayList<RequestFormItem>? = null,
    var requestUdfReferenceEntity : RequestUdfReferenceEntity? = null
) {
    fun isEmpty(): Boolean {
        // Blank text and empty lists count as unset, so a value of " " with every other slot null
        // still reports empty.
        return string.isNullOrBlank() && boolean == null && listOfStrings.isNullOrEmpty() &&
                addRequestObjectItem.isNullOrEmpty() && udfDataItem == null && requestUdfReferenceEntity == null &&
                addRequestListItem.isNullOrEmpty()
    }

    fun isNotEmpty(): Boolean {
        return isEmpty().not()
    }

    fun clearListItems() {
        // The lists are emptied in place, not set to null, so anyone else holding the same list
        // sees it empty too.
        listOfStrings?.clear()
        addRequestListItem?.clear()
    }

    fun clear() {
        udfDataItem = null
        string = null
        boolean = null
        addRequestObjectItem = null
        requestUdfReferenceEntity = null
        clearListItems()
    }
}
