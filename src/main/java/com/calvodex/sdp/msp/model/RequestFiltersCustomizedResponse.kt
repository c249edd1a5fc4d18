/*
 * Holds one API call outcome: the result, the customized filter list, and an exception that stays
 * null unless the call failed.
 */
package com.calvodex.sdp.msp.model

import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.ResponseFailureException

data class RequestFiltersCustomizedResponse(var result: ApiResult,
                                            var customizedRequestFilter: ArrayList<CustomizedRequestFilter>,
                                            var exception: ResponseFailureException?)
