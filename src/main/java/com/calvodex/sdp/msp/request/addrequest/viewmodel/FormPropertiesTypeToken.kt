/*
 * Gson TypeToken for a nullable map from String keys to raw JsonElement values.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class FormPropertiesTypeToken: TypeToken<HashMap<String, JsonElement>?>()
