/*
 * Shows a history list in a RecyclerView where each element pairs an operation detail with a flag
 * marking that row as a date header. swapData replaces the backing list, and getItemViewType uses
 * the flag to choose between a header row showing the detail's date and an entry row showing
 * operation, owner, time and field changes. The same list drives the StickyHeaderInterface
 * methods: getHeaderPositionForItem walks back to the nearest flagged row and bindHeaderData
 * styles the pinned header like an inline one. Callers should place a flagged row ahead of the
 * entries it dates.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.HistoryListResponseV1
import com.calvodex.sdp.msp.util.ApiUtil
import com.calvodex.sdp.msp.util.ApiUtil.INSTANCE as ApiUtil
import com.calvodex.sdp.msp.view.HeaderItemDecoration
import java.text.DateFormat
import java.util.Date

class HistoryListStickyAdapterV1 : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HeaderItemDecoration.StickyHeaderInterface {

    /**
     * View type for header rows; entry rows use the default from super.getItemViewType, which is
     * 0.
     */
    private val STICKY = 1
    /**
     * The Boolean marks a header row; for headers only the detail's time is read, to print the
     * date.
     */
    private val list = ArrayList<Pair<HistoryListResponseV1.Operation.Detail, Boolean>>()
    private val apiUtil = ApiUtil

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == STICKY) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_roboto_textview, parent, false)
            StickyViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_history, parent, false)
            ViewHolder(v)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val sticky = list[position].second
        return if (sticky) {
            STICKY
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val operation = list[position].first.operation
            holder.subjectView.text = operation
            holder.byView.text = list[position].first.owner
            val date = Date(list[position].first.time)
            holder.createdTimeView.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
            // Cleared first because holders are reused and the loop below appends to this text.
            holder.descriptionView.text = ""
            val sdpRequest = "${apiUtil.getString(R.string.sdp_msp_request_tab)} #"
            // Each field adds one piece to the description; for example, old "Open", new "Closed",
            // field "Status" gives "Status" followed by the formatted changed-from-to text, while
            // old "null", new "High", field "Priority" gives "Priority: High".
            list[position].first.fields?.let {
                for (field in it) {
                    val oldValue = if (field.oldvalue == null) "" else field.oldvalue
                    val newValue = if (field.value == null) "" else field.value
                    val oldToNewValue = when {
                        // A literal "null" old value is treated as a first-time set, so only the
                        // new value is shown.
                        oldValue == "null" -> newValue
                        (oldValue == "" && newValue == "") || (oldValue == "null" && newValue == "null") ->  ""
                        else -> {
                            val s = apiUtil.getString(R.string.sdp_msp_history_changed_from_to)
                            String.format(s, oldValue, newValue)
                        }
                    }
                    val changeTitle = when {
                        // A field named "null" is labelled with the request tab string plus " #".
                        field.field == "null" -> sdpRequest
                        else -> field.field ?: ""
                    }
                    // A colon is added only when the value shown is just the new value, it is
                    // non-empty and the title is not the request label.
                    var fieldChangeText = if (oldToNewValue == newValue && newValue != "" && changeTitle != sdpRequest) {
                        "$changeTitle:"
                    } else {
                        changeTitle
                    }
                    // A newline separates pieces only when both the existing text and the new
                    // title are non-empty.
                    val joinString = if (holder.descriptionView.text.toString().isNotEmpty() && fieldChangeText.isNotEmpty()) {
                        "\n"
                    } else {
                        ""
                    }
                    fieldChangeText = "${holder.descriptionView.text}$joinString$fieldChangeText"
                    // For "Request Moved" the accumulated text is cleared on every field, so the
                    // description ends empty and is hidden below.
                    fieldChangeText = when (operation) {
                        "Request Moved" -> ""
                        else -> "$fieldChangeText $oldToNewValue"
                    }
                    holder.descriptionView.text = fieldChangeText
                }
            }
            holder.descriptionView.visibility = if (holder.descriptionView.text.toString().isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else if (holder is StickyViewHolder) {
            val context = holder.itemView.context
            val date = Date(list[position].first.time)
            // Default date format, with hyphens replaced by spaces; bindHeaderData repeats this so
            // pinned and inline headers match.
            holder.stickyTextView.text = DateFormat.getDateInstance().format(date).replace("-", " ")
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // White text on the accent-coloured label, over a white row background.
            holder.stickyTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.stickyTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.stickyTextView.setBackgroundColor(getAccentColor(context))
        }
    }

    override fun getItemCount() = list.size

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until the next swap; every row is rebound.
     */
    fun swapData(list: List<Pair<HistoryListResponseV1.Operation.Detail, Boolean>>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class StickyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stickyTextView: TextView = itemView.findViewById(R.id.text_view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subjectView: TextView = itemView.findViewById(R.id.subject)
        val byView: TextView = itemView.findViewById(R.id.by)
        val descriptionView: TextView = itemView.findViewById(R.id.description)
        val createdTimeView: TextView = itemView.findViewById(R.id.createdTime)
    }

    /**
     * Walks backward until a flagged row is found; with headers at 0 and 5, item 7 gives 5. If no
     * header is found, 0 is returned.
     */
    override fun getHeaderPositionForItem(itemPos: Int): Int {
        var pos = itemPos
        while (!isHeader(pos)) {
            --pos
            if (pos < 0) return 0
        }
        return pos
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.layout_roboto_textview
    }

    override fun bindHeaderData(header: View?, headerPosition: Int) {
        header?.let {
            val textView: TextView = it.findViewById(R.id.text_view)
            val date = Date(list[headerPosition].first.time)
            textView.text = DateFormat.getDateInstance().format(date).replace("-", " ")
            textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            val context = it.context
            textView.setBackgroundColor(getAccentColor(context))
            header.setBackgroundColor(ContextCompat.getColor(header.context, R.color.white))
            textView.setTextColor(ContextCompat.getColor(header.context, R.color.white))
        }
    }

    /**
     * The elvis handles a null Boolean from the Java Pair, treating it as an entry row.
     */
    override fun isHeader(itemPosition: Int): Boolean = list[itemPosition].second ?: false

    @ColorInt
    private fun getAccentColor(aContext: Context): Int {
        val typedValue = TypedValue()
        // Reads colorAccent from the context's theme; getColor returns 0 when it cannot be
        // resolved, and the array is recycled only after reading.
        val typedArray = aContext.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorAccent))
        @ColorInt val color = typedArray.getColor(0, 0)
        typedArray.recycle()
        return color
    }
}
