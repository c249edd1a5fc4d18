/*
 * A full-screen dialog fetches a list of options from a URL given in its arguments and shows them
 * one per page in a ViewPager, handing back either one chosen item or a toggled set of items. The
 * caller picks the mode before showing it, through setSelectDataCallBack or
 * setMultiSelectDataCallBack, because onViewCreated reads that mode once. onViewCreated builds the
 * adapter and wires the listeners, then init reads the arguments and enqueues the request. On
 * success the response is parsed into the page list and the pager jumps to the checked item. A
 * shared isCancelled flag stops late responses from touching views once the dialog is dismissed,
 * cancelled or destroyed.
 */
package com.calvodex.sdp.msp.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.ResourceDetailsPageAdapter
import com.calvodex.sdp.msp.databinding.FragmentResourceDetailsBinding
import com.calvodex.sdp.msp.model.ResourcesQuestionOptionsModel
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.UiUtil

import retrofit2.Call

class ResourceDetailsPagerFragment : DialogFragment() {

    /**
     * Set true by dismiss, onCancel, onDestroy and onDetach, and reset by onAttach and onResume;
     * the request path checks it before every UI step.
     */
    private var isCancelled = false

    /**
     * Assigned only by a successful response, which is also when the adapter receives its pages.
     */
    private lateinit var resourceDetailsList: ArrayList<ResourcesQuestionOptionsModel>

    private lateinit var resourceDetailsPageAdapter: ResourceDetailsPageAdapter

    private lateinit var binding: FragmentResourceDetailsBinding

    private val apiClient = ApiClient.client.create(ApiInterface::class.java)

    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private var call: Call<JsonElement>? = null

    /**
     * Filled from the fragment arguments in init, and empty when a key is absent.
     */
    private lateinit var apiUrlString: String
    private lateinit var checkedItemId: String
    private lateinit var inputData: String

    /**
     * The preselected item in single-select mode, passed to the adapter in onViewCreated.
     */
    private var selectedItem: SDPObject? = null

    /**
     * In multi-select mode this holds the current picks: it is seeded by
     * setMultiSelectDataCallBack, toggled by the item callback and returned by the done button.
     */
    private val multiSelectList = ArrayList<SDPObject>()
    /**
     * Turned on only by setMultiSelectDataCallBack, so that call must happen before the view is
     * created.
     */
    private var isMultiSelect = false

    /*
     Call back variable
     */
    private var selectedDataCallback: ((SDPObject) -> Unit)? = null

    private var multiSelectDataCallback: ((List<SDPObject>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is done in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentResourceDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun getCurrentPosition(): Int {
        // Returns the index of the item whose id equals checkedItemId, or -1 when none matches;
        // for ids [a, b, c] and checked "b" the result is 1.
        val selectedItem = resourceDetailsList.firstOrNull { it.id == checkedItemId }
        return resourceDetailsList.indexOf(selectedItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty view stays hidden until setErrorMessage shows it.
        view.findViewById<LinearLayout>(R.id.empty_view_layout).visibility = View.GONE
        if (isMultiSelect) {
            setSelection()
        } else {
            binding.detailPageActionBar.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red
                )
            )
        }
        resourceDetailsPageAdapter = ResourceDetailsPageAdapter(childFragmentManager)
        binding.optionDetailsViewPager.adapter = resourceDetailsPageAdapter
        binding.optionDetailsViewPager.clipToPadding = false
        binding.optionDetailsViewPager.pageMargin =
            UiUtil.sdpUtil.convertDpToPixel(16F, context).toInt()
        // The only listener work is in onPageSelected, which shows a 1-based counter: position 2
        // of 5 items gives "3 of 5".
        binding.optionDetailsViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                UiUtil.sdpUtil.showSnackbar(
                    binding.detailPageActionBar,
                    "${position + 1} of ${resourceDetailsList.size}"
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        if (isMultiSelect) {
            resourceDetailsPageAdapter.setMultiSelectedList(multiSelectList)
            binding.doneButton.visibility = View.VISIBLE
        } else {
            resourceDetailsPageAdapter.setSelectedItem(selectedItem)
            binding.doneButton.visibility = View.GONE
        }

        // A fresh SDPObject is built from id and name for each check, so toggling depends on how
        // SDPObject defines equality rather than on instance identity.
        resourceDetailsPageAdapter.setOnItemSelectedCallBack {
            if (isMultiSelect) {
                if (multiSelectList.contains(SDPObject(it.id, it.name))) {
                    multiSelectList.remove(SDPObject(it.id, it.name))
                } else {
                    multiSelectList.add(SDPObject(it.id, it.name))
                }
                setSelection()
            } else {
                // Single-select delivers the pick and closes at once; no done button is shown in
                // this mode.
                selectedDataCallback?.invoke(it)
                dismiss()
            }
        }
        binding.doneButton.setOnClickListener {
            multiSelectDataCallback?.invoke(multiSelectList)
            dismiss()
        }
        // init must run after the adapter exists, because it passes the URL and input data to that
        // adapter.
        init()
    }

    private fun init() {
        apiUrlString = arguments?.getString("api") ?: ""
        resourceDetailsPageAdapter.setApiUrl(apiUrlString)
        checkedItemId = arguments?.getString("checked_item") ?: ""
        inputData = arguments?.getString("input_data") ?: ""
        resourceDetailsPageAdapter.setInputData(inputData)
        runGetResponseTask()
    }

    /**
     * The title and tint follow the selection count: an empty list gives white "Details", and
     * three picks give "3 Selected" in dark text, on a cyan bar either way.
     */
    private fun setSelection() {
        if (multiSelectList.isEmpty()) {
            binding.detailPageActionBar?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cyanblue
                )
            )
            binding.actionBarTitle.text = "Details"
            binding.actionBarTitle.setTextColor(
                ContextCompat.getColor(
                    checkNotNull(context),
                    R.color.white
                )
            )
            binding.doneButton.setColorFilter(
                ContextCompat.getColor(
                    checkNotNull(context),
                    R.color.white
                )
            )
        } else {
            binding.detailPageActionBar?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cyanblue
                )
            )
            binding.actionBarTitle.text = "${multiSelectList.size} Selected"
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
     * Nothing is sent once cancelled. Any response hides the progress bar, SUCCESS goes to
     * parsing, FAILURE shows the exception message or a fallback string, and other statuses leave
     * the screen without a message.
     */
    private fun runGetResponseTask() {
        if (isCancelled) return
        call = apiClient.getResponse(apiUrlString, inputData, null)
        call?.enqueue(object : SDPCallback<JsonElement>() {
            override fun onResponse(apiResponse: ApiResponse<JsonElement>) {
                if (isCancelled) return
                binding.progressBar.visibility = View.GONE
                when(apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        handleResponseWithImages(apiResponse)
                    }
                    ApiResult.FAILURE -> {
                        setErrorMessage(
                            apiResponse.exception.message
                                ?: getString(R.string.problem_try_again)
                        )
                    }
                    else -> {}
                }
            }

        })
    }

    private fun handleResponseWithImages(apiResponse: ApiResponse<JsonElement>) {
        if (isCancelled) return
        // The response is first parsed into the envelope model only to read its status; the list
        // itself is read separately from whichever key holds the array.
        val optionsResponse = Gson().fromJson(
            apiResponse.response,
            SearchDialogFragment.OptionsResponseModel::class.java
        )
        when {
            optionsResponse.responseStatus.status.equals("success", true) -> {
                // A TypeToken captures the generic List type so Gson can build typed elements.
                val listType = object : TypeToken<List<ResourcesQuestionOptionsModel>>() {}.type
                val resourcesListAttribute = getResponseAttribute(apiResponse.response)
                val listValues =
                    apiResponse.response?.asJsonObject?.get(resourcesListAttribute)
                optionsResponse.list = Gson().fromJson(listValues, listType)
                // A null list becomes an empty one, so the adapter always receives a non-null
                // list.
                resourceDetailsList = ArrayList(optionsResponse.list ?: ArrayList())
                resourceDetailsPageAdapter.setResourceDetailsList(resourceDetailsList)
                // Keeping every page offscreen means no page fragment is recreated while swiping.
                binding.optionDetailsViewPager.offscreenPageLimit = resourceDetailsList.size
                binding.optionDetailsViewPager.currentItem =
                    if (getCurrentPosition() != -1) getCurrentPosition() else 0
            }
            else -> {
                // On a non-success status only the first message in the envelope is shown.
                setErrorMessage((optionsResponse.responseStatus.messages[0]).message)
            }
        }
    }

    /**
     * Response attribute list is identified based on the parameters that are available in the response.
     */
    private fun getResponseAttribute(response: JsonElement?): String? {
        // This returns the first array-valued key other than response_status and list_info. For
        // {"response_status":…, "list_info":…, "resources":[…]} it returns "resources", and it
        // returns null when no such key exists.
        response?.asJsonObject?.let {
            for (key in it.keySet()) {
                if (key != "response_status" && key != "list_info" && it.get(key).isJsonArray) {
                    return key
                }
            }
        }
        return null
    }

    /**
     * Call this before showing the dialog; it leaves isMultiSelect false.
     */
    fun setSelectDataCallBack(selectedItem: SDPObject?, callback: (SDPObject) -> Unit) {
        this.selectedItem = selectedItem
        selectedDataCallback = callback
    }

    fun setMultiSelectDataCallBack(
        selectedItems: List<SDPObject>?,
        callback: (List<SDPObject>) -> Unit
    ) {
        // Given items are appended to whatever the list already holds, and a null argument adds
        // nothing.
        selectedItems?.let { multiSelectList.addAll(it) }
        isMultiSelect = true
        multiSelectDataCallback = callback
    }

    /**
     * A null message leaves the empty-view text blank.
     */
    private fun setErrorMessage(errorMessage: String?) {
        if (isCancelled) return
        binding.emptyView.emptyView.visibility = View.VISIBLE
        binding.emptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        binding.emptyView.noItems.text = errorMessage
    }


    private fun fetchPrimaryColor(): Int {
        val typedValue = TypedValue()
        // The attribute array is recycled after the read; 0 comes back when colorPrimary cannot be
        // resolved.
        val typedArray = requireContext().obtainStyledAttributes(
            typedValue.data,
            intArrayOf(R.attr.colorPrimary)
        )
        val color = typedArray.getColor(0, 0)
        typedArray.recycle()
        return color
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reattaching allows requests and UI updates again.
        isCancelled = false

    }

    override fun onResume() {
        super.onResume()
        isCancelled = false
    }

    override fun dismiss() {
        super.dismiss()
        isCancelled = true
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        isCancelled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isCancelled = true
        // Cancelling here stops the enqueued request, and isCancelled covers any callback that
        // still arrives.
        call?.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        isCancelled = true
    }

}
