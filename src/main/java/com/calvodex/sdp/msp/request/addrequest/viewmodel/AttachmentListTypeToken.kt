/*
 * Gson TypeToken for a nullable ArrayList of AttachmentModel.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AttachmentModel

class AttachmentListTypeToken: TypeToken<ArrayList<AttachmentModel>?>()
