/*
 * Shows a bottom sheet of strings for the user to pick from. The strings come either from a list
 * in the arguments bundle or from a server request, and the request can be re-run as the user
 * types in the search box. init reads the configuration from the arguments and builds the adapter.
 * runGetResponseTask keeps only the newest request and passes its JSON to getResponseAttributes,
 * which extracts the row names. Calling setMultiSelectDataFetchCallback before the view is created
 * switches to multi-select mode. In that mode, rows toggle membership in multiSelectList and Done
 * returns the list. Otherwise, a single tap returns one item through dataFetchCallback and
 * dismisses the sheet.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.AssetUdfPickListResponseModel
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.UiUtil
import org.json.JSONObject
import retrofit2.Call

/**
 * accountId is passed unchanged into every getResponse request.
 */
class PickListChooserFragment(val accountId: String?) : BaseBottomSheetDialogFragment() {

    private val apiClient = ApiClient.client.create(ApiInterface::class.java)

    private lateinit var adapter: RecyclerViewAdapter<String>

    lateinit var binding: LayoutRequestTemplateMultiSelectBinding

    private lateinit var apiUrlString: String
    /**
     * Defaults to true and is overwritten in init from the "hit_api" argument.
     */
    private var needToHitApi: Boolean = true
    private var isSearchNeeded: Boolean = false
    /**
     * JSON request body; each search copies it and sets list_info.search_fields.name to the typed
     * text.
     */
    private var inputData: String? = null
    private var isPickList: Boolean = false

    /**
     * Setting this before onViewCreated is what turns on multi-select mode in init.
     */
    private var multiSelectDataFetchCallback: ((List<String>) -> Unit)? = null

    var dataFetchCallback: ((String) -> Unit)? = null

    /**
     * In single mode, the row whose text equals this string shows the check mark.
     */
    var selectedItem: String? = null

    /**
     * Holds only the latest request, so older ones can be cancelled and their responses ignored.
     */
    private var call: Call<JsonElement>? = null

    var isMultiSelect = false

    /**
     * Selection is matched by text, so rows with equal labels share one selection state.
     */
    val multiSelectList = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, because it creates the adapter used below and sets isMultiSelect, which
        // the next lines read.
        init()

        binding.emptyView.visibility = View.GONE

        binding.doneTextView.visibility = if (isMultiSelect) View.VISIBLE else View.GONE
        // Visible at start only if preselected items were passed in.
        binding.deselectTextView.visibility =
            if (isMultiSelect && multiSelectList.isNotEmpty()) View.VISIBLE else View.GONE

        binding.doneTextView.setOnClickListener {
            multiSelectDataFetchCallback?.invoke(multiSelectList)
            dismiss()
        }

        binding.deselectTextView.setOnClickListener {
            multiSelectList.clear()
            // Rebinds every row so all check marks disappear.
            adapter.notifyDataSetChanged()
            binding.deselectTextView.visibility = View.GONE
        }

        if (needToHitApi) {
            runGetResponseTask(null)
        } else {
            // When hit_api is false, the rows come from "list_values"; a missing list shows
            // nothing.
            val items = arguments?.getStringArrayList("list_values") ?: emptyList()
            adapter.setItems(items)
            binding.recyclerView.recyclerListView.adapter = adapter
        }
    }

    private fun init() {
        apiUrlString = arguments?.getString("api") ?: ""
        needToHitApi = arguments?.getBoolean("hit_api", true) ?: true
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        inputData = arguments?.getString("input_data")
        isPickList = arguments?.getBoolean("is_pick_list") ?: false

        // isMultiSelect is derived here, so a value assigned directly before this point is
        // overwritten.
        isMultiSelect = multiSelectDataFetchCallback != null

        binding.searchLayout.visibility = View.GONE

        adapter = getListAdapter(emptyList())

        binding.searchLayout.visibility = if (!isSearchNeeded) View.GONE else View.VISIBLE
        binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean = true

            override fun onQueryTextChange(newText: String?): Boolean {
                // Ensures handler exists before it is used below.
                initializeHandler()

                // Searching only queries the server when input_data was supplied; otherwise the
                // change is not handled.
                inputData?.let { data ->
                    // Debounce typing before querying with the new search text
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        // Each run parses the original inputData, so only the latest text is sent.
                        // It requires list_info.search_fields objects, or getJSONObject throws.
                        val updatedInputData = JSONObject(data)
                        val listInfo =
                            updatedInputData.getJSONObject("list_info")
                        val searchFields =
                            listInfo.getJSONObject("search_fields")
                        searchFields.put("name", newText)

                        if (!isCancelled) {
                            runGetResponseTask(updatedInputData.toString())
                        }
                    }, 500)
                    return true
                }

                return false
            }
        })
    }

    private fun runGetResponseTask(inputData: String?): Boolean {
        binding.progressBar.visibility = View.VISIBLE

        // Cancelling the previous call keeps at most one request in flight.
        call?.cancel()
        val currentCall = apiClient.getResponse(apiUrlString, inputData, accountId)
        call = currentCall

        call?.enqueue(object : SDPCallback<JsonElement>() {
            override fun onResponse(apiResponse: ApiResponse<JsonElement>) {

                // The identity check drops a late response from a superseded call, such as a slow
                // "a" result arriving after the "ab" request started.
                if (isCancelled || call !== currentCall) {
                    return
                }

                binding.progressBar.visibility = View.GONE

                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> {

                        binding.recyclerView.recyclerListView.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE

                        // The model is parsed only to read response_status; the rows come from the
                        // raw JSON.
                        val response = Gson().fromJson(apiResponse.response, AssetUdfPickListResponseModel::class.java)

                        if (response.responseStatus.status.equals("success", ignoreCase = true)) {

                            // Copying into a new list lets the prompt row be inserted without
                            // touching the returned list; a null result becomes an empty list.
                            val list = ArrayList<String>(getResponseAttributes(apiResponse.response) ?: ArrayList())

                            // Pick lists get a prompt row at index 0 unless the URL contains
                            // "site".
                            if (isPickList && !apiUrlString.contains("site")) {
                                list.add(0, getString(R.string.sdp_msp_select_message))
                            }

                            adapter.setItems(list)
                            binding.recyclerView.recyclerListView.adapter = adapter

                        } else {
                            val errorMessage =
                                response.responseStatus.messages[0]
                            setErrorMessage(errorMessage.message)
                        }
                    }

                    ApiResult.FAILURE -> {
                        checkErrorStatusCode(apiResponse.exception)
                        val errorMessage =
                            apiResponse.exception?.message
                                ?: getString(R.string.problem_try_again)
                        setErrorMessage(errorMessage)
                    }

                    else -> {}
                }
            }
        })

        // Always returns true; results arrive through the callback above.
        return true
    }

    // Returns the names from the first non-empty array in the response
    private fun getResponseAttributes(response: JsonElement?): ArrayList<String>? {

        // For example, {"response_status":…, "list_info":…, "site":[{"name":"A"}]} yields ["A"].
        // Empty arrays fall through to the next key, and null is returned when no key yields a
        // name.
        response?.asJsonObject?.keySet()?.forEach { jsonKey ->

            if (jsonKey == "response_status" ||
                jsonKey == "list_info"
            ) return@forEach

            if (response.asJsonObject[jsonKey]?.isJsonArray == false) return@forEach

            val responseAsJsonArray = response.asJsonObject[jsonKey]?.asJsonArray ?: return@forEach

            val items = ArrayList<String>()

            for (jsonElement in responseAsJsonArray) {
                // An element that is not an object with a string "name" field throws.
                val jsonObject = jsonElement.asJsonObject
                val item = jsonObject["name"].asString

                items.add(item)
            }

            if (items.isNotEmpty()) {
                return items
            }
        }

        return null
    }

    private fun getListAdapter(items: List<String>): RecyclerViewAdapter<String> {
        return object :
            RecyclerViewAdapter<String>(R.layout.list_item_chooser_layout, items) {

            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                // requireView means this must only run while the fragment's view exists.
                UiUtil.setUpEmptyView(requireView(), binding.recyclerView.recyclerListView, this)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<String> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: String, position: Int) {
                    textView.text = item

                    // Check marks are set on every bind, so recycled rows don't keep a stale
                    // state.
                    if (isMultiSelect) {
                        isSelectedView.visibility =
                            if (multiSelectList.contains(item)) View.VISIBLE else View.GONE
                    } else {
                        isSelectedView.visibility =
                            if (selectedItem == item) View.VISIBLE else View.GONE
                    }

                    // The listener is replaced on every bind so it captures this row's item.
                    itemView.setOnClickListener {
                        if (isMultiSelect) {
                            if (multiSelectList.contains(item)) {
                                multiSelectList.remove(item)
                                isSelectedView.visibility = View.GONE
                            } else {
                                multiSelectList.add(item)
                                isSelectedView.visibility = View.VISIBLE
                            }

                            binding.deselectTextView.visibility =
                                if (multiSelectList.isNotEmpty()) View.VISIBLE else View.GONE

                            // Multi-select taps don't dismiss; the list is delivered only by Done.
                            return@setOnClickListener
                        }

                        // Single mode returns the tapped text and closes the sheet.
                        dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Call before showing, so that selectedItem marks the current value in the list.
     */
    fun setDataFetchCallback(selectedItem: String?, callback: (String) -> Unit) {
        this.selectedItem = selectedItem
        dataFetchCallback = callback
    }

    fun setMultiSelectDataFetchCallback(
        selectedItems: List<String>?,
        callback: (List<String>) -> Unit
    ) {
        selectedItems?.let {
            // Items are appended, so calling this twice accumulates duplicates.
            multiSelectList.addAll(it)
        }
        multiSelectDataFetchCallback = callback
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.recyclerView.recyclerListView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        // Removes the session-expiry marker text before showing the message.
        binding.noItems.text = errorMessage.replace("ERROR_401_SESSION_EXPIRED", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any request still pending when the fragment is destroyed.
        call?.cancel()
    }
}
