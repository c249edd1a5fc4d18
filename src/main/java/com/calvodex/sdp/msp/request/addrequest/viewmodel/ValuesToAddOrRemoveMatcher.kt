/*
 * Predicate that is true when any RequestFormItem in valuesToAddOrRemove has the given item's id.
 * An empty list never matches.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.calvodex.sdp.msp.model.RequestFormItem

internal class ValuesToAddOrRemoveMatcher(
    private val valuesToAddOrRemove:ArrayList<RequestFormItem>
): (RequestFormItem) -> Boolean {

    override fun invoke(item: RequestFormItem)
            = valuesToAddOrRemove.any { it.id == item.id }
}
