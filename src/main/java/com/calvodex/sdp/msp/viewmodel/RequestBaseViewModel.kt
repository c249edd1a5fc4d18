/*
 * Base Android view model for request screens that mirrors request records into a local database
 * and fetches filters and assignments from the service desk REST API. Every database helper
 * launches a coroutine in viewModelScope, runs one or two DAO calls, invokes the optional callback
 * and then posts false to showProgress, so screens hide their spinner when the work ends. Network
 * calls are queued through SDPCallback and report back either through LiveData or through a
 * callback carrying an ApiResult, a list and an error message. Errors from the filters endpoint
 * are also posted to showErrorMessage for the screen to show.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.GetRequestFiltersResponse
import com.calvodex.sdp.msp.model.Request
import com.calvodex.sdp.msp.model.RequestActionResponseData
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPV3FilterObject
import com.calvodex.sdp.msp.model.SDPV3FiltersResponse
import com.calvodex.sdp.msp.persistence.DatabaseManager
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.ApiResult.FAILURE
import com.calvodex.sdp.msp.rest.ApiResult.SUCCESS
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.JSONUtil
import com.calvodex.sdp.msp.util.JSONUtil.INSTANCE as JSONUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.constructAssignRequest
import kotlinx.coroutines.launch

/**
 * Open so that screen-specific view models can extend it and use the protected database writers.
 */
open class RequestBaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Nullable, so every DAO call below is skipped without error when no manager is returned, and
     * callbacks chained with let then do not run either.
     */
    val dataBaseManager: DatabaseManager? = DatabaseManager.getInstance(application)
    /**
     * No method here posts true; callers set it before starting work and these methods reset it to
     * false.
     */
    val showProgress: MutableLiveData<Boolean> = MutableLiveData()
    val showErrorMessage: MutableLiveData<String> = MutableLiveData()
    var imageToken: String? = null
    val sdpUtil: SDPUtil = SDPUtil
    val jsonUtil = JSONUtil
    var approvalKey: String? = null

    /**
     * Stores one request row, then runs the callback before progress is hidden, so the callback
     * runs after the write has finished.
     */
    protected fun updateRequestInDB(request: Request, callBack: (() -> Unit)? = null) {
        try {
            viewModelScope.launch {
                dataBaseManager?.requestsDao()?.insertSingleRequest(request)
                callBack?.invoke()
                showProgress.postValue(false)
            }
        } catch (e: Exception) {
            showProgress.postValue(false)
            sdpUtil.handleException(e)
        }
    }

    /**
     * When no row matches the id the callback is not called at all, but progress is still hidden,
     * so callers must not wait on the callback alone.
     */
    fun getRequestFromDB(id: String, callBack: ((Request) -> Unit)? = null) {
        try {
            viewModelScope.launch {
                val request = dataBaseManager?.requestsDao()?.getRequest(id)
                if (request != null) {
                    callBack?.invoke(request)
                }
                showProgress.postValue(false)
            }
        } catch (e: Exception) {
            showProgress.postValue(false)
            sdpUtil.handleException(e)
        }
    }

    fun deleteRequestInDB(id: String, callBack: (() -> Unit)? = null) {
        try {
            viewModelScope.launch {
                // The callback is chained to the DAO result, so it runs only when the database
                // manager and DAO both exist.
                dataBaseManager?.requestsDao()?.deleteRequest(id)?.let { callBack?.invoke() }
                showProgress.postValue(false)
            }
        } catch (e: Exception) {
            showProgress.postValue(false)
            sdpUtil.handleException(e)
        }
    }

    fun clearRequestsInDB(callBack: (() -> Unit)? = null) {
        try {
            viewModelScope.launch {
                // Same rule as the delete above: with no manager, the table is untouched and the
                // callback is skipped.
                dataBaseManager?.requestsDao()?.clearRequests()?.let { callBack?.invoke() }
                showProgress.postValue(false)
            }
        } catch (e: Exception) {
            showProgress.postValue(false)
            sdpUtil.handleException(e)
        }
    }

    fun getRequestsListFromDB(callBack: ((List<Request>) -> Unit)? = null) {
        try {
            viewModelScope.launch {
                val requests = dataBaseManager?.requestsDao()?.getRequestList()
                if (requests != null) {
                    callBack?.invoke(requests)
                }
                showProgress.postValue(false)
            }
        } catch (e: Exception) {
            showProgress.postValue(false)
            sdpUtil.handleException(e)
        }
    }

    /**
     * Used for list loading: a refresh or a new search replaces the stored list, while a plain
     * page load appends to it. For example, isRefresh true with an empty list clears the table and
     * inserts nothing, leaving the stored list empty.
     */
    protected fun insertRequestsInDB(
        requests: List<Request>,
        isRefresh: Boolean = false,
        isFromSearch: Boolean,
        callBack: (() -> Unit)?
    ) {
        try {
            viewModelScope.launch {
                dataBaseManager?.requestsDao()?.apply {
                    if(isFromSearch||isRefresh) clearRequests()
                    if(requests.isNotEmpty()) insertRequests(requests)
                }
                // Called even when the manager is null, so callers are always notified once the
                // coroutine runs.
                callBack?.invoke()
                showProgress.postValue(false)
            }
        } catch (e: Exception) {
            showProgress.postValue(false)
            sdpUtil.handleException(e)
        }
    }

    val filterResponseList: ArrayList<RequestFilters> = ArrayList()
    val savedFiltersList: ArrayList<RequestFilters> = ArrayList()

    fun assignRequestTask(
        currentRequestId: String,
        technicianId: String?,
        groupId: String?
    ): LiveData<ApiResponse<RequestActionResponseData>> {
        // Builds the request body from whichever of technician and group is supplied.
        val assignRequestJsonData = constructAssignRequest(technicianId, groupId)
        val apiResponseData = MutableLiveData<ApiResponse<RequestActionResponseData>>()
        // The LiveData is returned at once; observers receive a value only when the enqueued call
        // finishes, and every status, success or failure, is passed through unchanged.
        apiInterface.assignRequest(currentRequestId, assignRequestJsonData)
            .enqueue(object : SDPCallback<RequestActionResponseData>() {
                override fun onResponse(apiResponse: ApiResponse<RequestActionResponseData>) {
                    apiResponseData.value = apiResponse
                }
            })
        return apiResponseData
    }

    /**
     * Initialized during construction, so it is ready before any method above can be called.
     */
    val apiInterface: ApiInterface = ApiClient.client.create(ApiInterface::class.java)

    fun getRequestFilters(callBack: ((ApiResult, List<SDPObject>?, String?) -> Unit)? = null): MutableLiveData<GetRequestFiltersResponse> {
        val filterApiData = MutableLiveData<GetRequestFiltersResponse>()
        // A fresh client interface is created for this call and shadows the property.
        val apiInterface = ApiClient.client.create(ApiInterface::class.java)
        apiInterface.getRequestFilters()
            .enqueue(object : SDPCallback<GetRequestFiltersResponse>() {
                override fun onResponse(apiResponse: ApiResponse<GetRequestFiltersResponse>) {
                    when (apiResponse.apiResponseStatus) {
                        SUCCESS -> {
                            val listResponse = apiResponse.response
                            // A missing response or missing status counts as success here; only an
                            // explicit "Failed" status takes the error branch.
                            if (listResponse?.operation?.result?.status != "Failed") {
                                filterApiData.postValue(apiResponse.response)
                                // The callback gets only the operation details, while the LiveData
                                // gets the whole response.
                                callBack?.invoke(SUCCESS,apiResponse.response?.operation?.details,null)
                            } else {
                                showErrorMessage.postValue(apiResponse.response!!.operation?.result?.message)
                                callBack?.invoke(FAILURE,null,apiResponse.response!!.operation?.result?.message)
                            }
                        }
                        FAILURE -> {
                            // Transport or parsing failures carry their text in the exception,
                            // which goes both to the screen and to the callback.
                            showErrorMessage.postValue(apiResponse.exception.message)
                            callBack?.invoke(FAILURE,null,apiResponse.exception.message)
                        }
                        else -> {}
                    }

                }
            })
        return filterApiData
    }

    /**
     * Reports the outcome only through the callback; nothing is posted to showErrorMessage or
     * showProgress.
     */
    fun getV3Filters(callBack: (ApiResult,List<SDPObject>?, String?) -> Unit) {
        val apiInterface = ApiClient.client.create(ApiInterface::class.java)
        // Checks connectivity before sending, so offline callers get the no-network message at
        // once without any request.
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.getV3Filters(jsonUtil.getV3FilterInputData(sdpUtil.getString(R.string.request_key)))
                .enqueue(object : SDPCallback<SDPV3FiltersResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<SDPV3FiltersResponse>) {

                        // Checked again when the reply arrives; if the connection dropped
                        // meanwhile, even a successful reply is reported as a no-network failure.
                        if (sdpUtil.checkNetworkConnection()) {
                            if (apiResponse.apiResponseStatus == SUCCESS) {
                                callBack(SUCCESS,parseV3Filters(apiResponse.response?.filters), null)
                            } else {
                                callBack(FAILURE,null, apiResponse.exception.message)
                            }
                        } else {
                            callBack(FAILURE,null, sdpUtil.getString(R.string.sdp_msp_no_network_available))
                        }
                    }
                })
        } else {
            callBack(FAILURE,null, sdpUtil.getString(R.string.sdp_msp_no_network_available))
        }
    }

    /**
     * Turns each V3 filter into an id and label pair, keeping input order; a null or empty list
     * yields an empty list.
     */
    private fun parseV3Filters(filtersList: ArrayList<SDPV3FilterObject>?): ArrayList<SDPObject> {
        val listData = ArrayList<SDPObject>()
        if (filtersList != null && !filtersList.isEmpty()) {

            for (i in 0 until filtersList.size) {
                // Builds from 14200 on label filters by display name, older ones by name
                if (AppDelegate.delegate.buildNumber.toInt() >= 14200) {
                    // If displayName is null, toString yields the text "null" as the label rather
                    // than falling back to name.
                    listData.add(
                        SDPObject(
                            filtersList[i].id,
                            filtersList[i].displayName.toString()
                        )
                    )
                } else {
                    listData.add(SDPObject(filtersList[i].id, filtersList[i].name))
                }
            }
        }
        return listData
    }

}
