/*
 * A Retrofit callback base that turns every delivered outcome into a single ApiResponse and passes
 * it to the abstract onResponse overload. A successful HTTP reply becomes SUCCESS with its body.
 * An unsuccessful reply has its error body parsed leniently into a JSONObject, and a message is
 * pulled from its status section, with the generic connect-error string used when none is found. A
 * transport failure becomes FAILURE, with a message mapped from the exception type. The last
 * response and throwable are kept in fields, so a later onFailure reuses the stored response body,
 * and the HTTP-error path attaches any throwable stored earlier on the same instance.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.ApiUtil
import com.calvodex.sdp.msp.util.ApiUtil.INSTANCE as ApiUtil
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class SDPCallback<T> : Callback<T> {

    private var response: Response<T>? = null
    private var throwable: Throwable? = null
    private val apiUtil = ApiUtil
    private val sdpUtil = SDPUtil

    /**
     * Declared final so that subclasses handle only the ApiResponse overload. A null response
     * produces no callback at all.
     */
    final override fun onResponse(call: Call<T>?, response: Response<T>?) {
        this.response = response
        if (response != null) {
            if (response.isSuccessful) {
                // A ResponseFailureException is built even on success, holding the text "success"
                // and the HTTP code.
                val responseFailureException = ResponseFailureException("success", response.code())
                onResponse(ApiResponse(ApiResult.SUCCESS, response.body() as T, responseFailureException, null))
            } else {
                val type = object : TypeToken<JsonElement>() {}.type
                val body = response.errorBody()
                val gson = Gson()
                val reader = body?.charStream()
                var jsonElement: JsonElement? = null
                // With no error body, jsonElement stays null and errorResponse stays an empty
                // object.
                reader?.let {
                    // Error bodies are not always strict JSON
                    val jsonReader = JsonReader(it)
                    jsonReader.isLenient = true
                    jsonElement = gson.fromJson(jsonReader, type)
                }
                var errorResponse = JSONObject()
                // An array or primitive error body leaves errorResponse empty, so the lookup below
                // returns null and the generic connect-error message is used.
                jsonElement?.let {
                    if (it.isJsonObject) {
                        errorResponse = JSONObject(it.asJsonObject.toString())
                    }
                }
                var errorResponseMessage: String? = getErrorResponseMessageV3(errorResponse)
                if (errorResponseMessage == null) {
                    errorResponseMessage = apiUtil.getString(R.string.sdp_msp_server_connect_error_message)
                }
                // throwable holds whatever an earlier onFailure on this instance stored, and is
                // null if that never ran.
                val responseFailureException = ResponseFailureException(errorResponseMessage, throwable, errorResponse, response.code())
                onResponse(ApiResponse(ApiResult.FAILURE, response.body() as T, responseFailureException, errorResponseMessage))
            }
        }
    }

    final override fun onFailure(call: Call<T>?, throwable: Throwable?) {
        // Cancelled calls return silently, so the subclass is not notified.
        if (call != null && call.isCanceled) {
            return
        }
        this.throwable = throwable
        // Parse errors are reported as a failure response with the generic connect-error message.
        val errorMessage: String? = if (throwable is JsonParseException)
            apiUtil.getString(R.string.sdp_msp_server_connect_error_message) else getExceptionMessage(throwable)
        // A code of -1 marks that no HTTP status was received.
        val responseFailureException = ResponseFailureException(
            errorMessage, this.throwable, "An error occurred..!", -1
        )
        val response = ApiResponse(ApiResult.FAILURE, this.response?.body() as T, responseFailureException)
        onResponse(response)
    }

    /**
     * The order of the branches matters. SocketTimeoutException and the SSL exceptions are all
     * IOException subclasses, so they must be matched before the general IOException branch would
     * take them.
     */
    private fun getExceptionMessage(throwable: Throwable?): String? {
        val errorMessage: String?
        when (throwable) {
            is SocketTimeoutException -> {
                errorMessage = apiUtil.getString(R.string.sdp_msp_request_timeout)
            }
            is IllegalArgumentException -> {
                errorMessage = apiUtil.getString(R.string.sdp_msp_invalid_hostName)
            }
            is SSLHandshakeException -> {
                errorMessage = apiUtil.getString(R.string.sdp_ssl_certificate_not_valid)
            }
            is SSLKeyException, is SSLProtocolException, is SSLPeerUnverifiedException -> {
                errorMessage = apiUtil.getString(R.string.sdp_msp_server_connect_error_message)
            }
            is IOException -> {
                sdpUtil.handleException(throwable)
                // This is a case-insensitive match on the whole message, not a substring check.
                errorMessage = if ("not verified".equals(throwable.message, true)) {
                    apiUtil.getString(R.string.sdp_ssl_certificate_not_valid)
                } else {
                    throwable.localizedMessage
                }
            }
            else -> {
                // A null throwable, or one without a message, gives the fixed fallback text.
                errorMessage = throwable?.localizedMessage ?: "Something went wrong. Try again"
            }
        }
        return errorMessage
    }

    /**
     * The single status object is tried first. If it is absent, the first element of the status
     * array is used. An empty array, neither key present, or any exception returns null.
     */
    private fun getErrorResponseMessageV3(response: JSONObject): String? {
        try {
            val responseStatusJson = response.optJSONObject(apiUtil.getString(R.string.response_status_api_key))
            if (responseStatusJson != null) {
                return getErrorResponseV3(responseStatusJson)
            } else {
                val statusJsonArray = response.optJSONArray(apiUtil.getString(R.string.status_name_api_key))
                if (statusJsonArray != null) {
                    if (statusJsonArray.length() >= 1) {
                        val statusJson = statusJsonArray.getJSONObject(0)
                        return getErrorResponseV3(statusJson)
                    }
                }
            }
        } catch (e: Exception) {
            SDPUtil.handleException(e)
        }
        return null
    }

    /**
     * The result starts as the status value. If the first message has type "Success" (compared
     * case-insensitively), the type becomes the result. Otherwise a status name of 401 or 403 adds
     * the session-expired marker, and any other case lets the message replace the status. For
     * example, message "Invalid input" with 401 gives "Invalid input ERROR_401_SESSION_EXPIRED",
     * and a blank message with status "failed" gives "failed\nERROR_401_SESSION_EXPIRED".
     */
    private fun getErrorResponseV3(responseStatusJSONObject: JSONObject): String? {
        try {
            var apiStatus = responseStatusJSONObject.optString(apiUtil.getString(R.string.status_api_key), null)
            val messages = responseStatusJSONObject.optJSONArray(apiUtil.getString(R.string.messages_key))
            // With an empty messages array, the status value is returned unchanged.
            if (messages.length() > 0) {
                val messagesJsonObject = messages.optJSONObject(0)
                val type = messagesJsonObject.optString(apiUtil.getString(R.string.type_api_key))
                val message = messagesJsonObject.optString(apiUtil.getString(R.string.message_api_key), null)

                val statusName: String?
                if (messagesJsonObject.has(apiUtil.getString(R.string.status_api_key))) {
                    statusName = messagesJsonObject.optString(apiUtil.getString(R.string.status_name_api_key))
                } else if (messagesJsonObject.has(apiUtil.getString(R.string.status_name_api_key))) {
                    statusName = messagesJsonObject.optString(apiUtil.getString(R.string.status_api_key))
                } else {
                    statusName = null
                }
                if (type != null && type.equals("Success", true)) {
                    apiStatus = type
                } else {
                    // 401/403 responses are flagged as an expired session
                    if (statusName != null && !statusName.isBlank() && (statusName == "401" || statusName == "403")) {
                        apiStatus =
                            if (message != null && !message.isBlank()) {
                                message + " ERROR_401_SESSION_EXPIRED"
                            } else {
                                apiStatus + "\n" + "ERROR_401_SESSION_EXPIRED"
                            }
                    } else if (message != null) {
                        apiStatus = message
                    }
                }
            }
            return apiStatus
        } catch (e: Exception) {
            SDPUtil.handleException(e)
        }
        return null
    }

    /**
     * This is the single entry point subclasses implement, and it receives both success and
     * failure outcomes.
     */
    @Throws(JSONException::class)
    abstract fun onResponse(apiResponse: ApiResponse<T>)
}
