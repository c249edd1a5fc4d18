/*
 * Removes one selected item from a form field's current value and sends the shortened value back
 * to the view model with forceUpdate set. The element passed in is an id or a string that is
 * matched against the field's value. The branch taken depends on the field name and the value's
 * type: resource lists for question fields, list items or plain strings for AddRequestData, and
 * users or org roles for ServiceApprover. The lists are changed in place before the value is sent
 * back.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.ServiceApprover

/**
 * fieldData is the field name used as the form key, and valueInForm is the value captured when
 * this callback was built, so deletions act on that object.
 */
class DeleteItemCallback(
        private val fieldData: String,
        private val valueInForm: Any?,
        private val activity: AddRequestActivity
) : (Any?) -> Unit {
        override fun invoke(element: Any?) {
                // Question fields, whose names start with qstn_, are treated as resource data; a
                // null value makes the safe call below skip the removal.
                if (fieldData.startsWith("qstn_") || valueInForm is AddRequestResourcesData) {
                        val requestResourcesData = valueInForm as AddRequestResourcesData?
                        requestResourcesData?.resourcesListData?.let {
                                if (it.isNotEmpty()) {
                                        // With ids [a, b, c] and element b, index 1 is removed,
                                        // and a new AddRequestResourcesData wraps the same list,
                                        // which now has two items.
                                        val deleteIndex = it.indexOfFirst { resourcesData -> resourcesData.id == element }
                                        it.removeAt(deleteIndex)
                                        activity.viewModel.updateValuesInForms(
                                                fieldData,
                                                AddRequestResourcesData(resourcesListData = it),
                                                forceUpdate = true
                                        )
                                }
                        }
                } else if (valueInForm is AddRequestData) {
                        // List items come first: when that list is non-empty, the matching item is
                        // removed and the method returns, so listOfStrings is not touched.
                        valueInForm.addRequestListItem?.let {
                                if (it.isNotEmpty()) {
                                        it.removeAt(it.indexOfFirst { item -> item.id == element })
                                        activity.viewModel.updateValuesInForms(fieldData, AddRequestData(addRequestListItem = it), forceUpdate = true)
                                        return
                                }
                        }
                        // Strings are matched by equality with the element itself rather than by
                        // an id.
                        valueInForm.listOfStrings?.let {
                                if (it.isNotEmpty()) {
                                        it.removeAt(it.indexOfFirst { item -> item == element })
                                        activity.viewModel.updateValuesInForms(fieldData, AddRequestData(listOfStrings = it), forceUpdate = true)
                                }
                                return
                        }
                } else if (valueInForm is ServiceApprover) {
                        // An empty approver has nothing to delete, so no update is sent.
                        if (valueInForm.isEmpty()) {
                                return
                        }
                        // Org roles are identified by their id followed by the "_orgRoleId" suffix
                        else if (element is String && element.endsWith("_orgRoleId")) {
                                val orgRoles = valueInForm.orgRoles
                                // With the suffix stripped, an element such as "7_orgRoleId"
                                // matches the org role whose id is "7".
                                val deleteIndex = orgRoles.indexOfFirst { selectableItem ->
                                        selectableItem.id == element.removeSuffix("_orgRoleId")
                                }
                                // If no org role matches, the list is left unchanged, but the
                                // value is still sent below.
                                if (deleteIndex >= 0) {
                                        orgRoles.removeAt(deleteIndex)
                                }
                        }
                        else {
                                val users = valueInForm.users
                                val deleteIndex = users.indexOfFirst { user -> user.id == element }
                                if (deleteIndex >= 0) {
                                        users.removeAt(deleteIndex)
                                }
                        }
                        // Unlike the other branches, this sends back the same ServiceApprover
                        // instance, changed in place, rather than a new wrapper.
                        activity.viewModel.updateValuesInForms(fieldData, valueInForm, forceUpdate = true)
                }
        }
}
