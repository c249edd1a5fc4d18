package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * A request template as the server sends it: the request's default values and the form layouts
 * (sections of fields placed by row and column).
 */
data class RequestTemplateData(
    @SerializedName("request_template") val requestTemplate: RequestTemplate,
    @SerializedName("response_status") val responseStatus: SDPV3ResponseStatus?
) {
    /**
     * request is the parsed request map, whose values are text, SDPObject, SDPContentObject,
     * SDPDateObject or nested maps (udf_fields).
     */
    data class RequestTemplate(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("is_service_template") val isServiceTemplate: Boolean,
        @SerializedName("is_cost_enabled") val isCostEnabled: Boolean,
        @SerializedName("request") var request: HashMap<String, Any?>,
        @SerializedName("layouts") var layouts: List<Layout>,
        @SerializedName("task_templates") val taskTemplates: List<SDPObject>?
    ) {
        data class Layout(
            @SerializedName("name") val name: String?,
            @SerializedName("sections") var sections: List<Section>
        ) {
            data class Section(
                @SerializedName("name") val name: String?,
                @SerializedName("title") val title: String?,
                @SerializedName("position") val position: Position,
                @SerializedName("fields") var fields: List<Field>
            ) {
                data class Field(
                    @SerializedName("name") val name: String,
                    @SerializedName("mandatory") val mandatory: Boolean,
                    @SerializedName("requester_can_view") val requesterCanView: Boolean,
                    @SerializedName("requester_can_edit") val requesterCanEdit: Boolean,
                    @SerializedName("position") val position: Position
                )
            }

            data class Position(
                @SerializedName("row") val row: String,
                @SerializedName("col") val col: String
            )
        }
    }
}
