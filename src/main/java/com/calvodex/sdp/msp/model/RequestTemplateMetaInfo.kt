/*
 * Describes the JSON response that gives an entity's metadata and is read with Gson, where each
 * property's JSON key comes from its SerializedName annotation. The metadata's field definitions
 * stay as a raw JsonElement, and two mutable maps beside them are left for other code to fill
 * after parsing.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class RequestTemplateMetaInfo(
    @SerializedName("metainfo") val metaInfo: MetaInfo,
    @SerializedName("response_status") val responseStatus: SDPV3ResponseStatus
) {

    /**
     * Besides the parsed keys, fieldsMap and resources start as empty maps when built through the
     * constructor, and are vars so they can be replaced later.
     */
    data class MetaInfo(
        @SerializedName("relationship") val relationShip: Boolean,
        @SerializedName("plural_name") val pluralName: String,
        @SerializedName("entity") val entity: String,
        @SerializedName("fields") val fieldsJson: JsonElement,

        //Extra variables
        var fieldsMap: Map<String, FieldProperties> = HashMap(),
        var resources: Map<String, Any> = HashMap()

    ) {
        /**
         * A field's own "fields" object, when present, maps keys to the definitions of its nested
         * fields.
         */
        data class FieldProperties(
            @SerializedName("read_only") val isReadOnly: Boolean,
            @SerializedName("type") val type: String,
            @SerializedName("display_name") val displayName: String,
            @SerializedName("display_type") var displayType: String?,
            @SerializedName("fafr_key") val fafrKey: String,
            @SerializedName("href") val href: String,
            @SerializedName("constraints") val constraint: Constraint,
            @SerializedName("fields") val udfFieldsMap: Map<String, UdfFieldProperties>?

        ) {
            /**
             * Gson fills maxLength from either "max_length" or "exact_length" and keeps it as
             * text.
             */
            data class Constraint(
                @SerializedName("max_length", alternate = ["exact_length"]) val maxLength: String
            )

            /**
             * Gson sets defaultValue to whatever JSON type it finds, for example a Double for a
             * number; hasImages also accepts "options_has_image".
             */
            data class UdfFieldProperties(
                @SerializedName("id") val id: String,
                @SerializedName("type") val type: String,
                @SerializedName("display_name") val displayName: String,
                @SerializedName("display_type") var displayType: String?,
                @SerializedName("fafr_key") val fafrKey: String,
                @SerializedName("href") val href: String,
                @SerializedName("default_value") val defaultValue: Any?,
                @SerializedName("is_resource_question") var isResourceQuestion: Boolean = false,
                @SerializedName(
                    "has_images",
                    alternate = ["options_has_image"]
                ) val hasImages: Boolean?,
                @SerializedName("has_cost") val hasCost: Boolean?,
                @SerializedName("constraints") val constraint: Constraint
            )
        }
    }
}
