/*
 * Holds the screen state for asset lookup, scanning, asset creation and workstation browsing, and
 * runs each repository request in viewModelScope. Most public fetch methods check connectivity
 * first. When offline they post an error with the no-network message. When online they post a
 * loading state, call AssetRepository and post its NetWorkResponseResource. All of these results
 * go to the one shared assetModuleNetworkState, so observers must tell responses apart themselves.
 * The remaining helpers build JSON request bodies from selectedFieldValues and the scanned lists,
 * and turn failed-asset responses into counts, barcodes and readable reasons.
 */
package com.calvodex.sdp.msp.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AssetListModel
import com.calvodex.sdp.msp.model.FailedAssetModel
import com.calvodex.sdp.msp.model.SDPAssetErrorResponseModel
import com.calvodex.sdp.msp.model.SDPIdObject
import com.calvodex.sdp.msp.model.SDPInputListInfo
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.ScannedAssetModel
import com.calvodex.sdp.msp.model.WorkstationsListResponse
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.NetworkHelper
import com.calvodex.sdp.msp.network.postError
import com.calvodex.sdp.msp.network.postLoading
import com.calvodex.sdp.msp.repository.AssetRepository
import com.calvodex.sdp.msp.rest.SDPErrorResponseModelDeserializer
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.getGson
import com.calvodex.sdp.msp.util.searchAssetInputData
import com.calvodex.sdp.msp.util.toStringList
import com.fensaza.scanner_library.utils.ScannerMode
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

@HiltViewModel
class AssetViewModel @Inject constructor(private val assetRepository: AssetRepository, private val networkHelper: NetworkHelper): ViewModel(){
    var isLoading = false
    var hasMoreRows = false
    var isServiceTag: Boolean = false
    var isScanAsset = false
    /**
     * Carries every request's loading, success or error state for this view model; postValue is
     * used because most writers run on Dispatchers.IO, and rapid successive posts may be coalesced
     * so an observer can miss an intermediate loading value.
     */
    var assetModuleNetworkState = MutableLiveData<NetWorkResponseResource>()
    var assetList = arrayListOf<AssetListModel.Asset>()
    /**
     * Codes captured by the scanner with the mode that read them; addAsset converts this list with
     * toStringList and creates one asset per entry.
     */
    val scannedAssetList = arrayListOf<Pair<ScannerMode, String>>()
    val unavailableAssetList = arrayListOf<String>()
    /**
     * Selected picker ids keyed by the API key strings from resources; addAsset, addProduct,
     * getSiteListResponse and getProductDialogBundle read ids from here.
     */
    var selectedFieldValues: HashMap<String, String?> = hashMapOf()
    var currentScannerMode  = ScannerMode.QR_CODE_SCANNER
    var wsName = ""
    var scannedAssetName = ""
    var searchQuery: String = ""
    val isWebRDPFetched = MutableLiveData<Boolean>()
    var rdpList = ArrayList<WorkstationsListResponse.Workstation>()
    /**
     * Items fed to getAssetSummaryList, which sends either their ids or their codes.
     */
    val scannedItems = arrayListOf<ScannedAssetModel>()
    val failedAssetsList = arrayListOf<FailedAssetModel>()
    /**
     * Must stay declared above productName and the other SDPObject defaults, because their
     * initializers call getKey, which reads sdpUtil; Kotlin initializes properties in declaration
     * order.
     */
    val sdpUtil = SDPUtil
    /**
     * Each picker starts with id "0" and the localized select prompt as its label.
     */
    var productName = SDPObject("0", getKey(R.string.sdp_msp_select_message))
    var productType = SDPObject("0", getKey(R.string.sdp_msp_select_message))
    var account = SDPObject("0", getKey(R.string.sdp_msp_select_message))
    var site =  SDPObject("0", getKey(R.string.sdp_msp_select_message))
    var location = ""
    var comment= ""
    /**
     * Search field ids passed to searchAssetInputData; getAssetList can append 8 to it, and the
     * list persists across calls.
     */
    val selectedAssetSearchField = arrayListOf<Int>()

    /**
     * A non-zero startIndex marks the call as load-more paging, which the repository receives as
     * isLoadMore. For example, startIndex 0 is a fresh search and startIndex 50 is a page append.
     */
    fun getAssetList(startIndex: Int = 0, query: String? = "", isScanAsset: Boolean = false, isWorkstation: Boolean = false) {
        val isLoadMore= startIndex != 0
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                assetModuleNetworkState.postLoading()
                // The contains check keeps 8 from being added again on repeated workstation
                // searches. Once added, it stays for later non-workstation searches too.
                if (isWorkstation && !selectedAssetSearchField.contains(8)){
                    selectedAssetSearchField.add(8)
                }
                val searchQueryApiArrayName: String
                // run lets the destructured pair set both the val array name and the returned JSON
                // text in one step.
                val searchQueryInputData = kotlin.run {
                    val (arrayName, jsonText) = searchAssetInputData(query?: "",startIndex,isScanAsset, selectedAssetSearchField, isWorkstation)
                    searchQueryApiArrayName = arrayName
                    jsonText
                }
                val assetListResponseResource: NetWorkResponseResource = assetRepository.getAssetList(isLoadMore, searchQueryInputData, searchQueryApiArrayName)
                assetModuleNetworkState.postValue(assetListResponseResource)
            }
        }
        else {
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    /**
     * Returns the Job so a caller can wait for or cancel the bulk fetch. If checkNetworkConnection
     * is false, nothing is posted, unlike the other fetches.
     */
    fun getAssetSummaryList(isSummary: Boolean = false): Job {
        return viewModelScope.launch {
            if(sdpUtil.checkNetworkConnection()) {
                assetModuleNetworkState.postLoading("api/v3/assets")
                // In summary mode it sends the scanned items' ids under "id", otherwise their
                // codes under "barcode". Either way the list follows scannedItems order.
                val (fetchTypeKey, list) = if (isSummary) {
                    "id" to scannedItems.map {
                        it.id
                    }
                } else {
                    "barcode" to scannedItems.map {
                        it.code
                    }
                }

                val networkResponseResource = assetRepository.fetchBulkAssetDetails(fetchTypeKey, list)
                assetModuleNetworkState.postValue(networkResponseResource)
            }
        }
    }

    fun getProductTypesList(query: String?) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO){
                assetModuleNetworkState.postLoading()
                // Servers with build numbers below 15100 use the older product-type endpoint. For
                // example, 15000 calls getProductTypeList and 15100 calls getProductTypeListNew.
                val networkResponseResource = if(sdpUtil.getBuildNumber() < 15100) {
                    assetRepository.getProductTypeList(query)
                }
                else {
                    assetRepository.getProductTypeListNew(query)
                }
                assetModuleNetworkState.postValue(networkResponseResource)
            }
        }
        else {
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    fun getSiteListResponse(query: String?, isInitCall: Boolean= false) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO){
                assetModuleNetworkState.postLoading()
                // The account id can be null when no account is selected; it is passed on as is.
                val accountId=selectedFieldValues[getKey(R.string.account_input_api_key)]
                val networkResponseResource = assetRepository.getSitesList(query, accountId, isInitCall)
                assetModuleNetworkState.postValue(networkResponseResource)
            }
        }
        else {
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    fun getAccountsList(query: String?, isInitCall: Boolean = false) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO){
                assetModuleNetworkState.postLoading()
                val networkResponseResource = assetRepository.getAccountList(query, isInitCall)
                assetModuleNetworkState.postValue(networkResponseResource)
            }
        } else{
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }


    fun addAsset(location: String?, comment: String?, type: String) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                assetModuleNetworkState.postLoading()
                // Missing selections become empty strings, so the request body still has every id
                // object.
                val productId = selectedFieldValues[getKey(R.string.product_name_key)] ?: ""
                val siteId = selectedFieldValues[getKey(R.string.site_key)] ?: ""
                val accountId = selectedFieldValues[getKey(R.string.account_input_api_key)] ?: ""
                // type is both the repository's request type and the top-level key of the JSON
                // body.
                val addAssetInputData = addAssetInputData(productId, siteId, accountId, location, comment, scannedAssetList.toStringList(), type)
                val addAssetResponses = assetRepository.addAsset(type, addAssetInputData)
                assetModuleNetworkState.postValue(addAssetResponses)
            }
        }
        else {
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    fun getProductList(productTypeId: String, query: String?) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                val networkResponseResource = assetRepository.getProductList(productTypeId, query)
                assetModuleNetworkState.postValue(networkResponseResource)
            }
        }
        else
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
    }


    /**
     * Builds one record per SKU, all sharing the same product, site, account, location and
     * description. The SKU serves as both name and barcode. For example, SKUs ["A1","B2"] with
     * type "t" give {"t":[{...,"name":"A1","barcode":"A1"},{...,"name":"B2","barcode":"B2"}]},
     * with the key names taken from string resources.
     */
    private fun addAssetInputData(productName: String, site: String, account: String, location: String?, description: String?, skuList: ArrayList<String>, productTypeId: String): String {
        val addAssetJsonObject = hashMapOf<String, Any?>()
        val addAssetList = arrayListOf<Any>()
        (0 until skuList.size).forEach {
            addAssetList.add(mapOf(
                getKey(R.string.product_name_key) to SDPIdObject(productName),
                getKey(R.string.site_key) to  SDPIdObject(site),
                getKey(R.string.account_input_api_key) to  SDPIdObject(account),
                getKey(R.string.location_key) to location,
                getKey(R.string.description_key) to description,
                "computer_system" to if (isServiceTag){ mapOf("service_tag" to skuList[it]) } else { null },
                getKey(R.string.name_api_key) to skuList[it],
                getKey(R.string.barcode_api_key) to  skuList[it]
            ))
        }
        addAssetJsonObject[productTypeId] = addAssetList
        // getGson's configuration decides how null values, such as the null computer_system,
        // appear in the output.
        return getGson().toJson(addAssetJsonObject)
    }

    fun getWebRDPList(searchQuery: String = "", startIndex: Int = 0) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                assetModuleNetworkState.postLoading()
                val webRDPListResponseResource = assetRepository.getWebRDPList(searchQuery, startIndex)
                assetModuleNetworkState.postValue(webRDPListResponseResource)
            }
        } else {
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
        }
    }

    /**
     * The product type defaults to "0" when none is selected, and the request still goes out.
     */
    fun addProduct(productName: String) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                assetModuleNetworkState.postLoading()
                val selectedProductTypeId = selectedFieldValues[getKey(R.string.product_type_key)] ?: "0"
                val inputData = getAddProductInputData(selectedProductTypeId, productName)
                val addProductResponse = assetRepository.addProduct(inputData)
                assetModuleNetworkState.postValue(addProductResponse )
            }
        }
        else
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
    }

    /**
     * The caller supplies the input JSON and endpoint url; this method only adds the loading and
     * result posts around the repository call.
     */
    fun getAssetDepartment(inputData: String?, url: String, accountId: String?) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                assetModuleNetworkState.postLoading()
                val networkResponseResource = assetRepository.getAssetDepartment(inputData, url, accountId)
                assetModuleNetworkState.postValue(networkResponseResource)
            }
        }
        else
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
    }
    fun getAssetUsers(departmentId: String?, userName: String?, accountId: String?) {
        if (networkHelper.isNetworkConnected()) {
            viewModelScope.launch(Dispatchers.IO) {
                assetModuleNetworkState.postLoading()
                // inputData is null when neither departmentId nor userName is given, and the
                // repository gets it unchanged.
                val inputData = getUsersInputData(departmentId, userName)
                val assetDepartmentResponseResource = assetRepository.getAssetUsers(inputData, accountId)
                assetModuleNetworkState.postValue(assetDepartmentResponseResource)
            }
        }
        else
            assetModuleNetworkState.postError(ResponseFailureException(getKey(R.string.sdp_msp_no_network_available)))
    }

    fun getProductDialogBundle(): Bundle {
        // Passes the selected product type id to the product dialog. A null value is dropped by
        // getBundle, so the key is then absent.
        val argumentMap = arrayListOf<Pair<String,Any?>>(Pair("product_type_id",  selectedFieldValues[getKey(R.string.product_type_key)]))
        return getBundle(argumentMap)
    }

    /**
     * Only Boolean and String values are stored; values of any other type, and nulls, are skipped
     * without error.
     */
    private fun getBundle(argumentValues: ArrayList<Pair<String,Any?>>):  Bundle {
        val bundle= Bundle()
        argumentValues.forEach {
            val key = it.first
            val value = it.second
            when(value){
                is Boolean -> {
                    bundle.putBoolean(key, value)
                }
                is String -> {
                    bundle.putString(key, value)
                }
            }
        }
        return bundle
    }

    fun addScannedItem(item: ScannedAssetModel){
        scannedItems.add(item)
    }

    //Util Functions
    private fun getKey(stringResourceId: Int): String = sdpUtil.getString(stringResourceId)

    /**
     * Produces {product_name_key:{name_api_key:productName,
     * product_type_key:{id_api_key:productType}}}, with each key read from string resources.
     */
    private fun getAddProductInputData(productType: String, productName: String): String {
        val productNameObject = JsonObject().apply {
            addProperty(getKey(R.string.name_api_key), productName)
        }
        val productTypeObject = JsonObject().apply {
            addProperty(getKey(R.string.id_api_key), productType)
        }
        productNameObject.add (getKey(R.string.product_type_key), productTypeObject)
        val productInputObject= JsonObject().apply {
            add (getKey(R.string.product_name_key), productNameObject)
        }
        return Gson().toJson(productInputObject)
    }

    private fun getUsersInputData(departmentId: String?, userName: String?): String? {
        var inputData: String? = null
        // A request body is built only when at least one of the two inputs is non-empty.
        // search_fields then holds "name" only when userName is non-empty.
        if(!departmentId.isNullOrEmpty() || !userName.isNullOrEmpty()) {
            val hashMapJsonObject = hashMapOf<String, String>()
            if (!userName.isNullOrEmpty()) {
                hashMapJsonObject["name"] = userName
            }
            val inputDataObject = SDPInputListInfo()
            inputDataObject.listInfo["search_fields"] = hashMapJsonObject
            inputData = Gson().toJson(inputDataObject)
        }
        return inputData
    }


    /**
     * Returns (added, skipped, records), where each record is a JSON string with barcode and
     * reason. A null responseStatus gives (0, 0, []). The custom deserializer is registered so the
     * error model parses with SDPErrorResponseModelDeserializer.
     */
    @Throws(JSONException::class)
    fun getAddAssetRecords(responseJson: JSONObject): Triple<Int,Int,ArrayList<String>> {
        val records = arrayListOf<String>()
        var addedCount = 0
        var skippedCount = 0
        val gson = GsonBuilder().apply {
            registerTypeAdapter(SDPAssetErrorResponseModel::class.java, SDPErrorResponseModelDeserializer())
        }.create()
        val responseObj = gson.fromJson(responseJson.toString(), SDPAssetErrorResponseModel::class.java)
        responseObj.responseStatus?.forEach {
            // Status code 2000 counts an asset as added; any other code counts it as skipped.
            if(it.statusCode == 2000){
                addedCount++
            }else{
                skippedCount++
                val responseMessage = it.messages[0].message
                val skippedAssetObject = JSONObject()
                var barcodeValue = ""
                if (responseMessage != null){
                    // The barcode is taken as the trimmed text after the first colon. For example,
                    // "Duplicate entry: AB12" gives "AB12". With no colon, indexOf gives -1, so
                    // the whole message is used.
                    barcodeValue = responseMessage.substring(responseMessage.indexOf(":") + 1).trim()
                }
                skippedAssetObject.put("barcode", barcodeValue)
                // Falls back to the generic request error string when the message is null.
                val errorMessage = getErrorMessage(responseMessage, it)?: SDPUtil.getString(R.string.requestDetails_error)
                skippedAssetObject.put("reason", errorMessage)
                records.add(skippedAssetObject.toString())
            }
        }
        return Triple(addedCount, skippedCount, records)
    }

    /**
     * Prefers details from the response JSON in the exception. It uses the first responseStatus
     * and its first message's status code, and falls back to the HTTP-level responseStatusCode
     * when those are absent.
     */
    fun getErrorCodeAndMessage(exception: ResponseFailureException): Pair<Int,String> {
        val gson = GsonBuilder().apply {
            registerTypeAdapter(SDPAssetErrorResponseModel::class.java, SDPErrorResponseModelDeserializer())
        }.create()
        val errorResponseJson = exception.responseJson
        return if (errorResponseJson !=null) {
            val responseObj = gson.fromJson(errorResponseJson.toString(), SDPAssetErrorResponseModel::class.java)
            val response = responseObj.responseStatus?.get(0)
            val errorMessage = getErrorMessage(exception.message, response)
            // Any null link in responseStatus, messages or statusCode falls back to
            // exception.responseStatusCode.
            val errorCode = response?.messages?.get(0)?.statusCode ?: exception.responseStatusCode
            val reason = errorMessage ?: SDPUtil.getString(R.string.requestDetails_error)
            Pair(errorCode,reason)
        }
        else {
            // Without a response body, the exception's own code and message are used, with the
            // generic error string when the message is null.
            val errorCode = exception.responseStatusCode
            val reason = exception.message?: SDPUtil.getString(R.string.requestDetails_error)
            Pair(errorCode, reason)
        }
    }

    /**
     * Appends the first message's field name in upper case. For example, "Invalid value" with
     * field "site" becomes "Invalid value\nField: SITE". A null message stays null even when a
     * field exists.
     */
    fun getErrorMessage(message: String?, responseStatus: SDPAssetErrorResponseModel.ResponseStatus?): String? {
        var errorMessage = message
        val field = responseStatus?.messages?.get(0)?.field
        field?.let {
            // Locale.ROOT keeps upper-casing independent of the device locale, so letters such as
            // "i" are not changed by Turkish rules.
            val fieldValue = field.uppercase(Locale.ROOT)
            errorMessage = errorMessage?.let { msg -> "$msg\nField: $fieldValue" }
        }
        return errorMessage
    }
}
