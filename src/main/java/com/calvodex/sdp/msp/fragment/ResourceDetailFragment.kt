/*
 * Shows one resource's details: its name, a large image with a horizontal strip of thumbnails to
 * pick it, an HTML description in a WebView, and a toggle button for selecting the resource.
 * newInstance packs the inputs into arguments, and init reads them back once the view exists. When
 * no description was passed and the server build is below 14900, init fetches it from
 * "$apiUrl/$resourceId". It shows the first item's description and hands it, with the caller's
 * position, to the description callback. The isCancelled flag is set in onDestroy/onDetach and
 * cleared in onAttach/onResume, and every UI update that may run after an async response or a
 * click checks it first.
 */
package com.calvodex.sdp.msp.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.FragmentResourceDetailsPageBinding
import com.calvodex.sdp.msp.model.ResourcesQuestionOptionsModel
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import retrofit2.Call

class ResourceDetailFragment : Fragment() {

    private lateinit var binding: FragmentResourceDetailsPageBinding

    /**
     * Assigned in init from the arguments; a missing key leaves an empty string or an empty list.
     */
    private lateinit var resourceId: String
    private lateinit var resourceName: String
    private lateinit var resourceImages: ArrayList<String>
    private var resourceDescription: String? = null

    private val apiClient: ApiInterface = ApiClient.client.create(ApiInterface::class.java)
    /**
     * Holds the request most recently enqueued by runGetDescriptionTask; a retry replaces it.
     */
    private var call: Call<JsonElement>? = null

    /**
     * Echoed back through descriptionCallBack. Bundle.getInt returns 0 for a missing key, so the
     * -1 default applies only when there are no arguments at all.
     */
    private var position: Int = -1

    private lateinit var apiUrl : String

    private var isSelected = false
    private lateinit var imagesAdapter : RecyclerViewAdapter<String>

    private var onItemSelected: ((String, String) -> Unit)?= null
    private var isFromRequestProperties = false
    private var inputData: String? = null
    /**
     * True between onDestroy/onDetach and the next onAttach/onResume; async callbacks and image
     * loads return early while it is set.
     */
    private var isCancelled : Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentResourceDetailsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Must run after onCreateView, because it writes into binding and wires the click handlers.
     */
    private fun init() {

        val data = arguments
        resourceId = data?.getString("resource_id") ?: ""
        resourceName = data?.getString("resource_name") ?: ""
        resourceImages = data?.getStringArrayList("resource_images") ?: ArrayList()
        position = data?.getInt("position") ?: -1
        resourceDescription = data?.getString("description")
        isSelected = data?.getBoolean("is_selected") ?: false

        binding.resourceDetailsNameTextView.text = resourceName
        apiUrl = data?.getString("api") ?: ""
        isFromRequestProperties = data?.getBoolean("is_from_request_properties") ?: false
        inputData = data?.getString("input_data")

        // Blank input is dropped, and it is always dropped when buildNumber is 14900 or more, so
        // the request then sends null.
        if (inputData.isNullOrBlank() || SDPUtil.buildNumber >= 14900){
            inputData = null
        }

        // Opened from request properties, the fragment is read-only, so the select toggle is
        // hidden.
        if (isFromRequestProperties) {
            binding.selectedItemButton.visibility = View.GONE
        } else
            binding.selectedItemButton.visibility = View.VISIBLE

        // With no images, the thumbnail strip keeps its layout visibility and imagesAdapter stays
        // uninitialised.
        if (resourceImages.isNotEmpty()) {
            binding.resourceDetailsImagesRecyclerView.visibility = View.VISIBLE

            //set the first image as default
            setResourceImageView(resourceImages[0])

            imagesAdapter = getImagesListAdapter(resourceImages)
            binding.resourceDetailsImagesRecyclerView.adapter = imagesAdapter
            binding.resourceDetailsImagesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.resourceDetailsImagesRecyclerView.setHasFixedSize(true)
        }
        // Example: description null on build 14800 starts a fetch; on build 14900 it goes to
        // setDescriptionWebView(null), which shows the "no description" text instead.
        if (resourceDescription == null && SDPUtil.buildNumber < 14900){
            runGetDescriptionTask()
        }else {
            setDescriptionWebView(resourceDescription)
        }

        // Retry clears the error views and repeats the same request with the same inputData.
        binding.refreshImageView.setOnClickListener {
            hideErrorMessage()
            runGetDescriptionTask()
        }

        binding.selectedItemButton.isSelected = isSelected

        // The button flips its own state locally; the callback gets only the id and name, not the
        // new state.
        binding.selectedItemButton.setOnClickListener {
            binding.selectedItemButton.isSelected = !binding.selectedItemButton.isSelected
            onItemSelected?.invoke(resourceId, resourceName)
        }
    }

    /**
     * Keeps the path from the first "/" onward and prefixes the current server URL, e.g.
     * "x/img/a.png" becomes serverUrl + "/img/a.png". Called both from init and from thumbnail
     * clicks.
     */
    fun setResourceImageView(resourceImageUrl : String){
        if (isCancelled) return
        val imagePart = resourceImageUrl.substring(resourceImageUrl.indexOf("/"))
        val resImageUrl = UiUtil.sdpUtil.serverUrl + imagePart
        Glide.with(this)
            .setDefaultRequestOptions(
                RequestOptions()
                    .placeholder(R.drawable.ic_no_approvals)
                    .error(R.drawable.ic_no_approvals)
            )
            .load(resImageUrl)
            .into(binding.resourceDetailsImageView)
    }
    private fun setDescriptionWebView(resourceDescription: String?) {
        if (isCancelled) return
        // On touch down, the parent is asked not to intercept, so the WebView can scroll inside a
        // scrolling parent. Up or cancel releases it, and returning false lets the WebView still
        // handle the event.
        binding.resourceDetailsDescriptionWebView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> binding.resourceDetailsDescriptionWebView.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> binding.resourceDetailsDescriptionWebView.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        binding.resourceDetailsDescriptionWebView.visibility = View.VISIBLE
        var content =
            "<html><style type='text/css'>" + "body" + "{" + "font-family: Helvetica;" + "}" + "</style>" + "<head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head>" + "<body>%s</body></html>"
        // Empty, null or the literal "null" (which handleResponse can produce via toString) all
        // show the plain "no description" string, loaded without the HTML template.
        content = if (resourceDescription == "" || resourceDescription == "null" || resourceDescription == null) {
            getString(R.string.sdp_msp_no_description)
        }
        else {
            // The description is inserted raw into the body at %s, so any HTML it contains is
            // rendered.
            String.format(content, resourceDescription)
        }
        val serverUrl = UiUtil.sdpUtil.serverUrl
        // Using serverUrl as the base lets relative links and images in the description resolve
        // against the server.
        binding.resourceDetailsDescriptionWebView.loadDataWithBaseURL(
            serverUrl,
            content,
            "text/html",
            "UTF-8",
            null
        )
    }

    private fun runGetDescriptionTask() {
        if (isCancelled) return
        binding.progressBar.visibility = View.VISIBLE
        // inputData is passed through as-is; init has already nulled it on newer builds or when
        // blank.
        call = apiClient.getResponse("$apiUrl/$resourceId", inputData, null)
        call?.enqueue(object : SDPCallback<JsonElement>() {
            override fun onResponse(apiResponse: ApiResponse<JsonElement>) {
                if (isCancelled) return
                binding.progressBar.visibility = View.GONE
                // Any status other than SUCCESS or FAILURE only hides the progress bar.
                when (apiResponse.apiResponseStatus) {
                    ApiResult.SUCCESS -> handleResponse(apiResponse)
                    ApiResult.FAILURE -> {
                        setErrorMessage(apiResponse.exception.message ?: getString(
                            R.string.problem_try_again))
                    }
                    else -> {}
                }
            }
        })
    }

    private fun handleResponse(apiResponse: ApiResponse<JsonElement>) {
        if (isCancelled) return

        // The whole response is first parsed just for its response_status; the list is parsed
        // separately below.
        val statusResponse = Gson().fromJson(apiResponse.response, SearchDialogFragment.OptionsResponseModel::class.java)

        if (statusResponse.responseStatus.status.equals("success", ignoreCase = true)) {
            // The list lives under whichever array key getResponseAttribute finds, so the entity
            // name in the JSON does not matter.
            val data = Gson().fromJson<List<ResourcesQuestionOptionsModel>>(apiResponse.response?.asJsonObject?.get(getResponseAttribute(apiResponse.response)),
                object : TypeToken<List<ResourcesQuestionOptionsModel>>() {}.type)
            statusResponse.list = data

            // Only the first element is used. A null description becomes the string "null", which
            // setDescriptionWebView treats as missing.
            resourceDescription = statusResponse.list!![0].description.toString()
            // Hands the position and the fetched text back to the host.
            descriptionCallBack?.invoke(position, resourceDescription!!)
            setDescriptionWebView(resourceDescription)

        } else {
            // On a non-success status, only the first server message is shown.
            setErrorMessage(statusResponse.responseStatus.messages[0].message)
        }
    }

    private fun setErrorMessage(message: String?) {
        if (isCancelled) return
        // The retry icon is offered only on builds below 14900, the only builds where a fetch
        // happens.
        binding.refreshImageView.visibility = if (SDPUtil.buildNumber >= 14900) View.GONE else View.VISIBLE
        binding.errorMessageTextView.visibility = View.VISIBLE
        binding.errorMessageTextView.text = message
    }

    private fun hideErrorMessage() {
        binding.refreshImageView.visibility = View.GONE
        binding.errorMessageTextView.visibility = View.GONE
    }

    fun setDescriptionCallBack(callback: (Int, String) -> Unit) {
        this.descriptionCallBack = callback
    }

    private var descriptionCallBack: ((Int, String) -> Unit)? = null

    fun setOnItemSelectedCallBack(callback: (String, String) -> Unit) {
        this.onItemSelected = callback
    }

    companion object {
        /**
         * input_data is stored only when non-null; init treats a missing key the same as null.
         */
        fun newInstance(resourceId: String,
                        resourceName: String,
                        resourceImages: ArrayList<String>,
                        description: String?,
                        position: Int,
                        apiUrl: String,
                        inputData: String?,
                        isSelected: Boolean,
                        isFromRequestProperties : Boolean
        ) : ResourceDetailFragment {
            val fragment = ResourceDetailFragment()
            val args = Bundle()
            args.putString("resource_id", resourceId)
            args.putString("resource_name", resourceName)
            args.putStringArrayList("resource_images", resourceImages)
            args.putInt("position", position)
            inputData?.let {
                args.putString("input_data", it)
            }
            args.putString("description", description)
            args.putString("api", apiUrl)
            args.putBoolean("is_selected", isSelected)
            args.putBoolean("is_from_request_properties", isFromRequestProperties)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns the first key, in the object's key order, other than response_status and list_info
     * whose value is an array. Example: {"response_status":{},"list_info":{},"resources":[…]}
     * gives "resources". It returns null when the response is null or no such key exists.
     */
    private fun getResponseAttribute(response: JsonElement?): String? {
        response?.let {
            for (key in response.asJsonObject.keySet()) {
                if (key != "response_status" && key != "list_info") {
                    if (response.asJsonObject[key].isJsonArray) {
                        return key
                    }
                }
            }
        }
        return null
    }

    /**
     * The adapter tracks which thumbnail is highlighted so that only one is selected and the large
     * image follows clicks.
     */
    private fun getImagesListAdapter(imagesList: List<String>): RecyclerViewAdapter<String> {
        return object : RecyclerViewAdapter<String>(R.layout.layout_image_view, imagesList) {
            /**
             * This is set when the selected item is bound, so the click handler depends on item 0
             * having been bound first.
             */
            lateinit var previouslySelectedItem: ImageView

            /**
             * Starts at 0 to match init, which shows resourceImages[0] as the large image.
             */
            var selectedPosition = 0

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(view)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<String> {

                val resourceImageView: ImageView = itemView.findViewById(R.id.resources_image_view)

                override fun onBind(item: String, position: Int) {

                    // Selection is recomputed on every bind, so recycled views do not keep a stale
                    // highlight.
                    resourceImageView.isSelected = position == selectedPosition
                    if (position == selectedPosition){
                        previouslySelectedItem = resourceImageView
                    }
                    val imagePart = item.substring(item.indexOf("/"))
                    val resImageUrl = UiUtil.sdpUtil.serverUrl + imagePart
                    Glide.with(this@ResourceDetailFragment)
                        .load(resImageUrl)
                        .into(resourceImageView)

                    // position and item are captured at bind time. A click on a different
                    // thumbnail moves the highlight, records the new index and reloads the large
                    // image; clicking the current one does nothing.
                    resourceImageView.setOnClickListener {
                        if (position != selectedPosition){
                            previouslySelectedItem.isSelected = false
                            resourceImageView.isSelected = true
                            previouslySelectedItem = resourceImageView
                            selectedPosition = position
                            setResourceImageView(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-attaching or resuming clears the flag, so later responses and clicks update the UI again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isCancelled = false
    }

    override fun onResume() {
        super.onResume()
        isCancelled = false
    }

    /**
     * From here on, pending callbacks see isCancelled and skip touching the destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        isCancelled = true
    }

    override fun onDetach() {
        super.onDetach()
        isCancelled = true
    }
}
