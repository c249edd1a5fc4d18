/*
 * Pairs a flag for whether comments are mandatory with a comment type string, implementing
 * Serializable.
 */
package com.calvodex.sdp.msp.model

import java.io.Serializable

data class ApprovalComment(
    val isCommentsMandatory: Boolean,
    val commentType: String
) : Serializable
