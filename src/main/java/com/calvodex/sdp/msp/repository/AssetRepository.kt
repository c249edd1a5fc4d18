/*
 * Wraps each asset-related ApiInterfaceNew call (assets, product types, products, sites, accounts,
 * workstations, users, departments, states, meta info) in a suspend function that runs on
 * Dispatchers.IO and turns the NetworkResult into a NetWorkResponseResource. Every method follows
 * the same path: build or forward the request input, make one API call, then map Success to
 * SUCCESS and Error to ERROR carrying the exception. List methods also check the returned
 * collection and report EMPTY with no data when it has no items. Most results carry a string tag
 * naming the request. The class holds no mutable state, and the injected context is read only by
 * getMetaInfo to fetch a string resource. The methods are independent of each other except that
 * fetchBulkAssetDetails builds a search body and hands it to getAssetList.
 */
package com.calvodex.sdp.msp.repository

import android.content.Context
import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.di.ApiInterfaceNew
import com.calvodex.sdp.msp.model.AccountsListV3Response
import com.calvodex.sdp.msp.model.AssetListModel
import com.calvodex.sdp.msp.model.NewProductTypeListModel
import com.calvodex.sdp.msp.model.ProductNameResponse
import com.calvodex.sdp.msp.model.ProductTypeResponse
import com.calvodex.sdp.msp.model.SitesResponse
import com.calvodex.sdp.msp.model.WorkstationsListResponse
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.NetworkResult
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.getAccountsListInputData
import com.calvodex.sdp.msp.util.getProductTypeInputData
import com.calvodex.sdp.msp.util.getProductsInputData
import com.calvodex.sdp.msp.util.getSearchProductTypeInputData
import com.calvodex.sdp.msp.util.getWebRdpInputData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository class for assets
 * @constructor Creates an instance of the AssetRepository
 * @param context The application context
 * @param apiInterfaceNew The ApiInterfaceNew object which will be used for making the API calls
 */
class AssetRepository  @Inject constructor(@ApplicationContext val context: Context,
                                           private val apiInterfaceNew: ApiInterfaceNew) {

    /**
     * Sends inputData to the add-asset call for the given type. There is no EMPTY case, so any
     * successful response becomes SUCCESS. The tag is the literal text "api/v3/{type}", because
     * there is no $ interpolation, so it is the same for every type.
     */
    suspend fun addAsset(type : String, inputData : String): NetWorkResponseResource {
        // Running the call on Dispatchers.IO means callers may invoke this from the main thread;
        // every method in this class uses the same wrapper.
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.addAsset(type, inputData)
            when (work) {
                is NetworkResult.Success -> {
                    NetWorkResponseResource(ResourceState.SUCCESS, work.data, null, "api/v3/{type}")
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception, "api/v3/{type}")
                }
            }
        }
    }

    /**
     * Fetches assets of the given type using a request body built by the caller. isLoadMore is
     * passed only into the SUCCESS resource; the ERROR resource always passes false and the EMPTY
     * resource leaves that argument out.
     */
    suspend fun getAssetList(isLoadMore: Boolean, inputData : String, type : String): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.getAssetList(type, inputData)
            when (work) {
                is NetworkResult.Success -> {
                    val responseData : AssetListModel = work.data
                    // An empty assets list maps to EMPTY with null data and null exception, so an
                    // empty result is told apart from a failure by its state and not by null data
                    // alone.
                    if (responseData.assets.isEmpty()) {
                        NetWorkResponseResource(
                            ResourceState.EMPTY,
                            null,
                            null,
                            "api/v3/assets"
                        )
                    } else {
                        NetWorkResponseResource(
                            ResourceState.SUCCESS,
                            work.data,
                            null,
                            "api/v3/assets",
                            isLoadMore
                        )
                    }
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(
                        ResourceState.ERROR,
                        null,
                        work.exception,
                        "api/v3/assets",
                        false
                    )
                }
            }
        }
    }

    /**
     * Turns query, which may be null, into a request body with getProductTypeInputData, then
     * reports EMPTY when productTypes has no entries. It shares every tag with
     * getProductTypeListNew, so the tag alone does not show which of the two methods produced a
     * result.
     */
    suspend fun getProductTypeList(query:String?): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val inputData= getProductTypeInputData(query)
            val work = apiInterfaceNew.getProductTypes( inputData)
            when (work) {
                is NetworkResult.Success -> {
                    val responseData : ProductTypeResponse = work.data
                    if (responseData.productTypes.isEmpty()) {
                        NetWorkResponseResource(
                            ResourceState.EMPTY,
                            null,
                            null,
                            "api/v3/assets/product_types"
                        )
                    } else {
                        NetWorkResponseResource(ResourceState.SUCCESS, work.data, null, "api/v3/assets/product_types")
                    }
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception, "api/v3/assets/product_types")
                }
            }
        }
    }

    /**
     * Follows the same flow as getProductTypeList, but builds the body with
     * getSearchProductTypeInputData using a fixed second argument of 0, calls getProductTypesNew,
     * and decides EMPTY from the module list of NewProductTypeListModel.
     */
    suspend fun getProductTypeListNew(query:String?): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val inputData= getSearchProductTypeInputData(query,0)
            val work = apiInterfaceNew.getProductTypesNew( inputData)
            when (work) {
                is NetworkResult.Success -> {
                    val responseData : NewProductTypeListModel = work.data
                    if (responseData.module.isEmpty()) {
                        NetWorkResponseResource(
                            ResourceState.EMPTY,
                            null,
                            null,
                            "api/v3/assets/product_types"
                        )
                    } else {
                        NetWorkResponseResource(ResourceState.SUCCESS, work.data, null, "api/v3/assets/product_types")
                    }
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception, "api/v3/assets/product_types")
                }
            }
        }
    }

    /**
     * Passes query and accountId straight to the API. isInitCall changes only the tag: when it is
     * true, both the EMPTY and SUCCESS results carry "init_site", and when it is false they carry
     * "api/v3/sites".
     */
    suspend fun getSitesList(query:String?,accountId:String?,isInitCall : Boolean = false): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.getSitesResponse(query,accountId)
            when (work) {
                is NetworkResult.Success -> {
                    val responseData : SitesResponse = work.data
                    if (responseData.sites.isEmpty()) {
                        NetWorkResponseResource(
                            ResourceState.EMPTY,
                            null,
                            null,
                            if (isInitCall) "init_site"
                            else "api/v3/sites"
                        )
                    } else {
                        NetWorkResponseResource(
                            ResourceState.SUCCESS,
                            work.data,
                            null,
                            if (isInitCall) "init_site"
                            else "api/v3/sites"
                        )
                    }
                }
                is NetworkResult.Error -> {
                    // Errors are tagged "api/v3/sites" whether or not isInitCall is set.
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception, "api/v3/sites")
                }
            }
        }
    }

    /**
     * Mirrors getSitesList for accounts. The body comes from getAccountsListInputData with a fixed
     * first argument of 0, and isInitCall switches the EMPTY and SUCCESS tag between
     * "init_account" and "api/v3/accounts".
     */
    suspend fun getAccountList(query:String?,isInitCall : Boolean = false): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val input = getAccountsListInputData(0,query)
            val work = apiInterfaceNew.getAccountsList(input)
            when (work) {
                is NetworkResult.Success -> {
                    val responseData : AccountsListV3Response = work.data
                    if (responseData.accounts.isEmpty()) {
                        NetWorkResponseResource(
                            ResourceState.EMPTY,
                            null,
                            null,
                            if (isInitCall) "init_account"
                            else "api/v3/accounts"
                        )
                    } else {
                        NetWorkResponseResource(
                            ResourceState.SUCCESS,
                            work.data,
                            null,
                            if (isInitCall) "init_account"
                            else "api/v3/accounts"
                        )
                    }
                }
                is NetworkResult.Error -> {
                    // As with sites, the error tag ignores isInitCall.
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception, "api/v3/accounts")
                }
            }
        }
    }


    /**
     * Combines productTypeId and the optional query into one body with getProductsInputData, then
     * reports EMPTY when products has no entries.
     */
    suspend fun getProductList(productTypeId:String, query:String?): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val inputData= getProductsInputData(productTypeId,query)
            val work = apiInterfaceNew.getProductName( inputData)
            when (work) {
                is NetworkResult.Success -> {
                    val responseData : ProductNameResponse = work.data
                    if (responseData.products.isEmpty()) {
                        NetWorkResponseResource(
                            ResourceState.EMPTY,
                            null,
                            null,
                            "api/v3/assets/products"
                        )
                    } else {
                        NetWorkResponseResource(ResourceState.SUCCESS, work.data, null, "api/v3/assets/products")
                    }
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception, "api/v3/assets/products")
                }
            }
        }
    }


    /**
     * Hands searchQuery and startIndex to getWebRdpInputData, which returns a destructurable pair.
     * Only the second component is used as the request body, and EMPTY is decided from the
     * workstations list.
     */
    suspend fun getWebRDPList(searchQuery : String?,startIndex:Int): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val (_, input) = getWebRdpInputData(searchQuery,startIndex)
            // A null body is replaced with "" before the call, so the API never receives null
            // here.
            val work = apiInterfaceNew.getWebRdpListV3( input ?: "")
            when (work) {
                is NetworkResult.Success -> {
                    val responseData : WorkstationsListResponse = work.data
                    if (responseData.workstations.isEmpty()) {
                        NetWorkResponseResource(
                            ResourceState.EMPTY,
                            null,
                            null,
                            "api/v3/workstations"
                            )
                    } else {
                        NetWorkResponseResource(ResourceState.SUCCESS, work.data, null, "api/v3/workstations")
                    }
                }
                is NetworkResult.Error -> {
                    // This ERROR resource is built without a tag, unlike the SUCCESS and EMPTY
                    // results from this method.
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception)
                }
            }
        }
    }


    /**
     * Fetches a single asset by id, so there is no EMPTY check. The tag keeps the literal "{id}"
     * for every asset, and errors carry no tag.
     */
    suspend fun getAssetDetails(assetId : String): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.getAssetDetails(assetId)
            when (work) {
                is NetworkResult.Success -> {
                    NetWorkResponseResource(ResourceState.SUCCESS, work.data, null, "api/v3/assets/{id}")
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception)
                }
            }
        }
    }

    /**
     * Fetches a single workstation by id in the same way as getAssetDetails. The tag is the
     * literal "api/v3/workstation/{id}", and errors carry no tag.
     */
    suspend fun getWorkStationDetails(wsId : String): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.getWorkstationDetails(wsId)
            when (work) {
                is NetworkResult.Success -> {
                    NetWorkResponseResource(ResourceState.SUCCESS, work.data, null, "api/v3/workstation/{id}")
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception)
                }
            }
        }
    }

    /**
     * Fetches meta info for type and picks the success tag by comparing type with the
     * workstation_key string resource read from the application context. For example, a type equal
     * to that resource gets "/api/v3/workstation/metainfo" and any other type gets
     * "/api/v3/assets/metainfo". These tags start with a slash, unlike the list tags.
     */
    suspend fun getMetaInfo(type: String): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.getAssetsMetainfo(type)
            when (work) {
                is NetworkResult.Success -> {
                    val returnData = NetWorkResponseResource(
                        ResourceState.SUCCESS,
                        work.data,
                        null,
                        if(type == context.getString(R.string.workstation_key)){
                            "/api/v3/workstation/metainfo"
                        }
                        else{
                            "/api/v3/assets/metainfo"
                        }
                        )
                    returnData
                }

                is NetworkResult.Error -> {
                    // The error result carries only the exception, with no tag.
                    NetWorkResponseResource(
                        ResourceState.ERROR,
                        null,
                        work.exception,
                        )
                }
            }
        }
    }

    /**
     * Forwards the workstation id and the caller's request body together. Any successful response
     * is SUCCESS, even one with no software entries, because there is no EMPTY check.
     */
    suspend fun getWorkStationSoftware(workStationId: String,
                                       inputData: String): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.getWorkstationSoftware(workStationId,inputData)
            when (work) {
                is NetworkResult.Success -> {
                    val returnData= NetWorkResponseResource(
                        ResourceState.SUCCESS,
                        work.data,
                        null,
                        "/api/v3/asset/workstations/{workstation}/software",
                    )
                    returnData
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(
                        ResourceState.ERROR,
                        null,
                        work.exception)
                }
            }
        }
    }

    /**
     * Posts the caller's product body. On success the result is tagged "/api/v3/products", and
     * errors carry no tag.
     */
    suspend fun addProduct(inputData : String): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.addProduct(inputData)
            when (work) {
                is NetworkResult.Success -> {
                    NetWorkResponseResource(ResourceState.SUCCESS, work.data, null, "/api/v3/products")
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(ResourceState.ERROR, null, work.exception)
                }
            }
        }
    }


    /**
     * Both nullable arguments are passed to the API unchanged, and any successful response is
     * SUCCESS with the tag "/api/v3/assets/user".
     */
    suspend fun getAssetUsers(
        inputData: String?,
        accountId:String?
    ): NetWorkResponseResource
    {
        return withContext(Dispatchers.IO) {
            val work= apiInterfaceNew.getAssetUsers(inputData,accountId)
            when(work)
            {
                is NetworkResult.Success->
                {
                    NetWorkResponseResource(ResourceState.SUCCESS,work.data,null,"/api/v3/assets/user")
                }
                is NetworkResult.Error->{
                    NetWorkResponseResource(ResourceState.ERROR,null,work.exception)
                }
            }
        }
    }


    /**
     * The caller-chosen url is passed to getAssetDepartments ahead of the body and accountId. The
     * success tag is fixed as "/api/v3/assets/departments" whatever url is given.
     */
    suspend fun getAssetDepartment(
        inputData: String? ,
        url: String
        , accountId:String?
    ): NetWorkResponseResource
    {
        return withContext(Dispatchers.IO) {
            val work= apiInterfaceNew.getAssetDepartments(url,inputData,accountId)
            when(work)
            {
                is NetworkResult.Success->
                {
                    NetWorkResponseResource(ResourceState.SUCCESS,
                        work.data,
                        null,
                        "/api/v3/assets/departments")
                }
                is NetworkResult.Error->{
                    NetWorkResponseResource(ResourceState.ERROR,null,work.exception)
                }
            }

        }

    }

    /**
     * Sends the caller's body to the asset-state call. Success is tagged "/api/v3/assets/state",
     * and errors carry no tag.
     */
    suspend fun getAssetState(inputData: String): NetWorkResponseResource
    {
        return withContext(Dispatchers.IO) {

            val work= apiInterfaceNew.getAssetStateDetail(inputData)
            when(work)
            {
                is NetworkResult.Success->
                {
                    NetWorkResponseResource(ResourceState.SUCCESS,
                        work.data,
                        null,
                        "/api/v3/assets/state")
                }
                is NetworkResult.Error->{
                    NetWorkResponseResource(ResourceState.ERROR,null,work.exception)
                }
            }

        }
    }

    /**
     * Sends the edited fields for assetId under the given type. Success carries the plain tag
     * "edit_asset" instead of a path, and errors carry no tag.
     */
    suspend fun editAsset(type : String, inputData: String,assetId : String
    ): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val work = apiInterfaceNew.editAsset(type,inputData,assetId)
            when (work) {
                is NetworkResult.Success -> {
                    NetWorkResponseResource(
                        ResourceState.SUCCESS,
                        work.data,
                        null,
                        "edit_asset"
                    )
                }
                is NetworkResult.Error -> {
                    NetWorkResponseResource(
                        ResourceState.ERROR,
                        null,
                        work.exception,
                    )
                }
            }
        }
    }

    // Fetches the assets whose field fieldKey matches any of the given values.
    suspend fun fetchBulkAssetDetails(
        fieldKey : String,
        values : List<String?>
    ):NetWorkResponseResource{
        // The outer withContext and the one inside getAssetList use the same dispatcher, so the
        // nested call adds no further thread switch.
        return withContext(Dispatchers.IO) {
            // Builds the search body as nested maps. For example, fieldKey "name" and values
            // ["a","b"] give list_info with row_count 25, sort_field "id", sort_order "asc" and
            // search_criteria {condition "is", field "name", values ["a","b"]}. Because row_count
            // is 25, one call returns at most 25 matches.
            val inputData=
                mapOf(
                    "list_info" to mapOf(
                        "row_count" to 25 ,
                        "sort_field" to "id",
                        "sort_order" to "asc",
                        "search_criteria" to mapOf(
                            "condition" to "is",
                            "field" to fieldKey,
                            "values" to values
                        )
                    )
                )
            // Gson serializes the nested maps and the list into a JSON object string, which is the
            // form getAssetList expects for inputData.
            val input= Gson().toJson(inputData)
            // Reuses getAssetList with isLoadMore false and type "assets", so the EMPTY, SUCCESS
            // and ERROR rules and the "api/v3/assets" tag all come from there. run { this }
            // returns that result unchanged.
            getAssetList(false,input,"assets").run {
                this
            }
        }
    }
}
