/*
 * Adapter that lets a user reorder saved request filters by dragging and select or clear each one.
 * Rows are bound from updatedList, a copy of savedFilterList, so a drag reorders the copy and
 * leaves the saved list's order as it was. Touching a row's drag handle asks the registered
 * OnStartDragListener to start a drag, and the touch helper then calls onItemMove, which moves the
 * item by adjacent swaps. Tapping the tick or the name toggles the filter's position field between
 * -1, meaning unselected, and the row's current index. setOnDragListener has to be called before
 * any handle is touched.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ListItemFilterDragBinding
import com.calvodex.sdp.msp.interfaces.ItemTouchHelperAdapter
import com.calvodex.sdp.msp.interfaces.OnClickEventListener
import com.calvodex.sdp.msp.interfaces.OnStartDragListener
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.view.RobotoTextView

import java.util.ArrayList
import java.util.Collections

class OrganizeFiltersAdapter(
    val context: Context,
    val list: ArrayList<RequestFilters>,
    private val savedFilterList: ArrayList<RequestFilters>
) :
    RecyclerView.Adapter<OrganizeFiltersAdapter.FilterViewHolder>(),
    ItemTouchHelperAdapter {

    private var mOnClickEventListener: OnClickEventListener? = null
    private lateinit var binding: ListItemFilterDragBinding
    private lateinit var dragListener: OnStartDragListener
    /**
     * The ArrayList copy constructor copies references only, so reorders stay local to this list,
     * while position edits on a filter show up through both lists.
     */
    var updatedList = ArrayList(savedFilterList)

    /**
     * The binding is stored, but the holder finds its views again through findViewById on the
     * root.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        binding = ListItemFilterDragBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

        val itemView = binding.root
        return OrganizeFiltersAdapter.FilterViewHolder(itemView)

    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {

        holder.filterName.text = updatedList[position].name
        holder.dragDrop.visibility = View.VISIBLE
        // Any position other than -1 shows the tick.
        holder.tick.setImageResource(
            if (updatedList[position].position != -1) R.drawable.ic_ra_select_tick else
                R.drawable.ic_checkbox_gray
        )

        // Every touch on the handle, including the first down event, starts a drag and consumes
        // the event.
        holder.dragDrop.setOnTouchListener { _, _ ->
            dragListener.onStartDrag(holder)
            return@setOnTouchListener true
        }
        // Selecting stores the row's current index as the filter's position. Deselecting stores
        // -1.
        holder.tick.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            if (updatedList[position].position != -1) {
                holder.tick.setImageResource(
                    R.drawable.ic_checkbox_gray
                )
                updatedList[position].position = -1
            } else {
                holder.tick.setImageResource(
                    R.drawable.ic_ra_select_tick
                )
                // For example, selecting the row at index 2 stores 2 as that filter's position.
                updatedList[position].position = position
            }
        }

        // Runs the same toggle as the tick, so tapping the name also selects or clears the filter.
        holder.filterName.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            if (updatedList[position].position != -1) {
                holder.tick.setImageResource(
                    R.drawable.ic_checkbox_gray
                )
                updatedList[position].position = -1
            } else {
                holder.tick.setImageResource(
                    R.drawable.ic_ra_select_tick
                )
                updatedList[position].position = position
            }
        }
    }


    /**
     * Moves only swap elements, so savedFilterList and updatedList keep the same size.
     */
    override fun getItemCount(): Int {
        return savedFilterList.size
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filterName: RobotoTextView = itemView.findViewById(R.id.filterName)
        val dragDrop: ImageView = itemView.findViewById(R.id.drag_handle)
        val tick: ImageView = itemView.findViewById(R.id.tick)
    }

    fun setOnClickEventListener(onClickEventListener: OnClickEventListener) {
        mOnClickEventListener = onClickEventListener
    }

    /**
     * dragListener is lateinit, so a handle touched before this call throws
     * UninitializedPropertyAccessException.
     */
    fun setOnDragListener(listener: OnStartDragListener) {
        dragListener = listener
    }

    /**
     * Adjacent swaps shift the rows in between; from 1 to 3, [A,B,C,D] becomes [A,C,D,B], and from
     * 3 to 1 it becomes [A,D,B,C]. Returning true accepts the move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) : Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(updatedList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(updatedList, i, i - 1)
            }
        }
        notifyItemChanged(fromPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Swipe dismissal does nothing, so rows cannot be removed.
     */
    override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {}
}
