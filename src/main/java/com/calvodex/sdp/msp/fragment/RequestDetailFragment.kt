/*
 * Shows one request's details in two lists. The fragment reads the request id from its arguments,
 * hands it to a fragment-scoped RequestDetailsViewModel, starts the fetch and then observes the
 * results. Each emitted pair fills the property list through RequestDetailAdapter and, when there
 * are resources, the resource list through ResourceDetailAdapter. That adapter calls back into
 * navigateToViewResourceDetailsDialogFragment when a row's info icon is touched. Errors from the
 * view model are shown as a popup by the hosting BaseActivity.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestDetailsPageBinding
import com.calvodex.sdp.msp.model.RequestTemplateResourcesDataSet
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.request.bottomsheetfragments.ViewResourceDetailsFragment
import com.calvodex.sdp.msp.util.RequestTemplateInputDataUtil
import com.calvodex.sdp.msp.viewmodel.RequestDetailsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class RequestDetailFragment() : Hilt_RequestDetailFragment() {

    /** Kept in the arguments, so a page the system re-creates shows the same request. */
    val requestId: String get() = requireArguments().getString("request_id").orEmpty()

    /**
     * The system re-creates the fragment through the no-argument constructor. This one only adds
     * the id to a fresh arguments bundle.
     */
    constructor(requestId: String) : this() {
        arguments = Bundle().apply { putString("request_id", requestId) }
    }

    /**
     * Set in onCreateView; any access before that throws.
     */
    private lateinit var binding: LayoutRequestDetailsPageBinding

    private lateinit var requestViewModel: RequestDetailsViewModel

    /**
     * Both adapters are assigned only when data arrives. The resource adapter is assigned only
     * when the resource list is non-empty, so until then it stays uninitialised.
     */
    private lateinit var requestDetailsAdapter: RecyclerViewAdapter<Triple<String, String, CharSequence>>
    private lateinit var resourceDetailsAdapter: RecyclerViewAdapter<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutRequestDetailsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init(){
        // ViewModelProvider(this) scopes the view model to this fragment, so its data outlives
        // configuration changes while the fragment lives.
        requestViewModel = ViewModelProvider(this).get(RequestDetailsViewModel::class.java)
        requestViewModel.currentRequestId = requestId
        // The loader stays visible until the first non-null result hides it; a null emission
        // leaves it showing.
        binding.reqDetLoader.visibility = View.VISIBLE

        requestViewModel.getRequestDetailsV3()


        // Each emission is a pair of the property rows and the resource rows. A new adapter is
        // built every time rather than updating the old one.
        requestViewModel.requestDetailsLiveData.observe(this) {
            showProgressDialog()
            if (it != null) {
                val (requestDetailsList, resources ) = it
                requestDetailsAdapter = getRequestDetailAdapter(requestDetailsList, requestViewModel)
                binding.cvRequestProperties.visibility = View.VISIBLE
                binding.requestDetailRecyclerView.adapter = requestDetailsAdapter
                binding.reqDetLoader.visibility = View.GONE
                // The resource section views are switched together, so an empty resource list
                // hides the header text and both lists.
                if(resources.isNotEmpty()){
                    resourceDetailsAdapter = getResourceDetailAdapter(resources)
                    binding.resourceDetailRecyclerView.visibility = View.VISIBLE
                    binding.tvResourceProperties.visibility = View.VISIBLE
                    binding.rvResourceProperties.visibility = View.VISIBLE
                    binding.rvResourceProperties.adapter = resourceDetailsAdapter
                }
                else {
                    binding.resourceDetailRecyclerView.visibility = View.GONE
                    binding.rvResourceProperties.visibility = View.GONE
                    binding.tvResourceProperties.visibility = View.GONE
                }
            }
            dismissProgressDialog()
        }

        // Only the second value of the emitted pair is shown; with no attached activity the popup
        // is skipped.
        requestViewModel.showErrorMessageLiveData.observe(this) {
            val baseActivity = activity as BaseActivity?
            baseActivity?.displayMessagePopup(it.second)
        }

    }

    private fun getRequestDetailAdapter(requestDetailsList: ArrayList<Triple<String, String, CharSequence>>, viewModel: RequestDetailsViewModel) : RequestDetailAdapter{
        return RequestDetailAdapter(requestDetailsList, viewModel,this)
    }

    private fun getResourceDetailAdapter(resources: ArrayList<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>>) : ResourceDetailAdapter{
        return ResourceDetailAdapter(resources,this)
    }
    /**
     * Opens the resource details bottom sheet for a resource row. The title is the dataset's
     * question, falling back to an empty title when it is null. The path is the dataset href under
     * /api/v3, so an href of /items/5 becomes /api/v3/items/5. The id comes from the row's
     * SDPObject, and the search input data is derived from the view model's template id.
     */
    fun navigateToViewResourceDetailsDialogFragment(
        item: Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>
    ) {
        val resourceDataSet = item.first.third
        val inputData = RequestTemplateInputDataUtil.getSearchInputData(
            requestViewModel.templateId
        )
        // childFragmentManager ties the sheet to this fragment, under a fixed tag.
        ViewResourceDetailsFragment.newInstance(
            resourceDataSet.question ?: "",
            "/api/v3" + resourceDataSet.href,
            item.first.second.id,
            false,
            inputData,
            true
        ).show(childFragmentManager, "ViewResourceDetailsFragment")
    }
}
