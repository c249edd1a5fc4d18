/*
 * Fetches pages of requests from the server, converts each raw response into a Request model and
 * stores the result in the local database, which the UI observes through allRequestsDBObserver.
 * getRequestListResponse builds the query from the start index, the current filter and an optional
 * search string, then hands the converted list to insertRequestsInDB. The follow-up work runs in
 * the completion block passed to that call: updating hasMoreRows, hiding progress and running the
 * caller's callback. The getParsed helpers read nested JSON objects field by field and return null
 * instead of throwing when a field is absent or malformed.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.Account
import com.calvodex.sdp.msp.model.AccountContract
import com.calvodex.sdp.msp.model.Request
import com.calvodex.sdp.msp.model.RequestResponse
import com.calvodex.sdp.msp.model.RequestStatus
import com.calvodex.sdp.msp.model.RequestsListResponseModel
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.Serviceplan
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.getV3RequestsListInputData

class RequestListViewModel(application: Application) : RequestBaseViewModel(application) {

    /**
     * The safe-call chain yields null when dataBaseManager or requestsDao() is null, so observers
     * must handle a missing LiveData.
     */
    val allRequestsDBObserver: LiveData<List<Request>>? =
        dataBaseManager?.requestsDao()?.getAllRequests()

    /**
     * False until the first successful page is stored, then copied from the server's list info; a
     * failed call leaves it unchanged, so callers can use it to decide whether to ask for a
     * further startIndex.
     */
    var hasMoreRows : Boolean = false


    var accounts = arrayListOf<String>()

    /**
     * Supplies currentAccountId, which is sent with every list call.
     */
    val appDelegate = AppDelegate.delegate

    fun getRequestListResponse(
        searchQuery: String ?= null,
        startIndex: Int = 0,
        callBack: (() -> Unit)?= null,
        isFromSearch: Boolean = false,
        isRefresh: Boolean =false
    ) {

        // The query combines startIndex for paging, the filter currently selected in sdpUtil and
        // searchQuery, which may be null.
        val queryMap = getV3RequestsListInputData(startIndex, sdpUtil.currentFilterId, searchQuery)


        apiInterface.getRequestsV3(queryMap , appDelegate.currentAccountId.toInt())
            .enqueue(object : SDPCallback<RequestsListResponseModel>(){
                override fun onResponse(apiResponse: ApiResponse<RequestsListResponseModel>) {
                    when (apiResponse.apiResponseStatus) {
                        ApiResult.SUCCESS -> {
                            val response = apiResponse.response
                            // A successful call with a null body does nothing further, so neither
                            // showProgress nor the callback is touched.
                            response?.let {
                                insertRequestsInDB(getRequestModelList(it.requests), isRefresh,isFromSearch) {
                                    // Runs only after the rows have been handed to the database,
                                    // so a callback that reads hasMoreRows sees the value for the
                                    // page just stored.
                                    hasMoreRows = response.listInfo.hasMoreRows
                                    showProgress.postValue(false)
                                    callBack?.invoke()
                                }
                            }
                        }

                        // On failure the callback runs before the error is posted; the message
                        // falls back to the localized requestDetails_error string when the
                        // exception has none.
                        ApiResult.FAILURE -> {
                            showProgress.postValue(false)
                            callBack?.let {
                                it()
                            }
                            showErrorMessage.postValue(apiResponse.exception.message ?: sdpUtil.getString(R.string.requestDetails_error))
                        }
                        else -> {}
                    }
                }
            })
    }



    /**
     * Flattens each response's nested JSON through the getParsed helpers. The helpers swallow
     * their own errors, so an exception here comes from another field or the Request constructor;
     * it stops the loop, and the rows built so far are returned. For example, if the third of five
     * throws, two rows are returned.
     */
    private fun getRequestModelList(requestResponses : List<RequestResponse>) : List<Request> {
        val requestList: MutableList<Request> = ArrayList()
        try {
            for (requestResponse in requestResponses) {
                requestList.add(
                    Request(
                        requestResponse.id,
                        getParsedSDPObject(requestResponse.account),
                        requestResponse.requester,
                        getParsedUser(requestResponse.technician),
                        requestResponse.template,
                        getParsedSDPObject(requestResponse.group),
                        requestResponse.description,
                        requestResponse.subject,
                        getParsedRequestStatus(requestResponse.status),
                        getParsedAccountContract(requestResponse.accountContract),
                        requestResponse.createdTime,
                        getParsedSDPObject(requestResponse.priority),
                        requestResponse.site,
                        requestResponse.createdBy,
                        requestResponse.dueByTime,
                        requestResponse.respondedDate,
                        isOverDue = requestResponse.isOverDue
                    )
                )
            }
        } catch (_:Exception){
        }
        return requestList
    }

    /**
     * Returns a User only for a JSON object whose "id" reads as a string; the name falls back to
     * the id, so {"id":"5"} gives a User with id "5" and name "5". Null input, a non-object or a
     * missing id gives null.
     */
    private fun getParsedUser(userJsonElement: JsonElement?): SDPUser.User? {
        var user: SDPUser.User? = null
        try {
            userJsonElement?.let {
                if (it.isJsonObject && it.asJsonObject.has("id")) {
                    val jsonObject = it.asJsonObject
                    val id = getStringElementForKey(jsonObject, "id")
                    id?.run {
                        val name = getStringElementForKey(jsonObject, "name")
                        user = SDPUser.User(
                            id,
                            name = name ?: id
                        )
                    }
                }
            }
        } catch (_:Exception) {
        }
        return user
    }

    /**
     * Same pattern as getParsedUser, used for the account, group and priority fields; an object
     * without "name" gets its id as its name.
     */
    private fun getParsedSDPObject(sdpObjectJsonElement: JsonElement?): SDPObject? {
        var sdpObject: SDPObject? = null
        try {
            sdpObjectJsonElement?.let {
                if (it.isJsonObject && it.asJsonObject.has("id")) {
                    val jsonObject = it.asJsonObject
                    val id = getStringElementForKey(jsonObject, "id")
                    id?.run {
                        val name = getStringElementForKey(jsonObject, "name")
                        sdpObject = SDPObject(
                            id,
                            name ?: id
                        )
                    }
                }
            }
        } catch (_:Exception) {
        }
        return sdpObject
    }

    private fun getParsedRequestStatus(statusJsonElement: JsonElement?): RequestStatus? {
        var status: RequestStatus? = null
        try {
            statusJsonElement?.let {
                if (it.isJsonObject && it.asJsonObject.has("id")) {
                    val jsonObject = it.asJsonObject
                    val id = getStringElementForKey(jsonObject, "id")
                    id?.run {
                        val name = getStringElementForKey(jsonObject, "name")
                        // Color and internal_name are optional and stay null when absent, while
                        // name falls back to id.
                        val color = getStringElementForKey(jsonObject, "color")
                        val internalName = getStringElementForKey(jsonObject, "internal_name")
                        status = RequestStatus(
                            id = id,
                            name = name ?: id,
                            color = color,
                            internalName = internalName
                        )
                    }
                }
            }
        } catch (_:Exception) {
        }
        return status
    }

    private fun getParsedAccountContract(statusJsonElement: JsonElement?): AccountContract? {
        var accountContract: AccountContract? = null
        try {
            statusJsonElement?.let {
                if (it.isJsonObject && it.asJsonObject.has("id")) {
                    val jsonObject = it.asJsonObject
                    var contractNameKey = "contractname"
                    var contractNumberKey = "contractnumber"
                    var isActiveContractKey = "isactivecontract"
                    // Servers at build 14800 or above send underscored keys; older builds use
                    // run-together keys. For example, build 14799 reads "contractname" and build
                    // 14800 reads "contract_name".
                    if (sdpUtil.getBuildNumber() >= 14800) {
                        contractNameKey = "contract_name"
                        contractNumberKey = "contract_number"
                        isActiveContractKey = "is_active_contract"
                    }

                    val id = getStringElementForKey(jsonObject, "id")
                    id?.run {
                        val name = getStringElementForKey(jsonObject, contractNameKey)
                        val description = getStringElementForKey(jsonObject, "description")
                        val number = getStringElementForKey(jsonObject, contractNumberKey)
                        // String?.toBoolean() is true only for "true" in any case, so a missing or
                        // unreadable flag gives false.
                        val isActive =
                            getStringElementForKey(jsonObject, isActiveContractKey).toBoolean()
                        accountContract = AccountContract(
                            id = id,
                            contractName = name ?: id,
                            description = description,
                            contractNUmber = number,
                            isActiveContract = isActive,
                            planId = getParsedServiceplan(jsonObject.get("serviceplan"))
                        )
                    }
                }
            }
        } catch (_:Exception) {
        }
        return accountContract
    }

    /**
     * Keeps only the plan's id; any other fields of the nested object are ignored.
     */
    private fun getParsedServiceplan(statusJsonElement: JsonElement?): Serviceplan? {
        var servicePlan: Serviceplan? = null
        try {
            statusJsonElement?.let {
                if (it.isJsonObject && it.asJsonObject.has("id")) {
                    val jsonObject = it.asJsonObject
                    val id = getStringElementForKey(jsonObject, "id")
                    id?.run {
                        servicePlan = Serviceplan(id)
                    }
                }
            }
        } catch (_:Exception) {
        }
        return servicePlan
    }

    /**
     * JsonObject.get returns null for a missing key, so .asString throws and the catch returns
     * null. Values that cannot be read as strings also give null, while a number comes back in
     * text form, so 12 becomes "12".
     */
    private fun getStringElementForKey(jsonObject: JsonObject, key: String): String? {
        return try {
            jsonObject.get(key).asString
        } catch (_:Exception) {
            null
        }
    }

    /**
     * Keeps only each item's name, in the original order.
     */
    private fun toStringList(list: ArrayList<SDPObject>): ArrayList<String> {
        val stringList = arrayListOf<String>()
        for (item in list) {
            stringList.add(item.name)
        }
        return stringList
    }

    /**
     * Each SDPObject becomes one Account, mapping id to accountid and name to accountname, in the
     * original order.
     */
    private fun toAccountsList(list: ArrayList<SDPObject>): ArrayList<Account> {
        val accountsList = arrayListOf<Account>()
        for (item in list) {
            accountsList.add(Account(accountid = item.id, accountname = item.name, supportEmail = ""))
        }
        return accountsList
    }
}
