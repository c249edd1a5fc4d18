/*
 * A WebViewClient that reports loading, loaded and error states to an optional handler, and
 * fetches GET requests to the app's server itself so they carry auth headers.
 * shouldInterceptRequest decides which requests to take over. getRequestDescriptionUrl opens the
 * connection with values from AppDelegate.delegate and returns its stream for WebView to read. All
 * other requests, and any whose fetch throws, fall back to WebView's default loading.
 */
package com.calvodex.sdp.msp.richtexteditor

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.ResponseFailureException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

class RichTextEditorWebViewClient(
    var webViewLoadingStateHandler: WebViewLoadingStateHandler?
) : WebViewClientCompat() {

    interface WebViewLoadingStateHandler {
        fun onWebViewLoading()
        fun onWebViewLoaded()
        fun onWebViewErrorOccurred(message: String)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webViewLoadingStateHandler?.onWebViewLoading()
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // Progress under 100 means resources are still loading. A null view counts as 100, so no
        // callback is made.
        if ((view?.progress ?: 100) < 100)
            webViewLoadingStateHandler?.onWebViewLoading()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webViewLoadingStateHandler?.onWebViewLoaded()
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceErrorCompat
    ) {
        super.onReceivedError(view, request, error)

        // errorCode and description may be read only when both features are supported; otherwise a
        // generic message is sent.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE) &&
            WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)
        ) {
            webViewLoadingStateHandler?.onWebViewErrorOccurred("Failed with error code: ${error.errorCode}, Description: ${error.description}")
        } else {
            webViewLoadingStateHandler?.onWebViewErrorOccurred("Some unknown error occured while loading a resource.")
        }
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {

        // Only URLs that start with the server URL and use GET are taken over, and the method
        // check ignores case, so "get" also matches.
        return if (!request.url.toString().startsWith(AppDelegate.delegate.serverUrl) || !request.method.equals("GET", true)) {
            super.shouldInterceptRequest(view, request)
        } else {
            try {
                val stream = getRequestDescriptionUrl(request.url.toString())
                WebResourceResponse(URLConnection.guessContentTypeFromName(request.url.path ?: "") ?: "*/*", null, stream)
            } catch (ex: Exception) {
                ex.printStackTrace()
                super.shouldInterceptRequest(view, request)
            }
        }
    }

    private fun getRequestDescriptionUrl(
        urlString: String,
        requestType: String = "GET"
    ): InputStream? {
        return try {
            val theUrl = URL(urlString)
            val urlConnection: URLConnection
            if (urlString.contains("http://")) {
                urlConnection = theUrl.openConnection() as HttpURLConnection
                (urlConnection as HttpURLConnection).requestMethod = requestType
            } else {
                urlConnection = theUrl.openConnection() as HttpsURLConnection
                (urlConnection as HttpsURLConnection).requestMethod = requestType
            }
            urlConnection.apply {
                setRequestProperty("requestFrom", "sdpmobilenative")
                setRequestProperty("AUTHTOKEN", AppDelegate.delegate.authToken)
                setRequestProperty("roleCode", AppDelegate.delegate.roleCode)
                // Both timeouts are 60,000 ms.
                readTimeout = 1000 * 60
                connectTimeout = 1000 * 60
                doInput = true
                useCaches = false
                // Output is enabled only for POST; the interception path always uses the default
                // GET.
                if (requestType.equals("POST", true))
                    doOutput = true
            }
            urlConnection.connect()
            urlConnection.getInputStream()
        } catch (ex: Exception) {
            // IOException and ResponseFailureException are logged and turned into null. Any other
            // exception is rethrown and caught in shouldInterceptRequest, which falls back to
            // default loading.
            if (ex is IOException || ex is ResponseFailureException) {
                ex.printStackTrace()
                null
            } else {
                throw ex
            }
        }
    }
}
