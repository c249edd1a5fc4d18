/*
 * Mutable description of one request template field: how it is keyed, labelled and shown, plus
 * flags for whether it is required, editable or read-only.
 */
package com.calvodex.sdp.msp.model

data class RequestTemplateDataSet(

    var headerString: String? = null,

    var jsonKey: String = "",

    var displayName: String? = null,

    var displayType: String? = null,

    var defaultValue: Any? = null,

    var isMandatory: Boolean = false,

    var requesterCanView: Boolean = false,

    var requesterCanEdit: Boolean = false,

    var isUDF: Boolean = false,

    var href: String? = null,

    var maxLength: String? = null,

    var isReadOnly: Boolean = false

)
