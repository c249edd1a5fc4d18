/*
 * Predicate that matches a ResourceData whose id equals the id of any entry in
 * valuesToAddOrRemove, compared with ==. An empty list matches nothing.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.ResourceData

internal class ResourceDataIdMatcher(
    private val valuesToAddOrRemove:ArrayList<RequestFormItem>
): (ResourceData) -> Boolean {

    override fun invoke(resourceData: ResourceData)
            = valuesToAddOrRemove.any { it.id == resourceData.id }
}
