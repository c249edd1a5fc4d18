/*
 * Drives a screen that builds a service request from a request template, either creating a new
 * request or editing a saved one. Loading is a chain of calls. It fetches the template, or in edit
 * mode the template for the saved request, then the template's meta info, then in edit mode the
 * saved request's details, and only then builds the layout and fills the field and resource
 * adapters. Saving reads the inputData maps of both adapters, checks them against
 * requestTemplateDataSet and resourcesDataSet, and sends a JSON body. New requests first upload
 * the picked attachments and refer to them by id, while edits send only the values that differ
 * from the snapshot kept in requestDetailsInputData. A row's index in either data set is also its
 * adapter position, which is used to scroll to and shake a field that fails.
 */
package com.calvodex.sdp.msp.activity

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.adapter.RequestTemplateAdapter
import com.calvodex.sdp.msp.adapter.RequestTemplateResourceAdapter
import com.calvodex.sdp.msp.databinding.LayoutAddRequestTemplateRequestAssetLayoutBinding
import com.calvodex.sdp.msp.model.AddRequestResponse
import com.calvodex.sdp.msp.model.AttachmentModel
import com.calvodex.sdp.msp.model.RequestTemplateData
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.RequestTemplateMetaInfo
import com.calvodex.sdp.msp.model.RequestTemplateResourcesDataSet
import com.calvodex.sdp.msp.model.SDP400ResponseModel
import com.calvodex.sdp.msp.model.SDPNameObject
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.IntentKeys
import com.calvodex.sdp.msp.util.RequestTemplateParserUtil
import com.calvodex.sdp.msp.util.UploadUtil
import com.calvodex.sdp.msp.viewmodel.RequestTemplateViewModel
import java.io.InputStream
import java.util.regex.Pattern
import kotlin.math.pow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddRequestTemplateActivity : BaseActivity() {

    lateinit var binding: LayoutAddRequestTemplateRequestAssetLayoutBinding
    /**
     * Running total of UploadUtil.getCurrentFileSize values for the files added so far. It is
     * passed back into UploadUtil.onActivityResult, so each new pick is judged together with what
     * is already attached. Nothing here ever lowers it.
     */
    internal var fileSize: Long = 0

    override fun getBinding(): ViewBinding = binding

    val VALID_EMAIL_ADDRESS_REGEX: Pattern =
        Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
    /**
     * Tags the storage permission request, so onRequestPermissionsResult opens the attachment
     * picker only for a grant that came from the attach action.
     */
    private val FAB_BUTTON_REQUEST_CODE = 400
    /**
     * Editable template fields in display order. A field's index here is the adapter position used
     * by validateData, getInfo and scrolling, so this must stay the same list that is passed to
     * requestTemplateAdapter.swapDataSet.
     */
    private var requestTemplateDataSet = arrayListOf<RequestTemplateDataSet>()
    /**
     * Stays null until getDataSets runs. Null and empty differ in setRecyclerViewValues, where
     * only an empty list hides the resource section.
     */
    private var resourcesDataSet: List<RequestTemplateResourcesDataSet>? = null
    private var requestTemplateData: RequestTemplateData.RequestTemplate? = null
    private lateinit var templateId: String
    private lateinit var templateName: String
    private var isServiceTemplate = false
    private lateinit var requestTemplateAdapter: RequestTemplateAdapter
    private lateinit var resourcesAdapter: RequestTemplateResourceAdapter
    private lateinit var snackBarAnchor: CoordinatorLayout
    lateinit var mViewModel: RequestTemplateViewModel
    /**
     * Backing list for attachmentAdapter. URIs picked in onActivityResult are appended through the
     * adapter and read back in getAttachmentsMultipartBody.
     */
    private val attachmentsList = arrayListOf<Uri>()
    private lateinit var attachmentAdapter: RecyclerViewAdapter<Uri>

    override fun onCreate(aSavedInstanceState: Bundle?) {
        super.onCreate(aSavedInstanceState)
        binding = LayoutAddRequestTemplateRequestAssetLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view model must exist before getIntentValues, which writes the edit flag and request
        // id into it. setupActionBar and the branch below both read that flag.
        mViewModel = ViewModelProvider(this)[RequestTemplateViewModel::class.java]

        getIntentValues()
        setupActionBar()
        // The form stays hidden until initLayout runs at the end of the load chain.
        binding.requestTemplateNestedScrollView.visibility = View.GONE
        if (mViewModel.isEdit) {
            runGetRequestDetailsTemplateTask(templateId)
        } else {
            runGetRequestTemplateTask(templateId)
        }
    }

    /**
     * Calling toString on a missing string extra gives the text "null" instead of failing. The
     * edit flag and request id are stored in the view model, so they survive a configuration
     * change.
     */
    private fun getIntentValues() {
        templateId = intent.getStringExtra("template_id").toString()
        templateName = intent.getStringExtra("template_name").toString()
        if (intent.getBooleanExtra("is_edit_request", false)) {
            mViewModel.isEdit = true
            mViewModel.requestId = intent.getStringExtra("workerOrderId") ?: ""
        }

    }

    /**
     * Runs only after the data sets are ready. Attachments are offered only for new requests. In
     * edit mode the section is hidden and attachmentAdapter is never created, so any code that
     * reads it must run only in add mode.
     */
    private fun initLayout() {
        binding.requestTemplateNestedScrollView.visibility = View.VISIBLE
        snackBarAnchor = binding.addRequestTemplateCoordinatorLayout
        initNestedScrollView()
        inflateAddRequestTemplateLayout()
        if(!mViewModel.isEdit) {
            inflateAttachmentsLayout()
        }else{
            binding.attachmentLayout.visibility = View.GONE
            binding.attachmentLayoutRecyclerView.visibility = View.GONE
        }
    }

    private fun initNestedScrollView() {
        binding.requestTemplateNestedScrollView.apply {
            // FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus itself. Together with
            // requestFocusFromTouch in the listener, a touch on the scroll area pulls focus away
            // from an input field. Returning false leaves the touch to the normal scrolling
            // handling.
            descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            isFocusable = true
            isFocusableInTouchMode = true
            setOnTouchListener { aView, _ ->
                aView.requestFocusFromTouch()
                false
            }
        }
    }

    private fun inflateAddRequestTemplateLayout() {

        // The adapter starts with the view model's current site. In add mode that value can be
        // replaced once the sites list arrives.
        requestTemplateAdapter = RequestTemplateAdapter(this, templateId, mViewModel.siteObject, mViewModel.isEdit, mViewModel)
        // The field list is attached to its RecyclerView only inside this observer, so no fields
        // show until the sites call answers. Each time the observer fires, the same adapter is set
        // again.
        mViewModel.getSitesResponse(
            appDelegate.serverUrl + "/api/v3/requests/site",
            null, null
        ).observe(this
        ) { sites ->
            if (!mViewModel.isEdit && sites.isNotEmpty()) {
                // In add mode the first returned site becomes the default site value. In edit mode
                // the site already on the request is kept.
                mViewModel.siteObject = sites[0]
                requestTemplateAdapter.setProperty("site", mViewModel.siteObject)
            }
            binding.technicianLayoutRecyclerView.adapter = requestTemplateAdapter
        }

        // Both lists sit inside the nested scroll view, so their own nested scrolling is turned
        // off and the outer view does all the scrolling.
        ViewCompat.setNestedScrollingEnabled(binding.technicianLayoutRecyclerView, false)

        resourcesAdapter = RequestTemplateResourceAdapter(this, templateId)
        binding.resourceLayoutRecyclerView.adapter = resourcesAdapter
        ViewCompat.setNestedScrollingEnabled(binding.resourceLayoutRecyclerView, false)

        handleAccordionBehavior()
    }

    private fun inflateAttachmentsLayout() {
        // Attachment previews are shown in a two-column grid.
        binding.attachmentLayoutRecyclerView.layoutManager = GridLayoutManager(this, 2)
        attachmentAdapter = getAttachmentAdapter(attachmentsList)
        binding.attachmentLayoutRecyclerView.adapter = attachmentAdapter
    }

    /**
     * The field and resource sections act as an accordion. Tapping a header toggles its own list
     * and collapses the other one. The arrow images rotate between 0 and 180 degrees to match, so
     * opening a section animates its arrow from 0 to 180 and closing animates it back.
     */
    private fun handleAccordionBehavior() {
        binding.technicianLayout.setOnClickListener {
            if (binding.technicianLayoutRecyclerView.visibility == View.VISIBLE) {
                animateView(binding.technicianLayoutArrowDownImageView, 180f, 0f)
                binding.technicianLayoutRecyclerView.visibility = View.GONE
            } else {
                animateView(binding.technicianLayoutArrowDownImageView, 0f, 180f)
                binding.technicianLayoutRecyclerView.visibility = View.VISIBLE
            }
            if (binding.resourceLayoutRecyclerView.visibility == View.VISIBLE) {
                animateView(binding.resourceLayoutArrowDownImageView, 180f, 0f)
                binding.resourceLayoutRecyclerView.visibility = View.GONE
            }
        }
        binding.resourceLayout.setOnClickListener {
            if (binding.resourceLayoutRecyclerView.visibility == View.VISIBLE) {
                animateView(binding.resourceLayoutArrowDownImageView, 180f, 0f)
                binding.resourceLayoutRecyclerView.visibility = View.GONE
            } else {
                animateView(binding.resourceLayoutArrowDownImageView, 0f, 180f)
                binding.resourceLayoutRecyclerView.visibility = View.VISIBLE
            }
            if (binding.technicianLayoutRecyclerView.visibility == View.VISIBLE) {
                animateView(binding.technicianLayoutArrowDownImageView, 180f, 0f)
                binding.technicianLayoutRecyclerView.visibility = View.GONE
            }
        }
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            title = if (mViewModel.isEdit) getString(R.string.sdp_msp_edit_request) else getString(R.string.sdp_msp_add_request)
            subtitle = templateName
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(aMenu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_request_menu, aMenu)
        return super.onCreateOptionsMenu(aMenu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The attach item is hidden when editing, matching initLayout, where no attachment adapter
        // exists.
        menu?.findItem(R.id.action_add_attachment)?.isVisible = !mViewModel.isEdit
        menu?.findItem(R.id.save_done_menu)?.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Up goes through onBackPressed. Attach checks the network first, then the storage permission
     * and that the field adapter exists, before handing off to UploadUtil. Save branches on edit
     * mode.
     */
    override fun onOptionsItemSelected(aItem: MenuItem): Boolean {

        when (aItem.itemId) {
            android.R.id.home -> super.onBackPressed()

            R.id.action_add_attachment -> {
                if (!sdpUtil.checkNetworkConnection()) {
                    sdpUtil.showNetworkErrorSnackbar(snackBarAnchor)
                } else if (sdpUtil.isStoragePermissionGranted(this) && ::requestTemplateAdapter.isInitialized) {
                    UploadUtil.onUpdateMenuHandle(this@AddRequestTemplateActivity, snackBarAnchor)
                } else {
                    // Also reached while requestTemplateAdapter is not yet initialized, in which
                    // case the permission prompt appears even if the permission is already
                    // granted.
                    sdpUtil.requestStoragePermission(
                        this@AddRequestTemplateActivity,
                        FAB_BUTTON_REQUEST_CODE
                    )
                }
            }

            R.id.save_done_menu -> {
                if (mViewModel.isEdit) {
                    runEditRequestTask()
                } else {
                    val currentInputData = requestTemplateAdapter.inputData
                    val currentResourceLayoutInputData = resourcesAdapter.inputData

                    // Validation runs before any upload, so an invalid form never sends files.
                    // getAddRequestInputData validates again before it builds the body.
                    if (validateData(currentInputData, currentResourceLayoutInputData)) {

                        // Clears the ids from an earlier attempt, so a repeated save does not send
                        // attachment ids left over from it.
                        mViewModel.uploadedAttachments.clear()
                        // Builds at or above 10600 upload one file per call and collect the
                        // results. Lower builds send all files in one upload call. Both paths end
                        // in runAddRequestTask.
                        if (sdpUtil.buildNumber >= 10600) {
                            mViewModel.attachmentMultipartBody = getAttachmentsMultipartBody()
                                uploadAttachmentsOneByOne()

                        } else {
                            runUploadAttachmentsTask()
                        }
                    }
                }
            }
        }
        return super.onOptionsItemSelected(aItem)
    }

    public override fun onRequestPermissionsResult(
        aRequestCode: Int,
        aPermissions: Array<String>,
        aGrantResults: IntArray
    ) {
        super.onRequestPermissionsResult(aRequestCode, aPermissions, aGrantResults)
        // An empty grant array, as when the prompt is cancelled, counts as a denial and shows the
        // denial message.
        if (aGrantResults.isNotEmpty() && aGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (aRequestCode == FAB_BUTTON_REQUEST_CODE) {
                UploadUtil.onUpdateMenuHandle(
                    this@AddRequestTemplateActivity,
                    snackBarAnchor
                )
            }
        } else {
            sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied))
        }
    }

    override fun onActivityResult(aRequestCode: Int, aResultCode: Int, aData: Intent?) {
        super.onActivityResult(aRequestCode, aResultCode, aData)
        // Only successful results are handled. A cancelled picker or camera leaves the attachments
        // unchanged.
        if (aResultCode == RESULT_OK) {
            var message: String? = null
            when (aRequestCode) {
                IntentKeys.REQ_CAMERA_CODE, IntentKeys.REQ_GALLERY_CODE, IntentKeys.REQ_FILE_CODE -> {
                    // UploadUtil receives the running fileSize total and returns a status string.
                    // Only the exact success and limit-exceeded strings are acted on; any other
                    // returned message is ignored here.
                    message = UploadUtil.onActivityResult(
                        this@AddRequestTemplateActivity,
                        aRequestCode,
                        aResultCode,
                        aData,
                        null,
                        fileSize
                    )
                    if (message == getString(R.string.sdp_common_success)) {
                        // The total is raised before the URI is added, so the next pick counts
                        // this file.
                        fileSize += UploadUtil.getCurrentFileSize()
                        // A camera capture has no data URI; its file comes from UploadUtil.
                        val contentUri = if (aRequestCode == IntentKeys.REQ_CAMERA_CODE) {
                            UploadUtil.getPhotoURI()
                        } else {
                            aData?.getData()
                        }
                        attachmentAdapter.add(contentUri!!)
                        // Posting the scroll lets the grid lay out the new item first, so
                        // fullScroll reaches the real bottom.
                        binding.requestTemplateNestedScrollView.post {
                            binding.requestTemplateNestedScrollView.fullScroll(View.FOCUS_DOWN)
                        }
                    } else if (message == getString(R.string.sdp_msp_upload_failure_limit_exceeds)) {
                        sdpUtil.showSnackbar(snackBarAnchor, message)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (currentFocus != null) currentFocus!!.clearFocus()
    }

    /**
     * First step in add mode. It fetches the template, records whether it is a service template,
     * then chains to runGetRequestMetaInfoTask. The progress dialog opened here stays up through
     * that call and is dismissed there, or here on failure.
     */
    private fun runGetRequestTemplateTask(aTemplateId: String) {
        showProgressDialog()
        mViewModel.getRequestTemplate(aTemplateId).observe(
            this
        ) { response ->
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    requestTemplateData = response.response?.requestTemplate
                    isServiceTemplate = requestTemplateData?.isServiceTemplate ?: false
                    runGetRequestMetaInfoTask(aTemplateId)
                }
                ApiResult.FAILURE -> {
                    dismissProgressDialog()
                    displayMessagePopup(response.exception.message, true)
                }
                else -> {}
            }
        }
    }

    /**
     * First step in edit mode. getRequestTemplateForEdit takes no argument; the view model already
     * holds the request id set in getIntentValues. The success and failure handling matches
     * runGetRequestTemplateTask.
     */
    private fun runGetRequestDetailsTemplateTask(aTemplateId: String) {
        showProgressDialog()
        mViewModel.getRequestTemplateForEdit().observe(
            this
        ) { response ->
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    requestTemplateData = response.response?.requestTemplate
                    isServiceTemplate = requestTemplateData?.isServiceTemplate ?: false
                    runGetRequestMetaInfoTask(aTemplateId)
                }
                ApiResult.FAILURE -> {
                    dismissProgressDialog()
                    displayMessagePopup(response.exception.message, true)
                }
                else -> {}
            }
        }
    }

    /**
     * Dismisses the dialog opened by the earlier step as soon as a response arrives. On success it
     * builds the data sets. Edit mode then opens a new dialog and loads the saved request before
     * building the layout, while add mode builds the layout at once with no saved values.
     */
    private fun runGetRequestMetaInfoTask(aTemplateId: String) {
        mViewModel.getRequestMetaInfo(aTemplateId).observe(
            this
        ) { response ->
            dismissProgressDialog()
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    getDataSets(response)
                    if(mViewModel.isEdit) runGetRequestDetailsTask()
                    else {
                        initLayout()
                        setRecyclerViewValues(null)
                    }
                }
                ApiResult.FAILURE -> displayMessagePopup(
                    response.exception.message,
                    true
                )
                else -> {}
            }
        }
    }

    private fun getDataSets(apiResponse: ApiResponse<RequestTemplateMetaInfo>) {
        // Read-only fields are dropped, so positions in requestTemplateDataSet match only the
        // editable rows shown.
        requestTemplateDataSet = RequestTemplateParserUtil.createRequestTemplateDataSet(requestTemplateData,apiResponse.response?.metaInfo)
            .filter { !it.isReadOnly } as ArrayList<RequestTemplateDataSet>
        // For builds at or above 14200 and logins that are not requesters, an accounts pick list
        // is inserted at position 1, right after the first field, with the default fetch account
        // as its value. The two branches differ only in the last constructor flag, which is true
        // when editing. Inserting at index 1 needs at least one field left after filtering.
        if (sdpUtil.buildNumber >= 14200 && !Permissions.isRequesterLogin) {
            if (mViewModel.isEdit) {
                requestTemplateDataSet.add(1, RequestTemplateDataSet(null,getString(R.string.accounts_api_key), getString(R.string.sdp_msp_accounts_list_title), "Pick List", SDPObject(getString(R.string.sdp_msp_default_fetch_account_id), getString(R.string.sdp_msp_default_fetch_account)),false,false,false,false,null,null,true))
            } else {
                requestTemplateDataSet.add(1, RequestTemplateDataSet(null,getString(R.string.accounts_api_key), getString(R.string.sdp_msp_accounts_list_title), "Pick List", SDPObject(getString(R.string.sdp_msp_default_fetch_account_id), getString(R.string.sdp_msp_default_fetch_account)),false,false,false,false,null,null,false))
            }
        }

        // Resources are built from the meta info together with the template, separately from the
        // field list.
        resourcesDataSet = RequestTemplateParserUtil.createResourcesDataSet(
            apiResponse.response?.metaInfo?.resources,requestTemplateData

        )
    }

    /**
     * Last load step in edit mode. The saved request first fills both data sets with its values,
     * then initLayout creates the adapters, then setRecyclerViewValues hands the same request to
     * them.
     */
    private fun runGetRequestDetailsTask() {
        showProgressDialog()

        mViewModel.getRequestDetailsV3Response().observe(this) { response ->
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    setRequestDetailsValues(response.response?.request)
                    initLayout()
                    setRecyclerViewValues(response.response?.request)
                    dismissProgressDialog()
                }

                ApiResult.FAILURE -> {
                    dismissProgressDialog()
                    displayMessagePopup(
                        response.exception.message,
                        true
                    )
                }
                else -> {}
            }
        }
    }

    private fun setRequestDetailsValues(request: JsonObject?) {
        // Replaces the data set with entries that carry the saved request's values.
        requestTemplateDataSet = RequestTemplateParserUtil.createRequestDataSetWithDetails(request, requestTemplateDataSet) as ArrayList<RequestTemplateDataSet>
        if (sdpUtil.buildNumber >= 14200 && !Permissions.isRequesterLogin) {
           // For builds where the accounts field exists, the saved account id and name become
           // selectedAccount. A request without an account falls back to empty id and name.
           val accountId = request?.getAsJsonObject("account")?.get("id")?.asString ?: ""
            val accountName = request?.getAsJsonObject("account")?.get("name")?.asString ?: ""
            mViewModel.selectedAccount =  SDPObject(accountId, accountName)
        }
        // Saved resource answers are merged into the resource data set in the same way.
        resourcesDataSet = RequestTemplateParserUtil.createResourceDataSetWithDetails(request,resourcesDataSet)
    }

    /**
     * In edit mode, turns the saved request JSON into the map the field adapter expects and keeps
     * it as the baseline for later diffs. In add mode the template's own request values are used
     * instead. Both paths then give the data sets to the adapters.
     */
    private fun setRecyclerViewValues(request: JsonObject?) {
        if(mViewModel.isEdit && request != null) {
            val hashMap = HashMap<String, Any?>()
            val gson = Gson()

            val genericType = object : TypeToken<HashMap<String, Any>>() {}.type
            // Gson parses the JsonObject into plain maps, lists and primitives, and JSON numbers
            // come back as Double.
            val data: HashMap<String, Any?> = gson.fromJson(request, genericType)

            for (key in data.keys) {
                // The template, description and id keys are never copied, so they stay out of both
                // the edit baseline and the diff.
                if (key in listOf("template", "description", "id")) continue
                val value = data[key] ?: continue

                when (value) {
                    is LinkedTreeMap<*, *>, is LinkedHashMap<*, *> -> {
                        // A nested object that has both id and name becomes an SDPObject, so
                        // {"id":"2","name":"High"} becomes SDPObject("2","High"). Other nested
                        // objects stay as maps. Keys with null values were already skipped above.
                        val obj = gson.toJsonTree(value).asJsonObject
                        if (!(key == "udf_fields" && key == "resources") && obj.has("id") && obj.has("name")) {
                            hashMap[key] = SDPObject(obj["id"].asString, obj["name"].asString)

                            } else {
                                hashMap[key] = gson.fromJson(obj, genericType)
                            }

                        }
                        else -> {
                            hashMap[key] = value
                        }
                    }
                }

            // Resources arrive as a JSON object keyed by resource. They go to the resource adapter
            // in its own shape rather than through the generic map.
            request.get("resources")?.let { resourcesElement ->
                if (resourcesElement is JsonObject) {
                    val inputData = constructResourceAdapterInputData(resourcesElement)
                    resourcesAdapter.addResourceInputData(inputData)
                }
            }

            requestTemplateAdapter.addRequestInputData(hashMap)
            requestTemplateAdapter.setEditRequestProperties(mViewModel.isEdit, mViewModel.savedRequestStatusId)
            // requestDetailsInputData is the snapshot that processEditRequestInputData compares
            // against on save. It is cleared before refilling, so a reload starts a fresh baseline
            // instead of merging with the old one.
            mViewModel.requestDetailsInputData.clear()
            mViewModel.requestDetailsInputData.putAll(hashMap)

        } else {
            requestTemplateAdapter.addRequestInputData(requestTemplateData?.request)
        }
        requestTemplateAdapter.swapDataSet(requestTemplateDataSet)
        resourcesAdapter.swapDataSet(resourcesDataSet?.toMutableList())
        // The resource header is hidden only when the list exists and is empty; a null list leaves
        // it visible.
        binding.resourceLayout.visibility =
            if (resourcesDataSet != null && resourcesDataSet!!.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Rebuilds saved resource answers as resource key to a map of question key to answer. Each
     * "cost" entry is dropped from answer objects and from objects inside answer arrays, so
     * {"r1":{"q1":{"id":"a","cost":5}}} gives {"r1":{"q1":{"id":"a"}}}. A resource whose value is
     * not an object maps to an empty map. The removal acts on the JsonObjects themselves, so the
     * passed request also loses those cost entries.
     */
    private fun constructResourceAdapterInputData(resource: JsonObject): HashMap<String, Any?> {
        val listOfResource: HashMap<String, Any?> = HashMap<String, Any?>()
        for (resourceName in resource.keySet()) {
            val resourceValues = HashMap<String, Any?>()
            val linkedTreeMap1= resource[resourceName]
            if (linkedTreeMap1 is JsonObject) {
                for (dataSetExclusive in resource[resourceName].asJsonObject.keySet()) {
                    val dataSetExclusive1 = resource[resourceName].asJsonObject[dataSetExclusive] ?: continue
                    when (dataSetExclusive1) {
                        is JsonObject -> {
                            if (dataSetExclusive1.has("cost"))
                                dataSetExclusive1.remove("cost")
                        }
                        is JsonArray -> {
                            for (element in dataSetExclusive1) {
                                if (element is JsonObject) {
                                    if (element.has("cost"))
                                        element.remove("cost")
                                }
                            }
                        }
                    }
                    resourceValues[dataSetExclusive] = dataSetExclusive1
                }
            }
            listOfResource[resourceName] = resourceValues
        }
        return listOfResource
    }


    /**
     * Last step of creating a request. It returns without doing anything if the layout was never
     * built, and stops with a snackbar when offline. getAddRequestInputData returns null on
     * invalid input, which also ends the call.
     */
    private fun runAddRequestTask(attachments: List<Map<String, String>>? = null) {
        if (!::requestTemplateAdapter.isInitialized) {
            return
        } else if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.addRequestTemplateCoordinatorLayout)
            return
        }
        val inputData = getAddRequestInputData(attachments) ?: return
        showProgressDialog()
        mViewModel.addRequest(inputData, appDelegate.currentAccountId.toInt()).observe(
            this
        ) { response ->
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    // The status is matched case-insensitively. On success the new id is stored, a
                    // toast is shown, this screen finishes and the request view opens.
                    if ("success".equals(
                            response.response?.responseStatus?.status,
                            true
                        )
                    ) {
                        response.response?.request?.let { request ->
                            mViewModel.requestId = request["id"].toString()
                            Toast.makeText(
                                this,
                                R.string.sdp_msp_add_request_success_message,
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                            openRequestViewPage()

                        }
                    } else {
                        // Only the non-success path dismisses the dialog here; on success the
                        // dialog goes away with the finished activity. Only the first server
                        // message is shown.
                        dismissProgressDialog()
                        val message =
                            response.response?.responseStatus?.messages?.get(0)?.message
                        displayMessagePopup(message)
                    }
                }
                // Transport and HTTP failures go to handleOnFailure, which may offer to resend
                // with a name-only requester.
                ApiResult.FAILURE -> {
                    handleOnFailure(response, inputData)
                }
                else -> {}
            }
        }

    }

    /**
     * Saves an edit with the same guards as the add path, but the body holds only changed values.
     * Success opens the request view without finishing this activity.
     */
    private fun runEditRequestTask() {
        if (!::requestTemplateAdapter.isInitialized) {
            return
        } else if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.addRequestTemplateCoordinatorLayout)
            return
        }
        val inputData = getEditRequestInputData() ?: return
        showProgressDialog()
        mViewModel.editRequest(mViewModel.requestId, inputData).observe(
            this
        ) { response ->
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    dismissProgressDialog()
                    if ("success".equals(
                            response.response?.responseStatus?.status,
                            true
                        )) {
                        openRequestViewPage()
                    } else {
                        val message =
                            response.response?.responseStatus?.messages?.get(0)?.message
                        displayMessagePopup(message)
                    }
                }
                ApiResult.FAILURE -> {
                    handleOnFailure(response,inputData)
                }
                else -> {}
            }
        }
    }

    /**
     * Picks the error text in order: the first message under response_status.messages in the error
     * JSON, else the exception message, else a generic string. The same JSON is also parsed as
     * SDP400ResponseModel. If its first message names a field, the form scrolls to that row and
     * shakes it.
     */
    private fun handleOnFailure(apiResponse: ApiResponse<AddRequestResponse>,inputData: String) {
        dismissProgressDialog()
        val message: String
        val errorJson = apiResponse.exception.responseJson
        if (errorJson != null) {
            message = errorJson.getJSONObject("response_status")
                .getJSONArray("messages").getJSONObject(0).getString("message")
        } else {
            message = apiResponse.exception.message
                ?: getString(R.string.requestDetails_error)
        }
        apiResponse.exception.responseJson?.let { json ->
            val sdp400ResponseModel =
                Gson().fromJson(json.toString(), SDP400ResponseModel::class.java)
            sdp400ResponseModel?.responseStatus?.messages?.get(0)?.field?.let { errorFrom ->
                val info = getInfo(errorFrom)
                // getInfo maps the field key to a row: info.third is the row index and info.second
                // says whether the row is in the resource list.
                scrollToPositionAndAnimate(info.third, info.second)

            }
        }
        // Only this exact server text opens the site confirmation. Any other message, including a
        // slightly different wording, goes to the plain popup.
        if (message ==  "Requester-Site Validation Failed. Given site or account does not belong to requester's account(s).") {
            showCanUpdateSiteAlert()
        } else {
            displayMessagePopup(message, false)
        }
    }

    /**
     * Asks whether to go ahead. "Yes" resends through validateRequesterObject; "no" only closes
     * the dialog.
     */
    private fun showCanUpdateSiteAlert() {
        val alertDialog = getAlertDialog(
            R.string.sdp_msp_confirmation_message,
            R.string.add_new_requester_to_site_alert_message
        )
        alertDialog.setPositiveButton(R.string.sdp_msp_yes) { _: DialogInterface, _: Int -> validateRequesterObject() }
        alertDialog.setNegativeButton(R.string.sdp_msp_no) { anInterface: DialogInterface, _: Int -> anInterface.dismiss() }
        showDialog(alertDialog)
    }

    /**
     * Replaces the requester value with a name-only SDPNameObject and resends. The attachment ids
     * already uploaded in this save are reused, so no files are uploaded again. The cast expects
     * the requester entry to hold an SDPObject.
     */
    private fun validateRequesterObject() {
        val requester =
            requestTemplateAdapter.inputData["requester"] as SDPObject
        requestTemplateAdapter.inputData["requester"] = SDPNameObject(requester.name)
        runAddRequestTask(getUploadedAttachmentsInputData(mViewModel.uploadedAttachments))
    }

    /**
     * Attaches the picked files to a request that already exists. With no files it finishes at
     * once and returns the request id as the result. On success setResult returns the id and
     * finishes the screen. Failures show a popup and leave the screen open.
     */
    @Throws(Exception::class)
    private fun runAddAttachmentsTask(aRequestId: String) {
        val attachments: Array<MultipartBody.Part> = getAttachmentsMultipartBody()
        if (attachments.isEmpty()) {
            dismissProgressDialog()
            setResult(aRequestId)
            return
        } else {
            Toast.makeText(this, R.string.adding_attachments_message, Toast.LENGTH_SHORT).show()
        }
        mViewModel.addAttachments(aRequestId, attachments).observe(
            this
        ) { response ->
            dismissProgressDialog()
            when (response?.apiResponseStatus) {

                ApiResult.SUCCESS -> {
                    if ("success".equals(
                            response.response?.responseStatus?.status,
                            true
                        )
                    ) {
                        Toast.makeText(
                            this,
                            R.string.sdp_msp_add_attachment_successfully,
                            Toast.LENGTH_SHORT
                        ).show()
                        setResult(aRequestId)
                    } else {
                        val message =
                            response.response?.responseStatus?.messages?.get(0)?.message
                        displayMessagePopup(message)
                    }
                }
                ApiResult.FAILURE -> {
                    displayMessagePopup(response.exception.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Uploads attachmentMultipartBody one part per call, starting at attachmentPosition, and keeps
     * the first attachment each call returns. With three parts the calls go 0, 1, 2, then
     * runAddRequestTask runs with the collected ids. A failed part is skipped with a toast and the
     * chain goes on, so the request is created with the parts that succeeded. When
     * hasAttachmentBody reports false, the request is created without attachments.
     */
    private fun uploadAttachmentsOneByOne(attachmentPosition: Int = 0) {
        if (mViewModel.hasAttachmentBody()) {
            showProgressDialog()
            mViewModel.uploadAttachments(
                arrayOf(mViewModel.attachmentMultipartBody[attachmentPosition])
            ).observe(
                this
            ) { response ->
                when (response?.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        if (attachmentPosition < mViewModel.attachmentMultipartBody.size) {
                            val uploadedAttachments = response.response?.attachments?.get(0)
                            if (uploadedAttachments != null) {
                                mViewModel.uploadedAttachments.add(uploadedAttachments)
                            }
                        }
                        runAddAttachmentOrAddRequestTask(attachmentPosition)
                    }
                    ApiResult.FAILURE -> {
                        runAddAttachmentOrAddRequestTask(attachmentPosition)
                        val message = response.exception.message ?: getString(R.string.upload_attachment_error)
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        } else {
            runAddRequestTask()
        }
    }

    /**
     * Decides whether parts remain. A position below size - 1 moves on to the next part; otherwise
     * the request is submitted. With size 3, position 1 moves on to 2, and position 2 submits.
     */
    private fun runAddAttachmentOrAddRequestTask(attachmentPosition: Int) {
        if (attachmentPosition < mViewModel.attachmentMultipartBody.size - 1) {
            uploadAttachmentsOneByOne(attachmentPosition + 1)
        } else {
            runAddRequestTask(getUploadedAttachmentsInputData(mViewModel.uploadedAttachments))
        }
    }

    /**
     * Path for lower builds: all parts go in one upload call. On success the request is submitted
     * with the ids from this response, then any per-file non-success statuses are shown in one
     * toast. A failed upload shows a popup and no request is created.
     */
    private fun runUploadAttachmentsTask() {
        val attachments: Array<MultipartBody.Part> = getAttachmentsMultipartBody()
        if (attachments.isNotEmpty()) {
            showProgressDialog()
            mViewModel.uploadAttachments(attachments).observe(
                this
            ) { response ->
                when (response?.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        response.response?.attachments?.let { mViewModel.uploadedAttachments.addAll(it) }
                        runAddRequestTask(getUploadedAttachmentsInputData(response.response?.attachments))
                        val uploadAttachmentError =
                            getUploadAttachmentsErrorMessage(response.response?.responseStatus)
                        if (uploadAttachmentError != null) {
                            Toast.makeText(this, uploadAttachmentError, Toast.LENGTH_SHORT).show()
                        }
                    }
                    ApiResult.FAILURE -> {
                        dismissProgressDialog()
                        val message = response.exception.message ?: getString(R.string.upload_attachment_error)
                        displayMessagePopup(message)
                    }
                    else -> {}
                }
            }
        } else {
            runAddRequestTask()
        }
    }

    /**
     * Turns uploaded attachments into {"id": id} entries and skips any without an id, so ids "7"
     * and null give [{"id":"7"}]. An empty result becomes null, so getAddRequestInputData leaves
     * out the attachments key.
     */
    private fun getUploadedAttachmentsInputData(attachments: List<AttachmentModel>?): List<Map<String, String>>? {
        val uploadedAttachments = mutableListOf<Map<String, String>>()
        attachments?.forEach {
            it.id?.let { id ->
                uploadedAttachments.add(mapOf("id" to id))
            }
        }
        return uploadedAttachments.ifEmpty { null }
    }

    /**
     * Joins the first message of every non-success status with no separator. A null list or one
     * where every status is success returns null, so no toast is shown.
     */
    private fun getUploadAttachmentsErrorMessage(responseStatuses: List<SDPV3ResponseStatus>?): String? {
        var errorMessage = ""
        responseStatuses?.forEach { responseStatus ->
            if (!"success".equals(
                    responseStatus.status,
                    true
                )
            ) {
                errorMessage += responseStatus.messages[0].message
            }
        }
        return errorMessage.ifBlank { null }
    }

    /**
     * Builds the body for creating a request. Validation runs again here, which also covers the
     * resend from validateRequesterObject. Resources are added when any were entered, attachments
     * when present, then the template id and any task template ids. The result is
     * {"request":{...}} serialized as JSON, or null when validation fails.
     */
    private fun getAddRequestInputData(attachments: List<Map<String, String>>?): String? {
        val finalInputData = HashMap<String, Any>()
        val currentInputData = requestTemplateAdapter.inputData
        val currentResourcesLayoutInputData = resourcesAdapter.inputData
        if (validateData(currentInputData, currentResourcesLayoutInputData)) {
            if (currentResourcesLayoutInputData.isNotEmpty()) {
                currentInputData["resources"] = currentResourcesLayoutInputData
            }
            if (attachments != null && attachments.isNotEmpty()) {
                currentInputData["attachments"] = attachments
            }
            currentInputData["template"] = mapOf("id" to templateId)
            // Each task template becomes {"id": id}. The key is added only when the template has
            // at least one.
            val taskTemplatesMap = requestTemplateData?.let { nonNullRequestTemplateData ->
                nonNullRequestTemplateData.taskTemplates?.map {
                    mapOf<String, Any>("id" to it.id)
                }
            }
            if(taskTemplatesMap != null && taskTemplatesMap.isNotEmpty()) {
                currentInputData["request_template_task_ids"] = taskTemplatesMap
            }

            // Requester logins never send a site, even when one was chosen in the form.
            if (Permissions.isRequesterLogin) {
                currentInputData.remove("site")
            }

            finalInputData["request"] = currentInputData
            return Gson().toJson(finalInputData)

        } else {
            return null
        }

    }



    /**
     * Builds the edit body from the diff. serializeNulls keeps null map values, which is how
     * cleared or removed fields reach the server as explicit nulls; Gson would otherwise leave
     * them out of the JSON.
     */
    private fun getEditRequestInputData(): String? {
        val finalInputData = HashMap<String, Any>()
        val currentInputData = requestTemplateAdapter.inputData
        val currentResourcesLayoutInputData = resourcesAdapter.inputData
        if (validateData(currentInputData, currentResourcesLayoutInputData)) {
            if (currentResourcesLayoutInputData.isNotEmpty()) {
                currentInputData["resources"] = currentResourcesLayoutInputData
            }
            finalInputData["request"] = processEditRequestInputData(currentInputData)

            return GsonBuilder()
                .disableHtmlEscaping()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setPrettyPrinting()
                .serializeNulls()
                .create()
                .toJson(finalInputData)


        } else {
            return null
        }
    }

    /**
     * Diffs three parts against the baseline separately: the top-level fields without resources
     * and udf_fields, the resources map, and the udf_fields map. Each non-empty sub-diff is put
     * back under its own key, so an edit that changes only one UDF sends just {"udf_fields":{that
     * field}}. The casts expect those entries to be maps or absent.
     */
    private fun processEditRequestInputData(requestMap: HashMap<String, Any?>): HashMap<String, Any?> {
        val initialRequestWithoutUDFAndResources = HashMap<String, Any?>().apply {
            this.putAll(mViewModel.requestDetailsInputData.filterKeys { it != "resources" && it != "udf_fields" })
        }

        val initialRequestUDFData  = HashMap<String, Any?>().apply {
            this.putAll(mViewModel.requestDetailsInputData["resources"] as Map<String, Any?>? ?: emptyMap())
        }

        val initialRequestResourcesData = HashMap<String, Any?>().apply {
            this.putAll(mViewModel.requestDetailsInputData["udf_fields"] as Map<String, Any?>? ?: emptyMap())
        }

        val newRequestWithoutResources = HashMap<String, Any?>().apply {
            this.putAll(requestMap.filterKeys { it != "resources" && it != "udf_fields" })
        }

        val newRequestUDFData  = HashMap<String, Any?>().apply {
            this.putAll(requestMap["resources"] as Map<String, Any?>? ?: emptyMap())
        }

        val newRequestResourcesData = HashMap<String, Any?>().apply {
            this.putAll(requestMap["udf_fields"] as Map<String, Any?>? ?: emptyMap())
        }

        val initialRequestUpdatedValues = getUpdatedRequestDetails(
            oldDetails = initialRequestWithoutUDFAndResources,
            newDetails = newRequestWithoutResources
        )

        val initialRequestUDFUpdatedValues = getUpdatedRequestDetails(oldDetails = initialRequestUDFData,
            newDetails = newRequestUDFData)

        val initialRequestResourcesUpdatedData =
            getUpdatedRequestDetails(oldDetails = initialRequestResourcesData,
                newDetails = newRequestResourcesData)


        // A section with no changes is left out instead of being sent empty.
        if(initialRequestResourcesUpdatedData.isNotEmpty()) {
            initialRequestUpdatedValues["udf_fields"] = initialRequestResourcesUpdatedData
        }
        if(initialRequestUDFUpdatedValues.isNotEmpty()){
            initialRequestUpdatedValues["resources"] = initialRequestUDFUpdatedValues
        }
        return initialRequestUpdatedValues

    }

    /**
     * Returns only what changed from oldDetails to newDetails. A changed value is sent as the new
     * value, and an empty-string new value or a key missing from newDetails is sent as null. Keys
     * found only in newDetails are added as they are. For example, old {subject:"A", impact:X} and
     * new {subject:"", urgency:U} give {subject:null, impact:null, urgency:U}. Values are compared
     * with equals. newDetails loses every shared key along the way.
     */
    private fun getUpdatedRequestDetails(
        oldDetails: HashMap<String, Any?>,
        newDetails: HashMap<String, Any?>
    ): HashMap<String, Any?> {
        val updatedRequestValues = HashMap<String, Any?>()

        //existingKeyHandling
        for (key in oldDetails.keys) {
            if (newDetails.containsKey(key)) {
                if (oldDetails[key] != newDetails[key]) {
                    // Only an exact "" becomes null; a value of spaces is sent unchanged.
                    val isValueIsEmpty = newDetails[key] is String && newDetails[key] == ""
                    updatedRequestValues[key] = if(isValueIsEmpty) null else newDetails[key]
                }
                newDetails.remove(key)
            } else {
                updatedRequestValues[key] = null
            }
        }
        //addNewKeyValues
        updatedRequestValues.putAll(newDetails)

        return updatedRequestValues
    }


    /**
     * Reads every picked URI fully into memory and wraps each as an "input_file" form part with
     * its detected MIME type and file name, in adapter order. It reads attachmentAdapter, so it
     * may only run in add mode.
     */
    private fun getAttachmentsMultipartBody(): Array<MultipartBody.Part> {
        val attachmentAdapter = attachmentAdapter
        val uploadFilesCount = attachmentAdapter.itemCount
        var part: MultipartBody.Part
        var inputStream: InputStream
        var fileUri: Uri
        var requestBody: RequestBody
        var fileBytes: ByteArray
        var fileMimeType: String
        var fileName: String
        val partArrayList = arrayListOf<MultipartBody.Part>()
        for (indexCount in 0 until uploadFilesCount) {
            fileUri = attachmentAdapter.getItem(indexCount)
            inputStream = contentResolver.openInputStream(fileUri)!!
            // use closes the stream after reading, even when reading throws.
            fileBytes = inputStream.use { it.readBytes() }
            fileMimeType = sdpUtil.getUriType(fileUri, this)
            requestBody = RequestBody.create(fileMimeType.toMediaTypeOrNull(), fileBytes)
            fileName = UploadUtil.getImageName(fileUri)
            part =
                MultipartBody.Part.createFormData("input_file", fileName, requestBody)
            partArrayList += part
        }
        return partArrayList.toTypedArray()
    }

    /**
     * Walks the fields in order and stops at the first problem: it opens the section, scrolls to
     * the row and shows a snackbar. Mandatory fields must have a value, and non-mandatory date
     * fields get ordering checks. Then every mandatory resource question is checked inside its
     * resource's map. Returns true only when every check passes.
     */
    private fun validateData(requestLayoutInputData: HashMap<String, Any?>,resourcesLayoutInputData:HashMap<String, Any?>): Boolean {
        // Focus is cleared first, so any field that reacts to losing focus does so before the maps
        // are read.
        if (currentFocus != null) currentFocus!!.clearFocus()
        for (i in requestTemplateDataSet.indices) {
            val requestDataSet = requestTemplateDataSet[i]
            // The e-mail field is checked whatever its mandatory flag. A valid list is also
            // written back into the input map as a list of trimmed addresses.
            val udfFieldsMap = requestLayoutInputData["udf_fields"] as Map<String, Any?>?
            if (requestDataSet.jsonKey == "email_ids_to_notify" && !validateEmailIdsToNotify(
                    requestLayoutInputData,
                    requestDataSet
                )
            ) {
                return false
            }
            if (requestDataSet.isMandatory) {
                // UDF fields are looked up inside the udf_fields submap; all other fields are
                // looked up at the top level of the input map.
                if (if (requestDataSet.isUDF) !containsValue(
                        udfFieldsMap,
                        requestDataSet.jsonKey
                    ) else !containsValue(requestLayoutInputData, requestDataSet.jsonKey)
                ) {
                    // The scroll happens only when the row has a bound view holder, but the
                    // snackbar is shown either way.
                    if (binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(i) is RequestTemplateAdapter.ViewHolder) {
                        if(binding.technicianLayoutRecyclerView.visibility == View.GONE)
                            binding.technicianLayout.performClick()
                        scrollToPositionAndAnimate(i,false)
                    }
                    showSnackbar(
                        binding.technicianLayoutRecyclerView,
                        getString(R.string.fill_mandatory_fields_message),
                        null,
                        null
                    )
                    return false
                }
            } else {
                // The three date checks run only for non-mandatory fields with these keys.
                // Mandatory date fields are checked only for presence.
                if (requestDataSet.jsonKey == "scheduled_end_time" && !checkPriorToScheduledStartTime()) {
                    scrollToSpecificDatePosition(i)
                    showSnackbar(
                        binding.technicianLayoutRecyclerView,
                        getString(R.string.worklog_date_validation_error_message),
                        null,
                        null
                    )
                    return false
                }
                if (requestDataSet.jsonKey == "first_response_due_by_time" && !checkResponseDueByTime()) {
                    scrollToSpecificDatePosition(i)
                    showSnackbar(
                        binding.technicianLayoutRecyclerView,
                        getString(R.string.sdp_msp_date_variation),
                        null,
                        null
                    )
                    return false
                }
                if (requestDataSet.jsonKey == "due_by_time" && !checkDueByTime()) {
                    scrollToSpecificDatePosition(i)
                    showSnackbar(
                        binding.technicianLayoutRecyclerView,
                        getString(R.string.sdp_msp_date_variation),
                        null,
                        null
                    )
                    return false
                }
            }
        }

        resourcesDataSet?.let { list ->
            for (i in list.indices) {
                val item = list[i]
                // Resource answers are grouped per resource, as
                // resourcesLayoutInputData[resourceKey][apiKey]. A resource with no entry counts
                // as unanswered.
                val inputList = resourcesLayoutInputData[item.resourceKey] as HashMap<String, Any?>?

                if (item.isMandatory && !containsValue(inputList, item.apiKey!!)) {
                    if (binding.resourceLayoutRecyclerView.findViewHolderForAdapterPosition(i) is RequestTemplateResourceAdapter.ViewHolder) {
                        if(binding.resourceLayoutRecyclerView.visibility == View.GONE)
                            binding.resourceLayout.performClick()
                        scrollToPositionAndAnimate(i,true)
                    }
                    Snackbar.make(
                        binding.resourceLayoutRecyclerView,
                        R.string.fill_mandatory_fields_message, Snackbar.LENGTH_SHORT
                    ).show()
                    return false
                }
            }
        }
        return true
    }

    /**
     * A key counts as filled when its value is non-null and, for strings, not blank after
     * trimming. So " " fails, "x" passes, and non-strings such as 0 or an empty list pass. A null
     * map fails.
     */
    private fun containsValue(inputMap: Map<String, Any?>?, key: String): Boolean {
        if (inputMap == null) {
            return false
        }
        if (inputMap.containsKey(key)) {
            val value = inputMap[key]
            return value != null && (value !is String || value.trim() != "")
        }
        return false
    }


    private fun validateEmailIdsToNotify(
        requestLayoutInputData: HashMap<String, Any?>,
        item: RequestTemplateDataSet
    ): Boolean {
        var value = item.defaultValue as String?
        value = value?.trim() ?: ""
        val position = requestTemplateDataSet.indexOf(item)
        // The holder is null when the row is not bound; errors are then not shown on a
        // TextInputLayout, but the result is the same.
        val holder =
            binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(position) as RequestTemplateAdapter.ViewHolder?
        return if (value == "") {
            if (item.isMandatory) {
                holder?.textInputLayout?.error =
                    getString(R.string.sdp_msp_reply_invalid_email_message)
                scrollToPositionAndAnimate(position,false)
                false
            } else {
                holder?.textInputLayout?.error = null
                true
            }
        } else {
            val emails = ArrayList<String>()
            val emailArray = value.split(",")
            for (emailID in emailArray) {
                emails.add(emailID.trim())
            }
            for (emailID in emails) if (!VALID_EMAIL_ADDRESS_REGEX.matcher(emailID).matches()) {
                holder?.textInputLayout?.error =
                    getString(R.string.sdp_msp_reply_invalid_email_message)
                scrollToPositionAndAnimate(position,false)
                return false
            }
            holder?.textInputLayout?.error = null
            requestLayoutInputData[item.jsonKey!!] = emails
            true
        }
    }

    /**
     * Maps a server field key to (label, isResource, index). It searches the field list by jsonKey
     * first, then the resources by apiKey. An unknown key returns (key, false, 0), which targets
     * the first field row.
     */
    private fun getInfo(jsonKey: String): Triple<String?, Boolean, Int> {
        for (i in requestTemplateDataSet.indices) {
            val requestDataSet = requestTemplateDataSet[i]
            if (requestDataSet.jsonKey == jsonKey) {
                return Triple(requestDataSet.displayName, false, i)
            }
        }
        if(resourcesDataSet != null) {
            for (i in resourcesDataSet!!.indices) {
                val requestDataSet = resourcesDataSet!![i]
                if (requestDataSet.apiKey == jsonKey) {
                    return Triple(requestDataSet.question, true, i)
                }
            }
        }
        return Triple(jsonKey, false, 0)
    }

    /**
     * Does nothing when the position has no view holder. For resources, getChildAt uses a
     * child index, which matches the adapter position only while every row is laid out.
     */
    private fun scrollToPositionAndAnimate(position:Int,isResourcesLayout: Boolean) {
        if(isResourcesLayout) {

            val viewFromRecyclerView =
                binding.resourceLayoutRecyclerView.findViewHolderForAdapterPosition(position) ?: return
            binding.requestTemplateNestedScrollView.fling(0)
            val defaultYValue = binding.resourceLayoutRecyclerView.y +
                    binding.resourceLayoutRecyclerView.getChildAt(position).y
            binding.requestTemplateNestedScrollView.smoothScrollTo(0, defaultYValue.toInt())
            sdpUtil.shakeAnimation(this,viewFromRecyclerView.itemView)
        } else {

            val viewFromRecyclerView =
                binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(
                    position
                ) ?: return
            binding.requestTemplateNestedScrollView.fling(0)
            binding.requestTemplateNestedScrollView.smoothScrollTo(
                0,
                viewFromRecyclerView.itemView.top
            )
            sdpUtil.shakeAnimation(this,viewFromRecyclerView.itemView)
        }

    }

    /**
     * Returns the request id to the caller with RESULT_OK and closes the screen.
     */
    private fun setResult(aRequestId: String) {
        val data = Intent()
        data.putExtra("workerOrderId", aRequestId)
        data.putExtra("is_from_add_request", true)
        setResult(RESULT_OK, data)
        finish()
    }



    /**
     * Rotates the image through the given angles over 500 ms, so passing 0f and 180f flips an
     * arrow.
     */
    private fun animateView(view: ImageView, vararg values: Float) {
        val animator = ObjectAnimator.ofFloat(view, "rotation", *values)
        animator.duration = 500
        animator.start()
    }

    /**
     * True when scheduled_end_time is not before scheduled_start_time, comparing the "value"
     * strings as Long. A missing end map or start entry passes, a start entry without a value
     * fails, and a missing end value fails. A parse or cast error passes. For example, start
     * "1000" and end "900" fail.
     */
    private fun checkPriorToScheduledStartTime(): Boolean {
        return try {
            val endTimeMap = requestTemplateAdapter.inputData["scheduled_end_time"] as Map<String, Any?>?
            endTimeMap?.let { endTimeNonNull ->
                requestTemplateAdapter.inputData["scheduled_start_time"]?.let {
                    val startTime = (it as Map<String, Any?>)["value"] as String?
                    startTime?.let { startTimeNonNull ->
                        val endTime = endTimeNonNull["value"] as String?
                        endTime != null && (endTime.toLong() >= startTimeNonNull.toLong())
                    } ?: false
                } ?: true
            } ?: true
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Passes when first_response_due_by_time is at or after created_time and, if due_by_time is
     * set, not after it. A missing response field passes; a missing created_time fails; exceptions
     * pass. For example, created 100, response 150, due 120: 150 ≥ 100 holds but 120 ≥ 150 does
     * not, so the check fails.
     */
    private fun checkResponseDueByTime(): Boolean {
        return try {
            val endTimeMap = requestTemplateAdapter.inputData["first_response_due_by_time"] as Map<String, Any?>?
            endTimeMap?.let { endTimeNonNull ->
                requestTemplateAdapter.inputData["created_time"]?.let {
                    val createdTime = (it as Map<String, Any?>)["value"] as String?
                    createdTime?.let { startTimeNonNull ->
                        val endTime = endTimeNonNull["value"] as String?
                        val isCreatedByTimeValid = endTime != null && (endTime.toLong() >= startTimeNonNull.toLong())

                        if (isCreatedByTimeValid) {

                            requestTemplateAdapter.inputData["due_by_time"]?.let {
                                val dueByTime = (it as Map<String, Any?>)["value"] as String?
                                dueByTime?.let { dueByTimeNonNull ->
                                    val responseDueByTime = endTimeNonNull["value"] as String?
                                    responseDueByTime?.let { responseDueByTimeNonNull ->
                                        dueByTimeNonNull.toLong() >= responseDueByTimeNonNull.toLong()
                                    } ?: true
                                } ?: true
                            } ?: true
                        } else {
                            false
                        }

                    } ?: false
                } ?: false
            } ?: true
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Mirror of checkResponseDueByTime for due_by_time. It must be at or after created_time, and
     * at or after first_response_due_by_time when that is set. For example, created 100, due 300,
     * response 200 pass.
     */
    private fun checkDueByTime(): Boolean {
        return try {
            val endTimeMap = requestTemplateAdapter.inputData["due_by_time"] as Map<String, Any?>?
            endTimeMap?.let { endTimeNonNull ->
                requestTemplateAdapter.inputData["created_time"]?.let {
                    val createdTime = (it as Map<String, Any?>)["value"] as String?
                    createdTime?.let { startTimeNonNull ->
                        val endTime = endTimeNonNull["value"] as String?
                        val isCreatedByTimeValid = endTime != null && (endTime.toLong() >= startTimeNonNull.toLong())

                        if (isCreatedByTimeValid) {

                            requestTemplateAdapter.inputData["first_response_due_by_time"]?.let {
                                val firstResponseDueByTime = (it as Map<String, Any?>)["value"] as String?
                                firstResponseDueByTime?.let { firstResponseDueByTimeNonNull ->
                                    val dueByTime = endTimeNonNull["value"] as String?
                                    dueByTime?.let { dueByTimeNonNull ->
                                        dueByTimeNonNull.toLong() >= firstResponseDueByTimeNonNull.toLong()
                                    } ?: true
                                } ?: true
                            } ?: true
                        } else {
                            false
                        }

                    } ?: false
                } ?: false
            } ?: true
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Opens the field section if it is collapsed, then scrolls, but only when the row has a bound
     * view holder.
     */
    private fun scrollToSpecificDatePosition(i: Int)  {
        if (binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(i) is RequestTemplateAdapter.ViewHolder) {
            if(binding.technicianLayoutRecyclerView.visibility == View.GONE)
                binding.technicianLayout.performClick()
            scrollToPositionAndAnimate(i,false)
        }
    }

    /**
     * The adapter works on the same list as attachmentsList, not a copy.
     */
    private fun getAttachmentAdapter(uriList: ArrayList<Uri>): AttachmentAdapter {
        return AttachmentAdapter(this, uriList)
    }

    fun getFileSizeInMB(uri: Uri): String {
        // Divides the size from UploadUtil.getImageSize by 2^20 = 1048576 and formats it with two
        // decimals, so 3145728 gives "3.00 MB". String.format uses the default locale, so the
        // decimal separator can be a comma.
        val sizeInMB = UploadUtil.getImageSize(uri) / 2.0.pow(20.0)
        return String.format("%.2f MB", sizeInMB)
    }

    /**
     * Opens the request view for mViewModel.requestId with CLEAR_TOP and NEW_TASK. The edit
     * success toast is shown here; the add success toast comes from runAddRequestTask.
     */
    private fun openRequestViewPage() {
        val intent = Intent(this, RequestViewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("workerOrderId", mViewModel.requestId)
        intent.putExtra("is_from_add_request", true)
        if (mViewModel.isEdit)
            Toast.makeText(
                this,
                R.string.sdp_msp_edit_request_success_message, Toast.LENGTH_SHORT
            ).show()
        startActivity(intent)
    }

}
