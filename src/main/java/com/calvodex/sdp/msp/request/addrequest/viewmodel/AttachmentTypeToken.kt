/*
 * Gson TypeToken for a single nullable AttachmentModel.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AttachmentModel

class AttachmentTypeToken: TypeToken<AttachmentModel?>()
