/*
 * Callback contract for opening an attachment as an image, downloading it or deleting it, keyed by
 * file id.
 */
package com.calvodex.sdp.msp.activity

interface AttachmentsInterface {
    fun openImageActivity(fileName: String, fileId: String, contentUrl: String, position: Int)
    fun downloadAttachments(fileId: String, fileName: String, webViewContentUrl: String?)
    fun deleteAttachments(fileId: String, fileName: String)
}
