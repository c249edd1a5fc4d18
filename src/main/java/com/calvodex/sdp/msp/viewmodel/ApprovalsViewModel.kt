/*
 * Backs the approval screens of a request by sending calls through apiInterface and handing
 * results back as LiveData. Every network method creates a fresh MutableLiveData, and its callback
 * fills it only on success. Any failure, and the no-network case, goes instead to the shared
 * errorMessageLiveData, so a caller has to observe both objects. All of these methods except
 * getApprovalList check connectivity first. Several methods read requestId from the field rather
 * than a parameter, so it must be set before they run; the last three helpers are pure list
 * transformations.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AddApprovalsFormValueResponse
import com.calvodex.sdp.msp.model.AddApprovalsResponseModel
import com.calvodex.sdp.msp.model.ApprovalActionResponse
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.model.ApproverListResponse
import com.calvodex.sdp.msp.model.ApproverListResponse.Approver
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse.Approval
import com.calvodex.sdp.msp.model.RequestApprovalLevelsResponse
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.constructGetApproverListInputData
import com.calvodex.sdp.msp.util.constructMyPendingApprovalsInputData
import com.calvodex.sdp.msp.util.constructUpdateApprovalStatusInputData
import com.calvodex.sdp.msp.util.getApprovalLevelInputData

/**
 * Of the state fields, only requestId, errorMessageLiveData and updateProgressDialogLiveData are
 * used by this class's own methods; the rest are held for whatever code drives the screens.
 */
class ApprovalsViewModel(application: Application) : RequestBaseViewModel(application) {
    var requestId = ""
    /**
     * Shared by every call, so a later failure replaces an earlier message, and observers see only
     * the latest one.
     */
    val errorMessageLiveData = MutableLiveData<String>()
    /**
     * Set to true when a non-search approver lookup starts, and set to false on every outcome of
     * getApproverList.
     */
    val updateProgressDialogLiveData = MutableLiveData<Boolean>()
    val approversList = ArrayList<Approver>()
    /**
     * Not read by parseApproversList, because its parameter of the same name shadows this field.
     */
    val selectedApproversList = ArrayList<Approver>()
    var entityType = ""
    var entityId = ""
    var approvalId = ""
    var approvalLevelId = ""
    var description = ""
    var hasAddApprovalPermission = false
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var approvalComment: ApprovalComment

    /**
     * Loads the approval levels of requestId and returns a new LiveData that receives the response
     * only on success.
     */
    fun getApprovalLevel(): MutableLiveData<RequestApprovalLevelsResponse> {
        val requestApprovalLevelLiveData = MutableLiveData<RequestApprovalLevelsResponse>()
        // Without a network, the returned LiveData never gets a value, and only the error message
        // is posted.
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.getApprovalLevels(requestId, getApprovalLevelInputData())
                .enqueue(object : SDPCallback<RequestApprovalLevelsResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<RequestApprovalLevelsResponse>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            // postValue can be called from any thread, so this works whichever
                            // thread the callback runs on.
                            requestApprovalLevelLiveData.postValue(apiResponse.response)
                        } else {
                            errorMessageLiveData.postValue(apiResponse.exception.message)
                        }
                    }

                })
        } else
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        return requestApprovalLevelLiveData
    }

    /**
     * These parameters shadow the fields of the same names, so the stored entityType, entityId and
     * approvalId are not used here.
     */
    fun updateApprovalStatus(
        entityType: String,
        entityId: String,
        levelId: String,
        approvalId: String,
        action: String,
        comment: String
    ): MutableLiveData<String> {
        val updateApprovalStatusLivedata = MutableLiveData<String>()
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.updateRequestApprovalStatus(
                entityType,
                entityId,
                levelId,
                approvalId,
                action,
                constructUpdateApprovalStatusInputData(comment)
            ).enqueue(object : SDPCallback<ApprovalActionResponse>() {
                override fun onResponse(apiResponse: ApiResponse<ApprovalActionResponse>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        // Past tense of the action: "approve" takes "d", others take "ed"
                        if (action == "approve")
                            // For example, "approve" becomes "approved" and "reject" becomes
                            // "rejected" before being put into the success message format.
                            updateApprovalStatusLivedata.postValue(
                                String.format(
                                    sdpUtil.getString(R.string.approval_action_taken_success_message),
                                    "${action}d"
                                )
                            )
                        else
                            updateApprovalStatusLivedata.postValue(
                                String.format(
                                    sdpUtil.getString(R.string.approval_action_taken_success_message),
                                    "${action}ed"
                                )
                            )
                    } else {
                        // Looks in the error body for response_status.messages[0].message. Each
                        // opt call or safe call turns a missing step into null, which falls back
                        // to the exception text. For example,
                        // {"response_status":{"messages":[{"message":"X"}]}} posts "X".
                        errorMessageLiveData.postValue(apiResponse.exception.responseJson?.optJSONObject(
                            "response_status"
                        )?.optJSONArray("messages")?.
                        optJSONObject(0)?.optString("message", null) ?: apiResponse.exception.message)
                    }
                }

            })
        } else
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        return updateApprovalStatusLivedata
    }

    /**
     * Fetches approvers for requestId that match query. When isSearchCall is true, the progress
     * dialog is not shown, but false is still posted when the call ends.
     */
    fun getApproverList(query: String, isSearchCall: Boolean): MutableLiveData<ApproverListResponse> {
        val approverListLiveData = MutableLiveData<ApproverListResponse>()
        // The dialog is shown before the network check, so the offline branch below must hide it
        // again.
        if(!isSearchCall) updateProgressDialogLiveData.postValue(true)
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.getApproverList(requestId, constructGetApproverListInputData(query))
                .enqueue(object : SDPCallback<ApproverListResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<ApproverListResponse>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            approverListLiveData.postValue(apiResponse.response)
                            updateProgressDialogLiveData.postValue(false)
                        } else {
                            // Unlike the other calls, this one prefers possibleErrorMessage and
                            // only then falls back to the exception text.
                            errorMessageLiveData.postValue(
                                apiResponse.possibleErrorMessage ?: apiResponse.exception.message
                            )
                            updateProgressDialogLiveData.postValue(false)
                        }

                    }
                })
        } else {
            // Hides the dialog that may have been shown above, so it does not stay open when
            // offline.
            updateProgressDialogLiveData.postValue(false)
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        }
        return approverListLiveData
    }

    /**
     * Sends inputdata unchanged as the body for adding approvals to requestId. Error text is taken
     * from the same response_status path as in updateApprovalStatus.
     */
    fun addApprovals(inputdata: String): MutableLiveData<AddApprovalsResponseModel> {
        val addApprovalResponseLiveData = MutableLiveData<AddApprovalsResponseModel>()
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.addApprovals(requestId, inputdata)
                .enqueue(object : SDPCallback<AddApprovalsResponseModel>() {
                    override fun onResponse(apiResponse: ApiResponse<AddApprovalsResponseModel>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            addApprovalResponseLiveData.postValue(apiResponse.response)
                        } else {
                            errorMessageLiveData.postValue(apiResponse.exception.responseJson?.optJSONObject("response_status")?.
                            optJSONArray("messages")?.optJSONObject(0)?.optString("message", null) ?: apiResponse.exception.message)
                        }
                    }

                })
        } else
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        return addApprovalResponseLiveData
    }

    /**
     * Fetches the form values used to add approvals for requestId.
     */
    fun addApprovalsFormValue(): MutableLiveData<AddApprovalsFormValueResponse> {
        val addApprovalFormValueResponseLiveData =
            MutableLiveData<AddApprovalsFormValueResponse>()
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.getAddApprovalFormValue(requestId)
                .enqueue(object : SDPCallback<AddApprovalsFormValueResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<AddApprovalsFormValueResponse>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            addApprovalFormValueResponseLiveData.postValue(apiResponse.response)
                        } else {
                            // Here only the exception message is posted; any server-provided
                            // message in the error body is not read.
                            errorMessageLiveData.postValue(apiResponse.exception.message)
                        }
                    }

                })
        } else
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        return addApprovalFormValueResponseLiveData
    }

    /**
     * Loads the current user's pending approvals; this call does not depend on requestId.
     */
    fun getMyPendingApprovals(): MutableLiveData<ArrayList<Approval>> {
        val myPendingApprovalsLiveData = MutableLiveData<ArrayList<Approval>>()
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.getMyPendingApprovals(constructMyPendingApprovalsInputData())
                .enqueue(object : SDPCallback<MyPendingApprovalsResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<MyPendingApprovalsResponse>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            // The approvals list from the response is cast to ArrayList and posted
                            // as the same object, not as a copy.
                            myPendingApprovalsLiveData.postValue(apiResponse.response?.approvals as ArrayList<Approval>)
                        } else {
                            errorMessageLiveData.postValue(apiResponse.exception.message)
                        }
                    }

                })
        } else
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        return myPendingApprovalsLiveData
    }

    /**
     * Note the argument order: the API receives entity, entityId, approvalLevelId, which differs
     * from this method's parameter order.
     */
    fun getApprovalList(
        entity: String,
        approvalLevelId: String,
        entityId: String
    ): MutableLiveData<ArrayList<Approval>> {
        val myPendingApprovalsLiveData = MutableLiveData<ArrayList<Approval>>()
        apiInterface.getApprovalListByLevelId(entity, entityId, approvalLevelId)
            .enqueue(object : SDPCallback<MyPendingApprovalsResponse>() {
                override fun onResponse(apiResponse: ApiResponse<MyPendingApprovalsResponse>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        // Posts the approvals of one level using the same response model as the
                        // pending approvals call.
                        myPendingApprovalsLiveData.postValue(apiResponse.response?.approvals as ArrayList<Approval>)
                    } else {
                        errorMessageLiveData.postValue(apiResponse.exception.message)
                    }
                }

            })
        return myPendingApprovalsLiveData
    }

    /**
     * Returns the approval's own associatedEntity, or that of its approval level when the first is
     * null. The Boolean half of the pair is ignored, and position must be a valid index.
     */
    fun parseAssociatedEntity(approvalList: ArrayList<Pair<Boolean, Approval>>, position : Int):String{
        val associatedEntity =  approvalList[position].second.associatedEntity
        // For example, an approval whose associatedEntity is null but whose level carries
        // "request" yields "request".
        return associatedEntity ?: approvalList[position].second.approvalLevel.associatedEntity
    }

    /**
     * Collects approver ids without duplicates, keeping first-seen order; ids a, b, a give the
     * list [a, b].
     */
    fun parseApproversList(selectedApproversList: ArrayList<Approver>): ArrayList<String> {
        val approversList = ArrayList<String>()
        for(i in 0 until selectedApproversList.size){
            // contains compares strings by equality, so two approvers with the same id add it only
            // once.
            if(!approversList.contains(selectedApproversList[i].id)) {
                approversList.add(selectedApproversList[i].id)
            }
        }
        return approversList
    }

    /**
     * Keeps only approvers with a non-null, non-empty emailId, in their original order. Approvers
     * whose emails are set, null and empty leave only the first.
     */
    fun validateApproversList(approversList: ArrayList<Approver>) : ArrayList<Approver>{
        val finalApproverList = ArrayList<Approver>()
        for(i in 0 until approversList.size) {
            if (!approversList[i].emailId.isNullOrEmpty()) {
                finalApproverList.add(approversList[i])
            }
        }
        // A new list is returned, and the input list is left unchanged.
        return finalApproverList
    }

}
