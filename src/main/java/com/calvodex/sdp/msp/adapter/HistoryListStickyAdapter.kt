/*
 * Renders change history as a RecyclerView list in which date headers and event rows share one
 * flat list, and supplies header data to HeaderItemDecoration for a pinned date header. Each entry
 * pairs a history record with a flag. Flagged entries become header rows showing the record's
 * date. The others show operation, author, short time, and a description built from the record's
 * field diffs and comment. swapData replaces the whole list. The decoration then calls isHeader,
 * getHeaderPositionForItem, getHeaderLayout and bindHeaderData, which all read the same list, so a
 * header must precede the rows it labels.
 */
package com.calvodex.sdp.msp.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.HistoryListResponse
import com.calvodex.sdp.msp.util.ApiUtil
import com.calvodex.sdp.msp.util.ApiUtil.INSTANCE as ApiUtil
import com.calvodex.sdp.msp.view.HeaderItemDecoration
import java.text.DateFormat
import java.util.Date

class HistoryListStickyAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), HeaderItemDecoration.StickyHeaderInterface {
    /**
     * View type for header rows; ordinary rows keep the default type from super, which is 0.
     */
    private val STICKY = 1
    /**
     * The second value of each pair marks a header row; the list is replaced only through
     * swapData.
     */
    private val list = ArrayList<Pair<HistoryListResponse.History, Boolean>>()
    private val apiUtil = ApiUtil

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == STICKY) {
            // Headers are Roboto TextViews
            return StickyViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.layout_roboto_textview, parent, false)
            )
        } else {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_history, parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        val isSticky = list[position].second
        return if (isSticky) STICKY else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder) {
            val subjectOrTitle = list[position].first.operationName
            holder.subjectView.text = subjectOrTitle
            holder.byView.text = list[position].first.createdBy.name

            // The record's time value is taken as epoch milliseconds for Date.
            val timeOfEvent = Date(list[position].first.time.value.toLong())

            val formattedTime =
                DateFormat.getTimeInstance(DateFormat.SHORT)
                    .format(timeOfEvent)

            holder.createdTimeView.text = formattedTime

            // Holders are reused, so the description is reset before the loop appends to it.
            holder.descriptionView.text = ""

            // Label that gets no extra colon below when a diff's field equals it.
            val status = apiUtil.getString(R.string.sdp_msp_request_tab) + " #"

            for (diff in list[position].first.diff) {
                // Null values are mapped to the text "null" so they take the same branches as a
                // literal "null" string.
                val previousValue = diff.previousValue ?: "null"
                val currentValue = diff.currentValue ?: "null"

                val formattedValue: String

                // Example: previous "Low" and current null gives the changed-from-to template with
                // "Low" and the none string. Previous null and current "High" gives just "High".
                // Both empty or both null gives "".
                formattedValue = if ((previousValue == "" && currentValue == "") || (
                            previousValue == "null" && currentValue == "null"
                            )
                ) {
                    ""
                } else if (previousValue == "null") {
                    currentValue
                } else if (currentValue == "null") {
                    String.format(
                        apiUtil.getString(R.string.sdp_msp_history_changed_from_to), previousValue,
                        apiUtil.getString(R.string.sdp_msp_none)
                    )
                } else {
                    String.format(
                        apiUtil.getString(R.string.sdp_msp_history_changed_from_to), previousValue,
                        currentValue
                    )
                }
                var field = if (diff.field != "null")
                    diff.field
                else
                    ""

                // A value shown alone gets a colon on its label unless the label is the status
                // label, so field "Priority" with value "High" becomes "Priority: High".
                if (formattedValue == currentValue && (currentValue != "" && currentValue != "null"))
                    if (field != status)
                        field += ":"

                // Each diff rebuilds the text from what is already shown plus its own line, adding
                // a newline only when both the existing text and the label are non-empty.
                val existingDescription = holder.descriptionView.text.toString()
                var formattedDescription = existingDescription

                if (formattedDescription.isNotEmpty() && field.isNotEmpty()) {
                    formattedDescription += "\n"
                }

                // An "Updated" event with no value shows the label joined to the subject, and a
                // "Request Moved" event adds nothing for its diffs.
                if (subjectOrTitle == "Updated" && formattedValue.isEmpty())
                    holder.descriptionView.text =
                        "$formattedDescription$field:$subjectOrTitle"
                else if (subjectOrTitle != "Request Moved")
                    holder.descriptionView.text =
                        "$formattedDescription$field $formattedValue"
            }

            val comment = list[position].first.description
            // The comment goes on its own line after the text so far is trimmed, and is skipped
            // when it is null or the text "null".
            if (comment != null && comment != "null") {
                val textSoFar = holder.descriptionView.text.toString().trim()
                holder.descriptionView.text =
                    textSoFar + "\n" + apiUtil.getString(R.string.sdp_comments_title) + " : " +
                            comment
            }

            // if the string is empty, don't show the view at all.
            // to hide before adding new data, we're clearing the text
            holder.descriptionView.visibility =
                if (holder.descriptionView.text.toString().isEmpty())
                    View.GONE
                else
                    View.VISIBLE

        } else if (holder is StickyViewHolder) {
            val context = holder.itemView.context

            // Header rows show the date of their own record, with hyphens in the formatted date
            // replaced by spaces.
            val timeOfEvent = Date(list[position].first.time.value.toLong())
            val formattedDate =
                DateFormat.getDateInstance().format(timeOfEvent)

            holder.stickyTextView.text = formattedDate.replace("-", " ")
            // Sets a white row background and white text on a content-wide, accent-colored label;
            // bindHeaderData applies the same styling to the pinned header.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.stickyTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.stickyTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.stickyTextView.setBackgroundColor(context.getAccentColor())
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Copies the given entries into the adapter's own list and redraws every row, since no
     * per-item change is computed.
     */
    fun swapData(list: List<Pair<HistoryListResponse.History, Boolean>>) {
        this.list.clear()
        this.list.addAll(list)
        this.notifyDataSetChanged()
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.layout_roboto_textview
    }

    /**
     * Example: with headers at 0 and 4, item 6 checks 6, 5 and 4, then returns 4. If no header is
     * found, the search stops and returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Loop backwards, find the first header item
        var itemPositionBuffer = itemPosition
        while (!isHeader(itemPositionBuffer)) {
            itemPositionBuffer -= 1
            if (itemPositionBuffer < 0) {
                itemPositionBuffer = 0
                break
            }
        }

        return itemPositionBuffer
    }

    /**
     * Fills the decoration's header view with the header entry's date, styled like a header row; a
     * null view is ignored.
     */
    override fun bindHeaderData(header: View?, headerPosition: Int) {
        if (header != null) {
            val tv: TextView = header.findViewById(R.id.text_view)

            val timeOfEvent = Date(list[headerPosition].first.time.value.toLong())
            val formattedDate = DateFormat.getDateInstance().format(timeOfEvent)

            tv.text = formattedDate.replace("-", " ")
            tv.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tv.setBackgroundColor(header.context.getAccentColor())

            header.setBackgroundColor(ContextCompat.getColor(header.context, R.color.white))
            tv.setTextColor(ContextCompat.getColor(header.context, R.color.white))
        }
    }

    override fun isHeader(itemPosition: Int): Boolean {
        // The elvis operator treats a null flag in the pair as not a header.
        return list[itemPosition].second ?: false
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subjectView: TextView
        val byView: TextView
        val descriptionView: TextView
        val createdTimeView: TextView

        init {
            subjectView = itemView.findViewById(R.id.subject)
            byView = itemView.findViewById(R.id.by)
            descriptionView = itemView.findViewById(R.id.description)
            createdTimeView = itemView.findViewById(R.id.createdTime)
        }
    }

    inner class StickyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stickyTextView: TextView

        init {
            stickyTextView = itemView.findViewById(R.id.text_view)
        }
    }

    @SuppressLint("Recycle")
    private fun Context.getAccentColor(): Int {
        val value = TypedValue()
        val a: TypedArray = this.obtainStyledAttributes(
            value.data, intArrayOf(R.attr.colorAccent)
        )
        val color = a.getColor(0, 0)
        a.recycle()
        return color
    }
}
