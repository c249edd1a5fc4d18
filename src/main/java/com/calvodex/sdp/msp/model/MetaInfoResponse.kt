/*
 * Gson model for a metainfo reply. It holds length constraints for a set of named asset fields,
 * plus raw user-defined field groups, beside the shared response status. Nested classes mirror the
 * JSON nesting, and each metainfo level is a nullable var defaulting to null, so an absent key
 * stays null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class MetaInfoResponse(
    @SerializedName("metainfo")
    var metaInfo: MetaInfo? = null,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
) {
    data class MetaInfo(
        @SerializedName("fields")
        var fields: Fields? = null
    ) {
        /**
         * Only these keys are mapped, and Gson drops any other entries under fields.
         */
        data class Fields(
            @SerializedName("name")
            var name: MetaInfoFieldProperties? = null,
            @SerializedName("barcode")
            var barcode: MetaInfoFieldProperties? = null,
            @SerializedName("location")
            var location: MetaInfoFieldProperties?=null,
            @SerializedName("org_serial_number")
            var orgSerialNumber: MetaInfoFieldProperties?=null,
            @SerializedName("asset_tag")
            var assetTag: MetaInfoFieldProperties?=null,
            @SerializedName("udf_fields")
            var udfFields:UdfFields?=null,
            @SerializedName("workstation_udf_fields")
            var wsUdfFields:UdfFields?=null
        ) {
            data class MetaInfoFieldProperties(
                @SerializedName("constraints")
                val constraint: FieldConstraints
            ) {
                data class FieldConstraints(
                    @SerializedName("max_length", alternate = ["exact_length"])
                    val maxLength: String?
                )
            }
            /**
             * The fields are kept as a raw JsonObject, so callers look up entries by key at run
             * time.
             */
            data class UdfFields(
                @SerializedName("fields")
                var fields:JsonObject?=null
            )
        }
    }
}
