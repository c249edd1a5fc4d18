/*
 * Runs the login screens' server calls and reports every outcome through LiveData that the UI
 * observes, since all requests are asynchronous and nothing is returned. getLoginProperties must
 * come first: it builds apiInterface for the configured server and, on success, marks the server
 * as saved, which authenticateV3 requires. Certain status codes make it fall back to getLogo,
 * which marks the older login flow instead, and authenticate serves that flow. After
 * authentication, transactionId and the OTP flags drive the two MFA calls, whose success lands in
 * the same loginAuthenticateLiveData as a single-step login. Errors travel as (tag, text) pairs on
 * messageLiveData, with server status keys turned into localized text by getMFAAuthErrorMessage.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AuthenticateResponse
import com.calvodex.sdp.msp.model.AuthenticateResponse.Result
import com.calvodex.sdp.msp.model.Domains
import com.calvodex.sdp.msp.model.LoginProperties
import com.calvodex.sdp.msp.model.LoginTaskResponse
import com.calvodex.sdp.msp.model.LogoResponse
import com.calvodex.sdp.msp.model.MFAAuthenticateMode
import com.calvodex.sdp.msp.model.MFAAuthenticateMode.AuthVerificationFactorResult
import com.calvodex.sdp.msp.model.MapsEnabledResponse
import com.calvodex.sdp.msp.model.PostLoginPropertiesResponse
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.model.SDPV3LoginResponseStatus
import com.calvodex.sdp.msp.model.SDPV3LoginResponseStatus.ResponseStatus.MessageParentObject
import com.calvodex.sdp.msp.model.SDPV3LoginResponseStatus.ResponseStatus.MessageParentObject.Message
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.rest.UnsafeOkHttpClient
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.getDomainsInputData
import com.calvodex.sdp.msp.util.getLoginAuthenticationInputData
import com.calvodex.sdp.msp.util.getLoginPropertiesInputData
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

/**
 * Holds the login state in mutable public fields that the screens set before calling the request
 * methods, so each call reads whatever values are current when it runs.
 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned by getLoginProperties, updateCertificateValidation and getIsMapsIntegrated. Any
     * other request method called before one of these throws UninitializedPropertyAccessException,
     * and each reassignment replaces the client that later calls use.
     */
    lateinit var apiInterface: ApiInterface

    /*booleans*/
    var isHttps = false
    /**
     * Set true only when getLogo or getLoginProperties succeeds, and never reset in this class.
     * authenticateV3 stops with a connect error while it is false.
     */
    var isServerSaved = false
    var isDomainListingEnabled: Boolean = false
    var dynamicUserAdditionEnabled = false
    /**
     * True after login properties succeed and false after the logo fallback succeeds; each change
     * is mirrored to appDelegate.
     */
    var isLoginV3Build = false
    var isDomainFilteringEnabled: Boolean = false
    var isSamlEnabled: Boolean = false
    var isLocalAuthEnabled: Boolean = false
    /**
     * Chooses the parameter slot that getMFAAuthenticationOTPVerification fills with the OTP,
     * unless a backup code is being sent.
     */
    var isGoogleAuthenticationEnable: Boolean = false

    /*variable*/
    var serverAddress: String = ""
    var port: String = ""
    var mailId: String? = null
    var protocol: String = ""
    var reqUrl = ""
    var username = ""
    var password = ""
    var samlReqUrl = ""
    /**
     * Overwritten by authenticateV3 with the normalized domain, so it is null whenever the user
     * chose no domain.
     */
    var selectedLocalDomain: String? = ""
    var localDomainsList = arrayListOf<String>()
    var domain = ""
    /**
     * Sent with the v3 authentication request and stored in appDelegate only when that request
     * returns a result. getAuthTypeBySelectedDomain computes a value but does not assign this
     * field.
     */
    var authType = ""
    /**
     * When non-empty, it is sent as input to the login properties request; otherwise that request
     * gets null.
     */
    var samlAccount : String? = ""
    /**
     * Passed unchanged to both MFA requests and not assigned anywhere in this class.
     */
    var transactionId = ""

    /**
     * Compared against localized labels, so it must hold the exact resource text for the local,
     * LDAP or AD choice to select that authentication type.
     */
    var selectedDomain = ""
    var selectedDomainPosition = 0
    var selectedLocalDomainPosition = 0
    var backgroundColor = 0

    /**
     * Posted true when a request starts and false from its callback or an early exit, so observers
     * can show a spinner.
     */
    val updateProgressBar = MutableLiveData<Boolean>()
    val filtersLists = arrayListOf<RequestFilters>()
    val appDelegate = AppDelegate.delegate

    /*livedata*/
    val logoLiveData = MutableLiveData<LogoResponse>()
    val loginPropertiesLiveData = MutableLiveData<LoginProperties>()
    val authenticateV1ResponseLiveData = MutableLiveData<LoginTaskResponse>()
    val domainsLiveData = MutableLiveData<ArrayList<String>>()
    val localDomainsLiveData = MutableLiveData<ArrayList<String>>()
    /**
     * The first element is a tag and the second is display text. The tag is "error" on most paths,
     * "MapError" from the maps check, and a fixed incompatibility title paired with the server's
     * product name.
     */
    val messageLiveData = MutableLiveData<Pair<String, String>>()
    val isMapsEnabledLiveData = MutableLiveData<MapsEnabledResponse>()
    val postLoginPropertiesLiveData = MutableLiveData<PostLoginPropertiesResponse>()
    val loginAuthenticateLiveData = MutableLiveData<Result>()
    val captchaErrorLiveData = MutableLiveData<Message>()
    /**
     * Posted only when the mode request returns status "2000" and the result carries an
     * authVerificationFactor.
     */
    val mfaAuthFactorData = MutableLiveData<AuthVerificationFactorResult?>()
    /**
     * Used instead of messageLiveData for transport-level failures of OTP verification, pairing
     * the mapped message with the HTTP status code so the screen can react to the code.
     */
    val mfaErrorMessage = MutableLiveData<Pair<String, Int>>()
    /**
     * Defaults that getMFAAuthenticationMode replaces with the server's init data. For example, a
     * reply with otpLength 8 and no resendInterval gives 8 and 15.
     */
    var otpLength = 6
    var otpTimeInterval = 15L

    /* lists */
    val domainsList = arrayListOf<String>()

    /**
     * Exposes the imported SDPUtil instance under a property name so the methods below can share
     * it.
     */
    val sdpUtil = SDPUtil

    /**
     * Used as a fallback probe when the server does not accept the login properties request.
     * Success marks the older login flow and also counts as a saved server.
     */
    fun getLogo() {
        apiInterface.getLogoDetails().enqueue(object : SDPCallback<LogoResponse>() {
            override fun onResponse(apiResponse: ApiResponse<LogoResponse>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    logoLiveData.postValue(apiResponse.response!!)
                    isLoginV3Build = false
                    appDelegate.setIsLoginV3Build(false)
                    isServerSaved=true
                } else {
                    // Falls back to the localized message when the exception has no plain message.
                    messageLiveData.postValue(Pair("error", apiResponse.exception!!.message?:apiResponse.exception!!.localizedMessage))
                }
            }
        })
    }

    /**
     * The client is built inside the try so that a bad server URL or Gson setup is posted as an
     * error and the request is skipped.
     */
    fun getLoginProperties(isAllowCertValidation : Boolean) {
        try {
            val serverUrl = sdpUtil.getServerUrl()
            val gson = GsonUtil.getGson()
            apiInterface = ApiClient.getClient(serverUrl, gson!!).create(ApiInterface::class.java)
        } catch (ex: Exception) {
            updateProgressBar.postValue(false)
            messageLiveData.postValue(Pair("error", ex.message.toString()))
            return
        }
        // Sets the certificate flag and rebuilds apiInterface. It must run before the Call below
        // is created so the request goes through the rebuilt client.
        updateCertificateValidation(isAllowCertValidation)
        val loginProperties: Call<LoginProperties> =
            if(! samlAccount.isNullOrEmpty()){
                apiInterface.getLoginProperties(getLoginPropertiesInputData("$samlAccount"))
            } else {
                apiInterface.getLoginProperties(null)
            }

        loginProperties.enqueue(object : SDPCallback<LoginProperties>() {
            override fun onResponse(apiResponse: ApiResponse<LoginProperties>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    // A body with "4007" or "401" as its first message status is handled like an
                    // unsupported endpoint, and control passes to getLogo. Any other successful
                    // body is taken as valid login properties.
                    if (apiResponse.response?.responseStatus?.messages?.get(0)?.statusCode == "4007" || apiResponse.response?.responseStatus?.messages?.get(
                            0
                        )?.statusCode == "401"
                    ) {
                        getLogo()
                    } else {
                        val result = apiResponse.response?.result!!
                        // When the server reports product info whose name differs from the one
                        // fixed string accepted here, the reported name is posted and the method
                        // returns before the v3 flags or isServerSaved are set. When product info
                        // is absent, the check is skipped.
                        if(result.loginProps!!.productInfo != null)  {
                            if(result.loginProps!!.productInfo!!.productName!! != "AdventNet CalvoDex ServiceDesk Plus - MSP") {
                                messageLiveData.postValue(Pair("Incompatible mobile app",result.loginProps!!.productInfo!!.productName))
                                return
                            }
                        }
                        isLoginV3Build = true
                        appDelegate.setIsLoginV3Build(true)
                        loginPropertiesLiveData.postValue(apiResponse.response!!)
                        isServerSaved = true
                    }
                } else if (apiResponse.response?.responseStatus?.messages?.get(0)?.statusCode == "4007" ||  apiResponse.response?.responseStatus?.messages?.get(0)?.statusCode == "401" || (apiResponse.exception!!.responseStatusCode.toString() == "404" || apiResponse.exception!!.responseStatusCode.toString() == "4000"))
                {
                    if(apiResponse.exception?.message == "Extra parameter(s) not allowed."){
                    }
                    getLogo()
                } else {
                    messageLiveData.postValue(Pair("error", apiResponse.exception!!.message.toString()))
                }
            }
        })
    }

    /**
     * Older-flow login that passes the credentials and a "json" format argument directly. A null
     * domain is passed through as is.
     */
    fun authenticate(username: String, password: String, domain: String?) {
        updateProgressBar.postValue(true)
        apiInterface.authenticateV1(username, password, domain, "json")
            .enqueue(object : SDPCallback<LoginTaskResponse>() {
                override fun onResponse(apiResponse: ApiResponse<LoginTaskResponse>) {
                    updateProgressBar.postValue(false)
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        authenticateV1ResponseLiveData.postValue(apiResponse.response!!)
                    } else {
                        messageLiveData.postValue(Pair("error", apiResponse.exception!!.message.toString()))
                    }
                }

            })
    }
    /**
     * Steps run in a fixed order: show progress, require a network connection, normalize the
     * domain, require a saved server, then send the request. Each early exit clears the progress
     * bar.
     */
    fun authenticateV3(username: String, password: String, domain: String, captchaText: String?){
        updateProgressBar.postValue(true)
        if(! sdpUtil.checkNetworkConnection()){
            updateProgressBar.postValue(false)
            messageLiveData.postValue(Pair("error",sdpUtil.getString(R.string.sdp_msp_no_network_available)))
            return
        }
        var updatedDomain: String? = null
        // For example, "", the literal "Not in Domain", or either localized not-in-domain label
        // all become null so the request carries no domain, while "CORP" is sent as "CORP".
        if (domain == sdpUtil.getString(R.string.not_in_domain) || domain == sdpUtil.getString(R.string.not_in_domain_v3) || domain == "" || domain == "Not in Domain") {
            updatedDomain = null
        } else {
            updatedDomain = domain
        }
        // Stored before the saved-server check, so it changes even when no request is sent.
        selectedLocalDomain = updatedDomain
        if (!isServerSaved) {
            updateProgressBar.postValue(false)
            messageLiveData.postValue(Pair("error", sdpUtil.getString(R.string.sdp_msp_server_connect_error_message)))
            return
        }

        val authenticateV3: Call<AuthenticateResponse>? = apiInterface.authenticate(getLoginAuthenticationInputData(username, authType, updatedDomain, password, captchaText))
        authenticateV3!!.enqueue(object : SDPCallback<AuthenticateResponse>() {
            override fun onResponse(apiResponse: ApiResponse<AuthenticateResponse>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    // A non-null result means success. Only then is authType persisted, and this
                    // path leaves the progress bar on.
                    if (apiResponse.response?.result != null) {
                        loginAuthenticateLiveData.postValue(apiResponse.response!!.result)
                        appDelegate.setAuthType(authType)
                    } else {
                        // A success status without a result is treated as a login failure, and its
                        // first message is routed to captcha or error handling.
                        if (!apiResponse.response?.responseStatus?.messages.isNullOrEmpty()) {
                            val message = apiResponse.response?.responseStatus?.messages?.get(0)
                            handleLoginFailure(message!!)
                        }
                        updateProgressBar.postValue(false)
                    }
                } else {
                    // Parses the error body into SDPV3LoginResponseStatus to read the first status
                    // code and route it through handleLoginFailure. A parse failure is passed to
                    // handleException and leaves errorCode at 0.
                    try {
                        var errorCode = 0;
                        if (apiResponse.exception!!.responseJson != null) {
                            try {
                                val serverError: SDPV3LoginResponseStatus? = Gson().fromJson(apiResponse.exception!!.responseJson.toString(), SDPV3LoginResponseStatus::class.java)
                                if (serverError != null && serverError.responseStatus != null) {
                                    if (!serverError.responseStatus!!.messages.isNullOrEmpty()) {
                                        errorCode = serverError.responseStatus!!.messages!![0].statusCode ?: 0
                                        handleLoginFailure(serverError.responseStatus!!.messages!![0])
                                    }
                                }
                            } catch (ex: Exception) {
                                sdpUtil.handleException(ex)
                            }
                        }
                        // A body status of 4004 or an HTTP 500 resets the stored device id and
                        // asks the user to retry. Any other failure shows the server's nested
                        // message text, or else the exception's message.
                        if (errorCode == 4004 || apiResponse.exception!!.responseStatusCode == 500) {
                            handleSameDeviceIdError()
                        } else {
                            val responseJson = apiResponse.exception!!.responseJson
                            // org.json's getJSONObject and getString throw JSONException on a
                            // missing key instead of returning null. A body without this path
                            // therefore lands in the catch below, which posts the exception's
                            // message.
                            val message = responseJson?.getJSONObject("response_status")?.getJSONArray("messages")
                                ?.getJSONObject(0)?.getJSONObject("message")?.getString("message") ?: apiResponse.exception!!.message.toString()
                            messageLiveData.postValue(Pair("error", message))
                        }
                    } catch (ex: JSONException) {
                        messageLiveData.postValue(Pair("error", apiResponse.exception!!.message.toString()))
                    }
                    // Reached on every failure branch, including after a JSONException.
                    updateProgressBar.postValue(false)
                }
            }
        })
    }

    /**
     * A non-blank captcha image takes priority: the whole message goes to the captcha observer and
     * progress stops. Otherwise a non-blank statusMsg is posted as mapped text, and if both are
     * blank nothing is posted.
     */
    fun handleLoginFailure(message: MessageParentObject){
        if(message.message?.captchaImage != null && message.message?.captchaImage!!.isNotBlank()){
            captchaErrorLiveData.postValue(message.message!!)
            updateProgressBar.postValue(false)
        }else if(message.message?.statusMsg != null && message.message?.statusMsg!!.isNotBlank()){
            val statusMsg = message.message?.statusMsg?:""
            messageLiveData.postValue(Pair("error", getMFAAuthErrorMessage(statusMsg)))
        }
    }

    /**
     * Builds its client from appDelegate's server URL rather than sdpUtil's, and replaces
     * apiInterface for all later calls.
     */
    fun getIsMapsIntegrated() {
        val serverUrl = appDelegate.getServerUrl()
        val gson = GsonUtil.getGson()
        apiInterface = ApiClient.getClient(serverUrl, gson!!).create(ApiInterface::class.java)
        apiInterface.isMapsIntegrated().enqueue(object : SDPCallback<MapsEnabledResponse>() {
            override fun onResponse(apiResponse: ApiResponse<MapsEnabledResponse>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    isMapsEnabledLiveData.postValue(apiResponse.response!!)
                } else {
                    // The "MapError" tag lets observers tell this failure apart from login errors
                    // on the same LiveData.
                    messageLiveData.postValue(
                        Pair(
                            "MapError",
                            apiResponse.exception!!.message.toString()
                        )
                    )
                }
            }
        }
        )
    }

    /**
     * The auth type comes from selectedDomain, and results go to localDomainsLiveData when the
     * local-authentication label is selected, otherwise to domainsLiveData. An empty reply yields
     * the single not-in-domain label for the non-local list, or one empty string for the local
     * list. Failed requests post nothing.
     */
    fun getDomains(query: String) {
        apiInterface.getDomainsV3(getDomainsInputData(query, getAuthTypeBySelectedDomain())).enqueue(
            object : SDPCallback<Domains>() {
                override fun onResponse(apiResponse: ApiResponse<Domains>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        val domainResult = apiResponse.response?.result
                        val fetchedDomainsList = domainResult?.domainsList
                        if (domainResult == null || fetchedDomainsList.isNullOrEmpty()) {
                            if (selectedDomain != sdpUtil.getString(R.string.local_authentication)) {
                                domainsLiveData.postValue(arrayListOf(sdpUtil.getString(R.string.not_in_domain_v3)))
                            } else {
                                localDomainsLiveData.postValue(arrayListOf(""))
                            }
                        } else {
                            if (selectedDomain != sdpUtil.getString(R.string.local_authentication)) {
                                domainsLiveData.postValue(fetchedDomainsList)
                            } else {
                                localDomainsLiveData.postValue(fetchedDomainsList)
                            }
                        }
                    }
                }
            })
    }

    /**
     * An explicit local, LDAP or AD label selects its own key. Any other value falls back to AD if
     * enabled, then LDAP, then local. For example, "CORP" with both AD and LDAP enabled gives the
     * AD key.
     */
    fun getAuthTypeBySelectedDomain(): String {
        return if ((selectedDomain == (sdpUtil.getString(R.string.local_authentication)))) {
            sdpUtil.getString(R.string.local_auth_key)
        } else if (selectedDomain == sdpUtil.getString(R.string.ldap_authentication_domain)) {
            sdpUtil.getString(R.string.ldap_auth_key)
        } else if (selectedDomain == sdpUtil.getString(R.string.ad_authentication_domain)) {
            sdpUtil.getString(R.string.ad_auth_key)
        } else {
            if (appDelegate.isAdLoginEnabled) {
                sdpUtil.getString(R.string.ad_auth_key)
            } else if (appDelegate.isLdapLoginEnabled) {
                sdpUtil.getString(R.string.ldap_auth_key)
            } else {
                sdpUtil.getString(R.string.local_auth_key)
            }
        }
    }

    /**
     * Clears the stored unique id through appDelegate and posts a generic try-again message.
     */
    private fun handleSameDeviceIdError() {
        appDelegate.deleteUniqueId()
        messageLiveData.postValue(Pair("error", sdpUtil.getString(R.string.try_again_message_for_internal_error)))
    }

    /**
     * The progress bar is cleared on every outcome of this request.
     */
    fun getPostLoginProperties() {
        apiInterface.getPostLoginProperties().enqueue(object : SDPCallback<PostLoginPropertiesResponse>() {
                override fun onResponse(apiResponse: ApiResponse<PostLoginPropertiesResponse>) {
                    updateProgressBar.postValue(false)
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        postLoginPropertiesLiveData.postValue(apiResponse.response!!)
                    } else {
                        messageLiveData.postValue(Pair("error", apiResponse.exception!!.message.toString()))
                    }
                }
            })
    }

    /**
     * Sets the global flag on the client factory. Only a false value is also persisted to
     * appDelegate. The rebuilt apiInterface uses a default Gson() and replaces the one built in
     * getLoginProperties.
     */
    private fun updateCertificateValidation(isAllowCertValidation: Boolean) {
        if (isAllowCertValidation) {
            UnsafeOkHttpClient.setIsCertificateValidationEnabled(true)
        } else {
            UnsafeOkHttpClient.setIsCertificateValidationEnabled(false)
            appDelegate.setAllowCertValidation(false)
        }
        val serverUrl = sdpUtil.getServerUrl()
        apiInterface = ApiClient.getClient(serverUrl, Gson())!!.create(ApiInterface::class.java)
    }

    /**
     * isResend and isCancel default to null and are passed through unchanged. When offline, an
     * error is posted and the progress bar is not touched.
     */
    fun getMFAAuthenticationMode(isResend: Boolean? = null, isCancel: Boolean? = null){
        if (sdpUtil.checkNetworkConnection()) {
            updateProgressBar.postValue(true)
            apiInterface.getMFAAuthenticationMode(transactionId, isResend,isCancel).enqueue(
                object : SDPCallback<MFAAuthenticateMode>() {
                    override fun onResponse(apiResponse: ApiResponse<MFAAuthenticateMode>) {
                        updateProgressBar.postValue(false)
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            // Success requires status code "2000" in the body, not just a
                            // successful transport. Any other code shows the first message's
                            // mapped status text.
                            if (apiResponse.response?.responseStatus?.statusCode == "2000") {
                                if(isResend == true) {
                                    Toast.makeText(appDelegate, sdpUtil.getString(R.string.sdp_msp_otp_mail_resend_successfully), Toast.LENGTH_SHORT).show()
                                }
                                // When the result has no verification factor, nothing is posted,
                                // even though the status is "2000".
                                val authVerificationFactor = apiResponse.response!!.result.authVerificationFactor
                                if(authVerificationFactor != null) {
                                    val initData = authVerificationFactor.mfaAuthVerificationInitData
                                    // Missing init data keeps the defaults. For example, a null
                                    // initData gives otpLength 6 and otpTimeInterval 15.
                                    otpLength = initData?.otpLength?:6
                                    otpTimeInterval = initData?.resendInterval?:15
                                    mfaAuthFactorData.postValue(apiResponse.response!!.result)
                                }
                            } else {
                                messageLiveData.postValue(Pair("error", getMFAAuthErrorMessage(
                                    apiResponse.response?.responseStatus?.messages?.get(0)?.message?.statusMsg ?: ""
                                )))
                            }
                        } else {

                            // The exception message may itself be JSON. For example,
                            // {"message":"x"} yields "x", while a plain string, an empty message
                            // or JSON without "message" throws JSONException and the raw message
                            // is used.
                            val message = try {
                                val jsonObject = JSONObject(apiResponse.exception.message ?: "")
                                jsonObject.get("message").toString()
                            } catch (e: JSONException) {
                                apiResponse.exception.message.toString()
                            }
                            messageLiveData.postValue(Pair("error", message))
                        }
                    }
                })
        } else {
            messageLiveData.postValue(Pair("error", sdpUtil.getString(R.string.sdp_msp_no_network_connectivity)))
        }
    }

    /**
     * Exactly one of the three OTP parameters carries the code. The backup-code argument wins,
     * then the Google authenticator flag, and otherwise the code is sent as the plain OTP.
     */
    fun getMFAAuthenticationOTPVerification(
        OTP: String,
        isBackupCode: Boolean = false
    ) {
        val authOtp:String?
        val googleAuthOtp:String?
        val backupOtp:String?
        if (isBackupCode) {
            authOtp = null
            googleAuthOtp = null
            backupOtp = OTP
        } else if (isGoogleAuthenticationEnable) {
            authOtp = null
            googleAuthOtp = OTP
            backupOtp = null
        } else {
            authOtp = OTP
            googleAuthOtp = null
            backupOtp = null
        }
        if (sdpUtil.checkNetworkConnection()) {
            updateProgressBar.postValue(true)
            apiInterface.getMFAAuthenticationKey(transactionId, authOtp, googleAuthOtp, backupOtp).enqueue(
                object : SDPCallback<MFAAuthenticateMode>() {
                    override fun onResponse(apiResponse: ApiResponse<MFAAuthenticateMode>) {
                        updateProgressBar.postValue(false)
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            if (apiResponse.response?.responseStatus?.statusCode == "2000") {
                                // The user info is wrapped in a Result and posted to the same
                                // LiveData as a single-step v3 login, so one observer finishes
                                // both paths.
                                loginAuthenticateLiveData.postValue(Result(apiResponse.response!!.result.userInfo))
                            } else {
                                messageLiveData.postValue(
                                    Pair(
                                        "error", getMFAAuthErrorMessage(
                                            apiResponse.response?.responseStatus?.messages?.get(
                                                0
                                            )?.message?.statusMsg ?: ""
                                        )
                                    )
                                )
                            }
                        } else {
                            // Extracts the message the same way as the mode request: the JSON
                            // "message" field when the exception text parses, otherwise the raw
                            // text.
                            val message = try {
                                val jsonObject = JSONObject(apiResponse.exception.message ?: "")
                                jsonObject.get("message").toString()
                            } catch (e: JSONException) {
                                apiResponse.exception.message.toString()
                            }
                            // Transport failures here go to mfaErrorMessage with the HTTP status
                            // code, not to messageLiveData.
                            mfaErrorMessage.postValue(
                                Pair(
                                    getMFAAuthErrorMessage(message),
                                    apiResponse.exception.responseStatusCode
                                )
                            )
                        }
                    }
                })
        } else {
            messageLiveData.postValue(Pair("error", sdpUtil.getString(R.string.sdp_msp_no_network_connectivity)))
        }
    }

    /**
     * Maps known server status keys to localized strings, and the invalid OTP and invalid TOTP
     * keys share one text. An unknown non-empty message is returned verbatim, for example "Locked"
     * stays "Locked", and an empty one becomes a generic error string.
     */
    private fun getMFAAuthErrorMessage(msg: String): String {
        return when (msg) {
            "ids.authn.mfa.preauth.status_msg.not_enrolled" -> {
                sdpUtil.getString(R.string.sdp_msp_mfa_user_notenrolled)
            }
            "ids.authn.mfa.transaction.status_msg.invalid_otp" -> {
                sdpUtil.getString(R.string.sdp_msp_invalid_otp)
            }
            "ids.authn.mfa.transaction.status_msg.invalid_totp" -> {
                sdpUtil.getString(R.string.sdp_msp_invalid_otp)
            }
            "ids.authn.mfa.transaction.status_msg.email_resend_cooldown" -> {
                sdpUtil.getString(R.string.sdp_msp_mfa_wait_resendmail)
            }
            "ids.authn.mfa.transaction.status_msg.invalid_backupcode" -> {
                sdpUtil.getString(R.string.sdp_msp_backup_verification_code_error)
            }
            "ids.authn.mfa.transaction.status_msg.email_sending_failed" -> {
                sdpUtil.getString(R.string.sdp_msp_mfa_sendcode_failed)
            }
            "ids.authn.mfa.transaction.status_msg.transaction_expired" -> {
                sdpUtil.getString(R.string.sdp_msp_mfa_transaction_timedout)
            }
            "Bad Request" -> {
                sdpUtil.getString(R.string.sdp_msp_mfa_invalid_request)
            }
            else -> {
                msg.ifEmpty { sdpUtil.getString(R.string.requestDetails_error) }
            }
        }
    }
}
