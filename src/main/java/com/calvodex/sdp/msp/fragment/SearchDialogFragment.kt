/*
 * Shows a bottom sheet that fetches a list of choices from the endpoint named in its arguments,
 * lists them in a RecyclerView and returns the user's pick through a callback. In single-select
 * mode, tapping a row hands it to dataFetchCallback and closes the sheet. In multi-select mode,
 * taps toggle rows in multiSelectList and Done hands over the whole list. The has_images argument
 * picks one of two row adapters: plain SDPObject rows, or resource rows with an image, a cost and
 * a view-details link. Callers must set their callbacks before the view is created, because init
 * decides the mode from them.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.ResourcesQuestionOptionsModel
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.model.selectSDPObjectModel
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.viewmodel.RequestTemplateViewModel
import org.json.JSONObject
import retrofit2.Call

/**
 * accountId is sent with every list request made by runGetResponseTask.
 */
class SearchDialogFragment(val accountId: String? = null) : BaseBottomSheetDialogFragment() {

    /**
     * Endpoint read from the "api" argument, or an empty string if it is missing; it is also
     * passed to viewDetailsCallback.
     */
    private lateinit var apiUrlString: String
    private var templateId: String = ""
    /**
     * When true, both response handlers insert a "select" placeholder row at position 0.
     */
    private var isPickList: Boolean = false
    private var hasImages: Boolean = false
    private lateinit var mViewModel: RequestTemplateViewModel

    /**
     * Controls only whether the search bar is shown; searching also needs inputData to be
     * non-null.
     */
    private var isSearchNeeded: Boolean = false

    /**
     * The current choice in single-select mode; the row whose id matches it shows the check mark.
     * Only setDataFetchCallback assigns it.
     */
    var selectedItem: SDPObject? = null
        private set

    private lateinit var binding: LayoutRequestTemplateMultiSelectBinding

    private val apiClient = ApiClient.client.create(ApiInterface::class.java)

    /**
     * Holds only the latest request, so earlier ones can no longer be reached once it is replaced.
     */
    private var call: Call<JsonElement>? = null

    /**
     * From the "hit_api" argument. When false, no request is made and the list holds only the
     * placeholder row.
     */
    private var needToHitApi: Boolean = true

    /**
     * JSON request body from the "input_data" argument; searches rebuild their body from this
     * original text.
     */
    private var inputData: String? = null

    /**
     * Only one of the two adapters is created in init, chosen by hasImages. Code that touches the
     * other must first check the same flag.
     */
    private lateinit var adapter: RecyclerViewAdapter<SDPObject>

    private lateinit var resourceImageAdapter: RecyclerViewAdapter<ResourcesQuestionOptionsModel>

    private var dataFetchCallback: ((SDPObject) -> Unit)? = null

    private var multiSelectDataFetchCallback: ((List<SDPObject>) -> Unit)? = null

    private var viewDetailsCallback: ((String, ResourcesQuestionOptionsModel) -> Unit)? = null

    private var hasCost: Boolean = false

    /**
     * Selected items in multi-select mode. In image mode, entries are rebuilt as SDPObject(id,
     * name), so contains and remove rely on SDPObject equality.
     */
    val multiSelectList = arrayListOf<SDPObject>()

    private lateinit var clearView: RobotoTextView

    private lateinit var doneView: RobotoTextView

    /**
     * Set in init as true exactly when a multi-select callback was registered before the view was
     * created.
     */
    private var isMultiSelect = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A sheet the system re-creates (device turned, process restored) has lost its caller's
        // callback, so it closes instead of offering choices nobody receives.
        if (savedInstanceState != null) return dismiss()
        super.onViewCreated(view, savedInstanceState)
        init()
        binding.emptyView.visibility = View.GONE
        doneView = view.findViewById(R.id.done_text_view)
        // Done exists only in multi-select mode; single-select closes the sheet on a row tap.
        doneView.visibility = if (isMultiSelect) View.VISIBLE else View.GONE
        clearView = view.findViewById(R.id.deselect_text_view)
        // Preselected items count, so passing two items to setMultiSelectDataFetchCallback shows
        // Clear from the start.
        clearView.visibility =
            if (isMultiSelect && multiSelectList.isNotEmpty()) View.VISIBLE else View.GONE
        doneView.setOnClickListener {
            // Passes multiSelectList itself rather than a copy.
            multiSelectDataFetchCallback?.invoke(multiSelectList)
            dismiss()
        }
        clearView.setOnClickListener {
            multiSelectList.clear()
            // Rebinds every row so each check mark reflects the emptied list.
            if (hasImages) resourceImageAdapter.notifyDataSetChanged()
            else adapter.notifyDataSetChanged()
            clearView.visibility = View.GONE
        }
        if (needToHitApi)
            runGetResponseTask(inputData)
        else {
            // The no-request path always uses the resource adapter with one placeholder row,
            // whatever hasImages says.
            resourceImageAdapter = getResourceListAdapter(emptyList())
            resourceImageAdapter.add(
                ResourcesQuestionOptionsModel(
                    "",
                    getString(R.string.sdp_msp_select_message),
                    null,
                    null,
                    null,
                    null
                )
            )
            binding.recyclerView.recyclerListView.adapter = resourceImageAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only the latest request, since `call` keeps just that one.
        call?.cancel()
    }

    private fun init() {
        apiUrlString = arguments?.getString("api") ?: ""
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        // This is why the callbacks must be set before onViewCreated: setting the multi-select
        // callback later leaves the sheet in single-select mode.
        isMultiSelect = multiSelectDataFetchCallback != null
        templateId = arguments?.getString("template_id") ?: ""
        inputData = arguments?.getString("input_data")
        // A missing "hit_api" defaults to true, so the list is fetched unless the caller opts out.
        needToHitApi = arguments?.getBoolean("hit_api", true) ?: true
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        hasImages = arguments?.getBoolean("has_images") ?: false
        hasCost = arguments?.getBoolean("has_cost") ?: false
        mViewModel = ViewModelProvider(requireActivity()).get(RequestTemplateViewModel::class.java)
        // The adapter built here is not attached yet; the response handlers attach it once items
        // arrive.
        if (hasImages)
            resourceImageAdapter = getResourceListAdapter(emptyList())
        else
            adapter = getListAdapter(emptyList())
        binding.searchLayout.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
        binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Without inputData there is no body to rewrite, so returning false leaves the
                // query to SearchView's default handling.
                if (inputData != null) {
                    // Debounce typing: only the last query within 500 ms triggers a request
                    initializeHandler()
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        // inputData must contain list_info.search_fields, or getJSONObject throws.
                        // Typing "pri" turns {"list_info":{"search_fields":{}}} into
                        // {"list_info":{"search_fields":{"name":"pri"}}}. A null query removes the
                        // "name" key, because org.json's put with a null value deletes the
                        // mapping.
                        val json = JSONObject(inputData)
                        json.getJSONObject("list_info").getJSONObject("search_fields")
                            .put("name", newText)
                        if (!isCancelled) {
                            runGetResponseTask(json.toString())
                        }
                    }, 500)
                    return true
                }
                return false
            }

            // Submitting only consumes the event, because typing already starts each search.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

        })
    }

    /**
     * Always returns true; callers in this class ignore the result.
     */
    private fun runGetResponseTask(inputData: String?): Boolean {
        binding.progressBar.visibility = View.VISIBLE
        // Each request cancels and replaces `call`, so onDestroyView can cancel only the most
        // recent one.
        call?.cancel()
        call = apiClient.getResponse(apiUrlString, inputData, accountId)
        call?.enqueue(object : SDPCallback<JsonElement>() {
            override fun onResponse(apiResponse: ApiResponse<JsonElement>) {
                // Stops a late response from touching views once isCancelled is set.
                if (isCancelled) return
                binding.progressBar.visibility = View.GONE
                // For any other status, the progress bar is hidden and the list is left unchanged.
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        binding.recyclerView.recyclerListView.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE
                        if (hasImages)
                            handleResponseWithImages(apiResponse)
                        else
                            handleResponse(apiResponse)
                    }

                    ApiResult.FAILURE -> {
                        checkErrorStatusCode(apiResponse.exception)
                        val errorMessage = apiResponse.exception.message
                            ?: getString(R.string.problem_try_again)
                        setErrorMessage(errorMessage)
                    }

                    else -> {}
                }
            }
        })
        return true
    }

    /**
     * Parses the body twice: first into ResponseModel to read the status, then reads the items
     * from whichever key getResponseAttribute names.
     */
    private fun handleResponse(apiResponse: ApiResponse<JsonElement>) {
        val responseModel = Gson().fromJson(apiResponse.response, ResponseModel::class.java)
        val responseStatus = responseModel.responseStatus
        if (responseStatus.status.equals("success", true)) {
            val sdpObjectType = object : TypeToken<List<SDPObject>>() {}.type
            val responseAttributeName = getResponseAttribute(apiResponse.response)
            val responseAttributeValue =
                apiResponse.response?.asJsonObject?.get(responseAttributeName)
            responseModel.list = Gson().fromJson(responseAttributeValue, sdpObjectType)
            // Copies into a mutable ArrayList so the placeholder can be inserted; a missing list
            // becomes empty.
            val list = ArrayList(responseModel.list ?: emptyList())
            if (isPickList) list.apply {
                add(0, selectSDPObjectModel)
            }
            // Items are set before the adapter is attached, so the first layout already has the
            // data.
            adapter.setItems(list)
            binding.recyclerView.recyclerListView.adapter = adapter
        } else {
            // Shows only the first status message.
            setErrorMessage(responseStatus.messages[0].message)
        }
    }

    /**
     * Same flow as handleResponse, but rows are ResourcesQuestionOptionsModel, which carry images
     * and cost.
     */
    private fun handleResponseWithImages(apiResponse: ApiResponse<JsonElement>) {
        val responseModel =
            Gson().fromJson(apiResponse.response, OptionsResponseModel::class.java)
        val responseStatus = responseModel.responseStatus
        if (responseStatus.status.equals("success", true)) {
            val sdpObjectType =
                object : TypeToken<List<ResourcesQuestionOptionsModel>>() {}.type
            val responseAttributeName = getResponseAttribute(apiResponse.response)
            val responseAttributeValue =
                apiResponse.response?.asJsonObject?.get(responseAttributeName)
            responseModel.list = Gson().fromJson(responseAttributeValue, sdpObjectType)
            val list = ArrayList(responseModel.list ?: emptyList())
            // The placeholder has an empty id and the "select" text; onBind identifies it by that
            // text.
            if (isPickList) list.apply {
                add(
                    0,
                    ResourcesQuestionOptionsModel(
                        "",
                        getString(R.string.sdp_msp_select_message),
                        null,
                        null,
                        null,
                        null
                    )
                )
            }
            resourceImageAdapter.setItems(list)
            binding.recyclerView.recyclerListView.adapter = resourceImageAdapter
        } else {
            setErrorMessage(responseStatus.messages[0].message)
        }
    }

    /**
     * Hides the list, shows the empty view and strips the session-expired token. For example,
     * "ERROR_401_SESSION_EXPIRED Please log in" becomes " Please log in".
     */
    private fun setErrorMessage(errorMessage: String) {
        binding.recyclerView.recyclerListView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        binding.noItems.text = errorMessage.replace("ERROR_401_SESSION_EXPIRED", "")
    }

    /**
     * Rows for plain SDPObject results, using the same chooser layout as the resource rows.
     */
    private fun getListAdapter(list: List<SDPObject>) =
        object : RecyclerViewAdapter<SDPObject>(R.layout.list_item_chooser_layout, list) {

            override fun getViewHolder(itemView: View, viewType: Int): ViewHolder {
                return ViewHolder(itemView)
            }

            override fun setEmptyView() {
                UiUtil.setUpEmptyView(binding.root, binding.recyclerView.recyclerListView, this)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SDPObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)
                /**
                 * In multi-select mode the check mark follows list membership; otherwise it
                 * follows the selectedItem id.
                 */
                override fun onBind(item: SDPObject, position: Int) {
                    textView.text = item.name
                    if (isMultiSelect) {
                        isSelectedView.visibility =
                            if (multiSelectList.contains(item)) View.VISIBLE else View.GONE
                    } else {
                        isSelectedView.visibility =
                            if (selectedItem?.id == item.id) View.VISIBLE else View.GONE
                    }

                    // Multi-select taps toggle the item in place and keep the sheet open; a
                    // single-select tap returns the item and dismisses.
                    itemView.setOnClickListener {
                        if (isMultiSelect) {
                            val isSelected = multiSelectList.contains(item)
                            if (isSelected) {
                                multiSelectList.remove(item)
                                isSelectedView.visibility = View.GONE
                            } else {
                                multiSelectList.add(item)
                                isSelectedView.visibility = View.VISIBLE
                            }
                            // Clear is shown only while at least one item is selected.
                            clearView.visibility =
                                if (multiSelectList.isNotEmpty()) View.VISIBLE else View.GONE
                        } else {
                            dataFetchCallback?.invoke(item)
                            dismiss()
                        }
                    }
                }
            }
        }

    /**
     * Rows for image-bearing options. Selections are recorded as SDPObject(id, name), so both
     * modes give callers the same type.
     */
    private fun getResourceListAdapter(
        list: List<ResourcesQuestionOptionsModel>
    ) =
        object :
            RecyclerViewAdapter<ResourcesQuestionOptionsModel>(
                R.layout.list_item_chooser_layout,
                list
            ) {

            override fun getViewHolder(itemView: View, viewType: Int): ViewHolder {
                return ViewHolder(itemView)
            }

            override fun setEmptyView() {
                UiUtil.setUpEmptyView(binding.root, binding.recyclerView.recyclerListView, this)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<ResourcesQuestionOptionsModel> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)
                val resourceImageView: ImageView = itemView.findViewById(R.id.resource_image_view)
                val viewDetailsTextView: TextView = itemView.findViewById(R.id.view_details_text_view)
                val costTextView: TextView = itemView.findViewById(R.id.cost_text_view)
                override fun onBind(item: ResourcesQuestionOptionsModel, position: Int) {
                    textView.text = item.name
                    if (isMultiSelect) {
                        isSelectedView.visibility =
                            if (multiSelectList.contains(SDPObject(item.id, item.name))) View.VISIBLE else View.GONE
                    } else {
                        isSelectedView.visibility =
                            if (selectedItem?.id == item.id) View.VISIBLE else View.GONE
                    }

                    // The placeholder row is recognised by its text alone, so it gets no image,
                    // details link or cost.
                    if (item.name != getString(R.string.sdp_msp_select_message)) {
                        resourceImageView.visibility = View.VISIBLE
                        viewDetailsTextView.visibility = View.VISIBLE
                        // The cost view is shown only when the has_cost argument was true.
                        if (hasCost)
                            costTextView.visibility = View.VISIBLE
                    } else {
                        resourceImageView.visibility = View.GONE
                        viewDetailsTextView.visibility = View.GONE
                        costTextView.visibility = View.GONE
                    }

                    // Rows without images get the fallback drawable directly.
                    if (item.images.isNullOrEmpty())
                        Glide.with(this@SearchDialogFragment).load(R.drawable.ic_no_approvals).into(resourceImageView)
                    item.images?.let {
                        if (it.isNotEmpty()) {
                            // Keep the path from the first "/" and resolve it against the server URL
                            val firstOccurrenceCharacter = it[0].indexOf("/")
                            val imageUrl = sdpUtil.serverUrl + it[0].substring(firstOccurrenceCharacter)
                            val options = RequestOptions()
                                .placeholder(R.drawable.ic_no_approvals)
                                .error(R.drawable.ic_no_approvals)
                            // The same drawable serves as placeholder and error image, so a failed
                            // load looks like a row without an image.
                            Glide.with(this@SearchDialogFragment).setDefaultRequestOptions(options)
                                .load(imageUrl).into(resourceImageView)
                        }
                    }

                    // Clears text that a recycled row may still hold from an earlier item with a
                    // cost.
                    costTextView.text = null
                    item.cost?.let {
                        costTextView.text = sdpUtil.getCost(it.toString())
                    }

                    itemView.setOnClickListener {
                        if (isMultiSelect) {
                            val isSelected =
                                multiSelectList.contains(SDPObject(item.id, item.name))
                            if (isSelected) {
                                multiSelectList.remove(SDPObject(item.id, item.name))
                                isSelectedView.visibility = View.GONE
                            } else {
                                multiSelectList.add(SDPObject(item.id, item.name))
                                isSelectedView.visibility = View.VISIBLE
                            }
                            clearView.visibility =
                                if (multiSelectList.isNotEmpty()) View.VISIBLE else View.GONE
                        } else {
                            // Converts the option to SDPObject so dataFetchCallback receives the
                            // same type as from the plain adapter.
                            dataFetchCallback?.invoke(SDPObject(item.id, item.name))
                            dismiss()
                        }
                    }

                    // Checks connectivity before handing the endpoint and item to the caller; when
                    // offline it shows a snackbar instead.
                    viewDetailsTextView.setOnClickListener {
                        if (sdpUtil.checkNetworkConnection()) {
                            viewDetailsCallback?.invoke(apiUrlString, item)
                        } else {
                            sdpUtil.showNetworkErrorSnackbar(it)
                        }
                    }
                }
            }
        }

    /**
     * Must be called before the view is created; it sets both the starting selection and the
     * single-select handler.
     */
    fun setDataFetchCallback(selectedItem: SDPObject?, callback: (SDPObject) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }

    fun setMultiSelectDataFetchCallback(selectedItems: List<SDPObject>?, callback: (List<SDPObject>) -> Unit) {
        // Adds to the list without clearing it, so calling this twice adds the items again.
        selectedItems?.let { multiSelectList.addAll(it) }
        this.multiSelectDataFetchCallback = callback
    }

    fun setViewDetailsCallBack(callback: (String, ResourcesQuestionOptionsModel) -> Unit) {
        this.viewDetailsCallback = callback
    }

    /**
     * Gson model for the list response. list is replaced after parsing with the items read from
     * the response attribute, and listInfo is parsed but not read in this class.
     */
    data class ResponseModel(
        var list: List<SDPObject>?,
        @SerializedName("list_info")
        val listInfo: ListInfo,
        @SerializedName("response_status")
        val responseStatus: SDPV3ResponseStatus
    ) {
        data class ListInfo(
            @SerializedName("has_more_rows")
            val hasMoreRows: Boolean = false,
            @SerializedName("row_count")
            val rowCount: Int,
        )
    }

    /**
     * Same shape as ResponseModel, but for image-bearing options.
     */
    data class OptionsResponseModel(
        var list: List<ResourcesQuestionOptionsModel>?,
        @SerializedName("list_info")
        val listInfo: ListInfo,
        @SerializedName("response_status")
        val responseStatus: SDPV3ResponseStatus
    ) {
        data class ListInfo(
            @SerializedName("has_more_rows")
            val hasMoreRows: Boolean = false,
            @SerializedName("row_count")
            val rowCount: Int,
        )
    }

}
