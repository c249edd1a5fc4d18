/*
 * Switches a list screen between its RecyclerView and an empty placeholder, choosing the
 * placeholder's wording by network state. An offline user sees a no-network message instead of the
 * empty-data text. The passed view must contain emptyView, and that view must hold no_items and
 * empty_image.
 */
package com.calvodex.sdp.msp.util

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

object UiUtil {

    val sdpUtil = SDPUtil

    fun <T> setUpEmptyView(
        view: View, recyclerView: RecyclerView, adapter: RecyclerViewAdapter<T>, emptyViewText: Int =
            R.string.sdp_msp_no_data,
        emptyViewDrawable: Int = R.drawable.ic_no_approvals
    ) {
        val emptyView = view.findViewById<LinearLayout>(R.id.emptyView)
        if (adapter.isEmpty) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            val errorTV = emptyView.findViewById<TextView>(R.id.no_items)
            val emptyImageView = emptyView.findViewById<ImageView>(R.id.empty_image)
            // The caller's text and image appear only when a connection exists; otherwise the
            // no-network pair replaces both.
            if (sdpUtil.checkNetworkConnection()) {
                errorTV.text = sdpUtil.getString(emptyViewText)
                emptyImageView.setImageResource(emptyViewDrawable)
            } else {
                errorTV.text = sdpUtil.getString(R.string.sdp_msp_no_network_available)
                emptyImageView.setImageResource(R.drawable.ic_no_network)
            }
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

}
