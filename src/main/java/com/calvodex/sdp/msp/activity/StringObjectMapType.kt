/*
 * Gson TypeToken that keeps HashMap<String, Any> as a generic type through erasure.
 */
package com.calvodex.sdp.msp.activity

import com.google.gson.reflect.TypeToken

internal class StringObjectMapType : TypeToken<HashMap<String, Any>>()
