/*
 * Holds the state of an add-or-edit request form and turns it into a submit payload.
 * getFormProperties starts a chain: it loads form data, fills the field lists and mandatory
 * states, pages through priority matrices and then form rules, and posts success on
 * formActionLiveData once rules and site are settled. Field values live in valuesInForms,
 * resourcesDataInForm and a few selected-object fields. updateValuesInForms,
 * setInitialValueForForm and rule actions write them, and each visible change is announced as a
 * (field key, action name) pair on fieldUpdateFlow. validateAndSubmitForm uploads pending
 * attachments one by one, runs submit rules and checks, then serializes the payload with Gson.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.core.text.HtmlCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.ActionPropertiesModel
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.AttachmentModel
import com.calvodex.sdp.msp.model.AttachmentUIObject
import com.calvodex.sdp.msp.model.FafrAddOptionRemoveOption
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.LinkObjectModel
import com.calvodex.sdp.msp.model.MandatoryState
import com.calvodex.sdp.msp.model.PriorityMatrix
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.RequestTemplate
import com.calvodex.sdp.msp.model.RequestUdfReferenceEntity
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.model.SDPBaseObject
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.isNotNullOrEmpty
import com.calvodex.sdp.msp.model.isNullOrEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.model.toAddRequestData
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.NetworkResult
import com.calvodex.sdp.msp.network.Resource
import com.calvodex.sdp.msp.network.postError
import com.calvodex.sdp.msp.network.postLoading
import com.calvodex.sdp.msp.network.postSuccess
import com.calvodex.sdp.msp.request.DisplayType
import com.calvodex.sdp.msp.request.RequestFafrUtil
import com.calvodex.sdp.msp.request.addrequest.repository.AddRequestRepository
import com.calvodex.sdp.msp.request.toHashMap
import com.calvodex.sdp.msp.request.toJsonElement
import com.calvodex.sdp.msp.request.toRequestFormItem
import com.calvodex.sdp.msp.request.toRequestFormItemArrayList
import com.calvodex.sdp.msp.request.toRequestStatusObject
import com.calvodex.sdp.msp.request.toResourceData
import com.calvodex.sdp.msp.request.toResourceDataArrayList
import com.calvodex.sdp.msp.request.toSDPContentObject
import com.calvodex.sdp.msp.request.toSDPUser
import com.calvodex.sdp.msp.request.toStringArrayList
import com.calvodex.sdp.msp.request.toStringItem
import com.calvodex.sdp.msp.request.toUdfData
import com.calvodex.sdp.msp.request.toUdfDataArrayList
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SingleLiveEvent
import com.calvodex.sdp.msp.util.isValidEmailId
import com.calvodex.sdp.msp.util.toDateString
import com.calvodex.sdp.msp.util.toFileSizeInMB
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.reflect.Type
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt builds the view model with the repository, which performs every network call here, and the
 * Application required by AndroidViewModel. Most repository calls also receive formActionLiveData.
 * Most launches use exceptionHandler, so an exception inside them is printed rather than
 * propagated.
 */
@HiltViewModel
class AddRequestViewModel @Inject constructor(
    val repository: AddRequestRepository,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Alias for the SDPUtil instance; it supplies string resources, number checks and exception
     * reporting used throughout.
     */
    internal val sdpUtil = SDPUtil
    /**
     * Shared delegate object; when editing, getFormProperties writes the request's account name
     * and id into it.
     */
    val appDelegate = AppDelegate.delegate

    var templateName: String? = null
    var assetName: String? = null
    var assetSite: RequestFormItem? = null
    /**
     * When true, fillNonEditableFieldsList marks site and assets non-editable, but only when the
     * links entry carries nonEditableFields. onFafrRulesCollected prefers assetSite over the
     * prefilled site, and setInitialValueForForm prefills assets with assetName as a single
     * name-only item.
     */
    var isFromAssetDetails: Boolean = false

    /**
     * Copied from the template result in getFormProperties; when true, getFieldsTobeShown also
     * collects the resource_layout sections into resourceFieldsList.
     */
    var isServiceTemplate = false

    /**
     * The status currently chosen on the form. askForStatusComment compares it with the status in
     * initialRequestDetail, and the payload sends only its id. setInitialValueForForm,
     * updateValuesInForms and setValueForStatus write it, and a remove-options rule sets it to
     * null.
     */
    var requestStatus: RequestStatusObject? = null

    /**
     * Snapshot of requestStatus taken by setPreviouslySelectedStatus before rules run in edit
     * mode. askForStatusComment compares against it to decide whether a comment popup is needed,
     * and resets it to null on every path that returns false.
     */
    var previouslySelectedRequestStatus: RequestStatusObject? = null

    /**
     * Set when a remove_options rule clears the current status. The next askForStatusComment call
     * consumes it: with no status left it returns false; otherwise it resets the flag and goes on
     * to the comment checks, skipping the unchanged-status early return.
     */
    private var isSelectedRequestStatusRemovedByRule = false

    /**
     * Seeded from overridePriorityMatrix. While false, canSetValueForField refuses rule-driven
     * priority values, and clear-field and remove-option rules leave priority alone. A null
     * priority is also left out of the payload.
     */
    var isRequestPriorityEditedByUser = false

    /**
     * Assigned an empty list in getFormProperties just before getPriorityMatrices runs. Both
     * getPriorityMatrices and executePriorityMatrix check isInitialized, so nothing is fetched or
     * applied if form data never loaded.
     */
    private lateinit var priorityMatrices: ArrayList<PriorityMatrix>

    /**
     * Request values to prefill from: the parsed request detail when editing, the template's
     * request when adding. The map is mutated later, since site and service_approvers entries are
     * put into it, and setInitialValueForForm reads from it per field.
     */
    private var initialRequestDetail: HashMap<String, JsonElement>? = null
    /**
     * Field metadata keyed by field name, with nested udf_fields and resources objects.
     * getFieldProperties and its helpers read it, and setValueForUdfFields does nothing while it
     * is null.
     */
    private var requestMetainfoData: HashMap<String, JsonElement>? = null

    /**
     * Index in attachmentsList of the attachment being uploaded. It is captured before the upload
     * suspends, so the result is written back to, or removed from, that slot.
     */
    private var attachmentToBeAddedPosition = 0

    // This list contains fields that will be shown to the user.
    val requestFieldsList = ArrayList<RequestTemplate.Layout.Section>()

    // This list contains fields that will be shown to the user. Only filled for service
    // templates.
    val resourceFieldsList = ArrayList<RequestTemplate.Layout.Section>()

    /**
     * Must be set before getFormProperties. It chooses request detail versus template as the
     * source, the edit or add links entry, the fields removed from layouts and the rule event
     * filter.
     */
    var isEdit = false

    /**
     * Evaluated once when the object is built, while isEdit is still false, so it starts true.
     * fillNonEditableFieldsList later sets it from the attachments link and the non-editable list.
     */
    var canAddAttachment = !isEdit

    /**
     * requestId is passed to the form-data and submit calls and shapes resource option paths.
     * templateId is passed to the form-data and rule fetches, and is sent as the template when
     * adding.
     */
    var requestId = ""
    var templateId = ""

    /**
     * Status options returned with the form data, refilled on each getFormProperties.
     * updateValuesInForms swaps a picked status for the matching full entry, and
     * askForStatusComment looks up internalName here when the current status lacks one.
     */
    private val statusAllowedValues = ArrayList<RequestStatusObject>()

    // This list stores the fields that are being shown to the user and their respective values.
    val valuesInForms: MutableMap<String, AddRequestData> = HashMap()
    /**
     * Values of resource (question) fields, keyed by normalized field key. An entry is added only
     * when its value carries a parentSectionKey, and the payload groups entries by that key under
     * resources.
     */
    private val resourcesDataInForm: MutableMap<String, AddRequestResourcesData> = HashMap()

    /**
     * Defaults to the account id and name from string resources; its id is passed to the rule
     * fetch in getFafrRules.
     */
    var selectedAccount: SDPObject

    var isAccountChanged = false

    var isAddRequester = false
    var selectedRequester: SDPUserModel? = null
    /**
     * Editor chosen on the form. It is sent as an editor id only when non-empty, and editor
     * criteria and VIP checks read it.
     */
    private var selectedEditor: SDPUserModel? = null

    var isCostEnabled = false
    /**
     * One instance serves the whole form. Updates call clearItems and addAll instead of replacing
     * it, so the object returned by getValuesInFormForField stays current. Its users and orgRoles
     * are sent as service_approvers only when adding.
     */
    private val selectedServiceApprover = ServiceApprover()

    /**
     * Addresses to notify. updateValuesInForms splits each incoming string on commas and trims
     * every part, so one string holding two comma-separated addresses becomes two entries.
     * validateSystemDateFields checks each entry before submit.
     */
    private val emailIdsToNotify = ArrayList<String>()
    private fun getEmailIdsToNotify() = emailIdsToNotify

    /**
     * Attachments shown on the form. An entry with null dataAfterUploading is still pending
     * upload; validateAndSubmitForm uploads those first, and only uploaded ids reach the payload.
     */
    val attachmentsList = ArrayList<AttachmentUIObject>()

    // This list will be cleared when updateOnFormLoadRules is called with isRefresh and updated
    // after adding the relevant values to it.
    private val onFormLoadRules = ArrayList<FafrModel>()
    // This list will be cleared when updateOnFieldChangeRules is called with isRefresh and
    // updated after adding the relevant values to it.
    private val onFieldChangeRules = ArrayList<FafrModel>()
    // This list will be cleared when updateOnFormSubmitRules is called with isRefresh and updated
    // after adding the relevant values to it.
    private val onFormSubmitRules = ArrayList<FafrModel>()
    /**
     * Mandatory state per normalized key for each field that survived layout filtering, plus
     * update_reason and attachments in some cases. Rule actions skip keys missing here. As a
     * linked map it keeps form order, so shouldFillMandatoryFields reports the first unfilled
     * field in that order.
     */
    val mandatoryStateOfFields = linkedMapOf<String, MandatoryState>()
    /**
     * Keys whose updated mandatory state shouldFillMandatoryFields ignores. Only the updated state
     * is skipped; an initially mandatory field is still checked.
     */
    val hiddenFieldsByRule = hashSetOf<String>()
    /**
     * Add and remove option entries in the order rules produced them. getRemovedValueOfFields
     * replays them in order, while canSetValueForFieldInternal and the UDF option helpers look
     * only at non-add entries.
     */
    val optionsToAddOrRemove = ArrayList<FafrAddOptionRemoveOption>()
    // This list keeps track of those fields that cannot be edited.
    val nonEditableFields = hashSetOf<String>()

    /**
     * Fields stored as a single object item in addRequestObjectItem. Prefill, criteria, equality
     * checks and set-value dispatch all branch on membership here.
     */
    private val sdpRequestItemArray = arrayOf(
        "category", "group", "impact", "item", "level", "mode", "subcategory",
        "site", "priority", "technician", "urgency", "service_category", "request_type"
    )
    /**
     * System date fields, stored as udfDataItem. The date checks parse the value with
     * toLongOrNull, so a value that is not a number is skipped by those checks.
     */
    val sdpDateArray = arrayOf(
        "created_time", "due_by_time", "first_response_due_by_time", "responded_time",
        "completed_time", "scheduled_start_time", "scheduled_end_time"
    )

    /**
     * Receives loading, success and error states for the load chain, uploads and submit. Success
     * ends the load chain in onFafrRulesCollected or getUserDetails.
     */
    val formActionLiveData = SingleLiveEvent<Resource<Any>>()

    // SharedFlow of (field key, action name) pairs
    private val _fieldUpdateFlow = MutableSharedFlow<Pair<String, String>>()
    /**
     * Built with no replay and no extra buffer. A pair emitted while nobody collects is dropped, a
     * late collector never sees earlier events, and emit waits until current collectors take the
     * pair.
     */
    val fieldUpdateFlow: SharedFlow<Pair<String, String>> = _fieldUpdateFlow.asSharedFlow()

    /**
     * A single instance evaluates every criterion type for executeRule across the whole form.
     */
    private val requestFafrUtil = RequestFafrUtil()
    private fun getRequestFafrUtil() = requestFafrUtil

    /**
     * Attached to most launches. It prints the stack trace, so a failure inside a launched block
     * ends that block without crashing, and the later steps of the chain in that block do not run.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Emits a field update event (field key, action name) on the view model scope.
     */
    fun emitFieldUpdate(fieldKey: String, actionName: String) {
        // Each event gets its own coroutine, so callers need not suspend; with no collector the
        // pair is lost.
        viewModelScope.launch(exceptionHandler) {
            _fieldUpdateFlow.emit(Pair(fieldKey, actionName))
        }
    }

    init {
        // selectedAccount has no initializer of its own, so it is set here before any rule fetch
        // reads its id.
        selectedAccount = SDPObject(
            sdpUtil.getString(R.string.sdp_msp_default_fetch_account_id),
            sdpUtil.getString(R.string.sdp_msp_default_fetch_account)
        )
    }

    /**
     * Entry point of form loading; nothing happens if the repository returns null. Otherwise the
     * steps inside run in order because later ones read earlier results. getPriorityMatrices then
     * hands off to getFafrRules and onFafrRulesCollected, and success is posted at the end of that
     * chain.
     */
    fun getFormProperties()  {
        viewModelScope.launch(exceptionHandler) {
            // Cleared before the request so that a repeated call does not append duplicate
            // statuses.
            statusAllowedValues.clear()
            repository.getRequestFormData(formActionLiveData, requestId, templateId)?.run {
                // Edit mode parses requestDetailsResult into a map of field key to JSON; add mode
                // uses the template's request map directly.
                initialRequestDetail = if (isEdit) {
                    val requestDetailHashMap = object: TypeToken<HashMap<String,JsonElement>>() {}.type
                    Gson().fromJson(requestDetailsResult, requestDetailHashMap)
                } else {
                    templateResult?.request
                }
                isRequestPriorityEditedByUser = overridePriorityMatrix

                priorityMatrices = ArrayList()
                // Inside run, the unqualified statusAllowedValues is the response's property,
                // because the lambda receiver shadows the class member; the qualified one is this
                // view model's list.
                this@AddRequestViewModel.statusAllowedValues.addAll(statusAllowedValues)
                isServiceTemplate = templateResult?.isServiceTemplate?:false
                isCostEnabled = templateResult?.isCostEnabled?:false
                // Must follow the initialRequestDetail assignment, since it writes approvers into
                // that map.
                prefillApproversDataIfAvailable(templateResult?.approvalLevels)
                requestMetainfoData = metaInfoResult
                // Reads initialRequestDetail, so it runs after that map is set.
                setAttachmentData()
                selectedRequester = requester
                // Must run before getFieldsTobeShown, because getFieldsToBeRemoved reads
                // nonEditableFields and getFieldsTobeShown reads canAddAttachment.
                fillNonEditableFieldsList(linksResult)
                getFieldsTobeShown(templateResult?.layouts)
                // Starts the asynchronous tail of the load: matrices, then rules, then site
                // resolution and success.
                getPriorityMatrices()
                if (isEdit) {
                    val account = (initialRequestDetail?.get("account") as JsonElement).asJsonObject
                    appDelegate.addRequestSelectedAccount = account.get("name").asString
                    appDelegate.addRequestSelectedAccountId = account.get("id").asString
                }
            }
        }
    }

    /**
     * Rebuilds attachmentsList from the initial detail, but only when has_attachments is true and
     * attachments is present. Each entry is marked as already uploaded through dataAfterUploading,
     * so it is never uploaded again and its id is resent on submit.
     */
    private fun setAttachmentData() {
        attachmentsList.clear()
        initialRequestDetail?.takeIf {
            it.containsKey("has_attachments") && it["has_attachments"]?.asBoolean == true && it.containsKey(
                "attachments"
            )
        }?.let {
            parseAttachmentList(it["attachments"]).forEach { attachment ->
                val name = attachment.name
                val fileSize = attachment.size?.value?.toFileSizeInMB()
                attachmentsList.add(
                    AttachmentUIObject(
                        fileName = name,
                        fileSize = fileSize,
                        dataAfterUploading = attachment
                    )
                )
            }
        }
    }

    /**
     * Accepts either a JSON array or a single object and returns a list in both cases. Null,
     * primitives and parse failures give an empty list; a failure is reported through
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
        // Cleared first so that a reload starts from only what the current links allow.
        nonEditableFields.clear()
        requestLinksResponse?.also {

            // The links entry named edit or add, matching the mode, lists the fields the server
            // does not allow to be edited.
            val parameterName = if (isEdit) "edit" else "add"

            val addRequestLinks = it.find { nonEditableFields ->
                nonEditableFields.name == parameterName
            }
            // Check if any field needs to be hidden and add it to nonEditableFields list.
            addRequestLinks?.nonEditableFields?.also { nonEditable ->
                nonEditableFields.addAll(nonEditable)
                // These extra keys are added only inside this block, so only when that links entry
                // carries a nonEditableFields list.
                if (Permissions.isRequesterLogin) {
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
                    // Attachments can be added when the attachments link uses post or put; any
                    // other method leaves canAddAttachment as it was.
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
            // This check runs after the links, so a non-editable attachments field overrides a
            // post or put link.
            canAddAttachment = false
        }
    }

    /**
     * This function is used to classify fields into request form and resource form; the form
     * that should be displayed will depend on whether the logged-in user is a requester or a
     * technician.
     */
    private fun getFieldsTobeShown(layouts: MutableList<RequestTemplate.Layout>?) {
        // Requester logins get requester_layout and everyone else technician_layout; only the
        // first matching layout is used.
        val isServiceRequest = Permissions.isRequesterLogin
        layouts?.firstOrNull { layout ->
            layout.name == if (isServiceRequest) "requester_layout" else "technician_layout"
        }?.also {
            fillRequestFieldsList(it)
        }
        // Resource layout sections are collected only for service templates, and without the key
        // normalization applied to request fields.
        if (isServiceTemplate) addFieldsToResourceFieldsList(layouts)

        // For the reason field that comes up when editing a request
        if (isEdit) {
            // update_reason gets an empty value so it has a form entry and a payload key even when
            // left blank. For requester logins it starts mandatory.
            valuesInForms["update_reason"] = AddRequestData()
            if (Permissions.isRequesterLogin) {
                mandatoryStateOfFields["update_reason"] = MandatoryState(
                    initialMandatoryState = true,
                    updatedMandatoryState = false
                )
            } else {
                mandatoryStateOfFields["update_reason"] = MandatoryState(
                    initialMandatoryState = false,
                    updatedMandatoryState = false
                )
            }
        }

        // Attachments get a non-mandatory entry, so rules that skip keys missing from
        // mandatoryStateOfFields still act on attachments.
        if (canAddAttachment) {
            mandatoryStateOfFields["attachments"] = MandatoryState(
                initialMandatoryState = false,
                updatedMandatoryState = false
            )
        }
    }

    /**
     * Normalizes each field's name in place before recording mandatory states. Keys in
     * mandatoryStateOfFields then match the normalized keys that rules and updates use. Sections
     * left empty after filtering are dropped.
     */
    private fun fillRequestFieldsList(layout: RequestTemplate.Layout) {
        layout.sections?.also { sectionList ->
            for (section in sectionList) {
                // Validate the keys for all the fields.
                section.fields.forEach {
                    it.name = validateFieldKeys(it.name)
                }
                initiateMandatoryState(section)?.also {
                    requestFieldsList.add(it)
                }
            }
        }
    }

    /**
     * Appends resource sections that keep at least one field to resourceFieldsList. Their
     * mandatory states go into the same map as request fields.
     */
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
        // Recomputed for every section. It depends on isEdit, permissions and nonEditableFields,
        // so those must be final before layouts are processed.
        val fieldsToBeRemoved = getFieldsToBeRemoved()
        // Removes fields from the section object itself, so the template's layout is changed in
        // place.
        section.fields.removeAll { fieldsToBeRemoved.contains(it.name) }
        return if (section.fields.isNotEmpty()) {
            section.fields.forEach {
                // Both states start equal to the field's mandatory flag. The mandate and
                // non-mandate rule handlers here only emit events and leave this map unchanged.
                mandatoryStateOfFields[it.name] = MandatoryState(it.mandatory, it.mandatory)
            }
            section
        } else {
            null
        }
    }

    /**
     * Builds the set of field keys to drop from layouts. Example: a technician without resolution
     * or assignment permission adding a request loses the five time fields, on_behalf_of,
     * resolution.content and technician. service_approvers is dropped in every edit.
     */
    private fun getFieldsToBeRemoved(): Set<String> {
        val fieldsSet = hashSetOf<String>()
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
            if (!Permissions.isRequesterLogin) {
                fieldsSet.add("on_behalf_of")
            }
        }
        if (!Permissions.modifyResolution) {
            fieldsSet.add("resolution.content")
        }
        if (!Permissions.isRequesterLogin && !Permissions.assigningTechnician) {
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
        if (nonEditableFields.contains("service_approvers") || isEdit) {
            fieldsSet.add("service_approvers")
        }
        return fieldsSet
    }

    /**
     * Fetches matrices page by page and appends them to priorityMatrices. The next page starts at
     * rowCount plus one, so a page reporting rowCount 100 leads to a request from 101. A null
     * response or the last page moves on to getFafrRules, so the rule fetch starts only after
     * matrices are done.
     */
    private fun getPriorityMatrices(startIndex: Int = 1) {
        if (this::priorityMatrices.isInitialized) {
            viewModelScope.launch(exceptionHandler) {
                repository.getPriorityMatrices(startIndex)?.also { priorityMatricesResponse ->
                    priorityMatrices.addAll(priorityMatricesResponse.priorityMatrices)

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
        // Fetches rules for this template and the selected account, paged like the matrices. When
        // rules are disabled the chain goes straight to onFafrRulesCollected. If the response or
        // its ffr list is null, nothing further is called from here.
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
                    // Only enabled rules are kept. Rules whose executeOn is create are dropped
                    // while editing, and those with edit are dropped while adding. Each event list
                    // is cleared on the first page (startIndex 1) and appended on later pages, so
                    // a reload replaces the rules while paging accumulates them.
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

    /**
     * Reached only for requester logins adding a request with no site. Loads the user for
     * getTechnicianId as the requester, then takes the site from validateSiteData, which for
     * requester logins falls back to the department site or the not-in-any-site placeholder. Posts
     * success to finish loading.
     */
    private fun getUserDetails() {
        viewModelScope.launch(exceptionHandler) {
            repository.getUserDetails(
                formActionLiveData,
                AppDelegate.delegate.getTechnicianId()
            )?.let {
                selectedRequester = it.user
            }
            val availableSiteData = validateSiteData()?.toJsonElement()
            val added = if (availableSiteData != null) {
                initialRequestDetail?.put("site", availableSiteData)
            } else {
                null
            }
            // HashMap.put returns the previous mapping, so added is null whenever no site was
            // stored before or initialRequestDetail is null. setNotInAnySiteData then acts only in
            // edit mode.
            if (added == null) {
                setNotInAnySiteData()
            }
            formActionLiveData.postSuccess()
        }
    }

    /**
     * Writes the placeholder site, with id -1 and the not-in-any-site label, and does so only in
     * edit mode.
     */
    private fun setNotInAnySiteData() {
        if (isEdit) {
            initialRequestDetail?.put(
                "site",
                RequestFormItem("-1", sdpUtil.getString(R.string.sdp_msp_not_in_any_site)).toJsonElement()
            )
        }
    }

    /**
     * Returns a fresh LiveData on every call, which the loader fills asynchronously. Callers
     * observe the returned object rather than a shared one.
     */
    fun getSitesList(): MutableLiveData<NetWorkResponseResource> {
        val networkResponseResourceLiveData: MutableLiveData<NetWorkResponseResource> = MutableLiveData()
        viewModelScope.launch(exceptionHandler) {
            sitesListLoader(networkResponseResourceLiveData, this@AddRequestViewModel)
        }
        return networkResponseResourceLiveData
    }

    /**
     * Same pattern as getSitesList, with the page start and search query passed through to the
     * loader.
     */
    fun getAccountList(
        startIndex: Int,
        query: String
    ): MutableLiveData<NetWorkResponseResource> {
        val networkResponseResourceLiveData: MutableLiveData<NetWorkResponseResource> = MutableLiveData()
        viewModelScope.launch(exceptionHandler) {
            accountListLoader(networkResponseResourceLiveData, this@AddRequestViewModel, startIndex, query)
        }
        return networkResponseResourceLiveData
    }

    /**
     * Public entry for load and field-change rules. It runs in a coroutine, so rules apply after
     * the caller returns. In edit mode the status is snapshotted first, so that
     * askForStatusComment, which runs last for every rule type, can tell whether rules changed it.
     * Submit rules are run by validateAndSubmitForm instead.
     */
    fun executeFormRules(ruleType: FafrRuleType, field: String? = null) {
        viewModelScope.launch(exceptionHandler) {
            if (isEdit) {
                setPreviouslySelectedStatus()
            }
            when (ruleType) {
                FafrRuleType.ON_FORM_LOAD -> {
                    executeOnFormLoadRules()
                }
                FafrRuleType.ON_FIELD_CHANGE -> {
                    // field must be non-null for field-change rules; it is the normalized key of
                    // the changed field.
                    executeOnFieldChangeRules(field!!)
                }
                else -> {
                    // do nothing
                }
            }
            askForStatusComment()
        }
    }

    private suspend fun executeOnFormLoadRules() {
        // Rules run on the main thread, one by one in list order.
        withContext(Dispatchers.Main) {
            onFormLoadRules.forEach {
                executeRule(it, FafrRuleType.ON_FORM_LOAD)
            }
        }
    }

    /**
     * Last step of loading, run once the rules are in. A requester login adding a request becomes
     * its own requester. Site is resolved with the asset's site first, then the prefilled site,
     * and is stored back into initialRequestDetail so setInitialValueForForm picks it up.
     */
    private fun onFafrRulesCollected() {

        if (!isEdit && Permissions.isRequesterLogin) {
            selectedRequester = SDPUserModel(
                id = AppDelegate.delegate.getTechnicianId(),
                name = Permissions.userName,
                emailId = AppDelegate.delegate.getUserEmailId()
            )
        }

        // assetSite wins only when coming from asset details with a non-empty site.
        val validAssetSiteData = if (isFromAssetDetails && assetSite.isNotEmpty()) {
            assetSite
        } else {
            if (initialRequestDetail?.containsKey("site") == true) {
                initialRequestDetail?.get("site").toRequestFormItem()
            } else {
                null
            }
        }

        // A requester adding a request without any site waits for getUserDetails, which posts
        // success itself; every other path posts success here.
        if (Permissions.isRequesterLogin
            && validAssetSiteData == null && isEdit.not()
        ) {
            getUserDetails()
        } else {
            if (validAssetSiteData == null) {
                setNotInAnySiteData()
            } else {
                initialRequestDetail?.put("site", validAssetSiteData.toJsonElement())
            }
            formActionLiveData.postSuccess()
        }
    }

    /**
     * Prefills approvers from the first approval level only. They are written into
     * initialRequestDetail, so the service_approvers field is seeded from them later.
     */
    private fun prefillApproversDataIfAvailable(approvalLevels: ArrayList<RequestTemplate.ApprovalLevel>?) {
        if (approvalLevels.isNullOrEmpty()) return
        approvalLevels.first().approvers?.let {
            initialRequestDetail?.put("service_approvers", it.toJsonElement())
        }
    }

    /**
     * Decides whether a field lives in resourcesDataInForm. Below build 14900 that holds when a
     * resourceKey is given or the key starts with qstn_, for example qstn_text_3. From 14900 on no
     * field qualifies, and resource-style keys are handled as ordinary form values.
     */
    private fun toBeAddedInResourceDataForm(
        fieldKey: String,
        resourceKey: String? = null
    ) = if (SDPUtil.getBuildNumber() < 14900) {
        resourceKey.isNullOrBlank().not() || fieldKey.startsWith("qstn_")
    } else {
        false
    }

    /**
     * Returns the site to show. Edit mode and requester logins never get null: they fall back to
     * the placeholder with id -1, and requester logins first try the requester's department site.
     * Technicians adding a request get null when no value is given.
     */
    private fun validateSiteData(fieldValue: JsonElement? = null): RequestFormItem? {
        return when {
            (isEdit) -> {
                fieldValue?.let { it.toRequestFormItem() } ?: RequestFormItem(
                    id = "-1", name = sdpUtil.getString(R.string.sdp_msp_not_in_any_site)
                )
            }

            (Permissions.isRequesterLogin) -> {
                fieldValue?.let { it.toRequestFormItem() } ?: (selectedRequester?.department?.site
                    ?: RequestFormItem(
                        id = "-1", name = sdpUtil.getString(R.string.sdp_msp_not_in_any_site)
                    ))
            }

            else -> fieldValue?.let { it.toRequestFormItem() }
        }
    }

    /**
     * Stores a raw JSON value for key in the shape that matches it. Objects become reference
     * entities, object items or UDF data, depending on field properties and keys. Arrays go
     * through the list helper. Boolean primitives become booleans and other primitives strings,
     * while JSON null stores nothing.
     */
    private fun setInitialAddRequestDataToValuesInForm(value: JsonElement, key: String) {
        if (value is JsonObject) {
            // An object value is stored only when getFieldProperties finds metadata, which
            // excludes read-only and unknown fields.
            getFieldProperties(key)?.let {
                if (DisplayType.isReferenceEntity(it.displayType)) {
                    val entity = Gson().fromJson(value, RequestUdfReferenceEntity::class.java)
                    valuesInForms[key] = AddRequestData(requestUdfReferenceEntity = entity)
                } else {
                    valuesInForms[key] = getInitialAddRequestAppropriateData(value)
                }
            }
        } else if (value is JsonArray) {
            valuesInForms[key] = getInitialAddRequestAppropriateListData(value)
        } else if (value !is JsonNull && value is JsonPrimitive) {
            if (value.isBoolean) {
                valuesInForms[key] = AddRequestData(boolean = value.asBoolean)
            } else {
                valuesInForms[key] = AddRequestData(string = value.asString)
            }
        }
    }

    /**
     * Objects with name or id are picklist items, and those with display_value or value are UDF
     * data; anything else yields an empty AddRequestData.
     */
    private fun getInitialAddRequestAppropriateData(jsonElement: JsonElement): AddRequestData {
        jsonElement.asJsonObject?.let {
            return when {
                (it.has("name") || it.has("id")) -> {
                    AddRequestData(addRequestObjectItem = jsonElement.toRequestFormItem())
                }

                (it.has("display_value") || it.has("value")) -> {
                    AddRequestData(udfDataItem = jsonElement.toUdfData())
                }

                else -> {
                    AddRequestData()
                }
            }
        }
        return AddRequestData()
    }

    /**
     * Judges the array by its element at index 0. Objects with name or id give a list of form
     * items and primitives give a list of strings; an empty array or any other shape gives an
     * empty AddRequestData.
     */
    private fun getInitialAddRequestAppropriateListData(jsonElement: JsonElement): AddRequestData {
        if (jsonElement.asJsonArray.size() > 0) {
            val lastElementInList = jsonElement.asJsonArray.get(0)
            if (lastElementInList is JsonObject) {
                lastElementInList.asJsonObject?.let {
                    if (it.has("name") || it.has("id")) {
                        return AddRequestData(addRequestListItem = jsonElement.toRequestFormItemArrayList())
                    }
                }
            } else if (lastElementInList is JsonPrimitive) {
                return AddRequestData(listOfStrings = jsonElement.toStringArrayList())
            }
        }
        return AddRequestData()
    }

    /**
     * Objects with name, id or value become a single resource item, or just its name as a string
     * for qstn_text_ keys. Arrays of such objects become a resource list. Primitives and arrays of
     * primitives store nothing.
     */
    private fun setInitialResourceDataValuesInForm(value: JsonElement, key: String) {
        if (value is JsonObject) {
            value.asJsonObject?.let {
                if ((it.has("name") || it.has("id") || it.has("value"))) {
                    val data = if (key.contains("qstn_text_")) {
                        AddRequestResourcesData(string = value.toResourceData()?.name)
                    } else {
                        AddRequestResourcesData(resourceData = value.toResourceData())
                    }
                    setResourceDataValueInForm(key, data)
                }
            }
        } else if (value is JsonArray) {
            if (value.asJsonArray.size() > 0) {
                val lastElementInList = value.asJsonArray.get(0)
                if (lastElementInList is JsonObject) {
                    lastElementInList.asJsonObject?.let {
                        if ((it.has("name") || it.has("id") || it.has("value"))) {
                            setResourceDataValueInForm(
                                key, AddRequestResourcesData(
                                    resourcesListData = value.toResourceDataArrayList()
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Seeds one field's form value from initialRequestDetail. Resource fields are routed to
     * resourcesDataInForm, and the others are handled per key. Most keys start with an empty
     * AddRequestData, so an absent value still has an entry.
     */
    fun setInitialValueForForm(fieldKey: String, resourceKey: String?) {
        if (toBeAddedInResourceDataForm(fieldKey, resourceKey)) {
            fieldKey.validateFieldKeys().let {
                // An entry built from resourceKey is stored first, then filled from the resources
                // object if the detail has one.
                setResourceDataValueInForm(it, AddRequestResourcesData(resourceKey))
                if (initialRequestDetail?.containsKey("resources") == true) {
                    initialRequestDetail?.get("resources")?.asJsonObject?.let { firstLevelResource ->
                        val sectionKey = if (resourceKey == null) {
                            fieldKey.getResourceSectionKey()
                        } else {
                            resourceKey
                        }
                        // With no section key, each top-level resources entry whose key equals the
                        // field key is used; otherwise the value is read inside that section.
                        // Example: qstn_text_2 with resourceKey res_1 reads
                        // resources.res_1.qstn_text_2. With no resourceKey, the section lookup on
                        // qstn_text_2 yields null and top-level entries are scanned instead.
                        if (sectionKey.isNullOrBlank()) {
                            firstLevelResource.entrySet()?.forEach { sectionEntry ->
                                if (sectionEntry.key == it) {
                                    setInitialResourceDataValuesInForm(sectionEntry.value, it)
                                }
                            }
                        } else if (firstLevelResource.has(sectionKey) && firstLevelResource.get(
                                sectionKey
                            ).isJsonObject
                        ) {
                            val secondLevelResource: JsonObject =
                                firstLevelResource.getAsJsonObject(sectionKey)
                            if (secondLevelResource.has(it)) {
                                val entryValue = secondLevelResource.get(it)
                                setInitialResourceDataValuesInForm(entryValue, it)
                            }
                        }
                    }
                }
            }
        } else {
            when (fieldKey) {

                "status" -> {
                    if (initialRequestDetail?.containsKey("status") == true) {
                        requestStatus = initialRequestDetail!!["status"]?.let { statusElement ->
                            statusElement.toRequestStatusObject()
                        }
                    }
                }

                "requester" -> {
                    // When editing, the requester from the detail is used only if none is selected
                    // yet. When adding, a requester login is always its own requester, and
                    // technicians take the template's requester.
                    if (isEdit) {
                        if (selectedRequester.isNullOrEmpty()) {
                            if (initialRequestDetail?.containsKey("requester") == true) {
                                selectedRequester = initialRequestDetail!!["requester"]?.let {
                                    it.toSDPUser()
                                }
                            }
                        }
                    } else {
                        if (Permissions.isRequesterLogin) {
                            selectedRequester = SDPUserModel(
                                AppDelegate.delegate.technicianId,
                                name = Permissions.userName,
                                emailId = AppDelegate.delegate.userEmailId
                            )
                        } else {
                            if (initialRequestDetail?.containsKey("requester") == true) {
                                selectedRequester = initialRequestDetail!!["requester"]?.let {
                                    it.toSDPUser()
                                }
                            }
                        }
                    }
                }

                "service_approvers" -> {
                    // The stored approvers are replaced, not merged, with those parsed from the
                    // detail.
                    if (initialRequestDetail?.containsKey("service_approvers") == true) {
                        val serviceApproverElement = initialRequestDetail!!["service_approvers"]
                        val valuesType = object : TypeToken<ServiceApprover>() {}.type
                        GsonUtil.getGson().fromJson<ServiceApprover>(
                            serviceApproverElement, valuesType
                        )?.let { serviceApprover ->
                            selectedServiceApprover.clearItems()
                            selectedServiceApprover.orgRoles.addAll(serviceApprover.orgRoles)
                            selectedServiceApprover.users.addAll(serviceApprover.users)
                        }
                    }
                }

                "editor" -> {
                    if (initialRequestDetail?.containsKey("editor") == true) {
                        initialRequestDetail!!["editor"]?.toSDPUser()?.let {
                            selectedEditor = it
                        }
                    }
                }

                "email_ids_to_notify" -> {
                    // A present but JSON-null list leaves the current addresses untouched.
                    if (initialRequestDetail?.containsKey("email_ids_to_notify") == true) {
                        val emailIdsToNotifyElement = initialRequestDetail!!["email_ids_to_notify"]
                        if (emailIdsToNotifyElement != null && !emailIdsToNotifyElement.isJsonNull) {
                            getEmailIdsToNotify().clear()
                            getEmailIdsToNotify().addAll(emailIdsToNotifyElement.toStringArrayList())
                        }
                    }
                }

                else -> {
                    // UDF keys get an empty entry first, then a value only if udf_fields holds one
                    // for that key.
                    if (fieldKey.startsWith("udf_") && initialRequestDetail?.containsKey("udf_fields") == true) {
                        valuesInForms[fieldKey] = AddRequestData()
                        initialRequestDetail!!["udf_fields"]?.let {
                            it.toHashMap()?.let { udfFields ->
                                if (udfFields.containsKey(fieldKey)) {
                                    udfFields[fieldKey]?.let { elementObject ->
                                        setInitialAddRequestDataToValuesInForm(
                                            elementObject, fieldKey
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // Coming from asset details, assets is prefilled with one name-only item,
                        // and the detail's own assets value is not read.
                        if (fieldKey == "assets" && isFromAssetDetails && !assetName.isNullOrBlank()) {
                            valuesInForms[fieldKey] = AddRequestData(
                                addRequestListItem = arrayListOf(
                                    RequestFormItem(
                                        name = assetName
                                    )
                                )
                            )
                            return
                        }
                        // An empty entry is stored first, so every shown field has a key in
                        // valuesInForms even when the detail lacks it.
                        valuesInForms[fieldKey] = AddRequestData()
                        if (initialRequestDetail?.containsKey(fieldKey) == true) {
                            initialRequestDetail!![fieldKey]?.let { value ->
                                if (!value.isJsonNull) {
                                    when (fieldKey) {
                                        "subject", "impact_details" -> {
                                            valuesInForms[fieldKey] =
                                                AddRequestData(string = value.asString)
                                        }

                                        "description" -> {
                                            // Description is prefilled only when adding, with its
                                            // HTML content turned into plain text by HtmlCompat;
                                            // in edit mode it keeps the empty entry.
                                            if (!isEdit) {
                                                val sdpContentObject = value.toSDPContentObject()
                                                sdpContentObject?.let {
                                                    valuesInForms["description"] = AddRequestData(
                                                        string = HtmlCompat.fromHtml(
                                                            it.content,
                                                            HtmlCompat.FROM_HTML_MODE_LEGACY
                                                        ).toString()
                                                    )
                                                }
                                            }
                                        }

                                        "site" -> {
                                            // Site goes through validateSiteData, so edit mode and
                                            // requester logins get the placeholder site when the
                                            // value cannot be turned into an item.
                                            valuesInForms[fieldKey] = AddRequestData(
                                                addRequestObjectItem = validateSiteData(value)
                                            )
                                        }

                                        else -> {
                                            // Object-item fields become addRequestObjectItem, date
                                            // fields become udfDataItem, and everything else goes
                                            // through the generic shape matcher.
                                            if (sdpRequestItemArray.contains(fieldKey)) {
                                                value.toRequestFormItem()?.let { formItem ->
                                                    valuesInForms[fieldKey] = AddRequestData(
                                                        addRequestObjectItem = formItem
                                                    )
                                                }
                                            } else if (sdpDateArray.contains(fieldKey)) {
                                                value.toUdfData()?.let { udfData ->
                                                    valuesInForms[fieldKey] = AddRequestData(
                                                        udfDataItem = udfData
                                                    )
                                                }
                                            } else {
                                                setInitialAddRequestDataToValuesInForm(
                                                    value, fieldKey
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Submit entry. Pending attachments are uploaded first, and the upload chain calls back into
     * this method once none are left. Then the status is snapshotted in edit mode and submit rules
     * run in order. submitForm is called only if no status comment is needed, no mandatory field
     * is unfilled, and the date and email checks pass.
     */
    fun validateAndSubmitForm() {
        // validate form
        // fill all the mandatory fields
        // post the form
        val shouldUploadAttachments =
            attachmentsList.any { attachmentUIObject -> attachmentUIObject.dataAfterUploading == null }
        if (shouldUploadAttachments)
            uploadAttachments()
        else {
            viewModelScope.launch {
                if (isEdit) {
                    setPreviouslySelectedStatus()
                }
                onFormSubmitRules.forEach { executeRule(it, FafrRuleType.ON_FORM_SUBMIT) }
                // The order matters: each check emits one field event and short-circuits the rest,
                // so only one problem is reported per attempt.
                if (!askForStatusComment(true) && !shouldFillMandatoryFields() && validateSystemDateFields())
                    submitForm()
            }

        }
    }

    /**
     * Sends the payload built by getSubmitRequestFormInputData together with requestId, and the
     * repository reports the outcome on formActionLiveData. Calling it directly skips every check
     * in validateAndSubmitForm.
     */
    fun submitForm() {
        viewModelScope.launch {
            repository.onRequestFormSubmit(formActionLiveData, requestId, getSubmitRequestFormInputData())

        }
    }

    /**
     * At the first mandatory, unfilled field in mandatoryStateOfFields order, emits
     * fill_mandatory_fields for it and returns true. An initially mandatory field is checked even
     * when hidden by a rule; a field made mandatory later is checked only when not hidden.
     */
    private fun shouldFillMandatoryFields(): Boolean {
        val filteredListOfFieldMandate =
            mandatoryStateOfFields.filter { it.value.initialMandatoryState || it.value.updatedMandatoryState }

        for ((fieldKey, mandatoryState) in filteredListOfFieldMandate) {
            if (mandatoryState.initialMandatoryState && isFieldFilledForMandateCase(fieldKey)) {
                emitFieldUpdate(fieldKey, "fill_mandatory_fields")
                return true
            }
            if (mandatoryState.updatedMandatoryState && fieldKey !in hiddenFieldsByRule && isFieldFilledForMandateCase(fieldKey)) {
                emitFieldUpdate(fieldKey, "fill_mandatory_fields")
                return true
            }
        }
        return false
    }

    /**
     * Returns true when the field counts as unfilled. Site also counts as unfilled when its item's
     * name is -1 or one of the listed placeholder labels; description never counts as unfilled
     * when editing.
     */
    private fun isFieldFilledForMandateCase(fieldKey: String): Boolean {
        return if (fieldKey == "site") {
            checkIsEmpty(fieldKey) || valuesInForms[fieldKey]?.addRequestObjectItem.isNullOrEmpty() || (valuesInForms[fieldKey]?.addRequestObjectItem!!.name == "-1" || valuesInForms[fieldKey]?.addRequestObjectItem!!.name == "Not associated to any site"
                    || valuesInForms[fieldKey]?.addRequestObjectItem!!.name == "Not assigned" || valuesInForms[fieldKey]?.addRequestObjectItem!!.name == "Not in any site")
        } else if (fieldKey == "description") {
            if (isEdit)
                false
            else
                checkIsEmpty(fieldKey)
        } else {
            checkIsEmpty(fieldKey)
        }
    }

    /**
     * Checks scheduled end, first response due and due by, in that order, then each notify
     * address. The first failure emits its event and returns false.
     */
    private fun validateSystemDateFields(): Boolean {
        if (valuesInForms.containsKey("scheduled_end_time") && valuesInForms["scheduled_end_time"].isNotEmpty()) {
            if (!checkPriorToScheduledStartTime()) {
                emitFieldUpdate(
                    "scheduled_end_time",
                    "date_validation_failed"
                )
                return false
            }
        }

        if (valuesInForms.containsKey("first_response_due_by_time") && valuesInForms["first_response_due_by_time"].isNotEmpty()) {
            if (!checkResponseDueByTime()) {
                emitFieldUpdate(
                    "first_response_due_by_time",
                    "date_validation_failed"
                )
                return false
            }
        }

        if (valuesInForms.containsKey("due_by_time") && valuesInForms["due_by_time"].isNotEmpty()) {
            if (!checkDueByTime()) {
                emitFieldUpdate("due_by_time", "date_validation_failed")
                return false
            }
        }

        // Each address is tested with isValidEmailId; the first invalid one stops the loop.
        emailIdsToNotify.forEach {
            if (!it.isValidEmailId()) {
                emitFieldUpdate("email_ids_to_notify", "invalid_email_id")
                return false
            }
        }
        return true
    }

    /**
     * True unless both times parse as numbers and the end is not after the start. Example: start
     * 1000 and end 1000 fail, while end 1001 passes.
     */
    private fun checkPriorToScheduledStartTime(): Boolean {
        return if (valuesInForms.containsKey("scheduled_start_time") && valuesInForms["scheduled_start_time"].isNotEmpty()) {
            val startTime =
                valuesInForms["scheduled_start_time"]!!.udfDataItem?.value?.toLongOrNull()
            val endTime =
                valuesInForms["scheduled_end_time"]!!.udfDataItem?.value?.toLongOrNull()

            if (startTime == null || endTime == null || endTime > startTime) {
                true
            } else false
        } else true
    }

    /**
     * False when the created time is later than the first response due time, or when that due time
     * is later than the due-by time. Example: created 2000 with response due 1500 fails.
     */
    private fun checkResponseDueByTime(): Boolean {
        if (valuesInForms.containsKey("created_time") && valuesInForms["created_time"].isNotEmpty()) {
            val createdTime =
                valuesInForms["created_time"]!!.udfDataItem?.value?.toLongOrNull()
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()

            if (createdTime != null && responseDueByTime != null && createdTime > responseDueByTime) {
                return false
            }
        }

        if (valuesInForms.containsKey("due_by_time") && valuesInForms["due_by_time"].isNotEmpty()) {
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            val dueByTime =
                valuesInForms["due_by_time"]!!.udfDataItem?.value?.toLongOrNull()

            if (dueByTime != null && responseDueByTime != null && responseDueByTime > dueByTime) {
                return false
            }
        }
        return true
    }

    /**
     * Mirrors the response check: due-by must not come before the created time or the first
     * response due time. Values that do not parse as numbers are skipped.
     */
    private fun checkDueByTime(): Boolean {
        if (valuesInForms.containsKey("created_time") && valuesInForms["created_time"].isNotEmpty()) {
            val createdTime =
                valuesInForms["created_time"]!!.udfDataItem?.value?.toLongOrNull()
            val dueByTime =
                valuesInForms["due_by_time"]!!.udfDataItem?.value?.toLongOrNull()

            if (createdTime != null && dueByTime != null && createdTime > dueByTime) {
                return false
            }
        }

        if (valuesInForms.containsKey("first_response_due_by_time") && valuesInForms["first_response_due_by_time"].isNotEmpty()) {
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            val dueByTime =
                valuesInForms["due_by_time"]!!.udfDataItem?.value?.toLongOrNull()

            if (responseDueByTime != null && dueByTime != null && responseDueByTime > dueByTime) {
                return false
            }
        }

        return true
    }

    /**
     * Uploads one pending attachment per call. On success the result fills dataAfterUploading; on
     * error the entry is removed and the error is posted. Either way,
     * submitFormAfterUploadingAttachment continues with the next pending upload or, when none
     * remain, returns to validateAndSubmitForm.
     */
    private fun uploadAttachments() {
        if (attachmentsList.any { it.dataAfterUploading == null }) {
            viewModelScope.launch {
                val uriListToBeRetried =
                    attachmentsList.filter { it.dataAfterUploading == null }
                val uri = uriListToBeRetried[0]
                // The index is found by equality in the full list and recorded before the suspend.
                attachmentToBeAddedPosition = attachmentsList.indexOf(uri)
                // An attachment with no part is never uploaded; it is dropped and the flow goes
                // straight to the next step.
                if (uri.dataAfterUploading != null || uri.part == null) {
                    if (uri.part == null) attachmentsList.remove(uri)
                    submitFormAfterUploadingAttachment()
                } else {
                    val fileArrayList = arrayOf(uri.part!!)
                    formActionLiveData.postLoading()
                    when (val attachmentResult = repository.uploadAttachments(fileArrayList)) {
                        is NetworkResult.Success -> {
                            val attachmentResponse = attachmentResult.data.attachments
                            attachmentResponse?.get(0)?.let {
                                // Only the first attachment in the response is used, since one
                                // file is sent per call.
                                attachmentsList[attachmentToBeAddedPosition].dataAfterUploading = it
                            }
                            formActionLiveData.postSuccess(attachmentResult.data, "upload")
                            submitFormAfterUploadingAttachment()
                        }

                        is NetworkResult.Error -> {
                            attachmentsList.removeAt(attachmentToBeAddedPosition)
                            formActionLiveData.postError(
                                attachmentResult.exception
                            )
                            submitFormAfterUploadingAttachment()
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the upload loop: another upload while any entry lacks dataAfterUploading, otherwise
     * back to validation and submit.
     */
    private fun submitFormAfterUploadingAttachment() {
        if (attachmentsList.any { it.dataAfterUploading == null }) {
            uploadAttachments()
        } else {
            validateAndSubmitForm()
        }
    }

    /**
     * Builds the submit JSON. currentRequestData is valuesInForms itself, so removing description
     * in edit mode also changes the form state. UDF entries go under udf_fields and resource
     * entries under resources by section. Requester, editor, status, the notify list, template and
     * approvers are added from their own fields.
     */
    private fun getSubmitRequestFormInputData(): String {
        val currentRequestData = valuesInForms
        val currentUdfRequestData: MutableMap<String, Any?> = mutableMapOf()
        val requestInputData: MutableMap<String, Any?> = mutableMapOf()
        val resourceInputData: HashMap<String, HashMap<String, Any?>> = hashMapOf()

        // When the status is unchanged from the detail, both comment fields are cleared so no
        // comment is sent.
        if (initialRequestDetail!!["status"].toRequestStatusObject() == requestStatus) {
            clearValueForField("status_change_comments")
            clearValueForField("closure_comments")
        }


        if (isEdit) {
            currentRequestData.remove("description")
        }
        // Each entry is looked up again by key for getRequestInputDataEntry. A key starting with
        // udf_date_ keeps its map form below build 14900.
        currentRequestData.forEach { (key, _) ->
            if (key.startsWith("udf_")) {
                currentUdfRequestData[key] =
                    getRequestInputDataEntry(
                        currentRequestData.entries.find { it.key == key },
                        isUdf = true,
                        isDateUdf = key.startsWith("udf_date_")
                    )
            } else {
                when (key) {
                    "status_change_comments" -> {
                        // Status change comments go in only when editing and non-null, and they
                        // drop any closure_info set so far. Closure comments are wrapped as
                        // closure_info and drop status_change_comments. Whichever of the two is
                        // processed later wins.
                        if (isEdit && getRequestInputDataEntry(currentRequestData.entries.find { it.key == key }) != null) {
                            requestInputData[key] =
                                getRequestInputDataEntry(currentRequestData.entries.find { it.key == key })
                            requestInputData.remove("closure_info")
                        }
                    }

                    "closure_comments" -> {
                        if (isEdit) {
                            val closureCommentData =
                                getRequestInputDataEntry(currentRequestData.entries.find { it.key == key })
                            if (closureCommentData != null) {
                                requestInputData["closure_info"] = mapOf(
                                    Pair(
                                        "closure_comments",
                                        closureCommentData
                                    )
                                )
                                requestInputData.remove("status_change_comments")
                            }
                        }
                    }

                    "priority" -> {
                        // priority is added when it has a value, or as null while the override
                        // flag is set; in edit mode that null is written as JSON null.
                        val priorityInputData =
                            getRequestInputDataEntry(currentRequestData.entries.find { it.key == key })
                        if (priorityInputData != null || isRequestPriorityEditedByUser) {
                            requestInputData[key] = priorityInputData
                        }
                    }

                    "requester" -> {}
                    else -> {
                        requestInputData[key] =
                            getRequestInputDataEntry(currentRequestData.entries.find { it.key == key })
                    }
                }
            }
        }
        // udf_fields is added only when at least one UDF key produced an entry.
        if (currentUdfRequestData.isNotEmpty()) {
            requestInputData["udf_fields"] = currentUdfRequestData
        }

        // Below build 14900, resource values are grouped by parentSectionKey, for example res_1 to
        // a map of question key to value. Entries without a section key are left out.
        if (SDPUtil.getBuildNumber() < 14900 && resourcesDataInForm.isNotEmpty()) {
            resourcesDataInForm.forEach { (resourceKey, resourceData) ->
                resourceData.parentSectionKey?.let { sectionKey ->
                    if (resourceInputData.containsKey(sectionKey)) {
                        val resourcesDataForParentSection =
                            resourceInputData[sectionKey] ?: hashMapOf()
                        resourcesDataForParentSection[resourceKey] =
                            getResourceInputDataEntry(resourcesDataInForm.entries.find { it.key == resourceKey })
                        resourceInputData[sectionKey] = resourcesDataForParentSection
                    } else {
                        resourceInputData[sectionKey] = hashMapOf(
                            resourceKey to getResourceInputDataEntry(resourcesDataInForm.entries.find { it.key == resourceKey })
                        )
                    }
                }
            }
        }

        if (resourceInputData.isNotEmpty()) {
            val requestInputDataResources: MutableMap<String, Any?> = mutableMapOf()
            resourceInputData.forEach { (sectionKey, resourcesDataForParentSection) ->
                requestInputDataResources[sectionKey] = resourcesDataForParentSection
            }
            requestInputData["resources"] = requestInputDataResources
        }

        // When attachments may be added, the payload lists only the ids of uploaded attachments.
        // An empty list is sent when none remain but the request had attachments. When attachments
        // cannot be added, nothing about them is sent.
        if (canAddAttachment) {
            if (attachmentsList.isNotEmpty()) {
                val attachmentIdWrappers = ArrayList<Any?>()
                attachmentsList.forEach {
                    it.dataAfterUploading?.id?.let { id ->
                        attachmentIdWrappers.add(mapOf("id" to id))
                    }
                }
                requestInputData["attachments"] = attachmentIdWrappers
            } else if (initialRequestDetail?.containsKey("has_attachments") == true) {
                if (initialRequestDetail?.get("has_attachments")?.asBoolean == true) {
                    requestInputData["attachments"] =
                        ArrayList<HashMap<String, String>>()
                }
            }
        }


        //This will be used in both create and edit
        requestInputData["requester"] = mutableMapOf<String, String?>().apply {
            // Requester is always sent as a map holding the selected id, which may be null.
            this["id"] = selectedRequester?.id
        }

        if (selectedEditor.isNotEmpty()) {
            requestInputData["editor"] = mutableMapOf<String, String?>().apply {
                this["id"] = selectedEditor?.id
            }
        }
        // Status is sent only when it has an id.
        requestStatus?.id?.let {
            requestInputData["status"] = mutableMapOf<String, String?>().apply {
                this["id"] = it
            }
        }
        if (getEmailIdsToNotify().isNotEmpty()) {
            requestInputData["email_ids_to_notify"] = getEmailIdsToNotify()
        }
        // Template and approvers are sent only when adding; approver entries that map to nothing
        // are skipped.
        if (!isEdit) {
            requestInputData["template"] = mutableMapOf<String, String?>().apply {
                this["id"] = templateId
            }
            if (!selectedServiceApprover.isEmpty()) {
                requestInputData["service_approvers"] =
                    mutableMapOf<String, Any?>().apply {
                        if (selectedServiceApprover.users.isNotEmpty()) {
                            this["users"] = ArrayList<Any>().apply {
                                selectedServiceApprover.users.forEach {
                                    val inputDataMap = getInputDataMapForFormValues(it)
                                    if (inputDataMap != null) {
                                        add(inputDataMap)
                                    }
                                }
                            }
                        }
                        if (selectedServiceApprover.orgRoles.isNotEmpty()) {
                            this["org_roles"] = ArrayList<Any>().apply {
                                selectedServiceApprover.orgRoles.forEach {
                                    val inputDataMap = getInputDataMapForFormValues(it)
                                    if (inputDataMap != null) {
                                        add(inputDataMap)
                                    }
                                }
                            }
                        }
                    }
            }
        }

        // In edit mode, non-editable keys are removed last, after everything else has been added.
        if (isEdit) {
            nonEditableFields.forEach {
                requestInputData.remove(it)
            }
        }
        val input = mutableMapOf(
            "request" to requestInputData
        )
        // Map keys are written as given, since the naming policy applies only to objects Gson
        // serializes by reflection. With HTML escaping off, characters such as < and & stay
        // literal.
        var gsonBuilder = GsonBuilder().disableHtmlEscaping()
        gsonBuilder = gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
        gsonBuilder = gsonBuilder.setPrettyPrinting()
        // With serializeNulls in edit mode, keys holding null, such as a cleared field, are
        // written as JSON null; when adding, they are left out.
        if (isEdit)
            gsonBuilder = gsonBuilder.serializeNulls()
        return gsonBuilder.create().toJson(input)
    }


    //This part gets the input data values (id, name) that want to pass for a corresponding requestInputData field.

    private fun getRequestInputDataEntry(
        entry: MutableMap.MutableEntry<String, AddRequestData>?,
        isUdf: Boolean = false,
        isDateUdf: Boolean = false
    ): Any? {
        // Converts one form value to its payload form by trying, in order: object item, item list,
        // UDF data, boolean, string, string list, reference entity. The first present shape wins,
        // and an empty AddRequestData gives null.
        var requestInputData: Any? = null
        if (entry?.value?.addRequestObjectItem?.isNotNullOrEmpty() == true) {
            requestInputData = getInputDataValueForPickList(
                getInputDataMapForFormValues(
                    item = entry.value.addRequestObjectItem!!,
                    acceptMinusValuesInId = entry.key == "site"
                ), isUdf = isUdf
            )
        } else if (entry?.value?.addRequestListItem?.isNotEmpty() == true) {
            // Item lists become a list of id or name maps, except UDF lists below build 14900,
            // which become plain strings.
            requestInputData = if (SDPUtil.getBuildNumber() >= 14900 || !isUdf) {
                ArrayList<Map<String, String?>>().apply {
                    entry.value.addRequestListItem?.forEach {
                        val inputMap = getInputDataMapForFormValues(it)
                        if (inputMap != null) {
                            add(inputMap)
                        }
                    }
                }
            } else {
                getInputDataValuesForUDF(entry)
            }
        } else if (entry?.value?.udfDataItem?.isNotNullOrEmpty() == true) {
            requestInputData = getInputDataValueForPickList(
                getInputDataMapForFormValues(entry.value.udfDataItem!!),
                isUdf = isUdf, isDateUdf = isDateUdf
            )
        } else if (entry?.value?.boolean != null) {
            requestInputData = entry.value.boolean
        } else if (entry?.value?.string != null) {
            requestInputData = entry.value.string
        } else if (entry?.value?.listOfStrings?.isNotEmpty() == true) {
            requestInputData = entry.value.listOfStrings
        } else if (entry?.value?.requestUdfReferenceEntity != null) {
            requestInputData = entry.value.requestUdfReferenceEntity?.getIdAsMap()
        }
        return requestInputData
    }

    /**
     * Single resource items become a map, lists a list of maps, and strings a value map. With none
     * of these, a multi-select or checkbox field sends an empty list and any other field null; a
     * null entry returns null at once.
     */
    private fun getResourceInputDataEntry(entry: MutableMap.MutableEntry<String, AddRequestResourcesData>?): Any? {
        var resourcesforKey: Any? = null
        if (entry?.value?.resourceData?.isNotNullOrEmpty() == true) {
            resourcesforKey = getInputDataMapForFormValues(entry.value.resourceData!!)
        } else if (entry?.value?.resourcesListData?.isNotEmpty() == true) {
            resourcesforKey = ArrayList<Map<String, String?>>().apply {
                entry.value.resourcesListData.forEach {
                    val inputResourceMap = getInputDataMapForFormValues(it)
                    if (inputResourceMap != null) {
                        add(inputResourceMap)
                    }
                }
            }

        } else if (entry?.value?.string != null) {
            resourcesforKey = mapOf("value" to entry.value.string)
        } else {
            val displayType = getFieldProperties(entry?.key ?: return null)?.displayType
            if (DisplayType.isMultiSelect(displayType) || DisplayType.isCheckBox(displayType)) {
                resourcesforKey = emptyList<String>()
            }
        }
        return resourcesforKey
    }

    //This is only specific for pick list like site, category, group, requester, technician and so on
    private fun getInputDataValueForPickList(
        item: Map<String, String?>?,
        isUdf: Boolean = false,
        isDateUdf: Boolean = false
    ): Any? {
        // Below build 14900, a non-date UDF is sent as the bare first value of its map, so a map
        // holding name High becomes High. Otherwise the map is sent as is.
        var requestInputData: Any? = item
        if (SDPUtil.getBuildNumber() < 14900 && isUdf && !isDateUdf) {
            //only udf wants the value in old api
            if (item?.values?.isNotEmpty() == true) {
                requestInputData = item.values.first()
            } else {
                requestInputData = null
            }
        }
        return requestInputData
    }

    //This is the actual part where we give the id, name in a map format based on the requirement.
    private fun getInputDataMapForFormValues(
        item: Any, acceptMinusValuesInId: Boolean = false
    ): Map<String, String?>? {
        // Turns an item into the map the payload expects. Form items, resources and users give a
        // single id or name entry, and UDF data gives value or display_value. Empty items and
        // unknown types give null.
        return when (item) {
            is RequestFormItem -> {
                val valueMap: MutableMap<String, String?> = mutableMapOf()
                item.isValidID()
                if (item.isEmpty() == false) {
                    // The name is sent when the id fails isValidID, or when the id is -1 on any
                    // field but site. So an id of -1 is sent as an id only for site.
                    if (item.isValidID() == false || item.id == "-1" && acceptMinusValuesInId == false) {
                        valueMap["name"] = item.name
                    } else if (item.isValidID()) {
                        valueMap["id"] = item.id
                    } else if (!item.name.isNullOrBlank()) { //in case of only name
                        valueMap["name"] =
                            item.name
                    }
                }

                valueMap.ifEmpty { null }
            }

            is UdfData -> {
                val valueMap: MutableMap<String, String?> = mutableMapOf()
                if (item.isEmpty() == false) {
                    if (!item.value.isNullOrBlank()) {
                        valueMap["value"] = item.value
                    } else if (!item.displayValue.isNullOrBlank()) {
                        valueMap["display_value"] = item.displayValue
                    }
                }

                valueMap.ifEmpty { null }
            }

            is ResourceData -> {
                val valueMap: MutableMap<String, String?> = mutableMapOf()
                if (item.isEmpty() == false) {
                    // An id of id_not_available counts as no id, and the name is sent instead.
                    if (!item.id.isNullOrBlank() && item.id != "id_not_available") {
                        valueMap["id"] = item.id
                    } else if (!item.name.isNullOrBlank()) { //in case of only name
                        valueMap["name"] =
                            item.name
                    }
                }

                valueMap.ifEmpty { null }
            }

            is SDPUserModel -> {
                val valueMap: MutableMap<String, String?> = mutableMapOf()
                if (item.isEmpty() == false) {
                    if (!item.id.isNullOrBlank() && item.id != "id_not_available") {
                        valueMap["id"] = item.id
                    } else if (!item.name.isNullOrBlank()) { //in case of only name
                        valueMap["name"] =
                            item.name
                    }
                }

                valueMap.ifEmpty { null }
            }

            else -> {
                null
            }
        }
    }

    /**
     * Flattens each item's map into strings in the order name, id, display_value, value. A form
     * item map holds only an id or a name, so each item adds one string: items with id 5 and with
     * only name Blue give [5, Blue].
     */
    private fun getInputDataValuesForUDF(entry: MutableMap.MutableEntry<String, AddRequestData>): ArrayList<String> {
        val udfValueInputdata: ArrayList<String> = arrayListOf()
        entry.value.addRequestListItem!!.forEach { requestFormItem ->
            getInputDataMapForFormValues(requestFormItem)?.let { itemMap ->
                listOf(
                    "name",
                    "id",
                    "display_value",
                    "value"
                ).forEach { key ->
                    if (itemMap.containsKey(key) && itemMap[key] != null) {
                        udfValueInputdata.add(itemMap[key]!!)
                    }
                }
            }
        }
        return udfValueInputdata
    }

    /**
     * Picks the metadata source from the key: keys containing udf_ use udf_fields metadata,
     * resource keys the resources metadata, and other keys the request metadata. Read-only fields
     * return null, so callers treat them like fields without properties.
     */
    fun getFieldProperties(fieldKey: String, resourceKey: String? = null): Fields.FieldProperties? {
        val fieldProperties = if (fieldKey.contains("udf_")) {
            getUdfFieldMetaData()?.get(fieldKey).convertToFieldPropertiesObject()
        } else {
            if (toBeAddedInResourceDataForm(fieldKey, resourceKey)) {
                getResourceFieldMetaData(fieldKey, resourceKey)
            } else {
                getRequestFieldMetaData(fieldKey)
            }
        }
        return if (fieldProperties?.readOnly == true) null else fieldProperties
    }

    private fun JsonElement?.convertToFieldPropertiesObject(): Fields.FieldProperties? {
        val listType: Type = object : TypeToken<Fields.FieldProperties>() {}.type
        return GsonUtil.gson.fromJson<Fields.FieldProperties>(this, listType)
    }

    /**
     * Returns null for fields missing from the metadata and for onhold_scheduler, resolution,
     * linked_to_request and closure_info. service_approvers gets properties built here as a
     * multi-select, and the listed time fields are forced to Date/Time.
     */
    private fun getRequestFieldMetaData(fieldName: String): Fields.FieldProperties? {
        return if (requestMetainfoData?.containsKey(fieldName) == true) {
            val fieldMetaInfoJsonObject = requestMetainfoData?.get(fieldName)
            fieldMetaInfoJsonObject?.let {
                when (fieldName) {
                    "onhold_scheduler",
                    "resolution",
                    "linked_to_request",
                    "closure_info"
                    -> {
                        return null
                    }
                    "service_approvers" -> {
                        return Fields.FieldProperties(
                            name = "service_approvers",
                            displayType = "MultiSelect",
                            displayName = sdpUtil.getString(R.string.select_approver_label)
                        )
                    }
                }
                val typ = object : TypeToken<Fields.FieldProperties>() {}.type
                val fieldMetaData = GsonUtil.getGson().fromJson<Fields.FieldProperties>(it.asJsonObject, typ)
                fieldMetaData?.apply {
                    when (fieldName) {
                        "due_by_time",
                        "completed_time",
                        "created_time",
                        "responded_time",
                        "resolved_time",
                        "first_response_due_by_time",
                        "scheduled_start_time",
                        "scheduled_end_time"
                        -> {
                            this.displayType = "Date/Time"
                        }
                    }
                }
            }
        } else {
            null
        }
    }

    /**
     * Finds a resource field's metadata in the named section or, with no resourceKey, in the first
     * section that has it, recording that section as parentObjectKey. Below build 14900, href is
     * set to an options path built from the number after the key's last underscore, such as 12 for
     * qstn_select_12. The path includes requestId when requestId is not blank.
     */
    private fun getResourceFieldMetaData(fieldName: String, resourceKey: String? = null): Fields.FieldProperties? {
        if (requestMetainfoData?.containsKey("resources") == true) {
            val resourcesMetaData = requestMetainfoData?.get("resources")?.asJsonObject
            val url = if (requestId.isBlank()) {
                val questionNumber = fieldName.substring(fieldName.lastIndexOf("_") + 1)
                "/requests/questions/$questionNumber/options"
            } else {
                "/requests/$requestId/questions/${fieldName.substring(fieldName.lastIndexOf("_") + 1)}/options"
            }
            if (resourceKey?.isNotBlank() == true) {
                val dynamicResourceMetaData = resourcesMetaData?.get(resourceKey)?.asJsonObject
                val fieldMetaInfoJsonObject = dynamicResourceMetaData?.get(fieldName)
                fieldMetaInfoJsonObject?.let {
                    return it.convertToFieldPropertiesObject()?.apply {
                        if (SDPUtil.getBuildNumber() < 14900) {
                            this.href = url
                        }
                        this.parentObjectKey = resourceKey
                    }
                }
            } else {
                resourcesMetaData?.entrySet()?.forEach {
                    if (it.value?.asJsonObject?.has(fieldName) == true) {
                        val fieldMetaInfoJsonObject = it.value?.asJsonObject?.get(fieldName)
                        fieldMetaInfoJsonObject?.let { value ->
                            return value.convertToFieldPropertiesObject()?.apply {
                                if (SDPUtil.getBuildNumber() < 14900) {
                                    this.href = url
                                }
                                this.parentObjectKey = it.key
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Central setter used by the UI, rules and the priority matrix. It does nothing when the value
     * already matches, unless forceUpdate is set, and null clears the field. After storing it
     * emits set_field_action unless the change was typed into an edit text, and clears dependent
     * fields. It reapplies the matrix for urgency or impact when onFieldChange or fromSetValueRule
     * is set, and starts field-change rules when onFieldChange is set.
     */
    fun updateValuesInForms(fieldKey: String, addRequestData: Any?, onFieldChange: Boolean = false, fromSetValueRule: Boolean = false, isEditText: Boolean = false, forceUpdate: Boolean = false) {
        if (forceUpdate || !isUpdatedValueAlreadyInForm(fieldKey, addRequestData)) {
            if (addRequestData == null) {
                clearValueForField(fieldKey)
            } else {
                if (toBeAddedInResourceDataForm(fieldKey)) {
                    // The cast requires values for resource fields to be AddRequestResourcesData.
                    setResourceDataValueInForm(fieldKey, addRequestData as AddRequestResourcesData)
                } else {
                    when (fieldKey) {
                        "status" -> {
                            val selectedStatus = addRequestData as RequestStatusObject
                            requestStatus = RequestStatusObject(
                                inProgress = selectedStatus.inProgress,
                                internalName = selectedStatus.internalName,
                                name = selectedStatus.name,
                                id = selectedStatus.id
                            )
                            // A status in statusAllowedValues with the same id replaces the copy,
                            // so flags such as stopTimer come from the full entry.
                            statusAllowedValues.find { selectedStatus.id == it.id }?.let {
                                requestStatus = it
                            }
                        }
                        "requester" -> {
                            // A requester given as a form item keeps only its id and name.
                            if (addRequestData is SDPUserModel) {
                                selectedRequester = addRequestData
                            } else {
                                val requestItem = addRequestData.toAddRequestData().addRequestObjectItem
                                requestItem?.let {
                                    selectedRequester = SDPUserModel(id = it.id, name = it.name)
                                }
                            }
                        }
                        "editor" -> {
                            val addRequestObjectItem = addRequestData.toAddRequestData().addRequestObjectItem
                            selectedEditor = addRequestObjectItem?.let { SDPUserModel(id = it.id, name = it.name) }
                        }
                        "email_ids_to_notify" -> {
                            getEmailIdsToNotify().clear()
                            if (addRequestData is ArrayList<*>) {
                                addRequestData.forEach {
                                    if (it != null && it is String) {
                                        val emailIds = it.split(",").toSet()
                                        emailIds.forEach { emailId ->
                                            getEmailIdsToNotify().add(emailId.trim())
                                        }
                                    }
                                }
                            }
                        }
                        "service_approvers" -> {
                            if (addRequestData is ServiceApprover) {
                                selectedServiceApprover.clearItems()
                                selectedServiceApprover.users.addAll(addRequestData.users)
                                selectedServiceApprover.orgRoles.addAll(addRequestData.orgRoles)
                            }
                        }
                        "status_change_comments",
                        "closure_comments"
                        -> {
                            // Comments are stored only when editing, and storing one clears the
                            // other.
                            if (isEdit) {
                                valuesInForms[fieldKey] = addRequestData.toAddRequestData()
                                if (fieldKey == "status_change_comments") {
                                    clearValueForField("closure_comments")
                                } else {
                                    clearValueForField("status_change_comments")
                                }
                            }
                        }
                        else -> {
                            val actualFieldKey = validateFieldKeys(fieldKey)
                            val addRequestDataObject = addRequestData.toAddRequestData()
                            // A non-numeric string for a numeric field is still stored; only an
                            // invalid_input event is emitted.
                            if (DisplayType.isNumericField(getFieldProperties(actualFieldKey)?.displayType)) {
                                if (!addRequestDataObject.string.isNullOrBlank() && !sdpUtil.isNumber(addRequestDataObject.string)) {
                                    emitFieldUpdate(fieldKey, "invalid_input")
                                }
                            }
                            valuesInForms[actualFieldKey] = addRequestDataObject
                        }
                    }
                }
            }

            //no field update for changes typed into an edit text
            if (!isEditText) {
                emitFieldUpdate(fieldKey, "set_field_action")
            }

            // Dependent fields are cleared after the change, which emits further events for them.
            refreshDependencyFieldsInMap(fieldKey)

            //execute priorityMatrix onFieldChange or Action's setValue rule changes the value of these fields alone
            if (onFieldChange || fromSetValueRule) {
                if (fieldKey == "urgency" || fieldKey == "impact") {
                    executePriorityMatrix()
                }
            }

            if (onFieldChange) {
                executeFormRules(ruleType = FafrRuleType.ON_FIELD_CHANGE, field = fieldKey)
            }
        }
    }

    /**
     * For object-item fields, only the selected items are compared, so other parts of
     * AddRequestData do not matter. Other fields use full equality with whatever
     * getValuesInFormForField returns.
     */
    private fun isUpdatedValueAlreadyInForm(fieldKey: String, addRequestData: Any?): Boolean {
        val actualValuesInForms = getValuesInFormForField(fieldKey)
        if (sdpRequestItemArray.contains(fieldKey)) {
            if (actualValuesInForms is AddRequestData && addRequestData is AddRequestData) {
                return actualValuesInForms.addRequestObjectItem == addRequestData.addRequestObjectItem
            }
        }
        return actualValuesInForms == addRequestData
    }

    /**
     * Selects rules whose trigger field, after normalization, equals the changed key; a trigger of
     * udf_fields.udf_pick_1 matches a change to udf_pick_1. They run in list order on the main
     * thread.
     */
    private suspend fun executeOnFieldChangeRules(field: String) {
        withContext(Dispatchers.Main) {
            val rulesToBeExecuted = onFieldChangeRules.filter {
                val onFieldChange = it.onFieldChange?.let { fieldName ->
                    validateFieldKeys(fieldName)
                }
                onFieldChange == field
            }
            rulesToBeExecuted.forEach {
                executeRule(it, FafrRuleType.ON_FIELD_CHANGE)
            }
        }
    }

    /**
     * Reads a field's value from wherever it is kept: the resource map, the selected requester,
     * editor, status, approvers or notify list, or valuesInForms. jobtitle and email_id come from
     * the selected requester, and unknown keys give null.
     */
    fun getValuesInFormForField(fieldKey: String, resourceKey: String? = null): Any? {
        return if (toBeAddedInResourceDataForm(fieldKey, resourceKey)) {
            getResourceDataValueInForm(fieldKey)
        } else {
            when (fieldKey) {
                "requester" -> {
                    selectedRequester
                }
                "jobtitle" -> {
                    selectedRequester?.jobTitle
                }
                "editor" -> {
                    selectedEditor
                }
                "email_id" -> {
                    selectedRequester?.emailId
                }
                "status" -> {
                    requestStatus
                }
                "service_approvers" -> {
                    selectedServiceApprover
                }
                "email_ids_to_notify" -> {
                    getEmailIdsToNotify()
                }
                else -> {
                    val addRequestData = if (valuesInForms.containsKey(fieldKey)) {
                        valuesInForms[fieldKey]
                    } else {
                        null
                    }
                    addRequestData
                }
            }
        }
    }

    /**
     * Returns the string of a form or resource value, or the value itself when it is already a
     * String; anything else gives null.
     */
    private fun getStringValuesInForm(fieldKey: String): String? {
        val addRequestData = getValuesInFormForField(fieldKey)
        return when {
            addRequestData is AddRequestData -> {
                addRequestData.string
            }
            addRequestData is AddRequestResourcesData -> {
                addRequestData.string
            }
            addRequestData is String -> {
                addRequestData
            }
            else -> {
                null
            }
        }
    }

    private fun getResourceDataValueInForm(fieldName: String): AddRequestResourcesData? {
        val actualFieldKey = validateFieldKeys(fieldName)
        return if (resourcesDataInForm.containsKey(actualFieldKey)) {
            resourcesDataInForm[actualFieldKey]
        } else {
            null
        }
    }

    /**
     * Stores a resource value under the normalized key; a numeric field with a non-numeric string
     * only emits invalid_input. An existing entry keeps its section key, or derives one from the
     * key, and takes the new string, item and list. A new entry is stored only if the value
     * carries its own section key; otherwise it is dropped.
     */
    private fun setResourceDataValueInForm(fieldName: String, value: AddRequestResourcesData) {
        val actualFieldKey = validateFieldKeys(fieldName)
        if (DisplayType.isNumericField(getFieldProperties(fieldName)?.displayType)) {
            if (!value.string.isNullOrBlank() && !sdpUtil.isNumber(value.string)) {
                emitFieldUpdate(actualFieldKey, "invalid_input")
            }
        }
        if (resourcesDataInForm.containsKey(actualFieldKey)) {
            val parentKey = resourcesDataInForm[actualFieldKey]?.parentSectionKey.takeIf { !it.isNullOrBlank() } ?: getResourceSectionKey(actualFieldKey)
            if (!parentKey.isNullOrBlank()) {
                resourcesDataInForm[actualFieldKey] = AddRequestResourcesData(parentSectionKey = parentKey, string = value.string, resourceData = value.resourceData, resourcesListData = value.resourcesListData)
            }
        } else {
            if (!value.parentSectionKey.isNullOrBlank()) {
                resourcesDataInForm[actualFieldKey] = value
            }
        }
    }

    private fun inResourcesDataInForm(key: String): Boolean {
        val actualFieldKey = validateFieldKeys(key)
        return resourcesDataInForm.containsKey(actualFieldKey)
    }

    /**
     * Decides whether the status change needs a comment, emits the popup event and returns true
     * when it does. On load or field change any qualifying change asks; on submit it asks only
     * while the comment field is empty. It returns false when the status equals the detail's, is
     * unchanged since the snapshot, or was removed by a rule and left empty.
     */
    private fun askForStatusComment(onFormSubmit: Boolean = false): Boolean {

        val fieldKey: String

        if (initialRequestDetail!!["status"].toRequestStatusObject() == requestStatus) {
            clearValueForField(fieldKey = "status_change_comments")
            clearValueForField(fieldKey = "closure_comments")
        } else {
            if (isSelectedRequestStatusRemovedByRule && (requestStatus == null || requestStatus?.isEmpty() == true)
            ) {
                previouslySelectedRequestStatus = null
                return false
            } else if (isSelectedRequestStatusRemovedByRule)
                isSelectedRequestStatusRemovedByRule = false
            else if ((!previouslySelectedRequestStatus.isNotEmpty() || previouslySelectedRequestStatus == requestStatus)) {
                previouslySelectedRequestStatus = null
                return false
            }

            // The in-progress branch requires both inProgress and stopTimer.
            val isSelectedRequestStatusInProgress =
                requestStatus?.inProgress == true && requestStatus?.stopTimer == true

            // A status counts as closed when its internal name is closed, or Resolved while
            // auto-close is on. Without an internal name, the allowed status with the same id is
            // consulted.
            val isSelectedRequestStatusClosed =
                if (requestStatus?.internalName.isNullOrBlank()) {
                    (statusAllowedValues.find { it.id == requestStatus?.id }?.internalName.equals("closed", ignoreCase = true)) ||
                            (statusAllowedValues.find { it.id == requestStatus?.id }?.internalName.equals("Resolved", ignoreCase = true) && Permissions.isAutoCloseEnabled)
                } else {
                    requestStatus!!.internalName!!.equals("closed", ignoreCase = true) ||
                            (requestStatus!!.internalName!!.equals("Resolved", ignoreCase = true) && Permissions.isAutoCloseEnabled)
                }

            // In-progress statuses ask only when status change comments are enabled. Other
            // statuses ask when closing needs a mandatory comment or, in edit mode, when status
            // change comments are enabled. A mandatory closing comment uses closure_comments;
            // anything else uses status_change_comments.
            if (if (isSelectedRequestStatusInProgress) Permissions.isStatusChangeCommentEnabled else (isSelectedRequestStatusClosed && Permissions.isCloseCommentMandatory) || ((Permissions.isStatusChangeCommentEnabled) && isEdit)
            ) {
                fieldKey =
                    if (isSelectedRequestStatusClosed && Permissions.isCloseCommentMandatory) {
                        "closure_comments"
                    } else {
                        "status_change_comments"
                    }

                val fieldAction = if (onFormSubmit) {
                    "show_status_comment_popup_on_form_submit"
                } else {
                    "show_status_comment_popup"
                }

                if (!onFormSubmit) {
                    emitFieldUpdate(fieldKey, fieldAction)
                    return true
                } else if (checkIsEmpty(field = fieldKey)) {
                    emitFieldUpdate(fieldKey, fieldAction)
                    return true
                }

            }
        }

        previouslySelectedRequestStatus = null
        return false
    }

    /**
     * Applies one rule. Criteria are folded in list order: each evaluator gets the running result
     * and returns the new one, and every key is normalized first. Actions run when the final
     * result is true, when there are no criteria, or for account-field rules. A rule without
     * actions does nothing.
     */
    fun executeRule(
        fafrRule: FafrModel,
        fafrRuleType: FafrRuleType,
        isRuleForAccountField: Boolean = false
    ) {
        val isAnyCriteriaNotSatisfied: Boolean
        if (!fafrRule.actions.isNullOrEmpty()) {
            var doesCriteriaSatisfied = true

            if (!fafrRule.criteria.isNullOrEmpty()) {
                fafrRule.criteria!!.forEach {
                    val fieldKey = it.field.validateFieldKeys()
                    doesCriteriaSatisfied = when (fieldKey) {
                        "status" -> getRequestFafrUtil().evaluateSystemObjectFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            getSelectedSystemObjectField(criteriaField = fieldKey),
                            checkIsEmpty(field = fieldKey)
                        )

                        "requester", "logged_in_user", "on_behalf_of", "editor" -> getRequestFafrUtil()
                            .evaluateUserFieldsCriteria(
                                fieldKey,
                                criteria = it,
                                doesCriteriaSatisfied,
                                getSelectedUserObject(criteriaField = fieldKey),
                                checkIsEmpty(field = fieldKey)
                            )

                        "LOGGEDIN_USERID" -> getRequestFafrUtil().evaluateNumericFieldCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            Permissions.technicianId.toDoubleOrNull(),
                            checkIsEmpty(field = fieldKey)
                        )

                        "login_name" -> getRequestFafrUtil().evaluateStringFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            sdpUtil.loginEmailId,
                            checkIsEmpty(field = fieldKey)
                        )

                        "USERNAME" -> getRequestFafrUtil().evaluateStringFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            Permissions.userName,
                            checkIsEmpty(field = fieldKey)
                        )

                        "roles" -> getRequestFafrUtil().evaluateLoggedinUserRole(
                            criteria = it,
                            doesCriteriaSatisfied,
                            checkIsEmpty(field = fieldKey)
                        )

                        "assets", "space" -> getRequestFafrUtil().evaluateMultiSelectField(
                            criteria = it,
                            doesCriteriaSatisfied,
                            ArrayList<SDPBaseObject>().apply {
                                // Multi-select fields assets and space are evaluated on their item
                                // list only, with no emptiness flag.
                                addAll(valuesInForms[fieldKey]?.addRequestListItem ?: arrayListOf())
                            }
                        )

                        "is_vip_user", "on_behalf_of.is_vip_user", "editor.is_vip_user" -> getRequestFafrUtil().evaluateIsVipUserCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            isSelectedIsVIPUser(criteriaField = fieldKey)
                        )

                        "approval_status", "department" -> getRequestFafrUtil().evaluateSystemObjectFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            getSelectedSystemObjectField(criteriaField = fieldKey),
                            checkIsEmpty(field = fieldKey)
                        )

                        "jobtitle", "subject", "update_reason", "email_id", "impact_details" -> getRequestFafrUtil().evaluateStringFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            getStringValuesInForm(fieldKey),
                            checkIsEmpty(field = fieldKey)
                        )

                        "description" -> {
                            if (!isEdit)
                                getRequestFafrUtil().evaluateStringFieldsCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied,
                                    getStringValuesInForm(fieldKey),
                                    checkIsEmpty(field = fieldKey)
                                )
                            else
                                doesCriteriaSatisfied
                        }

                        "service_approvers" -> getRequestFafrUtil().evaluateServiceApproverCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            ArrayList<SDPBaseObject>().apply {
                                addAll(selectedServiceApprover.orgRoles)
                                addAll(selectedServiceApprover.users)
                            },
                            checkIsEmpty(field = fieldKey)
                        )

                        "email_ids_to_notify" -> getRequestFafrUtil().evaluateStringFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied,
                            getEmailIdsToNotify().joinToString(","),
                            checkIsEmpty(field = fieldKey)
                        )

                        else -> if (mandatoryStateOfFields.containsKey(fieldKey)) {
                            // For other fields on the form, the evaluator depends on the kind:
                            // object items, dates, UDFs found in metadata, then resource questions
                            // below build 14900. A criterion whose field is not on the form, or is
                            // of no handled kind, is reported through handleException and sets the
                            // running result to false.
                            if (fieldKey in sdpRequestItemArray) {
                                getRequestFafrUtil().evaluateSystemObjectFieldsCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied,
                                    getSelectedSystemObjectField(criteriaField = fieldKey),
                                    checkIsEmpty(field = fieldKey)
                                )
                            } else if (fieldKey in sdpDateArray) {
                                getRequestFafrUtil().evaluateDateFieldCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied,
                                    valuesInForms[fieldKey]?.udfDataItem,
                                    checkIsEmpty(field = fieldKey)
                                )
                            } else if ((getUdfFieldMetaData() ?: emptyMap()).containsKey(fieldKey)) {
                                getRequestFafrUtil().evaluateUdfFieldsCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied,
                                    getFieldProperties(fieldKey = fieldKey)?.displayType,
                                    valuesInForms[fieldKey],
                                    checkIsEmpty(field = fieldKey)
                                )
                            } else if (SDPUtil.buildNumber < 14900) {
                                // Simple, select and check questions compare resource items, and
                                // text questions compare their string. Any other question type is
                                // reported and joined to the result as false through
                                // evaluateLogicalOperator.
                                if (!(fieldKey.contains("qstn_simple_")
                                        || fieldKey.contains("qstn_select_")
                                        ||
                                        fieldKey.contains("qstn_check_")
                                        )
                                ) {
                                    if (fieldKey.contains("qstn_text_")) getRequestFafrUtil().evaluateStringFieldsCriteria(
                                        criteria = it,
                                        doesCriteriaSatisfied,
                                        getResourceDataValueInForm(fieldKey)?.string,
                                        checkIsEmpty(field = fieldKey)
                                    ) else {
                                        SDPUtil.handleException("$it was not handled")
                                        getRequestFafrUtil().evaluateLogicalOperator(
                                            logicalOperator = it.logicalOperator,
                                            doesCriteriaSatisfied,
                                            false
                                        )
                                    }
                                } else getRequestFafrUtil().evaluateResourcesObjectCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied,
                                    getResourceDataValueInForm(fieldKey)
                                )
                            } else {
                                SDPUtil.handleException("$it was not handled")
                                false
                            }
                        } else {
                            sdpUtil.handleException("$it was not handled")
                            false
                        }
                    }
                }
                isAnyCriteriaNotSatisfied = !doesCriteriaSatisfied
            } else isAnyCriteriaNotSatisfied = false

            // Rules for the account field apply their actions whether or not the criteria match
            if (isRuleForAccountField || !isAnyCriteriaNotSatisfied) fafrRule.actions?.forEach { action ->
                if (action.has("hide_action")) {
                    // Each action object is handled by the first key found in this order: hide,
                    // show, hide resource, show resource, disable, enable, set value, mandate or
                    // non-mandate, add or remove options, clear. Other keys are ignored.
                    executeRuleHideOrShowField(
                        action = action,
                        actionName = "hide_action"
                    )
                } else if (action.has("show_action")) {
                    executeRuleHideOrShowField(
                        action = action,
                        actionName = "show_action"
                    )
                } else if (action.has("hide_resource_action")) {
                    executeRuleHideOrShowResource(
                        action = action,
                        actionName = "hide_resource_action"
                    )
                } else if (action.has("show_resource_action")) {
                    executeRuleHideOrShowResource(
                        action = action,
                        actionName = "show_resource_action"
                    )
                } else if (action.has("disable_action")) {
                    executeRuleEnableOrDisableField(
                        action = action,
                        actionName = "disable_action"
                    )
                } else if (action.has("enable_action")) {
                    executeRuleEnableOrDisableField(
                        action = action,
                        actionName = "enable_action"
                    )
                } else if (action.has("set_field_action")) {
                    executeRuleSetValueForField(actionJson = action, fafrRuleType = fafrRuleType)
                } else if (action.has("non_mandate_action") || action.has(
                        "mandate_action"
                    )
                ) {
                    executeRuleMandateOrNonMandateField(action = action)
                } else if (action.has("add_options_action") || action.has(
                        "remove_options_action"
                    )
                ) {
                    executeRuleAddOrRemoveOption(action = action)
                } else if (action.has("clear_field_action")) {
                    executeRuleClearField(
                        action = action,
                        actionName = "clear_field_action"
                    )
                }
            }
        }
    }

    /**
     * Emptiness test used by criteria and mandatory checks. Keys backed by the requester, the
     * login, permissions, status, editor, attachments, approvers or the notify list are checked on
     * those values.
     */
    private fun checkIsEmpty(field: String): Boolean {
        return when (field) {
            "department" -> selectedRequester?.department.isNullOrEmpty()
            "email_id" -> selectedRequester?.emailId.isNullOrBlank()
            "jobtitle" -> selectedRequester?.jobTitle.isNullOrBlank()
            "LOGGEDIN_USERID" -> Permissions.technicianId.isNullOrBlank()
            "login_name" -> sdpUtil.getLoginEmailId().isNullOrBlank()
            "USERNAME" -> Permissions.userName.isNullOrBlank()
            "roles" -> Permissions.loggedInUserRoles.isEmpty()
            "requester" -> selectedRequester == null
            "status" -> requestStatus?.name.isNullOrBlank()
            "editor" -> selectedEditor == null
            "attachment", "attachments" -> attachmentsList.isEmpty()
            "service_approvers" -> {
                selectedServiceApprover.isEmpty()
            }
            "email_ids_to_notify" -> {
                getEmailIdsToNotify().isEmpty()
            }
            else -> {
                // Below build 14900, fields prefixed "resource.", "qstn_" or "res_" are read from
                // resource data, where toBeAddedInResourceDataForm keeps them. Later builds and all
                // other unknown keys use the form map, and a missing entry counts as empty.
                if (SDPUtil.getBuildNumber() < 14900 && (field.startsWith("resource.") || field.startsWith("qstn_") || field.startsWith("res_"))) {
                    val resourceData: AddRequestResourcesData? = getResourceDataValueInForm(field)
                    (resourceData == null || resourceData.isEmpty())
                } else {
                    val addRequestData: AddRequestData? = valuesInForms[field]
                    (addRequestData == null || addRequestData.isEmpty())
                }
            }
        }
    }

    /**
     * logged_in_user is built from the current login on each call; requester and editor return the
     * selections, and any other key gives null.
     */
    private fun getSelectedUserObject(criteriaField: String): SDPUserModel? {
        return when (criteriaField) {
            "logged_in_user" -> {
                return SDPUserModel(
                    id = Permissions.technicianId,
                    name = Permissions.userName,
                    emailId = AppDelegate.delegate.getUserEmailId()
                )
            }
            "requester" -> selectedRequester
            "editor" -> selectedEditor
            else -> null
        }
    }

    /**
     * Only is_vip_user and editor.is_vip_user are looked up; any other key, including
     * on_behalf_of.is_vip_user, gives false.
     */
    private fun isSelectedIsVIPUser(criteriaField: String): Boolean {
        return when (criteriaField) {
            "is_vip_user" -> selectedRequester?.isVipUser ?: false
            "editor.is_vip_user" -> selectedEditor?.isVipUser ?: false
            else -> false
        }
    }

    /**
     * department comes from the requester, status from requestStatus, and other fields from their
     * object item.
     */
    private fun getSelectedSystemObjectField(criteriaField: String): SDPBaseObject? {
        return when (criteriaField) {
            "department" -> selectedRequester?.department
            "status" -> requestStatus
            else -> valuesInForms[criteriaField]?.addRequestObjectItem
        }
    }

    /**
     * Changes the existing resource entry in place according to display type. Multi-select and
     * checkbox take a list; picklist, decision box and radio take an item; other types take a
     * string. A field without an entry is left alone, and no event is emitted here.
     */
    private fun setValueForResourceFields(field: String, action: ActionPropertiesModel) {
        getResourceDataValueInForm(field)?.apply {
            val displayType = getFieldProperties(field)?.displayType
            if (DisplayType.isMultiSelect(displayType) || DisplayType.isCheckBox(displayType)) {
                resourcesListData.clear()
                resourcesListData.addAll(action.listValues.toResourceDataArrayList())
            } else if (DisplayType.isPickList(displayType) || DisplayType.isDecisionBox(
                    displayType
                ) || DisplayType.isRadioButton(displayType)
            ) {
                resourceData = action.listValues.toResourceData()
            } else {
                string = action.listValues.toStringItem()
            }
        }
    }

    /**
     * Sets a UDF field from listValues through updateValuesInForms, so events and dependencies
     * follow. Text-like types take the first string, or null when there is none. Multi-selects and
     * checkboxes take the whole list minus options removed by rules, and radios and picklists take
     * the first remaining value. Date/time takes the first value with a toDateString display, and
     * reference entities take an id and name.
     */
    private fun setValueForUdfFields(field: String, action: ActionPropertiesModel) {
        if (requestMetainfoData == null) return
        getFieldProperties(field)?.apply {
            if (DisplayType.isSingleLine(this.displayType)
                || DisplayType.isMultiLine(this.displayType)
                || DisplayType.isEmail(this.displayType)
                || DisplayType.isPercent(this.displayType)
                || DisplayType.isDecimal(this.displayType)
                || DisplayType.isCurrency(this.displayType)
                || DisplayType.isNumericField(this.displayType)
                || DisplayType.isWebUrl(this.displayType)
                || DisplayType.isPhone(this.displayType)
            ) {
                val list = action.listValues.toStringArrayList()
                updateValuesInForms(
                    field,
                    AddRequestData(
                        string = if (list.isNotEmpty()) list[0] else null
                    )
                )
            } else if (DisplayType.isCheckBox(this.displayType) || DisplayType.isMultiSelect(displayType)) {
                // Below build 14900 values are plain strings; from 14900 on they are form items.
                if (SDPUtil.getBuildNumber() < 14900) {
                    val dataToSet = action.listValues.toStringArrayList()
                    updateAddOrRemoveOptionsInUdfMultiSelectFields(field, dataToSet)
                    updateValuesInForms(
                        field, AddRequestData(
                            listOfStrings = dataToSet,
                        )
                    )
                } else {
                    val dataToSet = action.listValues.toRequestFormItemArrayList()
                    updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(field, dataToSet)
                    updateValuesInForms(
                        field, AddRequestData(
                            addRequestListItem = dataToSet,
                        )
                    )
                }
            } else if (DisplayType.isRadioButton(this.displayType) || DisplayType.isPickList(this.displayType)) {
                if (SDPUtil.getBuildNumber() < 14900) {
                    val dataToSet = action.listValues.toStringArrayList()
                    // Removed options are dropped before the first value is chosen, so a removed
                    // option is not set; if nothing remains, the field is left unchanged.
                    updateAddOrRemoveOptionsInUdfMultiSelectFields(field, dataToSet)
                    if (dataToSet.isNotEmpty()) {
                        updateValuesInForms(
                            field,
                            AddRequestData(string = dataToSet[0])
                        )
                    }
                } else {
                    val dataToSet = action.listValues.toRequestFormItemArrayList()
                    updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(field, dataToSet)
                    if (dataToSet.isNotEmpty()) {
                        updateValuesInForms(
                            field,
                            AddRequestData(
                                addRequestObjectItem = dataToSet[0]
                            )
                        )
                    }
                }
            } else if (DisplayType.isDateTime(this.displayType)) {
                val highlightedDate = action.listValues.toStringArrayList()
                updateValuesInForms(
                    field,
                    AddRequestData(
                        udfDataItem = UdfData(
                            value = if (highlightedDate.isNotEmpty()) highlightedDate[0] else null,
                            displayValue = (if (highlightedDate.isNotEmpty()) highlightedDate[0] else null).toDateString()
                        )
                    )
                )
            } else if (DisplayType.isReferenceEntity(this.displayType)) {
                val requestFormItem: RequestFormItem? = action.listValues.toRequestFormItem()
                requestFormItem?.apply {
                    updateValuesInForms(
                        field,
                        AddRequestData(
                            requestUdfReferenceEntity = RequestUdfReferenceEntity(
                                id,
                                name,
                                null
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Removes from dataToSet every name listed by any non-add entry for this field, so [Red, Blue]
     * with Blue removed becomes [Red]. An add entry does not put it back.
     */
    private fun updateAddOrRemoveOptionsInUdfMultiSelectFields(
        field: String,
        dataToSet: ArrayList<String>
    ) {
        optionsToAddOrRemove.forEach { addOrRemoveOptions ->
            if (addOrRemoveOptions.field == field) {
                addOrRemoveOptions.options.forEach {
                    it?.name?.apply {
                        if (addOrRemoveOptions.operation != "add") {
                            dataToSet.remove(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same removal for form items, with the matching left to removeItem.
     */
    private fun updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(
        field: String,
        dataToSet: ArrayList<RequestFormItem>
    ) {
        optionsToAddOrRemove.forEach { addOrRemoveOptions ->
            if (addOrRemoveOptions.field == field) {
                addOrRemoveOptions.options.forEach {
                    if (addOrRemoveOptions.operation != "add") {
                        dataToSet.removeItem(it)
                    }
                }
            }
        }
    }

    private fun setValueForServiceApprover(action: ActionPropertiesModel) {
        val type = object : TypeToken<List<RequestFormItem>>() {}.type
        // Parsed with plain Gson, and a null result becomes an empty list. Items without a name
        // are dropped, and the result replaces the current approvers through updateValuesInForms.
        val listValues: List<RequestFormItem> = Gson().fromJson(action.listValues, type) ?: listOf()
        val orgRolesToAdd = ArrayList<RequestFormItem>()
        val usersToAdd = ArrayList<RequestFormItem>()
        listValues.forEach { value ->
            val id = value.id ?: ""
            // Org role ids carry a suffix that is stripped before adding them
            if (id.endsWith("_orgRoleId")) {
                orgRolesToAdd.add(RequestFormItem(id.removeSuffix("_orgRoleId"), value.name))
            } else {
                usersToAdd.add(value)
            }
        }
        val serviceApprover = ServiceApprover()
        serviceApprover.orgRoles.addAll(orgRolesToAdd.filter { isValidForSetValueAction(it) })
        serviceApprover.users.addAll(usersToAdd.filter { isValidForSetValueAction(it) }
            .map { SDPUserModel(id = it.id, name = it.name) })
        updateValuesInForms("service_approvers", serviceApprover)
    }

    /**
     * Clears fields that depend on the changed one. A site change clears group when group has an
     * id and technician when technician has an id. A group change clears technician, category
     * clears subcategory and item, and subcategory clears item. Each clear emits its own event.
     */
    private fun refreshDependencyFieldsInMap(fieldKey: String) {
        when (fieldKey) {
            "site" -> {
                val shouldRemoveTechnician = valuesInForms["group"]?.addRequestObjectItem?.id != null
                val shouldRemoveGroup = valuesInForms["technician"]?.addRequestObjectItem?.id != null
                if (shouldRemoveTechnician) {
                    clearValueForField("group")
                }
                if (shouldRemoveGroup) {
                    clearValueForField("technician")
                }
            }
            "group" -> {
                val shouldRemoveTechnician = valuesInForms["technician"]?.addRequestObjectItem?.id != null
                if (shouldRemoveTechnician) {
                    clearValueForField("technician")
                }
            }
            "category" -> {
                clearValueForField("subcategory")
                clearValueForField("item")
            }
            "subcategory" -> {
                clearValueForField("item")
            }
        }
    }

    /**
     * Writes the priority for the current urgency and impact. It requires loaded matrices, a
     * priority field on the form, and non-empty urgency and impact. A matching row is applied
     * unless a rule removed its priority; no match clears priority. Example: urgency High with
     * impact Low takes the priority of the row holding that pair.
     */
    private fun executePriorityMatrix() {
        if (!::priorityMatrices.isInitialized || priorityMatrices.isEmpty() || !valuesInForms.containsKey("priority")) return

        valuesInForms["urgency"]?.apply {
            val urgency = addRequestObjectItem
            if (!isNotEmpty()) return@apply

            valuesInForms["impact"]?.apply {
                val impact = addRequestObjectItem
                if (!isNotEmpty()) return@apply

                // Items are compared with ==, so both must equal the row's urgency and impact
                // objects.
                val selectedPriorityMatrix =
                    priorityMatrices.find { it.impact == impact && it.urgency == urgency }
                if (selectedPriorityMatrix != null) {
                    val removedOptions = getRemovedValueOfFields("priority")
                    if (removedOptions.contains(selectedPriorityMatrix.priority)) {
                        return
                    }
                    updateValuesInForms(
                        "priority",
                        AddRequestData(
                            addRequestObjectItem = selectedPriorityMatrix.priority
                        )
                    )
                    emitFieldUpdate("priority", "set_field_action")
                } else {
                    updateValuesInForms(
                        "priority",
                        AddRequestData()
                    )
                    emitFieldUpdate("priority", "set_field_action")
                }
            }
        }
    }

    /**
     * Function responsible to set value for date field that are array type.
     * **/
    private fun setValueForSdpDateArrayFields(action: ActionPropertiesModel, field: String) {
        // Each date in the list is applied in turn, so the last one remains. A blank display value
        // is filled from the value through toDateString, and an empty date stores an empty value.
        action.listValues?.let {
            it.toUdfDataArrayList()?.let { udfDataList ->
                udfDataList.forEach { udfData ->
                    val addRequestData = if (udfData.isEmpty())
                        AddRequestData()
                    else {
                        if (udfData.displayValue?.isBlank() == true || udfData.displayValue == null) {
                            udfData.displayValue = udfData.value.toDateString()
                        }
                        AddRequestData(udfDataItem = udfData)
                    }
                    updateValuesInForms(field, addRequestData)
                }
            }

        }
    }

    /**
     * Function responsible to set value for Array field that are single entity.
     * **/
    private fun setValueForRequestElementArrayFields(
        field: String,
        fafrRuleType: FafrRuleType,
        action: ActionPropertiesModel
    ) {
        // Routes hierarchical fields to their own helpers; other object-item fields are set
        // directly.
        when (field) {
            "group" -> {
                setValueForGroup(action, field)
            }

            "status" -> {
                setValueForStatus(field, fafrRuleType, action)
            }

            "subcategory" -> {
                setValueForSubCategory(field, action)
            }

            "item" -> {
                setValueForItem(action, field)
            }

            else -> {
                setValueForRequestElementArrayField(action, field)
            }
        }
    }

    /**
     * Function responsible to set value for group field.
     * **/
    private fun setValueForGroup(
        action: ActionPropertiesModel, field: String
    ) {
        // Group names may carry a site after >>. A plain name is set as is, while Group A>>Site 1
        // is set only when the current site's name is Site 1, keeping the id with the trimmed
        // group name. The removed-options check compares the action value as received.
        val listValues = action.listValues.toRequestFormItem()
        if (isValidForSetValueAction(listValues)) {
            val hierarchyItems = listValues?.name?.split(">>")
            if (hierarchyItems?.size == 1) {
                val itemToSet = RequestFormItem(listValues!!.id, hierarchyItems[0].trim())
                val removedFromCurrentField = getRemovedValueOfFields(field)
                removedFromCurrentField.forEach {
                    if (listValues == it) return
                }
                if (canSetValueForField(field, itemToSet)) {
                    updateValuesInForms(
                        field, AddRequestData(addRequestObjectItem = itemToSet)
                    )
                }
            } else if (hierarchyItems?.size == 2) {
                val currentSiteName = valuesInForms["site"]?.addRequestObjectItem?.name
                if (currentSiteName == hierarchyItems[1].trim()) {
                    val itemToSet = RequestFormItem(listValues!!.id, hierarchyItems[0].trim())
                    val removedFromCurrentField = getRemovedValueOfFields(field)
                    removedFromCurrentField.forEach {
                        if (listValues == it) return
                    }
                    if (canSetValueForField(field, itemToSet)) {
                        updateValuesInForms(
                            field, AddRequestData(addRequestObjectItem = itemToSet)
                        )
                    }
                }
            }
        }
    }

    /**
     * Function responsible to set value of subcategory field.
     * **/
    private fun setValueForSubCategory(
        field: String, action: ActionPropertiesModel
    ) {
        // Subcategory values read Sub>>Category and are set only when the current category
        // matches, ignoring case; Laptop>>Hardware needs category Hardware.
        val listValues = action.listValues.toRequestFormItem()
        if (isValidForSetValueAction(listValues)) {
            val hierarchyItems = listValues?.name?.split(">>")
            if (hierarchyItems != null && valuesInForms.containsKey("category")) {
                val currentCategory =
                    valuesInForms["category"]?.addRequestObjectItem?.name
                if (currentCategory.equals(hierarchyItems[1].trim(), true)) {
                    val itemToSet =
                        RequestFormItem(
                            listValues!!.id,
                            hierarchyItems[0].trim()
                        )
                    val removedFromCurrentField = getRemovedValueOfFields(field)
                    removedFromCurrentField.forEach {
                        if (listValues == it) return
                    }
                    if (canSetValueForField(field, itemToSet)) {
                        updateValuesInForms(
                            field, AddRequestData(
                                addRequestObjectItem = itemToSet
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Function responsible to set value of item field.
     * **/
    private fun setValueForItem(
        action: ActionPropertiesModel, field: String
    ) {
        // Item values read Item>>Subcategory>>Category and are set only when both the current
        // subcategory and the current category match, ignoring case.
        val listValues = action.listValues.toRequestFormItem()
        if (isValidForSetValueAction(listValues)) {
            val hierarchyItems = listValues?.name?.split(">>")
            if (hierarchyItems != null) {
                val currentSubcategory = valuesInForms["subcategory"]?.addRequestObjectItem?.name
                if (currentSubcategory.equals(hierarchyItems[1].trim(), true)) {
                    val currentCategory = valuesInForms["category"]?.addRequestObjectItem?.name
                    if (currentCategory.equals(hierarchyItems[2].trim(), true)) {
                        val itemToSet = RequestFormItem(listValues!!.id, hierarchyItems[0].trim())
                        val removedFromCurrentField = getRemovedValueOfFields(field)
                        removedFromCurrentField.forEach {
                            if (listValues == it) return
                        }
                        if (canSetValueForField(field, itemToSet)) {
                            updateValuesInForms(
                                field, AddRequestData(
                                    addRequestObjectItem = itemToSet
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Function responsible to set value for simple Request elements.
     * **/
    private fun setValueForRequestElementArrayField(
        action: ActionPropertiesModel,
        field: String
    ) {
        // Sets a plain object-item field unless a rule removed that value or canSetValueForField
        // refuses it. forceUpdate re-emits the event and reruns dependencies even when the same
        // item is already chosen.
        val listValues = action.listValues.toRequestFormItem()
        if (listValues != null && isValidForSetValueAction(listValues)) {
            val removedFromCurrentField =
                getRemovedValueOfFields(field)
            removedFromCurrentField.forEach {
                if (listValues == it) return
            }
            if (canSetValueForField(field, listValues)) {
                updateValuesInForms(
                    field,
                    AddRequestData(addRequestObjectItem = listValues),
                    forceUpdate = true
                )
            }
        }
    }

    /**
     * Function responsible to get the values removed from a particular field
     * by the FafrAddOptionRemoveOption entries of that field.
     * **/
    private fun getRemovedValueOfFields(fieldKey: String): ArrayList<RequestFormItem> {
        // Replays option entries in order: a remove adds its options, and an add takes back those
        // already removed. Example: remove [A, B] then add [B] leaves [A], while add [B] before
        // remove [B] leaves [B].
        val removedValues = ArrayList<RequestFormItem>()
        val currentFieldRemoveOptions =
            optionsToAddOrRemove.filter { it.field == fieldKey }
        currentFieldRemoveOptions.forEach {
            if (it.operation == "add") {
                it.options.forEach { option ->
                    if (option.isNotEmpty() && removedValues.containsItem(option)) {
                        removedValues.removeItem(option)
                    }
                }
            } else if (it.operation == "remove") {
                it.options.forEach { option ->
                    if (option.isNotEmpty()) {
                        removedValues.add(option)
                    }
                }
            }
        }
        return removedValues
    }

    /**
     * Function responsible to set value of status field.
     * On form load and form submit rules a status change comment is also set.
     * **/
    private fun setValueForStatus(
        field: String, fafrRuleType: FafrRuleType, action: ActionPropertiesModel
    ) {
        // Sets requestStatus directly instead of through updateValuesInForms, and emits the
        // update. For load and submit rules it also stores a fixed status change comment, which
        // updateValuesInForms keeps only in edit mode.
        val statusObject = action.listValues.toRequestStatusObject()
        if (statusObject != null && isValidForSetValueAction(statusObject)) {
            val itemToSet = RequestFormItem(statusObject.id, statusObject.name)
            val removedFromCurrentField = getRemovedValueOfFields(field)
            removedFromCurrentField.forEach {
                if (itemToSet == it) return
            }
            if (canSetValueForField(field, itemToSet)) {
                requestStatus = statusObject
                emitFieldUpdate(field, "set_field_action")
                if (fafrRuleType == FafrRuleType.ON_FORM_LOAD || fafrRuleType == FafrRuleType.ON_FORM_SUBMIT) {
                    updateValuesInForms(
                        "status_change_comments",
                        AddRequestData(
                            string = "Status is updated through form rule."
                        )
                    )
                }
            }
        }
    }

    /**
     * Function responsible to set mandate or non-mandate field
     * **/
    private fun executeRuleMandateOrNonMandateField(
        action: JsonObject
    ) {
        // Emits mandate_action for each listed field that is on the form and editable.
        // non_mandate_action is emitted only for fields that are not initially mandatory.
        val fieldsList: List<String>
        val isMandateAction: Boolean
        if (action.has("non_mandate_action")) {
            action.getAsJsonObject("non_mandate_action").let {
                fieldsList = getFieldListFromAction(it)
            }
            isMandateAction = false
        } else {
            action.getAsJsonObject("mandate_action").let {
                fieldsList = getFieldListFromAction(it)
            }
            isMandateAction = true
        }
        fieldsList.forEach {
            val field = validateFieldKeys(it)
            if (nonEditableFields.contains(field)) return@forEach
            if (mandatoryStateOfFields.containsKey(field)) {
                val mandatoryState = mandatoryStateOfFields[field]
                if (!isMandateAction && !mandatoryState!!.initialMandatoryState) {
                    emitFieldUpdate(
                        field, "non_mandate_action"
                    )
                }
                if (isMandateAction) {
                    emitFieldUpdate(
                        field,
                        "mandate_action"
                    )
                }
            }
        }
    }

    private fun getActionModel(actionObject: JsonElement): ActionPropertiesModel? {
        return GsonBuilder().serializeNulls().create()
            .fromJson(actionObject, object : TypeToken<ActionPropertiesModel>() {}.type)
    }

    /**
     * Function responsible to enable or disable field.
     * @param action contains the actions of the rule
     * @param actionName contains the action "enable or disable"
     * **/
    private fun executeRuleEnableOrDisableField(
        action: JsonObject, actionName: String
    ) {
        // Emits enable or disable for each listed field that is editable, after key normalization.
        val fieldsListToEnableOrDisable =
            getFieldListFromAction(
                action.getAsJsonObject(
                    actionName
                )
            )
        fieldsListToEnableOrDisable.forEach {
            val field = validateFieldKeys(it)
            if (nonEditableFields.contains(field)) return@forEach
            emitFieldUpdate(field, actionName)
        }
    }

    /**
     * Function responsible to set hide or show field
     * **/
    private fun executeRuleHideOrShowField(action: JsonObject, actionName: String) {
        // Emits hide or show for each listed field that is editable; no record of hidden fields is
        // kept here.
        val fieldsListToHideOrShow = getFieldListFromAction(
            action.getAsJsonObject(
                actionName
            )
        )
        fieldsListToHideOrShow.forEach {
            val field = validateFieldKeys(it)
            if (!nonEditableFields.contains(field))
                emitFieldUpdate(field, actionName)
        }
    }

    /**
     * Function responsible to set hide or show resource
     * **/
    private fun executeRuleHideOrShowResource(action: JsonObject, actionName: String) {
        // Emits the action for the section itself, then hide_action or show_action for each
        // resource value whose parentSectionKey is that section.
        val fieldsListToHideOrShow =
            getFieldListFromAction(
                action.getAsJsonObject(
                    actionName
                )
            )
        fieldsListToHideOrShow.forEach {
            val resourceSection = validateFieldKeys(it)
            emitFieldUpdate(resourceSection, actionName)
            val resourceListToHideOrShow = resourcesDataInForm
                .filter { resource -> resource.value.parentSectionKey == resourceSection }
            resourceListToHideOrShow.forEach { resource ->
                emitFieldUpdate(
                    resource.key,
                    if (actionName == "hide_resource_action") "hide_action" else "show_action"
                )
            }
        }
    }

    /**
     * Function responsible to get field list from action.
     * **/
    private fun getFieldListFromAction(actionObject: JsonObject): List<String> {
        // Reads an action's field array as a list of field keys.
        val gson = GsonBuilder().serializeNulls().create()
        val fieldListType: Type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(actionObject.get("field"), fieldListType)
    }

    /**
     * Decides whether a rule may set this value. Priority is refused while the override flag is
     * false, and site, group and technician go to their own checks. Other fields are refused when
     * their id is among the options removed by a rule.
     */
    private fun canSetValueForField(field: String, dataToSet: RequestFormItem): Boolean {
        if (field == "priority" && !isRequestPriorityEditedByUser) return false

        return if (field == "site") {
            canSetValueForSite(dataToSet.id)
        } else if (field == "group") {
            val selectedSite = valuesInForms["site"]?.addRequestObjectItem?.id
            dataToSet.id?.let { groupId -> groupPresentInGivenSite(selectedSite, groupId) } ?: true
        } else if(field == "technician"){
            val selectedSite = valuesInForms["site"]?.addRequestObjectItem?.id
            val selectedGroup = valuesInForms["group"]?.addRequestObjectItem?.id

            dataToSet.id?.let {
                technicianPresentInGivenSiteAndGroup(selectedSite, selectedGroup, it)
            } ?: true

        } else canSetValueForFieldInternal(field, dataToSet)
    }

    /**
     * Collects ids from all non-add entries for the field, ignoring items without a valid id, and
     * refuses dataToSet when its id is among them. Add entries are not consulted.
     */
    private fun canSetValueForFieldInternal(field: String, dataToSet: RequestFormItem): Boolean {
        val listOfElementToBeAddedOrRemoved = optionsToAddOrRemove.filter {
            it.field == field && it.operation != "add"
        }

        val listOfIDsToBeExcluded = HashSet<String>()

        listOfElementToBeAddedOrRemoved.forEach { fafrAddOptionRemoveOption ->
            fafrAddOptionRemoveOption.options.forEach {
                if (it?.isValidID() == true) {
                    listOfIDsToBeExcluded.add(it.id!!)
                }
            }
        }

        return !listOfIDsToBeExcluded.contains(dataToSet.id)
    }


    /**
     * Applies a set_field_action to each listed field in order, skipping fields with no
     * mandatoryStateOfFields entry. The target decides the setter: object items, dates, text
     * fields, description (add mode only), notify list, approvers, editor, status, UDFs, then
     * resource fields.
     */
    private fun executeRuleSetValueForField(actionJson: JsonObject, fafrRuleType: FafrRuleType) {
        val jsonElement = actionJson["set_field_action"]
        getActionModel(jsonElement)?.let {
            it.field.forEach { fieldToSetValue ->
                val validFieldKey = validateFieldKeys(fieldToSetValue)
                // A non-editable field halts the rest of the rule execution
                if (nonEditableFields.contains(validFieldKey)) return
                if (!mandatoryStateOfFields.containsKey(validFieldKey)) return@forEach
                if (validFieldKey in sdpRequestItemArray) {
                    setValueForRequestElementArrayFields(validFieldKey, fafrRuleType, it)
                } else if (validFieldKey in sdpDateArray) {
                    setValueForSdpDateArrayFields(it, validFieldKey)
                } else if (validFieldKey == "impact_details" || validFieldKey == "subject" || validFieldKey == "update_reason") {
                    updateValuesInForms(validFieldKey, AddRequestData(string = it.listValues.toStringItem()))
                } else if (validFieldKey == "description") {
                    if (!isEdit) {
                        updateValuesInForms(validFieldKey, AddRequestData(string = it.listValues.toStringItem()))
                    }
                } else if (validFieldKey == "email_ids_to_notify") {
                    // Passed as a list, so updateValuesInForms splits each string on commas and
                    // trims the parts.
                    updateValuesInForms(validFieldKey, it.listValues.toStringArrayList())
                } else if (validFieldKey == "service_approvers"){
                    setValueForServiceApprover(it)
                } else if (validFieldKey == "editor") {
                    it.listValues.toSDPUser()?.let { editor ->
                        if (isValidForSetValueAction(editor)){
                            // The editor is set directly, only when it has a name.
                            selectedEditor = editor
                            emitFieldUpdate(validFieldKey, "set_field_action")
                        }
                    }
                } else if (validFieldKey == "status") {
                    setValueForStatus(validFieldKey, fafrRuleType, it)
                } else if (validFieldKey in (getUdfFieldMetaData() ?: emptyMap()).keys) {
                    setValueForUdfFields(validFieldKey, it)
                } else if (toBeAddedInResourceDataForm(validFieldKey)) {
                    // Below build 14900 resource fields change their resource entry; later builds
                    // treat them as UDF fields.
                    if(SDPUtil.getBuildNumber() < 14900){
                        setValueForResourceFields(validFieldKey, it)
                    } else setValueForUdfFields(validFieldKey, it)
                    emitFieldUpdate(validFieldKey, "set_field_action")
                }
            }
        }
    }

    /**
     * A value counts only when it has a non-blank name; an id alone is not enough.
     */
    private fun isValidForSetValueAction(value: SDPBaseObject?): Boolean{
        return value?.name.isNullOrBlank().not()
    }

    /**
     * Records an add or remove option entry for each listed field that is on the form and
     * editable. For a remove, a current selection matching a removed option is cleared and
     * set_field_action is emitted.
     */
    private fun executeRuleAddOrRemoveOption(action: JsonObject) {
        val isAddAction: Boolean
        val actionModel: ActionPropertiesModel? = when{
            action.has("add_options_action") -> {
                isAddAction = true
                getActionModel(action.get("add_options_action"))
            }
            action.has("remove_options_action") -> {
                isAddAction = false
                getActionModel(action.get("remove_options_action"))
            }
            else -> {
                isAddAction = false
                null
            }
        }
        actionModel?.let {
            it.field.forEach { field ->
                val filedKey = validateFieldKeys(field)
                if (nonEditableFields.contains(filedKey)) return@forEach
                if (!mandatoryStateOfFields.containsKey(filedKey)) return@forEach

                // Parsed once per field; an empty list records nothing.
                val listOfFormItems = it.listValues.toRequestFormItemArrayList()
               if(listOfFormItems.isNotEmpty()){

                   val removeOption = FafrAddOptionRemoveOption(
                       field = filedKey,
                       operation = if(isAddAction) "add" else "remove",
                       options =  listOfFormItems
                   )

                   optionsToAddOrRemove.add(removeOption)

                   if (!isAddAction) {
                       // Clears the current selection of the field when it is among the removed options
                       var isSelectionReset = false

                       if (filedKey == "status") {
                           isSelectionReset = listOfFormItems.any {
                               requestStatus?.id == it.id
                           }.also { isIt ->
                               if (isIt) {
                                   requestStatus = null
                                   // Also sets the flag that askForStatusComment reads.
                                   isSelectedRequestStatusRemovedByRule = true
                               }
                           }
                       } else if (filedKey == "requester") {
                           isSelectionReset = listOfFormItems.any {
                               selectedRequester?.id == it.id
                           }.also { isIt ->
                               if (isIt) {
                                   selectedRequester = null
                               }
                           }
                       } else if (filedKey == "editor") {
                           isSelectionReset = listOfFormItems.any{
                               selectedEditor?.id == it.id
                           }.also { isIt ->
                               if(isIt){
                                   selectedEditor= null
                               }
                           }
                       } else if (filedKey == "priority") {
                           // The priority selection is cleared only while the override flag is set
                           // and an item is selected.
                           if (isRequestPriorityEditedByUser) {
                               val addRequestObjectItem = valuesInForms[filedKey]
                               if (addRequestObjectItem != null && addRequestObjectItem.addRequestObjectItem?.isNotEmpty() == true) {
                                   isSelectionReset = listOfFormItems.any { option ->
                                       addRequestObjectItem.addRequestObjectItem?.id == option.id
                                   }.also { isIt ->
                                       if (isIt) {
                                           valuesInForms[filedKey] = AddRequestData()
                                       }
                                   }
                               }
                           }
                       } else if(filedKey == "service_approvers"){
                           // Approver ids ending in _orgRoleId are org roles, matched after the
                           // suffix is stripped; all others are users. Any removal counts as a
                           // reset.
                           listOfFormItems.forEach { item ->
                               if(item.id?.endsWith("_orgRoleId") == true){
                                   isSelectionReset = selectedServiceApprover.orgRoles.removeItem(SDPBaseObject.of(item.id?.removeSuffix("_orgRoleId"), item.name)) || isSelectionReset
                               } else{
                                   isSelectionReset = selectedServiceApprover.users.removeItem(item) || isSelectionReset
                               }
                           }
                       }
                       else if (valuesInForms.containsKey(filedKey)) {
                           val addRequestObjectItem = valuesInForms[filedKey]
                           if (addRequestObjectItem != null) {
                               // A matching object item or string empties the value. String lists
                               // and item lists drop matching entries in place, and count as reset
                               // only when something was removed.
                               isSelectionReset = when {
                                   addRequestObjectItem.addRequestObjectItem?.isNotEmpty() == true && listOfFormItems.any {
                                       addRequestObjectItem.addRequestObjectItem?.id == it.id
                                   } -> {
                                       valuesInForms[filedKey] = AddRequestData()
                                       true
                                   }
                                   !addRequestObjectItem.string.isNullOrBlank() && listOfFormItems.any {
                                       addRequestObjectItem.string == it.name
                                   } -> {
                                       valuesInForms[filedKey] = AddRequestData()
                                       true
                                   }
                                   !addRequestObjectItem.listOfStrings.isNullOrEmpty() -> {
                                       addRequestObjectItem.listOfStrings?.removeAll(
                                           listOfFormItems.map{it.name}.toSet()
                                       ) ?: false
                                   }
                                   !addRequestObjectItem.addRequestListItem.isNullOrEmpty() -> {
                                       addRequestObjectItem.addRequestListItem?.removeAll { listItem ->
                                           listOfFormItems.any { it.id == listItem.id }
                                       } ?: false
                                   }
                                   else -> isSelectionReset
                               }
                           }
                       } else if (resourcesDataInForm.containsKey(filedKey) && SDPUtil.getBuildNumber() < 14900) {
                           // Same handling for resource values below build 14900.
                           val addRequestObjectItem: AddRequestResourcesData? = getResourceDataValueInForm(filedKey)
                           if (addRequestObjectItem != null) {
                               isSelectionReset = when {
                                   addRequestObjectItem.resourceData?.isNotEmpty() == true && listOfFormItems.any {
                                       addRequestObjectItem.resourceData?.id == it.id
                                   } -> {
                                       setResourceDataValueInForm(filedKey, AddRequestResourcesData())
                                       true
                                   }
                                   !addRequestObjectItem.string.isNullOrBlank() && listOfFormItems.any {
                                       addRequestObjectItem.string == it.name
                                   } -> {
                                       setResourceDataValueInForm(filedKey, AddRequestResourcesData())
                                       true
                                   }
                                   addRequestObjectItem.resourcesListData.isNotEmpty() -> {
                                       addRequestObjectItem.resourcesListData.removeAll { resourceItem ->
                                           listOfFormItems.any { it.id == resourceItem.id }
                                       }
                                   }
                                   else -> isSelectionReset
                               }
                           }
                       }
                       if (isSelectionReset) emitFieldUpdate(filedKey, "set_field_action")
                   }
               }
            }
        }
    }

    /**
     * Clears each listed field through updateValuesInForms with null, skipping non-editable fields
     * and fields not on the form. Priority is checked first and cleared only while the override
     * flag is set, whatever its editable state.
     */
    private fun executeRuleClearField(action: JsonObject, actionName: String) {
        val jsonActionObject = action.getAsJsonObject(actionName)
        val fieldsToBeCleared = getFieldListFromAction(jsonActionObject)
        fieldsToBeCleared.forEach { key ->

            val validFieldKey = validateFieldKeys(key)

            if (validFieldKey == "priority") {
                if(isRequestPriorityEditedByUser){
                    updateValuesInForms(validFieldKey, null)
                }
                return@forEach
            }

            if (nonEditableFields.contains(validFieldKey)) return@forEach
            if (!mandatoryStateOfFields.containsKey(validFieldKey)) return@forEach

            updateValuesInForms(validFieldKey, null)
        }
    }

    /**
     * Parses udf_fields.fields from the metadata into a map of field key to JSON metadata on every
     * call; null when the metadata or those keys are missing.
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
     * Clears a field wherever its value is kept and always emits set_field_action, even when
     * nothing was stored.
     */
    fun clearValueForField(fieldKey: String) {
        // Requester, editor and the notify list are checked first. Resource fields get an empty
        // resource value, and approvers are cleared in place. Other keys present in valuesInForms
        // get an empty value, while absent keys stay absent.
        when {
            fieldKey == "requester" -> selectedRequester = null
            fieldKey == "editor" -> selectedEditor = null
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
        emitFieldUpdate(fieldKey, "set_field_action")
    }

    fun removeFromAttachmentList(item: AttachmentUIObject) {
        // Matches by file (uri) and name, not by file content, and removes every such entry.
        attachmentsList.removeIf { filePathData ->
            filePathData.uri == item.uri && filePathData.fileName == item.fileName
        }
    }

    /**
     * Maps rule and metadata aliases to form keys. requester_name gives requester, DUEBYDATE
     * due_by_time, udf_fields.udf_sline_1 udf_sline_1, resource.res_1.qstn_text_2 qstn_text_2 and
     * user.email_id email_id. Unknown keys pass through unchanged.
     */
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
                when {
                    this.equals("attachment", ignoreCase = true) -> {
                        "attachments"
                    }
                    this.startsWith("udf_fields.") -> {
                        removePrefix("udf_fields.")
                    }
                    this.startsWith("resource.") -> {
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

    /**
     * Plain-argument forms of the extension helpers. They carry distinct JVM names because their
     * signatures would otherwise clash with the member extensions of the same name.
     */
    @JvmName("validateFieldKey") private fun validateFieldKeys(fieldKey: String) = fieldKey.validateFieldKeys()

    @JvmName("resourceSectionKey") private fun getResourceSectionKey(fieldKey: String) = fieldKey.getResourceSectionKey()

    /**
     * Takes the text from the first res_ up to the last dot, so resource.res_1.qstn_text_2 gives
     * res_1. Without res_ or a later dot, the substring call throws; the exception is reported and
     * the result is null.
     */
    private fun String.getResourceSectionKey(): String? {
        return try {
            subSequence(indexOf("res_"), lastIndexOf(".")).toString()
        } catch (e: Exception) {
            sdpUtil.handleException(e)
            null
        }
    }

    /**
     * Copies the current status only while no snapshot exists, so later calls keep the first copy
     * until askForStatusComment resets it. An empty status gives null.
     */
    fun setPreviouslySelectedStatus() {
        if (previouslySelectedRequestStatus.isNullOrEmpty()) {
            previouslySelectedRequestStatus =
                if (requestStatus == null || requestStatus!!.isEmpty()) null
                else RequestStatusObject(
                    requestStatus!!.inProgress, requestStatus!!.internalName,
                    requestStatus!!.deleted, requestStatus!!.color, requestStatus!!.stopTimer,
                    requestStatus!!.name, requestStatus!!.id
                )
        }
    }

    private fun canSetValueForSite(siteId: String?): Boolean {
        return true
    }

    private fun groupPresentInGivenSite(siteId: String?, groupId: String): Boolean {
        return true
    }

    private fun technicianPresentInGivenSiteAndGroup(
        siteId: String?,
        groupId: String?,
        technicianId: String
    ): Boolean {
        return true
    }
}
