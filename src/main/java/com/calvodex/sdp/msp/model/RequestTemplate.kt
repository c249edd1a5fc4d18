/*
 * A Gson model of a request template. request maps field names to raw JsonElement values that are
 * interpreted later. Each layout's sections list fields with a row and col position, and approval
 * levels keep approvers as raw JSON.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A request template as the add/edit request form reads it: the default request values, the
 * approval levels, and the layouts (requester, technician, resource) whose sections list the form's
 * fields by position.
 */
data class RequestTemplate(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("is_service_template") val isServiceTemplate: Boolean,
    @SerializedName("is_cost_enabled") val isCostEnabled: Boolean,
    @SerializedName("request") val request: HashMap<String, JsonElement>?,
    @SerializedName("approval_levels") val approvalLevels: ArrayList<ApprovalLevel>?,
    @SerializedName("layouts") val layouts: MutableList<Layout>?
) {
    /**
     * approvers stays raw JSON, since its shape is not fixed here.
     */
    data class ApprovalLevel(
        @SerializedName("approvers") val approvers: JsonElement?
    )

    /**
     * A template can have several layouts, each a named list of sections. Both may be null.
     */
    data class Layout(
        @SerializedName("name") val name: String?,
        @SerializedName("sections") val sections: MutableList<Section>?
    ) {
        data class Section(
            @SerializedName("name") val name: String?,
            @SerializedName("title") val title: String?,
            @SerializedName("fields") val fields: MutableList<Field>
        ) {
            /**
             * name is the only var among these properties, so it can be changed after parsing.
             */
            data class Field(
                @SerializedName("name") var name: String,
                @SerializedName("mandatory") val mandatory: Boolean,
                @SerializedName("position") val position: Position
            )

            /**
             * Row and column arrive as strings and must be converted before they are compared as
             * numbers. As text, "10" sorts before "9".
             */
            data class Position(
                @SerializedName("row") val row: String,
                @SerializedName("col") val col: String
            )
        }
    }
}
