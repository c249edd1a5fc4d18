/*
 * Predicate that is true when a template field's name is in fieldsToRemove. An empty set matches
 * no field.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.calvodex.sdp.msp.model.RequestTemplate

internal class MandatoryFieldFilter(
    private val fieldsToRemove:Set<String>
):(RequestTemplate.Layout.Section.Field)->Boolean{
    override fun invoke(field: RequestTemplate.Layout.Section.Field)=fieldsToRemove.contains(field.name)
}
