package com.calvodex.sdp.msp.model

import java.io.Serializable

/**
 * Serializable record of a failure: the error text is required, and code, name and fieldName are
 * optional.
 */
data class FailedAssetModel(
    var code: String?,
    var error: String,
    var name: String?,
    var fieldName: String? = null
) :
    Serializable
