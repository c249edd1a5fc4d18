/*
 * Gathers shared constants and nothing else: string keys and values, integer codes, a few
 * version-like numbers, dotted message identifiers, HTTP method and header names, and product
 * names. There are no methods and every field is final, so the class holds no state and needs no
 * call order. Each field is a static final String or primitive set from a literal, so it is a
 * compile-time constant that Java copies into each class that reads it. After changing a value,
 * every such class must be recompiled or it keeps the old value. Some names share one value, noted
 * where they occur.
 */
package com.calvodex.sdp.msp.util;

@SuppressWarnings("SpellCheckingInspection")
public class IntentKeys {

    /**
     * These are Strings, not booleans, so compare them with equals; Boolean.parseBoolean also
     * accepts "true" in any letter case.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * Unlike most keys here, this value is upper case and matches its own name; keys are
     * case-sensitive, so "conversation_arraylist" would be a different key.
     */
    public static final String CONVERSATION_ARRAYLIST = "CONVERSATION_ARRAYLIST";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String CATEGORY_ID = "category_id";
    public static final String MESSAGES = "messages";
    public static final String REQUESTER_DETAIL = "requester_detail";
    public static final String REQUESTER_ID = "requester_id";
    public static final String IS_FIRST_RESPONSE = "is_first_response";
    public static final String INLINE_IMAGE_PARAM = "input_image";

    /**
     * Shares 1000 with TYPE_FOOTER further down, so code that switches on an int cannot tell these
     * two apart.
     */
    public static final int RESULT_OK = 1000;
    public static final int REQ_ADD_NOTE = 1001;
    public static final int REQ_EDIT_NOTE = 1004;
    public static final int REQ_REQUESTER_NAME = 1005;
    /**
     * Each RES_ code sits one above its REQ_ partner: 1005/1006 here, 1010/1011 for drag and drop,
     * and 1018/1019 for additional cost.
     */
    public static final int RES_REQUESTER_NAME = 1006;
    /**
     * REQ_EDIT_WORKLOG (1007) is lower than REQ_ADD_WORKLOG (1008), so the numbers do not follow
     * declaration order; a new code has to be checked against every int in the class, not only its
     * neighbours.
     */
    public static final int REQ_ADD_WORKLOG = 1008;
    public static final int REQ_EDIT_WORKLOG = 1007;
    public static final int REQ_ASSIGN_TECH = 1009;
    public static final int REQ_DRAG_DROP = 1010;
    public static final int RES_DRAG_DROP = 1011;
    public static final int REQ_POST_NOTIFCATION_CODE = 1035;
    public static final int REQ_CALL = 1030;
    public static final int SIGN_OFF_INTENT_KEY = 1037;
    public static final int REQ_CODE = 1024;
    /**
     * The small codes (10, 16, 100, 101, 105 to 111, 201) form a range apart from the 1000s, and
     * none of them equals another int in this class.
     */
    public static final int ADD_APPRO = 10;
    public static final int APPROVAL_ACTION = 100;
    public static final int REQ_FILE_CODE = 1016;
    public static final int REQ_GALLERY_CODE = 1015;
    public static final int REQ_CAMERA_CODE = 1014;
    public static final int DELETE_ATTACHMENT = 101;
    public static final int NOTES_LIST = 111;
    public static final int TASK_V3 = 9405;
    public static final int ACTION_REQUEST_VIEW = 16;
    public static final int OPEN_ADD_APPROVAL_LEVEL_CODE = 201;
    /**
     * These are ints, so they can be compared numerically with relational operators. Declaration
     * order is not numeric order: MSP_14000 (14000) is below SAML_BILLING_WORKLOG (14200), and
     * LOGIN_V3_VERSION (10604) is above ATTACHMENT_API_MODIFIED_VERSION (10600).
     */
    public static final int LOGIN_V3_VERSION = 10604;
    public static final int ATTACHMENT_API_MODIFIED_VERSION = 10600;
    public static final int MAX_ATTACHMENT_SIZE_FIX_VERSION = 11307;
    public static final int REQUEST_FILTER_V3_VERSION = 12000;
    public static final int WORKLOG_APPROVALS_NEW_V3_VERSION = 13000;
    public static final int SAML_BILLING_WORKLOG = 14200;
    public static final int MSP_14000 = 14000;

    /**
     * Unlike the int numbers above, this is a String. Comparing it with an int needs
     * Integer.parseInt first, which gives 14500. Compared as Strings, values order by character,
     * so "9000" would sort after "14500".
     */
    public static final String REPLY_V3_VERSION = "14500";
    /**
     * 403 is the HTTP Forbidden status code.
     */
    public static final int MFA_AUTH_REQUESTER_ACCESS_DENIED_CODE = 403;

    /**
     * These identifiers are kept whole; String.equals against them matches only the exact text,
     * including every dotted segment and the letter case.
     */
    public static final String MFA_OTP_EXPIRED_ERROR_MSG = "ids.authn.mfa.transaction.status_msg.transaction_expired";
    public static final String MFA_OTP_EMAIL_RESEND_MSG = "ids.authn.mfa.transaction.status_msg.email_resend_cooldown";
    public static final String INVALID_OTP = "ids.authn.mfa.transaction.status_msg.invalid_otp";
    public static final String INVALID_TOTP = "ids.authn.mfa.transaction.status_msg.invalid_totp";
    public static final String WRONG_OTP_BACKUP_CODE = "ids.authn.mfa.transaction.status_msg.invalid_backupcode";
    public static final String USER_NOT_ENROLLED_IN_MFA = "ids.authn.mfa.preauth.status_msg.not_enrolled";
    public static final String MAIL_CONFIG_FAILED = "ids.authn.mfa.transaction.status_msg.email_sending_failed";

    public static final String MOBILE_DEVICE = "mobile_device";

    public static final String EMAIL_AUTHENTICATE = "EmailAuthenticator";
    public static final String GOOGLE_AUTHENTICATE = "GoogleAuthenticator";

    public static final String NOTESID = "notesid";
    public static final String TASKADDED = "TaskAdded";
    public static final String TASK = "Task";
    public static final String REQUEST = "Request";

    public static final int OPEN_REQUEST_TEMPLATE_CODE = 3000;

    public static final int REQ_ADDITIONAL_COST_NAME = 1018;
    public static final int RES_ADDITIONAL_COST_NAME = 1019;
    public static final int REQ_EDIT_ASSET = 1020;

    public static final String DELETEADDITIONALCOSTLIST = "deleteAdditionalCostList";
    public static final String ADDITIONALCOSTLIST = "additionalCostList";
    public static final String ISADDADDITIONALCOST = "isAddAdditionalCost";
    public static final String ISEDITADDITIONALCOST = "isEditAdditionalCost";
    public static final String IS_ALLOWED_TO_EDIT_TOTALCOST = "isAllowedToEditTotalCost";

    public static final String IS_PRODUCTION = "is_production";
    public static final String WORKLOG_POSITION = "worklog_position";
    public static final String PLANTYPE = "plantype";
    public static final String APPROVALS_DETAIL = "approvals_detail";
    /**
     * GET_REQUEST equals GET and POST_REQUEST equals POST further down; all are the standard
     * upper-case HTTP method names.
     */
    public static final String GET_REQUEST = "GET";
    public static final String POST_REQUEST = "POST";
    /**
     * The value contains a space, as do BILL_MODE and BILLING_STATUS, so any lookup must use the
     * space, not an underscore.
     */
    public static final String WORKLOG_TYPE = "worklog type";
    public static final String IS_SCAN_ASSET = "is_scan_asset";
    public static final String WORKLOG_LIST = "worklog_list";
    public static final String WORKLOG_DETAIL = "worklog_detail";
    public static final int REQ_CLOSE_REQUEST = 1023 ;
    public static final String IS_FROM_NOTIFICATION ="is_from_notification" ;
    public static final int TASK_EDIT = 107;
    public static final int TASK_ADDED = 110;
    public static final int TASK_EDITED = 108;
    public static final String FIRSTRESPONDEDTIME = "firstrespondedtime";
    public static final String RESPONDEDTIME = "respondedtime";
    public static final int ERROR_CODE = 4002;

    /**
     * The name and the value differ: the key text is "isBillable".
     */
    public static final String MARKASBILLABLE = "isBillable";
    public static final String BILL_MODE = "bill mode";
    public static final String USERNAME = "username";

    public static final String WORKLOG_ACTIONS = "worklog_actions";

    public static final String ACCOUNT_DETAIL = "account_detail";

    /**
     * The value mixes underscore and camel case; WORKER_ID below uses "workerOrderId" and
     * WORKERORDERID_LIST uses "workerorderid_list", so all three are separate keys.
     */
    public static final String SELECTED_IDS = "selected_workerOrderIds";
    public static final String DEVICE_ID = "device_id";
    public static final String MODULE_ID = "module_id";
    public static final String WORKLOG_ID = "worklog_id";
    public static final String TECHNICIAN_ID = "technician_id";
    public static final String TIME = "time";
    public static final int REQ_EDIT = 105;
    public static final int REQ_EDITED = 106;
    public static final String IS_LOGOUT = "is_logout";
    public static final String IS_QR_CODE = "is_qr_code";
    public static final String APPROVAL_KEY = "approval_key";
    public static final String IS_GET_BARCODE = "is_get_barcode";
    public static final String IS_LOADING = "is_loading";
    public static final String DRAG_DROP_DETAIL ="drag_drop_detail" ;
    public static final String WORKERORDERID_LIST = "workerorderid_list";
    public static final String REQUEST_SUBJECT = "request_subject";
    public static final String MODULE = "module";
    public static final String MODULEID = "moduleid";
    public static final String BASE_URL = "base_url";
    public static final String BILLING_STATUS = "billing status";
    public static final String CHANGE_MODULE = "change";
    public static final String REQUEST_MODULE = "request";
    public final static String HAS_ADD_PERMISSION = "has_add_permission";
    public final static String IS_FROM_TASKS = "is_from_tasks";
    public static final String SEARCH_TEXT = "search_text";
    public static final String SEARCH_FIELDS = "search_fields";
    public static final String ROW_COUNT = "row_count";
    public static final String FILTER_BY = "filter_by";
    public static final String CURRENT_POSITION = "current_position";
    public static final String LIST_INFO = "list_info";
    public static final String MESSAGE = "message";
    public static final String NOTESTEXT = "NOTESTEXT";
    public static final String NOTES_DETAIL = "notes_detail";
    public static final String ATTACHMENTS = "attachments";
    public static final String PWD_ENCRYPTION_KEY = "pwd_encryption_key";
    public static final String FIPS_COMPATIBLE = "fips_compatible";
    public static final String SAML_URL = "saml_url";  //No I18N
    public static final String IS_GENERAL_TASKS = "is_general_tasks";
    public static final String TASK_ID = "taskid";
    public static final String MODEL = "model";
    public static final String APPROVALSID = "approvalid";
    public static final String IS_EDIT_REQUEST = "is_edit_request";
    /**
     * The value is "approval_level", whereas APPROVAL_LEVEL_ID is "approval_level_id" and
     * APPROVALSID is "approvalid", so these are three distinct keys.
     */
    public static final String APPROVAL_ID = "approval_level";
    public static final String APPROVAL_LEVEL_ID = "approval_level_id";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    /**
     * The value is "file_id", while ID_SMALL is plain "id"; the two are separate keys.
     */
    public static final String ID = "file_id";
    public static final String ID_SMALL = "id";
    public static final String NAME = "name";
    public static final String SUBJECT = "subject";
    public static final String URL = "url";
    public static final String ATTACHMENT_CONTENT_URL = "attachment_content_url";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_URI = "file_uri";
    public static final String CACHE_FILE = "cache_file";
    public static final String NOTIFICATIONID = "notificationid";
    public static final String NOTIFICATION_TIME = "notificationtime";
    public static final String STATUS = "status";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String APPROVER = "approver";
    public static final String ROLE_CODE_KEY = "roleCode";
    public static final String ISFETCHED = "ISFETCHED";
    public static final String SUB_MODULE = "submodule";
    public static final String FIELD = "field";
    public static final String WORKER_ID = "workerOrderId";
    public static final String IS_FROM_APPROVAL = "is_from_approval";
    public static final String IS_READ = "is_read";

    public static final String REQUEST_EDITED = "RequestEdited";

    public static final String IS_CHANGE_WEBVIEW_ATTACHMENT = "is_change_webview_attachment";
    public static final String IS_SERVICE_TEMPLATE = "is_service_template";

    public static final String DESCRIPTION_SMALL = "description";
    public static final String PRIORITY = "priority";
    public static final String REQUESTER = "requester";
    public static final String SITE = "site";
    public static final String ASSET_ID = "asset_id";
    public static final String ASSET_NAME = "asset_name";
    public static final String TEMPLATE_ID = "template_id";
    public static final String TEMPLATE_NAME = "template_name";
    public static final String SCANNED_ASSETS = "scanned_assets";
    public static final String SITE_NAME = "siteName";
    public static final String SITE_ID = "siteID";

    /**
     * REQUEST_FORM_KEY and REQUEST_FORM_VALUE below repeat these two values exactly, so either
     * pair yields the same key and value.
     */
    public static final String REQUEST_FROM_KEY = "requestFrom";   //No I18N
    public static final String REQUEST_FROM_VALUE = "sdpmobilenative";   //No I18N

    public static final String TITLE = "title";

    public static final String REQUESTER_SITE = "requester_site";

    public static final String CHANGE_ATTACHMENTS_DOWNLOAD_SERVICE_RECEIVER = "changeAttachmentsDownloadServiceReceiver";
    public static final String RESULT = "result";
    public static final String RESULT_DETAIL = "result_detail";

    /**
     * AUTHTOKEN and AUTH_TOKEN_KEY hold the same text, so either one names the same key.
     */
    public static final String AUTHTOKEN = "AUTHTOKEN";
    public static final String AUTH_TOKEN_KEY = "AUTHTOKEN";

    public final static String IS_FROM_CHANGE = "is_from_change";
    public static final String REQUEST_FORM_KEY = "requestFrom";   //No I18N
    public static final String REQUEST_FORM_VALUE = "sdpmobilenative";   //No I18N
    public static final String CHANGE_ROLES = "change_roles";
    public static final String NOTIFICATION = "notification";
    /**
     * VIEWED is "isread" while IS_READ is "is_read", and NOTIFICATION_VIEWED is a third key; none
     * of them can stand in for another.
     */
    public static final String VIEWED = "isread";

    public static final String DEPARTMENT_ID = "department_id";
    public static final String CURRENCYSYMBOL = "currencySymbol";
    /**
     * This is the standard charset name; Charset.forName and URLEncoder.encode accept it, and
     * StandardCharsets.UTF_8 names the same charset.
     */
    public static final String UTF8 = "UTF-8";   //No I18N
    /**
     * This is the standard HTTP header name, and HTTP treats header names as case-insensitive.
     */
    public static final String USER_AGENT = "User-Agent";   //No I18N
    public static final String ENCRYPTION_PASSWORD = "Encryption_pw";   //No I18N
    public static final String POSITION = "POSITION";   //No I18N
    public static final int TASK_ADD = 109;
    public static final int REPLY_INTENT_KEY = 1033;

    public static final String SCP_APP_NAME = "AdventNet CalvoDex SupportCenter Plus"; //No I18N
    public static final String SDP_APP_NAME = "AdventNet CalvoDex ServiceDesk Plus"; //No I18N
    /**
     * SDPMSP_APP_NAME is SDP_APP_NAME plus a suffix, so a startsWith or contains test on
     * SDP_APP_NAME also matches it; only an exact equals test tells the two apart.
     */
    public static final String SDPMSP_APP_NAME = "AdventNet CalvoDex ServiceDesk Plus - MSP"; //No I18N

    public static final String CONTRACT_ID = "contract_id";
    public static final String CONTRACT_STATUS = "contract_status";
    public static final String IS_FROM_ENTITY = "is_from_entity";
    public static final String IS_FROM_ASSET_DETAILS = "is_from_asset_details";
    public final static String IS_FROM_CONVERSATION = "is_from_conversation";
    public static final int MARK_AS_BILLABLE_INTENT_KEY = 1036;
    public static final int REQ_GET_BARCODE = 1021;

    public static final String IS_FROM_ADD_REQUEST = "is_from_add_request";
    public static final String IS_FROM_DELETE_REQUEST = "is_from_delete_request";
    public static final String ADDED_ASSETS = "added_assets";
    public static final String PRODUCT_TYPE_ID = "product_type_id";
    public static final String FAILED_ASSETS = "failed_assets";
    public static final String ADD_ASSET_RESULTS = "add_asset_results";
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String IS_REQUEST_CONTRACT_APPLICABLE = "is_request_contract_applicable";
    public static final String IS_FROM_REQUEST = "is_from_request";
    public static final String ASSOCIATED_CONTRACT_ID = "associatedContractId";
    public static final String ADD_FIRST_RESPONSE = "add_first_response";
    public static final String ADDED_FIRST_RESPONSE = "added_first_response";
    public static final String API_KEY_STRING = "api";
    public static final String HREF_URL = "href";
    public static final String BASE_HREF_URL = "parent_url";
    public static final String NOTIFICATION_VIEWED = "notification_viewed";
    public static final String CURRENT_ACCOUNT_ID = "current_account_id";
    public static final String CURRENT_ACCOUNT_NAME = "current_account_name";
    public static final String CURRENT_ACCOUNT_NAMEANDID = "current_account_name_Id";
    public static final String CURRENT_ACCOUNT_IDS = "current_account_ids";
    public static final String CURRENT_ACCOUNT_NAMES = "current_account_names";
    /**
     * ISPRODUCTION is "isproduction" and IS_PRODUCTION is "is_production"; they differ by an
     * underscore and are separate keys.
     */
    public static final String ISPRODUCTION = "isproduction";
    public static final String ISADDWORKLOG = "is_add_worklog";
    public static final String ISEDITWORKLOG = "is_edit_worklog";
    public static final String CURRENT_ITEM = "currentItem";
    /**
     * The value ends in an underscore, unlike the other keys. Concatenation keeps that underscore
     * as a separator: APPROVAL_COMMENT + 5 gives "approval_comment_5".
     */
    public static final String APPROVAL_COMMENT = "approval_comment_";
    public static final String APPROVAL_STATUS = "approval_status";
    public static final String APPROVER_EMAIL = "approveremail";
    public static final String SORT_ORDER = "sort_order";
    public static final String SORT_FIELD = "sort_field";
    public static final String PUSH_NOTIFICATION = "push_notification";
    public static final String PUSH_NOTIFICATIONS = "push_notifications";

    //device push notification keys
    public static final String BROADCAST_NOTIFICATION = "broadcast_notification";
    public static final String DEVICE = "device";
    public static final String OS_VERSION = "os_version";
    /**
     * OS_VERSION and OSVERSION differ only by an underscore, as do DEVICE_ID and DEVICEID, and
     * each pair gives two distinct keys.
     */
    public static final String OSVERSION = "osversion";
    public static final String DEVICEID = "deviceid";
    public static final String FROM_NOTIFICATIONS = "from_notifications";
    public static final String SERVICE_CATEGORY = "category";

    public static final String BAD_REQUEST = "Bad Request";
    public static final String SESSION_EXPIRED_CODE = "ERROR_401_SESSION_EXPIRED"; //No I18N
    public static final String JSON_PARSE_ERROR = "JSON_PARSE_ERROR"; //No I18N
    public static final String OS_NAME = "android"; //No I18N
    public static final String OS = "os"; //No I18N

    public static final String IS_CACHE_DOWNLOAD = "is_cache_download"; //No I18N
    public static final String DOWNLOAD_SERVICE_RECEIVER = "attachmentsDownloadServiceReceiver"; //No I18N
    /**
     * This is the only long constant here, so passing it where an int is expected needs a cast.
     */
    public static final long SEARCH_DELAY = 500;

    public static final String PAGE_TYPE = "page_type";

    public static final String TECHNICIAN_NAME = "technician_name";

    public static final String ACTION_DATE = "actiondate";
    public static final String DELETE = "DELETE";

    public static final String ACKNOWLEDGEMENT = "ACKNOWLEDGEMENT";
    public static final String RESPONDED_DATE = "responded_date";

    public static final String GET = "GET"; //No I18N
    /**
     * Same value as RESULT_OK (1000).
     */
    public static final int TYPE_FOOTER = 1000;
    public static final String GET_TOTAL_COUNT = "get_total_count";


    public static final String COUNT = "count";
    public static final String NOTE_SAVED = "note_saved";
    public static final String FRAGMENT_TAG = "fragment_tag";
    public static final String VIEW_EMPTY = "empty_view";
    public static final String IS_EDITED_ASSET = "is_edited_asset";

    public static final String CONTRACT_DETAIL = "contract_detail";

    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";

}
