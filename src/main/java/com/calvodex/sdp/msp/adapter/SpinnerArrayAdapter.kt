/*
 * Renders spinner rows from a string list and marks the selected row with a tick drawable at its
 * end.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.JSONUtil

class SpinnerArrayAdapter(
    context: Context,
    private val textViewResourceId: Int,
    private val list: ArrayList<String>
) : ArrayAdapter<String>(context, textViewResourceId, list) {

    /**
     * Starts at 0, so the first row is ticked until setSelectedPosition is called.
     */
    private var selectedPos = 0
    var jsonUtil = JSONUtil.INSTANCE

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        // Reused rows skip inflation; new rows are inflated without a parent from the given
        // layout, which should contain a TextView with the id technician.
        if (view == null) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(textViewResourceId, null)
        }
        val paddingClear: TextView? = view?.findViewById<TextView>(R.id.technician)
        paddingClear?.text = getItem(position)
        if (position == selectedPos) {
            paddingClear?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    context, R.drawable.ic_select_tickblue
                ), null
            )
        } else {
            // Clearing the drawables matters because a recycled row may still carry the tick from
            // an earlier position.
            paddingClear?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, null
            )
        }
        return view!!
    }

    /**
     * Does not notify, so the tick moves only when the rows are next drawn.
     */
    fun setSelectedPosition(position: Int) {
        selectedPos = position
    }
}
