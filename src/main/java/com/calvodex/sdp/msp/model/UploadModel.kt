package com.calvodex.sdp.msp.model

/**
 * A file picked for upload: its display name and its source (a Uri, a Bitmap or a path).
 */
class UploadModel(var fileName: String?, var fileObject: Any?)
