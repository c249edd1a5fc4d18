/*
 * Shows one contract of an account as a list of name and value rows. The fragment reads the
 * account and contract ids from its arguments and asks the view model for the account's active
 * contracts. Each non-null result is narrowed to the chosen contract's details, which go into a
 * new list adapter, and the loader is then hidden. The observer is tied to the view's lifecycle,
 * so updates stop once the view is destroyed.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestDetailsPageBinding
import com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel

class ContractsDetailFragment() : BaseFragment() {

    /** Kept in the arguments, so a page the system re-creates shows the same contract. */
    val accountId: String get() = requireArguments().getString("account_id").orEmpty()
    val asscociatedContractId: String get() = requireArguments().getString("contract_id").orEmpty()

    /**
     * Stores both ids in the arguments bundle, not in fields, because the system re-creates the
     * fragment through the empty constructor and restores only its arguments.
     */
    constructor(accountId: String, asscociatedContractId: String) : this() {
        arguments = Bundle().apply { putString("account_id", accountId); putString("contract_id", asscociatedContractId) }
    }
    private lateinit var binding: LayoutRequestDetailsPageBinding

    private lateinit var requestViewModel: RequestViewPageViewModel

    private lateinit var contractsDetailsAdapter: RecyclerViewAdapter<Pair<String, Any>?>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false for attaching because the fragment manager adds the returned root to the
        // container itself.
        binding = LayoutRequestDetailsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The view model is scoped to this fragment, so it outlives a re-created view and is
        // shared across them.
        requestViewModel = ViewModelProvider(this)[RequestViewPageViewModel::class.java]

        val accountActiveContracts = requestViewModel.getAccountActiveContracts(accountId)

        // A null emission is skipped, so the loader stays visible until real data arrives.
        accountActiveContracts.observe(viewLifecycleOwner) {
            it?.let {
                val currentContract = requestViewModel.getCurrentContract(it.operation.details, asscociatedContractId)
                setContractAdapter(currentContract)
            }
        }
    }

    private fun setContractAdapter(parseContractDetails: ArrayList<Pair<String, Any>>) {
        // Each emission builds a fresh adapter and replaces the previous one.
        contractsDetailsAdapter = getContractDetailsAdapter(parseContractDetails)
        binding.requestDetailRecyclerView.adapter = contractsDetailsAdapter
        binding.reqDetLoader.visibility = View.GONE
    }

    private fun getContractDetailsAdapter(requestDetailsList: ArrayList<Pair<String, Any>>) = object : RecyclerViewAdapter<Pair<String, Any>?>(R.layout.list_item_request_detail, requestDetailsList) {
        override fun getViewHolder(view: View, viewType: Int) = ViewHolder(view)

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<Pair<String, String>> {
            val propName: TextView = itemView.findViewById(R.id.req_prop_name)
            val propValue: TextView = itemView.findViewById(R.id.req_prop_value)

            override fun onBind(item: Pair<String, String>, position: Int) {
                propName.text = item.first
                propValue.text = item.second
            }

        }
    }
}
