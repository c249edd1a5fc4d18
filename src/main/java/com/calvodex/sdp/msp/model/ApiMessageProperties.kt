/*
 * Bundles an API call's result and message with an optional response type.
 */
package com.calvodex.sdp.msp.model

import com.calvodex.sdp.msp.rest.ApiResult

data class ApiMessageProperties(val responseType: ResponseType?, val apiResult: ApiResult, val message: String)
