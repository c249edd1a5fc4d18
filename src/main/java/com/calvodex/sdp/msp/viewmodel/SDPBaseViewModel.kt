/*
 * Builds relative href links from the module name, module id and base URL, and turns API response
 * statuses into user-facing messages posted through LiveData. Subclasses call the shared
 * apiInterface and report results through updateShowMessageLiveData. That method resolves its text
 * with getApiMessage. The text comes from the first message of the single status, then of the
 * first status in the list, then the caller's message, then a stock success or error string.
 */
package com.calvodex.sdp.msp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.ApiMessageProperties
import com.calvodex.sdp.msp.model.ResponseType
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

open class SDPBaseViewModel : ViewModel() {

    protected val apiInterface: ApiInterface = ApiClient.client.create(ApiInterface::class.java)
    val showProgress: MutableLiveData<Boolean?> = MutableLiveData()
    val showMessageLiveData: MutableLiveData<ApiMessageProperties> = MutableLiveData()

    var moduleId: String = ""

    var moduleName: String = ""

    var baseHrefUrl = ""

    /**
     * The module name is made plural by appending "s". With name "request", id "12" and an empty
     * base, the result is "requests/12". With base "problems/5" it is "problems/5/requests/12". If
     * the name or id is blank, the base alone is returned, or null when that is blank too.
     */
    fun createBaseHrefLink(): String? {
        val moduleName = moduleName
        val moduleId = moduleId
        if (moduleName.isNotBlank() && moduleId.isNotBlank()) {
            val fixedModuleName = "${moduleName}s"
            return if (baseHrefUrl.isBlank()) {
                "${fixedModuleName}/${moduleId}"
            } else {
                "${baseHrefUrl}/${fixedModuleName}/${moduleId}"
            }
        } else if (baseHrefUrl.isNotBlank()) {
            return baseHrefUrl
        }
        return null
    }

    protected fun updateShowMessageLiveData(
        responseType: ResponseType,
        apiResult: ApiResult = ApiResult.FAILURE,
        responseStatus: SDPV3ResponseStatus? = null,
        responseStatuses: List<SDPV3ResponseStatus>? = null,
        message: String? = null
    ) {
        // postValue lets background threads report results. Several posts before the main thread
        // runs may deliver only the last one.
        showMessageLiveData.postValue(
            ApiMessageProperties(
                responseType = responseType,
                apiResult = apiResult,
                message = getApiMessage(
                    apiResult,
                    responseStatus,
                    responseStatuses,
                    message
                )
            )
        )
    }

    protected fun getApiMessage(
        apiResult: ApiResult = ApiResult.FAILURE,
        responseStatus: SDPV3ResponseStatus? = null,
        responseStatuses: List<SDPV3ResponseStatus>? = null,
        message: String? = null
    ): String {
        try {
            // get(0) throws on an empty messages list or an empty status list. The catch below
            // handles that.
            val messageObject = responseStatus?.messages?.get(0) ?: responseStatuses?.get(0)?.messages?.get(0)
            messageObject?.let {
                return appendFieldsIfPresent(messageObject, message)
            } ?: run {
                return returnNullIfBlank(message)
                    ?: if (apiResult == ApiResult.SUCCESS) SDPUtil.getString(R.string.sdp_common_success)
                    else SDPUtil.getString(R.string.requestDetails_error)
            }
        } catch (exception: Exception) {
            SDPUtil.handleException(exception)
            // Unlike the try path, this fallback returns the caller's message even when it is
            // blank.
            return message
                ?: if (apiResult == ApiResult.SUCCESS) SDPUtil.getString(R.string.sdp_common_success)
                else SDPUtil.getString(R.string.requestDetails_error)
        }
    }

    private fun appendFieldsIfPresent(messageObject: SDPV3ResponseStatus.Message, errorMessage: String?): String {
        // When a field is named, the message and the field name are joined on two lines, and no
        // fallback text is used.
        return if (messageObject.field.isNullOrBlank()) {
            returnNullIfBlank(messageObject.message)
                ?: returnNullIfBlank(errorMessage)
                ?: SDPUtil.getString(R.string.requestDetails_error)
        } else {
            "${messageObject.message}${"\n"}${"Field: ${messageObject.field}"}"
        }
    }

    /**
     * Treats blank text as missing, so each elvis chain falls through to the next source.
     */
    private fun returnNullIfBlank(value: String?): String? {
        return if (value.isNullOrBlank()) null else value
    }
}
