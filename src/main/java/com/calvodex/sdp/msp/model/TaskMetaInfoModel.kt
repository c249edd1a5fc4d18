/*
 * Models the JSON reply that pairs field metadata for the task entity with the task record itself
 * and a response status. Gson builds the object tree top-down: the root holds Metainfo, Metainfo
 * holds Fields, and each Fields property holds a small descriptor class for one task attribute.
 * Each JSON key is bound through @SerializedName, so Kotlin property names may differ from the
 * snake_case keys. Many descriptors share the same keys but are separate classes, so a key added
 * to one reaches no other. The classes have no behaviour beyond data-class equality and copy, no
 * shared state and no required call order.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Root of the reply, with one property per top-level key. The response_status key is read into
 * SDPResponseStatusTypeAdapterResponse; the nested ResponseStatus declared below is not the type
 * used for it.
 */
data class TaskMetaInfoModel(
    @SerializedName("metainfo")
    val metainfo: Metainfo,
    @SerializedName("task")
    val task: Task,
    @SerializedName("response_status")
    val responseStatus: SDPResponseStatusTypeAdapterResponse
) {
    /**
     * Holds a status text and a numeric code. When Gson fills this class and status_code is absent
     * from the JSON, the Int keeps the JVM default of 0.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * Describes the task entity as a whole: its entity name and plural_name, plus the is_dynamic
     * and relationship flags. The per-attribute descriptors sit under fields.
     */
    data class Metainfo(
        @SerializedName("entity")
        val entity: String,
        @SerializedName("fields")
        val fields: Fields,
        @SerializedName("is_dynamic")
        val isDynamic: Boolean,
        @SerializedName("plural_name")
        val pluralName: String,
        @SerializedName("relationship")
        val relationship: Boolean
    ) {
        /**
         * Holds one descriptor per task attribute, keyed by the attribute's JSON name. Six
         * attributes (account, group, owner, priority, status and type) share PickListDetail; the
         * rest each get their own class. Only group is declared nullable, so code reading it must
         * handle null. The other properties are typed non-null, yet Gson still leaves them null if
         * their key is missing.
         */
        data class Fields(
            @SerializedName("account")
            val account: PickListDetail,
            @SerializedName("actual_end_time")
            val actualEndTime: ActualEndTime,
            @SerializedName("actual_start_time")
            val actualStartTime: ActualStartTime,
            @SerializedName("additional_cost")
            val additionalCost: AdditionalCost,
            @SerializedName("associated_entity")
            val associatedEntity: AssociatedEntity,
            @SerializedName("created_by")
            val createdBy: CreatedBy,
            @SerializedName("created_time")
            val createdTime: CreatedTime,
            @SerializedName("description")
            val description: Description,
            @SerializedName("estimated_effort")
            val estimatedEffort: EstimatedEffort,
            @SerializedName("group")
            val group: PickListDetail?,
            @SerializedName("id")
            val id: Id,
            @SerializedName("owner")
            val owner: PickListDetail,
            @SerializedName("percentage_completion")
            val percentageCompletion: PercentageCompletion,
            @SerializedName("priority")
            val priority: PickListDetail,
            @SerializedName("scheduled_end_time")
            val scheduledEndTime: ScheduledEndTime,
            @SerializedName("scheduled_start_time")
            val scheduledStartTime: ScheduledStartTime,
            @SerializedName("status")
            val status: PickListDetail,
            @SerializedName("title")
            val title: Title,
            @SerializedName("type")
            val type: PickListDetail
        ) {

            // Holds a picklist's preset choice. All three values are Strings, and Gson's String
            // reading accepts JSON numbers as text. For example, "id": 5 arrives as "5", so any
            // numeric comparison needs a parse first.
            data class DefaultValue(
                @SerializedName("color")
                val color: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("name")
                val name: String
            )

            // This is the only descriptor carrying lookup_entity and lookup_field, which name the
            // entity and attribute that the creator value points to. Its href is plain text and is
            // not resolved here.
            data class CreatedBy(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("href")
                val href: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("lookup_entity")
                val lookupEntity: String,
                @SerializedName("lookup_field")
                val lookupField: String,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                @SerializedName("type")
                val type: String
            )

            // Combines read_only, form_field and searchable flags. Unlike the scheduled and actual
            // time descriptors, it has no display_type key, so that key is never read for this
            // field.
            data class CreatedTime(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                @SerializedName("searchable")
                val searchable: Boolean,
                @SerializedName("type")
                val type: String
            )

            // This is the only descriptor with a sortable flag. It also has no form_field or
            // read_only keys, unlike CreatedTime and Id.
            data class Description(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("sortable")
                val sortable: Boolean,
                @SerializedName("type")
                val type: String
            )

            // A composite descriptor. Inside this class the name Fields resolves to the nested
            // EstimatedEffort.Fields, not to Metainfo.Fields, because Kotlin picks the innermost
            // nested classifier. The fields property therefore expects days, hours and minutes
            // keys.
            data class EstimatedEffort(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("fields")
                val fields: Fields,
                @SerializedName("searchable")
                val searchable: Boolean,
                @SerializedName("type")
                val type: String
            ) {
                // Splits the effort into three parts, each with its own descriptor and default.
                // Combining them is left to callers. For example, defaults "1", "2" and "30" would
                // give 1 × 1440 + 2 × 60 + 30 = 1590 minutes once parsed.
                data class Fields(
                    @SerializedName("days")
                    val days: Days,
                    @SerializedName("hours")
                    val hours: Hours,
                    @SerializedName("minutes")
                    val minutes: Minutes
                ) {

                    /**
                     * Has the same key set as Hours and Minutes. default_value is a String, so a
                     * numeric JSON default such as 0 arrives as "0".
                     */
                    data class Days(
                        @SerializedName("default_value")
                        val defaultValue: String,
                        @SerializedName("display_type")
                        val displayType: String,
                        @SerializedName("list_view")
                        val listView: Boolean,
                        @SerializedName("partial_field")
                        val partialField: Boolean,
                        @SerializedName("type")
                        val type: String
                    )

                    /**
                     * Mirrors Days key for key. Editing one of the three part classes does not
                     * change the others.
                     */
                    data class Hours(
                        @SerializedName("default_value")
                        val defaultValue: String,
                        @SerializedName("display_type")
                        val displayType: String,
                        @SerializedName("list_view")
                        val listView: Boolean,
                        @SerializedName("partial_field")
                        val partialField: Boolean,
                        @SerializedName("type")
                        val type: String
                    )

                    /**
                     * Mirrors Days and Hours. Its default_value also stays text until a caller
                     * parses it.
                     */
                    data class Minutes(
                        @SerializedName("default_value")
                        val defaultValue: String,
                        @SerializedName("display_type")
                        val displayType: String,
                        @SerializedName("list_view")
                        val listView: Boolean,
                        @SerializedName("partial_field")
                        val partialField: Boolean,
                        @SerializedName("type")
                        val type: String
                    )
                }
            }

            // This is the only descriptor with an identifier flag. That flag, together with
            // read_only, marks which attribute carries the record key in the metadata.
            data class Id(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("identifier")
                val identifier: Boolean,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                @SerializedName("type")
                val type: String
            )

            // Has the same key set as AdditionalCost. The default completion arrives as a String,
            // so "0" must be parsed before use as a percentage.
            data class PercentageCompletion(
                @SerializedName("default_value")
                val defaultValue: String,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("searchable")
                val searchable: Boolean,
                @SerializedName("type")
                val type: String
            )

            // Shared by six Fields properties, so adding or renaming a key here changes the
            // parsing of all six at once. default_value nests a full DefaultValue object rather
            // than a plain string, unlike the text defaults elsewhere in this file.
            data class PickListDetail(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("href")
                val href: String,
                @SerializedName("default_value")
                val defaultValue: DefaultValue
            )

            // Has the same key set as ScheduledStartTime, ActualStartTime and ActualEndTime, but
            // remains a distinct class.
            data class ScheduledEndTime(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("searchable")
                val searchable: Boolean,
                @SerializedName("type")
                val type: String
            )

            // Has the same keys as ScheduledEndTime. The two are kept as separate types, so
            // neither can be passed where the other is expected.
            data class ScheduledStartTime(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("searchable")
                val searchable: Boolean,
                @SerializedName("type")
                val type: String
            )

            // This is the only descriptor with a mandatory flag. It has no searchable key, unlike
            // the time descriptors.
            data class Title(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("mandatory")
                val mandatory: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("type")
                val type: String
            )

            // Has the same key set as the scheduled time descriptors. It describes when work
            // actually started, as reported by the metadata.
            data class ActualStartTime(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("searchable")
                val searchable: Boolean,
                @SerializedName("type")
                val type: String
            )

            // Pairs with ActualStartTime and has the same keys. It is separate from
            // ScheduledEndTime despite the identical shape.
            data class ActualEndTime(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("searchable")
                val searchable: Boolean,
                @SerializedName("type")
                val type: String
            )

            // Has the same keys as CreatedTime except searchable, which this class does not read.
            data class AssociatedEntity(
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("form_field")
                val formField: Boolean,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("read_only")
                val readOnly: Boolean,
                @SerializedName("type")
                val type: String
            )

            // Has the same key set as PercentageCompletion. The cost default is read as text, so
            // any arithmetic needs a parse first.
            data class AdditionalCost(
                @SerializedName("default_value")
                val defaultValue: String,
                @SerializedName("display_key")
                val displayKey: String,
                @SerializedName("display_name")
                val displayName: String,
                @SerializedName("display_type")
                val displayType: String,
                @SerializedName("list_view")
                val listView: Boolean,
                @SerializedName("partial_field")
                val partialField: Boolean,
                @SerializedName("searchable")
                val searchable: Boolean,
                @SerializedName("type")
                val type: String
            )

        }
    }
}
