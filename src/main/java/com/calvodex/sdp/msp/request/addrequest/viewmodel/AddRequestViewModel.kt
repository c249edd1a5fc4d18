package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.AttachmentUIObject
import com.calvodex.sdp.msp.model.FafrAddOptionRemoveOption
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.MandatoryState
import com.calvodex.sdp.msp.model.PriorityMatrix
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.RequestTemplate
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.network.Resource
import com.calvodex.sdp.msp.request.RequestFafrUtil
import com.calvodex.sdp.msp.request.addrequest.repository.AddRequestRepository
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SingleLiveEvent
import com.calvodex.sdp.msp.util.toFileSizeInMB
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AddRequestViewModel @Inject constructor(
    val repository: AddRequestRepository,
    application: Application
) : AndroidViewModel(application) {

    private val sdpUtil = SDPUtil
    val appDelegate = AppDelegate.delegate

    var templateName: String? = null
    var assetName: String? = null
    var assetSite: RequestFormItem? = null
    var isFromAssetDetails: Boolean = false

    var isServiceTemplate = false

    var requestStatus: RequestStatusObject? = null

    var previouslySelectedRequestStatus: RequestStatusObject? = null

    private var isSelectedRequestStatusRemovedByRule = false

    var isRequestPriorityEditedByUser = false

    private var priorityMatrices: ArrayList<PriorityMatrix>? = null

    private var initialRequestDetail: HashMap<String, JsonElement>? = null
    private var requestMetainfoData: HashMap<String, JsonElement>? = null

    private var attachmentToBeAddedPosition = 0

    val requestFieldsList = ArrayList<RequestTemplate.Layout.Section>()

    val resourceFieldsList = ArrayList<RequestTemplate.Layout.Section>()

    /**
     * Computed once at construction, so it does not follow later assignments to isEdit; set it
     * explicitly when that matters.
     */
    var canAddAttachment = !isEdit

    var isEdit = false

    var requestId = ""
    var templateId = ""

    private val statusAllowedValues = ArrayList<RequestStatusObject>()

    val valuesInForms: MutableMap<String, AddRequestData> = HashMap()
    private val resourcesDataInForm: MutableMap<String, AddRequestResourcesData> = HashMap()

    var selectedAccount: SDPObject

    var isAccountChanged = false

    var isAddRequester = false
    var selectedRequester: SDPUserModel? = null
    private var selectedEditor: SDPUserModel? = null

    var isCostEnabled = false
    private val selectedServiceApprover = ServiceApprover()

    private val emailIdsToNotify by lazy {
        ArrayList<String>()
    }

    val attachmentsList = ArrayList<AttachmentUIObject>()

    private val onFormLoadRules = ArrayList<FafrModel>()
    private val onFieldChangeRules = ArrayList<FafrModel>()
    private val onFormSubmitRules = ArrayList<FafrModel>()
    /**
     * Insertion-ordered, so fields keep the order in which their mandatory state was recorded.
     */
    val mandatoryStateOfFields = linkedMapOf<String, MandatoryState>()
    val hiddenFieldsByRule = hashSetOf<String>()
    val optionsToAddOrRemove = ArrayList<FafrAddOptionRemoveOption>()
    val nonEditableFields = hashSetOf<String>()

    private val sdpRequestItemArray = arrayOf(
        "category", "group", "impact", "item", "level", "mode", "subcategory",
        "site", "priority", "technician", "urgency", "service_category", "request_type"
    )
    val sdpDateArray = arrayOf(
        "created_time", "due_by_time", "first_response_due_by_time", "responded_time",
        "completed_time", "scheduled_start_time", "scheduled_end_time"
    )

    val formActionLiveData = SingleLiveEvent<Resource<Any>>()

    // SharedFlow of (field key, action name) pairs
    private val _fieldUpdateFlow = MutableSharedFlow<Pair<String, String>>()
    val fieldUpdateFlow: SharedFlow<Pair<String, String>> = _fieldUpdateFlow.asSharedFlow()

    private val requestFafrUtil by lazy {
        RequestFafrUtil()
    }

    /**
     * Failures are only printed, so a failed load leaves earlier state in place instead of
     * crashing.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Emits a field update event (field key, action name) on the view model scope.
     */
    fun emitFieldUpdate(fieldKey: String, actionName: String) {
        viewModelScope.launch(exceptionHandler) {
            // With no replay or buffer, emit suspends until current collectors take the pair, and
            // a pair emitted while nobody collects is dropped.
            _fieldUpdateFlow.emit(Pair(fieldKey, actionName))
        }
    }

    init {
        // Until the user picks one, the account defaults to the id and name from string resources.
        selectedAccount = SDPObject(
            sdpUtil.getString(R.string.sdp_msp_default_fetch_account_id),
            sdpUtil.getString(R.string.sdp_msp_default_fetch_account)
        )
    }

    fun getFormProperties()  {
        viewModelScope.launch(exceptionHandler) {
            // Cleared before the fetch so repeated calls don't stack old values; if the repository
            // returns null, the list stays empty.
            statusAllowedValues.clear()
            repository.getRequestFormData(formActionLiveData, requestId, templateId)?.run {
                // Edit mode parses the stored request JSON into a map; add mode uses the
                // template's default request values.
                initialRequestDetail = if (isEdit) {
                    val requestDetailHashMap = object: TypeToken<HashMap<String,JsonElement>>() {}.type
                    Gson().fromJson(requestDetailsResult, requestDetailHashMap)
                } else {
                    templateResult?.request
                }
                isRequestPriorityEditedByUser = overridePriorityMatrix

                priorityMatrices = ArrayList()
                // Qualified because the receiver of run has its own statusAllowedValues, which
                // would otherwise shadow this one.
                this@AddRequestViewModel.statusAllowedValues.addAll(statusAllowedValues)
                isServiceTemplate = templateResult?.isServiceTemplate?:false
                isCostEnabled = templateResult?.isCostEnabled?:false
                prefillApproversDataIfAvailable(templateResult?.approvalLevels)
                requestMetainfoData = metaInfoResult
                // Must run after initialRequestDetail is assigned, since the attachments are read
                // from it.
                setAttachmentData()
                selectedRequester = requester
                fillNonEditableFieldsList(linksResult)
                getFieldsTobeShown(templateResult?.layouts)
                getPriorityMatrices()
                if (isEdit) {
                    // Edit mode expects the request detail to hold an "account" object with "name"
                    // and "id"; a missing key fails the cast and the coroutine ends in
                    // exceptionHandler.
                    val account = (initialRequestDetail?.get("account") as JsonElement).asJsonObject
                    // Stored on the shared app delegate, so it outlives this view model.
                    appDelegate.addRequestSelectedAccount = account.get("name").asString
                    appDelegate.addRequestSelectedAccountId = account.get("id").asString
                }
            }
        }
    }

    private fun setAttachmentData() {
        // Cleared so reloading the form doesn't duplicate entries.
        attachmentsList.clear()
        // Attachments are read only when "has_attachments" is true and "attachments" is present;
        // otherwise the list stays empty.
        initialRequestDetail?.takeIf {
            it.containsKey("has_attachments") && it["has_attachments"]?.asBoolean == true && it.containsKey(
                "attachments"
            )
        }?.let {
            parseAttachmentList(it["attachments"]).forEach { attachment ->
                val name = attachment.name
                // Null when the attachment carries no size.
                val fileSize = attachment.size?.value?.toFileSizeInMB()
                attachmentsList.add(
                    AttachmentUIObject(
                        name = name,
                        fileSize = fileSize,
                        attachmentModel = attachment
                    )
                )
            }
        }
    }

}
