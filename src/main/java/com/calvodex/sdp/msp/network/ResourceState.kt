package com.calvodex.sdp.msp.network

/**
 * Represents the various states of a resource during asynchronous operations,
 * primarily used for managing UI states in response to data operations such as
 * loading from a network or a database.
 *
 */
enum class ResourceState {
    LOADING,  // Indicates that the operation (e.g., data fetching) is in progress
    /**
     * LOADING_MORE and ERROR_LOAD_MORE are separate from LOADING and ERROR; Resource also carries
     * isLoadMoreError.
     */
    LOADING_MORE,
    SUCCESS,  // Indicates that the operation has successfully completed
    EMPTY,    // Indicates the operation completed but returned no data
    ERROR,    // Indicates that an error occurred during the operation
    ERROR_LOAD_MORE,
    CLEAR_VALUE,
    LAST_PAGE_COUNT_FOOTER
}
