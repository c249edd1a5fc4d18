/*
 * Writes a resource picked in the bottom sheet into the form field named by fieldKey through the
 * activity's view model, marked as a field change, then dismisses the sheet.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickResourceUdfBottomSheet

internal class RafBuildResourceChooserSelectionListener(
    private val activity:AddRequestActivity,
    private val fieldKey:String,
    private val sheet:PickResourceUdfBottomSheet
):(AddRequestData)->Unit{
    override fun invoke(selectedData: AddRequestData) {
        activity.viewModel.updateValuesInForms(fieldKey,selectedData,onFieldChange = true)
        sheet.dismiss()
    }
}
