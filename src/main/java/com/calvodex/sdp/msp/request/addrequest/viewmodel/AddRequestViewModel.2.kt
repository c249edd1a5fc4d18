package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AttachmentModel
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.LinkObjectModel
import com.calvodex.sdp.msp.model.MandatoryState
import com.calvodex.sdp.msp.model.PriorityMatrix
import com.calvodex.sdp.msp.model.RequestTemplate
import com.calvodex.sdp.msp.network.Resource
import com.calvodex.sdp.msp.request.addrequest.repository.AddRequestRepository
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AddRequestViewModel(application: Application) : AndroidViewModel(application) {

    internal val sdpUtil: SDPUtil = SDPUtil.getInstance(application)

    val repository = AddRequestRepository()

    val formActionLiveData = SingleLiveEvent<Resource<Any>>()

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        sdpUtil.handleException(throwable)
    }

    var isEdit = false
    private var isFromAssetDetails = false
    var isServiceTemplate = false

    // This list keeps track of those fields that cannot be edited.
    private val nonEditableFields = HashSet<String>()

    // This list contains fields that will be shown to the user.
    private val requestFieldsList = ArrayList<RequestTemplate.Layout.Section>()

    // This list contains fields that will be shown to the user. Only filled for service
    // templates.
    private val resourceFieldsList = ArrayList<RequestTemplate.Layout.Section>()

    private var canAddAttachment = false

    var templateId: String? = null

    // This list stores the fields that are being shown to the user and their respective values.
    private val valuesInForms = mutableMapOf<String, AddRequestData?>()

    // This list stores the mandatory state of the fields that are being shown to the user.
    private val mandatoryStateOfFields = linkedMapOf<String, MandatoryState>()

    // This list will be cleared when updateOnFormLoadRules is called with isRefresh and updated
    // after adding the relevant values to it.
    private val onFormLoadRules = arrayListOf<FafrModel>()

    // This list will be cleared when updateOnFieldChangeRules is called with isRefresh and
    // updated after adding the relevant values to it.
    private val onFieldChangeRules = arrayListOf<FafrModel>()

    // This list will be cleared when updateOnFormSubmitRules is called with isRefresh and
    // updated after adding the relevant values to it.
    private val onFormSubmitRules = arrayListOf<FafrModel>()

    private lateinit var priorityMatrices: ArrayList<PriorityMatrix>

    /**
     * Accepts either a JSON array or a single object; the object is wrapped in a one-item list.
     * Null, other JSON types or a parse failure give an empty list, and a failure is passed to
     * handleException.
     */
    private fun parseAttachmentList(attachmentJson: JsonElement?): ArrayList<AttachmentModel> {
        return try {
            val gson = GsonUtil.getGson()
            when {
                attachmentJson?.isJsonArray == true -> {
                    val attachmentListType = object : TypeToken<ArrayList<AttachmentModel>>() {}.type
                    gson.fromJson(attachmentJson, attachmentListType)
                }
                attachmentJson?.isJsonObject == true -> {
                    val valuesType = object : TypeToken<AttachmentModel>() {}.type
                    arrayListOf(gson.fromJson<AttachmentModel>(attachmentJson, valuesType))
                }
                else -> {
                    arrayListOf()
                }
            }
        } catch (e: Exception) {
            sdpUtil.handleException(e)
            arrayListOf()
        }
    }

    /**
     * The purpose of this function is to collect all the name/alias of fields that cannot be
     * edited by the logged-in users.
     */
    private fun fillNonEditableFieldsList(requestLinksResponse: ArrayList<LinkObjectModel>?) {
        // Cleared first so repeated loads do not keep names from an earlier template or mode.
        nonEditableFields.clear()
        requestLinksResponse?.also {

            val parameterName = if (isEdit) "edit" else "add"

            val addRequestLinks = it.find { nonEditableFields ->
                nonEditableFields.name == parameterName
            }
            // Check if any field needs to be hidden and add it to nonEditableFields list.
            addRequestLinks?.nonEditableFields?.also { nonEditable ->
                nonEditableFields.addAll(nonEditable)
                // Requester and asset-detail locks are added only when the matching link lists
                // non-editable fields.
                if (Permissions.isRequesterLogin()) {
                    nonEditableFields.add("site")
                    nonEditableFields.add("requester")
                }
                if (isFromAssetDetails) {
                    nonEditableFields.add("site")
                    nonEditableFields.add("assets")
                }
            }
            // Checking whether a new attachment can be added or not.
            // If the attachments link allows post or put, this boolean is set to true.
            if (it.find { attachment ->
                    attachment.name == "attachments"
                }?.method?.run {
                    this == "post" || this == "put"
                } == true
            ) {
                canAddAttachment = true
            }
        }
        // If attachment field cannot be edited, cannot add a new attachment can also be performed.
        if (nonEditableFields.contains("attachments") || nonEditableFields.contains(
                "attachment"
            )
        ) {
            canAddAttachment = false
        }
    }

    /**
     * This function is used to classify fields into request form and resource form; the form
     * that should be displayed will depend on whether the logged-in user is a requester or a
     * technician.
     */
    private fun getFieldsTobeShown(layouts: MutableList<RequestTemplate.Layout>?) {
        val isServiceRequest = Permissions.isRequesterLogin()
        layouts?.firstOrNull { layout ->
            layout.name == if (isServiceRequest) "requester_layout" else "technician_layout"
        }?.also {
            fillRequestFieldsList(it)
        }
        // Resource sections are collected only for service templates and go through the same
        // filtering as request sections.
        if (isServiceTemplate) addFieldsToResourceFieldsList(layouts)

        // For the reason field that comes up when editing a request
        if (isEdit) {
            // update_reason is not part of the layout, so its value slot and mandatory state are
            // added by hand. It is mandatory for requesters only.
            valuesInForms["update_reason"] = AddRequestData()
            if (Permissions.isRequesterLogin()) {
                mandatoryStateOfFields["update_reason"] = MandatoryState(
                    isMandatory = true,
                    defaultState = false
                )
            } else {
                mandatoryStateOfFields["update_reason"] = MandatoryState(
                    isMandatory = false,
                    defaultState = false
                )
            }
        }

        // Depends on canAddAttachment, which fillNonEditableFieldsList sets, so that must run
        // first.
        if (canAddAttachment) {
            mandatoryStateOfFields["attachments"] = MandatoryState(
                isMandatory = false,
                defaultState = false
            )
        }
    }

    private fun fillRequestFieldsList(layout: RequestTemplate.Layout) {
        layout.sections?.also { sectionList ->
            for (section in sectionList) {
                // Validate the keys for all the fields.
                section.fields.forEach {
                    // Names are validated before filtering, so the removal set and
                    // mandatoryStateOfFields keys are checked against the validated names.
                    it.name = validateFieldKeys(it.name)
                }
                initiateMandatoryState(section)?.also {
                    requestFieldsList.add(it)
                }
            }
        }
    }

    private fun addFieldsToResourceFieldsList(layouts: MutableList<RequestTemplate.Layout>?) {
        layouts?.find { section ->
            section.name == "resource_layout"
        }?.sections?.also {
            for (section in it) {
                initiateMandatoryState(section)?.also {
                    resourceFieldsList.add(it)
                }
            }
        }
    }

    /**
     * This function removes the fields that should not be shown from the section and stores
     * the mandatory state of the remaining fields according to their default state.
     * Returns null when no field is left in the section.
     */
    private fun initiateMandatoryState(section: RequestTemplate.Layout.Section): RequestTemplate.Layout.Section? {
        // Computed from nonEditableFields, so fillNonEditableFieldsList must run before the
        // sections are filtered.
        val fieldsToBeRemoved = getFieldsToBeRemoved()
        // Removes fields in place from the template's own section.
        section.fields.removeAll { fieldsToBeRemoved.contains(it.name) }
        return if (section.fields.isNotEmpty()) {
            section.fields.forEach {
                // The current and default mandatory states both start from the template's
                // mandatory flag.
                mandatoryStateOfFields[it.name] = MandatoryState(it.mandatory, it.mandatory)
            }
            section
        } else {
            null
        }
    }

    private fun getFieldsToBeRemoved(): Set<String> {
        val fieldsSet = hashSetOf<String>()
        // Timestamp fields are only dropped when adding; on edit they stay visible.
        if (!isEdit) {
            fieldsSet.addAll(
                arrayListOf(
                    "due_by_time",
                    "responded_time",
                    "first_response_due_by_time",
                    "completed_time",
                    "created_time"
                )
            )
            if (!Permissions.isRequesterLogin()) {
                fieldsSet.add("on_behalf_of")
            }
        }
        if (!Permissions.modifyResolution) {
            fieldsSet.add("resolution.content")
        }
        if (!Permissions.isRequesterLogin() && !Permissions.assigningTechnician) {
            fieldsSet.add("technician")
        }
        if (nonEditableFields.contains("technician")) {
            fieldsSet.add("technician")
        }
        if (nonEditableFields.contains("group")) {
            fieldsSet.add("group")
        }
        if (nonEditableFields.contains("resolution.content")) {
            fieldsSet.add("resolution.content")
        }
        // Approvers are never shown while editing, whatever the links allow.
        if (nonEditableFields.contains("service_approvers") || isEdit) {
            fieldsSet.add("service_approvers")
        }
        return fieldsSet
    }

    /**
     * Pages through priority matrices before loading FAFR rules. Every path, including a null
     * response or an uninitialised list, ends in getFafrRules, so the rules are always requested.
     */
    private fun getPriorityMatrices(startIndex: Int = 1) {
        if (this::priorityMatrices.isInitialized) {
            viewModelScope.launch(exceptionHandler) {
                repository.getPriorityMatrices(startIndex)?.also { priorityMatricesResponse ->
                    priorityMatrices.addAll(priorityMatricesResponse.priorityMatrices)

                    // The next start index is rowCount + 1; for example, rowCount 50 requests from
                    // 51.
                    if (priorityMatricesResponse.listInfo.hasMoreRows == true) {
                        getPriorityMatrices(
                            priorityMatricesResponse.listInfo.rowCount.let { rowCount ->
                                (rowCount ?: 0) + 1
                            })
                    } else {
                        getFafrRules()
                    }

                } ?: getFafrRules()
            }
        } else {
            getFafrRules()
        }
    }

    /**
     * This function is used to fetch and categorize the FAFR rules by event; by categorizing
     * these rules for each event, it helps in directly accessing the rules whenever an event is
     * being triggered.
     */
    private fun getFafrRules(startIndex: Int = 1) {
        // When FAFR is disabled, the stored rule lists are left unchanged and collection finishes
        // at once.
        if (AppDelegate.delegate.isFafrEnabled) {
            viewModelScope.launch(exceptionHandler) {
                repository.getFafrResponse(
                    formActionLiveData,
                    startIndex,
                    isServiceTemplate,
                    templateId,
                    selectedAccount.id
                )?.also { fafrListResponse ->
                    val executeOnEvent =
                        if (isEdit) "create" else "edit"
                    // When editing, rules that run only on "create" are dropped; when adding,
                    // rules that run only on "edit" are dropped. Rules with any other executeOn
                    // value are kept in both cases.
                    fafrListResponse.ffr?.filter { ffr ->
                        ffr.isEnabled && ffr.executeOn != executeOnEvent
                    }?.also { activeRules ->
                        updateOnFormLoadRules(
                            activeRules.filter { fafr ->
                                fafr.event == "onform_load"
                            }, isRefresh = startIndex == 1
                        )

                        updateOnFieldChangeRules(
                            activeRules.filter { fafr ->
                                fafr.event == "onfield_change"
                            }, isRefresh = startIndex == 1
                        )

                        updateOnFormSubmitRules(
                            activeRules.filter { fafr ->
                                fafr.event == "onform_submit"
                            }, isRefresh = startIndex == 1
                        )

                        // Paging continues from rowCount + 1; for example, rowCount 100 fetches
                        // the next page from 101, and a null rowCount restarts from 1.
                        if (fafrListResponse.listInfo.hasMoreRows == true) {
                            getFafrRules(
                                fafrListResponse.listInfo.rowCount.let { rowCount ->
                                    (rowCount ?: 0) + 1
                                })
                        } else {
                            onFafrRulesCollected()
                        }

                    }
                }
            }
        } else {
            onFafrRulesCollected()
        }
    }

    private fun updateOnFormLoadRules(
        ffr: List<FafrModel>,
        isRefresh: Boolean = true
    ) {
        // Without a refresh, rules are appended, so the same page fetched twice would be stored
        // twice.
        if (isRefresh) onFormLoadRules.clear()
        onFormLoadRules.addAll(ffr)
    }

    private fun updateOnFieldChangeRules(
        ffr: List<FafrModel>,
        isRefresh: Boolean = true
    ) {
        if (isRefresh) onFieldChangeRules.clear()
        onFieldChangeRules.addAll(ffr)
    }

    private fun updateOnFormSubmitRules(
        ffr: List<FafrModel>,
        isRefresh: Boolean = true
    ) {
        if (isRefresh) onFormSubmitRules.clear()
        onFormSubmitRules.addAll(ffr)
    }
}
