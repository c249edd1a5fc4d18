/*
 * Declares the REST endpoints the app calls on the server's v3 API, which Retrofit turns into an
 * implementation through ApiClientNew. Every method is a suspend function returning NetworkResult,
 * the wrapper made by the call adapter registered there, so callers get success or failure as a
 * value. Most requests carry their parameters as a JSON string in input_data, sent either in the
 * query string or as a form field. Paths that start with a slash resolve from the host root and
 * ignore any path in the base URL, while paths without one resolve relative to it.
 */
package com.calvodex.sdp.msp.di

import com.google.gson.JsonElement
import com.calvodex.sdp.msp.model.AccountsListV3Response
import com.calvodex.sdp.msp.model.AddProductResponse
import com.calvodex.sdp.msp.model.AssetListModel
import com.calvodex.sdp.msp.model.AssetResponse
import com.calvodex.sdp.msp.model.AssetStateResponse
import com.calvodex.sdp.msp.model.FafrResponseModel
import com.calvodex.sdp.msp.model.GetDepartmentResponse
import com.calvodex.sdp.msp.model.MetaInfoResponse
import com.calvodex.sdp.msp.model.NewProductTypeListModel
import com.calvodex.sdp.msp.model.OrgRolesResponse
import com.calvodex.sdp.msp.model.PostPutAssetResponse
import com.calvodex.sdp.msp.model.PriorityMatricesResponse
import com.calvodex.sdp.msp.model.ProductNameResponse
import com.calvodex.sdp.msp.model.ProductTypeResponse
import com.calvodex.sdp.msp.model.RequestDetailsV3ResponseModel
import com.calvodex.sdp.msp.model.RequestEditFormResponse
import com.calvodex.sdp.msp.model.RequestNewFormResponse
import com.calvodex.sdp.msp.model.ResponseStatus
import com.calvodex.sdp.msp.model.SDPUserResponse
import com.calvodex.sdp.msp.model.SitesListResponse
import com.calvodex.sdp.msp.model.SitesResponse
import com.calvodex.sdp.msp.model.SoftwareListResponse
import com.calvodex.sdp.msp.model.UploadAttachmentResponse
import com.calvodex.sdp.msp.model.UserListResponse
import com.calvodex.sdp.msp.model.WorkstationResponse
import com.calvodex.sdp.msp.model.WorkstationsListResponse
import com.calvodex.sdp.msp.network.NetworkResult

import okhttp3.MultipartBody

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * API interface for handling network requests using Retrofit.
 */
interface ApiInterfaceNew {

    /**
     * The {type} segment picks the collection, and input_data goes form-encoded in the request
     * body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("api/v3/{type}")
    suspend fun addAsset(
        @Path("type") type: String,
        @Field("input_data") inputData: String
    ): NetworkResult<PostPutAssetResponse>


    @FormUrlEncoded
    @POST("/api/v3/requests")
    suspend fun addRequestDetails(@Field("input_data") inputData: String): NetworkResult<RequestDetailsV3ResponseModel>

    @GET("/api/v3/assets/{assetId}")
    suspend fun getAssetDetails(@Path(value = "assetId") assetId: String): NetworkResult<AssetResponse>

    /**
     * This path has no leading slash, so it resolves beneath any path in the base URL, unlike the
     * neighbouring /api/v3 calls.
     */
    @GET("api/v3/users/{userId}")
    suspend fun getUser(@Path(value = "userId") userId: String): NetworkResult<SDPUserResponse>

    /**
     * With encoded = true, slashes in url stay unescaped, so it can carry several path segments; a
     * null input_data or accountId is left out of the query.
     */
    @GET("{url}")
    suspend fun getAssetDepartments(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String?,
        @Query("ACCOUNTID") accountId: String?
    ): NetworkResult<GetDepartmentResponse>

    @GET("/api/v3/users")
    suspend fun getAssetUsers(
        @Query("input_data") inputData: String?,
        @Query("ACCOUNTID") accountId: String?
    ): NetworkResult<UserListResponse>

    /**
     * This uses the same endpoint as getAssetUsers, but input_data is required and no ACCOUNTID is
     * sent.
     */
    @GET("/api/v3/users")
    suspend fun getUsers(@Query("input_data") inputData: String): NetworkResult<UserListResponse>

    @GET("/api/v3/{type}/metainfo")
    suspend fun getAssetsMetainfo(
        @Path(value = "type") workstationOrAsset: String
    ): NetworkResult<MetaInfoResponse>


    /**
     * Because input_data defaults to null, calling with no argument sends no input_data query at
     * all.
     */
    @GET("/api/v3/priority_matrices")
    suspend fun getPriorityMatrices(@Query("input_data") inputData: String? = null): NetworkResult<PriorityMatricesResponse>

    @GET("/api/v3/ffr")
    suspend fun getFFRRules(@Query("input_data") inputData: String? = null): NetworkResult<FafrResponseModel>

    @GET("api/v3/{type}")
    suspend fun getAssetList(
        @Path(value = "type") type: String,
        @Query("input_data") inputData: String
    ): NetworkResult<AssetListModel>

    @GET("api/v3/assets/product")
    suspend fun getProductName(
        @Query("input_data") inputData: String
    ): NetworkResult<ProductNameResponse>

    @GET("api/v3/assets/product_type")
    suspend fun getProductTypes(
        @Query("input_data") inputData: String
    ): NetworkResult<ProductTypeResponse>

    @GET("/api/v3/asset_assets/module")
    suspend fun getProductTypesNew(
        @Query("input_data") inputData: String
    ): NetworkResult<NewProductTypeListModel>

    /**
     * includes is passed through as a raw query value and is not wrapped in input_data.
     */
    @GET("/api/v3/requests/{requestId}/request_detail")
    suspend fun getRequestEditForm(
        @Path(value = "requestId") requestId: String,
        @Query("includes") includes: String
    ): NetworkResult<RequestEditFormResponse>

    @GET("/api/v3/requests/newform")
    suspend fun getRequestNewForm(@Query("input_data") inputData: String): NetworkResult<RequestNewFormResponse>


    /**
     * Each element of attachments becomes its own part of the multipart body.
     */
    @Multipart
    @POST("/api/v3/requests/upload")
    suspend fun uploadAttachments(
        @Part attachments: Array<MultipartBody.Part>
    ): NetworkResult<UploadAttachmentResponse>

    /**
     * This is sent as a POST whose data travels only in the input_data query parameter, with no
     * request body.
     */
    @POST("/api/v3/products")
    suspend fun addProduct(@Query("input_data") inputData: String): NetworkResult<AddProductResponse>

    @GET("/api/v3/org_roles")
    suspend fun getOrgRoles(@Query("input_data") inputData: String): NetworkResult<OrgRolesResponse>

    @GET("/api/v3/assets/state/{state_id}")
    suspend fun getAssetStateDetail(@Path(value = "state_id") stateId: String): NetworkResult<AssetStateResponse>

    @GET("/api/v3/sites")
    suspend fun getSiteResponse(): NetworkResult<SitesListResponse>

    @GET("/api/v3/workstations")
    suspend fun getWebRdpListV3(@Query("input_data") webRdpBody: String): NetworkResult<WorkstationsListResponse>

    @GET("/api/v3/workstations/{workstationId}")
    suspend fun getWorkstationDetails(@Path(value = "workstationId") workstationId: String): NetworkResult<WorkstationResponse>

    /**
     * listInfo is sent as input_data and scopes the software list of the one workstation named in
     * the path.
     */
    @GET("/api/v3/workstations/{workstationId}/software")
    suspend fun getWorkstationSoftware(
        @Path(value = "workstationId") workstationId: String,
        @Query("input_data") listInfo: String
    ): NetworkResult<SoftwareListResponse>

    @GET("api/v3/sites")
    suspend fun getSitesResponse(
        @Query("input_data") inputData: String?,
        @Query("ACCOUNTID") accountId: String?
    ): NetworkResult<SitesResponse>

    @GET
    suspend fun getResponse(
        @Url apiUrlString: String,
        @Query("input_data") inputData: String?,
        @Query("ACCOUNTID") accountId: String?
    ): NetworkResult<JsonElement>

    @DELETE("api/v3/{type}/{id}")
    suspend fun deleteAsset(
        @Path("type") type: String,
        @Path(value = "id") id: String
    ): NetworkResult<ResponseStatus>


    /**
     * Unlike editRequestDetails, this PUT sends input_data in the query string and not in a
     * form-encoded body.
     */
    @PUT("/api/v3/{type}/{asset_id}")
    suspend fun editAsset(
        @Path("type") type: String,
        @Path(value = "asset_id") assetId: String,
        @Query("input_data") inputData: String
    ): NetworkResult<PostPutAssetResponse>

    /**
     * This is a form-encoded PUT, so input_data is sent in the body, as in addRequestDetails.
     */
    @FormUrlEncoded
    @PUT("/api/v3/requests/{requestId}")
    suspend fun editRequestDetails(
        @Path(value = "requestId") requestId: String,
        @Field("input_data") inputData: String
    ): NetworkResult<RequestDetailsV3ResponseModel>

    /**
     * This path is relative, like getUser, and returns the account list selected by input_data.
     */
    @GET("api/v3/accounts")
    suspend fun getAccountsList(@Query("input_data") inputData: String): NetworkResult<AccountsListV3Response>
}
