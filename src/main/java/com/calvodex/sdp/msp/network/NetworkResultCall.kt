/*
 * Wraps a Retrofit call so that each request reaches the caller's onResponse as a successful
 * Response carrying a NetworkResult, never through onFailure. enqueue forwards to the wrapped
 * call. A server response goes through handleApi, which yields Success for a successful response
 * with a body and otherwise reads the error body for a message. A transport failure is turned into
 * a localized string by getExceptionMessage. Error results carry a ResponseFailureException
 * holding the message, the stored throwable, the error JSON or a fixed text, and the HTTP code or
 * -1. Only asynchronous use works, because execute throws.
 */
package com.calvodex.sdp.msp.network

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
import com.calvodex.sdp.msp.util.UiUtil
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import okhttp3.Request
import okio.Timeout
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A custom [Call] implementation for handling network responses and errors.
 *
 * This class simplifies network response handling by using a [NetworkResult]
 * to represent both success and error states.
 *
 **/
class NetworkResultCall<T>(private val proxy: Call<T>) : Call<NetworkResult<T>> {
    private val apiUtil = ApiUtil
    /**
     * Set only in onFailure and later read by handleApi as the cause of its exception; it stays
     * null for a response unless an earlier failure on this instance set it.
     */
    private var throwable: Throwable? = null

    override fun enqueue(callback: Callback<NetworkResult<T>>) {
        // Both outcomes below are delivered through callback.onResponse, so callers branch on the
        // NetworkResult type rather than on success or failure callbacks.
        proxy.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: retrofit2.Response<T>) {
                val networkResult = handleApi {
                    response
                }
                callback.onResponse(this@NetworkResultCall, Response.success(networkResult))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // A cancelled call produces no callback at all, so the caller is never notified of
                // it.
                if (call.isCanceled)
                    return
                throwable = t
                // JSON parse failures become an Error result with the generic connect-error message.
                if (throwable is JsonParseException) {
                    val networkResult = NetworkResult.Error(
                        ResponseFailureException(
                            apiUtil.getString(R.string.sdp_msp_server_connect_error_message),
                            throwable,
                            "An error occurred..!",
                            -1
                        )
                    )
                    callback.onResponse(this@NetworkResultCall, Response.success(networkResult))
                } else {
                    // Non-JSON failures get a message chosen by exception type; that message may
                    // be null, for example an IOException with no localized message.
                    val errorMessage = getExceptionMessage(throwable)
                    val networkResult = NetworkResult.Error(
                        ResponseFailureException(
                            errorMessage,
                            throwable,
                            "An error occurred..!",
                            -1
                        )
                    )
                    callback.onResponse(this@NetworkResultCall, Response.success(networkResult))
                }
            }
        })
    }

    override fun execute(): Response<NetworkResult<T>> {
        // Synchronous use is not supported; callers must go through enqueue.
        throw NotImplementedError()
    }

    override fun clone(): Call<NetworkResult<T>> {
        // The clone wraps a cloned proxy, so it starts with no stored throwable.
        return NetworkResultCall(proxy.clone())
    }

    /**
     * The request, timeout and state queries below, and cancel, all delegate straight to the
     * wrapped call.
     */
    override fun request(): Request = proxy.request()

    override fun timeout(): Timeout = proxy.timeout()

    override fun isExecuted(): Boolean = proxy.isExecuted

    override fun isCanceled(): Boolean = proxy.isCanceled

    override fun cancel() {
        proxy.cancel()
    }

    /**
     * Declares its own T, separate from the class parameter. Only ResponseFailureException is
     * caught here; any other exception thrown while reading the error body leaves this method.
     */
    fun <T> handleApi(execute: () -> Response<T>): NetworkResult<T> {
        return try {
            val response = execute()
            val body = response.body()
            // A successful response with a null body, such as a 204, is handled as an error, not
            // as Success.
            if (response.isSuccessful && body != null) {
                NetworkResult.Success(body)
            } else {
                val objectType = object : TypeToken<JsonElement>() {}.type
                // The error body is read leniently into a generic JsonElement; a missing body
                // gives a null reader, and then no parsing is attempted.
                val reader = response.errorBody()?.charStream()
                    ?.let { JsonReader(it).apply { isLenient = true } }
                val jsonObject = reader?.let { Gson().fromJson<JsonElement>(it, objectType) }
                // Only a JSON object is kept; an array, a primitive or an absent body becomes an
                // empty JSONObject, which yields no message and falls back to the generic
                // connect-error string.
                val errorJsonObject = if (jsonObject != null && jsonObject.isJsonObject) {
                    JSONObject(jsonObject.asJsonObject.toString())
                } else {
                    JSONObject()
                }
                val errorMsg =
                    getErrorResponseMessageV3(errorJsonObject)
                        ?: apiUtil.getString(R.string.sdp_msp_server_connect_error_message)
                val exception = ResponseFailureException(
                    errorMsg, throwable,
                    errorJsonObject,
                    response.code()
                )
                NetworkResult.Error(exception)
            }
        } catch (e: ResponseFailureException) {
            NetworkResult.Error(e)
        }
    }

    /**
     * Looks up the response-status key first as an object and then as an array, using the array's
     * first element. It returns null when neither is present or when any step throws.
     */
    private fun getErrorResponseMessageV3(response: JSONObject): String? {
        try {

            val responseStatusJSONObject =
                response.optJSONObject(apiUtil.getString(R.string.response_status_api_key))
            if (responseStatusJSONObject != null) {
                return getErrorResponseV3(responseStatusJSONObject)
            }

            val responseStatusJSONArray: JSONArray? =
                response.optJSONArray(apiUtil.getString(R.string.response_status_api_key))

            if (responseStatusJSONArray != null && responseStatusJSONArray.length() >= 1) {
                val jsonObject = responseStatusJSONArray.getJSONObject(0)
                return getErrorResponseV3(jsonObject)
            }

        } catch (e: Exception) {
            SDPUtil.handleException(e)
        }
        return null
    }

    /**
     * Starts with the status string, or null when the status key is absent, and refines it from
     * the first entry of the messages array. Precedence is: a type of "Success", then a status
     * name of 401 or 403, then message plus field, then message alone. With no messages it returns
     * the bare status.
     */
    private fun getErrorResponseV3(responseStatusJSONObject: JSONObject): String? {
        try {
            var statusCode: String? =
                responseStatusJSONObject.optString(apiUtil.getString(R.string.status_api_key), null)
            val messagesJSONArray =
                responseStatusJSONObject.optJSONArray(apiUtil.getString(R.string.messages_key))

            if (messagesJSONArray != null && messagesJSONArray.length() > 0) {
                // If the first entry is not an object, this is null; the next call throws, and the
                // outer catch returns null.
                val messagesJSONObject = messagesJSONArray.optJSONObject(0)
                val message = messagesJSONObject.optString(apiUtil.getString(R.string.type_api_key))
                val msg: String? =
                    messagesJSONObject.optString(apiUtil.getString(R.string.message_api_key), null)
                var fieldName = ""
                try {
                    if (messagesJSONObject.has(apiUtil.getString(R.string.field_history_api_key))) {
                        fieldName =
                            messagesJSONObject.optString(apiUtil.getString(R.string.field_history_api_key), null)
                    }
                } catch (e: Exception) {
                    SDPUtil.handleException(e)
                }

                val errorCode =
                    if (messagesJSONObject.has(apiUtil.getString(R.string.status_name_api_key)))
                        messagesJSONObject.optString(apiUtil.getString(R.string.status_name_api_key))
                    else if (messagesJSONObject.has(apiUtil.getString(R.string.status_name_api_key)))
                        messagesJSONObject.optString(apiUtil.getString(R.string.status_name_api_key))
                    else
                        null

                if (message != null && message.equals(
                        "Success",
                        ignoreCase = true
                    )
                ) {
                    statusCode = message
                } else if (errorCode != null && errorCode.isNotBlank() &&
                    (errorCode == "401" || errorCode == "403")
                ) {
                    if (errorCode == "401") {
                        // Example: with status "failed" and a first message having status name
                        // "401" and message "Session expired", the result is "Session expired
                        // ERROR_401_SESSION_EXPIRED". With a blank message it would be
                        // "failed\nERROR_401_SESSION_EXPIRED".
                        statusCode = if (msg != null && msg.isNotBlank()) {
                            "$msg ERROR_401_SESSION_EXPIRED"
                        } else {
                            "$statusCode\n" + "ERROR_401_SESSION_EXPIRED"
                        }
                    } else if (errorCode == "403") {
                        // A 403 produces the same ERROR_401_SESSION_EXPIRED marker as a 401.
                        statusCode = if (msg != null && msg.isNotBlank()) {
                            "$msg ERROR_401_SESSION_EXPIRED"
                        } else {
                            "$statusCode\n" + "ERROR_401_SESSION_EXPIRED"
                        }
                    }
                } else if (msg != null && fieldName.isNotBlank()) {
                    // Example: message "Invalid value" and field "priority" give "Invalid
                    // value\nField: priority".
                    statusCode = "$msg\n" + "Field: $fieldName"
                } else if (msg != null) {
                    statusCode = msg
                }
            }
            return statusCode
        } catch (e: Exception) {
            SDPUtil.handleException(e)
        }
        return null
    }

    /**
     * Branch order matters: SocketTimeoutException and the SSL exceptions are subclasses of
     * IOException, so they must be matched before the general IOException branch.
     */
    private fun getExceptionMessage(throwable: Throwable?): String? {
        val errorResponse: String?
        when (throwable) {
            is SocketTimeoutException -> errorResponse =
                apiUtil.getString(R.string.sdp_msp_request_timeout)

            is IllegalArgumentException -> errorResponse =
                apiUtil.getString(R.string.sdp_msp_login_invalid_hostname)

            is SSLHandshakeException -> errorResponse =
                apiUtil.getString(R.string.trust_certificate_error)

            is SSLKeyException, is SSLProtocolException, is SSLPeerUnverifiedException ->
                errorResponse = apiUtil.getString(R.string.sdp_msp_server_connect_error_message)

            is IOException -> {
                UiUtil.sdpUtil.handleException(throwable)
                // An IOException whose message equals "not verified", ignoring case, is reported
                // as a certificate-trust error. Any other IOException passes its localized message
                // through unchanged, which may be null.
                errorResponse = if ("not verified".equals(throwable.message, true)) {
                    apiUtil.getString(R.string.trust_certificate_error)
                } else {
                    throwable.localizedMessage
                }
            }

            else -> errorResponse = throwable?.localizedMessage
                ?: apiUtil.getString(R.string.problem_try_again)
        }
        return errorResponse
    }
}
