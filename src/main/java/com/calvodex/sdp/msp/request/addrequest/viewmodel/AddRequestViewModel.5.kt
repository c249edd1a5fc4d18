package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AttachmentUIObject
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.MandatoryState
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.isNullOrEmpty
import com.calvodex.sdp.msp.network.NetworkResult
import com.calvodex.sdp.msp.network.Resource
import com.calvodex.sdp.msp.network.postError
import com.calvodex.sdp.msp.network.postLoading
import com.calvodex.sdp.msp.network.postSuccess
import com.calvodex.sdp.msp.request.addrequest.repository.AddRequestRepository
import com.calvodex.sdp.msp.util.SingleLiveEvent
import com.calvodex.sdp.msp.util.isValidEmailId
import kotlinx.coroutines.launch

// This file shows one part of the AddRequestViewModel class: the form submission flow,
// mandatory-field and date validation, and attachment upload. Properties below without an
// initializer are assigned during construction in another part. Members declared in
// other parts of the class that this part uses:
//   private val emailIdsToNotify: ArrayList<String>
//   private val submitRequestFormInputData: String
//   fun emitFieldUpdate(fieldKey: String, actionName: String)
//   private fun submitFormAfterUploadingAttachment()
//   private fun askForStatusComment(onFormSubmit: Boolean): Boolean
//   fun executeRule(model: FafrModel, ruleType: FafrRuleType, ...) (third parameter has a default)
//   private fun checkIsEmpty(field: String): Boolean
//   fun setPreviouslySelectedStatus()
class AddRequestViewModel(application: Application) : AndroidViewModel(application) {

    val repository: AddRequestRepository
    private val valuesInForms: MutableMap<String, AddRequestData>
    val formActionLiveData: SingleLiveEvent<Resource<Any>>
    val attachmentsList: ArrayList<AttachmentUIObject>
    private val onFormSubmitRules: ArrayList<FafrModel>
    private val mandatoryStateOfFields: LinkedHashMap<String, MandatoryState>
    private val hiddenFieldsByRule: HashSet<String>
    private var attachmentToBeAddedPosition = 0
    var requestId: String? = null
    var isEdit = false


    fun validateAndSubmitForm() {
        // validate form
        // fill all the mandatory fields
        // post the form
        val shouldUploadAttachments =
            attachmentsList.any { attachmentUIObject -> attachmentUIObject.dataAfterUploading == null }
        // While any attachment lacks upload data, submission goes through the upload path, and
        // none of the checks below run here.
        if (shouldUploadAttachments)
            uploadAttachments()
        else {
            viewModelScope.launch {
                if (isEdit) {
                    // Restores the earlier status before on-submit rules run, so the rules see it.
                    setPreviouslySelectedStatus()
                }
                onFormSubmitRules.forEach { executeRule(it, FafrRuleType.ON_FORM_SUBMIT) }
                // Order matters here: the status-comment prompt comes first, then the mandatory
                // check, then date and email checks. Each step runs only if the earlier ones
                // passed, so at most one prompt or error reaches the user per attempt.
                if (!askForStatusComment(true) && !shouldFillMandatoryFields() && validateSystemDateFields())
                    submitForm()
            }

        }
    }

    fun submitForm() {
        viewModelScope.launch {
            repository.onRequestFormSubmit(formActionLiveData, requestId, submitRequestFormInputData)

        }
    }

    private fun shouldFillMandatoryFields(): Boolean {
        val filteredListOfFieldMandate =
            mandatoryStateOfFields.filter { it.value.initialMandatoryState || it.value.updatedMandatoryState }

        for ((fieldKey, mandatoryState) in filteredListOfFieldMandate) {
            // A true result from isFieldFilledForMandateCase means the field still lacks a value.
            // The loop stops at the first such field, in the map's insertion order, so only one
            // field is flagged per submit.
            if (mandatoryState.initialMandatoryState && isFieldFilledForMandateCase(fieldKey)) {
                emitFieldUpdate(fieldKey, "fill_mandatory_fields")
                return true
            }
            // A field made mandatory by a rule is skipped while a rule hides it.
            if (mandatoryState.updatedMandatoryState && fieldKey !in hiddenFieldsByRule && isFieldFilledForMandateCase(fieldKey)) {
                emitFieldUpdate(fieldKey, "fill_mandatory_fields")
                return true
            }
        }
        return false
    }

    private fun isFieldFilledForMandateCase(fieldKey: String): Boolean {
        return if (fieldKey == "site") {
            // A site whose name is one of these placeholder values counts as unselected, the same
            // as an empty site.
            checkIsEmpty(fieldKey) || isNullOrEmpty(valuesInForms[fieldKey]?.addRequestObjectItem) || (valuesInForms[fieldKey]?.addRequestObjectItem!!.name == "-1" || valuesInForms[fieldKey]?.addRequestObjectItem!!.name == "Not associated to any site"
                    || valuesInForms[fieldKey]?.addRequestObjectItem!!.name == "Not assigned" || valuesInForms[fieldKey]?.addRequestObjectItem!!.name == "Not in any site")
        } else if (fieldKey == "description") {
            // When editing, description is never reported as missing.
            if (isEdit)
                false
            else
                checkIsEmpty(fieldKey)
        } else {
            checkIsEmpty(fieldKey)
        }
    }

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

        // This return leaves validateSystemDateFields, not just the lambda, so the first invalid
        // address stops validation.
        emailIdsToNotify.forEach {
            if (!it.isValidEmailId()) {
                emitFieldUpdate("email_ids_to_notify", "invalid_email_id")
                return false
            }
        }
        return true
    }

    private fun checkPriorToScheduledStartTime(): Boolean {
        return if (valuesInForms.containsKey("scheduled_start_time") && valuesInForms["scheduled_start_time"].isNotEmpty()) {
            val startTime =
                valuesInForms["scheduled_start_time"]!!.udfDataItem?.value?.toLongOrNull()
            val endTime =
                valuesInForms["scheduled_end_time"]!!.udfDataItem?.value?.toLongOrNull()

            // Start and end must both parse as numbers for the check to apply; otherwise it
            // passes. End must be strictly later: start 1000 with end 1000 fails.
            if (startTime == null || endTime == null || endTime > startTime) {
                true
            } else false
        } else true
    }

    private fun checkResponseDueByTime(): Boolean {
        if (valuesInForms.containsKey("created_time") && valuesInForms["created_time"].isNotEmpty()) {
            val createdTime =
                valuesInForms["created_time"]!!.udfDataItem?.value?.toLongOrNull()
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()

            // Equal values pass; only a response due time before the created time fails.
            if (createdTime != null && responseDueByTime != null && createdTime > responseDueByTime) {
                return false
            }
        }

        if (valuesInForms.containsKey("due_by_time") && valuesInForms["due_by_time"].isNotEmpty()) {
            val responseDueByTime =
                valuesInForms["first_response_due_by_time"]!!.udfDataItem?.value?.toLongOrNull()
            val dueByTime =
                valuesInForms["due_by_time"]!!.udfDataItem?.value?.toLongOrNull()

            // The pair (first response, due by) is also checked in checkDueByTime, so either
            // field's validation catches it.
            if (dueByTime != null && responseDueByTime != null && responseDueByTime > dueByTime) {
                return false
            }
        }
        return true
    }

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

    private fun uploadAttachments() {
        if (attachmentsList.any { it.dataAfterUploading == null }) {
            viewModelScope.launch {
                val uriListToBeRetried =
                    attachmentsList.filter { it.dataAfterUploading == null }
                // Only one pending attachment is uploaded per call;
                // submitFormAfterUploadingAttachment continues the flow after it.
                val uri = uriListToBeRetried[0]
                // The position is stored so the result can be written back to the same item after
                // the suspending upload.
                attachmentToBeAddedPosition = attachmentsList.indexOf(uri)
                // An attachment with no part is never uploaded and goes straight to the next step.
                if (uri.dataAfterUploading != null || uri.part == null) {
                    submitFormAfterUploadingAttachment()
                } else {
                    val fileArrayList = arrayOf(uri.part!!)
                    postLoading(formActionLiveData)
                    when (val attachmentResult = repository.uploadAttachments(fileArrayList)) {
                        is NetworkResult.Success -> {
                            val attachmentResponse = attachmentResult.data.attachments
                            // Only the first returned attachment is recorded. If the response has
                            // none, dataAfterUploading stays null.
                            attachmentResponse?.get(0)?.let {
                                attachmentsList[attachmentToBeAddedPosition].dataAfterUploading = it
                            }
                            postSuccess(formActionLiveData, attachmentResult.data)
                            submitFormAfterUploadingAttachment()
                        }

                        is NetworkResult.Error -> {
                            // A failed attachment is dropped from the list, so the flow does not
                            // retry it, and then continues.
                            attachmentsList.removeAt(attachmentToBeAddedPosition)
                            postError(
                                formActionLiveData,
                                attachmentResult.exception
                            )
                            submitFormAfterUploadingAttachment()
                        }
                    }
                }
            }
        }
    }

}
