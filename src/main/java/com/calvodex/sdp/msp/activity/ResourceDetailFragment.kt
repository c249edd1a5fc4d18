/*
 * Shows one resource's name, images and HTML description, and fetches the description and pictures
 * from the server for a given account. newInstance packs the inputs into the fragment's arguments,
 * and onViewCreated runs init, which reads them back, shows any images and starts the request. The
 * response goes to one of two parsers, chosen by server build number: a list form below 14900 and
 * a single-object form at or above it. Each parser reports the description to the owner through
 * the position callback and then renders it in the WebView. Every asynchronous UI update first
 * checks isViewBinded, which combines binding initialization with a lifecycle flag.
 */
package com.calvodex.sdp.msp.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.FragmentResourceDetailsPageBinding
import com.calvodex.sdp.msp.fragment.SearchDialogFragment
import com.calvodex.sdp.msp.model.ResourcesQuestionOptionsModel
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import retrofit2.Call

class ResourceDetailFragment(val accountId: Int) : Fragment() {

    private lateinit var binding: FragmentResourceDetailsPageBinding
    /**
     * Created with the fragment, so each instance has its own service proxy from the shared
     * client.
     */
    private val apiClient = ApiClient.client.create(ApiInterface::class.java)

    private lateinit var resourceId: String
    private lateinit var resourceName: String
    private var resourceDescription: String? = null
    private lateinit var resourceImages: ArrayList<String>
    private var imagesAdapter: RecyclerViewAdapter<String>? = null
    /**
     * Holds the most recent request; each refresh replaces it with a new call.
     */
    private var call: Call<JsonElement>? = null
    private lateinit var apiUrl: String
    /**
     * Stays null unless the build is below 14900 and the input data is non-blank; a null value is
     * then passed to getResponse.
     */
    private var inputDataString: String? = null
    private var isSelected: Boolean = false

    /**
     * Set to true in onDestroy and onDetach, and reset to false in onAttach and onResume.
     */
    private var isDestroyCalled = false

    /**
     * Passed back unchanged through onDescriptionRetrieved so the owner can tell which page
     * produced a description.
     */
    private var position = -1

    // [position, description]
    private var onDescriptionRetrieved: ((Int, String?) -> Unit)? = null
    /**
     * Receives the resource id and name on every tap of the select button; the new selected state
     * itself is not passed.
     */
    private var onItemSelected: ((String, String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentResourceDetailsPageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Argument keys must match those written in newInstance; a missing string becomes "" and
     * missing images become an empty list.
     */
    private fun init() {
        resourceId = arguments?.getString("resource_id") ?: ""
        resourceName = arguments?.getString("resource_name") ?: ""
        resourceImages = arguments?.getStringArrayList("resource_images") ?: arrayListOf()
        // Bundle.getInt returns 0 for a missing key, so -1 results only when arguments is null.
        position = arguments?.getInt("position") ?: -1
        resourceDescription = arguments?.getString("description")
        isSelected = arguments?.getBoolean("is_selected") ?: false

        binding.resourceDetailsNameTextView.text = resourceName
        apiUrl = arguments?.getString("api") ?: ""

        arguments?.getString("input_data")?.let {
            if (SDPUtil.getBuildNumber() < 14900 && it.isNotBlank()) {
                inputDataString = it
            }
        }

        setResourceImages()

        // Runs on every view creation, even when a description argument was supplied; a successful
        // response overwrites resourceDescription.
        runGetDescriptionTask()

        // Clears any error and reissues the same request; the icon is shown only for builds below
        // 14900 (see setErrorMessage).
        binding.refreshImageView.setOnClickListener {
            hideErrorMessage()
            runGetDescriptionTask()
        }

        binding.selectedItemButton.isSelected = isSelected
        binding.selectedItemButton.setOnClickListener {
            // Flips the button state locally before notifying the owner, which must track
            // selection from the id and name alone.
            binding.selectedItemButton.isSelected = !binding.selectedItemButton.isSelected
            onItemSelected?.invoke(resourceId, resourceName)
        }
    }

    /**
     * Does nothing for an empty list; otherwise shows the first image large and binds a new
     * horizontal thumbnail adapter over the same list object.
     */
    private fun setResourceImages() {
        if (resourceImages.isNotEmpty()) {
            binding.resourceDetailsImagesRecyclerView.apply {
                visibility = View.VISIBLE
                setResourceImageView(resourceImages[0])
                imagesAdapter = getImagesListAdapter(resourceImages)
                adapter = imagesAdapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(true)
            }
        }
    }

    /**
     * Builds the URL from the server URL and the path from the first "/" onward; for example,
     * "files/a.png" yields serverUrl + "/a.png". Also called from thumbnail clicks.
     */
    fun setResourceImageView(resourceImageUrl: String) {
        if (isViewBinded()) {
            val imageUrl =
                UiUtil.sdpUtil.serverUrl + resourceImageUrl.substring(resourceImageUrl.indexOf("/"))

            binding.resourceDetailsImageView.let {
                it.context.imageLoader.enqueue(ImageRequest.Builder(it.context)
                    .data(imageUrl)
                    .target(it)
                    .fallback(R.drawable.ic_no_approvals)
                    .build())
            }
        }
    }

    private fun setDescriptionWebView(resourceDescription: String?) {
        if (isViewBinded()) {
            binding.resourceDetailsDescriptionWebView.visibility = View.VISIBLE
            val formattedHTML: String
            // A null description passed through toString() in the handlers becomes the text
            // "null", so that string is treated as empty too.
            if (resourceDescription == "" || resourceDescription == "null" || resourceDescription == null) {
                formattedHTML = getString(R.string.sdp_msp_no_description)
            } else {
                // The description is inserted as raw HTML into the body; the viewport meta tag
                // fixes the width to the device and disables zoom.
                formattedHTML = String.format(
                    "<html><style type='text/css'>body" +
                            "{" +
                            "font-family: Helvetica;" +
                            "}" +
                            "</style><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head><body>%s</body>" +
                            "</html>", resourceDescription
                )
            }
            // Using the server URL as the base lets relative links and images in the description
            // resolve against the server.
            val baseURL = UiUtil.sdpUtil.serverUrl
            binding.resourceDetailsDescriptionWebView.loadDataWithBaseURL(
                baseURL,
                formattedHTML,
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    /**
     * Requests "$apiUrl/$resourceId"; for example, apiUrl "api/v3/assets" with id "42" yields
     * "api/v3/assets/42". The account id goes along as a string.
     */
    private fun runGetDescriptionTask() {
        if (isViewBinded()) {
            binding.progressBar.visibility = View.VISIBLE
            call = apiClient.getResponse(
                "$apiUrl/${resourceId}",
                inputDataString,
                accountId.toString()
            )
            call?.enqueue(object : SDPCallback<JsonElement>() {
                override fun onResponse(apiResponse: ApiResponse<JsonElement>) {
                    // The fragment may be destroyed before the reply arrives, so the binding state
                    // is rechecked before touching any view.
                    if (isViewBinded()) {
                        binding.progressBar.visibility = View.GONE
                        when (apiResponse.apiResponseStatus) {
                            ApiResult.SUCCESS -> {
                                if (SDPUtil.getBuildNumber() >= 14900) {
                                    handleResponseForRAF(apiResponse)
                                } else {
                                    handleResponse(apiResponse)
                                }
                            }

                            // Shows the exception message when there is one, otherwise a generic
                            // retry text.
                            ApiResult.FAILURE -> {
                                apiResponse.exception.message?.let{
                                    setErrorMessage(it)
                                } ?: setErrorMessage(getString(R.string.problem_try_again))
                            }

                            else -> {

                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Parses the status with SearchDialogFragment's model, then reads the first array-valued field
     * as a list; only the description of element 0 is used.
     */
    private fun handleResponse(apiResponse: ApiResponse<JsonElement>) {
        if (isViewBinded()) {
            val responseModel = Gson().fromJson(
                apiResponse.response, SearchDialogFragment.OptionsResponseModel::class.java
            )
            if (responseModel.responseStatus.status.equals("success", ignoreCase = true)) {
                val listType = object : TypeToken<List<ResourcesQuestionOptionsModel>>() {}.type
                // For {"response_status":{..},"list_info":{..},"resources":[..]}, the key found is
                // "resources".
                val jsonArrayKey = getResponseAttribute(apiResponse.response)

                responseModel.list = Gson().fromJson(
                    apiResponse.response?.asJsonObject?.get(jsonArrayKey), listType
                )
                resourceDescription = responseModel.list!![0].description.toString()
                // The owner is notified before rendering, so it receives the description even
                // though the WebView load happens afterwards.
                onDescriptionRetrieved?.invoke(position, resourceDescription)
                setDescriptionWebView(resourceDescription)
            } else {
                // A non-success status shows only the text of the first message.
                setErrorMessage(
                    (responseModel.responseStatus.messages[0] as SDPV3ResponseStatus.Message).message.toString()
                )
            }
        }
    }

    /**
     * Newer single-object form: the resource is the first object-valued field that is neither
     * response_status nor list_info.
     */
    private fun handleResponseForRAF(apiResponse: ApiResponse<JsonElement>) {
        if (isViewBinded()) {
            val responseModel: OptionsResponseModel = Gson().fromJson(
                apiResponse.response, OptionsResponseModel::class.java
            )

            if (responseModel.responseStatus.status.equals("success", ignoreCase = true)) {
                val type = object : TypeToken<ResourcesQuestionOptionsModel>() {}.type
                // For {"response_status":{..},"asset":{..}}, the key is "asset"; response_status
                // is itself an object, which is why it has to be skipped.
                val key = getResourceDetailsKey(apiResponse.response)

                responseModel.item = Gson().fromJson(apiResponse.response?.asJsonObject?.get(key), type)

                val resourceResponse = responseModel.item
                if (resourceResponse != null) {
                    resourceDescription = resourceResponse.description.toString()
                    onDescriptionRetrieved?.invoke(position, resourceDescription)
                    setDescriptionWebView(resourceDescription)

                    // Non-empty pictures replace the argument images in place and rebuild the
                    // adapter; null or empty pictures keep the original images.
                    resourceResponse.pictures?.let {
                        if (it.isNotEmpty()) {
                            resourceImages.clear()
                            resourceImages.addAll(it.map { picture -> picture.contentUrl.toString() })
                            setResourceImages()
                        }
                    }
                } else {
                    // A missing item counts as a failure even though the status said success.
                    setErrorMessage(getString(R.string.problem_try_again))
                }
            } else {
                setErrorMessage(
                    (responseModel.responseStatus.messages[0] as SDPV3ResponseStatus.Message).message.toString()
                )
            }
        }
    }

    private fun setErrorMessage(message: String) {
        if (isViewBinded()) {
            // No retry icon for builds at or above 14900, so an error there is final until the
            // fragment is recreated.
            binding.refreshImageView.visibility =
                if (SDPUtil.getBuildNumber() >= 14900) View.GONE else View.VISIBLE
            binding.errorMessageTextView.visibility = View.VISIBLE
            binding.errorMessageTextView.text = message
        }
    }

    /**
     * Does not check isViewBinded; it is reached only from the refresh click, while the view
     * exists.
     */
    private fun hideErrorMessage() {
        binding.apply {
            refreshImageView.visibility = View.GONE
            errorMessageTextView.visibility = View.GONE
        }
    }

    /**
     * Invoked only after a successful parse, with the stored position and the description text.
     */
    fun setDescriptionCallBack(callback: (Int, String?) -> Unit) {
        onDescriptionRetrieved = callback
    }

    fun setOnItemSelectedCallBack(callback: (String, String) -> Unit) {
        onItemSelected = callback
    }

    /**
     * Returns the first key, in the JSON object's key order, whose value is an array, skipping the
     * two metadata keys; returns null if the response is null or no key matches.
     */
    private fun getResponseAttribute(response: JsonElement?): String? {
        if (response != null) {
            for (s in response.asJsonObject.keySet()) {
                if ((s == "response_status" || s == "list_info").not()) {
                    if (response.asJsonObject[s].isJsonArray) {
                        return s
                    }
                }
            }
        }
        return null
    }

    /**
     * Same scan as getResponseAttribute, but it matches object values for the single-item response
     * form.
     */
    private fun getResourceDetailsKey(response: JsonElement?): String? {
        if (response != null) {
            for (s in response.asJsonObject.keySet()) {
                if ((s == "response_status" || s == "list_info").not()) {
                    if (response.asJsonObject[s].isJsonObject) {
                        return s
                    }
                }
            }
        }
        return null
    }

    /**
     * Gson fills list_info and response_status from the JSON; item is assigned afterwards in
     * handleResponseForRAF from the detected key.
     */
    data class OptionsResponseModel(
        var item: ResourcesQuestionOptionsModel? = null,
        @SerializedName("list_info") val listInfo: ListInfo,
        @SerializedName("response_status") val responseStatus: SDPV3ResponseStatus
    ) {
        data class ListInfo(
            @SerializedName("has_more_rows") val hasMoreRows: Boolean = false,
            @SerializedName("row_count") val rowCount: Int,
        )
    }

    companion object {
        /**
         * accountId goes to the constructor, not the bundle; input_data is written only when
         * non-null, so init then sees no value.
         */
        fun newInstance(
            resourceId: String,
            resourceName: String,
            resourceImages: ArrayList<String>,
            description: String?,
            position: Int,
            apiUrl: String,
            inputData: String?,
            isSelected: Boolean,
            accountId: Int
        ): ResourceDetailFragment {

            val fragment = ResourceDetailFragment(accountId)
            val bundle = Bundle().apply {
                putString("resource_id", resourceId)
                putString("resource_name", resourceName)
                putStringArrayList("resource_images", resourceImages)
                putInt("position", position)
                inputData?.let {
                    putString("input_data", it)
                }
                putString("description", description)
                putString("api", apiUrl)
                putBoolean("is_selected", isSelected)
            }
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * The adapter keeps the currently highlighted thumbnail so that a click can move the highlight
     * from it to the tapped one.
     */
    private fun getImagesListAdapter(list: List<String>) =
        object : RecyclerViewAdapter<String>(R.layout.layout_image_view, list) {

            // Assigned when position 0 is bound, which happens before any thumbnail can be tapped.
            lateinit var previouslySelectedItem: ImageView

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(view)
            }

            inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<String> {
                val resourceImageView: ImageView = itemView.findViewById(R.id.resources_image_view)
                override fun onBind(item: String, position: Int) {
                    // The first thumbnail is marked selected whenever it is bound, matching the
                    // large image set in setResourceImages.
                    if (position == 0) {
                        resourceImageView.isSelected = true
                        previouslySelectedItem = resourceImageView
                    }

                    // Uses the same URL rule as setResourceImageView, for example "files/a.png"
                    // becomes serverUrl + "/a.png", but without a fallback drawable.
                    val imageUrl =
                        UiUtil.sdpUtil.serverUrl + item.substring(item.indexOf("/"))
                    resourceImageView.let {
                        it.context.imageLoader.enqueue(ImageRequest.Builder(it.context)
                            .data(imageUrl)
                            .target(it)
                            .build())
                    }

                    resourceImageView.setOnClickListener {
                        // Tapping the already highlighted thumbnail does nothing; any other moves
                        // the highlight and loads that image large.
                        if (resourceImageView != previouslySelectedItem) {
                            resourceImageView.isSelected = true
                            previouslySelectedItem.isSelected = false
                            previouslySelectedItem = resourceImageView

                            setResourceImageView(item)
                        }
                    }
                }
            }
        }

    /**
     * True once onCreateView has assigned binding and while no onDestroy or onDetach has occurred
     * since the last onAttach or onResume.
     */
    private fun isViewBinded() = ::binding.isInitialized && !isDestroyCalled

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Clears the flag set by an earlier onDestroy or onDetach, so responses are handled again
        // after the fragment is reattached.
        isDestroyCalled = false
    }

    override fun onResume() {
        super.onResume()
        isDestroyCalled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // From here on, pending callbacks and parsers skip all view updates.
        isDestroyCalled = true
    }

    override fun onDetach() {
        super.onDetach()
        isDestroyCalled = true
    }
}
