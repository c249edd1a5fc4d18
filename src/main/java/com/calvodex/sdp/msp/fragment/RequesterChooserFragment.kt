/*
 * Shows a bottom sheet that fetches a list of requesters from a configurable API endpoint and lets
 * the user pick one. onViewCreated reads the fragment arguments in init, then runs the first
 * request with the stored input JSON. Each later search text change rewrites that JSON's search
 * name and runs the request again after a 500 ms pause. A successful response is parsed into
 * SDPSiteObject rows for the adapter. Tapping a row sends it to whichever callbacks the caller
 * registered beforehand, then closes the sheet.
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
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPSiteObject
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.SDPViewModel
import org.json.JSONObject
import retrofit2.Call
import java.lang.reflect.Type

/**
 * accountId is passed with every request; the caller must also register a callback through one of
 * the setter methods before showing the sheet, or a tap only closes it.
 */
class RequesterChooserFragment(val accountId: String = "") : BaseBottomSheetDialogFragment() {

    /**
     * Holds only the latest request, so cancelling it in onDestroy or before a new search stops
     * the one response that could still update the list.
     */
    private var call: Call<JsonElement>? = null

    private lateinit var apiUrlString: String

    private var templateId = ""

    /**
     * Raw request JSON from the arguments, kept unchanged so every search starts from the same
     * base and only the name is replaced.
     */
    private var inputData: String? = null

    private var isSearchNeeded = false

    private var isPickList = false

    private lateinit var viewModel: SDPViewModel

    lateinit var binding: LayoutRequestTemplateMultiSelectBinding

    private lateinit var adapter: RecyclerViewAdapter<SDPSiteObject>

    var selectedItem: SDPObject? = null

    private var dataFetchCallback: ((SDPObject) -> Unit)? = null

    private var dataFetchRequesterCallback: ((SDPSiteObject) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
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
        binding.doneTextView.visibility = View.GONE
        runGetV3RequesterTask(inputData)
    }

    /**
     * Cancelling here keeps a late response from touching binding after the sheet is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        call?.cancel()
    }

    /**
     * Must run before any request or search, because apiUrlString is lateinit and is read by
     * runGetV3RequesterTask.
     */
    private fun init() {
        apiUrlString = arguments?.getString("api") ?: ""
        templateId = arguments?.getString("template_id") ?: ""
        inputData = arguments?.getString("input_data")
        isSearchNeeded = arguments?.getBoolean("is_search_needed", false) ?: false
        isPickList = arguments?.getBoolean("is_pick_list", false) ?: false
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        viewModel = ViewModelProvider(this)[SDPViewModel::class.java]
        // The adapter starts empty and is attached to the list only after the first successful
        // response.
        adapter = getListAdapter(listOf())
        binding.searchLayout.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
        binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = true
            // Search works only when input JSON was supplied; without it the change is reported as
            // unhandled and nothing is sent.
            override fun onQueryTextChange(newText: String): Boolean {
                inputData?.let {
                    initializeHandler()
                    // Dropping pending posts debounces typing: "jo" then "joh" within 500 ms sends
                    // a single request for "joh".
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        // Parses the original inputData each time; it must contain
                        // list_info.search_fields, or getJSONObject throws inside the posted task.
                        val inputDataJson = JSONObject(inputData)
                        val searchField =
                            inputDataJson
                                .getJSONObject("list_info")
                                .getJSONObject("search_fields")
                        searchField.put("name", newText)
                        runGetV3RequesterTask(inputDataJson.toString())
                    }, 500)
                    return true
                }
                return false
            }
        })
    }

    /**
     * Shows the progress bar, sends a new request, and on response either fills the adapter or
     * shows an error in the empty view; it always returns true.
     */
    private fun runGetV3RequesterTask(inputData: String?): Boolean {
        binding.progressBar.visibility = View.VISIBLE
        val apiInterface: ApiInterface =
            ApiClient.client.create(ApiInterface::class.java)
        // Each search cancels and replaces the pending call, so onDestroy only needs to cancel the
        // most recent request.
        call?.cancel()
        call = apiInterface.getResponse(
            apiUrlString,
            inputData,
            accountId
        )
        call?.enqueue(object : SDPCallback<JsonElement>() {
            override fun onResponse(response: ApiResponse<JsonElement>) {
                if (isCancelled) return
                binding.progressBar.visibility = View.GONE
                when (response.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        binding.recyclerView.recyclerListView.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE
                        val responseModel =
                            Gson().fromJson(response.response, ResponseModel::class.java)
                        // The HTTP call can succeed while the body reports failure, so the body
                        // status is compared to "success" ignoring case.
                        when (responseModel.responseStatus.status.equals("success", true)) {
                            true -> {
                                // A TypeToken keeps the generic element type so Gson builds
                                // SDPSiteObject items instead of untyped maps.
                                val type: Type =
                                    object : TypeToken<List<SDPSiteObject?>?>() {}.type
                                // The list sits under a key chosen from the response itself, which
                                // is why it is read separately rather than through ResponseModel's
                                // own list field.
                                val responseAttribute =
                                    getResponseAttribute(response.response)
                                val listJsonElement: JsonElement? =
                                    response.response?.asJsonObject?.get(responseAttribute)
                                responseModel.list = Gson().fromJson(listJsonElement, type)
                                val requesterList =
                                    responseModel.list?.toMutableList() ?: arrayListOf()
                                // Pick lists get a placeholder row at index 0 with id "0" and the
                                // select message as its name.
                                if (isPickList) {

                                    requesterList
                                        .add(
                                            0,
                                            SDPSiteObject(
                                                "0",
                                                getString(R.string.sdp_msp_select_message)
                                            )
                                        )
                                }
                                adapter.setItems(requesterList)
                                binding.recyclerView.recyclerListView.adapter = adapter
                            }

                            false -> {
                                checkErrorStatusCode(response.exception)
                                // Only the first message of the response status is shown.
                                setErrorMessage(responseModel.responseStatus.messages[0].message)
                            }
                        }
                    }

                    ApiResult.FAILURE -> {
                        checkErrorStatusCode(response.exception)
                        // Falls back to the generic retry text when the exception carries no
                        // message.
                        setErrorMessage(
                            response.exception.message ?: getString(R.string.problem_try_again))
                    }

                    else -> {}
                }
            }
        })
        return true
    }

    private fun getListAdapter(
        list: List<SDPSiteObject>,
    ): RecyclerViewAdapter<SDPSiteObject> {
        return object :
            RecyclerViewAdapter<SDPSiteObject>(R.layout.list_item_chooser_layout, list) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            /**
             * Requires the fragment's view to exist when the adapter reports an empty list; the !!
             * throws otherwise.
             */
            override fun setEmptyView() =
                UiUtil.setUpEmptyView(
                    this@RequesterChooserFragment.view!!,
                    binding.recyclerView.recyclerListView,
                    this
                )

            inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView),
                Binder<SDPSiteObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)
                override fun onBind(item: SDPSiteObject, position: Int) {
                    // The placeholder row shows only its label; every other row shows the name,
                    // then the account and the site, with fallback texts for each, e.g. "R1\nA1,
                    // S1".
                    textView.text =
                        if (item.name == getString(R.string.sdp_msp_select_message)) item.name
                        else
                        {
                            val accountName: String? = item.account?.name ?: getString(R.string.sdp_msp_default_fetch_account)
                            val site: String? = item.site?.site?.name ?: getString(R.string.sdp_msp_no_site_available)
                            "${item.name}\n" +
                                    "$accountName," +
                                    "    $site"
                        }
                    // The check mark appears when selectedItem equals an SDPObject built from this
                    // row's id and name.
                    isSelectedView.visibility =
                        if (selectedItem == SDPObject(item.id, item.name)) View.VISIBLE else View.GONE
                    // Both callbacks are invoked if both were set; each call hands over a newly
                    // built object with the row's fields rather than the adapter's item.
                    itemView.setOnClickListener {
                        dataFetchCallback?.invoke(SDPObject(item.id, item.name))
                        dataFetchRequesterCallback?.invoke(SDPSiteObject(item.id, item.name, item.site, item.account))
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Hides the list and shows the message in the empty view with the no-items image.
     */
    private fun setErrorMessage(errorMessage: String) {
        binding.recyclerView.recyclerListView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        // The session-expired token is removed so only readable text remains on screen.
        binding.noItems.text =
            errorMessage.replace("ERROR_401_SESSION_EXPIRED", "")
    }

    /**
     * The list starts null after Gson parsing and is filled by the caller from the separately
     * located JSON array.
     */
    data class ResponseModel(
        var list: List<SDPSiteObject>?,

        @SerializedName("list_info")
        val listInfo: ListInfo,

        @SerializedName("response_status")
        val responseStatus: SDPV3ResponseStatus
    ) {
        data class ListInfo(
            @SerializedName("has_more_rows")
            val hasMoreRows: Boolean = false,
            @SerializedName("row_count")
            val rowCount: Int
        )
    }

    /**
     * Stores the current choice for the check mark; calling either setter replaces selectedItem,
     * so the last call decides which row is marked.
     */
    fun setDataFetchCallback(selectedItem: SDPObject?, callback: (SDPObject) -> Unit) {
        this.selectedItem = selectedItem
        dataFetchCallback = callback
    }

    /**
     * Receives the whole SDPSiteObject, including site and account, rather than just id and name.
     */
    fun setDataFetchRequesterCallback(
        selectedItem: SDPObject?,
        callback: (SDPSiteObject) -> Unit,
    ) {
        this.selectedItem = selectedItem
        this.dataFetchRequesterCallback = callback
    }
}
