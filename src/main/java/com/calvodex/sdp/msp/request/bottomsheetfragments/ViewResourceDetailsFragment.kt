/*
 * Shows a full-screen dialog that loads resource options through PickValuesViewModel and pages
 * through them, one ResourceDetailFragment per page in a ViewPager2. readArguments copies the
 * launch arguments into the view model, and only then does runGetResponseTask fetch. The LiveData
 * observer shows the progress bar, builds the pager, or shows the error view. The choice lives in
 * selectedItem: in single-select a pick replaces it, is returned through the callback and closes
 * the dialog, while in multi-select picks toggle list entries and the done button returns them.
 * setSelectDataCallBack should be called before showing, so the prior selection and the callback
 * are in place.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutResourceDetailsViewBinding
import com.calvodex.sdp.msp.fragment.ResourceDetailFragment
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.OptionsResponseModel
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.ResourcesOptionsModel
import com.calvodex.sdp.msp.model.SDPBaseObject
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.util.dpToPixel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class ViewResourceDetailsFragment : Hilt_ViewResourceDetailsFragment() {

    private lateinit var binding: LayoutResourceDetailsViewBinding
    private var resourceDetailsPageAdapter: ResourceDetailsViewAdapter? = null
    /**
     * Scoped to this fragment by ViewModelProvider(this) and created on first access, which
     * readArguments triggers.
     */
    val viewModel: PickValuesViewModel by lazy {
        ViewModelProvider(this)[PickValuesViewModel::class.java]
    }
    /**
     * The pager's data, read by position in the adapter; each successful response replaces it with
     * a new list.
     */
    var resourceDetailsList = arrayListOf<ResourcesOptionsModel>()

    /**
     * Id of the page to open first; readArguments sets it, or sets an empty string when the
     * argument is absent.
     */
    private lateinit var checkedItemId: String

    /**
     * Replaced by setSelectDataCallBack and by single-select picks; multi-select toggles change
     * its list in place.
     */
    var selectedItem = AddRequestData()
    private var selectedDataCallback: ((AddRequestData) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style has to be set here, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutResourceDetailsViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first, because the isMultiSelect checks below and the fetch at the end read
        // the flags it sets.
        readArguments()

        binding.emptyViewLayoutInclude.emptyView.visibility = View.GONE

        // Multi-select shows its count in the title through setSelection; single-select only
        // recolours the action bar.
        if (viewModel.isMultiSelect) {
            setSelection()
        } else {
            binding.detailPageActionBar.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.cyanblue
                )
            )
        }

        if (viewModel.isMultiSelect){
            binding.doneButton.visibility = View.VISIBLE
        }else{
            binding.doneButton.visibility = View.GONE
        }

        binding.doneButton.setOnClickListener {
            // Reachable only in multi-select, since the button is hidden otherwise; it returns the
            // whole accumulated selection.
            this.selectedDataCallback?.invoke(selectedItem)
            dismiss()
        }

        binding.backButton.setOnClickListener {
            dismiss()
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.updateUILiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.state) {
                ResourceState.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                ResourceState.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    (resource.data as? OptionsResponseModel)?.let {
                        handleResponseWithImages(it.list)
                    }
                }

                ResourceState.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    (resource.exception?.message ?: getString(R.string.problem_try_again))
                        .apply { setErrorMessage(this) }
                }

                else -> {}
            }
        }

        // Starts only after the observer is attached, so the LOADING state reaches it.
        viewModel.runGetResponseTask()
    }

    private fun readArguments() {
        // A missing argument becomes an empty string or false.
        checkedItemId = arguments?.getString("checked_item") ?: ""
        viewModel.apply {
            isResource = true
            apiUrlString = arguments?.getString("api") ?: ""
            inputData = arguments?.getString("input_data") ?: ""
            fieldName = arguments?.getString("field_name") ?: ""
            isMultiSelect = arguments?.getBoolean("is_multi_select") ?: false
            isFromRequestProperties = arguments?.getBoolean("is_from_request_properties") ?: false
        }
    }

    private fun handleResponseWithImages(apiResponse: List<ResourcesOptionsModel>?) {
        binding.optionDetailsViewPager.visibility = View.VISIBLE

        // Shows only the checked item. For ids [a, b, c] with b checked the list is [b]; if
        // nothing matches, or the response is null, the list is empty. The done button stays
        // hidden on this path.
        if (viewModel.isFromRequestProperties) {
            resourceDetailsList = apiResponse?.filter {
                it.id == checkedItemId
            }?.takeIf {
                it.isNotEmpty()
            }?.get(0)?.let {
                arrayListOf(it)
            } ?: arrayListOf()

            binding.doneButton.visibility = View.GONE
        } else {
            // The ArrayList constructor copies the elements into a new list, and a null response
            // gives an empty one.
            resourceDetailsList = ArrayList(apiResponse ?: arrayListOf())
            binding.doneButton.visibility =
                if (viewModel.isMultiSelect) View.VISIBLE else View.GONE
        }


        // Each success builds a new adapter, so every page is recreated from the new list.
        resourceDetailsPageAdapter = ResourceDetailsViewAdapter(this)
        binding.optionDetailsViewPager.adapter = resourceDetailsPageAdapter
        binding.optionDetailsViewPager.clipToPadding = false

        // Leaves a 16dp gap between neighbouring pages.
        val offsetPx = requireContext().dpToPixel(16F).toInt()
        binding.optionDetailsViewPager.setPageTransformer(MarginPageTransformer(offsetPx))
        binding.optionDetailsViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Shows the 1-based position, for example "3 of 5" on the third of five pages.
            override fun onPageSelected(position: Int) {
                UiUtil.sdpUtil.showSnackbar(
                    binding.detailPageActionBar,
                    "${position + 1} of ${resourceDetailsList.size}"
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Keeps every page alive off screen. maxOf guards the empty list, because ViewPager2
        // rejects a limit of 0.
        binding.optionDetailsViewPager.offscreenPageLimit = maxOf(resourceDetailsList.size, 1)
        // Opens on the checked item's page, or on page 0 when it is not found.
        binding.optionDetailsViewPager.setCurrentItem(
            if (getCurrentPosition() != -1) getCurrentPosition() else 0,
            true
        )
    }

    private fun setErrorMessage(errorMessage: String) {
        // Guards against an error arriving before onCreateView has set the binding.
        if (this::binding.isInitialized) {
            binding.emptyViewLayoutInclude.apply {
                emptyView.visibility = View.VISIBLE
                emptyImage.setImageResource(R.drawable.ic_no_approvals)
                noItems.text = errorMessage
            }
        }
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1 when none does.
     */
    private fun getCurrentPosition(): Int {
        resourceDetailsList.forEachIndexed { index, resourceOptionModel ->
            if (resourceOptionModel.id == checkedItemId) return index
        }
        return -1
    }

    /**
     * An inner class, so pages read the fragment's list, view model and selection directly.
     */
    inner class ResourceDetailsViewAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return resourceDetailsList.size
        }

        override fun createFragment(position: Int): Fragment {

            var resourceDetailFragment: ResourceDetailFragment
            // Older builds send plain image URLs, newer ones send picture objects
            val urlList = if (SDPUtil.getBuildNumber() < 14900) {
                resourceDetailsList[position].images as ArrayList<String>
            } else {
                ArrayList<String>().apply {
                    addAll(resourceDetailsList[position].pictures?.filter {
                        it.contentUrl.isNotBlank()
                    }?.map {
                        it.contentUrl
                    } ?: emptyList())
                }
            }

            // The two calls differ only in the selected flag. Multi-select checks membership in
            // the list with containsItem; single-select compares the single object item with the
            // resource using ==.
            if (viewModel.isMultiSelect) {
                resourceDetailFragment = ResourceDetailFragment.newInstance(
                    resourceDetailsList[position].id,
                    resourceDetailsList[position].name,
                    urlList,
                    resourceDetailsList[position].additionalAttributes?.description,
                    position,
                    viewModel.apiUrlString,
                    viewModel.inputData,
                    selectedItem.addRequestListItem.containsItem(resourceDetailsList[position]),
                    viewModel.isFromRequestProperties
                )
            } else {
                resourceDetailFragment = ResourceDetailFragment.newInstance(
                    resourceDetailsList[position].id,
                    resourceDetailsList[position].name,
                    urlList,
                    resourceDetailsList[position].additionalAttributes?.description,
                    position,
                    viewModel.apiUrlString,
                    viewModel.inputData,
                    selectedItem.addRequestObjectItem?.let {
                        it == resourceDetailsList[position]
                    } ?: false,
                    viewModel.isFromRequestProperties
                )
            }


            // A page reports its description together with its own index. The description is
            // stored on the list entry, and the pages are rebound.
            resourceDetailFragment.setDescriptionCallBack { index, description ->
                resourceDetailsList[index].description = description
                notifyDataSetChanged()
            }

            resourceDetailFragment.setOnItemSelectedCallBack { resourceId, resourceName ->
                if (viewModel.isMultiSelect) {
                    // Toggle: an id already in the list is removed, with every entry carrying that
                    // id; an absent one is appended, and the list is created if it was null.
                    if (selectedItem.addRequestListItem.containsItem(
                            SDPBaseObject.of(resourceId, resourceName)
                        )
                    ) {
                        selectedItem.addRequestListItem?.removeIf {
                            it.id == resourceId
                        }
                    } else {
                        selectedItem.apply {
                            if (addRequestListItem == null) {
                                addRequestListItem = arrayListOf()
                            }
                            addRequestListItem!!.add(RequestFormItem(resourceId, resourceName))
                        }
                    }
                    // Refreshes the title count after every toggle.
                    setSelection()
                } else {
                    // Single-select keeps only the new pick, reports it and closes without waiting
                    // for the done button.
                    selectedItem = AddRequestData(
                        addRequestObjectItem = RequestFormItem(
                            id = resourceId,
                            name = resourceName
                        )
                    )
                    selectedDataCallback?.invoke(selectedItem)
                    dismiss()
                }
            }
            return resourceDetailFragment
        }
    }


    /**
     * With an empty selection the done button is tinted white; otherwise the title shows the list
     * size, for example "2 Selected" for two items.
     */
    internal fun setSelection() {
        if (selectedItem.isEmpty()) {
            binding.doneButton.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        } else {
            binding.actionBarTitle.text = "${selectedItem.addRequestListItem?.size ?: 0} Selected"
        }
    }

    /**
     * The selection passed in here is the starting state from which each page's selected flag is
     * computed. The callback receives the final selection.
     */
    fun setSelectDataCallBack(
        selectedItem: AddRequestData,
        callback: (AddRequestData) -> Unit
    ) {
        this.selectedItem = selectedItem
        this.selectedDataCallback = callback
    }

    companion object {
        /**
         * The bundle keys must match the ones readArguments reads, or those values fall back to
         * empty strings and false.
         */
        fun newInstance(
            fieldName: String,
            apiUrl: String,
            checkedItemId: String,
            isMultiSelect: Boolean,
            inputData: String,
            isFromRequestProperties: Boolean
        ) = ViewResourceDetailsFragment().apply {
            arguments = Bundle().apply {
                putString("field_name", fieldName)
                putString("api", apiUrl)
                putString("checked_item", checkedItemId)
                putBoolean("is_multi_select", isMultiSelect)
                putString("input_data", inputData)
                putBoolean("is_from_request_properties", isFromRequestProperties)
            }
        }
    }
}
