/*
 * A view model that calls the server through an ApiInterface built once from the shared ApiClient,
 * and returns each result as a new LiveData per call. Each public method creates a
 * MutableLiveData, enqueues a request with an SDPCallback and sets the value when the callback
 * fires. Callers observe the returned object. The notification and logout methods reduce the reply
 * to a status or error string. The lookup methods hand the whole ApiResponse through, so observers
 * must check its status themselves. The worklog URL builders read moduleName, moduleId,
 * baseHrefUrl and worklogId, so these fields must be set before those requests are made.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import com.calvodex.sdp.msp.model.AccountsListV3Response
import com.calvodex.sdp.msp.model.BillModeResponse
import com.calvodex.sdp.msp.model.BillingStatusResponse
import com.calvodex.sdp.msp.model.GroupsV3Data
import com.calvodex.sdp.msp.model.LogoutResponse
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.TechniciansV3Data
import com.calvodex.sdp.msp.model.WorkLogTypesModel
import com.calvodex.sdp.msp.model.WorklogContractsModel
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.JSONUtil
import com.calvodex.sdp.msp.util.JSONUtil.INSTANCE as JSONUtil
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.getAccountContractInputData
import com.calvodex.sdp.msp.util.getAccountsListInputData
import com.calvodex.sdp.msp.util.getGroupsV3InputData
import com.calvodex.sdp.msp.util.getItemChooserInputData
import com.calvodex.sdp.msp.util.getTechniciansV3InputData

class SDPViewModel(application: Application) : AndroidViewModel(application) {

    val permissions = Permissions
    val jsonUtil = JSONUtil
    val sdpUtil = SDPUtil
    private val appDelegate: AppDelegate = AppDelegate.delegate

    /**
     * Created once per view model, so every request method below shares this interface instance.
     */
    val apiInterface: ApiInterface = ApiClient.client.create(ApiInterface::class.java)

    /**
     * These four fields start empty and are filled in by callers. Blank values change which URL
     * path createBaseHrefLink and the worklog URL builders produce.
     */
    var moduleId: String = ""
    var moduleName: String = ""
    var baseHrefUrl: String = ""
    var worklogId: String = ""

    val accountsLists = ArrayList<SDPObject>()

    /**
     * The module path is used only when both the name and the id are non-blank; the plural is
     * formed by appending "s". For example, moduleName "request", moduleId "12" and a blank
     * baseHrefUrl give "requests/12". Adding baseHrefUrl "accounts/3" gives
     * "accounts/3/requests/12". If the name or id is blank, baseHrefUrl is returned alone, and
     * null is returned when that is blank too.
     */
    private fun createBaseHrefLink(): String? {
        if (moduleName.isNotBlank() && moduleId.isNotBlank()) {
            val moduleNamePlural = "${moduleName}s"
            return if (baseHrefUrl.isBlank()) {
                "$moduleNamePlural/$moduleId"
            } else {
                "$baseHrefUrl/$moduleNamePlural/$moduleId"
            }
        }
        if (baseHrefUrl.isNotBlank()) {
            return baseHrefUrl
        }
        return null
    }


    /**
     * Each call returns a fresh LiveData, so an observer of an earlier call never receives the
     * result of a later one.
     */
    fun registerNotification(): LiveData<String> {
        val liveData = MutableLiveData<String>()
        registerNotificationsV3(liveData)
        return liveData
    }

    fun deRegisterNotification(): LiveData<String> {
        val liveData = MutableLiveData<String>()
        deRegisterNotificationsV3(liveData)
        return liveData
    }

    fun logout(): LiveData<String> {
        val liveData = MutableLiveData<String>()
        // When the build number is below 10604, no request is sent and "success" is set at once.
        // Observers therefore receive it as soon as they subscribe.
        if (appDelegate.buildNumber.toInt() >= 10604)
            logoutCall(liveData)
        else
            liveData.value = "success"

        return liveData
    }

    private fun registerNotificationsV3(liveData: MutableLiveData<String>) {
        val inputData = jsonUtil.constructFCMRegisterObject()
        // The !! throws before any request is sent if constructFCMRegisterObject returns null.
        val call = apiInterface.registerNotificationsV3(inputData!!)
        call.enqueue(object : SDPCallback<JsonElement>() {
            override fun onResponse(apiResponse: ApiResponse<JsonElement>) {
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        try {
                            // If the response body is null, the safe call makes toString produce
                            // the text "null", and that text is what gets parsed.
                            val result: String = jsonUtil.getSuccessV3Response(apiResponse.response?.asJsonObject.toString())
                            // A case-insensitive "success" marks FCM as registered, turns on
                            // notifications, sound and vibration, and clears the token-changed
                            // flag. Any other result marks FCM unregistered and disables
                            // notifications only, leaving the sound and vibration settings as they
                            // were.
                            if (result.equals("success", ignoreCase = true)) {
                                sdpUtil.setFCMRegistered(true)
                                appDelegate.enableNotifications(true)
                                appDelegate.enableNotificationSound(true)
                                appDelegate.enableNotificationVibration(true)
                                appDelegate.setFcmTokenChanged(false)
                            } else {
                                sdpUtil.setFCMRegistered(false)
                                appDelegate.enableNotifications(false)
                            }
                            // The parsed result is set whether or not it was "success", so the
                            // observer can show it either way.
                            liveData.value = result
                        } catch (e: ResponseFailureException) {
                            // The prefix tells the user which feature the parse error message
                            // belongs to.
                            liveData.value = "Push notifications:\n${e.message}"
                        }
                    }
                    // On a failed request, the exception's message is forwarded in place of a
                    // status string.
                    ApiResult.FAILURE -> liveData.value = apiResponse.exception.message
                }
            }
        })
    }

    private fun deRegisterNotificationsV3(liveData: MutableLiveData<String>) {
        // Deregistration is keyed by the delegate's uid and sends no other request body.
        val call = apiInterface.deRegisterNotificationsV3(AppDelegate.delegate.uid)
        call.enqueue(object : SDPCallback<JsonElement>() {
            override fun onResponse(apiResponse: ApiResponse<JsonElement>) {
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        try {
                            // This uses getSuccessResponse instead of the V3 parser that
                            // registration uses, so the two replies are read by different parsers.
                            liveData.value = jsonUtil.getSuccessResponse(apiResponse.response?.asJsonObject.toString())
                        } catch (e: ResponseFailureException) {
                            liveData.value = e.message
                        }
                    }
                    ApiResult.FAILURE -> liveData.value = apiResponse.exception.message
                }
            }
        })
    }

    private fun logoutCall(liveData: MutableLiveData<String>) {
        val call = apiInterface.logout()
        call.enqueue(object : SDPCallback<LogoutResponse>() {
            override fun onResponse(apiResponse: ApiResponse<LogoutResponse>) {
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        try {
                            // This is null when the response body or its responseStatus is
                            // missing, so observers can receive a null string here.
                            liveData.value = apiResponse.response?.responseStatus?.status
                        } catch (e: ResponseFailureException) {
                            liveData.value = e.message
                        }
                    }
                    ApiResult.FAILURE -> liveData.value = apiResponse.exception.message
                }
            }
        })
    }

    /**
     * The ApiResponse is passed through unchanged, and the caller decides how to handle success or
     * failure.
     */
    fun getTechniciansV3(siteId: String?, groupId: String?, technicianName: String?): LiveData<ApiResponse<TechniciansV3Data>> {
        val liveData = MutableLiveData<ApiResponse<TechniciansV3Data>>()
        val inputData = getTechniciansV3InputData(siteId, groupId, technicianName)
        val call = apiInterface.getTechniciansV3(inputData)
        call.enqueue(object : SDPCallback<TechniciansV3Data>() {
            override fun onResponse(apiResponse: ApiResponse<TechniciansV3Data>) {
                liveData.value = apiResponse
            }
        })
        return liveData
    }

    fun getWorklogsAccountContract(contractName: String?, hrefUrl: String?): LiveData<ApiResponse<WorklogContractsModel>> {
        val liveData = MutableLiveData<ApiResponse<WorklogContractsModel>>()
        // A non-null hrefUrl from the caller takes precedence. Otherwise the URL is derived from
        // the module fields.
        val url = hrefUrl ?: getWorkLogContractUrl()
        val inputData = getAccountContractInputData(contractName)
        val call = apiInterface.getWorklogsAccountContract(url, inputData)
        call.enqueue(object : SDPCallback<WorklogContractsModel>() {
            override fun onResponse(apiResponse: ApiResponse<WorklogContractsModel>) {
                liveData.value = apiResponse
            }
        })
        return liveData
    }

    /**
     * For example, the base "requests/12" gives "requests/12/worklogs/accountcontract". With no
     * base, the result is "worklog/accountcontract".
     */
    protected fun getWorkLogContractUrl(): String {
        val workLogHrefUrl = createBaseHrefLink()
        val url = if (workLogHrefUrl != null) {
            "$workLogHrefUrl/worklogs"
        } else "worklog"

        return "$url/accountcontract"
    }

    fun getWorkLogTypeV3(worklogType: String?): LiveData<ApiResponse<WorkLogTypesModel>> {
        val liveData = MutableLiveData<ApiResponse<WorkLogTypesModel>>()
        // The worklog type text is wrapped by the same input builder used for the bill mode and
        // billing status queries.
        val inputData = getItemChooserInputData(worklogType)
        val url = getWorkLogTypeUrl()
        val call = apiInterface.getWorkLogTypeV3(url, inputData)
        call.enqueue(object : SDPCallback<WorkLogTypesModel>() {
            override fun onResponse(apiResponse: ApiResponse<WorkLogTypesModel>) {
                liveData.value = apiResponse
            }
        })
        return liveData
    }

    /**
     * For example, the base "requests/12" with worklogId "5" gives "requests/12/worklogs/5". With
     * no base and a blank worklogId, the result is just "worklog".
     */
    protected fun getWorkLogTypeUrl(): String {
        val workLogHrefUrl = createBaseHrefLink()
        var url = if (workLogHrefUrl != null) {
            "$workLogHrefUrl/worklogs"
        } else "worklog"

        if (worklogId.isNotBlank())
            url = "$url/$worklogId"

        return url
    }

    fun getGroupsV3(siteId: String?, groupNameQuery: String?): LiveData<ApiResponse<GroupsV3Data>> {
        val liveData = MutableLiveData<ApiResponse<GroupsV3Data>>()
        val inputData = getGroupsV3InputData(siteId, groupNameQuery)
        val call = apiInterface.getGroupsV3(inputData)
        call.enqueue(object : SDPCallback<GroupsV3Data>() {
            override fun onResponse(apiResponse: ApiResponse<GroupsV3Data>) {
                liveData.value = apiResponse
            }
        })
        return liveData
    }

    /**
     * This method returns the mutable type and uses postValue, which may be called from any thread
     * and delivers on the main thread. The other methods use the value setter, which must run on
     * the main thread.
     */
    fun getAccountsListV3(startIndex: Int, query: String?): MutableLiveData<ApiResponse<AccountsListV3Response>> {
        val liveData = MutableLiveData<ApiResponse<AccountsListV3Response>>()
        // startIndex is passed to the input builder so that the caller can page through the list.
        val inputData = getAccountsListInputData(startIndex, query)
        val call = apiInterface.getAccountsList(inputData)
        call.enqueue(object : SDPCallback<AccountsListV3Response>() {
            override fun onResponse(apiResponse: ApiResponse<AccountsListV3Response>) {
                liveData.postValue(apiResponse)
            }
        })
        return liveData
    }

    /**
     * The caller supplies the full URL. No module fields are used to build it here.
     */
    fun getBillModes(url: String, queryText: String?): LiveData<ApiResponse<BillModeResponse>> {
        val liveData = MutableLiveData<ApiResponse<BillModeResponse>>()
        val inputData = getItemChooserInputData(queryText)
        val call = apiInterface.getBillModes(url, inputData)
        call.enqueue(object : SDPCallback<BillModeResponse>() {
            override fun onResponse(apiResponse: ApiResponse<BillModeResponse>) {
                liveData.value = apiResponse
            }
        })
        return liveData
    }

    /**
     * This works the same way as getBillModes. Only the endpoint method and the response type
     * differ.
     */
    fun getBillingStatus(url: String, queryText: String?): LiveData<ApiResponse<BillingStatusResponse>> {
        val liveData = MutableLiveData<ApiResponse<BillingStatusResponse>>()
        val inputData = getItemChooserInputData(queryText)
        val call = apiInterface.getBillingStatus(url, inputData)
        call.enqueue(object : SDPCallback<BillingStatusResponse>() {
            override fun onResponse(apiResponse: ApiResponse<BillingStatusResponse>) {
                liveData.value = apiResponse
            }
        })
        return liveData
    }

}
