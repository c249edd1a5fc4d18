package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.AttachmentUIObject
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.isNullOrEmpty
import com.calvodex.sdp.msp.util.SDPUtil
import java.io.File

class AddRequestViewModel(application : Application) : AndroidViewModel(application) {

    private lateinit var sdpUtil: SDPUtil

    private lateinit var valuesInForms: MutableMap<String, AddRequestData>
    private lateinit var attachmentsList: ArrayList<AttachmentUIObject>

    private lateinit var selectedServiceApprover: ServiceApprover

    private var requestMetainfoData: HashMap<String, JsonElement>? = null
    private var selectedRequester: SDPUserModel? = null
    private var selectedEditor: SDPUserModel? = null

    private var requestStatus: RequestStatusObject? = null
    private var previouslySelectedRequestStatus: RequestStatusObject? = null

    /**
     * Null unless the metadata holds "udf_fields" with a "fields" object; that object becomes a
     * map from each UDF key to its own JSON definition.
     */
    private fun getUdfFieldMetaData(): HashMap<String, JsonObject>? {
        var metaData: HashMap<String, JsonObject>? = null
        requestMetainfoData?.let { metaInfo ->
            if (metaInfo.containsKey("udf_fields")) {
                metaInfo["udf_fields"]?.asJsonObject?.let { udfFieldsData ->
                    if (udfFieldsData.has("fields")) {
                        val typeToken = object :
                            TypeToken<HashMap<String, JsonObject>>() {}.type
                        val gson = Gson()
                        metaData =
                            gson.fromJson(udfFieldsData["fields"].asJsonObject, typeToken)
                    }
                }
            }
        }
        return metaData
    }

    /**
     * The first matching branch wins, so the requester, editor, notify-list and resource-form
     * checks run before the generic form-value reset.
     */
    fun clearValueForField(fieldKey: String) {
        when {
            fieldKey == "requester" -> selectedRequester = null
            fieldKey == "editor" -> selectedEditor = null
            // Empties the list in place rather than replacing it.
            fieldKey == "email_ids_to_notify" -> getEmailIdsToNotify().clear()
            toBeAddedInResourceDataForm(fieldKey) -> {
                setResourceDataValueInForm(fieldKey, AddRequestResourcesData())
            }
            fieldKey == "service_approvers" -> selectedServiceApprover.clearItems()
            toBeAddedInResourceDataForm(fieldKey) && inResourcesDataInForm(fieldKey) -> {
                setResourceDataValueInForm(fieldKey, AddRequestResourcesData())
            }
            fieldKey in valuesInForms -> {
                valuesInForms[fieldKey] = AddRequestData()
            }
        }
        // Sent even when no branch matched, so listeners hear about every key passed in.
        emitFieldUpdate(fieldKey, "set_field_action")
    }

    fun removeFromAttachmentList(item: AttachmentUIObject) {
        // Matches by File path, not by file content, and removes every entry with that path.
        attachmentsList.removeIf { filePathData ->
            File(filePathData.filePath) == File(item.filePath)
        }
    }

    private fun String.validateFieldKeys(): String {
        return when (this) {
            "user", "requester_name" -> {
                "requester"
            }
            "asset" -> {
                "assets"
            }
            "CREATEDDATE" -> {
                "created_time"
            }
            "RESPONDEDDATE" -> {
                "responded_time"
            }
            "DUEBYDATE" -> {
                "due_by_time"
            }
            "FR_DUETIME" -> {
                "first_response_due_by_time"
            }
            "COMPLETEDDATE" -> {
                "completed_time"
            }
            "RESOLVEDDATE" -> {
                "resolved_time"
            }
            "SCHEDULEDSTARTTIME" -> {
                "scheduled_start_time"
            }
            "SCHEDULEDENDTIME" -> {
                "scheduled_end_time"
            }
            "approvers" -> {
                "service_approvers"
            }
            else -> {
                // Reached only when no exact key above matched.
                when {
                    this.equals("attachment", ignoreCase = true) -> {
                        "attachments"
                    }
                    this.startsWith("udf_fields.") -> {
                        removePrefix("udf_fields.")
                    }
                    this.startsWith("resource.") -> {
                        // Keeps just the last segment, e.g. "resource.res_12.asset" gives "asset",
                        // which is not then mapped to "assets".
                        substring(lastIndexOf(".") + 1)
                    }
                    this.startsWith("user.") -> {
                        removePrefix("user.")
                    }
                    else -> {
                        this
                    }
                }
            }
        }
    }

    private fun String.getResourceSectionKey(): String? {
        return try {
            // "resource.res_12.assets" gives "res_12". A key with no "res_" or no later dot throws
            // here and yields null.
            subSequence(indexOf("res_"), lastIndexOf(".")).toString()
        } catch (e: Exception) {
            sdpUtil.handleException(e)
            null
        }
    }

    fun setPreviouslySelectedStatus() {
        // Records a snapshot only once, until it is cleared back to null or empty.
        if (previouslySelectedRequestStatus.isNullOrEmpty()) {
            // Builds a new object from the current status fields, so later reassignment of
            // requestStatus leaves this snapshot as it was.
            previouslySelectedRequestStatus =
                if (requestStatus == null || requestStatus!!.isEmpty()) null
                else RequestStatusObject(
                    requestStatus!!.inProgress, requestStatus!!.internalName,
                    requestStatus!!.deleted, requestStatus!!.color, requestStatus!!.stopTimer,
                    requestStatus!!.name, requestStatus!!.id
                )
        }
    }

    private fun canSetValueForSite(siteId: String): Boolean {
        return true
    }

    private fun groupPresentInGivenSite(siteId: String, groupId: String): Boolean {
        return true
    }

    private fun technicianPresentInGivenSiteAndGroup(
        siteId: String,
        groupId: String,
        technicianId: String
    ): Boolean {
        return true
    }

}
