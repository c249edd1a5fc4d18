/*
 * Gson TypeToken for a nullable map from String keys to JsonObject values.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class UdfFieldMetaDataTypeToken: TypeToken<HashMap<String, JsonObject>?>()
