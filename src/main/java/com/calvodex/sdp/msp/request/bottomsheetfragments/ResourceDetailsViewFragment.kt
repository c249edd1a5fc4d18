/*
 * Shows a full-screen dialog that loads resource options through PickValuesViewModel and pages
 * through them in a ViewPager2, with one ResourceDetailFragment per option. newInstance packs the
 * settings into a Bundle, and onViewCreated copies them into the view model. It then observes
 * updateUILiveData and starts the load with runGetResponseTask. On success the list is stored and
 * an adapter is built over it. Each page reports picks back through a callback that either toggles
 * an entry in selectedItem (multi-select) or replaces it, hands it to selectedDataCallback and
 * dismisses. The host supplies the starting selection and the result callback through
 * setSelectDataCallBack, which stores them in plain fields rather than in the arguments.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutResourceDetailsViewBinding
import com.calvodex.sdp.msp.fragment.ResourceDetailFragment
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.OptionsResponseModel
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.model.ResourcesOptionsModel
import com.calvodex.sdp.msp.model.SDPBaseObject
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.equals
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.util.dpToPixel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class ResourceDetailsViewFragment : Hilt_ResourceDetailsViewFragment() {

    private lateinit var binding: LayoutResourceDetailsViewBinding
    /**
     * ViewModelProvider(this) scopes the view model to this fragment. Being lazy, it is first
     * created in onViewCreated, once the fragment is attached.
     */
    private val viewModel: PickValuesViewModel by lazy {
        ViewModelProvider(this)[PickValuesViewModel::class.java]
    }
    private var resourceDetailsPageAdapter: ResourceDetailsViewAdapter? = null

    /**
     * Empty until a SUCCESS state arrives; the adapter's item count, the page snackbar and
     * getCurrentPosition all read this list.
     */
    private var resourceDetailsList: ArrayList<ResourcesOptionsModel> = ArrayList()
    /**
     * lateinit, so it is only usable after readArguments has run in onViewCreated.
     */
    private lateinit var checkedItemId: String
    /**
     * Replaced by setSelectDataCallBack; in multi-select mode its resourcesListData is changed in
     * place as pages are toggled.
     */
    private var selectedItem: AddRequestResourcesData = AddRequestResourcesData()
    private var selectedDataCallback: ((AddRequestResourcesData) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than in a later lifecycle step.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LayoutResourceDetailsViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first because isMultiSelect and the other view model fields it sets are read by the
        // branches below and by the adapter.
        readArguments()

        binding.emptyViewLayoutInclude.emptyView.visibility = View.GONE

        // In multi-select mode setSelection colours the bar from the current selection;
        // single-select only sets the background colour.
        if (viewModel.isMultiSelect) {
            setSelection()
        } else {
            binding.detailPageActionBar.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cyanblue
                )
            )
        }

        if (viewModel.isMultiSelect) {
            binding.doneButton.isVisible = true
        } else {
            binding.doneButton.isVisible = false
        }

        // Passes the current selection even if nothing was toggled, so the host always receives a
        // value on done.
        binding.doneButton.setOnClickListener {
            selectedDataCallback?.invoke(selectedItem)
            dismiss()
        }

        binding.backButton.setOnClickListener {
            dismiss()
        }


        // A SUCCESS whose payload is not an OptionsResponseModel only hides the progress bar and
        // shows no pages.
        viewModel.updateUILiveData.observe(viewLifecycleOwner) {
            when (it.state) {
                ResourceState.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                ResourceState.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    if (it.data is OptionsResponseModel) {
                        val response = it.data
                        handleResponseWithImages(response.list)
                    }
                }

                ResourceState.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    // Falls back to the generic retry string when the exception or its message is
                    // null.
                    val errorMessage =
                        it.exception?.message ?: getString(R.string.problem_try_again)
                    setErrorMessage(errorMessage)
                }

                else -> {}
            }
        }
        // Called on every view creation, so recreating the view starts another load.
        viewModel.runGetResponseTask()
    }

    private fun readArguments() {
        // Any missing argument becomes an empty string or false instead of failing.
        checkedItemId = arguments?.getString("checked_item") ?: ""
        viewModel.apiUrlString = arguments?.getString("api") ?: ""
        viewModel.inputData = arguments?.getString("input_data") ?: ""
        viewModel.fieldName = arguments?.getString("field_name") ?: ""
        viewModel.isMultiSelect = arguments?.getBoolean("is_multi_select") ?: false
    }

    /**
     * Each successful response builds a new adapter and registers another page change callback on
     * the pager.
     */
    private fun handleResponseWithImages(apiResponse: List<ResourcesOptionsModel>?) {
        binding.optionDetailsViewPager.visibility = View.VISIBLE

        // A null list is treated as empty, which gives an adapter with zero pages.
        resourceDetailsList = ArrayList(apiResponse ?: ArrayList())

        resourceDetailsPageAdapter = ResourceDetailsViewAdapter(this)

        binding.optionDetailsViewPager.adapter = resourceDetailsPageAdapter

        // Together with MarginPageTransformer, this leaves a 16dp gap between neighbouring pages
        // while swiping.
        binding.optionDetailsViewPager.clipToPadding = false
        val pageMarginPx = requireContext().dpToPixel(16f).toInt()
        binding.optionDetailsViewPager.setPageTransformer(
            MarginPageTransformer(
                pageMarginPx
            )
        )

        binding.optionDetailsViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so the first of five pages shows "1 of 5".
                UiUtil.sdpUtil.showSnackbar(
                    binding.detailPageActionBar,
                    "${position + 1} of ${resourceDetailsList.size}"
                )
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // ViewPager2 accepts only a positive offscreen page limit
        if (resourceDetailsList.isNotEmpty()) {
            // With a limit equal to the list size, every page stays created. For example, 5 items
            // gives a limit of 5, so createFragment is not rerun as the user swipes back and
            // forth.
            binding.optionDetailsViewPager.offscreenPageLimit = resourceDetailsList.size
        }

        // Opens on the page whose id equals checkedItemId; when there is no match (for example an
        // empty id), getCurrentPosition returns -1 and page 0 is shown.
        binding.optionDetailsViewPager.setCurrentItem(
            if (getCurrentPosition() != -1) getCurrentPosition() else 0,
            true
        )
    }

    private fun setErrorMessage(errorMessage: String) {
        // Skips the empty-view update if the binding was never inflated.
        if (::binding.isInitialized) {
            binding.emptyViewLayoutInclude.emptyView.visibility = View.VISIBLE
            binding.emptyViewLayoutInclude.emptyImage.setImageResource(R.drawable.ic_no_approvals)
            binding.emptyViewLayoutInclude.noItems.text = errorMessage
        }
    }

    private fun getCurrentPosition(): Int {
        // Returns -1 when the list is empty or no option has that id.
        return resourceDetailsList.indexOfFirst { it.id == checkedItemId }
    }


    /**
     * An empty selection gets a cyan bar with the fixed title in white. Otherwise the bar turns
     * red and shows the count in dark text, for example "3 Selected" for three entries in
     * resourcesListData.
     */
    private fun setSelection() {
        if (selectedItem.isEmpty()) {
            binding.detailPageActionBar.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cyanblue
                )
            )
            binding.actionBarTitle.text = getString(R.string.req_asset_detail_title)
            binding.actionBarTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            binding.doneButton.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        } else {
            binding.detailPageActionBar.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red
                )
            )
            binding.actionBarTitle.text = "${selectedItem.resourcesListData.size} Selected"
            binding.actionBarTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_dark
                )
            )
            binding.doneButton.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_dark
                )
            )

        }
    }


    /**
     * Builds each page from the outer fragment's list and view model, so it always reflects the
     * current resourceDetailsList.
     */
    inner class ResourceDetailsViewAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {

        override fun getItemCount() = resourceDetailsList.size

        override fun createFragment(position: Int): Fragment {
            // The checked flag comes from membership in resourcesListData in multi-select mode,
            // and from comparison with the single resourceData otherwise.
            val fragmentPage = if (viewModel.isMultiSelect) {
                ResourceDetailFragment.newInstance(
                    resourceDetailsList[position].id,
                    resourceDetailsList[position].name,
                    resourceDetailsList[position].images as ArrayList<String>,
                    resourceDetailsList[position].description,
                    position,
                    viewModel.apiUrlString,
                    viewModel.inputData,
                    selectedItem.resourcesListData.containsItem(resourceDetailsList[position]),
                    viewModel.isFromRequestProperties
                )
            } else {
                ResourceDetailFragment.newInstance(
                    resourceDetailsList[position].id,
                    resourceDetailsList[position].name,
                    resourceDetailsList[position].images as ArrayList<String>,
                    resourceDetailsList[position].description,
                    position,
                    viewModel.apiUrlString,
                    viewModel.inputData,
                    selectedItem.resourceData.equals(resourceDetailsList[position]),
                    viewModel.isFromRequestProperties
                )
            }

            // A page reports an edited description by its index; the text is written back into the
            // list and the adapter is told to refresh.
            fragmentPage.setDescriptionCallBack { index, desc ->
                resourceDetailsList[index].description = desc
                notifyDataSetChanged()
            }

            fragmentPage.setOnItemSelectedCallBack { id, name ->
                if (viewModel.isMultiSelect) {
                    // Toggle: a match by containsItem removes every entry with that id, and no
                    // match adds a new ResourceData.
                    if (selectedItem.resourcesListData.containsItem(SDPBaseObject.of(id, name))) {
                        selectedItem.resourcesListData.removeIf { item -> id == item.id }
                    } else {
                        selectedItem.resourcesListData.add(ResourceData(id, name))
                    }
                    // Refreshes the action bar so the title count follows each toggle.
                    setSelection()
                } else {
                    // Single-select drops any earlier selection and builds a fresh object holding
                    // only the chosen resource.
                    selectedItem =
                        AddRequestResourcesData(resourceData = ResourceData(id, name))
                    selectedDataCallback?.invoke(selectedItem)
                    dismiss()
                }
            }
            return fragmentPage
        }
    }

    /**
     * The host's object is stored by reference, so multi-select toggles change the instance the
     * caller passed in. Calling this before any pick is made means the callback is already set
     * when a page or the done button fires.
     */
    fun setSelectDataCallBack(
        selectedItem: AddRequestResourcesData,
        callback: (AddRequestResourcesData) -> Unit
    ) {
        this.selectedItem = selectedItem
        this.selectedDataCallback = callback
    }

    companion object {
        /**
         * The Bundle keys here must match those read in readArguments; selectedItem and the
         * callback are not included and come only from setSelectDataCallBack.
         */
        fun newInstance(
            fieldName: String,
            apiUrl: String,
            checkedItemId: String,
            isMultiSelect: Boolean,
            inputData: String,
        ): ResourceDetailsViewFragment {
            val pickValuesFragment = ResourceDetailsViewFragment()
            val bundle = Bundle()
            bundle.putString("field_name", fieldName)
            bundle.putString("api", apiUrl)
            bundle.putString("checked_item", checkedItemId)
            bundle.putBoolean("is_multi_select", isMultiSelect)
            bundle.putString("input_data", inputData)
            pickValuesFragment.arguments = bundle
            return pickValuesFragment
        }

    }


}
