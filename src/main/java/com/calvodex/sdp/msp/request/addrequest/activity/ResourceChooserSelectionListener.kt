/*
 * Takes the resources picked in the bottom sheet fragment and stores them under fieldKey through
 * the activity's view model with onFieldChange set. The fragment is dismissed only after that
 * update has been made.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickResourcesBottomSheetFragment

internal class ResourceChooserSelectionListener(
    private val activity:AddRequestActivity,
    private val fieldKey:String,
    private val fragment:PickResourcesBottomSheetFragment
):(AddRequestResourcesData)->Unit{
    override fun invoke(selectedResources: AddRequestResourcesData) {
        activity.viewModel.updateValuesInForms(fieldKey,selectedResources, onFieldChange = true)
        fragment.dismiss()
    }
}
