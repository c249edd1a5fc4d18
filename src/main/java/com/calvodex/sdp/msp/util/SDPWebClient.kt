package com.calvodex.sdp.msp.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvodex.sdp.msp.rest.UnsafeOkHttpClient
import okhttp3.Request

/**
 * Web client of the description views: hides the progress bar when the page is drawn, opens
 * links in the browser, and loads the server's inline images through the app's HTTP client with
 * the record's image token.
 */
class SDPWebClient @JvmOverloads constructor(
    private val activity: Activity?,
    private val progressBar: View?,
    private val imageToken: String? = null
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        progressBar?.visibility = View.GONE
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, request.url))
        return true
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url: Uri = request.url
        if (imageToken == null || !url.toString().startsWith(SDPUtil.INSTANCE.serverUrl)) return null
        return try {
            val response = UnsafeOkHttpClient.getUnsafeOkHttpClient().newCall(
                Request.Builder().url(url.buildUpon().appendQueryParameter("image_token", imageToken).build().toString()).build()
            ).execute()
            val body = response.body ?: return null
            WebResourceResponse(body.contentType()?.let { "${it.type}/${it.subtype}" }, "UTF-8", body.byteStream())
        } catch (e: Exception) {
            SDPUtil.INSTANCE.handleException(e)
            null
        }
    }
}
