/*
 * Handles the result of a close, pickup or delete request call for a RequestViewActivity. When the
 * call succeeds and its status reads "success", it tells the activity what changed; otherwise it
 * shows an error popup.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.RequestActionResponseData
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult

internal class CallConfirmationResponseHandler(private val action: String, private val activity: RequestViewActivity) : (ApiResponse<RequestActionResponseData>) -> Unit {

    override fun invoke(commonApiResponse:ApiResponse<RequestActionResponseData>) {
        when(commonApiResponse.apiResponseStatus){
            ApiResult.SUCCESS ->{
                val apiResponse = commonApiResponse.response
                apiResponse?.let {
                    // The status match ignores case. A null response or status falls through to
                    // the error popup below.
                    if (it.responseStatus?.status.equals("success", true)) {
                        // Any other action string does nothing, but it still returns without
                        // showing a popup.
                        when (action) {
                            "close_request" -> {
                                activity.onRequestUpdated("close_request")
                            }
                            "pickup_request" -> {
                                activity.onRequestUpdated("pickup_request")
                            }
                            "delete_request" -> {
                                activity.onRequestDeleted()
                            }
                        }
                        return
                    }
                }
                // The first server message is preferred, and the generic request-details error
                // string is the fallback.
                val errorMessage = commonApiResponse.response?.responseStatus?.messages?.get(0)?.message ?: activity.getString(R.string.requestDetails_error)
                activity.displayMessagePopup(errorMessage)
            }
            else->{
                // Every non-success API status ends here and shows the exception's message
                // instead.
                val errorMessage =commonApiResponse.exception.message ?: activity.getString(R.string.requestDetails_error)
                activity.displayMessagePopup(errorMessage)
            }
        }
    }
}
