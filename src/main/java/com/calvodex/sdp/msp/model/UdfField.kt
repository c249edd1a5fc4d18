/*
 * A mutable data holder whose string properties are all nullable and default to null, so an empty
 * instance can be built and filled in later.
 */
package com.calvodex.sdp.msp.model

data class UdfField(
    var fieldName: String?= null,
    var displayType: String?= null,
    var defaultValue: String?= null,
    var displayName: String?= null,
    var id: String?= null,
    var type: String?= null,
    var href: String?= null,
)
