/*
 * Loads one asset by id and turns it into a flat list of label/value rows for display, where a
 * true flag marks a section header row. Detail responses go out through assetDetailState.
 * setAssetDetails is then given the asset and writes the base rows. For a workstation or server it
 * asks for workstation details, whose rows setWorkstationDetails appends. Both paths end in a
 * metadata request whose field definitions are matched against the stored UDF values to add sorted
 * custom-field sections. assetDetailsList is the one list every step writes to, so the asset step
 * must come before the workstation step.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AssetResponse
import com.calvodex.sdp.msp.model.MetaInfoResponse
import com.calvodex.sdp.msp.model.SDPInputListInfo
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.WorkstationResponse
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.NetworkHelper
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.network.postError
import com.calvodex.sdp.msp.network.postLoading
import com.calvodex.sdp.msp.repository.AssetRepository
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import java.text.SimpleDateFormat
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repository makes every network call and the network helper gates each one on connectivity.
 * The application context supplies only the offline message; other texts come from sdpUtil.
 */
@HiltViewModel
class AssetDetailsViewModel @Inject constructor(
    private val assetRepository: AssetRepository,
    private val networkHelper: NetworkHelper,
    private val context: Application
) : ViewModel() {

    private val sdpUtil = SDPUtil
    /**
     * Rows shown on screen, as ((label, value), isHeader). A header row repeats its title as both
     * label and value. This same instance is posted to assetValueLiveData, so later additions
     * change what observers already hold.
     */
    val assetDetailsList = ArrayList<Pair<Pair<String, String>, Boolean>>()
    /**
     * Set by setAssetDetails from the product type and read by parseMetaInfo, which has no flag
     * parameter of its own.
     */
    private var isWorkstation = false

    /**
     * UDF values from the last detail response, keyed by the field keys the metadata definitions
     * use. They stay null until a response carries non-empty values, and an empty map in a later
     * response leaves an earlier one in place.
     */
    private var assetUdfDetails: HashMap<String, Any?>? = null
    private var workstationUdfDetails: HashMap<String, Any?>? = null

    var assetName: MutableLiveData<String> = MutableLiveData()
    /**
     * Must be set before getAssetDetails. setAssetDetails then replaces it with the id from the
     * response, which the workstation and software requests use.
     */
    var assetId: String = ""
    var productType: String = ""
    var accountName: String = ""
    var accountId: String = ""
    var site: SDPObject? = null
    val assetValueLiveData = MutableLiveData<ArrayList<Pair<Pair<String, String>, Boolean>>>()
    val showErrorMessage = MutableLiveData<Pair<Boolean, String>>()
    val showProgress = MutableLiveData<Boolean>()
    /**
     * Carries asset details, workstation details, parsed metadata rows and software pages in turn,
     * so an observer receives all of these responses on this one stream.
     */
    val assetDetailState = MutableLiveData<NetWorkResponseResource>()

    fun getAssetDetails() {
        // The list is cleared here and again in addAssetDetailsFields, so a reload starts from no
        // rows.
        assetDetailsList.clear()
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                assetDetailState.postLoading()
                assetDetailState.postValue(assetRepository.getAssetDetails(assetId))
            }
        } else {
            // When offline, an error is posted at once and no request is made.
            assetDetailState.postError(ResponseFailureException(context.getString(R.string.sdp_msp_no_network_available)))

        }
    }

    /**
     * Unlike getAssetDetails, this keeps assetDetailsList, so the hardware and UDF rows are
     * appended after the asset rows already there.
     */
    fun getWorkstationDetails() {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                assetDetailState.postLoading()
                assetDetailState.postValue(assetRepository.getWorkStationDetails(assetId))
            }
        } else {
            assetDetailState.postError(ResponseFailureException(context.getString(R.string.sdp_msp_no_network_available)))
        }
    }

    /**
     * Requests the field metadata for assets or workstations and posts the rows built from it as a
     * success result. Nothing is posted when offline or when the request does not succeed.
     */
    private fun getAssetMetaInfo(isWorkstation: Boolean = false) {
        val assetsKeyValue = sdpUtil.getString(if (isWorkstation) R.string.workstations_key else R.string.assets_key)
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                val response = assetRepository.getMetaInfo(assetsKeyValue)
                if (response.state == ResourceState.SUCCESS) {
                    // The parsing runs on the main thread, so the shared list and the live data it
                    // posts to are changed there rather than on the IO thread.
                    assetDetailState.postValue(
                        NetWorkResponseResource(
                            ResourceState.SUCCESS,
                            withContext(Dispatchers.Main) { parseMetaInfo(response.data as MetaInfoResponse) },
                            null,
                            "/api/v3/assets/metainfo"
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns the whole shared list, not only the UDF rows, since setUdfFields appends to that
     * list and returns it.
     */
    private fun parseMetaInfo(apiResponse: MetaInfoResponse): ArrayList<Pair<Pair<String, String>, Boolean>> {
        val metaInfo: MetaInfoResponse.MetaInfo? = apiResponse.metaInfo

        // The workstation flag set in setAssetDetails decides which UDF definitions apply; a
        // workstation also gets the asset UDF section first. Missing
        // definitions give an empty object, which adds no field rows.
        val fields: JsonObject = if (isWorkstation) {
            // Its return value is dropped because the asset UDF rows are already in the shared
            // list.
            setUdfFields(metaInfo?.fields?.udfFields?.fields ?: JsonObject())
            metaInfo?.fields?.wsUdfFields?.fields ?: JsonObject()
        } else {
            metaInfo?.fields?.udfFields?.fields ?: JsonObject()
        }
        return setUdfFields(fields, isWorkstation)
    }

    fun getWorkstationSoftware(startIndex: Int): MutableLiveData<NetWorkResponseResource> {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                // No loading state is posted before a software page, and nothing is posted when
                // offline.
                // Set on the main thread: a posted page would replace, or be replaced by, a detail
                // response posted to the same live data at the same time.
                val software = assetRepository.getWorkStationSoftware(assetId, getWorkstationSoftwareListInputData(startIndex))
                withContext(Dispatchers.Main) { assetDetailState.value = software }
            }
        }
        // Returns the shared detail live data rather than a separate one, so the caller observes
        // the page there.
        return assetDetailState
    }


    /**
     * Rebuilds the base rows and then picks the next step from the product type. Workstation or
     * server, ignoring case, goes on to fetch workstation details. Any other type fetches metadata
     * only if the asset has UDF values; otherwise it stops the progress indicator. An asset with
     * no product type also stops it.
     */
    fun setAssetDetails(assetDetail: AssetResponse) {
        val asset = assetDetail.asset
        addAssetDetailsFields(asset)
        asset.name?.let { assetName.postValue(it) }
        asset.id?.let { assetId = it }
        site = asset.site
        asset.productType?.let { productType ->
            when {
                productType.internalName?.equals("workstation", true) == true || productType.internalName?.equals("server", true) == true -> {
                    isWorkstation = true
                    getWorkstationDetails()
                }
                else -> {
                    isWorkstation = false
                    if (asset.udfFields.isNullOrEmpty()) {
                        showProgress.postValue(false)
                    } else {
                        assetUdfDetails = asset.udfFields
                        getAssetMetaInfo()
                    }
                }
            }
        } ?: run {
            showProgress.postValue(false)
        }
    }

    /**
     * Appends the hardware section and keeps each UDF map that is present. It then fetches
     * workstation metadata, which adds the asset UDF section followed by the workstation UDF
     * section.
     */
    fun setWorkstationDetails(workstationDetails: WorkstationResponse) {
        val mWorkstation = workstationDetails.mWorkstation
        addHardWareDetailsFields(mWorkstation)

        if (!mWorkstation.wsUdfFields.isNullOrEmpty()) {
            workstationUdfDetails = mWorkstation.wsUdfFields
        }
        if (!mWorkstation.udfFields.isNullOrEmpty()) {
            assetUdfDetails = mWorkstation.udfFields
        }
        getAssetMetaInfo(true)
    }

    /**
     * Adds a section for one UDF map: a header row, then one row per field defined in the
     * metadata, valued from the map. With a null or empty map no section is added and the progress
     * indicator is stopped. Either way the whole shared list is returned.
     */
    private fun setUdfFields(fields: JsonObject, isWorkstationUdfField: Boolean = false): ArrayList<Pair<Pair<String, String>, Boolean>> {
        val pair: Pair<HashMap<String, Any?>?, String> = if (isWorkstationUdfField) {
            Pair(workstationUdfDetails, sdpUtil.getString(R.string.sdp_assets_additional_workstation_details))
        } else {
            Pair(assetUdfDetails, sdpUtil.getString(R.string.sdp_assets_additional_asset_details))
        }
        if (!pair.first.isNullOrEmpty()) {
            assetDetailsList.add(Pair(Pair(pair.second, pair.second), true))
            val list: ArrayList<Pair<Pair<String, String>, Boolean>> = ArrayList()
            for (entry in fields.keySet()) {
                // Each metadata entry must be a JSON object with display_name and type, or the
                // Gson accessors below throw.
                val asJsonObject = fields[entry].asJsonObject

                // default_value may be missing or JSON null
                val defaultValue: JsonElement? = asJsonObject.get("default_value")
                var fieldValue: String? = if (defaultValue != null && defaultValue !is JsonNull) defaultValue.asString else null
                val fieldLabel = asJsonObject.get("display_name").asString
                // toString keeps the JSON quotes, so the type is compared with its quoted form.
                val fieldType = asJsonObject.get("type").toString()
                // A datetime value is a map holding epoch milliseconds under value. Depending on
                // how it was parsed it is a LinkedTreeMap or a LinkedHashMap, so both casts are
                // tried. Without such a value the default value is kept.
                if (fieldType == "\"datetime\"") {
                    (pair.first?.get(entry) as? LinkedTreeMap<*, *>)?.get("value")?.let {
                        val value = it.toString()
                        fieldValue = getStringValue(getDate(value))
                    }
                    (pair.first?.get(entry) as? LinkedHashMap<*, *>)?.get("value")?.let {
                        val value = it.toString()
                        fieldValue = getStringValue(getDate(value))
                    }
                } else {
                    // Any other type always replaces the default value. A key missing from the map
                    // gives the text "null", which getStringValue shows as not available.
                    fieldValue = getStringValue(pair.first?.get(entry).toString())
                }
                // A null value, such as a datetime with neither a value nor a default, shows the
                // not-available text.
                list.add(Pair(Pair(fieldLabel, fieldValue ?: sdpUtil.getString(R.string.not_available_message)), false))
            }
            assetDetailsList.addAll(getSortedUdfDetails(list))
        } else {
            showProgress.postValue(false)
        }
        return assetDetailsList
    }

    // Sorted by label, case-insensitive, in descending order
    private fun getSortedUdfDetails(udfDetails: ArrayList<Pair<Pair<String, String>, Boolean>>) =
        udfDetails.sortedWith { o1, o2 ->
            o2.first.first.compareTo(o1.first.first, true)
        }

    /**
     * Resets the list to the twenty fixed asset rows and posts it. Empty values show the
     * not-available text, dates go through getDateValue, and the purchase cost is formatted by
     * getCost.
     */
    private fun addAssetDetailsFields(asset: AssetResponse.Asset) {
        assetDetailsList.clear()
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_ci_name), getStringValue(asset.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_product_type), getStringValue(asset.productType?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_product_name), getStringValue(asset.product?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_barcode), getStringValue(asset.barcode)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_state), getStringValue(asset.state?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_user), getStringValue(asset.user?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_department), getStringValue(asset.department?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_details_associated_to_asset), getStringValue(asset.usedByAsset?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_location), getStringValue(asset.location)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.site), getStringValue(asset.site?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_region), getStringValue(asset.region?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_tag), getStringValue(asset.assetTag)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_org_serial_number), getStringValue(asset.orgSerialNumber)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_vendor), getStringValue(asset.vendor?.name)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_loan_start_date), getStringValue(asset.loanStart?.displayValue)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_loan_end_date), getStringValue(asset.loanEnd?.displayValue)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_acquisition_date), getDateValue(asset.acquisitionDate)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_expiry_date), getDateValue(asset.expiryDate)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_warranty_expiry_date), getDateValue(asset.warrantyExpiry)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_asset_purchase_cost), asset.purchaseCost?.let { sdpUtil.getCost(it) } ?: sdpUtil.getString(R.string.not_available_message)), false))
        assetValueLiveData.postValue(assetDetailsList)
    }

    /**
     * Appends a hardware header and nine rows after whatever the list already holds, then posts
     * the list again.
     */
    private fun addHardWareDetailsFields(workstation: WorkstationResponse.Workstation) {
        assetDetailsList.add(
            Pair(
                Pair(
                    sdpUtil.getString(R.string.sdp_assets_hardware_details_label), sdpUtil.getString(R.string.sdp_assets_hardware_details_label)
                ),
                true
            )
        )
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_ip_address), getStringValue(workstation.ipAddresses)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_operating_system), getStringValue(workstation.operatingSystem?.os)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_disk_space), getDiskSpace(workstation.hardDisks)), false))
        val (processorName, processorSpeed) = getProcessorNameAndSpeed(workstation.processors)
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_processor_name), getStringValue(processorName)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_processor_speed), getStringValue(processorSpeed)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_total_memory), getTotalMemory(workstation.memory?.physicalMemory)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_manufacturer), getStringValue(workstation.computerSystem?.systemManufacturer)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_service_tag), getStringValue(workstation.computerSystem?.serviceTag)), false))
        assetDetailsList.add(Pair(Pair(sdpUtil.getString(R.string.sdp_assets_last_logged_user), getStringValue(workstation.lastLoggedUser)), false))
        assetValueLiveData.postValue(assetDetailsList)
    }

    /**
     * Treats null, blank, the text "null" and "-" as no value, so string forms of missing JSON
     * values read as not available.
     */
    private fun getStringValue(value: String?) = if (value.isNullOrBlank() || value == "null" || value == "-") {
        sdpUtil.getString(R.string.not_available_message)
    } else {
        value
    }

    private fun getDateValue(value: AssetResponse.Asset.DateType?) = if (value != null) {
        getStringValue(getDate(value.value))
    } else {
        sdpUtil.getString(R.string.not_available_message)
    }

    /**
     * Blank or "null" gives the not-available text directly. Any other text is parsed as a Long
     * count of milliseconds and formatted.
     */
    private fun getDate(time: String?): String? {
        return if (time.isNullOrBlank() || time == "null") {
            sdpUtil.getString(R.string.not_available_message)
        } else {
            getDate(time.toLong())
        }
    }


    /**
     * Formats the millisecond count with the date_format pattern in the default locale. If
     * formatting fails the result is null, which callers turn into the not-available text through
     * getStringValue.
     */
    private fun getDate(time: Long?): String? {
        var date: String? = null
        try {
            date = SimpleDateFormat(sdpUtil.getString(R.string.date_format), Locale.getDefault()).format(time)
        } catch (ignored: Exception) {
        }
        return date
    }

    /**
     * Sums capacities in bytes across disks, counting missing or non-numeric ones as zero, and
     * shows the total in binary gigabytes. For example, one disk of 500107862016 bytes gives
     * 500107862016 / 2^30 = "465.76 GB". A null list or a zero total shows not available.
     */
    private fun getDiskSpace(hardDisksList: List<WorkstationResponse.Workstation.HardDisk>?): String {
        var diskSpaceInBytes: Double = 0.0

        hardDisksList?.let { list ->
            list.forEach {
                val capacity: Double = it?.capacity?.toDoubleOrNull() ?: 0.0
                diskSpaceInBytes = diskSpaceInBytes.plus(capacity)
            }

            return if (diskSpaceInBytes == 0.0)
                sdpUtil.getString(R.string.not_available_message)
            else
                "${String.format(Locale.ENGLISH, "%.2f", diskSpaceInBytes / 2.0.pow(30.0))} GB"
        } ?: return sdpUtil.getString(R.string.not_available_message)

    }

    /**
     * Converts a byte count to binary gigabytes with two decimals: "8589934592" / 2^30 gives "8.00
     * GB".
     */
    private fun getTotalMemory(physicalMemory: String?): String {
        return if (physicalMemory.isNullOrBlank() || physicalMemory == "null" || physicalMemory == "-") {
            sdpUtil.getString(R.string.not_available_message)
        } else {
            val memoryInBytes: Double = physicalMemory.toDouble()
            "${String.format(Locale.ENGLISH, "%.2f", memoryInBytes / (2.0.pow(30.0)))} GB"
        }
    }

    /**
     * Uses only the last processor in the list. An empty list or a null last entry gives two
     * nulls, which the caller shows as not available.
     */
    private fun getProcessorNameAndSpeed(processors: List<WorkstationResponse.Workstation.Processor>?): Pair<String?, String?> {
        var processorNameAndSpeed = Pair<String?, String?>(null, null)
        processors?.let {
            if (processors.isNotEmpty()) {
                val processor: WorkstationResponse.Workstation.Processor? = processors.last()
                processor?.let {
                    val processorSpeed: String? = getProcessorSpeed(processor.speed)
                    processorNameAndSpeed = Pair(processor.name, processorSpeed)
                }
            }
        }
        return processorNameAndSpeed
    }

    /**
     * Reads the speed as megahertz and divides by 1000, so "2600" becomes "2.60 GHz". Missing
     * values give null.
     */
    private fun getProcessorSpeed(speed: String?): String? {
        var processorSpeed: String? = null
        if (!speed.isNullOrBlank() && speed != "null" && speed != "-") {
            processorSpeed = "${String.format(Locale.ENGLISH, "%.2f", (speed.toFloat() / 1000))} GHz"
        }
        return processorSpeed
    }


    /**
     * A 404 status shows the asset-not-found text. Other failures show the exception message, or a
     * generic error text when the exception has none.
     */
    private fun handleFailure(exception: ResponseFailureException) {
        if (exception.responseStatusCode == 404) {
            showErrorMessage.postValue(Pair(true, sdpUtil.getString(R.string.sdp_assets_asset_not_found)))
        } else {
            showErrorMessage.postValue(Pair(true, exception.message ?: sdpUtil.getString(R.string.requestDetails_error)))
        }
    }

    /**
     * Builds the paging request for one page of workstation software: 100 rows starting at
     * startIndex, sorted by software name in ascending order, serialized with Gson.
     */
    fun getWorkstationSoftwareListInputData(
        startIndex: Int
    ): String {
        val listInfo: SDPInputListInfo = SDPInputListInfo()
        listInfo.listInfo["start_index"] = startIndex
        listInfo.listInfo["sort_order"] = "asc"
        listInfo.listInfo["sort_field"] = "software.name"
        listInfo.listInfo["row_count"] = 100
        return Gson().toJson(listInfo)
    }
}
