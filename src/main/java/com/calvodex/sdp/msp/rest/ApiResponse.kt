package com.calvodex.sdp.msp.rest

import com.calvodex.sdp.msp.util.ResponseFailureException

/**
 * Carries a call's outcome, parsed body, failure exception and optional error message.
 */
data class ApiResponse<T>(val apiResponseStatus: ApiResult, val response: T, val exception: ResponseFailureException, val possibleErrorMessage: String? = null)
