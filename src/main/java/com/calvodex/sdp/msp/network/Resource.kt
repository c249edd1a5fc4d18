package com.calvodex.sdp.msp.network

import com.calvodex.sdp.msp.util.ResponseFailureException

/**
 * A generic class that holds a value with its state for handling asynchronous operations,
 * commonly used for UI state management in an Android application. It encapsulates the
 * state of the ongoing operation, loaded data, any exceptions that occurred during the operation,
 * and the name of the API call if loading data from a network.
 *
 * @param T The type of the data held by this instance, which can represent data loaded from a network or locally.
 * @property state The [ResourceState] that indicates the current state of the operation, such as LOADING, SUCCESS, ERROR, or EMPTY.
 * @property data The data loaded by the operation, null or empty if the operation is still in progress or has failed.
 * @property exception The exception that occurred during the operation, null if no error has occurred.
 * @property apiName The name of the API call that was made to load the data. It is relevant for both network and local data loading scenarios to indicate the source of the data.
 * @property isLoadMoreError Whether the error occurred while loading more data.
 *
 */

data class Resource<T>(
    val state: ResourceState,
    val data: T? = null,
    val exception: ResponseFailureException? = null,
    val apiName: String? = null,//Api name used for network or local data loading
    val isLoadMoreError: Boolean = false
)
