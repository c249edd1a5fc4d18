/*
 * A single Gson is built when GsonUtil is first used, with one custom deserializer registered per
 * model class that the server sends in loosely typed form. Java callers reach it through the field
 * or the static getter, and Kotlin callers through the top-level getGson. All three return the
 * same instance.
 */
package com.calvodex.sdp.msp.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.calvodex.sdp.msp.model.AppResourcesProperties
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.PostPutAssetResponse
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.model.SDPAssetErrorResponseModel
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPResponseStatusTypeAdapterResponse
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.model.UploadAttachmentResponse
import com.calvodex.sdp.msp.model.WorkLogResponseModel
import com.calvodex.sdp.msp.rest.AddAssetResponseDeserializer
import com.calvodex.sdp.msp.rest.AppResourcesPropertiesDeserializer
import com.calvodex.sdp.msp.rest.DefaultValueDeserializer
import com.calvodex.sdp.msp.rest.RequestFormItemDeserializer
import com.calvodex.sdp.msp.rest.ResourceDataDeserializer
import com.calvodex.sdp.msp.rest.SDPErrorResponseModelDeserializer
import com.calvodex.sdp.msp.rest.SDPObjectObjectDeserializer
import com.calvodex.sdp.msp.rest.SDPResponseStatusDeserializer
import com.calvodex.sdp.msp.rest.SDPUserObjectDeserializer
import com.calvodex.sdp.msp.rest.UdfDataDeserializer
import com.calvodex.sdp.msp.rest.UploadAttachmentResponseResponseDeserializer
import com.calvodex.sdp.msp.rest.WorkLogDetailsResponseDeserializer

/**
 * The shared Gson of the REST layer, with the deserializers of rest/ registered for the server's
 * loosely typed values.
 */
object GsonUtil {
    /**
     * Each registerTypeAdapter binds exactly one class, so a subclass of it, or a class that is
     * not listed, is mapped by Gson's reflection. Nested values are also covered: an SDPObject
     * inside WorklogMetaInfoModel, for example, goes through SDPObjectObjectDeserializer when the
     * model is parsed with this Gson.
     */
    @JvmField
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(SDPObject::class.java, SDPObjectObjectDeserializer())
        .registerTypeAdapter(SDPUser.User::class.java, SDPUserObjectDeserializer())
        .registerTypeAdapter(UdfData::class.java, UdfDataDeserializer())
        .registerTypeAdapter(Fields.FieldProperties.DefaultValue::class.java, DefaultValueDeserializer())
        .registerTypeAdapter(RequestFormItem::class.java, RequestFormItemDeserializer())
        .registerTypeAdapter(ResourceData::class.java, ResourceDataDeserializer())
        .registerTypeAdapter(AppResourcesProperties::class.java, AppResourcesPropertiesDeserializer())
        .registerTypeAdapter(SDPResponseStatusTypeAdapterResponse::class.java, SDPResponseStatusDeserializer())
        .registerTypeAdapter(UploadAttachmentResponse::class.java, UploadAttachmentResponseResponseDeserializer())
        .registerTypeAdapter(WorkLogResponseModel::class.java, WorkLogDetailsResponseDeserializer())
        .registerTypeAdapter(PostPutAssetResponse::class.java, AddAssetResponseDeserializer())
        .registerTypeAdapter(SDPAssetErrorResponseModel::class.java, SDPErrorResponseModelDeserializer())
        .create()

    /**
     * Returns the same instance as the field, for Java callers that use a getter.
     */
    @JvmStatic
    fun getGson(): Gson = gson
}

/**
 * Returns the same instance, for Kotlin callers that don't name GsonUtil.
 */
fun getGson(): Gson = GsonUtil.gson
