/*
 * Mutable record that pairs a field and an operation with RequestFormItem options.
 */
package com.calvodex.sdp.msp.model

data class FafrAddOptionRemoveOption(
    var field: String,
    var operation: String,
    var options: MutableList<RequestFormItem>

)
