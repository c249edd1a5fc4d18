/*
 * Holds one service request as both a Gson-parsed JSON object and a row in a Room table, so the
 * same instance can go from an API response straight into the database and back. Each nested
 * object is stored as columns in that one row rather than in its own table. The permission and
 * status flags are plain booleans that default to false when the constructor is called without
 * them.
 */
package com.calvodex.sdp.msp.model

import androidx.room.Embedded
import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import com.calvodex.sdp.msp.model.SDPUser.User

/**
 * Rows are keyed by id alone, so inserting a request whose id already exists clashes with the
 * stored row. Room builds each embedded column name as prefix plus field name, so a field x
 * becomes account_x, group_x, priority_x and site_x; without distinct prefixes these four
 * SDPObject fields would map to the same columns. Renaming a prefix or a field therefore renames
 * columns in the stored schema. The SerializedName keys are the JSON names, while the Kotlin names
 * are used in code and as column names.
 */
@Entity(tableName = "requests", primaryKeys = ["id"])
data class Request constructor(
        @SerializedName("id") var id : String,
        @Embedded(prefix = "account_")
        @SerializedName("account") var account : SDPObject?,
        @Embedded(prefix = "requester_")
        @SerializedName("requester") var requester : User?,
        @Embedded(prefix = "technician_")
        @SerializedName("technician") var technician : User?,
        @Embedded(prefix = "template_")
        @SerializedName("template") var template : RequestTemplateModel?,
        @Embedded(prefix = "group_")
        @SerializedName("group") var group : SDPObject?,
        @SerializedName("description") var description: String?,
        @SerializedName("subject") var subject: String?,
        @Embedded(prefix = "status_")
        @SerializedName("status") var status: RequestStatus?,
        @Embedded(prefix = "accountcontract_")
        @SerializedName("accountcontract") var accountContract: AccountContract?,
        @Embedded(prefix = "created")
        @SerializedName("created_time") var createdTime: SDPDateObject?,
        @Embedded(prefix = "priority_")
        @SerializedName("priority") var priority: SDPObject?,
        @Embedded(prefix = "site_")
        @SerializedName("site") var site: SDPObject?,
        @Embedded(prefix = "created_by_")
        @SerializedName("created_by") var createdBy: User?,
        @Embedded(prefix = "dueBy")
        @SerializedName("due_by_time") var dueByTime: SDPDateObject?,
        @Embedded(prefix = "responded")
        @SerializedName("responded_time") var respondedDate: SDPDateObject?,
        @SerializedName("is_request_contract_applicable") var isRequestContractApplicable: Boolean = false,
        @SerializedName("is_overdue") var isOverDue: Boolean = false,
        @SerializedName("has_edit_permission")  var hasEditPermission: Boolean = false,
        @SerializedName("has_pickup_permission") var hasPickupPermission: Boolean = false,
        @SerializedName(value = "has_delete_permission") var hasDeletePermission : Boolean = false,
        @SerializedName(value = "has_assign_permission") var hasAssignPermission : Boolean = false,
        @SerializedName(value = "has_close_permission") var hasClosePermission : Boolean = false,
        @SerializedName(value = "has_reopen_permission")var hasReOpenPermission : Boolean = false,
        @SerializedName(value = "has_add_worklog_permission")var hasAddWorklogPermission : Boolean = false,
        @SerializedName(value = "has_add_resolution_permission")var hasAddResPermission : Boolean = false,
        @SerializedName(value = "has_associate_contract_permission") var hasAssociateContractPermission : Boolean = false,
        @SerializedName(value = "is_billable")var isBillable:Boolean=false,
        @SerializedName(value = "image_token") var imageToken:String? = null
)
