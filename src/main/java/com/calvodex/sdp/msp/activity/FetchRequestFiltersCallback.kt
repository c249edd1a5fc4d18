/*
 * Handles the result of the request-filters API call made from the login screen. On success it
 * rebuilds the login view model's filter list from the returned objects, using each object's list
 * position as its order, then saves the list. On failure it keeps the error text. Either way, the
 * status message is handed to the activity for validation.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.viewmodel.FiltersCommonViewModel
import kotlin.jvm.internal.Ref

internal class FetchRequestFiltersCallback(
    private val statusMessage: Ref.ObjectRef<String>,
    private val activity: LoginActivity,
    private val filtersCommonViewModel: FiltersCommonViewModel
) : (ApiResult, List<SDPObject>?, String?) -> Unit {
    override fun invoke(apiResult: ApiResult, sdpObjects: List<SDPObject>?, errorMessage: String?) {
        if (apiResult == ApiResult.SUCCESS) {
            statusMessage.element = activity.getString(R.string.success_api_key)
            if (sdpObjects != null) {
                // Clearing first means a repeated fetch replaces the earlier filters instead of
                // appending to them.
                activity.loginViewModel.filtersLists.clear()
                for (index in sdpObjects.indices) {
                    activity.loginViewModel.filtersLists.add(
                        RequestFilters(
                            sdpObjects[index].id, sdpObjects[index].name, index
                        )
                    )
                }
            }
            // This runs even when sdpObjects is null, in which case the list already held by the
            // view model is saved unchanged.
            activity.saveNewFilters(activity.loginViewModel.filtersLists, filtersCommonViewModel)
        } else {
            // A null error message falls back to the generic failed-key string.
            statusMessage.element = errorMessage ?: activity.getString(R.string.failed_api_key)
        }
        activity.validateFilterStatusMessage(statusMessage.element)
    }
}
