/*
 * Gson TypeToken for a nullable Fields.FieldProperties, used for request field metadata.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.Fields

class RequestFieldMetaDataTypeToken: TypeToken<Fields.FieldProperties?>()
