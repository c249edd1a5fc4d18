/*
 * Shows a bottom sheet for picking one or more values of a request field and loads those values
 * through PickValuesViewModel. A caller first turns a field's properties into an argument bundle
 * with getNewInstanceArguments. After onCreateView has inflated the binding, initialiseView copies
 * that bundle into the view model and starts the first fetch. Later search queries rebuild the
 * JSON request input and fetch again. The empty-state and error helpers switch between the list
 * and the empty view, and do nothing once isViewBinded is false.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.fragment.BaseBottomSheetDialogFragment
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.request.DisplayType
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.util.onSearchQueryChanged
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectIndexed
import org.json.JSONArray
import org.json.JSONObject

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
open class BasePickValuesBottomSheet : Hilt_BasePickValuesBottomSheet() {

    /**
     * Created lazily and scoped to this fragment, so every subclass reads and writes the same
     * field state through it.
     */
    protected val viewModel: PickValuesViewModel by lazy {
        ViewModelProvider(this)[PickValuesViewModel::class.java]
    }

    /**
     * Assigned only in onCreateView, so code that can run before then or after cancellation checks
     * isViewBinded first.
     */
    protected lateinit var binding: LayoutRequestTemplateMultiSelectBinding

    protected fun getNewInstanceArguments(
        fieldName: String,
        fieldProperties: Fields.FieldProperties,
        templateId: String,
        inputData: String? = null,
        isCostEnabled: Boolean = false
    ): Bundle {

        // A "Pick List" field named "site" gets false here and is handled like any other display
        // type.
        val isPickList =
            fieldProperties.displayType == "Pick List" && fieldName != "site"
        // For example, an href of "/sites" gives the server URL followed by "/api/v3/sites".
        val api = SDPUtil.getServerUrl() + "/api/v3" + fieldProperties.href
        return Bundle().also {
            it.putString("field_name", fieldName)
            it.putBoolean("is_pick_list", isPickList)
            it.putString("api", api)
            // Cost is shown only when the field has cost, the caller enabled it and the user may
            // view service cost; any one false gives false.
            it.putBoolean(
                "has_cost",
                fieldProperties.hasCost && isCostEnabled && Permissions.canViewServiceCost
            )
            it.putBoolean("has_images", fieldProperties.hasImage)
            it.putBoolean(
                "is_resource",
                fieldProperties.fieldGroup == "resources"
            )
            // Checkbox fields count as multi-select too, which later makes the Done button
            // visible.
            it.putBoolean(
                "is_multi_select",
                DisplayType.isMultiSelect(fieldProperties.displayType) || DisplayType.isCheckBox(fieldProperties.displayType)
            )
            it.putString("title", fieldProperties.displayName)
            it.putString("template_id", templateId)
            it.putString("input_data", inputData)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    protected open fun initialiseView() {

        arguments?.let {

            // Missing string arguments become empty strings, except input_data, which stays null
            // and turns search into a no-op.
            viewModel.fieldName = it.getString("field_name") ?: ""
            viewModel.isPickList = it.getBoolean("is_pick_list")
            viewModel.hasCost = it.getBoolean("has_cost")
            viewModel.hasImages = it.getBoolean("has_images")
            viewModel.isResource = it.getBoolean("is_resource")
            viewModel.apiUrlString = it.getString("api") ?: ""
            viewModel.isMultiSelect = it.getBoolean("is_multi_select", false)
            viewModel.templateId = it.getString("template_id") ?: ""
            viewModel.inputData = it.getString("input_data")

            // Only multi-select pickers need an explicit Done action.
            if (viewModel.isMultiSelect) {
                binding.doneTextView.visibility = View.VISIBLE
            } else
                binding.doneTextView.visibility = View.GONE

        }

        // The first fetch also runs when arguments is null, and then the view model keeps its
        // default values.
        viewModel.runGetResponseTask()

    }

    protected open fun onSearchItemEntered() {
        if (isViewBinded()) {
            // The collector runs on the IO dispatcher and stops with the fragment's
            // lifecycleScope.
            lifecycleScope.launch(Dispatchers.IO) {
                binding.searchLayout.onSearchQueryChanged().collectIndexed { index, query ->
                    // The first emission is skipped; only later queries trigger a new search
                    if (index > 0) {
                        viewModel.inputData?.let { oldInputData ->
                            val newInputData = JSONObject(oldInputData)
                            val listInfo = newInputData.getJSONObject("list_info")
                            if (listInfo.has("search_criteria")) {
                                // Replaces any existing children with one condition. Query "abc"
                                // gives
                                // [{"field":"name","condition":"contains","logical_operator":"AND","value":"abc"}].
                                listInfo.getJSONObject("search_criteria").put(
                                    "children",
                                    JSONArray(Gson().toJson(arrayListOf(mapOf("field" to "name", "condition" to "contains", "logical_operator" to "AND", "value" to query))))
                                )
                            } else if (listInfo.has("search_fields")) {
                                // Requests that filter by search_fields get only their name entry
                                // overwritten with the query.
                                listInfo.getJSONObject("search_fields").put("name", query)
                            } else {
                                // Input with neither key gains a new search_fields object, such as
                                // {"name":"abc"}.
                                listInfo.put("search_fields", JSONObject().put("name", query))
                            }
                            viewModel.runGetResponseTask(newInputData.toString())
                        }
                    }
                }
            }
        }
    }

    protected fun setEmptyViewOrRecyclerView(isAdapterEmpty: Boolean) {
        if (isViewBinded()) {
            if (isAdapterEmpty) {
                binding.recyclerView.recyclerListView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                // The network check picks the message: "no data" when connected, "no network" when
                // offline.
                if (UiUtil.sdpUtil.checkNetworkConnection()) {
                    binding.noItems.text = UiUtil.sdpUtil.getString(R.string.sdp_msp_no_data)
                    binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
                } else {
                    binding.noItems.text = UiUtil.sdpUtil.getString(R.string.sdp_msp_no_network_available)
                    binding.emptyImage.setImageResource(R.drawable.ic_no_network)
                }
            } else {
                binding.recyclerView.recyclerListView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }
        }
    }

    protected fun setErrorMessage(errorMessage: String?) {
        if (isViewBinded()) {
            binding.recyclerView.recyclerListView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
            // Removes the session-expired marker text from the message. A null message falls back
            // to the generic request-details error string.
            binding.noItems.text =
                errorMessage?.replace("ERROR_401_SESSION_EXPIRED", "") ?: getString(R.string.requestDetails_error)
        }
    }

    protected fun isViewBinded(): Boolean {
        // isInitialized guards the lateinit binding against access before onCreateView.
        return this::binding.isInitialized && !isCancelled
    }
}
