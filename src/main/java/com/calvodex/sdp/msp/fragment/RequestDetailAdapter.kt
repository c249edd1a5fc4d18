/*
 * Renders the request's property rows. Each row is a Triple whose second value is the label and
 * third the value. A first value of "description" switches the row from a plain text view to a
 * WebView that shows the value as HTML. The base RecyclerViewAdapter receives the row layout and
 * the list, and asks getViewHolder for holders. The fragment supplies the activity for the web
 * client, and the view model supplies the image token.
 */
package com.calvodex.sdp.msp.fragment

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.RequestDetailsViewModel

class RequestDetailAdapter(
    requestDetailList: ArrayList<Triple<String, String, CharSequence>>,
    private val viewModel: RequestDetailsViewModel,
    private val fragment: RequestDetailFragment
) :
    RecyclerViewAdapter<Triple<String, String, CharSequence>>(R.layout.list_item_request_detail, requestDetailList) {

    /**
     * Every row uses the same holder type, so viewType is not consulted.
     */
    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<Triple<String, String, CharSequence>> {
        val propName: TextView = itemView.findViewById(R.id.req_prop_name)
        val propValue: TextView = itemView.findViewById(R.id.req_prop_value)
        val descriptionWebView: WebView = itemView.findViewById(R.id.description_web_view)
        override fun onBind(item: Triple<String, String, CharSequence>, position: Int) {
            propName.text = item.second
            // Both branches set the visibility of both views, because a recycled holder may still
            // show the other kind of row.
            if(item.first == "description") {
                descriptionWebView.visibility = View.VISIBLE
                propValue.visibility = View.GONE
                // The value is wrapped in a full page whose viewport tag sizes it to the device
                // width and blocks user scaling. %s inserts the value's toString, so any text
                // styling is dropped.
                val description = String.format(
                    "<html><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head>" +
                            "<body>%s</body></html>", item.third
                )
                setWebView(descriptionWebView, description , null, viewModel.imageToken)
            }
            else {
                descriptionWebView.visibility = View.GONE
                propValue.visibility = View.VISIBLE
                propValue.text = item.third
            }

        }
        /**
         * Runs each time a description row binds. Overview mode with a wide viewport fits the page
         * to the view width. The HTML is loaded with the server URL as base, so relative links and
         * image paths resolve against that server. The progress bar argument goes straight to the
         * web client, and this adapter passes null.
         */
        @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility", "ObsoleteSdk",
            "NewApi"
        )
        fun setWebView(
            webView: WebView,
            description_html : String?,
            progressBar : View?,
            imageToken: String?
        ) {
            with(webView.settings) {
                loadWithOverviewMode = true
                useWideViewPort = true
                supportZoom()
            }
            webView.webViewClient = SDPWebClient(fragment.requireActivity(), progressBar, imageToken)
            val baseUrl: String = UiUtil.sdpUtil.serverUrl
            // description_html must not be null here; a null throws before anything loads.
            webView.loadDataWithBaseURL(baseUrl, description_html!!, "text/html", "UTF-8", null)
        }

    }
}
