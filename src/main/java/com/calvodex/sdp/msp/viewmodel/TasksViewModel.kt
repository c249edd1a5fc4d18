/*
 * Loads task lists and task filters from the server for a task screen, and builds the detail path
 * for a single task. getTasksListV3 adds each fetched page to the shared taskList and updates
 * hasMoreRows. It picks its endpoint through getUrl, which depends on isFromEntity, moduleName and
 * moduleId. getTaskFilter fetches filters and maps them through parseTaskFilters into id and label
 * pairs, where the label depends on the build number. Failures and a missing network are reported
 * on the shared errorMessageLiveData, while successful results arrive on a LiveData created for
 * each call.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPV3FilterObject
import com.calvodex.sdp.msp.model.SDPV3FiltersResponse
import com.calvodex.sdp.msp.model.Task
import com.calvodex.sdp.msp.model.TasksListResponse
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.JSONUtil
import com.calvodex.sdp.msp.util.JSONUtil.INSTANCE as JSONUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.getUpdatedV3TaskListInputData

class TasksViewModel(
    application: Application
) : AndroidViewModel(application) {

    val apiInterface: ApiInterface =
        ApiClient.client.create(ApiInterface::class.java)
    /**
     * Both fetch methods write here with postValue, which may be called from any thread. Observers
     * get error text from either path.
     */
    val errorMessageLiveData = MutableLiveData<String>()
    val jsonUtil = JSONUtil
    val sdpUtil = SDPUtil
    val appDelegate = AppDelegate.delegate
    var filtersList = ArrayList<SDPObject>()
    /**
     * Pages accumulate in this list across calls. It is cleared only when getTasksListV3 is called
     * with isRefreshTask true, and the same instance is posted every time.
     */
    var taskList = ArrayList<Task>()
    /**
     * Each successful page overwrites this value. It becomes false when the response or its
     * listInfo is missing.
     */
    var hasMoreRows = false
    /**
     * When true, getUrl builds a nested module path instead of the plain tasks path.
     */
    var isFromEntity = false
    var isFromRequest = false
    var isFromChange = false
    var taskId = ""
    var moduleName = ""
    var moduleId = ""
    var siteName = ""
    var siteId = ""
    var searchQuery = ""

    /**
     * For paging, the first call might pass startIndex 0 with isRefreshTask true, which clears the
     * list and loads a page. A later call passes a higher startIndex with false and appends to the
     * list. The returned LiveData receives a value only on success.
     */
    fun getTasksListV3(
        startIndex: Int = 0,
        query: String = "",
        isRefreshTask: Boolean
    ): MutableLiveData<ArrayList<Task>> {
        val result = MutableLiveData<ArrayList<Task>>()
        // Clearing happens right away, before the request is sent. Anyone holding taskList sees it
        // empty until the new page arrives.
        if (isRefreshTask) taskList.clear()
        // Without a network no request is made, so the returned LiveData never gets a value and
        // only the error is posted.
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.getTasksV3(
                getUrl(), getUpdatedV3TaskListInputData(
                    startIndex, moduleId, query
                )
            ).enqueue(object : SDPCallback<TasksListResponse>() {
                override fun onResponse(apiResponse: ApiResponse<TasksListResponse>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        hasMoreRows = apiResponse.response?.listInfo?.hasMoreRows ?: false
                        // The cast needs `tasks` to be non-null. A success response without tasks
                        // throws here instead of adding nothing.
                        taskList.addAll(apiResponse.response?.tasks as ArrayList<Task>)
                        // The whole cumulative list is posted, not just the new page.
                        result.postValue(taskList)
                    } else {
                        errorMessageLiveData.postValue(apiResponse.exception.message)
                        sdpUtil.getCurrentTaskFilterName()
                    }
                }
            })
        } else {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        }
        return result
    }

    fun getTaskFilter(): MutableLiveData<ArrayList<SDPObject>> {
        val result = MutableLiveData<ArrayList<SDPObject>>()
        if (sdpUtil.checkNetworkConnection()) {
            // The filter request input is built from the task_api_key string resource.
            apiInterface.getV3Filters(jsonUtil.getV3FilterInputData(sdpUtil.getString(R.string.task_api_key)))
                .enqueue(object : SDPCallback<SDPV3FiltersResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<SDPV3FiltersResponse>) {
                        // Network is checked again when the response arrives. If the connection
                        // has dropped by then, even a successful response is discarded and the
                        // no-network message is posted instead.
                        if (sdpUtil.checkNetworkConnection())
                            if (apiResponse.apiResponseStatus
                                == ApiResult.SUCCESS
                            ) {
                                result.postValue(
                                    parseTaskFilters(apiResponse.response?.filters)
                                )
                            } else {
                                errorMessageLiveData.postValue(
                                    apiResponse.exception.message
                                )
                            }
                        else {
                            errorMessageLiveData.postValue(
                                sdpUtil.getString(
                                    R.string.sdp_msp_no_network_available
                                )
                            )
                        }
                    }
                })
        } else {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        }
        return result
    }

    /**
     * Null or empty input yields an empty list. Otherwise it produces one SDPObject per filter, in
     * the same order.
     */
    private fun parseTaskFilters(filtersList: ArrayList<SDPV3FilterObject>?): ArrayList<SDPObject> {
        val list: ArrayList<SDPObject> = ArrayList()
        if (filtersList != null && filtersList.isNotEmpty()) {
            val taskFilterListCount: Int = filtersList.size
            for (i in 0 until taskFilterListCount) {
                // The build number is read on every pass, and toInt throws NumberFormatException
                // if it is not numeric. For example, "14200" takes the displayName branch.
                val buildNumber = appDelegate.getBuildNumber()
                // Builds from 14200 on use the filter's display name
                if (buildNumber.toInt() >= 14200) {
                    list.add(
                        SDPObject(
                            filtersList[i].id,
                            filtersList[i].displayName.toString()
                        )
                    )
                } else {
                    // Any build below 14200, such as 14199, labels the filter by its name.
                    list.add(
                        SDPObject(
                            filtersList[i].id,
                            filtersList[i].name
                        )
                    )
                }
            }
        }
        return list
    }

    /**
     * For example, with isFromEntity true, moduleName M and moduleId 12, the result is "M/12/"
     * followed by the tasks_api_key string.
     */
    private fun getUrl(): String {
        return if (isFromEntity) moduleName.plus("/$moduleId/").plus(sdpUtil.getString(R.string.tasks_api_key)) else sdpUtil.getString(
            R.string.tasks_api_key
        )
    }

    /**
     * The task's associatedEntity is compared with each string resource in order, and the first
     * match decides the path. Any entity that matches none of them falls back to the plain tasks
     * path.
     */
    fun constructDetailsUrl(task: Task): String {
        val sdpUtil = SDPUtil
        return when (task.associatedEntity) {
            sdpUtil.getString(R.string.task_req_entity_key) -> sdpUtil.getString(
                R.string.requests_api_key
            ).plus("/${task.request.id}/")
                .plus(sdpUtil.getString(R.string.tasks_api_key))
            sdpUtil.getString(R.string.change_key) -> sdpUtil.getString(
                R.string.changes_api_key
            ).plus("/${task.change.id}/")
                .plus(sdpUtil.getString(R.string.tasks_api_key))
            // Milestone tasks nest under both a project and a milestone. With project id 7 and
            // milestone id 3, the path is the projects key, then /7/, then the milestones key,
            // then /3/, then the tasks key.
            sdpUtil.getString(R.string.milestone_api_key) -> sdpUtil.getString(
                R.string.projects_api_key
            ).plus("/${task.project.id}/")
                .plus(sdpUtil.getString(R.string.milestones_api_key)).plus("/${task.milestone.id}/")
                .plus(sdpUtil.getString(R.string.tasks_api_key))
            sdpUtil.getString(R.string.project_api_key) -> sdpUtil.getString(
                R.string.projects_api_key
            ).plus("/${task.project.id}/")
                .plus(sdpUtil.getString(R.string.tasks_api_key))
            sdpUtil.getString(R.string.problem_api_key) -> sdpUtil.getString(
                R.string.problems_api_key
            ).plus("/${task.problem.id}/")
                .plus(sdpUtil.getString(R.string.tasks_api_key))
            sdpUtil.getString(R.string.release_api_key) -> sdpUtil.getString(
                R.string.releases_api_key
            ).plus("/${task.release.id}/")
                .plus(sdpUtil.getString(R.string.tasks_api_key))
            else -> sdpUtil.getString(R.string.tasks_api_key)
        }
    }
}
