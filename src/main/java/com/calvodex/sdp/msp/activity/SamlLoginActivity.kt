/*
 * Runs a SAML sign-in inside a WebView and turns its result into an app session. loadWebViewUrl
 * loads the intent's saml_url with client and device headers. After each page finishes, injected
 * JavaScript passes the page's response_json and errorMsg contents to WebViewInterface, which only
 * accepts them while the current page's host matches the request host. Credential JSON stores the
 * auth token and asks LoginViewModel for post-login properties; the observer in
 * loadLoginProperties stores the account details and goes through location permission, filter
 * fetching and notification registration before opening RequestListActivity. Error JSON or error
 * pages end the activity with result 1000 or show an error dialog.
 */
package com.calvodex.sdp.msp.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.webkit.SslErrorHandler

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivitySamlLoginBinding
import com.calvodex.sdp.msp.model.AuthenticationResponse
import com.calvodex.sdp.msp.model.Permittedaccounts
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.model.SAMLErrorCode60
import com.calvodex.sdp.msp.model.SAMLRequestersError
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.ApiUtil
import com.calvodex.sdp.msp.util.ApiUtil.INSTANCE as ApiUtil
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.viewmodel.FiltersCommonViewModel
import com.calvodex.sdp.msp.viewmodel.LoginViewModel

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executors

class SamlLoginActivity : BaseActivity() {

    private lateinit var samlBinding: ActivitySamlLoginBinding
    private val loginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }
    /**
     * SAML entry URL from the intent. It stays empty when there is no saml_url extra. Its host is
     * the reference for both header forwarding and the JavaScript bridge check.
     */
    private var reqUrl: String = ""
    @Volatile
    private var currentPageUrl: String? = null

    /**
     * True only when both currentPageUrl and reqUrl parse to a host and the hosts match ignoring
     * case. Hosts that differ only in letter case match. A null page URL or a host-less reqUrl
     * gives false.
     */
    private fun isPageFromRequestHost(): Boolean {
        val pageHost = currentPageUrl?.let { Uri.parse(it).host } ?: return false
        val requestHost = Uri.parse(reqUrl).host ?: return false
        return pageHost.equals(requestHost, true)
    }

    /**
     * readIntent must run before loadWebViewUrl, since the WebView loads reqUrl and compares hosts
     * against it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        samlBinding = ActivitySamlLoginBinding.inflate(layoutInflater)
        initScreen()
        readIntent()
        showEmptyView(false)
        loadWebViewUrl()
        loadLoginProperties()
    }

    override fun getBinding(): ViewBinding = samlBinding

    private fun initScreen() {
        samlBinding.apply {
            setContentView(root)
            setSupportActionBar(toolbar)
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeButtonEnabled(true)
                it.title = getString(R.string.saml_login_title)
            }
        }
    }

    private fun readIntent() {
        // Only a present extra fills reqUrl and marks the server as saved in the view model.
        if (intent.getStringExtra("saml_url") != null) {
            reqUrl = intent.getStringExtra("saml_url") ?: ""
            loginViewModel.isServerSaved = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Cookies are cleared when leaving through the toolbar, so no SAML session cookies are
        // left behind by this screen.
        if (item.itemId == android.R.id.home) {
            CookieManager.getInstance().removeAllCookies(null)
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadWebViewUrl() {
        val cookieManager = CookieManager.getInstance()
        // Each load starts with an empty cookie store, so the identity provider cannot reuse a
        // session from an earlier attempt.
        cookieManager.removeAllCookies(null)
        samlBinding.apply {
            samlLoadingProgress.visibility = View.VISIBLE
            val headerMap = HashMap<String, String>()
            // Exactly one client-identification header is sent: the v3 key/value pair when the
            // delegate reports v3 header support, otherwise the requestFrom pair.
            if (appDelegate.isV3HeaderSupported) {
                val headerKey = ApiUtil.getString(R.string.header_api_client_key)
                val headerValue = ApiUtil.getString(R.string.header_api_client_value)
                headerMap[headerKey] = headerValue
            } else {
                val headerKey = ApiUtil.getString(R.string.header_requestFrom_key)
                val headerValue = ApiUtil.getString(R.string.header_requestFrom_value)
                headerMap[headerKey] = headerValue
            }

            // Device identification headers
            headerMap["device_id"] = appDelegate.uniqueId
            headerMap["device-uid"] = appDelegate.uniqueId

            val webViewClient = object : WebViewClient() {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    currentPageUrl = url
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    currentPageUrl = url
                    // Both scripts run after every finished page. On a page without an element of
                    // that id, getElementById returns null and reading innerHTML throws before the
                    // bridge is called, so the bridge only hears from pages that carry
                    // response_json or errorMsg.
                    webview.loadUrl("javascript:SAMLWebView.getSAMLCredentials(document.getElementById('response_json').innerHTML);", headerMap)
                    webview.loadUrl("javascript:SAMLWebView.getSAMLErrorMessage(document.getElementById('errorMsg').innerHTML);", headerMap)
                    samlLoadingProgress.visibility = View.GONE
                }

                @Suppress("OverridingDeprecatedMember")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Navigations to the request host are reloaded by hand so that headerMap goes
                    // with them. Any other host returns false, and the WebView loads it itself
                    // without these headers.
                    if (Uri.parse(url).host.equals(Uri.parse(reqUrl).host, true)) {
                        webview.loadUrl(url, headerMap)
                        return true
                    }
                    return false
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError?
                ) {
                    // The load waits on the trust dialog, and only its positive action calls
                    // handler.proceed(). The builder is nullable; when it is null, no dialog
                    // appears.
                    val dialog: AlertDialog.Builder? =
                        getTrustCertificateAlertDialog(error?.url, { _, _ ->
                            handler.proceed()
                        }, null)
                    dialog?.show()
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // Only main-frame failures replace the page with the empty view. Failed
                    // sub-resources, such as images, leave the page showing.
                    if (request?.isForMainFrame == true) {
                        emptyViewLayout.apply {
                            showEmptyView(true, error)
                            samlLoadingProgress.visibility = View.GONE
                        }
                    }
                    super.onReceivedError(view, request, error)
                }
            }

            webview.apply {
                // JavaScript must be enabled for the injected javascript: calls and for the
                // SAMLWebView bridge registered below.
                settings.javaScriptEnabled = true
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true
                setWebViewClient(webViewClient)
                settings.displayZoomControls = false
                setBackgroundColor(Color.WHITE)
                // This name must match the object name used in the scripts injected by
                // onPageFinished.
                addJavascriptInterface(WebViewInterface(), "SAMLWebView")
                loadUrl(reqUrl, headerMap)
            }
        }
    }

    private fun loadLoginProperties() {
        val postLoginPropertiesLiveData = loginViewModel.postLoginPropertiesLiveData
        val localPermissions = Permissions
        // Observed for the activity's lifetime. Each emission's result fields are copied into
        // appDelegate and Permissions.
        postLoginPropertiesLiveData.observe(this) {
            it.result.run {
                appDelegate.buildNumber = buildNumber
                appDelegate.isMapsEnabled = maps?.enabled.toBoolean()
                // Example: build 10601 clears the auth token and shows the upgrade message, so the
                // flow stops there. Build 10604 takes the else branch.
                val buildNumberInt = appDelegate.buildNumber.toInt()
                // Server builds 10600 to 10603 need a server upgrade
                if (buildNumberInt in 10600..10603) {
                    appDelegate.setAuthoken(null)
                    displayMessagePopup(getString(R.string.upgrade_server_build_error_message))
                } else {
                    appDelegate.technicianId = id
                    localPermissions.isRequesterLogin = !isTechnician
                    appDelegate.setCurrencySymbol(baseCurrency.symbol)
                    appDelegate.setRequesterName(name)
                    appDelegate.setLoginEmailId(emailId?.toString() ?: "")
                    appDelegate.userEmailId = emailId?.toString() ?: ""
                    appDelegate.setAccountList(Gson().toJson(this.permittedaccounts, Permittedaccounts::class.java))
                    // If roles prints as [a, b], removing the brackets gives "a, b". Splitting on
                    // commas then gives "a" and " b" for Permissions.parseRoles, and items after
                    // the first keep their leading space.
                    appDelegate.permissionDetails = roles.toString().replace("[", "", false).replace("]", "", false)
                    appDelegate.setIsRequesterLogin(!isTechnician)
                    val permissionList: List<String> = appDelegate.permissionDetails.split(",")
                    localPermissions.parseRoles(permissionList as ArrayList<String>)
                    // Only builds from 10600 move on to the location and request-list steps here.
                    if (appDelegate.buildNumber.toInt() >= 10600) {
                        isMapEnabledForTheTechnician()
                    }
                    sdpUtil.setCurrentAccount(getString(R.string.sdp_msp_default_fetch_account))
                    sdpUtil.setCurrentAccountId(getString(R.string.sdp_msp_default_fetch_account_id))
                }
            }
        }
    }

    private fun isMapEnabledForTheTechnician() {
        // With maps enabled, location permission is handled before the request list opens;
        // otherwise the request list opens at once.
        if (appDelegate.isMapsEnabled)
            getPermissionForLocation()
        else startRequestActivity()
    }

    private fun getPermissionForLocation() {
        // Both the fine and the coarse grant are required. When location services are off, the
        // user is offered the settings screen before continuing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            appDelegate.setLocationPermission(true)
            if (locationAvailable()) {
                getLocation()
                startRequestActivity()
            } else {
                showLocationServiceDeniedPopUp()
            }
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 11)
        }
    }

    private fun startRequestActivity() {
        if (!Permissions.isRequesterLogin) {
            appDelegate.accountList
        }
        appDelegate.setFreshLaunch()
        // Filters are fetched from the server when the request-filter cursor is missing or empty,
        // or when the task-filter cursor is empty. Otherwise only the request filter list is
        // refreshed before redirecting. Both cursors are closed once they have been counted.
        val cursor = sdpUtil.getFilterViewCursor(true)
        val taskCursor = sdpUtil.getTaskfilter(true)
        val needsFetch = cursor == null || cursor.count == 0 || taskCursor!!.count == 0
        cursor?.close()
        taskCursor?.close()
        if (needsFetch) {
            FetchFilters(this).execute()
        } else {
            fetchRequestFilters()
            redirectToRequestActivity()
        }
    }

    private fun redirectToRequestActivity() {
        val intent = Intent(this, RequestListActivity::class.java)
        // CLEAR_TASK together with NEW_TASK leaves RequestListActivity as the only activity in the
        // task, so Back cannot return to this login screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        appDelegate.isSAMLAuthentication(true)
        finish()
    }

    /**
     * Runs getFinalTask away from the UI thread. A ResponseFailureException is turned into its
     * message, so the failure reaches onPostExecute as a status string.
     */
    class FetchFilters(private var mSamlLoginActivity: SamlLoginActivity) : AsyncTask<Void, Void, String>() {

        override fun doInBackground(vararg params: Void?): String {
            try {
                return mSamlLoginActivity.getFinalTask()
            } catch (responseFailure: ResponseFailureException) {
                return responseFailure.message ?: ""
            }
        }

        override fun onPostExecute(result: String?) {
            // A null or empty result counts as success, as does the success key compared ignoring
            // case. Any other text is shown in an error dialog that finishes the activity.
            if (result.isNullOrEmpty() || result.equals(mSamlLoginActivity.getString(R.string.success_api_key), true)) {
                mSamlLoginActivity.redirectToRequestActivity()
            } else {
                mSamlLoginActivity.showError(result)
            }
        }
    }

    @Throws(ResponseFailureException::class)
    private fun getFinalTask(): String {
        var statusMessage: String
        // Example: build 10511 fetches custom views and the older task filter views. Builds 10512
        // to 10603 use the v3 task filter views, and builds from 10604 use the request filters
        // call. In the first branch, only the custom-views status is returned and validated.
        if (appDelegate.buildNumber.toInt() < 10604) {
            statusMessage = sdpUtil.fetchCustomViews(false)
            if (appDelegate.buildNumber.toInt() >= 10512) {
                sdpUtil.fetchTaskFilterV3Views(false)
            } else {
                sdpUtil.fetchTaskfilterViews(false)
            }
            validateFilterStatusMessage(statusMessage)
        } else {
            statusMessage = fetchRequestFilters()
        }
        return statusMessage
    }

    private fun fetchRequestFilters(): String {
        var statusMessage = ""
        val filtersModel = ViewModelProvider(this).get(FiltersCommonViewModel::class.java)
        // On success the view model's filter list is replaced, each entry storing its position as
        // the third value. The list is then written to the local database. On failure the server's
        // message, or the failed key, becomes the status. In both cases
        // validateFilterStatusMessage runs inside the callback.
        filtersModel.getFiltersList(3) { result, data, message ->
            if (result == ApiResult.SUCCESS) {
                statusMessage = getString(R.string.success_api_key)
                if (data != null) {
                    loginViewModel.filtersLists.clear()
                    for (index in data.indices) {
                        loginViewModel.filtersLists.add(RequestFilters(data[index].id, data[index].name, index))
                    }
                }
                // The database insert runs on a pool thread rather than the caller's thread.
                Executors.newCachedThreadPool().execute {
                    filtersModel.dataBaseManager?.requestsFiltersDao()?.insertRequestFilters(loginViewModel.filtersLists)
                }
            } else {
                statusMessage = message ?: getString(R.string.failed_api_key)
            }
            validateFilterStatusMessage(statusMessage)
        }
        return statusMessage
    }

    private fun validateFilterStatusMessage(statusMessage: String) {
        // Success registers for notifications. Any other status logs out of the server, clears the
        // auth token and, from build 10500, removes the stored location.
        if (statusMessage.equals(getString(R.string.success_api_key), true)) {
            registerNotification()
        } else {
            sdpUtil.logoutServer()
            sdpUtil.setAuthToken(null)
            if (appDelegate.buildNumber.toInt() >= 10500) {
                removeTheLocation()
            }
        }
    }

    // A v3 login registers its device from the request list (mobile_devices), as in LoginActivity.
    @Throws(ResponseFailureException::class)
    private fun registerNotification() {
        // Runs only for technician logins on non-v3 login builds at 9416 or newer. The badge count
        // is read right after registration and stored.
        if (!Permissions.isRequesterLogin && !appDelegate.isLoginV3Build) {
            if (appDelegate.buildNumber.toInt() >= 9416) {
                sdpUtil.registerNotification()
                val count = sdpUtil.getGCMBadge()
                sdpUtil.setNotificationCount(count)
            }
        }
    }

    /**
     * Page JavaScript calls these methods through the SAMLWebView name, off the UI thread, so UI
     * changes go through runOnUiThread.
     */
    internal inner class WebViewInterface {

        @JavascriptInterface
        fun getSAMLCredentials(credentials: String) {
            // Calls are ignored unless the last page started or finished came from the request
            // host, so content from other hosts the WebView reached is not taken as credentials.
            if (!isPageFromRequestHost()) {
                return
            }
            runOnUiThread { samlBinding.webview.visibility = View.VISIBLE }
            var account: AuthenticationResponse? = null
            // An empty string leaves account null, and nothing more happens. Requester-denied and
            // SAML-failure JSON each return result 1000 to the caller, with the first message's
            // text as ErrorMsgSAML, and then finish. Any other JSON is parsed as an
            // AuthenticationResponse.
            if (credentials.isNotEmpty()) {
                val intent = Intent()
                when {
                    credentials.contains("Requesters are not allowed") -> {
                        val samlRequesterError = Gson().fromJson(credentials, SAMLRequestersError::class.java)
                        intent.putExtra(
                            "ErrorMsgSAML",
                            samlRequesterError.responseStatus.messages[0].message.message
                        )
                        setResult(1000, intent)
                        finish()
                    }

                    credentials.contains("SAML authentication failed") -> {
                        val samlError = Gson().fromJson(credentials, SAMLErrorCode60::class.java)
                        intent.putExtra("ErrorMsgSAML", samlError.responseStatus.messages[0].message.message)
                        setResult(1000, intent)
                        finish()
                    }

                    else -> {
                        account = Gson().fromJson(credentials, AuthenticationResponse::class.java)
                    }
                }
            }
            // The role code, the auth token, the saml auth type and a fresh ApiInterface on the
            // saved server URL are all set before getPostLoginProperties is called. Its result is
            // handled by the observer registered in loadLoginProperties.
            account?.run {
                appDelegate.setRolecode(result?.userInfo?.roleCode.toString())
                appDelegate.setAuthoken(this.result?.userInfo?.authToken)
                appDelegate.authType = "saml"
                loginViewModel.apply {
                    apiInterface = ApiClient.getClient(appDelegate.getServerUrl(), GsonUtil.getGson()).create(ApiInterface::class.java)
                    getPostLoginProperties()
                }
                CookieManager.getInstance().removeAllCookies(null)
            }
        }

        @JavascriptInterface
        fun getSAMLErrorMessage(errorMessage: String) {
            // An error is shown only when its text both refers to the SAML authentication help
            // page and mentions error code 100. The HTML is flattened to plain text first.
            if (errorMessage.contains("https://help.servicedeskplus.com/saml-authentication") && errorMessage.contains("error code 100")) {
                val finalError = Html.fromHtml(errorMessage, 0).toString()
                runOnUiThread { showError(finalError) }
            }
        }
    }

    /**
     * The dialog can only be closed with OK, which finishes the activity. The WebView is hidden
     * behind the dialog.
     */
    private fun showError(errorMessage: String) {
        getAlertDialog(R.string.sdp_msp_error, errorMessage).apply {
            setCancelable(false)
            setPositiveButton(R.string.sdp_msp_ok) { _, _ ->
                finish()
            }
            show()
        }
        samlBinding.webview.visibility = View.GONE
    }

    /**
     * Switches between the WebView and the error layout. Without an error object, the text reads
     * "Error : null".
     */
    fun showEmptyView(isVisible: Boolean, error: WebResourceError? = null) {
        if (isVisible){
            samlBinding.webview.visibility = View.GONE
            samlBinding.emptyViewLayout.emptyView.visibility = View.VISIBLE
            samlBinding.emptyViewLayout.noItems.text = "Error : ${error?.description}"
        } else {
            samlBinding.webview.visibility = View.VISIBLE
            samlBinding.emptyViewLayout.emptyView.visibility = View.GONE
        }

    }

    fun showLocationServiceDeniedPopUp() {
        // Settings opens the system location settings with request code 100. Cancel continues to
        // the request list without location.
        android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage(R.string.gps_location_not_turned_on).setPositiveButton(R.string.sdp_msp_menu_settings) { _, which ->
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100)
        }.setCancelable(false).setNegativeButton(R.string.sdp_msp_cancel) { _, which ->
            startRequestActivity()
        }.show()
    }
}
