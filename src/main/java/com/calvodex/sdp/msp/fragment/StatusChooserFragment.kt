/*
 * Shows a bottom sheet that loads a list of request statuses from the server, narrows it with a
 * debounced name search, and hands the chosen status, with an optional comment, back to the
 * caller. newInstance packs the request URL, search input and last saved status into the
 * arguments. init reads those arguments, wires up the search and comment views and fires the first
 * request. Each new request cancels the one before it, and a reply is parsed, pruned by
 * valuesToAddOrRemove and shown in the adapter. A row tap either reports the status at once or
 * flips to the comment pane when canShowAddCommentView holds.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutSelectStatusFragmentBinding
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPStatusObject
import com.calvodex.sdp.msp.model.StatusResponseModel
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.RequestTemplateInputDataUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.SDPViewModel

import org.json.JSONObject

import retrofit2.Call

class StatusChooserFragment : BaseBottomSheetDialogFragment() {

  lateinit var binding: LayoutSelectStatusFragmentBinding
  private var mViewModel: SDPViewModel? = null
  /**
   * Starts with no items and is attached to the RecyclerView only in handleResponse, so nothing is
   * listed before the first successful reply.
   */
  private lateinit var recyclerViewAdapter: RecyclerViewAdapter<SDPStatusObject>
  /**
   * Drives the check mark in each row and is what dataFetchCallback receives.
   */
  var selectedItem: SDPStatusObject? = null
  /**
   * Called with the chosen status and the comment text, or with null text when no comment pane was
   * shown.
   */
  var dataFetchCallback: ((SDPStatusObject?, String?) -> Unit)? = null
  private lateinit var apiUrlString: String
  /**
   * Stays "" when the caller gave no last saved status, so every real status id counts as a change
   * in canShowAddCommentView.
   */
  private var lastSavedStatus = ""

  private val apiClient: ApiInterface = ApiClient.client.create(ApiInterface::class.java)
  /**
   * Holds the one request still in flight, so a newer search can cancel it and its late reply can
   * be told apart from the current one.
   */
  private var call: Call<JsonElement>? = null

  companion object {

    fun newInstance(
      dataItem: Fields.FieldProperties,
      templateId: String,
      isEdit: Boolean = false,
      lastSavedStatus: RequestStatusObject? = null,
      logoutCallback: ((String) -> Unit),
    ): StatusChooserFragment {

      val statusFragment = StatusChooserFragment()
      // href is appended to the server URL after "/api/v3"; for example an href of "/statuses"
      // gives "<server>/api/v3/statuses".
      val apiUrlString = SDPUtil.serverUrl + "/api/v3" + dataItem.href

      val searchInput = RequestTemplateInputDataUtil.getSearchInputData(templateId)

      val bundle = Bundle()
      bundle.run {
        putString("api", apiUrlString)
        putString("title", dataItem.displayName)
        putString("input_data", searchInput)
        putString("template_id", templateId)
        putBoolean("is_search_needed", true)
        putBoolean("is_edit_form", isEdit)
        // The id and name are stored only when present, so init falls back to an empty id when
        // they are missing.
        if (lastSavedStatus != null) {
          putString("last_saved_status_id", lastSavedStatus.id)
          putString("last_saved_status_name", lastSavedStatus.name)
        }
      }
      statusFragment.arguments = bundle
      statusFragment.setLogoutCallback(logoutCallback)
      return statusFragment
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = LayoutSelectStatusFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    init()
  }

  private fun init() {
    binding.run {
      // Child 0 is the status list and child 1 is the comment pane, and the sheet always opens on
      // the list.
      vfStatusFragment.setMeasureAllChildren(false)
      vfStatusFragment.displayedChild = 0
    }
    apiUrlString = arguments?.getString("api").orEmpty()
    lastSavedStatus = arguments?.getString("last_saved_status_id").orEmpty()

    mViewModel = ViewModelProvider(this).get(SDPViewModel::class.java)
    setStatusListViewItems()
    setStatusCommentsViewItems()
    // Uses the unmodified search input from the arguments for the first load.
    runGetStatusTask(input_data = arguments?.getString("input_data"))
  }

  private fun setStatusListViewItems() {
    recyclerViewAdapter = getListAdapter(emptyList())
    binding.run {
      searchLayout.visibility = View.VISIBLE
      searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
          // ignore
          return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
          // Clearing every pending callback before posting a new one means only the last keystroke
          // within 500 ms sends a request.
          initializeHandler()
          handler.removeCallbacksAndMessages(null)
          // Debounce the search before re-running the status request
          handler.postDelayed({
            if (!isCancelled) {
              // The JSON is parsed again from the arguments each time, so searches never pile up
              // on each other and each one starts from the template's search input. If newText is
              // null, org.json's put removes the "name" key rather than storing null.
              arguments?.getString("input_data")?.let { inputData ->
                val jsonObj = JSONObject(inputData)
                val searchFields =
                  jsonObj.getJSONObject("list_info").getJSONObject("search_fields")
                searchFields.put("name", newText)
                runGetStatusTask(jsonObj.toString())
              }
            }
          }, 500)
          return true
        }
      })
    }
  }

  private fun setStatusCommentsViewItems() {
    binding.run {
      btAddComment.setOnClickListener {
        val commentText = etAddComment.text
        // A blank or whitespace-only comment is rejected, so the callback never receives an empty
        // comment from this pane.
        if (!commentText.isNullOrBlank()) {
          dataFetchCallback?.invoke(selectedItem, commentText.toString())
          dismiss()
        } else {
          binding.etAddComment.error =
            getString(R.string.approval_comment_mandatory_error_message)
        }
      }
      tvApBackButton.setOnClickListener {
        dismiss()
      }
      etAddComment.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        // Re-checks after every edit, so the mandatory-comment error appears and clears as the
        // user types.
        override fun afterTextChanged(editable: Editable?) {
          if (editable.isNullOrBlank()) {
            binding.etAddComment.error =
              getString(R.string.approval_comment_mandatory_error_message)
          } else {
            binding.etAddComment.error = null
          }
        }
      })
    }
  }

  private fun runGetStatusTask(input_data: String?): Boolean {

    binding.progressBar.visibility = View.VISIBLE

    // Cancelling first keeps at most one status request running per sheet.
    call?.cancel()
    // Captured locally so the callback can compare it with the field and see whether it is still
    // the latest request.
    val currentCall = apiClient.getResponse(apiUrlString, input_data, null)
    call = currentCall
    call?.enqueue(object : SDPCallback<JsonElement>() {
      override fun onResponse(apiResponse: ApiResponse<JsonElement>) {
        // Replies that arrive after the request is cancelled or replaced are ignored, so the views
        // of a closed sheet are never touched and an older search never overwrites a newer one.
        if (isCancelled || call !== currentCall) return

        // The binding check guards against a reply arriving before the views exist.
        if (::binding.isInitialized && !isCancelled) {
          binding.progressBar.visibility = View.GONE
          when (apiResponse.apiResponseStatus) {
            ApiResult.SUCCESS -> {
              binding.recyclerListViewInclude.recyclerListView.visibility = View.VISIBLE
              binding.emptyViewLayoutInclude.emptyView.visibility = View.GONE
              // The list is made visible before parsing; setErrorMessage hides it again if the
              // body reports a non-success status.
              handleResponse(apiResponse)
            }

            ApiResult.FAILURE -> {
              checkErrorStatusCode(apiResponse.exception)
              // Falls back to the generic retry text when the exception carries no message.
              setErrorMessage(apiResponse.exception.message ?: getString(R.string.problem_try_again))
            }

            else -> {}
          }
        }
      }
    })

    return true
  }

  private fun handleResponse(apiResponse: ApiResponse<JsonElement>) {
    val response =
      Gson().fromJson<StatusResponseModel>(apiResponse.response, StatusResponseModel::class.java)
    val responseStatus = response.responseStatus
    if (responseStatus.status.equals("success", true)) {
      val listType = object : TypeToken<List<SDPStatusObject>>() {}.type
      // The key that holds the statuses is read from the reply and not fixed here; its array is
      // then parsed as a list of SDPStatusObject.
      val attribute = getResponseAttribute(apiResponse.response)
      val itemsArray = apiResponse.response?.asJsonObject?.get(attribute)
      val statusesList = Gson().fromJson<List<SDPStatusObject>>(itemsArray, listType)
      response.statuses = statusesList

      val responseStatusesList = response.statuses
      val resultStatusList = responseStatusesList?.toMutableList() ?: mutableListOf()

      // Builds a list of statuses to hide. The entries are applied in order: a "remove" entry puts
      // each non-empty option on the list unless containsItem already finds it there, and an "add"
      // entry takes it back off with removeItem. For example, remove X followed by add X leaves X
      // shown, while add X followed by remove X hides it.
      val addMutableItemList = arrayListOf<RequestFormItem>()
      for (addOrRemoveOption in valuesToAddOrRemove) {
        if (addOrRemoveOption.operation == "add") {
          addOrRemoveOption.options.forEach {
            if (it.isNotEmpty()) {
              addMutableItemList.removeItem(it)
            }
          }
        } else if (addOrRemoveOption.operation == "remove") {
          addOrRemoveOption.options.forEach {
            if (it.isNotEmpty() && !addMutableItemList.containsItem(it)) {
              addMutableItemList.add(it)
            }
          }
        }
      }

      // Hidden statuses are matched by id only, so every status in the reply that shares an id
      // with a hidden item is dropped.
      addMutableItemList.forEach { item ->
        resultStatusList.removeIf { it.id == item.id }
      }

      recyclerViewAdapter.setItems(resultStatusList)
      binding.recyclerListViewInclude.recyclerListView.adapter = recyclerViewAdapter
    } else {
      setErrorMessage(responseStatus.messages.get(0).message)
    }

  }

  /**
   * Called through the adapter's setEmptyView hook. It shows the empty view with a no-data message
   * when the device has a connection and with a no-network message when it does not.
   */
  fun setEmptyViewOverRecyclerView(adapter: RecyclerViewAdapter<SDPStatusObject>) {
    if (::binding.isInitialized) {
      if (adapter.isEmpty()) {
        binding.recyclerListViewInclude.recyclerListView.visibility = View.GONE
        binding.emptyViewLayoutInclude.run {
          emptyView.visibility = View.VISIBLE
          if (UiUtil.sdpUtil.checkNetworkConnection()) {
            noItems.text = UiUtil.sdpUtil.getString(R.string.sdp_msp_no_data)
            emptyImage.setImageResource(R.drawable.ic_no_approvals)
          } else {
            noItems.text = UiUtil.sdpUtil.getString(R.string.sdp_msp_no_network_available)
            emptyImage.setImageResource(R.drawable.ic_no_network)
          }
        }
      } else {
        binding.recyclerListViewInclude.recyclerListView.visibility = View.VISIBLE
        binding.emptyViewLayoutInclude.emptyView.visibility = View.GONE
      }
    }
  }

  private fun setErrorMessage(errorMessage: String) {
    if (::binding.isInitialized) {
      binding.recyclerListViewInclude.recyclerListView.visibility = View.GONE
      binding.emptyViewLayoutInclude.run {
        emptyView.visibility = View.VISIBLE
        emptyImage.setImageResource(R.drawable.ic_no_approvals)
        // The session-expired marker is stripped, so a reply carrying only that marker leaves the
        // text empty.
        noItems.text = errorMessage.replace("ERROR_401_SESSION_EXPIRED", "")
      }
    }
  }

  /**
   * All three parts must hold: the form is in edit mode, the chosen status differs from the last
   * saved one, and either status-change comments are on, or close comments are mandatory and the
   * status's internal name is "closed", compared without regard to case. For example, when editing
   * with only the close rule on, picking "Closed" over a saved "Open" shows the comment pane,
   * while picking "Resolved" reports the status straight away.
   */
  fun canShowAddCommentView(selectedStatus: SDPStatusObject): Boolean {
    val isEdit = arguments?.getBoolean("is_edit_form", false) ?: false
    val result = isEdit
            && selectedStatus.id != lastSavedStatus
            && (Permissions.isStatusChangeCommentEnabled || (Permissions.isCloseCommentMandatory && selectedStatus.internalName.equals(
      "closed",
      true
    )))
    return result
  }

  private fun getListAdapter(statusList: List<SDPStatusObject>): RecyclerViewAdapter<SDPStatusObject> {
    return object : RecyclerViewAdapter<SDPStatusObject>(
      R.layout.list_item_chooser_layout,
      statusList
    ) {

      inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        Binder<SDPStatusObject> {

        val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
        val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

        override fun onBind(item: SDPStatusObject, position: Int) {

          textView.text = item.name
          isSelectedView.visibility =
            if (selectedItem?.id == item.id) View.VISIBLE else View.GONE

          // Sets selectedItem before deciding, so both the comment button and the direct callback
          // report this row.
          itemView.setOnClickListener {
            selectedItem = item
            val canShowAddComment = canShowAddCommentView(item)
            if (canShowAddComment) {
              binding.vfStatusFragment.displayedChild = 1
            } else {
              dataFetchCallback?.invoke(selectedItem, null)
              dismiss()
            }
          }
        }
      }

      override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
      }

      override fun setEmptyView() {
        setEmptyViewOverRecyclerView(this)
      }
    }
  }

  fun setDataFetchCallback(
    selectedItem: SDPObject?,
    callback: (SDPStatusObject?, String?) -> Unit
  ) {
    // Wraps the caller's object so its id can be matched against rows for the check mark; a null
    // argument gives a status with a null id and a null name.
    this.selectedItem = SDPStatusObject(
      id = selectedItem?.id,
      name = selectedItem?.name
    )
    this.dataFetchCallback = callback
  }
}
