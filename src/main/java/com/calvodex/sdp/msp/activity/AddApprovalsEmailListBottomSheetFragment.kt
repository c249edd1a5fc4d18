/*
 * Shows a bottom sheet that lists approvers. Tapping a row toggles that approver in a selection,
 * and the done button hands the selection back through AddApprovalsInterface and then closes the
 * sheet. The caller first passes the rows and the current selection through setApproversList, and
 * onViewCreated then builds the list adapter from them. Each search keystroke asks the view model
 * for a new list and swaps in a new adapter. Row clicks and the done button share one selection
 * list, which outlives every adapter swap.
 */
package com.calvodex.sdp.msp.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutAddapprovalsEmailBinding
import com.calvodex.sdp.msp.databinding.ListItemAssignTechnicianBinding
import com.calvodex.sdp.msp.fragment.BaseBottomSheetDialogFragment
import com.calvodex.sdp.msp.model.ApproverListResponse.Approver
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.viewmodel.ApprovalsViewModel

import java.util.ArrayList

private fun ArrayList<Pair<String, String>>.parseEmailList(): ArrayList<String> {
    val emailList = arrayListOf<String>()
    for (id in this) emailList.add(id.second)
    return emailList
}

class AddApprovalsEmailListBottomSheetFragment(
    val context: AddApprovalsActivity? = null,
    private val addApprovalsInterface: AddApprovalsInterface? = null,
    private val viewModel: ApprovalsViewModel? = null
) : BaseBottomSheetDialogFragment() {

    private lateinit var binding: LayoutAddapprovalsEmailBinding

    var approversList: ArrayList<Approver> = arrayListOf()
    /**
     * Shared selection: row clicks add and remove entries here, and the done button hands this
     * same object to the caller.
     */
    var selectedApproversList: ArrayList<Approver> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LayoutAddapprovalsEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Rows read their tick state from selectedApproversList at bind time, so a freshly built
     * adapter still shows earlier picks.
     */
    private fun getEmailListAdapter(approverList: ArrayList<Approver>): RecyclerViewAdapter<Approver> {
        return object : RecyclerViewAdapter<Approver>(
            R.layout.list_item_assign_technician,
            approverList
        ) {
            lateinit var emailAdapterBinding: ListItemAssignTechnicianBinding

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                emailAdapterBinding = ListItemAssignTechnicianBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                return ViewHolder(this.emailAdapterBinding)
            }

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(this.emailAdapterBinding)
            }

            inner class ViewHolder(binding: ListItemAssignTechnicianBinding) :
                RecyclerView.ViewHolder(binding.root), Binder<Approver> {
                /**
                 * These views come from the adapter's latest binding, which in onCreateViewHolder
                 * is the one just inflated and passed to this holder.
                 */
                val technician: RobotoTextView = emailAdapterBinding.technician
                val technicianMail: RobotoTextView = emailAdapterBinding.technicianMail
                val selectedTick: ImageView = emailAdapterBinding.icTick
                val parentLayout: RelativeLayout = emailAdapterBinding.technicianLayout
                val profileView: ImageView = emailAdapterBinding.userProfile
                override fun onBind(item: Approver, position: Int) {
                    technician.text = item.name
                    technicianMail.text = item.emailId

                    // Approvers without a picture get a gray-tinted default icon. The other branch
                    // clears the tint because a recycled row may still carry it from an earlier
                    // bind.
                    if (item.profilePic.contentUrl.isNullOrEmpty()) {
                        profileView.setColorFilter(Color.GRAY)
                        profileView.setImageDrawable(
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.ic_technician
                            )
                        )
                    } else {
                        profileView.clearColorFilter()
                        // The picture address is the server URL with the content URL appended,
                        // loaded through Coil.
                        profileView.load(sdpUtil.getServerUrl() + item.profilePic.contentUrl)
                    }

                    // Show the tick only for selected approvers
                    selectedTick.visibility = View.GONE
                    // Membership uses contains, so a match depends on how Approver defines
                    // equality.
                    if (!selectedApproversList.contains(item)) {
                        selectedTick.visibility = View.GONE
                    } else {
                        selectedTick.visibility = View.VISIBLE
                    }

                    // Toggles the approver in the shared list and flips the tick directly instead
                    // of rebinding the row. Since setApproversList keeps the caller's list object,
                    // this also changes that list.
                    parentLayout.setOnClickListener {
                        if (!selectedApproversList.contains(item)) {
                            selectedApproversList.add(item)
                            selectedTick.visibility = View.VISIBLE
                        } else {
                            selectedApproversList.remove(item)
                            selectedTick.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before the view is created, because onViewCreated reads approversList. Both lists
     * are kept by reference, not copied.
     */
    fun setApproversList(
        approverList: ArrayList<Approver>,
        pSelectApproverList: ArrayList<Approver>
    ) {
        this.approversList = approverList
        this.selectedApproversList = pSelectApproverList
    }

    private fun setAdapter(emailsLists: ArrayList<Approver>) {
        // This context is the constructor's activity, set on every sheet that gets here (a re-created
        // one closes first), so the adapter is always built.
        binding.emailListRv.adapter = context?.run {
            getEmailListAdapter(emailsLists)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A sheet the system re-creates (device turned, process restored) has lost its caller's
        // callback, so it closes instead of offering choices nobody receives.
        if (savedInstanceState != null) return dismiss()
        setAdapter(approversList)

        binding.doneSelection.setOnClickListener {
            // Passes the selection object itself to the caller. This needs the interface to have
            // been given in the constructor.
            addApprovalsInterface!!.getSelectedMailLists(selectedApproversList)
            this.dismiss()
        }

        setSearchListener()

        super.onViewCreated(view, savedInstanceState)
    }

    private fun setSearchListener() {
        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each change starts a new lookup and observer for the whole text. The check below
            // drops stale replies: if "a" then "ab" is typed and the reply for "a" arrives later,
            // the text no longer equals "a", so it is ignored and the spinner stays up until the
            // "ab" reply.
            override fun onTextChanged(
                query: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.progressBar.visibility = View.VISIBLE
                val searchText = query.toString()
                val responseLiveData = viewModel!!.getApproverList(searchText, true)
                responseLiveData.observe(viewLifecycleOwner) { response ->
                    if (binding.searchBar.text.toString() != searchText) return@observe
                    binding.progressBar.visibility = View.GONE
                    // The reply's approvers are cast to ArrayList and passed through
                    // validateApproversList before a new adapter replaces the old one.
                    setAdapter(viewModel.validateApproversList(response.approver as ArrayList<Approver>))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

}
