/*
 * Shows change details as a RecyclerView list that mixes sticky header rows with property rows,
 * choosing the row type from each model's isHeader flag. Property rows show plain text, or an HTML
 * description in a WebView with an optional attachments link that opens AttachmentsActivity, plus
 * one inflated row per downtime entry. The StickyHeaderInterface methods let HeaderItemDecoration
 * find the header above any position and bind its title into a separate header view. The binding
 * fields are overwritten on every inflation, so getViewHolder depends on onCreateViewHolder having
 * just set binding.
 */
package com.calvodex.sdp.msp.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.AttachmentsActivity
import com.calvodex.sdp.msp.activity.ChangeDetailsActivity
import com.calvodex.sdp.msp.databinding.LayoutRobotoTextviewBinding
import com.calvodex.sdp.msp.databinding.ListItemChangeDetailBinding
import com.calvodex.sdp.msp.model.Attachment
import com.calvodex.sdp.msp.model.ChangeDetailsAdapterResponseModel
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.view.HeaderItemDecoration
import com.calvodex.sdp.msp.view.RobotoTextView
import java.io.Serializable
import java.util.ArrayList

class ChangeDetailsAdapter(
    val context: Context,
    val changeDetails: ArrayList<ChangeDetailsAdapterResponseModel>, val changeId: String
) : RecyclerViewAdapter<ChangeDetailsAdapterResponseModel>(changeDetails),
    HeaderItemDecoration.StickyHeaderInterface {
    /**
     * Holds only the most recently inflated item binding; getViewHolder reads it, so it is valid
     * only straight after onCreateViewHolder assigns it.
     */
    lateinit var binding: ListItemChangeDetailBinding
    lateinit var headerBinding: LayoutRobotoTextviewBinding
    /**
     * View type for header rows; every other row takes whatever view type the base adapter
     * returns.
     */
    private val STICKY = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == STICKY) {
            headerBinding = LayoutRobotoTextviewBinding.inflate(LayoutInflater.from(context),parent,false)
            return StickyViewHolder(headerBinding.root)
        } else {
            binding = ListItemChangeDetailBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return getViewHolder(binding.root, viewType)
        }
    }

    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(binding)
    }

    /**
     * Wraps the HTML fragment in a page with a viewport meta tag and a Helvetica body, with
     * JavaScript left off. The context must be a ChangeDetailsActivity, or the cast throws
     * ClassCastException.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView(webView: WebView, description_html: String, progressBar: View?) {
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.javaScriptEnabled = false
        webView.settings.supportZoom()
        webView.webViewClient = SDPWebClient(context as ChangeDetailsActivity, progressBar)
        val url = SDPUtil.getServerUrl()
        val data = java.lang.String.format(
            "<html><style type='text/css'>body{font-family: Helvetica;}</style><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head><body>%s</body></html>",
            description_html
        )
        // The server URL is the base, so relative links and images in the description resolve
        // against the server.
        webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are never reused, so downtime rows added to downtimeContainer and the visibility
        // changes made below cannot leak into another position, since nothing here clears them.
        holder.setIsRecyclable(false)
        val layoutInflator = LayoutInflater.from(context)
        if (holder is ViewHolder) {
            holder.propName.text = changeDetails[position].propName
            holder.propValue.text = changeDetails[position].propValue

            // For HTML rows, propValue is rendered in the WebView instead of the plain text view.
            if(changeDetails[position].isWebView) {
                holder.propValue.visibility = View.GONE
                holder.description.visibility = View.VISIBLE
                setWebView(holder.description, changeDetails[position].propValue, null)

                val attachments: List<Attachment>?=changeDetails[position].attachment
                // The attachment link appears only for a non-empty list; three attachments show
                // the count "3". The click handler reads the list again from changeDetails when
                // tapped.
                if (attachments!=null && attachments.isNotEmpty()) {
                    holder.attachment.visibility = View.VISIBLE
                    holder.attachmentCount.text =
                        changeDetails[position].attachment?.size?.toString() ?: "0"
                    holder.attachment.setOnClickListener {
                        openAttachmentActivity(changeDetails[position].attachment)
                    }
                }
            }
            // A non-null downtime hides the plain value and adds one row per entry. A missing
            // start or end time shows the "not assigned" string instead.
            if(changeDetails[position].downtime!=null) {
                holder.propValue.visibility = View.GONE
                holder.udfContainer.visibility = View.VISIBLE
                holder.downtimeContainer.visibility = View.VISIBLE
                for (i in 0 until changeDetails[position].downtime!!.downtimes.size) {
                    // With a null parent, the inflated layout's root layout params are ignored,
                    // and addView supplies the container's defaults.
                    val layout = layoutInflator.inflate(
                        R.layout.list_item_change_downtimes,
                        null, false)
                    holder.downtimeContainer.addView(layout)
                    layout.findViewById<TextView>(R.id.downtimes_description).text =
                        changeDetails[position].downtime!!.downtimes[i].description
                    layout.findViewById<TextView>(R.id.downtimes_start).text =
                        changeDetails[position].downtime!!.downtimes[i].startTime?.displayValue ?: context.getString(R.string.sdp_msp_not_assigned)
                    layout.findViewById<TextView>(R.id.downtimes_end).text =
                        changeDetails[position].downtime!!.downtimes[i].endTime?.displayValue ?: context.getString(R.string.sdp_msp_not_assigned)
                }
            }

        } else if (holder is StickyViewHolder) {
            // Uses the holder's own context to resolve colours, shadowing the adapter's context.
            val context =holder.itemView.context
            holder.stickyTextView.textSize = 18f
            holder.stickyTextView.text = changeDetails[position].headerTitle
            holder.stickyTextView.layoutParams.width = LayoutParams.MATCH_PARENT
            holder.stickyTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.stickyTextView.setTextColor(ContextCompat.getColor(context, R.color.cyanblue))
        }
    }


    /**
     * The list must be Serializable to go into the intent extra. The change id is sent under the
     * "workerOrderId" key together with the two flags.
     */
    private fun openAttachmentActivity(attachment: List<Attachment>?) {
        val intent = Intent(context, AttachmentsActivity::class.java)
        intent.putExtra("is_change_webview_attachment", true)
        intent.putExtra("is_from_approval", true)
        intent.putExtra("attachments", attachment as Serializable)
        intent.putExtra("workerOrderId", changeId)
        context.startActivity(intent)
    }

    /**
     * Routes header rows to StickyViewHolder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (changeDetails[position].isHeader) STICKY else super.getItemViewType(position)
    }

    /**
     * Walks backward until it finds a header. If none is found before index 0, it returns 0 even
     * when row 0 is not a header. Example: with headers at 0 and 4, item 6 gives 4 and item 3
     * gives 0.
     */
    override fun getHeaderPositionForItem(itemPos: Int): Int { //          Select the first list item that comes before the current list item and is at the group header index
        var itemPos = itemPos
        while (!isHeader(itemPos)) {
            --itemPos
            if (itemPos < 0) {
                itemPos = 0
                break
            }
        }
        return itemPos
    }

    /**
     * Styles the decoration's floating header differently from the in-list sticky row: white text
     * on black, over a grey header view.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        val headerTextView = header.findViewById<TextView>(R.id.text_view)
        headerTextView.text = changeDetails[headerPosition].headerTitle
        headerTextView.layoutParams.width = LayoutParams.MATCH_PARENT
        // Height is assigned in raw pixels, not dp.
        headerTextView.layoutParams.height = 100
        headerTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        header.setBackgroundColor(ContextCompat.getColor(context, R.color.grey))
        headerTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Indexes the list directly, so a position outside its bounds throws.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        return changeDetails[itemPosition].isHeader
    }

    /**
     * Every position uses the same layout as StickyViewHolder, so bindHeaderData can find
     * R.id.text_view in it.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.layout_roboto_textview
    }


    /**
     * Looks up the title view once, when the holder is created, for onBindViewHolder to fill.
     */
    inner class StickyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stickyTextView: TextView

        init {
            stickyTextView = itemView.findViewById<View>(R.id.text_view) as TextView
        }
    }

    /**
     * Caches the item binding's views so onBindViewHolder can switch between the text, WebView,
     * downtime and attachment sections without repeated lookups.
     */
    inner class ViewHolder(binding: ListItemChangeDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val propName: RobotoTextView = binding.propertyName
        val propValue: RobotoTextView = binding.propertyValue
        val description: WebView = binding.propertyValueWebView
        val udfContainer: LinearLayout = binding.udfFieldsContainer
        val downtimeContainer: LinearLayout = binding.downtimesContainer
        val attachment: LinearLayout =binding.attachmentLayout.attachment
        val attachmentCount: RobotoTextView =binding.attachmentLayout.attachmentCount
    }
}
