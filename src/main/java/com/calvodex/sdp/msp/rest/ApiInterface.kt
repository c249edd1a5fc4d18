/*
 * Declares the Retrofit service that maps the app's server calls onto HTTP endpoints: login and
 * multi-factor sign-in, requests and their notes, tasks, worklogs, approvals, billing and
 * contracts, conversations and push registration. Retrofit builds the implementation from the
 * annotations, and each method only returns a Call that sends nothing until it is executed or
 * enqueued. Most /api/v3 endpoints take their JSON input as a single input_data string, in the
 * query or in a form body. The /sdpapi endpoints fix format=json in the path annotation. Several
 * methods take an already-encoded path fragment, so the caller decides the exact resource URL.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.JsonElement
import com.calvodex.sdp.msp.model.AccountContractResponse
import com.calvodex.sdp.msp.model.AccountDetailsModel
import com.calvodex.sdp.msp.model.AccountsListV3Response
import com.calvodex.sdp.msp.model.ActiveContractsModel
import com.calvodex.sdp.msp.model.AddApprovalsFormValueResponse
import com.calvodex.sdp.msp.model.AddApprovalsResponseModel
import com.calvodex.sdp.msp.model.AddAttachmentResponse
import com.calvodex.sdp.msp.model.AddRequestResponse
import com.calvodex.sdp.msp.model.AddTaskFormValues
import com.calvodex.sdp.msp.model.AddTaskResponse
import com.calvodex.sdp.msp.model.AddtionalCostItemsModel
import com.calvodex.sdp.msp.model.ApprovalActionResponse
import com.calvodex.sdp.msp.model.ApproverListResponse
import com.calvodex.sdp.msp.model.AssociateBillingContractResponse
import com.calvodex.sdp.msp.model.AssociateContractResponse
import com.calvodex.sdp.msp.model.AssociateContractsResponseModel
import com.calvodex.sdp.msp.model.AttachmentsResponseModel
import com.calvodex.sdp.msp.model.AuthenticateResponse
import com.calvodex.sdp.msp.model.BillModeResponse
import com.calvodex.sdp.msp.model.BillabilityResponse
import com.calvodex.sdp.msp.model.BillingDetailsModel
import com.calvodex.sdp.msp.model.BillingStatusResponse
import com.calvodex.sdp.msp.model.BillingWorklogResponseModel
import com.calvodex.sdp.msp.model.ChangeDetailsResponseModel
import com.calvodex.sdp.msp.model.ContractDetailsModel
import com.calvodex.sdp.msp.model.ConversationAttachmentModel
import com.calvodex.sdp.msp.model.ConversationDetailResponseModel
import com.calvodex.sdp.msp.model.ConversationListResponseModel
import com.calvodex.sdp.msp.model.Domains
import com.calvodex.sdp.msp.model.DowntimeResponseModel
import com.calvodex.sdp.msp.model.EditTaskFormValues
import com.calvodex.sdp.msp.model.GetRequestFiltersResponse
import com.calvodex.sdp.msp.model.GroupsV3Data
import com.calvodex.sdp.msp.model.HistoryListResponse
import com.calvodex.sdp.msp.model.HistoryListResponseV1
import com.calvodex.sdp.msp.model.InlineImageResponse
import com.calvodex.sdp.msp.model.LoginProperties
import com.calvodex.sdp.msp.model.LoginTaskResponse
import com.calvodex.sdp.msp.model.LogoResponse
import com.calvodex.sdp.msp.model.LogoutResponse
import com.calvodex.sdp.msp.model.MFAAuthenticateMode
import com.calvodex.sdp.msp.model.MapsEnabledResponse
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse
import com.calvodex.sdp.msp.model.NoteDetailsResponseModel
import com.calvodex.sdp.msp.model.NotesListResponseModel
import com.calvodex.sdp.msp.model.PostLoginPropertiesResponse
import com.calvodex.sdp.msp.model.ReplyTemplateDetailsModel
import com.calvodex.sdp.msp.model.ReplyTemplateEmailSuggestionModel
import com.calvodex.sdp.msp.model.ReplyTemplateInitialDataModel
import com.calvodex.sdp.msp.model.ReplyTemplateModel
import com.calvodex.sdp.msp.model.ReplyTemplatePostResult
import com.calvodex.sdp.msp.model.RequestActionResponseData
import com.calvodex.sdp.msp.model.RequestApprovalLevelsResponse
import com.calvodex.sdp.msp.model.RequestDetailsInfoResponse
import com.calvodex.sdp.msp.model.RequestDetailsResponseModel
import com.calvodex.sdp.msp.model.RequestDetailsV3ResponseModel
import com.calvodex.sdp.msp.model.RequestTemplateData
import com.calvodex.sdp.msp.model.RequestTemplateMetaInfo
import com.calvodex.sdp.msp.model.RequestTemplateResponse
import com.calvodex.sdp.msp.model.RequestTemplatesList
import com.calvodex.sdp.msp.model.RequestsListResponseModel
import com.calvodex.sdp.msp.model.ResolutionResponseModel
import com.calvodex.sdp.msp.model.SDPResponseStatusTypeAdapterResponse
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.SDPV3FiltersResponse
import com.calvodex.sdp.msp.model.SSPData
import com.calvodex.sdp.msp.model.ServiceCatalogList
import com.calvodex.sdp.msp.model.SignOffResponse
import com.calvodex.sdp.msp.model.TaskDelete
import com.calvodex.sdp.msp.model.TaskDetailModel
import com.calvodex.sdp.msp.model.TaskFieldsDetails
import com.calvodex.sdp.msp.model.TaskMetaInfoModel
import com.calvodex.sdp.msp.model.TasksListResponse
import com.calvodex.sdp.msp.model.TechnicianV3Response
import com.calvodex.sdp.msp.model.TechniciansV3Data
import com.calvodex.sdp.msp.model.UploadAttachmentResponse
import com.calvodex.sdp.msp.model.WorkLogListResponseModel
import com.calvodex.sdp.msp.model.WorkLogResponseModel
import com.calvodex.sdp.msp.model.WorkLogTypesModel
import com.calvodex.sdp.msp.model.WorklogContractsModel
import com.calvodex.sdp.msp.model.WorklogCostDetailsModel
import com.calvodex.sdp.msp.model.WorklogMetaInfoModel
import com.calvodex.sdp.msp.model.WorklogTimeSplitModel
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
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
 * Retrofit generates the implementation; no method is a suspend function, so callers pick execute
 * or enqueue on the returned Call, and a Call can run only once, so a retry needs clone().
 */
interface ApiInterface {

    /**
     * The query string written into the annotation is sent exactly as given, and the method has no
     * parameters to add to it.
     */
    @GET("/sdpapi/hello?format=json&amp")
    fun getLogoDetails(): Call<LogoResponse>


    @GET("/api/v3/app_resources/properties")
    fun getLoginProperties(
        @Query("input_data") inputData: String?
    ): Call<LoginProperties>

    @GET("/api/v3/app_resources/domains")
    fun getDomainsV3(
        @Query("input_data") inputData: String
    ): Call<Domains>

    @FormUrlEncoded
    @POST("/api/v3/app_resources/authenticate")
    fun authenticate(
        @Field("input_data") inputData: String
    ): Call<AuthenticateResponse>

    /**
     * A POST with no body parameter; Retrofit sends an empty request body for it.
     */
    @POST("/api/v3/app_resources/logout")
    fun logout(): Call<LogoutResponse>


    @GET("/api/v3/app_resources/post_login_props")
    fun getPostLoginProperties(): Call<PostLoginPropertiesResponse>


    /**
     * The Int account id is converted to its decimal text, so accountId 4 adds ACCOUNTID=4 next to
     * input_data.
     */
    @GET("/api/v3/requests")
    fun getRequestsV3(
        @Query("input_data") inputData: String,
        @Query("ACCOUNTID") accountId: Int
    ): Call<RequestsListResponseModel>


    @GET("/api/v3/accounts")
    fun getAccountsList(
        @Query("input_data") inputData: String
    ): Call<AccountsListV3Response>


    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * while paths starting with "/" replace that path; the two forms give the same URL only when
     * the base URL has no path beyond the host.
     */
    @GET("api/v3/list_view_filters/show_all")
    fun getV3Filters(
        @Query("input_data") inputData: String
    ): Call<SDPV3FiltersResponse>



    /**
     * Shares its path and query with getAssignTechniciansV3; only the declared return type
     * differs, which decides how the same response is decoded.
     */
    @GET("/api/v3/requests/technician")
    fun getTechniciansV3(
        @Query("input_data") inputData: String
    ): Call<TechniciansV3Data>


    @GET("/api/v3/requests/technician")
    fun getAssignTechniciansV3(
        @Query("input_data") inputData: String
    ): Call<TechnicianV3Response>


    @GET("/api/v3/requests/group")
    fun getGroupsV3(
        @Query("input_data") inputData: String
    ): Call<GroupsV3Data>


    /**
     * Both ids become path segments, so requestId "12" and requesterId 7 give
     * api/v3/requests/12/requester/7.
     */
    @GET("api/v3/requests/{REQUEST_ID}/requester/{REQUESTER_ID}")
    fun getRequesterForRequestV3(
        @Path(value = "REQUEST_ID") requestId: String,
        @Path(value = "REQUESTER_ID") requesterId: Int
    ): Call<SDPUser>

    @GET("api/v3/requests/requester/{REQUESTER_ID}")
    fun getRequesterV3(
        @Path(value = "REQUESTER_ID") requesterId: Int
    ): Call<SDPUser>

    @GET("api/v3/users/{userId}")
    fun getUser(
        @Path(value = "userId") userId: String
    ): Call<SDPUser>


    /**
     * The includes value is sent as a plain query parameter next to the path id.
     */
    @GET("/api/v3/requests/{requestId}/request_detail")
    fun getRequestDetailsInfo(
        @Path("requestId") requestId: String,
        @Query("includes") includes: String
    ): Call<RequestDetailsInfoResponse>


    /**
     * The default null is applied at the Kotlin call site, and a null APPROVAL_KEY is dropped from
     * the URL, so callers without a key get the plain request URL.
     */
    @GET("/api/v3/requests/{request_id}")
    fun getRequestDetails(
        @Path(value = "request_id") requestId: String,
        @Query("APPROVAL_KEY") approvalKey: String? = null
    ): Call<RequestDetailsResponseModel>


    /**
     * encoded = true lets the value carry slashes unescaped, so "5/edit" yields
     * api/v3/requests/5/edit; the caller must encode any reserved characters itself.
     */
    @GET("api/v3/requests/{endpoint}")
    fun getRequestTemplate(
        @Path(value = "endpoint", encoded = true) endPoint: String
    ): Call<RequestTemplateData>



    /**
     * Same encoded-path rule as getRequestTemplate, but resolved from the host root and with
     * input_data and an optional APPROVAL_KEY added.
     */
    @GET("/api/v3/requests/{endpoint}")
    fun getRequestMetaInfo(
        @Path(value = "endpoint", encoded = true) endPoint: String,
        @Query("input_data") inputData: String,
        @Query("APPROVAL_KEY") approvalKey: String? = null
    ): Call<RequestTemplateMetaInfo>


    /**
     * All operation parameters are fixed in the URL, so this call takes no arguments.
     */
    @GET("/sdpapi/request?OPERATION_NAME=GET_REQUEST_FILTERS&format=json")
    fun getRequestFilters(): Call<GetRequestFiltersResponse>


    @GET("/api/v3/requests/template")
    fun getRequestTemplateListByCategory(
        @Query("input_data") inputData: String
    ): Call<RequestTemplatesList>


    @GET("/api/v3/service_categories")
    fun getServiceCategoryList(
        @Query("input_data") inputData: String
    ): Call<ServiceCatalogList>


    /**
     * input_data travels in the form body while persistentAccountId is appended to the URL query.
     */
    @FormUrlEncoded
    @POST("/api/v3/requests")
    fun addRequestV3(
        @Field("input_data") inputData: String,
        @Query("persistentAccountId") accountId: Int,
    ): Call<AddRequestResponse>


    /**
     * The request id picks the record in the path and the edited fields go as a form body, as in
     * addRequestV3.
     */
    @FormUrlEncoded
    @PUT("/api/v3/requests/{requestId}")
    fun editRequestV3(
        @Path("requestId") requestId: String,
        @Field("input_data") inputData: String
    ): Call<AddRequestResponse>


    @GET
    fun getResponse(
        @Url apiUrlString: String,
        @Query("input_data") inputData: String?,
        @Query("ACCOUNTID") accountId: String?,
    ): Call<JsonElement>

    /**
     * Each element of the array becomes one part of the multipart body; since no part name is
     * given here, each MultipartBody.Part must carry its own name and content headers.
     */
    @Multipart
    @POST("/api/v3/requests/upload")
    fun uploadAttachments(@Part attachments: Array<MultipartBody.Part>): Call<UploadAttachmentResponse>


    /**
     * Sends a DELETE to the move_to_trash sub-path; the request id is the only input.
     */
    @DELETE("/api/v3/requests/{requestId}/move_to_trash")
    fun deleteRequest(
        @Path("requestId") requestId: String,
    ): Call<RequestActionResponseData>


    /**
     * Takes only the request id; there is no input_data.
     */
    @PUT("/api/v3/requests/{requestId}/pickup")
    fun pickUpRequest(
        @Path("requestId") requestId: String
    ): Call<RequestActionResponseData>


    /**
     * The assignment JSON goes in the query string of a PUT, not in a body.
     */
    @PUT("/api/v3/requests/{requestId}/assign")
    fun assignRequest(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Call<RequestActionResponseData>


    /**
     * A null inputData is omitted, so the request can be closed with no input_data.
     */
    @PUT("/api/v3/requests/{requestId}/close")
    fun closeRequest(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String?
    ): Call<RequestActionResponseData>


    /**
     * The billability JSON is sent in the query string of the PUT.
     */
    @PUT("/api/v3/requests/{requestId}/_markbillability")
    fun markBillability(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Call<BillabilityResponse>

    /**
     * The caller builds the whole path after api/v3/, for example "requests/5/worklogs" gives
     * api/v3/requests/5/worklogs with input_data appended.
     */
    @GET("api/v3/{url}")
    fun getWorklogsAccountContract(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<WorklogContractsModel>


    /**
     * The format flag is fixed in the URL, so the call has no arguments.
     */
    @GET("/sdpapi/admin/maps?format=json")
    fun isMapsIntegrated(): Call<MapsEnabledResponse>


    @GET("/api/v3/self_service_portal_settings")
    fun getSSPSettings(): Call<SSPData>


    /**
     * Reads the users list, filtered by the input_data JSON, into the email suggestion model.
     */
    @GET("api/v3/users")
    fun getEmailSuggestionData(
        @Query("input_data") inputData: String
    ): Call<ReplyTemplateEmailSuggestionModel>


    /**
     * The reply content is posted as a form-encoded input_data field under the request's
     * notifications path.
     */
    @FormUrlEncoded
    @POST("api/v3/requests/{requestId}/notifications")
    fun postReplyContent(
        @Path("requestId") requestId: String,
        @Field("input_data") inputData: String
    ): Call<ReplyTemplatePostResult>


    /**
     * Same multipart array rule as uploadAttachments, scoped to one request's notifications.
     */
    @Multipart
    @POST("/api/v3/requests/{requestId}/notifications/upload")
    fun uploadReplyAttachments(
        @Path("requestId") requestId: String,
        @Part attachments: Array<MultipartBody.Part>
    ): Call<UploadAttachmentResponse>


    /**
     * Sends exactly one part, unlike the array-based upload methods.
     */
    @Multipart
    @POST("/api/v3/requests/{requestId}/signoff/_upload")
    fun uploadSignAttachment(
        @Path("requestId") requestId: String,
        @Part attachment: MultipartBody.Part
    ): Call<UploadAttachmentResponse>


    /**
     * A POST whose JSON rides in the query string; the body is empty.
     */
    @POST("/api/v3/requests/{requestId}/signoff")
    fun signOffRequest(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Call<SignOffResponse>


    /**
     * This endpoint uses the upper-case INPUT_DATA key, which Retrofit appends after the fixed
     * format=json already in the path.
     */
    @PUT("/sdpapi/request/{requestId}/associatebillingcontract?format=json")
    fun associateBillingContract(
        @Path(value = "requestId") requestId: String,
        @Query("INPUT_DATA") inputData: String
    ): Call<AssociateContractsResponseModel>


    /**
     * GET on the same path as associateBillingContract, reading the association instead of
     * changing it.
     */
    @GET("/sdpapi/request/{requestId}/associatebillingcontract?format=json")
    fun getAssociateBillingContract(
        @Path(value = "requestId") requestId: String
    ): Call<AssociateBillingContractResponse>


    /**
     * A null inputData is omitted, so the contract can be fetched with only the request id.
     */
    @GET("/api/v3/requests/{requestId}/accountcontract")
    fun getAccountContract(
        @Path(value = "requestId") requestId: String,
        @Query("input_data") inputData: String?
    ): Call<AccountContractResponse>


    /**
     * The contract choice goes as query JSON on a PUT.
     */
    @PUT("/api/v3/requests/{requestId}/associate_contract")
    fun associateContract(
        @Path(value = "requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Call<AssociateContractResponse>


    /**
     * The account id is a String here, while getAccountDetails takes an Int.
     */
    @GET("/sdpapi/admin/account/{accountId}/activecontract?format=json")
    fun getAccountActiveContracts(
        @Path("accountId") accountId: String
    ): Call<ActiveContractsModel>


    /**
     * Billing details come from the legacy /sdpapi request path, keyed by the request id.
     */
    @GET("/sdpapi/request/{requestId}/billing?format=json")
    fun getBillingDetails(
        @Path(value = "requestId") requestId: String
    ): Call<BillingDetailsModel>


    /**
     * Takes no filter, so the server's default contract list is returned.
     */
    @GET("/api/v3/contracts")
    fun getContractsDetail(): Call<ContractDetailsModel>


    /**
     * History from the v3 API; getHistoryV1 reads the same request's history from the legacy path
     * into a different model.
     */
    @GET("/api/v3/requests/{requestId}/history")
    fun getHistory(
        @Path(value = "requestId") requestId: String
    ): Call<HistoryListResponse>

    /**
     * Legacy history endpoint with format=json fixed in the path.
     */
    @GET("/sdpapi/request/{requestID}/history?format=json")
    fun getHistoryV1(
        @Path(value = "requestID") requestId: String
    ): Call<HistoryListResponseV1>


    /**
     * Both ids are path segments; a null approval key is dropped from the query.
     */
    @GET("/api/v3/requests/{requestId}/notes/{notesId}")
    fun getNoteDetails(
        @Path(value = "requestId") requestId: String,
        @Path(value = "notesId") notesId: String,
        @Query("APPROVAL_KEY") approvalKey: String? = null
    ): Call<NoteDetailsResponseModel>


    /**
     * input_data shapes the list, and APPROVAL_KEY is sent only when non-null.
     */
    @GET("/api/v3/requests/{requestId}/notes")
    fun getNotes(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String,
        @Query("APPROVAL_KEY") approvalKey: String? = null
    ): Call<NotesListResponseModel>


    /**
     * The note JSON is sent in the query string of a POST with an empty body.
     */
    @POST("/api/v3/requests/{requestId}/notes")
    fun addRequestNote(
        @Path(value = "requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Call<NoteDetailsResponseModel>


    /**
     * The note id selects the note to overwrite with the query JSON.
     */
    @PUT("/api/v3/requests/{requestId}/notes/{noteId}")
    fun updateRequestNote(
        @Path(value = "requestId") requestId: String,
        @Path(value = "noteId") noteId: String,
        @Query("input_data") inputData: String
    ): Call<NoteDetailsResponseModel>


    /**
     * Needs both ids; there is no input_data.
     */
    @DELETE("/api/v3/requests/{requestId}/notes/{noteId}")
    fun deleteRequestNotes(
        @Path(value = "requestId") requestId: String,
        @Path(value = "noteId") noteId: String
    ): Call<RequestActionResponseData>


    /**
     * encoded = true appends these values without percent-encoding, so the caller must encode
     * characters such as & or + first or they would split or change the query; a null domain is
     * omitted.
     */
    @GET("/sdpapi/auth")
    fun authenticateV1(
        @Query("username", encoded = true) username: String,
        @Query("password", encoded = true) password: String,
        @Query("domain", encoded = true) domain: String?,
        @Query("format") format: String
    ): Call<LoginTaskResponse>


    /**
     * A multipart POST whose descriptive JSON goes in the query while the files go in the parts.
     */
    @Multipart
    @POST("/api/v3/attachment")
    fun addAttachments(
        @Query("input_data") inputData: String,
        @Part attachments: Array<MultipartBody.Part>
    ): Call<AddAttachmentResponse>


    /**
     * A multipart PUT under a caller-built path, e.g. "requests/5" gives api/v3/requests/5/upload.
     */
    @Multipart
    @PUT("api/v3/{url}/upload")
    fun addAttachmentV3(
        @Path(value = "url", encoded = true) url: String,
        @Part attachments: Array<MultipartBody.Part>
    ): Call<AddAttachmentResponse>


    //Get Reply Templates
    @GET("api/v3/reply_templates")
    fun getReplyTemplate(
        @Query("input_data") inputData: String
    ): Call<ReplyTemplateModel>


    //Get Reply Template Based on Id
    @GET("api/v3/requests/{REQUEST_ID}/reply_templates/{TEMPLATE_ID}")
    fun getReplyTemplateDataBasedOnId(
        @Path("REQUEST_ID") requestId: String,
        @Path("TEMPLATE_ID") templateId: String
    ): Call<ReplyTemplateDetailsModel>


    /**
     * Loads a request's notification templates, filtered by the input_data JSON.
     */
    @GET("api/v3/requests/{REQUEST_ID}/notification_templates")
    fun getReplyTemplateInitialData(
        @Path("REQUEST_ID") requestId: String,
        @Query("input_data") inputData: String
    ): Call<ReplyTemplateInitialDataModel>


    @POST("/api/v3/requests/{REQUEST_ID}/notifications/images")
    fun postInlineImage(
        @Path("REQUEST_ID") requestId: String,
        @Body attachments: MultipartBody
    ): Call<InlineImageResponse>


    //Task
    @GET("{url}")
    fun getAttachmentsV3(
        @Path(value = "url", encoded = true) endPoints: String
    ): Call<AttachmentsResponseModel.AttachmentsResponse>

    /**
     * Only endpoints is inserted unescaped; attachmentId is encoded normally, so a slash in it is
     * escaped rather than adding a segment.
     */
    @DELETE("{endpoints}/{attachmentId}")
    fun deleteAttachment(
        @Path(value = "endpoints", encoded = true) endpoints: String,
        @Path("attachmentId") attachmentId: String
    ): Call<SDPResponseStatusTypeAdapterResponse>


    /**
     * With url "requests/5/tasks" this reads api/v3/requests/5/tasks with input_data appended.
     */
    @GET("api/v3/{url}")
    fun getTasksV3(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<TasksListResponse>

    /**
     * Unlike editTask, no api/v3 prefix is added, so url must hold the full path relative to the
     * base URL.
     */
    @POST("{url}")
    fun addTask(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<AddTaskResponse>

    /**
     * url "requests/5/tasks" with taskId "9" gives a PUT to api/v3/requests/5/tasks/9.
     */
    @PUT("api/v3/{url}/{task_id}")
    fun editTask(
        @Path(value = "url", encoded = true) url: String,
        @Path("task_id") taskId: String,
        @Query("input_data") inputData: String
    ): Call<AddTaskResponse>

    /**
     * Built the same way as editTask but as a GET with no input_data.
     */
    @GET("api/v3/{url}/{task_id}")
    fun getTasksDetails(
        @Path(value = "url", encoded = true) url: String,
        @Path("task_id") taskId: String
    ): Call<TaskDetailModel>

    /**
     * Leading slash, so the path is resolved from the host root rather than the base URL's path.
     */
    @DELETE("/api/v3/{url}/{taskId}")
    fun deleteTask(
        @Path(value = "url", encoded = true) url: String,
        @Path("taskId") taskId: String
    ): Call<TaskDelete>


    /**
     * Takes no arguments; the server returns the blank task form values.
     */
    @GET("api/v3/task_newform")
    fun getAddTaskFormValues(): Call<AddTaskFormValues>


    /**
     * Reads a task under the fixed tasks path, filtered by input_data.
     */
    @GET("api/v3/tasks/{taskId}")
    fun getEditTaskFormValues(
        @Path("taskId") taskId: String,
        @Query("input_data") inputData: String
    ): Call<EditTaskFormValues>


    /**
     * Appends /metainfo to the caller-built path.
     */
    @GET("api/v3/{url}/metainfo")
    fun getTaskMetaInfo(
        @Path(value = "url", encoded = true) endPoint: String
    ): Call<TaskMetaInfoModel>


    /**
     * Like getResponse but without an account id, decoded into the task fields model.
     */
    @GET()
    fun getTaskResponse(
        @Url apiUrlString: String,
        @Query("input_data") inputData: String?
    ): Call<TaskFieldsDetails>

    /**
     * Appends /summary to the caller-built path.
     */
    @GET("/api/v3/{url}/summary")
    fun getWorkLogSummary(
        @Path(value = "url", encoded = true) url: String
    ): Call<WorkLogResponseModel>

    /**
     * The worklog id is an escaped path segment after the caller-built path.
     */
    @GET("/api/v3/{url}/{worklog_id}")
    fun getBillingWorkLogDetails(
        @Path(value = "url", encoded = true) url: String,
        @Path("worklog_id") worklogId: String
    ): Call<BillingWorklogResponseModel>

    /**
     * This and the other GET /api/v3/{url} methods below share the same shape; the url picks the
     * resource and the return type picks the decoding.
     */
    @GET("/api/v3/{url}")
    fun getAdditionalCostItems(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<AddtionalCostItemsModel>

    /**
     * Appends /type to the caller-built path before the query.
     */
    @GET("/api/v3/{url}/type")
    fun getWorkLogTypeV3(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<WorkLogTypesModel>

    /**
     * Worklog metadata is read from a caller-built path and filtered by input_data.
     */
    @GET("/api/v3/{url}")
    fun getWorklogMetaInfo(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<WorklogMetaInfoModel>

    /**
     * The worklog JSON goes in the query string of a POST with an empty body.
     */
    @POST("/api/v3/{url}")
    fun addWorkLog(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<WorkLogResponseModel>

    /**
     * Lists the worklogs under whatever module path the caller builds.
     */
    @GET("/api/v3/{url}")
    fun getWorkLogListsOfModule(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<WorkLogListResponseModel>

    /**
     * Cost details use the same GET shape, decoded into the cost model.
     */
    @GET("/api/v3/{url}")
    fun getWorkLogCostDetails(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<WorklogCostDetailsModel>

    /**
     * Same GET shape, decoded into the time split model.
     */
    @GET("/api/v3/{url}")
    fun getWorklogTimeSplit(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<WorklogTimeSplitModel>

    /**
     * Same URL shape as getBillingWorkLogDetails but decoded into the plain worklog model.
     */
    @GET("/api/v3/{url}/{worklog_id}")
    fun getWorkLogDetails(
        @Path(value = "url", encoded = true) url: String,
        @Path("worklog_id") worklogId: String
    ): Call<WorkLogResponseModel>

    @GET("/api/v3/{url}")
    fun updateWorkLogTimeTaken(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<WorkLogResponseModel>

    /**
     * Every segment is escaped normally, so each must be a single segment: module "requests",
     * moduleId "12", levelId "3", approvalId "7" give
     * /api/v3/requests/12/approval_levels/3/approvals/7 followed by the action.
     */
    @PUT("/api/v3/{module}/{module_id}/approval_levels/{level_id}/approvals/{approval_id}/{action}")
    fun updateRequestApprovalStatus(
        @Path("module") module: String,
        @Path("module_id") moduleId: String,
        @Path("level_id") levelId: String,
        @Path("approval_id") approvalId: String,
        @Path("action") action: String,
        @Query("input_data") inputData: String
    ): Call<ApprovalActionResponse>

    /**
     * The worklog id selects the entry; the changed fields go as query JSON.
     */
    @PUT("/api/v3/{url}/{worklog_id}")
    fun updateWorkLogDetails(
        @Path(value = "url", encoded = true) url: String,
        @Path(value = "worklog_id") worklogId: String,
        @Query("input_data") inputData: String
    ): Call<WorkLogResponseModel>

    /**
     * The caller-built path and worklog id select the entry; there is no input_data.
     */
    @DELETE("/api/v3/{url}/{worklog_id}")
    fun deleteWorkLog(
        @Path(value = "url", encoded = true) url: String,
        @Path(value = "worklog_id") worklogId: String
    ): Call<WorkLogResponseModel>

    //Approvals
    @GET("/api/v3/approvals")
    fun getMyPendingApprovals(
        @Query("input_data") inputData: String
    ): Call<MyPendingApprovalsResponse>


    /**
     * Lists one request's approval levels, filtered by input_data.
     */
    @GET("/api/v3/requests/{requestId}/approval_levels")
    fun getApprovalLevels(
        @Path(value = "requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Call<RequestApprovalLevelsResponse>

    /**
     * entity is not marked encoded, so it must be one path segment; the result reuses the pending
     * approvals model.
     */
    @GET("/api/v3/{entity}/{entityId}/approval_levels/{approval_levelId}/approvals")
    fun getApprovalListByLevelId(
        @Path(value = "entity") entity: String,
        @Path(value = "entityId") entityId: String,
        @Path(value = "approval_levelId") approvalLevelId: String,
    ): Call<MyPendingApprovalsResponse>

    /**
     * Lists approvers for a request, filtered by input_data.
     */
    @GET("/api/v3/requests/{requestId}/approval_levels/approvals/approver")
    fun getApproverList(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Call<ApproverListResponse>

    /**
     * Takes only the request id and returns the form values used before adding approvals.
     */
    @GET("/api/v3/requests/{requestId}/get_approval_notification_content")
    fun getAddApprovalFormValue(
        @Path(value = "requestId") requestId: String
    ): Call<AddApprovalsFormValueResponse>


    /**
     * Submits approvals with the JSON in the query string of a POST.
     */
    @POST("/api/v3/requests/{requestId}/submit_for_approval")
    fun addApprovals(
        @Path(value = "requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Call<AddApprovalsResponseModel>

    /**
     * Takes only a caller-built path, with no input_data.
     */
    @GET("/api/v3/{url}")
    fun getAccountContractDetails(
        @Path(value = "url", encoded = true) url: String
    ): Call<AccountContractResponse>


    /**
     * The Int id is written as decimal text into the path.
     */
    @GET("api/v3/accounts/{accountId}")
    fun getAccountDetails(
        @Path("accountId") accountId: Int
    ): Call<AccountDetailsModel>


    //Bill Mode
    @GET("/api/v3/{url}")
    fun getBillModes(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<BillModeResponse>

    //Bill Status
    @GET("/api/v3/{url}")
    fun getBillingStatus(
        @Path(value = "url", encoded = true) url: String,
        @Query("input_data") inputData: String
    ): Call<BillingStatusResponse>

    /**
     * Although typed String?, the id must be non-null when the call is built, since Retrofit
     * rejects a null path value.
     */
    @GET("/api/v3/changes/{change_id}")
    fun getChangeDetails(
        @Path("change_id") id: String?
    ): Call<ChangeDetailsResponseModel>


    /**
     * Reads the downtimes listed under one change id.
     */
    @GET("/api/v3/changes/{change_id}/downtimes")
    fun getChangeDowntimes(
        @Path("change_id") changeID: String
    ): Call<DowntimeResponseModel>


    //Request Actions
    @GET("/api/v3/requests/{request_id}/resolutions")
    fun getResolutions(
        @Path("request_id") requestId: String?
    ): Call<ResolutionResponseModel>

    /**
     * Same non-null rule for requestId; a null inputData is simply omitted.
     */
    @POST("/api/v3/requests/{request_id}/resolutions")
    fun addRequestResolution(
        @Path("request_id") requestId: String?,
        @Query("input_data") inputData: String?
    ): Call<RequestActionResponseData>


    /**
     * APPROVAL_KEY is sent only when non-null, as in getRequestDetails.
     */
    @GET("/api/v3/request_template_request/{REQUESTER_ID}")
    fun getRequestDetailsTemplate(
        @Path("REQUESTER_ID") requesterId: String,
        @Query("APPROVAL_KEY") approvalKey: String? = null
    ): Call<RequestTemplateResponse>


    //Conversations
    @GET("/api/v3/requests/{request_id}/conversations")
    fun getRequestConversations(
        @Path("request_id") requestId: String,
        @Query("input_data") inputData: String?,
        @Query("APPROVAL_KEY") approvalKey: String? = null
    ): Call<ConversationListResponseModel>

    /**
     * The whole relative path comes from the caller and is inserted unescaped.
     */
    @GET("{url}")
    fun getConversationAttachmentsV3(
        @Path(value = "url", encoded = true) endPoints: String
    ): Call<ConversationAttachmentModel>


    @GET
    fun getRequestConversationDetail(
        @Url apiUrlString: String,
        @Query("input_data") inputData: String?
    ): Call<ConversationDetailResponseModel>

    /**
     * Same path as getRequestDetails but never sends APPROVAL_KEY and decodes into the V3 model.
     */
    @GET("/api/v3/requests/{requestId}")
    fun getRequestDetailsV3(
        @Path(value = "requestId") requestId: String,
    ): Call<RequestDetailsV3ResponseModel>


    //deregister from notifications
    @DELETE("api/v3/mobile_devices/{regId}")
    fun deRegisterNotificationsV3(@Path("regId") regId: String): Call<JsonElement>


    /**
     * Registration JSON goes in the query of a POST; the raw JsonElement reply is left for the
     * caller to read.
     */
    @POST("api/v3/mobile_devices")
    fun registerNotificationsV3(@Query("input_data") inputData: String): Call<JsonElement>

    /**
     * Shares its endpoint with getMFAAuthenticationKey; null parameters are dropped, so each call
     * sends only the transaction id and flags it is given, and a Boolean is written as true or
     * false.
     */
    @POST("/ids-authn/v1/mfa/authenticate")
    fun getMFAAuthenticationMode(
        @Query("txn_id") transactionId: String?,
        @Query("resend") resend: Boolean?,
        @Query("cancel") cancel: Boolean?
    ): Call<MFAAuthenticateMode>


    /**
     * Any of the code parameters left null is omitted, so a call can send just the one code type
     * in use with the transaction id.
     */
    @POST("/ids-authn/v1/mfa/authenticate")
    fun getMFAAuthenticationKey(
        @Query("txn_id") transactionId: String?,
        @Query("otp") otps: String?,
        @Query("totp") totps: String?,
        @Query("backup_code") backupCode: String?
    ): Call<MFAAuthenticateMode>

}
