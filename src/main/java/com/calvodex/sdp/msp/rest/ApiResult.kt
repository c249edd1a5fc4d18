/*
 * Marks whether an API call succeeded or failed for ApiResponse.
 */
package com.calvodex.sdp.msp.rest

enum class ApiResult {
    SUCCESS,
    FAILURE
}
