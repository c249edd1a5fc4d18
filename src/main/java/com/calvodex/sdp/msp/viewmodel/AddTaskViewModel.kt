/*
 * Backs a screen that adds, edits, views or deletes a task through the v3 REST API. It also loads
 * the form values, field metadata and dropdown options the screen needs. Each request method makes
 * a new LiveData, which gets a value only when the call succeeds. A failed call or a missing
 * network connection posts to the shared errorMessage instead. Callers set state such as taskId,
 * requestId, taskHrefUrl, isGeneralTask, selectedGroupId and selectedAccountId before making
 * requests. getTasksMetaInfo fills fieldHrefList, and getTasksDetails stores imageToken.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AddTaskFormValues
import com.calvodex.sdp.msp.model.AddTaskResponse
import com.calvodex.sdp.msp.model.EditTaskFormValues
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.TaskDelete
import com.calvodex.sdp.msp.model.TaskDetailModel
import com.calvodex.sdp.msp.model.TaskFieldsDetails
import com.calvodex.sdp.msp.model.TaskMetaInfoModel
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.constructEditTaskFormValuesInputData
import com.calvodex.sdp.msp.util.getUpdatedV3TaskListInputData
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

class AddTaskViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One Retrofit service instance from the shared ApiClient client, used by every request in
     * this class.
     */
    val api: ApiInterface = ApiClient.client.create(ApiInterface::class.java)

    val selectedSpinnerValue = HashMap<String, SDPObject?>()
    val selectedAccountSpinnerValue = HashMap<String, Any?>()
    var siteId: String = ""
    var siteName = ""
    val dateTimeFields = HashMap<String, String?>()
    var taskTypeList = ArrayList<SDPObject>()
    var statusList = ArrayList<SDPObject>()
    var priorityList = ArrayList<SDPObject>()
    var ownerList = ArrayList<SDPObject>()
    var groupList = ArrayList<SDPObject>()
    var accountList = ArrayList<SDPObject>()
    /**
     * Shared error channel for all requests. postValue lets any callback set it from any thread,
     * and a later error replaces an earlier one.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * A non-null value makes addTask edit this task instead of creating one. getTasksDetails and
     * deleteTask do nothing while it is null.
     */
    var taskId: String? = null
    var requestId: String? = null
    var isFromEntity: Boolean = false
    var isFromNotification: Boolean = false
    var isGeneralTask: Boolean = false
    /**
     * Base path for edit, delete and details calls. Only getTasksDetails swaps an empty or literal
     * "null" value for tasks_api_key.
     */
    var taskHrefUrl: String = ""
    var markNotificationAsRead: Boolean = false
    val sdpUtil = SDPUtil
    val fieldHrefList = HashMap<String, String>()
    var selectedGroupId: String? = ""
    var accountId: String = ""
    /**
     * Starts as "0", so a general task's owner lookup sends ACCOUNTID=0 until an account is
     * chosen.
     */
    var selectedAccountId: String? = "0"
    var imageToken: String? = null
    var datePickerDialogTextViewId: Int = 0

    /**
     *  Fetch Addtask Form values
     */
    fun getTaskFormValues(): MutableLiveData<AddTaskFormValues> {
        val taskFormValuesLiveData = MutableLiveData<AddTaskFormValues>()
        // When offline, no request is made and only the no-network message is posted, so the
        // returned LiveData stays empty.
        if (sdpUtil.checkNetworkConnection()) {
            api.getAddTaskFormValues()
                .enqueue(object : SDPCallback<AddTaskFormValues>() {
                    override fun onResponse(apiResponse: ApiResponse<AddTaskFormValues>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            taskFormValuesLiveData.postValue(apiResponse.response)
                        }else  errorMessage.postValue(apiResponse.exception.message)
                    }
                })
        }else errorMessage.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))

        return taskFormValuesLiveData
    }

    fun getEditTaskFormValues(): MutableLiveData<EditTaskFormValues>{
        val taskFormValuesLiveData = MutableLiveData<EditTaskFormValues>()
        if (sdpUtil.checkNetworkConnection()) {
            // A null taskId is sent as an empty string rather than skipping the call.
            api.getEditTaskFormValues(taskId.orEmpty(), constructEditTaskFormValuesInputData())
                .enqueue(object : SDPCallback<EditTaskFormValues>() {
                    override fun onResponse(apiResponse: ApiResponse<EditTaskFormValues>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            taskFormValuesLiveData.postValue(apiResponse.response)
                        } else errorMessage.postValue(apiResponse.exception.message)
                    }
                })
        }else errorMessage.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))

        return taskFormValuesLiveData
    }

    fun getTasksMetaInfo(endPoint: String): MutableLiveData<TaskMetaInfoModel> {
        val taskMetaInfoLiveData = MutableLiveData<TaskMetaInfoModel>()
        if (sdpUtil.checkNetworkConnection()) {
            // Strips one leading slash, e.g. "/a/b" becomes "a/b". Other slashes are left
            // untouched.
            api.getTaskMetaInfo(endPoint.removePrefix("/"))
                .enqueue(object : SDPCallback<TaskMetaInfoModel>() {
                    override fun onResponse(apiResponse: ApiResponse<TaskMetaInfoModel>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            // Runs before posting, so observers reacting to the metadata already
                            // find fieldHrefList filled.
                            parseHrefValue(apiResponse.response)
                            taskMetaInfoLiveData.postValue(apiResponse.response)
                        } else errorMessage.postValue(apiResponse.exception.message)
                    }
                })
        }else errorMessage.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))

        return taskMetaInfoLiveData
    }

    fun getFieldsDetails(href: String): MutableLiveData<ArrayList<SDPObject>>{
        var inputData : String?=null
        var endPoint=href
        val spinnerDetailsLiveData = MutableLiveData<ArrayList<SDPObject>>()
        // Only the owner field gets extra filtering. A general task appends the account as a query
        // parameter, e.g. "<href>?ACCOUNTID=0". Any other task sends input data filtered by
        // support group, and a null selectedGroupId leaves inputData null.
        if (endPoint.contains(sdpUtil.getString(R.string.owner_history_api_key))) {
            if(isGeneralTask){
                endPoint="$endPoint?ACCOUNTID=${selectedAccountId}"
            }else {
                inputData = selectedGroupId?.let { getUpdatedV3TaskListInputData(0, null, it, "support_group") }
            }
        }
        if (sdpUtil.checkNetworkConnection()) {
            // Prefixes "/api/v3" without adding a slash, so href must begin with one, e.g. "/x"
            // becomes "/api/v3/x".
            api.getTaskResponse("/api/v3$endPoint", inputData)
                .enqueue(object : SDPCallback<TaskFieldsDetails>() {
                    override fun onResponse(apiResponse: ApiResponse<TaskFieldsDetails>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            // Posts only the type list from the response, which is null when the
                            // body is null.
                            spinnerDetailsLiveData.postValue(apiResponse.response?.type)
                        } else errorMessage.postValue(apiResponse.exception.message)
                    }
                })
        }else errorMessage.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))

        return spinnerDetailsLiveData
    }

    private fun parseHrefValue(taskMetaInfoModel: TaskMetaInfoModel?) {
        // Cleared first so hrefs from an earlier metadata load do not stay behind. A null model
        // leaves the map empty.
        fieldHrefList.clear()
        taskMetaInfoModel?.metainfo?.fields?.apply {
            fieldHrefList[sdpUtil.getString(R.string.account_name_api_key)] = account.href
            fieldHrefList[sdpUtil.getString(R.string.priority_api_key)] = priority.href
            // A field set without a group falls back to the tasks_api_key string as its href.
            fieldHrefList[sdpUtil.getString(R.string.group_name_api_key)] = group?.href
                ?: sdpUtil.getString(R.string.tasks_api_key)
            fieldHrefList[sdpUtil.getString(R.string.task_type_key)] = type.href
            fieldHrefList[sdpUtil.getString(R.string.owner_history_api_key)] = owner.href
            fieldHrefList[sdpUtil.getString(R.string.status_api_key)] = status.href
        }
    }

    fun addTask(
        inputData: String,
        accountId: String
    ): MutableLiveData<AddTaskResponse> {
        val addTaskLiveData = MutableLiveData<AddTaskResponse>()

        // A non-empty requestId files the task under that request, e.g. requestId "7" gives
        // "api/v3/requests/7/tasks".
        val addTaskUrl = if (!requestId.isNullOrEmpty()) {
            "api/v3/requests/" + requestId + "/tasks"
        } else {
            "api/v3/tasks"
        }
        // An existing task id means the task is edited instead of created
        val apiCall = taskId?.let { taskId ->
            api.editTask(taskHrefUrl, taskId, inputData)
        } ?: api.addTask(addTaskUrl, inputData)

        // The call is built before this check but is only enqueued when online.
        if (sdpUtil.checkNetworkConnection()) {
            apiCall.enqueue(object : SDPCallback<AddTaskResponse>() {
                override fun onResponse(apiResponse: ApiResponse<AddTaskResponse>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        // A successful transport is not enough: the body's status must equal
                        // "success", ignoring case. Otherwise the first server message is posted,
                        // falling back to the exception message.
                        if (apiResponse.response?.responseStatus?.status.equals("success", ignoreCase = true)) {
                            addTaskLiveData.postValue(apiResponse.response)
                        } else  errorMessage.postValue(apiResponse.response?.responseStatus?.messages?.get(0)?.message ?: apiResponse.exception.message)
                    } else errorMessage.postValue(apiResponse.response?.responseStatus?.messages?.get(0)?.message ?: apiResponse.exception.message)
                }
            })
        }else errorMessage.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))

    return addTaskLiveData
}

fun getTasksDetails(): MutableLiveData<TaskDetailModel>{

    val taskDetailsLiveData = MutableLiveData<TaskDetailModel>()
    // Nothing is requested when taskId is null, and the returned LiveData never receives a value.
    taskId?.let {
        // The literal text "null" is treated the same as an empty href.
        if(taskHrefUrl == "null" || taskHrefUrl.isEmpty())
            taskHrefUrl = sdpUtil.getString(R.string.tasks_api_key)
        if (sdpUtil.checkNetworkConnection()) {
            api.getTasksDetails(taskHrefUrl.removePrefix("/"), taskId.toString())
                .enqueue(object : SDPCallback<TaskDetailModel>() {
                    override fun onResponse(apiResponse: ApiResponse<TaskDetailModel>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            // Keeps the task's image token for later use by this ViewModel's
                            // caller; it becomes null when the body or task is null.
                            imageToken = apiResponse.response?.tasks?.imageToken
                            taskDetailsLiveData.postValue(apiResponse.response)
                        } else errorMessage.postValue(parseApiError(apiResponse.exception))
                    }
                })
        } else errorMessage.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
    }
    return taskDetailsLiveData
}

/**
 * Prefers the server's own text at response_status, then messages[0], then message in the failure
 * JSON. Each org.json lookup throws if its key is missing. Without JSON it falls back to message,
 * then localizedMessage, then an empty string.
 */
private fun parseApiError(exception: ResponseFailureException): String {
    exception.responseJson?.let {
        return it.getJSONObject(sdpUtil.getString(R.string.response_status_api_key))
            .getJSONArray(sdpUtil.getString(R.string.messages_key)).getJSONObject(0)
            .getString(sdpUtil.getString(R.string.message_api_key))
    }
    return exception.message ?: exception.localizedMessage ?: ""
}

/**
 * On success it posts the whole ApiResponse rather than only the parsed body.
 */
fun deleteTask(): MutableLiveData<ApiResponse<TaskDelete>> {
    val taskDeleteLiveData = MutableLiveData<ApiResponse<TaskDelete>>()
    taskId?.let {
        if (sdpUtil.checkNetworkConnection()) {
            // Uses taskHrefUrl as it stands, without the empty or "null" default that
            // getTasksDetails applies.
            api.deleteTask(taskHrefUrl, taskId.orEmpty())
                .enqueue(object : SDPCallback<TaskDelete>() {
                    override fun onResponse(apiResponse: ApiResponse<TaskDelete>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            taskDeleteLiveData.postValue(apiResponse)
                        } else errorMessage.postValue(apiResponse.exception.message)
                    }
                })
        } else errorMessage.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
    }
    return taskDeleteLiveData
}

}
