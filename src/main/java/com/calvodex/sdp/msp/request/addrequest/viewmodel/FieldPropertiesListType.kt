/*
 * Gson TypeToken for a single nullable Fields.FieldProperties object.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.Fields

class FieldPropertiesListType: TypeToken<Fields.FieldProperties?>(){
}
