package com.calvodex.sdp.ondemand.richtexteditor

import android.os.Handler
import android.webkit.JavascriptInterface

/**
 * The object the rich text editor page calls as "Android": each call from the page's JavaScript
 * (which runs on a WebView thread) is handed to the UI handler on the handler's thread. A null UI
 * handler (after the screen is destroyed) drops the calls.
 */
class RichTextEditorJavaScriptInterface(private var uiHandler: UiHandler?, private val handler: Handler) {

    interface UiHandler {
        fun updateSelectedItemsInToolBar(items: Array<String>?)
        fun updateFontSizeSpinner(fontSize: String)
        fun updateFontFamilySpinner(fontFamily: String)
        fun setFontColor(fontColor: String)
        fun setBackgroundColor(backgroundColor: String)
        fun onJsError(error: String?)
        fun onHtmlTextChange(newHtml: String)
    }

    fun setUiHandler(uiHandler: UiHandler?) {
        this.uiHandler = uiHandler
    }

    /** The names of the formats active at the cursor, comma separated; null or empty for none. */
    @JavascriptInterface
    fun updateSelectedItemsInToolBar(items: String?) =
        post { it.updateSelectedItemsInToolBar(items?.split(",")?.filter(String::isNotBlank)?.toTypedArray()) }

    @JavascriptInterface
    fun updateFontSizeSpinner(fontSize: String) = post { it.updateFontSizeSpinner(fontSize) }

    @JavascriptInterface
    fun updateFontFamilySpinner(fontFamily: String) = post { it.updateFontFamilySpinner(fontFamily) }

    @JavascriptInterface
    fun setFontColor(fontColor: String) = post { it.setFontColor(fontColor) }

    @JavascriptInterface
    fun setBackgroundColor(backgroundColor: String) = post { it.setBackgroundColor(backgroundColor) }

    @JavascriptInterface
    fun onError(message: String?) = post { it.onJsError(message) }

    @JavascriptInterface
    fun onHtmlTextChange(newHtml: String) = post { it.onHtmlTextChange(newHtml) }

    private fun post(call: (UiHandler) -> Unit) {
        handler.post { uiHandler?.let(call) }
    }
}
