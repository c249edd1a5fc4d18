/*
 * Keeps the form state for editing one asset or workstation and turns it into an edit request.
 * setAssetId starts the detail fetch; setAssetDetails fills every field from the loaded asset and
 * decides whether to fetch workstation details or asset metadata; setWorkstationUdfFields and
 * setUdfFields then build the custom-field lists. Every request reports its loading state, result
 * or no-network error through the one editAssetModuleNetworkState, so the result handlers must be
 * called in that order from outside. On save, getEditedValues compares each field against the
 * stored asset and sends only the differences, wrapped and serialized by getEditAssetInputData.
 */
package com.calvodex.sdp.msp.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AssetResponse
import com.calvodex.sdp.msp.model.MetaInfoResponse
import com.calvodex.sdp.msp.model.Product
import com.calvodex.sdp.msp.model.ProductType
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.UdfField
import com.calvodex.sdp.msp.model.associatedToAssetString
import com.calvodex.sdp.msp.model.associatedToUserString
import com.calvodex.sdp.msp.model.notInAnySiteModel
import com.calvodex.sdp.msp.model.selectDepartmentModel
import com.calvodex.sdp.msp.model.selectProductModel
import com.calvodex.sdp.msp.model.selectSDPObjectModel
import com.calvodex.sdp.msp.model.selectUserModel
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.NetworkHelper
import com.calvodex.sdp.msp.network.postError
import com.calvodex.sdp.msp.network.postLoading
import com.calvodex.sdp.msp.repository.AssetRepository
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.util.commonSearchInputData
import java.text.SimpleDateFormat
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each selectable field starts on a shared placeholder model, such as selectProductModel or
 * selectUserModel. Diffing and validation detect "nothing chosen" by equality with that
 * placeholder, so a real selection must never equal it.
 */
@HiltViewModel
class EditAssetViewModel @Inject constructor(
    private val assetRepository: AssetRepository,
    private val networkHelper: NetworkHelper
) : ViewModel() {

    val appDelegate: AppDelegate = AppDelegate.delegate
    /**
     * Shared by every request. Each launched call posts loading and then the repository result
     * here; when offline, an error is posted without launching anything.
     */
    var editAssetModuleNetworkState: MutableLiveData<NetWorkResponseResource> =
        MutableLiveData<NetWorkResponseResource>()

    /**
     * Baseline for the diff in getEditedValues and the source of asset custom-field values; null
     * until setAssetDetails runs, and while null no standard fields are diffed.
     */
    private var assetDetails: AssetResponse.Asset? = null
    /**
     * Raw workstation custom-field values, keyed by field name. They act as the baseline for
     * workstation diffs and are replaced by setWorkstationUdfFields, or reset to empty when none
     * arrive.
     */
    private var workstationUdfDetails: HashMap<String, Any?> = HashMap()

    /**
     * Set in setAssetDetails when the product type's internal name is "workstation" or "server",
     * ignoring case. It picks the API key and the "workstation" or "asset" wrapper of the edit
     * request.
     */
    var isWorkstation = false
    /**
     * Set only when the asset type has a name; true for "Component" in any case. It forces
     * associatedTo to the asset option in setAssociatedFields.
     */
    var isComponent = false
    /**
     * True when the loaded asset has no usedByAsset, false when it has one. It selects the user or
     * asset option in setAssociatedFields and updateOwnershipFields.
     */
    var isAssetAssociated = false
    /**
     * Read only by validateFields, where true requires at least one ownership selection.
     */
    var mandateOwnership = false
    /**
     * Gates the ownership part of getEditedValues and feeds the Boolean flags posted by
     * updateOwnershipFields and ownerShipFieldsObserver.
     */
    var requiresOwnership = false

    /**
     * Empty until setAssetId receives a non-null id. It is used as the path id for detail,
     * workstation and edit requests and passed in the department dialog bundle.
     */
    var mAssetId: String = ""
    /**
     * Overwritten only when the asset carries a non-null value, so it keeps its previous value
     * otherwise.
     */
    var isAssetAssociationPossible = true

    var currentAccount: MutableLiveData<SDPObject> = MutableLiveData()

    val assetName = MutableLiveData<String>()
    val productType = MutableLiveData<ProductType>()
    val product = MutableLiveData<Product>()
    val barcode = MutableLiveData<String>()
    val serialNumber = MutableLiveData<String>()
    val location = MutableLiveData<String>()
    val assetTag = MutableLiveData<String>()
    val vendor = MutableLiveData<SDPObject>()
    val purchaseCost = MutableLiveData<String>()
    /**
     * Date fields hold epoch milliseconds as a decimal string, or the "select" resource text as a
     * placeholder; getDateFragmentValues parses them with toLong.
     */
    val acquisitionDate = MutableLiveData<String>()
    val expiryDate = MutableLiveData<String>()
    val warrantyExpiryDate = MutableLiveData<String>()
    val site = MutableLiveData<SDPObject>()
    val state = MutableLiveData<SDPObject>()

    /**
     * The Boolean is a flag recomputed by setAssetDetails and ownerShipFieldsObserver; the second
     * value is the selection, with the select-model placeholder meaning none.
     */
    val user = MutableLiveData<Pair<Boolean, SDPUserModel?>>()
    val department =
        MutableLiveData<Pair<Boolean, SDPUser.User.Department?>>()
    /**
     * Holds the asset this one is used by, typed as a department and using selectDepartmentModel
     * as its empty placeholder.
     */
    val usedByAsset =
        MutableLiveData<Pair<Boolean, SDPUser.User.Department?>>()
    /**
     * The String is associatedToUserString or associatedToAssetString and chooses which ownership
     * fields getEditedValues compares.
     */
    val associatedTo = MutableLiveData<Pair<Boolean, String>>()
    val associateAccount = MutableLiveData<Pair<Boolean, SDPObject?>>()
    var fetchAccountId = ""

    /**
     * Sorted by display name. Each field's defaultValue carries the current value, which
     * getUdfFieldEditedValues compares back to the stored values.
     */
    val assetUdfFieldData = MutableLiveData<List<UdfField>>()
    val workstationUdfFieldData = MutableLiveData<List<UdfField>>()

    val showProgress = MutableLiveData<Boolean>()
    val showErrorMessage = MutableLiveData<Pair<Boolean, String?>>()
    /**
     * Max lengths keyed by API field name, filled by getFieldConstraints.
     */
    val fieldConstraints = MutableLiveData<HashMap<String, String>>()

    init {
        showProgress.value = false
        assetName.value = ""
        product.value = selectProductModel
        barcode.value = ""
        serialNumber.value = ""
        vendor.value = selectSDPObjectModel
        purchaseCost.value = ""
        location.value = ""
        assetTag.value = ""
        acquisitionDate.value = UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message)
        expiryDate.value = UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message)
        warrantyExpiryDate.value = UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message)
        site.value = notInAnySiteModel
        user.value = Pair(false, selectUserModel)
        state.value = selectSDPObjectModel
        department.value = Pair(false, selectDepartmentModel)
        usedByAsset.value = Pair(false, selectDepartmentModel)
    }

    /**
     * A null id is ignored, so no request starts and mAssetId keeps its previous value.
     */
    fun setAssetId(assetId: String?) {
        assetId?.let {
            mAssetId = it
            getAssetDetails()
        }
    }

    fun isAssetSiteIsNull(): Boolean {
        return assetDetails?.site == null
    }

    fun isSitesEqual(site: SDPObject?): Boolean {
        return site == assetDetails?.site
    }

    /**
     * Asks for field metadata for either the workstation or the asset module. The result goes to
     * the shared network state, not to a dedicated field.
     */
    private fun getMetaInfo(isWorkStation: Boolean = false) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                editAssetModuleNetworkState.postLoading()
                val assetApiTag =
                    if (isWorkStation) getKey(R.string.workstations_key) else getKey(R.string.assets_key)
                val result =
                    assetRepository.getMetaInfo(assetApiTag)
                editAssetModuleNetworkState.postValue(result)
            }
        } else {
            editAssetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    /**
     * Records only those of the five fields whose metadata has a maxLength. A null argument posts
     * nothing, while metadata without any lengths posts an empty map.
     */
    fun getFieldConstraints(fields: MetaInfoResponse.MetaInfo.Fields?) {
        fields?.let {
            val constraints = HashMap<String, String>()
            fields.name?.constraint?.maxLength?.let {
                constraints["name"] = it
            }
            fields.barcode?.constraint?.maxLength?.let {
                constraints["barcode"] = it
            }
            fields.location?.constraint?.maxLength?.let {
                constraints["location"] = it
            }
            fields.orgSerialNumber?.constraint?.maxLength?.let {
                constraints["org_serial_number"] = it
            }
            fields.assetTag?.constraint?.maxLength?.let {
                constraints["asset_tag"] = it
            }
            fieldConstraints.postValue(constraints)
        }
    }

    /**
     * Builds one UdfField per key of the metadata object, then overlays the value already stored
     * for that key. Reads asset values from assetDetails, so setAssetDetails must have run first.
     */
    fun setUdfFields(it: JsonObject, isWorkstationUdfField: Boolean = false) {

        val customFields = if (isWorkstationUdfField) {
            workstationUdfDetails
        } else {
            assetDetails?.udfFields ?: hashMapOf()
        }
        val udfJsonElement = it.keySet()
        val itemList: MutableList<UdfField> = mutableListOf()
        udfJsonElement.forEach { udfObject ->
            val udfJsonObject = it.get(udfObject).asJsonObject
            val udfField = UdfField().apply {
                fieldName = udfObject
                // toString on a JsonElement keeps JSON quoting, so a string id or type keeps its
                // quotes: type "datetime" becomes the text "\"datetime\"". That is why type
                // comparisons include the escaped quotes.
                id = udfJsonObject["id"].toString()
                displayName = udfJsonObject["display_name"].asString
                displayType = udfJsonObject["display_type"].asString
                // A missing key and an explicit JSON null both leave defaultValue unset.
                if (udfJsonObject["default_value"] != null && udfJsonObject["default_value"] !is JsonNull) {
                    defaultValue = udfJsonObject["default_value"].asString
                }
                type = udfJsonObject["type"].toString()
                udfJsonObject["href"]?.let {
                    href = it.asString
                }
            }

            // A stored value replaces the metadata default. Datetime values are maps whose "value"
            // entry is taken, and the map may be Gson's LinkedTreeMap or a LinkedHashMap. If it is
            // neither, the metadata default stays.
            customFields[udfObject]?.let {
                if (udfField.type == "\"datetime\"") {
                    (it as? LinkedTreeMap<*, *>)?.let { map ->
                        udfField.defaultValue = map["value"]?.toString()
                    }
                    (it as? LinkedHashMap<*, *>)?.let { map ->
                        udfField.defaultValue = map["value"]?.toString()
                    }
                } else {
                    // Other types store the value's toString form, so a non-string value becomes
                    // its text.
                    udfField.defaultValue = customFields[udfObject].toString()
                }
            }
            itemList.add(udfField)
        }
        if (!isWorkstationUdfField) {
            assetUdfFieldData.postValue(getSortedUdfList(itemList))
        } else {
            workstationUdfFieldData.postValue(getSortedUdfList(itemList))
        }
        // Clears the progress indicator once a list is posted.
        showProgress.postValue(false)
    }

    /**
     * Compares display names ignoring case, treating null as "". Since sortedWith is stable, equal
     * names keep their metadata order.
     */
    private fun getSortedUdfList(listItem: List<UdfField>): List<UdfField> {
        val comparator = Comparator<UdfField> { udf1, udf2 ->
            udf1.displayName.orEmpty().compareTo(udf2.displayName.orEmpty(), ignoreCase = true)
        }
        return listItem.sortedWith(comparator)
    }

    private fun getAssetDetails() {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                editAssetModuleNetworkState.postLoading()
                val result = assetRepository.getAssetDetails(mAssetId)
                editAssetModuleNetworkState.postValue(result)
            }
        } else {
            editAssetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    private fun getWorkstationDetails() {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                editAssetModuleNetworkState.postLoading()
                val result = assetRepository.getWorkStationDetails(mAssetId)
                editAssetModuleNetworkState.postValue(result)
            }
        } else {
            editAssetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    /**
     * A non-empty map makes workstation values the baseline and fetches workstation metadata. A
     * null or empty map falls back to the asset custom-field path and clears any earlier
     * workstation values.
     */
    fun setWorkstationUdfFields(wsUdfFields: HashMap<String, Any?>?) {
        if (wsUdfFields != null && wsUdfFields.isNotEmpty()) {
            workstationUdfDetails = wsUdfFields
            getMetaInfo(isWorkStation = true)
        } else {
            setAssetUdfFields()
            workstationUdfDetails = hashMapOf()
        }
    }

    /**
     * Metadata is fetched only when the asset already stores at least one custom value. Otherwise
     * only the progress indicator is cleared and no asset custom-field list is posted.
     */
    private fun setAssetUdfFields() {
        if (assetDetails?.udfFields != null && assetDetails?.udfFields.isNullOrEmpty().not()) {
            getMetaInfo()
        } else {
            showProgress.postValue(false)
        }
    }

    /**
     * Copies the loaded asset into the form. Most fields are posted only when present, so absent
     * values keep their init placeholders. It then branches into the workstation or asset
     * custom-field flow.
     */
    fun setAssetDetails(asset: AssetResponse.Asset) {
        // Assigned first because the workstation and custom-field calls below, and every later
        // diff, read assetDetails.
        assetDetails = asset

        assetDetails?.account?.let {
            fetchAccountId = it.id
            currentAccount.postValue(assetDetails?.account)
        }

        assetDetails?.name?.let {
            assetName.postValue(it)
        }
        assetDetails?.barcode?.let {
            barcode.postValue(it)
        }
        assetDetails?.product?.let {
            product.postValue(it)
        }
        assetDetails?.productType?.let {
            productType.postValue(it)
        }

        // Without a product type, neither custom-field flow starts and progress is simply cleared.
        assetDetails?.productType?.let { productType ->
            if (productType.internalName != null && (productType.internalName.equals("workstation", true) || productType.internalName.equals("server", true))) {
                isWorkstation = true
                getWorkstationDetails()
            } else {
                isWorkstation = false
                setAssetUdfFields()
            }
        } ?: run {
            showProgress.postValue(false)
        }

        assetDetails?.type?.name?.let {
            isComponent = it.equals("Component", true)
        }
        assetDetails?.isAssetAssociationPossible?.let {
            isAssetAssociationPossible = it
        }
        // Computed before setAssociatedFields, which reads it.
        isAssetAssociated =
            assetDetails?.let { assetDetails -> assetDetails.usedByAsset == null }
                ?: true
        assetDetails?.state?.let {
            state.postValue(it)
        }
        assetDetails?.orgSerialNumber?.let {
            serialNumber.postValue(it)
        }
        assetDetails?.location?.let {
            location.postValue(it)
        }
        assetDetails?.assetTag?.let {
            assetTag.postValue(it)
        }
        assetDetails?.vendor?.let {
            vendor.postValue(it)
        }
        // Posted even when null, unlike the neighbouring fields.
        purchaseCost.postValue(assetDetails?.purchaseCost)
        assetDetails?.acquisitionDate?.value?.let {
            acquisitionDate.postValue(it)
        }
        assetDetails?.expiryDate?.value?.let {
            expiryDate.postValue(it)
        }
        assetDetails?.warrantyExpiry?.value?.let {
            warrantyExpiryDate.postValue(it)
        }
        assetDetails?.site?.let {
            site.postValue(it)
        }
        assetDetails?.user?.let {
            user.postValue(Pair(true, it))
        }
        assetDetails?.department?.let {
            department.postValue(Pair(true, it))
        }
        // Always posted and flagged true, with null when the asset has no user or the user has no
        // account.
        associateAccount.postValue(Pair(true, assetDetails?.user?.account))

        // When the asset is used by another asset, usedByAsset is filled, and the user and
        // department flags are posted as false with their current selections.
        assetDetails?.usedByAsset?.let {
            usedByAsset.postValue(Pair(true, it))
            user.value?.let {
                user.postValue(Pair(false, it.second))
            }
            department.value?.let {
                department.postValue(Pair(false, it.second))
            }
        }
        // Must run after isComponent and isAssetAssociated are set above, since it reads both.
        setAssociatedFields()
    }

    /**
     * Keeps the existing flag (false if none) and only picks the option. When both posts run for a
     * component, the later asset option is the one that remains.
     */
    private fun setAssociatedFields() {

        if (isAssetAssociated.not()) {
            with(associatedTo) { postValue(Pair(value?.first ?: false, associatedToAssetString)) }
        } else {
            with(associatedTo) { postValue(Pair(value?.first ?: false, associatedToUserString)) }
        }
        if (isComponent) {
            with(associatedTo) {
                postValue(Pair(value?.first ?: false, associatedToAssetString))
            }
        }
    }

    fun getAssetStateDetails(stateId: String) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                editAssetModuleNetworkState.postLoading()
                val result = assetRepository.getAssetState(stateId)
                editAssetModuleNetworkState.postValue(result)
            }
        } else {
            editAssetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    /**
     * Like setAssociatedFields, but the flag becomes requiresOwnership, and component status is
     * not considered.
     */
    fun updateOwnershipFields() {
        if (isAssetAssociated.not()) {
            associatedTo.postValue(Pair(requiresOwnership, associatedToAssetString))
        } else {
            associatedTo.postValue(Pair(requiresOwnership, associatedToUserString))
        }
    }

    /**
     * The new product takes the loaded asset's product type, or an empty id when there is none.
     */
    fun addProduct(productName: String) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                editAssetModuleNetworkState.postLoading()
                val productTypeId = assetDetails?.productType?.id ?: ""
                val inputData = getAddProductInputData(productTypeId, productName)
                val result =
                    assetRepository.addProduct(inputData)
                editAssetModuleNetworkState.postValue(result)
            }
        } else {
            editAssetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    /**
     * The request body holds only the changed fields computed by getEditedValues, and the path is
     * chosen by isWorkstation.
     */
    fun editAsset() {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                editAssetModuleNetworkState.postLoading()
                val apiTag =
                    if (isWorkstation) getKey(R.string.workstations_key) else getKey(R.string.assets_key)
                val inputData = getEditAssetInputData(isWorkstation, getEditedValues())
                val result =
                    assetRepository.editAsset(apiTag, mAssetId, inputData)
                editAssetModuleNetworkState.postValue(result)
            }
        } else {
            editAssetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    // type: 1 = acquisition date, 2 = expiry date, 3 = warranty expiry date
    fun getDateFragmentValues(type: Int): Triple<Long, Long, Long> {
        // Placeholder text, null or an unknown type give 0; any other value must be a numeric
        // string, or toLong throws. The second and third parts of the result are always 0.
        val value = when (type) {
            1 -> {
                val acquisitionDateValue = acquisitionDate.value
                if (acquisitionDateValue == UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message) || acquisitionDateValue == null) {
                    0L
                } else acquisitionDateValue.toLong()
            }
            2 -> {
                val expiryDateValue = expiryDate.value
                if (expiryDateValue == UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message) || expiryDateValue == null) {
                    0L
                } else expiryDateValue.toLong()
            }
            3 -> {
                val warrantyExpiryDateValue = warrantyExpiryDate.value
                if (warrantyExpiryDateValue == UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message) || warrantyExpiryDateValue == null) {
                    0L
                } else warrantyExpiryDateValue.toLong()
            }
            else -> {
                0L
            }
        }
        return Triple(value, 0L, 0L)
    }

    /**
     * Any type other than 1 or 2 updates the warranty date.
     */
    fun getCallBackForDatePickerFragment(it: Long, type: Int) {
        when (type) {
            1 -> {
                acquisitionDate.postValue(it.toString())
            }
            2 -> {
                expiryDate.postValue(it.toString())
            }
            else -> {
                warrantyExpiryDate.postValue(it.toString())
            }
        }
    }

    /**
     * Returns only the fields whose form value differs from the loaded asset. A cleared text or
     * placeholder selection becomes an explicit null, which serializeNulls keeps in the request.
     * For example, a name changed from "PC-1" to "  " is sent as name: null.
     */
    private fun getEditedValues(): HashMap<String, Any?> {
        val editedValues = HashMap<String, Any?>()
        run {

            assetDetails?.let { asset ->
                if (asset.name != assetName.value)
                    editedValues["name"] = assetName.value.let { value ->
                        if (value.isNullOrBlank().not()) value else null
                    }
                if (asset.product != product.value)
                    editedValues["product"] =
                        if (product.value == selectProductModel) null else getEditedIdHashMap(
                            product.value
                        )
                if (asset.barcode != barcode.value)
                    editedValues["barcode"] = barcode.value.let { value ->
                        if (value.isNullOrBlank().not()) value else null
                    }
                if (asset.orgSerialNumber != serialNumber.value)
                    editedValues["org_serial_number"] = serialNumber.value.let { value ->
                        if (value.isNullOrBlank().not()) value else null
                    }
                if (asset.location != location.value)
                    editedValues["location"] = location.value.let { value ->
                        if (value.isNullOrBlank().not()) value else null
                    }
                if (asset.assetTag != assetTag.value) {
                    editedValues["asset_tag"] = assetTag.value.let { value ->
                        if (value.isNullOrBlank().not()) value else null
                    }
                }
                if (asset.vendor != vendor.value)
                    editedValues["vendor"] = if (vendor.value == selectSDPObjectModel) {
                        null
                    } else {
                        getEditedIdHashMap(vendor.value)
                    }
                // A site is sent as null both for the "not in any site" placeholder and for a site
                // whose id is "-1".
                if (asset.site != site.value)
                    editedValues["site"] =
                        if (site.value != notInAnySiteModel && site.value?.id != "-1") {
                            getEditedIdHashMap(site.value)
                        } else null
                if (asset.state != state.value)
                    editedValues["state"] = if (state.value == selectSDPObjectModel) {
                        null
                    } else {
                        getEditedIdHashMap(state.value)
                    }

                // Ownership changes are sent only when requiresOwnership is set. Then only the
                // user and department pair, or only used_by_asset, is compared, depending on the
                // current association option.
                if (requiresOwnership) {
                    if (associatedTo.value?.second == associatedToUserString) {
                        if (asset.user != user.value?.second)
                            editedValues["user"] =
                                if (user.value?.second == selectUserModel) {
                                    null
                                } else {
                                    getEditedIdHashMap(user.value?.second)
                                }
                        if (asset.department != department.value?.second)
                            editedValues["department"] =
                                if (department.value?.second == selectDepartmentModel) {
                                    null
                                } else {
                                    getEditedIdHashMap(department.value?.second)
                                }
                    } else if (associatedTo.value?.second == associatedToAssetString) {
                        if (asset.usedByAsset != usedByAsset.value?.second)
                            editedValues["used_by_asset"] =
                                if (usedByAsset.value?.second == selectDepartmentModel) {
                                    null
                                } else {
                                    getEditedIdHashMap(usedByAsset.value?.second)
                                }
                    }
                }

                if (asset.purchaseCost != purchaseCost.value)
                    editedValues["purchase_cost"] = purchaseCost.value.let { value ->
                        if (value.isNullOrBlank().not()) value else null
                    }
                // Dates compare the stored millisecond string with the form value; a changed date
                // is sent as {"value": ms}, and the placeholder is sent as null.
                if (asset.acquisitionDate?.value != acquisitionDate.value)
                    editedValues["acquisition_date"] =
                        if (acquisitionDate.value == UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message)) {
                            null
                        } else {
                            getDateValueHashMap(acquisitionDate.value)
                        }
                if (asset.warrantyExpiry?.value != warrantyExpiryDate.value)
                    editedValues["warranty_expiry"] =
                        if (warrantyExpiryDate.value == UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message)) {
                            null
                        } else {
                            getDateValueHashMap(warrantyExpiryDate.value)
                        }
                if (asset.expiryDate?.value != expiryDate.value)
                    editedValues["expiry_date"] =
                        if (expiryDate.value == UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message)) {
                            null
                        } else {
                            getDateValueHashMap(expiryDate.value)
                        }
            }
        }

        // Custom fields are added only when a comparison could run, meaning the field list was
        // posted and a baseline exists.
        val udfFields = getUdfFieldEditedValues()
        udfFields?.let {
            editedValues["udf_fields"] = udfFields
        }

        // Workstation custom fields are diffed only for workstations, against
        // workstationUdfDetails.
        if (isWorkstation) {
            val wsUdfFields = getUdfFieldEditedValues(true)
            wsUdfFields?.let {
                editedValues["workstation_udf_fields"] = wsUdfFields
            }
        }

        return editedValues
    }

    /**
     * Wraps a value as {"value": value}; null gives null instead of a map.
     */
    private fun getDateValueHashMap(value: String?): HashMap<String, String>? {
        value?.let {
            return hashMapOf("value" to value.toString())
        } ?: return null
    }

    /**
     * Returns null when the chosen field list has not been posted yet or the baseline map is null.
     * Otherwise it returns a map, possibly empty, of the changed fields keyed by field name.
     */
    private fun getUdfFieldEditedValues(isWorkstationUdf: Boolean = false): HashMap<String, Any?>? {
        val udfFieldData = if (isWorkstationUdf) workstationUdfFieldData else assetUdfFieldData
        val udfFields = if (isWorkstationUdf) workstationUdfDetails else assetDetails?.udfFields
        val udfFieldEditedValues: HashMap<String, Any?> = HashMap()
        udfFieldData.value?.let {
            udfFields?.let { udfDetails ->
                it.forEach { udfField ->
                    if (udfField.type == "\"datetime\"") {
                        // A datetime field with neither a stored value nor a form value is
                        // skipped.
                        if (udfDetails[udfField.fieldName!!] == null && udfField.defaultValue == null) return@forEach
                        else if (udfDetails[udfField.fieldName!!] is LinkedHashMap<*, *>) {
                            // The stored map's "value" is compared with the form string; when they
                            // differ, the form value is sent wrapped as {"value": ...}.
                            if ((udfDetails[udfField.fieldName!!] as LinkedHashMap<*, *>)["value"] != udfField.defaultValue) {
                                udfFieldEditedValues[udfField.fieldName!!] =
                                    getDateValueHashMap(udfField.defaultValue)
                            }
                        } else if ((udfDetails[udfField.fieldName!!] is LinkedTreeMap<*, *>)) {
                            if ((udfDetails[udfField.fieldName!!] as LinkedTreeMap<*, *>)["value"] != udfField.defaultValue) {
                                udfFieldEditedValues[udfField.fieldName!!] =
                                    getDateValueHashMap(udfField.defaultValue)
                            }
                        } else if (udfDetails[udfField.fieldName!!] == null && udfField.defaultValue != null) {
                            udfFieldEditedValues[udfField.fieldName!!] =
                                getDateValueHashMap(udfField.defaultValue)
                        }
                    } else {
                        // Non-date fields compare the stored raw value with the form's
                        // defaultValue string and send the string unwrapped.
                        if (udfDetails[udfField.fieldName!!] != udfField.defaultValue) {
                            udfFieldEditedValues[udfField.fieldName!!] = udfField.defaultValue
                        }
                    }
                }
            } ?: return null
        } ?: return null
        return udfFieldEditedValues
    }

    /**
     * Wraps a selection's id as {"id": id} for the four supported model types. Any other type, or
     * null, gives null, and a Product with a null id throws.
     */
    private fun getEditedIdHashMap(value: Any?): HashMap<String, String>? {
        value?.let {
            return when (it) {
                is SDPObject -> {
                    hashMapOf("id" to it.id)
                }
                is SDPUserModel -> {
                    hashMapOf("id" to it.id.toString())
                }
                is SDPUser.User.Department -> {
                    hashMapOf("id" to it.id)
                }
                is Product -> {
                    hashMapOf("id" to it.id!!)
                }
                else -> {
                    return null
                }
            }
        } ?: return null
    }

    /**
     * Passes the placeholder text through unchanged; anything else must be a millisecond string.
     */
    fun convertMsToDate(ms: String): String {
        return if (ms == UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message)) {
            UiUtil.sdpUtil.getString(R.string.sdp_msp_select_message)
        } else {
            getDate(ms)
        }
    }

    fun getDate(time: String): String {
        return getDate(time.toLong())
    }

    /**
     * Formats in the device's default locale with the pattern from the date_format resource.
     */
    fun getDate(time: Long): String {
        val date =
            SimpleDateFormat(
                UiUtil.sdpUtil.getString(R.string.date_format),
                Locale.getDefault()
            ).format(time)
        return date
    }

    /**
     * A 404 posts true with the not-found message. Other failures post false with the exception
     * message, or a generic retry message when it has none.
     */
    fun handleFailure(exception: ResponseFailureException) {
        if (exception.responseStatusCode == 404) {
            showErrorMessage.postValue(
                Pair(
                    true,
                    UiUtil.sdpUtil.getString(R.string.sdp_assets_asset_not_found)
                )
            )
        } else {
            showErrorMessage.postValue(
                Pair(
                    false,
                    exception.message ?: UiUtil.sdpUtil.getString(R.string.problem_try_again)
                )
            )
        }
    }

    /**
     * Builds {product_name_key: {name_key: productName, product_type_key: {id_key:
     * productTypeId}}}. Every key is read from string resources.
     */
    private fun getAddProductInputData(productTypeId: String, productName: String): String {
        val jsonObject = JsonObject().apply {
            addProperty(getKey(R.string.name_api_key), productName)
            add(
                getKey(R.string.product_type_key),
                JsonObject().apply {
                    addProperty(getKey(R.string.id_api_key), productTypeId)
                })
        }
        return Gson().toJson(
            JsonObject().apply {
                add(getKey(R.string.product_name_key), jsonObject)
            }

        )
    }

    /**
     * Wraps the changes under "workstation" or "asset". serializeNulls keeps null entries, which
     * is how cleared fields reach the server. The naming policy does not rename map keys, so the
     * snake_case keys go out as written.
     */
    fun getEditAssetInputData(
        workstation: Boolean,
        editedValues: HashMap<String, Any?>
    ): String {
        val jsonObject: HashMap<String, Any?> = hashMapOf()
        if (workstation) {
            jsonObject["workstation"] = editedValues
        } else {
            jsonObject["asset"] = editedValues
        }
        return GsonBuilder()
            .disableHtmlEscaping()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .setPrettyPrinting()
            .serializeNulls()
            .create()
            .toJson(jsonObject)
    }

    private fun getKey(stringResource: Int): String {
        return UiUtil.sdpUtil.getString(stringResource)
    }

    // type: 1 = department, 2 = used by asset
    fun getDepartmentDialogBundle(type: Int): Bundle {
        val map = arrayListOf<Pair<String, Any?>>()
        map.add(
            "api" to when (type) {
                1 -> "/api/v3/assets/department"
                2 -> "/api/v3/assets/used_by_asset"
                else -> null
            }
        )
        map.add("is_search_needed" to true)
        map.add("input_data" to commonSearchInputData)
        map.add("is_pick_list" to true)
        map.add("asset_id" to mAssetId)
        return getBundle(map)
    }

    /**
     * Copies only Boolean and String values. Null and any other type are skipped, so a missing id
     * means the key is absent from the bundle.
     */
    private fun getBundle(map: ArrayList<Pair<String, Any?>>): Bundle {
        val bundle = Bundle()
        for (entry in map) {
            when (entry.second) {
                is Boolean -> {
                    bundle.putBoolean(entry.first, entry.second as Boolean)
                }
                is String -> {
                    bundle.putString(entry.first, entry.second as String)
                }
            }
        }
        return bundle
    }

    fun getDepartmentFragSelectedItem(type: Int): SDPUser.User.Department? {
        return when (type) {
            1 -> department.value?.second
            else -> usedByAsset.value?.second
        }
    }

    /**
     * Compares the new pick with the previous department, which defaults to ("", "") when none is
     * set. If the department changed and the selected user's department differs from it, the user
     * is reset to the placeholder. Null id or name parts are stored as "".
     */
    fun getDepartmentFragmentCallback(it: SDPUserModel.Department?, type: Int) {
        when (type) {
            1 -> {
                val previousDepartment = department.value?.second

                val previousUserDepartment =
                    SDPUserModel.Department(
                        previousDepartment?.id ?: "", previousDepartment?.name ?: ""
                    )
                if (it != previousUserDepartment) {
                    if (user.value?.second?.department != it) {
                        user.postValue(Pair(true, selectUserModel))
                    }
                }
                department.postValue(
                    Pair(
                        true,
                        SDPUser.User.Department(it?.id.orEmpty(), it?.name.orEmpty())
                    )
                )
            }
            else -> {
                usedByAsset.postValue(
                    Pair(
                        true,
                        SDPUser.User.Department(it?.id.orEmpty(), it?.name.orEmpty())
                    )
                )
            }
        }
    }

    // type: 1 = vendor, 2 = site, otherwise state
    fun getSelectedValueForSearchDialogFragment(type: Int): SDPObject? {
        return when (type) {
            1 -> {
                vendor.value
            }
            2 -> {
                site.value
            }
            else -> {
                state.value
            }
        }
    }

    /**
     * Type 1 is vendor, 2 is site and 4 is state, each prefixed with the server URL. Other types
     * give a null api, which is dropped. Only vendor searches are flagged as pick lists; for
     * example, type 2 gives false.
     */
    fun getSearchDialogBundle(type: Int): Bundle {
        val map = arrayListOf<Pair<String, Any?>>()
        map.add(
            "api" to when (type) {
                1 -> SDPUtil.getServerUrl() + "/api/v3/assets/vendor"
                2 -> SDPUtil.getServerUrl() + "/api/v3/assets/site"
                4 -> SDPUtil.getServerUrl() + "/api/v3/assets/state"
                else -> null
            }
        )
        map.add("is_search_needed" to true)
        map.add("input_data" to commonSearchInputData)
        map.add("is_pick_list" to (type != 2 && type != 4))
        return getBundle(map)
    }

    fun getProductDialogBundle(): Bundle {
        // The product_type_id key is left out when the asset has no product type.
        return getBundle(arrayListOf("product_type_id" to assetDetails?.productType?.id))
    }

    /**
     * A null selection throws at the non-null assertion for every type. Any type other than 1 or 2
     * sets state.
     */
    fun getCallBackForSearchDialogFragment(it: SDPObject?, type: Int) {
        when (type) {
            1 -> {
                vendor.postValue(it!!)
            }
            2 -> {
                site.postValue(it!!)
            }
            else -> {
                state.postValue(it!!)
            }
        }
    }

    /**
     * department_id is omitted when no department value exists; the placeholder department's id is
     * passed as it is.
     */
    fun getSelectUserBundle(): Bundle {
        return getBundle(
            arrayListOf(
                "is_pick_list" to true,
                "is_search_needed" to true,
                "department_id" to department.value?.second?.id
            )
        )
    }

    /**
     * A name is always required. With mandateOwnership set, at least one of user, department or
     * used-by asset must differ from its placeholder.
     */
    fun validateFields(): Pair<Boolean, String?> {
        if (assetName.value.isNullOrBlank()) return Pair(
            false,
            UiUtil.sdpUtil.getString(R.string.sdp_assets_provide_asset_name)
        )
        if (mandateOwnership) {
            if (user.value?.second == selectUserModel && department.value?.second == selectDepartmentModel && usedByAsset.value?.second == selectDepartmentModel) {
                return Pair(
                    false,
                    UiUtil.sdpUtil.getString(R.string.sdp_assets_provide_ownership_fields)
                )
            }
        }
        return Pair(true, null)
    }

    /**
     * Keeps every current selection and recomputes only the flags: user, department and account
     * follow the user option, used-by-asset follows the asset option, and all flags need
     * requiresOwnership. If no account was set, a default account built from resource strings is
     * used.
     */
    fun ownerShipFieldsObserver(it: Pair<Boolean, String>) {

        this.user.postValue(
            Pair(
                requiresOwnership && it.second == associatedToUserString,
                user.value?.second
            )
        )
        this.department.postValue(
            Pair(
                requiresOwnership && it.second == associatedToUserString,
                department.value?.second
            )
        )
        this.usedByAsset.postValue(
            Pair(
                requiresOwnership && it.second == associatedToAssetString,
                usedByAsset.value?.second
            )
        )
        this.associateAccount.postValue(
            Pair(
                requiresOwnership && it.second == associatedToUserString,
                associateAccount.value?.second
                    ?: SDPObject(
                        getKey(R.string.sdp_msp_default_fetch_account_id),
                        getKey(R.string.sdp_msp_default_fetch_account)
                    )
            )
        )
    }
}
