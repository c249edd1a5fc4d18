/*
 * Gson TypeToken for a non-null List of String.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import com.google.gson.reflect.TypeToken

class FieldListTypeToken: TypeToken<List<String>>()
