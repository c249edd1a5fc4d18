/*
 * Shows a bottom sheet for choosing a contract for a request and associating it, with a form view
 * (flipper child 0) and a contract list (child 1). Builds below 14710 load active contracts
 * through a LiveData observed in getAccountActiveContracts and show the form at once. Newer builds
 * request the account contract list and show the form only when setupObservers receives it.
 * Picking a row writes the contract's name, id and plan type into the form and recomputes the
 * non-billable checkboxes. The associate button sends those values to the view model, and on
 * success the sheet closes, stores the id in AppDelegate and invokes the registered callback.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutContractBottomSheetBinding
import com.calvodex.sdp.msp.model.AccountContractResponse
import com.calvodex.sdp.msp.model.AssociateBillingContractResponse
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel

class ContractBottomSheetFragment : BaseBottomSheetDialogFragment() {

    lateinit var binding: LayoutContractBottomSheetBinding
    /**
     * The second argument is the request non-billable choice. In the V3 path it is the checkbox
     * state as "true" or "false"; in the older path it is "on" or "off".
     */
    private var contractCallBack : ((contractId:Int,nonbillable:String,plantype:String) -> Unit)? = null
    private lateinit var contractViewModel: RequestViewPageViewModel
    private lateinit var contractAdapter: RecyclerViewAdapter<AssociateBillingContractResponse.AssociateBillingContract.ActiveContracts>
    private lateinit var contractV3Adapter: RecyclerViewAdapter<AccountContractResponse.AccountContract>
    /**
     * Index into the sorted list currently shown, shared by both adapters to place the check mark
     * and updated by the observers and by row clicks.
     */
    var selectedItem = 0
    /**
     * Parsed with toInt, so the "worklogCount" argument must be decimal text; a missing argument
     * gives 0.
     */
    var worklogCount = 0
    private var accountId: String = ""
    private var requestId:String = ""
    private var associatedContract:String = ""
    /**
     * The value "-1" marks that no contract is associated; showAssociateBottomSheet also parses
     * this with toInt.
     */
    private var associatedContractId:String = ""


    /**
     * Plan type of the contract already associated when the sheet opened; it decides whether the
     * convert-worklog option may appear.
     */
    var previousPlanType:String=""



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every later method reaches views through binding, so nothing may touch it before this
        // runs.
        binding = LayoutContractBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read first because showAssociateBottomSheet uses associatedContractId,
        // associatedContract and previousPlanType.
        initContractProperties()
        // Newer builds defer showAssociateBottomSheet until the contract list arrives, so a
        // default contract can be filled in first.
        if(sdpUtil.buildNumber < 14710)
        {showAssociateBottomSheet()}
        setupObservers()
    }

    private fun initContractProperties() {
        // A missing argument or a missing bundle both leave the field as an empty string.
        accountId = arguments?.getString("accountId", "") ?: ""
        requestId = arguments?.getString("requestId", "") ?: ""
        associatedContract =
            arguments?.getString("associatedContract", "") ?: ""
        associatedContractId =
            arguments?.getString("associatedContractId", "") ?: ""
        worklogCount = (arguments?.getString("worklogCount", "0") ?: "0").toInt()
        previousPlanType=arguments?.getString("contractPlanType", "") ?: ""
        // Scoped to this fragment, so the view model lives as long as the sheet.
        contractViewModel = ViewModelProvider(this)[RequestViewPageViewModel::class.java]
        getAccountActiveContracts()
    }

    // Builds from 14710 on load contracts through the V3 API and show them from setupObservers
    private fun getAccountActiveContracts() {
        if (sdpUtil.buildNumber < 14710) {
            contractAdapter = getContractListAdapter(emptyList())
            contractViewModel.getAssociateBillingContract(requestId)
                .observe(this) { accountBillingContract ->
                    if (accountBillingContract != null) {
                        // Sorted case-insensitively by name, for example "beta", "Alpha", "gamma"
                        // becomes Alpha, beta, gamma; selectedItem indexes this sorted order.
                        val listItems =
                            accountBillingContract.associateBillingContract.activeContractsList.sortedWith(
                                compareBy(String.CASE_INSENSITIVE_ORDER) { it.contractName }
                            )
                        contractAdapter.setItems(listItems)
                        binding.contractListLayout.contractsRecyclerView.adapter = contractAdapter
                        selectedItem = getSelectedPositionFromList(listItems)

                    }
                }
        }
        else
       {
           // Created empty here so the list observer in setupObservers can fill it; the request's
           // result arrives through accountContractListLiveData.
           contractV3Adapter = getContractListV3Adapter(emptyList())
           contractViewModel.getAccountContractList(requestId)
       }
    }


    private fun setupObservers(){

        contractViewModel.accountContractListLiveData.observe(viewLifecycleOwner)
        {item->
        if(item.accountContract!=null)
        {
            val listItems = item.accountContract.sortedWith(
                compareBy(String.CASE_INSENSITIVE_ORDER) { it.contractName })
            // With no associated contract, the first sorted contract becomes the default, so for
            // the list above the form shows "Alpha" and its id.
            if (listItems.isNotEmpty() && associatedContractId == "-1") {
                associatedContract = listItems[0].contractName
                associatedContractId = listItems[0].id
            }
            // Runs on every emission of the list, refilling the form and setting its click
            // listeners again.
            showAssociateBottomSheet()
            contractV3Adapter.setItems(listItems)
            binding.contractListLayout.contractsRecyclerView.adapter = contractV3Adapter
            // Exact, case-sensitive name match where the last match wins; with no match
            // selectedItem keeps its previous value, 0 at first.
            listItems.forEachIndexed{it,content->
                if(content.contractName == associatedContract)
                {
                    selectedItem = it
                }
            }
        }
        }

        contractViewModel.associateContractLiveData.observe(viewLifecycleOwner)
        {item ->

            if (item != null) {
                // The status is compared with "success" ignoring case; a null status counts as
                // failure.
                if (item.responseStatus?.status.equals("success", true)) {
                    Toast.makeText(requireActivity(), "Contract Associated Successfully", Toast.LENGTH_SHORT).show()
                    dismissProgressDialog()
                    dismiss()
                    val associate =binding.associateContractLayout
                    // The id is read back from the hidden selectedContractid view that
                    // setSelectFieldsData filled, so that text must be an integer.
                    AppDelegate.delegate.setAssociateContractId(associate.selectedContractid.text.toString().toInt())
                    contractCallBack?.invoke(associate.selectedContractid.text.toString().toInt(),associate.requestNonbillable.isChecked.toString(),
                        associate.selectedPlantype.text.toString())
                }
                else
                {
                    dismissProgressDialog()
                    // Uses the first server message when present, otherwise the generic error
                    // string.
                    val message = item.responseStatus?.messages?.get(0)?.message ?: getString(R.string.requestDetails_error)
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            }

        }

        // Any error reported by the view model closes the progress dialog opened before an
        // association request.
        contractViewModel.errorMessageLiveData.observe(this)
        {
            dismissProgressDialog()
            Toast.makeText(requireActivity(), it ?: getString(R.string.requestDetails_error), Toast.LENGTH_SHORT).show()
        }



    }

    /**
     * Charge Per Hour with worklogs shows both the worklog and request non-billable options, plus
     * convert-worklog only when the previous plan was also hourly or empty. Hourly with no
     * worklogs shows only request non-billable; Charge Per Incident the same; other plans show
     * none. Example: previous "Charge Per Incident", 3 worklogs, plan "charge per hour" gives
     * worklog and request options but no convert.
     */
    internal fun showHideNonBillableOptions(previousPlanType:String ,worklogCount:Int,planType:String)
    {
        var showNonbillableWorklogOpt = false
        var showRequestNonbillabaleOpt = false
        var showConvertWorklogOpt = false
        hideNonBillableOptions()
        if(planType.equals("Charge Per Hour",true))
        {
            if(worklogCount > 0) {
                showNonbillableWorklogOpt=true
                showRequestNonbillabaleOpt = true
                if (previousPlanType.equals("Charge Per Hour", true) || previousPlanType == "") {
                    showConvertWorklogOpt = true
                }
                else
                {
                    showConvertWorklogOpt = false
                }
            }
            else
            {
                showRequestNonbillabaleOpt = true
            }
        }
        else if (planType.equals("Charge Per Incident", true))
        {
            showRequestNonbillabaleOpt=true
        }
        else
        {
            hideNonBillableOptions()
        }
        showNonBillableOptions(showNonbillableWorklogOpt,showConvertWorklogOpt,showRequestNonbillabaleOpt)
    }

    private fun showNonBillableOptions(showWorklogNonbillable:Boolean , showConvertWorklog:Boolean, showRequestNonbillable:Boolean){
        val associate = binding.associateContractLayout
        // Everything is hidden first so options from an earlier selection do not stay visible.
        hideNonBillableOptions()
        if(showWorklogNonbillable)
        {
            associate.worklogNonbillable.visibility=View.VISIBLE
        }
        if(showConvertWorklog)
        {
            associate.convertWorklog.visibility=View.VISIBLE
        }
        if(showRequestNonbillable)
        {
            associate.requestNonbillable.visibility=View.VISIBLE
        }

    }
    private fun hideNonBillableOptions()
    {
        val associate = binding.associateContractLayout
        associate.worklogNonbillable.visibility=View.GONE
        associate.convertWorklog.visibility=View.GONE
        associate.requestNonbillable.visibility=View.GONE

    }

    private fun showAssociateBottomSheet() {
        // With measureAllChildren off, the flipper sizes to the shown child instead of the taller
        // contract list.
        binding.viewflipper.setMeasureAllChildren(false)
        binding.viewflipper.displayedChild = 0
        if (associatedContractId.toInt() != -1) {
            setSelectFieldsData(associatedContract,associatedContractId,previousPlanType)
            // An empty previous plan is passed so an hourly contract that is already associated
            // may offer convert-worklog.
            showHideNonBillableOptions("",worklogCount,previousPlanType)

        }
        val associate = binding.associateContractLayout

        associate.associateContract.setOnClickListener {
            var nonbillable =
                if (associate.worklogNonbillable.isChecked) "on" else "off"
            var convertWorklog =
                if (associate.convertWorklog.isChecked) "on" else "off"
            var requestNonbillable =
                if (associate.requestNonbillable.isChecked) "on" else "off"
            // The V3 call sends null for any option whose checkbox is hidden and the checked state
            // otherwise; the older call sends "on" or "off" for all three regardless of
            // visibility.
            if(sdpUtil.buildNumber >= 14710)
            {
                showProgressDialog()
                var worklog:Boolean?
                var req:Boolean?
                var convert:Boolean?
                if(associate.worklogNonbillable.visibility == View.VISIBLE)
                {worklog=associate.worklogNonbillable.isChecked}
                else
                {worklog=null}
                if(associate.requestNonbillable.visibility == View.VISIBLE)
                {req=associate.requestNonbillable.isChecked}
                else{req=null}
                if(associate.convertWorklog.visibility == View.VISIBLE)
                {convert=associate.convertWorklog.isChecked}
                else
                {convert=null}
                // The result is handled by the associateContractLiveData observer set up in
                // setupObservers.
                contractViewModel.associateContractV3(associate.selectedContractid.text.toString(),requestId,convert,worklog,req)

            }
            else
            {
                associateContract(associate.selectedContractid.text.toString().toInt(),
                    nonbillable,convertWorklog,requestNonbillable,
                    associate.selectedPlantype.text.toString())
            }

        }

        associate.selectContract.setOnClickListener {
            showContractView()
        }

    }
    /**
     * The hidden selectedContractid and selectedPlantype views carry the chosen contract to the
     * associate click handler.
     */
    internal fun setSelectFieldsData(contractName:String,contractId:String,planType:String){
        val associateNode = binding.associateContractLayout
        associateNode.selectContract.setText(contractName)
        associateNode.selectedContractid.text=contractId
        associateNode.selectedPlantype.text=planType
    }

    /**
     * Case-insensitive name match where the first match wins, returning 0 when none matches or the
     * list is empty.
     */
    private fun getSelectedPositionFromList(listItems: List<AssociateBillingContractResponse.AssociateBillingContract.ActiveContracts>):Int {
        var selected = 0
        for (i in listItems.indices) {

            if (listItems[i].contractName.toString().equals(associatedContract, true)) {
                selected = i
                break
            }
        }
        return selected
    }

    private fun showContractView() {
        // Child 1 is the contract list; a row click switches back to child 0.
        binding.viewflipper.displayedChild = 1
    }

    private fun getContractListAdapter(list: List<AssociateBillingContractResponse.AssociateBillingContract.ActiveContracts>): RecyclerViewAdapter<AssociateBillingContractResponse.AssociateBillingContract.ActiveContracts> {
        return object : RecyclerViewAdapter<AssociateBillingContractResponse.AssociateBillingContract.ActiveContracts>(
            R.layout.layout_contracts_listitem, list
        ) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                RecyclerViewAdapter.Binder<AssociateBillingContractResponse.AssociateBillingContract.ActiveContracts> {
                val nameTextView = itemView.findViewById<TextView>(R.id.contract_name)
                val selectedView = itemView.findViewById<ImageView>(R.id.selected_item)
                override fun onBind(
                    item: AssociateBillingContractResponse.AssociateBillingContract.ActiveContracts,
                    position: Int
                ) {

                    selectedView.visibility = View.GONE
                    // Visibility is reset on every bind because recycled holders may still show
                    // the check mark from another row.
                    if (selectedItem == position) selectedView.visibility = View.VISIBLE
                    nameTextView.text = item.contractName
                    itemView.setOnClickListener {
                        binding.viewflipper.displayedChild = 0
                        // Both the old and new rows are redrawn so the check mark moves from one
                        // row to the other.
                        val previousSelection = selectedItem
                        selectedItem = position
                        notifyItemChanged(previousSelection)
                        notifyItemChanged(position)
                        setSelectFieldsData(item.contractName.toString(),item.contractId.toString(),item.servicePlanType.toString())
                        // The cached previousPlanType is passed here, unlike the initial fill, so
                        // switching away from a non-hourly plan hides convert-worklog.
                        showHideNonBillableOptions(previousPlanType,worklogCount,item.servicePlanType.toString())


                    }
                }
            }
        }
    }

    private fun getContractListV3Adapter(list: List<AccountContractResponse.AccountContract>):RecyclerViewAdapter<AccountContractResponse.AccountContract>
    {
        return object : RecyclerViewAdapter<AccountContractResponse.AccountContract>(
            R.layout.layout_contracts_listitem, list
        ) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                RecyclerViewAdapter.Binder<AccountContractResponse.AccountContract> {
                val nameTextView = itemView.findViewById<TextView>(R.id.contract_name)
                val selectedView = itemView.findViewById<ImageView>(R.id.selected_item)
                override fun onBind(
                    item: AccountContractResponse.AccountContract,
                    position: Int)
                {
                    selectedView.visibility = View.GONE
                    if (selectedItem == position) selectedView.visibility = View.VISIBLE
                    nameTextView.text = item.contractName
                    itemView.setOnClickListener {
                        binding.viewflipper.displayedChild = 0
                        val previousSelection = selectedItem
                        selectedItem = position
                        notifyItemChanged(previousSelection)
                        notifyItemChanged(position)
                        // V3 contracts supply their id and plan type through id and
                        // servicePlan.planType instead of contractId and servicePlanType.
                        setSelectFieldsData(item.contractName,item.id,item.servicePlan.planType)
                        showHideNonBillableOptions(previousPlanType,worklogCount,item.servicePlan.planType)
                    }


                }

            }
        }
    }
    /**
     * Must be set before an association succeeds; if it is never set, success still dismisses the
     * sheet but nobody is notified.
     */
    fun setAssociateCallback(callback : (contractId:Int,nonbillable:String,plantype:String) -> Unit) {
        this.contractCallBack = callback
    }

    /**
     * Used only below build 14710; the flags are "on" or "off" strings, and contractPlan is passed
     * through to the callback.
     */
    private fun associateContract(contractId:Int ,isWorklogNonbillable:String,isConvertWorklog:String,isRequestNonbillable:String,contractPlan:String)
    {
        showProgressDialog()
        val resultSet = contractViewModel.associateContract(contractId,requestId,
            isWorklogNonbillable,isConvertWorklog,isRequestNonbillable)
        // Each association attempt observes the fresh LiveData returned for that call. As in the
        // V3 path, a non-success response dismisses the progress dialog and shows an error.
        resultSet.observe(this)
        {
            contractResponse->
            if (contractResponse != null) {
                if (contractResponse.responseStatus?.status.equals("success", true)) {
                    Toast.makeText(requireActivity(), "Contract Associated Successfully", Toast.LENGTH_SHORT).show()
                    dismissProgressDialog()
                    dismiss()
                    AppDelegate.delegate.setAssociateContractId(contractId)
                    contractCallBack?.invoke(contractId,isRequestNonbillable,contractPlan)
                }
                else
                {
                    dismissProgressDialog()
                    Toast.makeText(requireActivity(), getString(R.string.requestDetails_error), Toast.LENGTH_SHORT).show()
                }
        }

        }
    }
}
