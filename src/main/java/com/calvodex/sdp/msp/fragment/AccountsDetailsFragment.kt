/*
 * Shows one account's properties as name and value rows and, when the contract flag is set, adds a
 * footer that lists the account's active contracts. onCreate starts observing the account details.
 * When they arrive, the card appears, the loader hides and the row adapter is built. onViewCreated
 * starts observing the contracts and raises the footer flags. Either result may come first,
 * because the footer reads the contract list from a field each time it is bound. Tapping a
 * contract opens a bottom sheet that lists that contract's properties with the same row adapter,
 * built without a footer.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutContractDetailsBinding
import com.calvodex.sdp.msp.databinding.LayoutRequestDetailsPageBinding
import com.calvodex.sdp.msp.model.ActiveContractsModel
import com.calvodex.sdp.msp.viewmodel.RequestDetailsViewModel
import com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel
import java.util.Locale

class AccountsDetailsFragment() : BaseFragment() {

    /** Kept in the arguments, so a page the system re-creates shows the same account. */
    val accountId: Int get() = requireArguments().getInt("account_id")
    /**
     * Read from the arguments like accountId; requireArguments throws if the fragment was made
     * without them.
     */
    val isContractActive: Boolean get() = requireArguments().getBoolean("is_contract_active")

    /**
     * The empty primary constructor lets the system re-create the fragment, so both values are
     * stored only in the arguments bundle.
     */
    constructor(accountId : Int , isContractActive : Boolean) : this() {
        arguments = Bundle().apply { putInt("account_id", accountId); putBoolean("is_contract_active", isContractActive) }
    }

    private lateinit var binding : LayoutRequestDetailsPageBinding
    private lateinit var accountAdapter: RecyclerViewAdapter<Pair<String, Any>>
    private lateinit var requestViewModel: RequestDetailsViewModel
    private lateinit var requestViewPageViewModel: RequestViewPageViewModel

    /**
     * Passed to each row adapter when it is built, so a change reaches only adapters made
     * afterwards.
     */
    private var showFooterView : Boolean = false
    private var isAccountFooterView : Boolean = false
    /**
     * Starts empty and is replaced with the sorted contracts; the footer's contract adapter is
     * built from whatever this holds at bind time.
     */
    var contractDetailsList : List<ActiveContractsModel.Operation.ContractDetails> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutRequestDetailsPageBinding.inflate(inflater,container,false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isContractActive){
            initContract()
            showFooterView = true
            isAccountFooterView = true
        }
    }

    /**
     * The account request starts here, before any view exists; the observer below touches the
     * binding only once updates are delivered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
    private fun init() {
        requestViewModel = ViewModelProvider(this).get(RequestDetailsViewModel::class.java)
        // With the fragment as owner, updates come only while it is at least started, which is
        // after onCreateView has set the binding.
        requestViewModel.getAccountDetails(accountId).observe(this)
        {
            binding.cvRequestProperties.visibility = View.VISIBLE
            binding.reqDetLoader.visibility = View.GONE
            // A new adapter is made on every update, taking the footer flags as they stand at that
            // moment.
            accountAdapter = getAccountsAdapter(it as ArrayList<Pair<String, Any>>)
            binding.requestDetailRecyclerView.adapter = accountAdapter
        }

    }

    private fun initContract(){
        getAccountActiveContracts(accountId.toString())
    }
    private fun getAccountActiveContracts(accountId: String) {
        requestViewPageViewModel = ViewModelProvider(this).get(RequestViewPageViewModel::class.java)
        // Only created on this path, so callBottomSheet, reached only from the footer's contract
        // rows, finds this view model set.
        requestViewPageViewModel.getAccountActiveContracts(accountId).observe(this)
        {
            it?.let{
                contractDetailsList=it.operation.details
                // Case-insensitive order by name, so "beta" and "Alpha" end up as "Alpha", "beta".
                contractDetailsList = contractDetailsList.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.contractname })
                // If the account rows are already showing, this rebinds the footer so it picks up
                // the new list. Otherwise the adapter reads the field when it is first built.
                if (::accountAdapter.isInitialized) accountAdapter.notifyDataSetChanged()
            }
        }
    }


    private fun getContractListAdapter(list: List<ActiveContractsModel.Operation.ContractDetails>): RecyclerViewAdapter<ActiveContractsModel.Operation.ContractDetails> {

        return object :
            RecyclerViewAdapter<ActiveContractsModel.Operation.ContractDetails>(
                R.layout.layout_contracts_listitem,
                list
            ) {
            override fun getViewHolder(view: View,viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

           inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<ActiveContractsModel.Operation.ContractDetails> {
                val nameTextView: TextView= itemView.findViewById(R.id.contract_name)
                val idTextView: TextView= itemView.findViewById(R.id.contract_id)

                override fun onBind(item: ActiveContractsModel.Operation.ContractDetails, position: Int) {
                    nameTextView.text = item.contractname
                    idTextView.text =item.contractid
                    itemView.setOnClickListener {
                        // Each click builds and shows a new bottom sheet for the tapped contract.
                        callBottomSheet(item)
                    }
                }

            }


        }
    }

    private fun callBottomSheet(item: ActiveContractsModel.Operation.ContractDetails) {
        // Cleared before the sheet's adapter is built so the sheet's list gets no footer. The flag
        // stays false for any adapter made later.
        showFooterView = false
        val dialog = BottomSheetDialog(requireContext())
        val dialogBinding = LayoutContractDetailsBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        val rvContract = dialogBinding.bottomsheetRv
        rvContract.layoutManager = LinearLayoutManager(context)
        // The contract's properties come back as name and value pairs, so the account row layout
        // is reused.
        val list = requestViewPageViewModel.getContractList(item)
        rvContract.adapter = getAccountsAdapter(list)
        dialog.show()
    }

    private fun getAccountsAdapter(accountsDetails: ArrayList<Pair<String, Any>>): RecyclerViewAdapter<Pair<String, Any>> {

        return object :
            RecyclerViewAdapter<Pair<String, Any>>(R.layout.list_item_request_detail, accountsDetails,showFooterView,isAccountFooterView) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            // The footer lists the account's active contracts
            override fun showInFooter(holder: AccountFooterViewHolder) {
                super.showInFooter(holder)
                setContractRecycler(holder.subRv)
            }

            private fun setContractRecycler(recyclerView: RecyclerView) {
                // Until the active contracts have been delivered the footer lists none; their
                // arrival binds it again.
                val contractAdapter = getContractListAdapter(contractDetailsList)
                recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                recyclerView.adapter = contractAdapter
            }


            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<Pair<String, Any>> {
                val propName: TextView = itemView.findViewById(R.id.req_prop_name)
                val propValue: TextView = itemView.findViewById(R.id.req_prop_value)

                override fun onBind(item: Pair<String, Any>, position: Int) {
                    // Reads the row from the list by position rather than from item. For a value
                    // such as due_date, the name shows as "Due date".
                    if (accountsDetails[position].second != null) {
                        propName.text = accountsDetails[position].first.replaceFirstChar {
                            it.uppercase(Locale.ROOT)
                        }.replace(
                            "_", " "
                        )
                        propValue.text = accountsDetails[position].second.toString()
                    } else {
                        // In this branch only the first letter is raised and underscores remain,
                        // while the value shows the not-assigned text.
                        propName.text = accountsDetails[position].first.replaceFirstChar {
                            it.uppercase(Locale.ROOT)
                        }
                        propValue.text = getString(R.string.sdp_msp_not_assigned)
                    }
                }
            }
        }
    }

}
