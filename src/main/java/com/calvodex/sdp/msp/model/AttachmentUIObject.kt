/*
 * Tracks one chosen file from its Uri through its upload part to the returned AttachmentModel.
 */
package com.calvodex.sdp.msp.model

import android.net.Uri

import okhttp3.MultipartBody

data class AttachmentUIObject(
    var uri: Uri? = null,
    var fileName: String?,
    var fileSize: String?,
    var part: MultipartBody.Part? = null,
    var dataAfterUploading: AttachmentModel? = null
)
