/*
 * Gson TypeToken for a nullable List of RequestFormItem.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.RequestFormItem

class RequestFormItemListTypeToken: TypeToken<List<RequestFormItem>?>()
