/*
 * Fetches a change's details and its downtimes over the REST client, and hands each result back
 * through a new LiveData created for that call. Every failure, including having no network, goes
 * instead to the one shared errorMessageLiveData. Results arrive asynchronously through
 * SDPCallback and are set with postValue, so the returned LiveData stays empty until the response
 * comes back. A successful details call also refills rolesList, and a helper joins SDPObject names
 * into one display string.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.model.ChangeDetailsAdapterResponseModel
import com.calvodex.sdp.msp.model.ChangeDetailsResponseModel
import com.calvodex.sdp.msp.model.DowntimeResponseModel
import com.calvodex.sdp.msp.model.Role
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

class ChangeViewModel(application: Application) : AndroidViewModel(application) {
    private val apiInterface = ApiClient.client.create(ApiInterface::class.java)

    var changeId: String = ""
    var approvalId: String = ""
    var approvalLevelId: String = ""
    lateinit var approvalComment: ApprovalComment
    val errorMessageLiveData = MutableLiveData<String>()
    val sdpUtil = SDPUtil
    val changeDetailsList = ArrayList<ChangeDetailsAdapterResponseModel>()
    var rolesList: ArrayList<Role> = ArrayList()

    /**
     * The returned LiveData only receives a value on success, so observers must also watch
     * errorMessageLiveData, which here gets the server's raw JSON error body.
     */
    fun getChangeDetails(changeId: String): MutableLiveData<ChangeDetailsResponseModel> {
        val changeLiveData = MutableLiveData<ChangeDetailsResponseModel>()

        if (sdpUtil.checkNetworkConnection()) {
            val getChangeList = apiInterface.getChangeDetails(changeId)
            getChangeList.enqueue(object : SDPCallback<ChangeDetailsResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<ChangeDetailsResponseModel>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        changeLiveData.postValue(apiResponse.response)
                        // Clearing before adding keeps rolesList to the roles of the latest change
                        // loaded; a response with no change or no roles leaves it empty.
                        rolesList.clear()
                        rolesList.addAll(apiResponse.response?.change?.roles ?: listOf())
                    } else {
                        errorMessageLiveData.postValue(apiResponse.exception.responseJsonString)
                    }
                }
            })
        } else {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        }
        return changeLiveData
    }

    /**
     * Works like getChangeDetails, but a failure posts the exception message rather than the JSON
     * body, and no shared list is updated.
     */
    fun getChangeDownTimeResponse(changeId: String): MutableLiveData<DowntimeResponseModel> {
        val changeDownTimeLiveData = MutableLiveData<DowntimeResponseModel>()
        if (sdpUtil.checkNetworkConnection()) {
            val getChangeDownTimesList = apiInterface.getChangeDowntimes(changeId)
            getChangeDownTimesList.enqueue(object : SDPCallback<DowntimeResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<DowntimeResponseModel>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        changeDownTimeLiveData.postValue(apiResponse.response)
                    } else {
                        errorMessageLiveData.postValue(apiResponse.exception.message)
                    }
                }
            })

        } else {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
        }
        return changeDownTimeLiveData
    }

    /**
     * Joins the names with ", " and leaves no trailing separator, e.g. names A, B, C give "A, B,
     * C" and a single A gives "A"; a null or empty list returns null rather than an empty string.
     */
    fun sdpObjectToStringList(sdpObjectList: ArrayList<SDPObject>?): String? {
        return if (!sdpObjectList.isNullOrEmpty()) {
            var displayString = ""
            for (i in 0 until sdpObjectList.size) {
                displayString = if (i != sdpObjectList.size - 1) {
                    displayString + sdpObjectList[i].name + ", "
                } else {
                    displayString + sdpObjectList[i].name
                }
            }
            return displayString
        } else {
            null
        }
    }

}
