/*
 * Holds the resource input for a request section: free text, one resource or a resource list,
 * under a parent section key that clear() leaves in place.
 */
package com.calvodex.sdp.msp.model

data class AddRequestResourcesData(
    var parentSectionKey: String? = null,
    var string: String? = null,
    var resourceData: ResourceData? = null,
    var resourcesListData: ArrayList<ResourceData> = arrayListOf()
) {
    fun isEmpty(): Boolean {
        return string.isNullOrBlank() && resourceData.isNullOrEmpty() && resourcesListData.isEmpty()
    }

    fun contains(item: SDPBaseObject?): Boolean {
        // Returns false whenever isEmpty() holds, then compares item with the single resource by
        // == and checks the list.
        return !isEmpty() && (resourceData == item || resourcesListData.containsItem(item))
    }

    fun clear() {
        resourceData = null
        string = null
        resourcesListData.clear()
    }

}
