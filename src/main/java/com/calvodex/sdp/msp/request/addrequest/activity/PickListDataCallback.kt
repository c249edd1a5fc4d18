/*
 * Stores whatever the pick list returns as the named field's form value and forces the update
 * through the view model.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import com.calvodex.sdp.msp.model.AddRequestData

class PickListDataCallback(
    private val activity: AddRequestActivity,
    private val fieldData: String
) :  (AddRequestData)->Unit{

    override fun invoke(pickedData: AddRequestData) {
        activity.viewModel.updateValuesInForms(fieldData,pickedData,true)
    }

}
