/*
 * Shows each approver of a change approval level as one row with a name and a status, inflating
 * rows through the owning CabMembersActivity.
 */
package com.calvodex.sdp.msp.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.ItemChangeRolesBinding
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse
import com.calvodex.sdp.msp.view.RobotoTextView

class CabMembersListAdapter(private val approverList:ArrayList<MyPendingApprovalsResponse.Approval>,  private val activity: CabMembersActivity):
    RecyclerViewAdapter<MyPendingApprovalsResponse.Approval>(approverList) {

    /**
     * Holds the binding inflated most recently; onCreateViewHolder overwrites it for every new
     * row, and getViewHolder wraps whatever it holds at that moment.
     */
    lateinit var binding: ItemChangeRolesBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = ItemChangeRolesBinding.inflate(activity.layoutInflater, parent, false)
        // Logs the whole approver list each time a row view is created.
        Log.d("approvalListCab", approverList.toString())
        return ViewHolder(binding)
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder? {
        return ViewHolder(binding)
    }

    inner class ViewHolder(binding: ItemChangeRolesBinding) :
        RecyclerView.ViewHolder(binding.root),
        RecyclerViewAdapter.Binder<MyPendingApprovalsResponse.Approval> {
        /**
         * The generic name/value row layout is reused: propName carries the approver and propValue
         * the approval status.
         */
        val cabMemberName: RobotoTextView = binding.propName
        val status: RobotoTextView = binding.propValue
        override fun onBind(item: MyPendingApprovalsResponse.Approval, position: Int) {
            // When there is no approver, the org role's display name is shown. If orgRole is also
            // null, the row reads the not-assigned text.
            cabMemberName.text = if (item.approver == null) item.orgRole?.displayName ?: activity.getString(R.string.sdp_msp_not_assigned) else item.approver.name
            status.text = item.status.name
        }
    }
}
