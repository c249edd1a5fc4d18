/*
 * Result of a network call: Success holds non-null data, and Error, typed with Nothing, fits any
 * NetworkResult through covariance.
 */
package com.calvodex.sdp.msp.network

import com.calvodex.sdp.msp.util.ResponseFailureException

/**
 * Sealed interface for network call result.
 */
sealed interface NetworkResult<out T> {
    data class Success<T : Any>(val data: T) :NetworkResult<T>
    data class Error(val exception: ResponseFailureException) :NetworkResult<Nothing>
}
