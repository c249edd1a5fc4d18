package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.core.text.HtmlCompat
import androidx.lifecycle.AndroidViewModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.RequestUdfReferenceEntity
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.isNullOrEmpty
import com.calvodex.sdp.msp.request.DisplayType
import com.calvodex.sdp.msp.request.toHashMap
import com.calvodex.sdp.msp.request.toRequestFormItem
import com.calvodex.sdp.msp.request.toRequestFormItemArrayList
import com.calvodex.sdp.msp.request.toRequestStatusObject
import com.calvodex.sdp.msp.request.toResourceData
import com.calvodex.sdp.msp.request.toResourceDataArrayList
import com.calvodex.sdp.msp.request.toSDPContentObject
import com.calvodex.sdp.msp.request.toSDPUser
import com.calvodex.sdp.msp.request.toStringArrayList
import com.calvodex.sdp.msp.request.toUdfData
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil

class AddRequestViewModel(private val application: Application) :
    AndroidViewModel(application) {

    lateinit var sdpUtil: SDPUtil

    private var requestStatus: RequestStatusObject? = null

    private var selectedRequester: SDPUserModel? = null

    private var selectedEditor: SDPUserModel? = null

    private var isEdit = false

    private lateinit var valuesInForms: MutableMap<String, AddRequestData>

    private var initialRequestDetail: HashMap<String, JsonElement>? = null

    private lateinit var sdpRequestItemArray: Array<String>

    private lateinit var selectedServiceApprover: ServiceApprover

    private lateinit var sdpDateArray: Array<String>

    private var isFromAssetDetails = false

    private var assetName: String? = null

    /**
     * Edit mode and requester logins always get a site, falling back to the "not in any site" item
     * with id "-1". For requester logins the selected requester's department site is tried before
     * that fallback. In other cases a missing value gives null.
     */
    private fun validateSiteData(fieldValue: JsonElement? = null): RequestFormItem? {
        return when {
            (isEdit) -> {
                fieldValue?.let { it.toRequestFormItem() } ?: RequestFormItem(
                    id = "-1", name = sdpUtil.getString(R.string.sdp_msp_not_in_any_site)
                )
            }

            (Permissions.isRequesterLogin) -> {
                fieldValue?.let { it.toRequestFormItem() } ?: (selectedRequester?.department?.site
                    ?: RequestFormItem(
                        id = "-1", name = sdpUtil.getString(R.string.sdp_msp_not_in_any_site)
                    ))
            }

            else -> fieldValue?.let { it.toRequestFormItem() }
        }
    }

    private fun setInitialAddRequestDataToValuesInForm(value: JsonElement, key: String) {
        // The field properties must be known for an object value to be stored. An unknown key
        // leaves nothing in valuesInForms.
        if (value is JsonObject) {
            getFieldProperties(key)?.let {
                // Reference-entity fields decode the whole object. Other objects are classified by
                // which keys they carry.
                if (DisplayType.isReferenceEntity(it.displayType)) {
                    val entity = Gson().fromJson(value, RequestUdfReferenceEntity::class.java)
                    valuesInForms[key] = AddRequestData(referenceEntity = entity)
                } else {
                    valuesInForms[key] = getInitialAddRequestAppropriateData(value)
                }
            }
        } else if (value is JsonArray) {
            valuesInForms[key] = getInitialAddRequestAppropriateListData(value)
        } else if (value !is JsonNull && value is JsonPrimitive) {
            if (value.isBoolean) {
                valuesInForms[key] = AddRequestData(booleanValue = value.asBoolean)
            } else {
                valuesInForms[key] = AddRequestData(simpleValue = value.asString)
            }
        }
    }

    private fun getInitialAddRequestAppropriateData(jsonElement: JsonElement): AddRequestData {
        jsonElement.asJsonObject?.let {
            return when {
                (it.has("name") || it.has("id")) -> {
                    AddRequestData(requestFormItem = jsonElement.toRequestFormItem())
                }

                (it.has("display_value") || it.has("value")) -> {
                    AddRequestData(udfDate = jsonElement.toUdfData())
                }

                else -> {
                    AddRequestData()
                }
            }
        }
        return AddRequestData()
    }

    private fun getInitialAddRequestAppropriateListData(jsonElement: JsonElement): AddRequestData {
        if (jsonElement.asJsonArray.size() > 0) {
            // Only the element at index 0 decides how the whole array is read. An empty array, or
            // one led by anything other than a name/id object or a primitive, gives an empty
            // AddRequestData.
            val lastElementInList = jsonElement.asJsonArray.get(0)
            if (lastElementInList is JsonObject) {
                lastElementInList.asJsonObject?.let {
                    if (it.has("name") || it.has("id")) {
                        return AddRequestData(requestFormItemArrayList = jsonElement.toRequestFormItemArrayList())
                    }
                }
            } else if (lastElementInList is JsonPrimitive) {
                return AddRequestData(simpleArrayList = jsonElement.toStringArrayList())
            }
        }
        return AddRequestData()
    }

    private fun setInitialResourceDataValuesInForm(value: JsonElement, key: String) {
        if (value is JsonObject) {
            value.asJsonObject?.let {
                if ((it.has("name") || it.has("id") || it.has("value"))) {
                    // For question-text keys only the resource's name is kept, as a simple value.
                    // Other keys keep the whole resource data as non-editable.
                    val data = if (key.contains("qstn_text_")) {
                        AddRequestResourcesData(simpleValue = value.toResourceData()?.name)
                    } else {
                        AddRequestResourcesData(nonEditableData = value.toResourceData())
                    }
                    setResourceDataValueInForm(key, data)
                }
            }
        } else if (value is JsonArray) {
            if (value.asJsonArray.size() > 0) {
                val lastElementInList = value.asJsonArray.get(0)
                if (lastElementInList is JsonObject) {
                    lastElementInList.asJsonObject?.let {
                        if ((it.has("name") || it.has("id") || it.has("value"))) {
                            setResourceDataValueInForm(
                                key, AddRequestResourcesData(
                                    editableListData = value.toResourceDataArrayList()
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one form field from initialRequestDetail. valuesInForms, sdpRequestItemArray,
     * sdpDateArray, selectedServiceApprover and sdpUtil are lateinit and must be set before this
     * runs, or the first access to them throws.
     */
    fun setInitialValueForForm(fieldKey: String, resourceKey: String?) {
        if (toBeAddedInResourceDataForm(fieldKey, resourceKey)) {
            fieldKey.validateFieldKeys().let {
                // An entry holding only resourceKey is stored first, so the field exists even when
                // the resources hold no initial value for it.
                setResourceDataValueInForm(it, AddRequestResourcesData(resourceKey))
                if (initialRequestDetail?.containsKey("resources") == true) {
                    initialRequestDetail?.get("resources")?.asJsonObject?.let { firstLevelResource ->
                        val sectionKey = if (resourceKey == null) {
                            fieldKey.getResourceSectionKey()
                        } else {
                            resourceKey
                        }
                        // With no section key, the field is looked up directly under "resources".
                        // Otherwise it is looked up inside the named section, and only when that
                        // section is a JSON object.
                        if (sectionKey.isNullOrBlank()) {
                            firstLevelResource.entrySet()?.forEach { sectionEntry ->
                                if (sectionEntry.key == it) {
                                    setInitialResourceDataValuesInForm(sectionEntry.value, it)
                                }
                            }
                        } else if (firstLevelResource.has(sectionKey) && firstLevelResource.get(
                                sectionKey
                            ).isJsonObject
                        ) {
                            val secondLevelResource: JsonObject =
                                firstLevelResource.getAsJsonObject(sectionKey)
                            if (secondLevelResource.has(it)) {
                                val entryValue = secondLevelResource.get(it)
                                setInitialResourceDataValuesInForm(entryValue, it)
                            }
                        }
                    }
                }
            }
        } else {
            when (fieldKey) {

                "status" -> {
                    if (initialRequestDetail?.containsKey("status") == true) {
                        requestStatus = initialRequestDetail!!["status"]?.let { statusElement ->
                            statusElement.toRequestStatusObject()
                        }
                    }
                }

                "requester" -> {
                    // When editing, the requester is read from the detail only if none is selected
                    // yet, so an existing choice survives repeated calls.
                    if (isEdit) {
                        if (selectedRequester.isNullOrEmpty()) {
                            if (initialRequestDetail?.containsKey("requester") == true) {
                                selectedRequester = initialRequestDetail!!["requester"]?.let {
                                    it.toSDPUser()
                                }
                            }
                        }
                    } else {
                        // A requester creating a request is always the requester, and any
                        // requester in the initial detail is ignored.
                        if (Permissions.isRequesterLogin) {
                            selectedRequester = SDPUserModel(
                                AppDelegate.delegate.technicianId,
                                name = Permissions.userName,
                                emailId = AppDelegate.delegate.userEmailId
                            )
                        } else {
                            if (initialRequestDetail?.containsKey("requester") == true) {
                                selectedRequester = initialRequestDetail!!["requester"]?.let {
                                    it.toSDPUser()
                                }
                            }
                        }
                    }
                }

                "service_approvers" -> {
                    if (initialRequestDetail?.containsKey("service_approvers") == true) {
                        val serviceApproverElement = initialRequestDetail!!["service_approvers"]
                        val valuesType = object : TypeToken<ServiceApprover>() {}.type
                        GsonUtil.getGson().fromJson<ServiceApprover>(
                            serviceApproverElement, valuesType
                        )?.let { serviceApprover ->
                            selectedServiceApprover.clearItems()
                            selectedServiceApprover.orgRoles.addAll(serviceApprover.orgRoles)
                            selectedServiceApprover.users.addAll(serviceApprover.users)
                        }
                    }
                }

                "editor" -> {
                    if (initialRequestDetail?.containsKey("editor") == true) {
                        // The editor is only overwritten when the conversion gives a user.
                        initialRequestDetail!!["editor"]?.toSDPUser()?.let {
                            selectedEditor = it
                        }
                    }
                }

                "email_ids_to_notify" -> {
                    if (initialRequestDetail?.containsKey("email_ids_to_notify") == true) {
                        val emailIdsToNotifyElement = initialRequestDetail!!["email_ids_to_notify"]
                        // An absent or JSON-null value leaves the current list untouched. Any
                        // other value replaces the list's contents.
                        if (emailIdsToNotifyElement != null && !emailIdsToNotifyElement.isJsonNull) {
                            getEmailIdsToNotify().clear()
                            getEmailIdsToNotify().addAll(emailIdsToNotifyElement.toStringArrayList())
                        }
                    }
                }

                else -> {
                    if (fieldKey.startsWith("udf_") && initialRequestDetail?.containsKey("udf_fields") == true) {
                        // Reset first, so a UDF missing from udf_fields is stored as empty rather
                        // than left unset.
                        valuesInForms[fieldKey] = AddRequestData()
                        initialRequestDetail!!["udf_fields"]?.let {
                            it.toHashMap()?.let { udfFields ->
                                if (udfFields.containsKey(fieldKey)) {
                                    udfFields[fieldKey]?.let { elementObject ->
                                        setInitialAddRequestDataToValuesInForm(
                                            elementObject, fieldKey
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        if (fieldKey == "assets" && isFromAssetDetails && !assetName.isNullOrBlank()) {
                            valuesInForms[fieldKey] = AddRequestData(
                                requestFormItemArrayList = arrayListOf(
                                    RequestFormItem(
                                        name = assetName
                                    )
                                )
                            )
                            // Return here so the asset name passed in is not replaced by the
                            // request's own "assets" value below.
                            return
                        }
                        // Reset first, so a field that is missing or JSON null in the initial
                        // detail ends up empty instead of keeping an older value.
                        valuesInForms[fieldKey] = AddRequestData()
                        if (initialRequestDetail?.containsKey(fieldKey) == true) {
                            initialRequestDetail!![fieldKey]?.let { value ->
                                if (!value.isJsonNull) {
                                    when (fieldKey) {
                                        "subject", "impact_details" -> {
                                            // These fields expect a primitive value, read with
                                            // asString.
                                            valuesInForms[fieldKey] =
                                                AddRequestData(simpleValue = value.asString)
                                        }

                                        "description" -> {
                                            // The description is prefilled only for new requests.
                                            // Its HTML content is turned into plain text with the
                                            // legacy HtmlCompat mode.
                                            if (!isEdit) {
                                                val sdpContentObject = value.toSDPContentObject()
                                                sdpContentObject?.let {
                                                    valuesInForms["description"] = AddRequestData(
                                                        simpleValue = HtmlCompat.fromHtml(
                                                            it.content,
                                                            HtmlCompat.FROM_HTML_MODE_LEGACY
                                                        ).toString()
                                                    )
                                                }
                                            }
                                        }

                                        "site" -> {
                                            valuesInForms[fieldKey] = AddRequestData(
                                                requestFormItem = validateSiteData(value)
                                            )
                                        }

                                        else -> {
                                            // Fields listed in sdpRequestItemArray are read as
                                            // form items and those in sdpDateArray as dates.
                                            // Everything else is classified by its JSON shape. A
                                            // failed conversion leaves the empty entry set above.
                                            if (sdpRequestItemArray.contains(fieldKey)) {
                                                value.toRequestFormItem()?.let { formItem ->
                                                    valuesInForms[fieldKey] = AddRequestData(
                                                        requestFormItem = formItem
                                                    )
                                                }
                                            } else if (sdpDateArray.contains(fieldKey)) {
                                                value.toUdfData()?.let { udfData ->
                                                    valuesInForms[fieldKey] = AddRequestData(
                                                        udfDate = udfData
                                                    )
                                                }
                                            } else {
                                                setInitialAddRequestDataToValuesInForm(
                                                    value, fieldKey
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
