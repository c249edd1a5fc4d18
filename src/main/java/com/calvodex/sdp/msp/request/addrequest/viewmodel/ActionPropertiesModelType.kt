/*
 * Gson TypeToken that captures the nullable ActionPropertiesModel type for deserialization.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.ActionPropertiesModel

class ActionPropertiesModelType:TypeToken<ActionPropertiesModel?>(){
}
