/*
 * Loads the choices for one request-form field from the API and publishes them on a single
 * LiveData as loading, success or error. Callers set the public fields such as apiUrlString,
 * fieldName, isResource and inputData before calling runGetResponseTask. That method picks an
 * account id, fetches raw JSON and parses it into one of three response models according to the
 * field. getServiceApproversResponseTask instead fetches org roles and users and merges them into
 * one ServiceApprover. All three parsers share getResponseAttribute to find which key holds the
 * list.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.di.ApiInterfaceNew
import com.calvodex.sdp.msp.model.OptionsResponseModel
import com.calvodex.sdp.msp.model.OrgRolesResponse
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.ResourcesOptionsModel
import com.calvodex.sdp.msp.model.SDPItemsResponse
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.SDPUsersResponse
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.UserListResponse
import com.calvodex.sdp.msp.network.NetworkResult
import com.calvodex.sdp.msp.network.Resource
import com.calvodex.sdp.msp.network.postError
import com.calvodex.sdp.msp.network.postLoading
import com.calvodex.sdp.msp.network.postSuccess
import com.calvodex.sdp.msp.request.addrequest.getApproversInputData
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.ResponseFailureException

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class PickValuesViewModel @Inject constructor(
    val apiInterface: ApiInterfaceNew
) : ViewModel() {

    lateinit var templateId: String
    var requestId: String? = null
    /**
     * Must be assigned before runGetResponseTask, which passes it to getResponse; reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var apiUrlString: String
    /**
     * Decides both whether a fetch happens at all and which model the success payload is parsed
     * into.
     */
    var fieldName: String = ""

    var hasImages = false
    var hasCost = false
    var isPickList: Boolean = false
    var isMultiSelect: Boolean = false
    var isFromRequestProperties: Boolean = false

    /**
     * The payload type varies by path: SDPItemsResponse, SDPUsersResponse, OptionsResponseModel or
     * ServiceApprover, so observers must check the type.
     */
    val updateUILiveData = MutableLiveData<Resource<Any>>()
    var appDelegate = AppDelegate.delegate
    /**
     * Defaults to true, so unless a caller clears it every success in runGetResponseTask is parsed
     * as OptionsResponseModel.
     */
    var isResource = true
    var inputData: String? = null


    fun runGetResponseTask(inputData: String? = this.inputData) {
        // "subcategory" and "item" are only fetched when inputData is present; otherwise an empty
        // SDPItemsResponse is posted without a network call.
        if ((fieldName != "subcategory" && fieldName != "item") || inputData != null) {
            updateUILiveData.postLoading()
            var accountId =
                if (fieldName == "requester") {
                    if (appDelegate.addRequestSelectedAccount.equals(
                            appDelegate.getString(
                                R.string.sdp_msp_default_fetch_account
                            )
                        )
                    ) {
                        null
                    } else AppDelegate.delegate.addRequestSelectedAccountId
                } else {
                    AppDelegate.delegate.addRequestSelectedAccountId
                }
            // A stored id of "-1" is treated like no account. For example, a non-requester field
            // with id "-1" sends accountId null.
            if (accountId == "-1") {
                accountId = null
            }

            viewModelScope.launch {
                when (val result = apiInterface.getResponse(apiUrlString, inputData, accountId)) {
                    is NetworkResult.Success -> {
                        // The "qstn_" prefix and isResource are checked before the requester
                        // branch. A requester field with isResource true therefore yields
                        // OptionsResponseModel.
                        if (fieldName.startsWith("qstn_") || isResource) {
                            updateUILiveData.postSuccess(getSDPResourceItemsResponse(result.data))
                        } else {
                            when (fieldName) {
                                "requester" -> {
                                    updateUILiveData.postSuccess(getSDPUsersResponse(result.data))
                                }

                                else -> {
                                    updateUILiveData.postSuccess(getSDPItemsResponse(result.data))
                                }
                            }
                        }
                    }

                    is NetworkResult.Error -> updateUILiveData.postError(result.exception)
                }
            }
        } else {
            updateUILiveData.postSuccess(SDPItemsResponse())
        }
    }

    fun getServiceApproversResponseTask(searchQuery: String? = null) {
        updateUILiveData.postLoading()
        viewModelScope.launch {
            // Both deferreds are lazy and start only when awaited. The arguments below are
            // evaluated in the order written, so the org-roles call finishes before the users call
            // begins.
            val deferredApproverList = async(start = CoroutineStart.LAZY) {
                apiInterface.getUsers(getApproversInputData(searchQuery))
            }

            val deferredOrgRoles = async(start = CoroutineStart.LAZY) {
                apiInterface.getOrgRoles(getApproversInputData(searchQuery))
            }

            handleServiceApproverData(
                orgRolesDeferred = deferredOrgRoles.await(),
                serviceApproversDeferred = deferredApproverList.await(),
            )
        }
    }

    private fun handleServiceApproverData(
        orgRolesDeferred: NetworkResult<OrgRolesResponse>,
        serviceApproversDeferred: NetworkResult<UserListResponse>,
    ) {
        // isFailure reports the first Error in argument order, so an org-roles error is the one
        // posted when both calls fail.
        val result = isFailure(orgRolesDeferred, serviceApproversDeferred)
        if (result.first) {
            updateUILiveData.postError(result.second)
        } else {
            val serviceApprover = ServiceApprover()
            (orgRolesDeferred as NetworkResult.Success).data.orgRoles.forEach { orgRole ->
                serviceApprover.orgRoles.add(RequestFormItem(id = orgRole.id, name = orgRole.name))
            }
            serviceApprover.users.addAll((serviceApproversDeferred as NetworkResult.Success).data.users)
            updateUILiveData.postSuccess(serviceApprover)
        }
    }

    /**
     * Returns on the first Error it meets; true pairs with that error's exception, false with
     * null.
     */
    private fun isFailure(vararg results: NetworkResult<Any>): Pair<Boolean, ResponseFailureException?> {
        results.forEach { result ->
            if (result is NetworkResult.Error) {
                return true to result.exception
            }
        }

        return false to null
    }

    private suspend fun getOrgRoles(searchQuery: String? = null) =
        withContext(Dispatchers.IO) {
            val inputData = getApproversInputData(searchQuery)
            when (val result = apiInterface.getOrgRoles(inputData)) {
                is NetworkResult.Success -> result.data
                is NetworkResult.Error -> null
            }
        }

    private suspend fun getServiceApprovers(searchQuery: String? = null) =
        withContext(Dispatchers.IO) {
            val inputData = getApproversInputData(searchQuery)
            when (val result = apiInterface.getUsers(inputData)) {
                is NetworkResult.Success -> result.data
                is NetworkResult.Error -> null
            }
        }

    /**
     * Gson parses the whole object for its top-level fields, then parses the list separately from
     * whichever key getResponseAttribute finds. For {"response_status":…,"subcategories":[…]}, the
     * list comes from "subcategories".
     */
    private fun getSDPItemsResponse(data: JsonElement): SDPItemsResponse? {
        var response: SDPItemsResponse? =
            Gson().fromJson(data, SDPItemsResponse::class.java)
        var jsonElement: JsonElement? = null
        if (response != null) {
            val listType = object : TypeToken<List<RequestFormItem>?>() {}.type
            jsonElement = data.asJsonObject?.get(getResponseAttribute(data))

            response.list = Gson().fromJson(jsonElement, listType)
        }
        return response
    }

    /**
     * Follows the same two-pass parse as getSDPItemsResponse, with list elements typed as
     * SDPUserModel.
     */
    private fun getSDPUsersResponse(data: JsonElement): SDPUsersResponse? {
        var response: SDPUsersResponse? =
            Gson().fromJson(data, SDPUsersResponse::class.java)
        var jsonElement: JsonElement? = null
        if (response != null) {
            val listType = object : TypeToken<List<SDPUserModel>?>() {}.type
            jsonElement = data.asJsonObject?.get(getResponseAttribute(data))

            response.list = Gson().fromJson(jsonElement, listType)
        }
        return response
    }

    /**
     * Follows the same two-pass parse, but list elements are declared nullable
     * ResourcesOptionsModel.
     */
    private fun getSDPResourceItemsResponse(data: JsonElement): OptionsResponseModel? {
        var response: OptionsResponseModel? = null
        response = Gson().fromJson(data, OptionsResponseModel::class.java)
        var jsonElement: JsonElement? = null
        if (response != null) {
            val listType =
                object : TypeToken<List<ResourcesOptionsModel?>?>() {}.type
            jsonElement = data.asJsonObject?.get(getResponseAttribute(data))
            response.list = Gson().fromJson(jsonElement, listType)
        }
        return response
    }

    // Returns the first top-level key (other than the status and list info) that holds a JSON array.
    private fun getResponseAttribute(response: JsonElement?): String? {
        if (response != null) {
            // Keys are scanned in the order Gson's JsonObject keeps them, so with two arrays the
            // first one wins. asJsonObject throws if the payload is not a JSON object.
            for (key in response.asJsonObject.keySet()) {
                if ((key != "response_status" && key != "list_info") && response.asJsonObject[key].isJsonArray) {
                    return key
                }
            }
        }
        // Reached for a null payload or when no key other than status and list info holds an
        // array.
        return null
    }
}
