/*
 * Turns a status chosen in a pick list into a RequestStatusObject and stores it as the field's
 * value with a forced update.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.SDPStatusObject

class PickListStatusCallback(private val activity: AddRequestActivity, private val fieldData: String) : (SDPStatusObject?, String?)->Unit{

    override fun invoke(statusData: SDPStatusObject?, param2: String?) {
        // Records the previously selected status on the view model before the new status is
        // written.
        activity.viewModel.setPreviouslySelectedStatus()
            // A null status still produces an object, with false flags and a null name, id and
            // color, rather than clearing the field.
            val requestActionList: RequestStatusObject? = RequestStatusObject(
                statusData?.inProgress ?: false,
                statusData?.internalName,
                statusData?.deleted ?: false,
                statusData?.color,
                statusData?.stopTimer ?: false,
                statusData?.name,
                statusData?.id
            )
            activity.viewModel.updateValuesInForms(fieldData,requestActionList,forceUpdate = true)
    }

}
