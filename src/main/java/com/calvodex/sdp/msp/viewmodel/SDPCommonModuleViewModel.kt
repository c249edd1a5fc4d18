/*
 * Fetches, pages and deletes the current module's work logs through callback-based API calls and
 * publishes the results as LiveData. getWorkLogListResponse collects entries into the shared
 * workLogList across pages, clearing it when the start index is 1 or less, and sets hasMoreRows
 * for the caller's next page request. On a first page it also fills stringPairLiveData with a
 * time-spent and charge pair. That pair comes from a list entry or, on newer server builds, from a
 * separate summary call. Every request path comes from getWorkLogUrl, which depends on the server
 * build number.
 */
package com.calvodex.sdp.msp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.ResponseType
import com.calvodex.sdp.msp.model.WorkLogDetailsModel
import com.calvodex.sdp.msp.model.WorkLogListResponseModel
import com.calvodex.sdp.msp.model.WorkLogResponseModel
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.getV3WorkLogListEndPointAndInputData
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

open class SDPCommonModuleViewModel: SDPBaseViewModel() {


    /**
     * Returns a new LiveData per call, which receives the whole collected list rather than only
     * the new page. Failures go to the shared message LiveData instead, and the returned LiveData
     * is never set.
     */
    fun getWorkLogListResponse(startIndex: Int = 1): MutableLiveData<List<WorkLogDetailsModel>> {
        val workListLiveData = MutableLiveData<List<WorkLogDetailsModel>>()
        val requestEndPointAndInput = getV3WorkLogListEndPointAndInputData(startIndex, moduleName, moduleId)
        apiInterface.getWorkLogListsOfModule(
            getWorkLogUrl(), requestEndPointAndInput
        ).enqueue(object : SDPCallback<WorkLogListResponseModel>() {
            override fun onResponse(apiResponse: ApiResponse<WorkLogListResponseModel>) {
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        // A success result whose first status is not "success" (case ignored), or
                        // that has no status at all, is dropped silently. The list and hasMoreRows
                        // are left untouched.
                        if(!apiResponse.response?.responseStatus?.get(0)?.status.equals("success", true)) return
                        hasMoreRows =
                            apiResponse.response.listInfo?.hasMoreRows ?: false
                        // A first page resets the list; for example, startIndex 1 clears it while
                        // startIndex 26 appends.
                        if (startIndex <= 1) {
                            workLogList.clear()
                            if(!apiResponse.response.worklogs.isNullOrEmpty()){
                                // the summary values come from the first entry carrying totals
                                updateWorkLogSummaryData(apiResponse.response.worklogs?.firstOrNull { it.total_charge != null && it.TIMESPENT_total != null })
                            }else{
                                // An empty first page clears the summary by posting a pair of
                                // nulls.
                                stringPairLiveData.postValue(Pair(null, null))
                            }
                        }
                        workLogList.addAll(apiResponse.response.worklogs.orEmpty())
                        // entries without an id are not real work logs
                        workLogList.removeAll { it.id == null }
                        // The LiveData holds the shared workLogList itself, so a later page
                        // changes the list that an earlier observer received.
                        workListLiveData.value = workLogList

                    }
                    ApiResult.FAILURE -> {
                        updateShowMessageLiveData(
                            ResponseType.GET_LIST,
                            responseStatuses = apiResponse.response?.responseStatus,
                            message = apiResponse.exception.message
                        )
                    }
                    else -> {
                    }
                }
            }
        })
        return workListLiveData
    }



    /**
     * Build 13000 or above uses the link from createBaseHrefLink plus "/worklogs" when that link
     * is non-null. Lower builds, or a null link, fall back to the relative "worklog".
     */
    protected fun getWorkLogUrl(): String {
        if(SDPUtil.buildNumber >= 13000){
            createBaseHrefLink()?.let { link ->
                return "$link/worklogs"
            }
        }
       return "worklog"
    }

    /**
     * Success needs a non-empty status list whose first status is exactly "success", which is
     * case-sensitive unlike the list call. Otherwise a DELETE message goes to the shared message
     * LiveData and the returned LiveData is not set.
     */
    fun deleteWorkLog(workLogId: String): MutableLiveData<String> {
        val deleteLiveData = MutableLiveData<String>()
        apiInterface.deleteWorkLog(getWorkLogUrl(), workLogId).enqueue(object : SDPCallback<WorkLogResponseModel>() {
            override fun onResponse(apiResponse: ApiResponse<WorkLogResponseModel>) {
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        if((apiResponse.response?.responseStatus?.isNullOrEmpty() == false)
                            && apiResponse.response.responseStatus?.get(0)?.status == "success")
                            deleteLiveData.value = getApiMessage(ApiResult.SUCCESS, responseStatuses = apiResponse.response.responseStatus, message = SDPUtil.getString(R.string.sdp_msp_delete_worklog_success_message))
                        else
                            updateShowMessageLiveData(
                                ResponseType.DELETE,
                                responseStatuses = apiResponse.response?.responseStatus,
                                message = apiResponse.exception.message
                            )
                    }
                    ApiResult.FAILURE -> {
                        updateShowMessageLiveData(
                            ResponseType.DELETE,
                            responseStatuses = apiResponse.response?.responseStatus,
                            message = apiResponse.exception.message
                        )
                    }
                    else -> {
                    }
                }
            }
        })
        return deleteLiveData
    }

    /**
     * On build 14000 or above the passed entry is ignored and the summary is fetched separately.
     * Below that, a null entry posts nothing, so the previous summary stays visible.
     */
    private fun updateWorkLogSummaryData(workLog: WorkLogDetailsModel?) {
        if(SDPUtil.buildNumber >= 14000) {
            getWorkLogSummaryDetail()
            return
        }
        workLog?.let {
            stringPairLiveData.postValue(Pair(workLog.TIMESPENT_total, workLog.total_charge))
        }
    }

    /**
     * There is no status check here. Any response carrying a worklog updates the summary, and one
     * without a worklog leaves the summary unchanged.
     */
    private fun getWorkLogSummaryDetail(){
        apiInterface.getWorkLogSummary(getWorkLogUrl()).enqueue(object : SDPCallback<WorkLogResponseModel>() {
            override fun onResponse(apiResponse: ApiResponse<WorkLogResponseModel>) {
                val worklog = apiResponse.response?.worklog
                if (worklog != null) {
                    var timeSpentString = worklog.TIMESPENT_total
                    // From build 14200 the time text is built from hours and minutes. For example,
                    // 2 and 30 give "2" plus the hours hint, then " 30" plus the minutes hint. A
                    // missing timeSpent gives zeros.
                    if (SDPUtil.buildNumber >= 14200) {
                       timeSpentString = worklog.timeSpent?.let {
                           "${it.hours}${SDPUtil.getString(R.string.sdp_msp_working_hours_hint)} ${it.minutes}${SDPUtil.getString(R.string.sdp_msp_working_mins_hint)}"
                       }?: "0${SDPUtil.getString(R.string.sdp_msp_working_hours_hint)} 0${SDPUtil.getString(R.string.sdp_msp_working_mins_hint)}"
                    }
                    // A missing charge becomes "0.0", so the posted text shows the currency
                    // followed by "0.0" instead of "null".
                    if(worklog.total_charge == null) worklog.total_charge = "0.0"
                    stringPairLiveData.postValue(Pair(timeSpentString, "${Permissions.currency} ${worklog.total_charge}"))
                }
            }
        })
    }

    var isFirstResponse: Boolean = false
    /**
     * Set by each accepted list response from listInfo, and false when listInfo or its flag is
     * absent.
     */
    var hasMoreRows: Boolean = false
    var hasAddPermission: Boolean = false
    var reqContractStatus: Boolean = false
    var respondedDate: String? = null
    var isReqContractApplicable: Boolean = false
    var siteId: String = ""
    var siteName: String = ""
    var contractPlanType: String = ""
    /**
     * Shared across list calls and cleared only by a first-page request.
     */
    var workLogList: ArrayList<WorkLogDetailsModel> = arrayListOf()
    /**
     * Holds a pair of time-spent text and charge text, or two nulls after an empty first page.
     */
    var stringPairLiveData = MutableLiveData<Pair<String?, String?>>()
    var pageType: String = ""
    var currentAccountNameAndId: ArrayList<String> = arrayListOf()
}
