/*
 * Predicate that tests whether an attachment is the same as item. It compares server ids once item
 * has a non-blank uploaded id, and local uris otherwise.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.calvodex.sdp.msp.model.AttachmentUIObject

internal class AttachmentMatcher(
    private val item:AttachmentUIObject
): (AttachmentUIObject) -> Boolean {
    override fun invoke(it: AttachmentUIObject): Boolean {
        return if (!item.dataAfterUploading?.id.isNullOrBlank())
            item.dataAfterUploading!!.id==it.dataAfterUploading?.id
        else item.uri == it.uri
    }
}
