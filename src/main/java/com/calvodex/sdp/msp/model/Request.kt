package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import com.calvodex.sdp.msp.model.SDPUser.User

data class Request constructor(
        @SerializedName("id") var id : String,
        @SerializedName("account") var account : SDPObject?,
        @SerializedName("requester") var requester : User?,
        @SerializedName("technician") var technician : User?,
        @SerializedName("template") var template : RequestTemplateModel?,
        @SerializedName("group") var group : SDPObject?,
        @SerializedName("description") var description: String?,
        @SerializedName("subject") var subject: String?,
        @SerializedName("status") var status: RequestStatus?,
        @SerializedName("accountcontract") var accountContract: AccountContract?,
        @SerializedName("created_time") var createdTime: SDPDateObject?,
        @SerializedName("priority") var priority: SDPObject?,
        @SerializedName("site") var site: SDPObject?,
        @SerializedName("created_by") var createdBy: User?,
        @SerializedName("due_by_time") var dueByTime: SDPDateObject?,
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
