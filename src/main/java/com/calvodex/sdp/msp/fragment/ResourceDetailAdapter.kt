/*
 * Renders a request's resource entries, where each row is either a section header or a key and
 * value line with a bullet. The Boolean in each item picks the kind. True shows the dataset's
 * headerString in the header view. False shows the Triple's key and the SDPObject's name, using
 * the "not assigned" string for blank values. For datasets with images on servers whose build
 * number is at least 14900, the value gets a trailing info icon whose touch calls back to
 * RequestDetailFragment to open the resource details.
 */
package com.calvodex.sdp.msp.fragment

import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.RequestTemplateResourcesDataSet
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.util.UiUtil

class ResourceDetailAdapter(
    resourcesList: ArrayList<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>>,
    private val fragment: RequestDetailFragment

) :
    RecyclerViewAdapter<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>>(
        R.layout.list_item_resource_details,
        resourcesList
    ) {

    /**
     * One holder type serves both headers and value rows; onBind switches between them by
     * visibility.
     */
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        RecyclerViewAdapter.Binder<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>> {
        val propName: TextView = itemView.findViewById(R.id.title_view)
        val propValue: TextView = itemView.findViewById(R.id.list_item_text_view)
        val header: TextView = itemView.findViewById(R.id.header_layout)
        override fun onBind(
            item: Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>,
            position: Int
        ) {
            // Header rows hide the key and value views and set the header text to 14sp.
            if (item.second) {
                propName.visibility = View.GONE
                propValue.visibility = View.GONE
                header.visibility = View.VISIBLE
                header.text = item.first.third.headerString
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            }
            else {
                header.visibility = View.GONE
                // The bullet is fetched on every value-row bind and is always placed at the start
                // of the value text.
                val bulletDrawable = ContextCompat.getDrawable(
                    fragment.requireActivity(), R.drawable.bullet_drawable)
                // Padding is in pixels, so the gap between bullet and text does not scale with
                // screen density.
                propValue.compoundDrawablePadding = 8
                val key = item.first.first
                val value = item.first.second.name
                // With a blank key only the value is shown, so a key of " " with the name "Laptop"
                // shows just "Laptop". A blank or "not assigned" value hides the row content
                // entirely.
                if(key.trim() == "") {
                    if (value.trim() == "" ||
                        value.trim() == fragment.getString(R.string.sdp_msp_not_assigned)
                    ) {
                        propName.visibility = View.GONE
                        propValue.visibility = View.GONE
                    }
                    else {
                        propName.visibility = View.GONE
                        propValue.visibility = View.VISIBLE
                        propValue.text = "$value"
                    }
                }
                else {
                    // Rows with a key always show it; a blank value is replaced by the "not
                    // assigned" string so the label never stands alone.
                    if (value.trim().isEmpty() ||
                        value.trim() == fragment.getString(R.string.sdp_msp_not_assigned)
                    ) {
                        propName.visibility = View.VISIBLE
                        propName.text = key
                        propValue.visibility = View.VISIBLE
                        propValue.text = fragment.getString(R.string.sdp_msp_not_assigned)
                    }
                    else {
                        propName.visibility = View.VISIBLE
                        propName.text = key
                        propValue.visibility = View.VISIBLE
                        propValue.text = "$value"
                    }
                }

                // The info icon is added only when the dataset has images, the server build number
                // is at least 14900 and the shown value is not the "not assigned" text, so
                // placeholder rows get no icon.
                if (item.first.third.hasImages && UiUtil.sdpUtil.buildNumber >= 14900 && propValue.text != UiUtil.sdpUtil.getString(R.string.sdp_msp_not_assigned)) {
                    propValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        bulletDrawable,
                        null,
                        ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_info),
                        null
                    )
                } else {
                    // The end drawable is cleared here because a recycled holder may still carry
                    // the info icon from an earlier row.
                    propValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        bulletDrawable,
                        null,
                        null,
                        null
                    )
                }
                // The same condition as for the icon is checked, so the listener is attached only
                // when the end drawable used for the width lookup below exists.
                if (item.first.third.hasImages && UiUtil.sdpUtil.buildNumber >= 14900 && propValue.text != UiUtil.sdpUtil.getString(R.string.sdp_msp_not_assigned)) {
                    // A touch on the trailing info icon opens the resource details
                    propValue.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // The hit zone is the rightmost strip as wide as the icon. With a 400
                            // px view and a 48 px icon, a press at x 352 or more opens the
                            // details.
                            if (event.x >= propValue.width - propValue.compoundDrawables[2].bounds.width()) {
                                fragment.navigateToViewResourceDetailsDialogFragment(item)
                            }
                        }
                        // Returning false leaves the event unconsumed, so normal touch handling
                        // continues.
                        false
                    }
                } else {
                    // Removes a listener that a recycled holder may have kept, so other rows do
                    // not open details.
                    propValue.setOnTouchListener(null)
                }
            }
        }
    }
}
