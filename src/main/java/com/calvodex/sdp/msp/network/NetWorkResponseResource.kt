package com.calvodex.sdp.msp.network

import androidx.annotation.DrawableRes
import com.calvodex.sdp.msp.util.ResponseFailureException

/**
 * Immutable snapshot of one request's state, untyped payload, failure, source apiName, pagination
 * flag and a drawable resource id.
 */
data class NetWorkResponseResource (
    val state: ResourceState,
    val data: Any? = null,
    val exception: ResponseFailureException? = null,
    val apiName: String? = null,
    val isLoadMore: Boolean = false,
    @DrawableRes val imageRes: Int = 0
)
