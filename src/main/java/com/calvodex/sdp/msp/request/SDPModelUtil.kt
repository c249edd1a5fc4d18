/*
 * Kotlin extensions that turn Gson JsonElements into the app's model types and back. Single-object
 * converters accept either an object or an array and take the first element of an array; list
 * converters return an empty list on null input. Most converters use the shared Gson from
 * GsonUtil, and toJsonElement round-trips any value through a JSON string.
 */
package com.calvodex.sdp.msp.request

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.model.SDPContentObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.util.GsonUtil

fun JsonElement?.toSDPUser(): SDPUserModel? {
    if (this != null) {
        return GsonUtil.getGson().fromJson(
            this,
            object :
                TypeToken<SDPUserModel>() {}.type
        )
    }
    return null
}

fun JsonElement?.toSDPContentObject(): SDPContentObject? {
    if (this != null) {
        return GsonUtil.getGson().fromJson(
            this,
            object : TypeToken<SDPContentObject>() {
            }.type
        )
    }
    return null
}

/**
 * Gson throws on an element that is not an array of strings, such as an object, rather than
 * returning an empty list.
 */
fun JsonElement?.toStringArrayList(): ArrayList<String> {
    if (this != null) {
        return GsonUtil.getGson().fromJson(
            this,
            object : TypeToken<ArrayList<String>>() {

            }.type
        )
    }
    return arrayListOf()
}

/**
 * Gives the first string of an array, the text of a primitive, or "" for null, JsonNull, objects
 * and empty arrays; for example ["a","b"] gives "a" and 5 gives "5".
 */
fun JsonElement?.toStringItem(): String {
    if (this?.isJsonArray == true) {
        this.toStringArrayList().let {
            if (it.isNotEmpty()) {
                return it[0]
            }
        }
    } else if (this?.isJsonPrimitive == true) {
        return this.asString
    }
    return ""
}

fun JsonElement?.toRequestFormItemArrayList(): ArrayList<RequestFormItem> {
    return this?.let {
        GsonUtil.getGson().fromJson<ArrayList<RequestFormItem>>(
            it,
            object :
                TypeToken<ArrayList<RequestFormItem>>() {}.type
        )
    } ?: arrayListOf()
}

fun JsonElement?.toRequestFormItem(): RequestFormItem? {
    // A null receiver makes isJsonArray == false false, so null goes to the else branch, where the
    // safe call yields null and the method returns null.
    if (this?.isJsonArray == false) {
        return GsonUtil.getGson().fromJson(
            this,
            object : TypeToken<RequestFormItem>() {}.type
        )
    } else (this?.toRequestFormItemArrayList()?.let {
        if (it.isNotEmpty()) {
            return it[0]
        }
    })
    return null
}

fun JsonElement?.toResourceData(): ResourceData? {
    if (this?.isJsonArray == false) {
        return GsonUtil.getGson().fromJson(
            this,
            object : TypeToken<ResourceData>() {}.type
        )
    } else (this?.toResourceDataArrayList()?.let {
        if (it.isNotEmpty()) {
            return it[0]
        }
    })
    return null
}

fun JsonElement?.toResourceDataArrayList(): ArrayList<ResourceData> {
    return this?.let {
        GsonUtil.getGson().fromJson<ArrayList<ResourceData>>(
            it,
            object :
                TypeToken<ArrayList<ResourceData>>() {}.type
        )
    } ?: arrayListOf()
}

fun JsonElement?.toUdfDataArrayList(): ArrayList<UdfData> {
    return this?.let {
        GsonUtil.getGson().fromJson<ArrayList<UdfData>>(
            it,
            object :
                TypeToken<ArrayList<UdfData>>() {}.type
        )
    } ?: arrayListOf()
}

fun JsonElement?.toUdfData(): UdfData? {
    if (this?.isJsonArray == false) {
        return GsonUtil.getGson().fromJson(
            this,
            object : TypeToken<UdfData>() {}.type
        )
    } else (this?.toUdfDataArrayList()?.let {
        if (it.isNotEmpty()) {
            return it[0]
        }
    })
    return null
}

/**
 * Same shape as toRequestFormItem, but the array is parsed inline as a list instead of through a
 * helper.
 */
fun JsonElement?.toRequestStatusObject(): RequestStatusObject? {
    if (this?.isJsonArray == false) {
        return GsonUtil.getGson().fromJson(
            this,
            object : TypeToken<RequestStatusObject>() {}.type
        )
    } else if (this != null) (GsonUtil.getGson().fromJson<java.util.ArrayList<RequestStatusObject>>(
        this,
        object : TypeToken<ArrayList<RequestStatusObject>>() {}.type
    ).let {
        if (it.isNotEmpty()) {
            return it[0]
        }
    })
    return null
}

/**
 * Uses a new Gson with serializeNulls instead of GsonUtil's; for a null or JsonNull input fromJson
 * returns null, so an empty map is returned.
 */
fun JsonElement?.toHashMap(): HashMap<String, JsonElement> {
    val typeToken = object : TypeToken<HashMap<String, JsonElement>>() {}.type
    return GsonBuilder().serializeNulls().create().fromJson(
        this, typeToken
    ) ?: hashMapOf()
}

fun Any.toJsonObjectString(): String {
    return GsonUtil.getGson().toJson(this)
}

/**
 * Serialises first and then parses the text back, so the element reflects the field naming and
 * null handling of GsonUtil's Gson.
 */
fun Any.toJsonElement(): JsonElement {
    return JsonParser().parse(this.toJsonObjectString())
}
