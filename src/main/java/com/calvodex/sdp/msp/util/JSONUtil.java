/*
 * Builds the JSON request bodies the app sends and parses the JSON responses it gets back, for two
 * response shapes: legacy ones wrapped in an operation object holding a result and details, and v3
 * ones carrying a top-level response status. Most request builders hand a flat detail object to
 * getOperation(JSONObject), which nests it as operation, then details, and returns the text.
 * Legacy parsers unwrap through getOperation(String) or getDetailArray before flattening entries
 * into Properties or JSONObject lists. JSON keys mostly come from string resources through
 * getString, which delegates to ApiUtil. Many parsers clear caller-owned lists and fill them in
 * place, and several print exceptions and return null or a partly filled result.
 */
package com.calvodex.sdp.msp.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.model.SDPDateValueObject;
import com.calvodex.sdp.msp.model.SDPObject;
import com.calvodex.sdp.msp.model.UploadModel;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum JSONUtil {
    INSTANCE;
    /**
     * Resolves resource ids to key text; getString and the direct apiUtil.getString calls both end
     * here, so either spelling yields the same key.
     */
    ApiUtil apiUtil = ApiUtil.INSTANCE;
    /**
     * Read once when the enum constant is initialised, so a later change to AppDelegate.delegate
     * is not seen through this field; some methods read AppDelegate.delegate directly and see the
     * current value instead.
     */
    AppDelegate appDelegate = AppDelegate.delegate;

    /**
     * @param response
     * @return Filter Details
     */
    public Object parseCustomViewResult(String response) {
        // The return type depends on getFilterDetails: a String failure message when the result
        // status is failed, or an ArrayList of Properties, one per filter, otherwise, so callers
        // must test the type. Malformed text or a missing result object lands in the catch and
        // gives null, as does a response without a details array.
        try {
            Object obj = getFilterDetails(response);
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = ((JSONObject) obj);
                return jsonObject.optString(getString(R.string.message_api_key));
            } else if (obj instanceof JSONArray) {
                return getPropertyList((JSONArray) obj);
            }
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * @param response
     * @return Task filter details
     */
    public Object parseTaskFilterResult(String response) {
        // Works like parseCustomViewResult, but getTaskFilterDetails reads the v3 response-status
        // array and a show_all list instead of the operation envelope; a missing show_all list
        // gives null.
        try {
            Object obj = getTaskFilterDetails(response);
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = ((JSONObject) obj);
                return jsonObject.optString(getString(R.string.message_api_key));
            } else if (obj instanceof JSONArray) {
                return getPropertyList((JSONArray) obj);
            }
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * @param detailsArray Input json array
     * @return returns arraylist containing properties of input json details array
     * @throws Exception
     */
    public ArrayList<Properties> getPropertyList(JSONArray detailsArray) throws Exception {
        // A null array gives null rather than an empty list, and parseConversationResult hands
        // that null straight to its caller.
        if (detailsArray == null) {
            return null;
        }
        int count = detailsArray.length();
        ArrayList<Properties> propertyList = new ArrayList<Properties>();
        for (int i = 0; i < count; i++) {
            // getJSONObject throws if an element is not an object, which abandons the whole
            // conversion instead of skipping that element.
            JSONObject obj = detailsArray.getJSONObject(i);
            // getProperties renders every value as trimmed text, so nested objects and arrays
            // arrive as their JSON strings.
            propertyList.add(getProperties(obj));
        }
        return propertyList;
    }

    /**
     * Every resource-keyed lookup in this enum funnels through here, so the key names on the wire
     * are whatever the resources hold, not literals in this code.
     */
    public String getString(int k) {
        return apiUtil.getString(k);
    }

    /**
     * @param detailsArray Input json Array
     * @return returns arraylist containing json object form input json array
     * @throws Exception
     */
    public ArrayList<JSONObject> getJsonList(JSONArray detailsArray) throws Exception {
        // Null in gives null out; the elements are the same JSONObject instances held by the
        // array, so a caller editing one also edits the parsed tree.
        if (detailsArray == null) {
            return null;
        }
        ArrayList<JSONObject> jsonList = new ArrayList<JSONObject>();
        int count = detailsArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject object = detailsArray.getJSONObject(i);
            jsonList.add(object);
        }
        return jsonList;
    }

    /**
     * @param response Input json request detail
     * @return JsonArray form of input request detail
     * @throws Exception
     */
    public JSONArray getRequestDetailArray(String response) throws Exception {
        // Unwraps through getOperation, which throws JSONException when the text is not JSON or
        // lacks the operation object, then reads the details_caps key resource rather than the
        // plain details key that getDetailArray(String) uses; the result is null when that member
        // is absent or not an array.
        JSONObject operationObj = getOperation(response);
        return operationObj.optJSONArray(getString(R.string.details_caps_api_key));
    }

    /**
     * @param response Input json response
     * @return JsonArray of detail from input json response
     * @throws Exception
     */
    public JSONArray getDetailArray(String response) throws Exception {
        // The common unwrap step for most legacy list parsers in this enum; optJSONArray yields
        // null when the details member is missing or not an array, and every caller checks or
        // relays that null.
        JSONObject operationObj = getOperation(response);
        return operationObj.optJSONArray(getString(R.string.details_api_key));
    }

    /**
     * @param operationObj Operation object from JSON.
     * @return JSONArray details from input json object.
     * @throws Exception
     */
    public JSONArray getDetailArray(JSONObject operationObj) throws Exception {
        // Takes an already unwrapped operation object and reads the literal "Details" key instead
        // of a resource key.
        return operationObj.optJSONArray("Details");
    }

    /**
     * @param response
     * @return Result object if the operation failed, otherwise the Json array of filter details
     * @throws Exception
     */
    public Object getFilterDetails(String response) throws Exception {
        // On a failed status, compared case-insensitively, the result object itself is returned so
        // the caller can read its message; otherwise the details array, or null when there is
        // none.
        JSONObject jsonOperationObject = getOperation(response);
        JSONObject resultObject = jsonOperationObject.optJSONObject(getString(R.string.result_api_key));
        // A response without a result object leaves resultObject null and this call throws
        // NullPointerException, which the catch in parseCustomViewResult turns into a null return.
        if (resultObject.optString(getString(R.string.status_api_key)).equalsIgnoreCase(getString(R.string.failed_api_key))) {
            return resultObject;
        }
        return jsonOperationObject.optJSONArray(getString(R.string.details_api_key));
    }

    /**
     * @param response
     * @return JSON FIlter Details
     * @throws Exception
     */
    public Object getTaskFilterDetails(String response) throws Exception {
        // Parses the raw v3 text rather than an operation envelope; the status sits in the first
        // element of the response-status array, so an empty array makes getJSONObject(0) throw and
        // a missing one throws NullPointerException.
        JSONObject jsonOperationObject = new JSONObject(response);
        JSONArray response_status = jsonOperationObject.optJSONArray(getString(R.string.response_status_api_key));
        JSONObject response_status_object = response_status.getJSONObject(0);
        if (response_status_object.optString(getString(R.string.status_api_key)).equalsIgnoreCase(getString(R.string.failed_api_key))) {
            return response_status_object;
        }
        // Reached only when the status is not failed; any other status, including an empty one,
        // falls through to the show_all list.
        return jsonOperationObject.optJSONArray("show_all");
    }

    /**
     * @param operationObject JSON operation object
     * @return JSON Result and Detail object
     * @throws Exception
     */
    public JSONObject getResultDetailObject(JSONObject operationObject) throws Exception {
        // Re-packs the result and Details members under the lower-case keys "result" and
        // "details"; optJSONObject gives null for a missing or non-object member, and putting null
        // leaves that key out of the new object.
        JSONObject returnObj = new JSONObject();
        returnObj.put("result", operationObject.optJSONObject("result"));
        returnObj.put("details", operationObject.optJSONObject("Details"));
        return returnObj;
    }

    /**
     * @param response
     * @return JSON Notes
     * @throws Exception
     */
    public JSONObject getResultNoteDetailObject(String response) throws Exception {
        // Same re-packing, but Details is read as an array, so note callers get the whole list
        // rather than a single object.
        JSONObject operationObject = getOperation(response);
        JSONObject returnObj = new JSONObject();
        returnObj.put("result", operationObject.optJSONObject("result"));
        returnObj.put("details", operationObject.optJSONArray("Details"));
        return returnObj;
    }

    /**
     * @param response
     * @return JSON Result and Detail object
     * @throws Exception
     */
    public JSONObject getResultDetailObject(String response) throws Exception {
        // Resource-keyed form of the re-packing: the output keys equal the input keys for both
        // result and details.
        JSONObject operationObject = getOperation(response);
        JSONObject returnObj = new JSONObject();
        returnObj.put(getString(R.string.result_api_key), operationObject.optJSONObject(getString(R.string.result_api_key)));
        returnObj.put(getString(R.string.details_api_key), operationObject.optJSONObject(getString(R.string.details_api_key)));
        return returnObj;
    }

    /**
     * @param response
     * @return JSON Result and Detail object
     * @throws Exception
     */
    public JSONObject getResultDetailsObject(String response) throws Exception {
        // Reads details from the details_caps key but stores it under the plain details key, so
        // callers read either response variant through one key.
        JSONObject operationObject = getOperation(response);
        JSONObject returnObj = new JSONObject();
        returnObj.put(getString(R.string.result_api_key), operationObject.optJSONObject(getString(R.string.result_api_key)));
        returnObj.put(getString(R.string.details_api_key), operationObject.optJSONObject(getString(R.string.details_caps_api_key)));
        return returnObj;
    }

    /**
     * @param response
     * @return JSON Result and Detail object
     * @throws Exception
     */
    public JSONObject getAddRequestsResultDetailObject(String response) throws Exception {
        // Produces the same shape as getResultDetailObject(String): result and details under their
        // resource keys.
        JSONObject operationObject = getOperation(response);
        JSONObject returnObj = new JSONObject();
        returnObj.put(getString(R.string.result_api_key), operationObject.optJSONObject(getString(R.string.result_api_key)));
        returnObj.put(getString(R.string.details_api_key), operationObject.optJSONObject(getString(R.string.details_api_key)));
        return returnObj;
    }

    /**
     * @param response
     * @return JSON Result object
     * @throws Exception
     */
    public JSONObject getAddTasksResultDetailObject(String response) throws Exception {
        // Carries the literal "task" object next to the result instead of a details member.
        JSONObject operationObject = getOperation(response);
        JSONObject returnObj = new JSONObject();
        returnObj.put(getString(R.string.result_api_key), operationObject.optJSONObject(getString(R.string.result_api_key)));
        returnObj.put("task", operationObject.optJSONObject("task"));
        return returnObj;
    }


    /**
     * @param jsonObj jsonObject to be parsed into properties.
     * @return Input JsonObject parsed into object Properties.
     * @throws JSONException
     */
    public Properties getProperties(JSONObject jsonObj) throws JSONException {
        // A null object gives an empty Properties rather than null, so addToList and
        // getPropertyList never store null elements.
        Properties prop = new Properties();
        if (jsonObj == null) {
            return prop;
        }
        Iterator<String> it = jsonObj.keys();
        while (it.hasNext()) {
            String s = it.next();
            // Keys and values are both trimmed, and optString turns numbers, booleans and nested
            // JSON into text, with JSON null becoming the text "null"; for example {"id": 5,
            // "name": " A "} becomes id=5 and name=A. Keys that match after trimming collide and
            // the later one wins.
            prop.setProperty(s.trim(), jsonObj.optString(s).trim());
        }
        return prop;
    }


    /**
     * @param myAccountproperties ArrayList containing Properties Object
     * @param jsonObj
     * @throws JSONException
     */
    public void getAccountProperties(ArrayList<Properties> myAccountproperties, JSONObject jsonObj) throws JSONException {
        // Clears the caller's list before anything else, so a null object still leaves it empty
        // rather than holding stale entries.
        myAccountproperties.clear();
        if (jsonObj == null) {
            return;
        }
        Iterator<String> it = jsonObj.keys();
        while (it.hasNext()) {
            // One Properties per key, so each list element holds exactly one pair;
            // parseRequestFieldContractResult depends on this by testing each element with
            // containsKey.
            Properties prop = new Properties();
            String s = it.next();
            prop.put(s.trim(), jsonObj.optString(s).trim());
            myAccountproperties.add(prop);
        }
    }

    /**
     * @param e Handles exception
     */
    private void handleException(Exception e) {
        // Only prints the stack trace; callers carry on and return null or whatever they had
        // built.
        e.printStackTrace();
    }


    /**
     * @param from       starting position of the records to fetched
     * @param limit      limit of  records to be fetched
     * @param filterById Filter By Value
     * @return JSON operation string of input parameters
     * @throws Exception
     */
    public String getRequestData(int from, int limit, String filterById, String fetch_account) throws Exception {

        // The paging values go in as JSON numbers, so from 0 and limit 50 serialise as 0 and 50,
        // not as strings.
        JSONObject detailObj = new JSONObject();
        detailObj.put(getString(R.string.from_input_api_key), from);
        detailObj.put(getString(R.string.limit_input_api_key), limit);
        detailObj.put(getString(R.string.filterby_input_api_key), filterById);
        // The default fetch-account resource text is translated to "0"; any other account passes
        // through unchanged, and a null account makes equals throw NullPointerException.
        detailObj.put(getString(R.string.account_input_api_key), fetch_account.equals(getString(R.string.sdp_msp_default_fetch_account)) ? "0" : fetch_account);
        return getOperation(detailObj).toString();
    }

    public String getTaskData(String filterById) throws Exception {

        // Single filter value wrapped in the operation envelope.
        JSONObject detailObj = new JSONObject();
        detailObj.put("filter", filterById);
        return getOperation(detailObj).toString();

    }

    public String getTaskV3Data(String filterById) throws Exception {
        // v3 body without the operation envelope: {"list_info": {"row_count": "200", "filter":
        // ...}}, with the row count sent as the string "200".
        JSONObject detailObj = new JSONObject();
        JSONObject detailsObj = new JSONObject();
        detailsObj.put("row_count","200");
        detailsObj.put("filter", filterById);
        detailObj.put("list_info",detailsObj);
        return detailObj.toString();
    }

    public String getChargeabletimeInputData(String from_date, String to_date, String isBillable) throws Exception {
        // Start, end and billable flag are sent as given strings inside the envelope; the result
        // is plain JSON, unlike the one-argument overload, which URL-encodes.
        JSONObject detailObj = new JSONObject();
        detailObj.put("starttime", from_date);
        detailObj.put("endtime", to_date);
        detailObj.put("billable", isBillable);
        String operationObj = getOperation(detailObj);
        return operationObj.toString();
    }


    public String getChargeabletimeInputData(String isBillable) throws Exception {
        // Only the billable flag goes into the envelope here.
        JSONObject detailObj = new JSONObject();
        detailObj.put("billable", isBillable);

        String operationObj = getOperation(detailObj);

        // The envelope is URL-encoded as UTF-8 so it can travel as a form value; a JSON text such
        // as {"a":"b"} becomes %7B%22a%22%3A%22b%22%7D.
        String encodedJson = URLEncoder.encode(operationObj.toString(), "UTF-8");
        // BasicNameValuePair's toString joins name and value with "=", giving the input-data key,
        // an equals sign and the encoded JSON.
        return new BasicNameValuePair(getString(R.string.inputData_key), encodedJson).toString();
    }

    /**
     * Wrapped under the user-location key rather than the operation envelope.
     */
    public String getTechnicianLocation(String latitude, String longitude, boolean isTracdisabled) throws Exception {
        JSONObject detailObj = new JSONObject();
        // The flag is inverted for the wire: with tracking on, coordinates are sent with tracking
        // "true"; with tracking off, only tracking "false" goes, so no coordinates leave the
        // device.
        if (!isTracdisabled) {
            detailObj.put(getString(R.string.longitude_api_key), longitude);
            detailObj.put(getString(R.string.latitude_api_key), latitude);
            detailObj.put(getString(R.string.tracking_enabled_api_key), String.valueOf(!isTracdisabled));
        } else {
            detailObj.put(getString(R.string.tracking_enabled_api_key), String.valueOf(!isTracdisabled));
        }
        JSONObject operationObj = new JSONObject();
        operationObj.put(getString(R.string.user_location_api_key), detailObj);
        return operationObj.toString();
    }


    /**
     * @param response
     * @return JSON response details
     * @throws Exception
     */
    public JSONArray parseRequestResult(String response) throws Exception {
        // Same unwrap as getDetailArray(String); null when the details member is missing.
        return getOperation(response).optJSONArray(getString(R.string.details_api_key));
    }

    /**
     * @param response
     * @return Conversation Details
     * @throws Exception
     */
    public ArrayList<Properties> parseConversationResult(String response) throws Exception {
        // Null when the response has no details array, via getPropertyList.
        JSONArray detailArray = getDetailArray(response);
        return getPropertyList(detailArray);
    }

    public String constructAddResolution(String resolution) throws Exception {
        // The resolution text sits one level deeper than most bodies: operation, then details,
        // then the resolution-input object holding the add-resolution key.
        JSONObject detailObj = new JSONObject();
        detailObj.put(getString(R.string.add_resolution_key), resolution);
        JSONObject operationObj = new JSONObject();
        operationObj.put(getString(R.string.resolution_input_api_key), detailObj);
        return getOperation(operationObj);
    }

    public String constructGetSites(String term) throws Exception {
        // Uses the literal "SITENAME" key and no trimming, unlike the two-argument overload, which
        // uses resource keys and trims both values.
        JSONObject detailObj = new JSONObject();
        detailObj.put("SITENAME", term);
        return getOperation(detailObj);
    }

    public String constructGetSites(String term, String accountName) throws Exception {
        JSONObject detailObj = new JSONObject();
        // Both values are trimmed, and a null argument throws NullPointerException before anything
        // is built.
        detailObj.put(getString(R.string.accountname_name_input_tech_key), accountName.trim());
        detailObj.put(getString(R.string.sitename_name_input_tech_key), term.trim());
        return getOperation(detailObj);
    }

    /**
     * @param subject
     * @param description
     * @param requester
     * @param site
     * @param account
     * @return JSON String form of input params
     * @throws Exception
     */
    public String constructAddRequest(String subject, String description, String requester, String site, String account) throws Exception {
        // Five flat fields inside the envelope; a null argument leaves its key out, because
        // putting null removes the mapping.
        JSONObject detailsObj = new JSONObject();
        detailsObj.put(getString(R.string.subject_addrequest_input_key), subject);
        detailsObj.put(getString(R.string.description_addrequest_input_key), description);
        detailsObj.put(getString(R.string.requester_addrequest_input_key), requester);
        detailsObj.put(getString(R.string.site_addrequest_input_key), site);
        detailsObj.put(getString(R.string.account_addrequest_input_key), account);
        return getOperation(detailsObj);
    }


    public String constructAddTask(String account, String site, String subject, String description, String priority, String status, String group, String owner, long schStart, long actualStart, long schEnd, long actualEnd, String comments, long reminder, String workId, boolean isSitevisit) throws Exception {
        // Times and the reminder go in as long numbers, while text fields are stored as given.
        JSONObject detailsObj = new JSONObject();
        detailsObj.put(getString(R.string.account_addtask_input_key), account);
        detailsObj.put(getString(R.string.site_addrequest_input_key), site);
        detailsObj.put(getString(R.string.title_api_key), subject);
        detailsObj.put(getString(R.string.description_addrequest_input_key), description);
        detailsObj.put(getString(R.string.status_api_key), status);
        detailsObj.put(getString(R.string.priority_api_key), priority);
        detailsObj.put(getString(R.string.group_name_api_key), group);
        detailsObj.put(getString(R.string.owner_history_api_key), owner);
        detailsObj.put(getString(R.string.sch_start_key), schStart);
        detailsObj.put(getString(R.string.sch_end_key), schEnd);
        detailsObj.put(getString(R.string.actual_start_key), actualStart);
        detailsObj.put(getString(R.string.actual_end_key), actualEnd);
        detailsObj.put(getString(R.string.comments_api_key), comments);
        // The module is chosen from workId: null or empty gives "general" with no work order id,
        // while a value such as "1204" gives module "request" plus the work order id "1204".
        if (TextUtils.isEmpty(workId)) {
            detailsObj.put(getString(R.string.module_key), "general");
        } else {
            detailsObj.put(getString(R.string.module_key), "request");
            detailsObj.put(getString(R.string.workorderid_api_key), workId);
        }
        // The site-visit flag travels as the string "true" or "false" here, whereas
        // constructEditTask sends a JSON boolean.
        if (isSitevisit) {
            detailsObj.put(getString(R.string.issitevisit_api_key), "true");
        } else {
            detailsObj.put(getString(R.string.issitevisit_api_key), "false");
        }
        detailsObj.put(getString(R.string.reminder_date_key), reminder);

        return getOperation(detailsObj);
    }

    /**
     * @param addTaskProps     Update task form values are passed as properties object
     * @param workId           work id
     * @return
     * @throws Exception
     */
    public String constructAddTask(Properties addTaskProps, String workId) throws Exception {
        // Builds a v3 body {task: {...}} without the operation envelope; property keys not matched
        // below are ignored and never reach the server.
        JSONObject requestObject = new JSONObject();
        JSONObject taskObject = new JSONObject();
        // stringPropertyNames also includes keys that exist only in the Properties defaults.
        for (String key : addTaskProps.stringPropertyNames()) {
            String property = addTaskProps.getProperty(key);
            if (key.equals(apiUtil.getString(R.string.title_api_key))) {
                taskObject.put(apiUtil.getString(R.string.title_api_key), property);
            } else if (key.equals(apiUtil.getString(R.string.task_additional_cost_key))) {
                taskObject.put(apiUtil.getString(R.string.task_additional_cost_key), property);
            } else if (key.equals(apiUtil.getString(R.string.sch_start_task_key))) {
                // Schedule start and end become {"value": time} objects under their own key; the
                // actual start and end values are stored under a different resource key than the
                // form key they came in with.
                updateKeyNames(taskObject, R.string.sch_start_task_key, R.string.sch_start_task_key, property);
            } else if (key.equals(apiUtil.getString(R.string.sch_end_task_key))) {
                updateKeyNames(taskObject, R.string.sch_end_task_key, R.string.sch_end_task_key, property);
            } else if (key.equals(apiUtil.getString(R.string.task_actual_starttime_key))) {
                updateKeyNames(taskObject, R.string.task_actual_starttime_key, R.string.task_actual_start_time_key, property);
            } else if (key.equals(apiUtil.getString(R.string.task_actual_endtime_key))) {
                updateKeyNames(taskObject, R.string.task_actual_endtime_key, R.string.task_actual_end_time_key, property);
            } else if (key.equals(apiUtil.getString(R.string.task_ptage_completion_key))) {
                taskObject.put(apiUtil.getString(R.string.task_ptage_completion_key), property);
            } else if (key.equals(apiUtil.getString(R.string.comment_api_key))) {
                taskObject.put(apiUtil.getString(R.string.comment_api_key), property);
            } else if (key.equals(apiUtil.getString(R.string.description_key))) {
                taskObject.put(apiUtil.getString(R.string.description_key), property);
            } else if (key.equals(apiUtil.getString(R.string.task_estimated_effort_days_key))) {
                taskObject.put(apiUtil.getString(R.string.task_estimated_effort_days_key), property);
            } else if (key.equals(apiUtil.getString(R.string.task_estimated_effort_hrs_key))) {
                taskObject.put(apiUtil.getString(R.string.task_estimated_effort_hrs_key), property);
            } else if (key.equals(apiUtil.getString(R.string.task_estimated_effort_mins_key))) {
                taskObject.put(apiUtil.getString(R.string.task_estimated_effort_mins_key), property);
            } else if (key.equals(apiUtil.getString(R.string.status_api_key))) {
                // Spinner fields arrive as "id-name" text and are sent as {id, name} objects
                // through sendTaskSpinnerValues.
                sendTaskSpinnerValues(taskObject, property, R.string.status_api_key);
            } else if (key.equals(apiUtil.getString(R.string.priority_api_key))) {
                sendTaskSpinnerValues(taskObject, property, R.string.priority_api_key);
            } else if (key.equals(apiUtil.getString(R.string.task_type_key))) {
                sendTaskSpinnerValues(taskObject, property, R.string.task_type_key);
            } else if (key.equals(apiUtil.getString(R.string.group_name_api_key))) {
                sendTaskSpinnerValues(taskObject, property, R.string.group_name_api_key);
            } else if (key.equals(apiUtil.getString(R.string.owner_history_api_key))) {
                sendTaskSpinnerValues(taskObject, property, R.string.owner_history_api_key);
            }
            // With a non-null workId, the task carries a request link that holds only the id under
            // the request-entity key.
            if (workId != null) {
                JSONObject requestObj = new JSONObject();
                requestObj.put(apiUtil.getString(R.string.id_api_key), workId);
                taskObject.put(apiUtil.getString(R.string.task_req_entity_key), requestObj);
            }
        }
        requestObject.put(apiUtil.getString(R.string.task_key), taskObject);
        return requestObject.toString();
    }

    /**
     * Wraps the time text as {"value": time} and stores it under actualKey's text; a JSON error is
     * printed and the field is then missing from the task body.
     */
    private void updateKeyNames(JSONObject taskObject, int taskObjectKey, int actualKey, String time) {
        try {
            JSONObject timeObject = new JSONObject();
            timeObject.put("value", time);
            taskObject.put(apiUtil.getString(actualKey), timeObject);
        } catch (Exception v) {
            handleException(v);
        }
    }

    private void sendTaskSpinnerValues(JSONObject taskObject, String property, int key) {
        JSONObject obj = new JSONObject();
        // Splits on every "-": "12-High" gives id 12 and name High, but "5-In-Progress" gives name
        // In, because only the first two pieces are used. Text without "-" throws
        // ArrayIndexOutOfBoundsException, which is caught, so that field is omitted from the body.
        String[] stringList = property.split("-");
        try {
            putAddTaskFormvalues(obj, stringList[0], stringList[1]);
            taskObject.put(apiUtil.getString(key), obj);
        } catch (Exception v) {
            handleException(v);
        }
    }

    /**
     * Stores the pair under the id and name resource keys, the shape the v3 task body expects for
     * lookup fields.
     */
    private void putAddTaskFormvalues(JSONObject obj, String id, String value) throws Exception {
        obj.put(apiUtil.getString(R.string.id_api_key), id);
        obj.put(apiUtil.getString(R.string.name_api_key), value);
    }

    /**
     * Builds {list_info: {row_count: limit}} with the limit kept as text.
     */
    public String getListInfoObject(String from, String limit) throws Exception {
        JSONObject finObj = new JSONObject();
        JSONObject listInfoObj = new JSONObject();
        listInfoObj.put(apiUtil.getString(R.string.task_row_count_key), limit);
        finObj.put(apiUtil.getString(R.string.list_info_key), listInfoObj);
        return finObj.toString();
    }

    /**
     * Accepts the response status either as an array, reading its first element, or as a single
     * object; an empty array, a missing member or unparsable text all end with null.
     */
    public String getStatusv3(String response) {
        String status = null;
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            // get throws JSONException when the response-status member is absent; the catch below
            // turns that into a null return.
            Object o = responseJsonObject.get(apiUtil.getString(R.string.response_status_api_key));
            if (o instanceof JSONArray) {
                JSONArray response_status_array = (JSONArray) o;
                if (response_status_array.length() > 0) {
                    JSONObject responseStatusObject = response_status_array.getJSONObject(0);
                    status = responseStatusObject.optString(apiUtil.getString(R.string.status_api_key));
                }
            } else if (o instanceof JSONObject) {
                JSONObject response_status_object = (JSONObject) o;
                // getString throws when the object form has no status; that is caught and null is
                // returned.
                status = response_status_object.getString(apiUtil.getString(R.string.status_api_key));
            }
        } catch (JSONException e) {
            handleException(e);
        }
        return status;

    }

    /**
     * A status other than "success", compared case-insensitively, throws ResponseFailureException
     * carrying getErrorResponse's text; on success, the push-notification count is stored through
     * SDPUtil and the status is returned.
     */
    public String parseCountResetV3(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // A response without a response-status object makes the next line throw
        // NullPointerException, which reaches the caller.
        JSONObject responseStatusObject = jsonObject.optJSONObject(apiUtil.getString(R.string.response_status_api_key));
        String status = responseStatusObject.optString(apiUtil.getString(R.string.status_api_key));
        if (!status.equalsIgnoreCase("success")) {
            String error = getErrorResponse(jsonObject);
            throw new ResponseFailureException(error);
        }
        JSONObject gcmObject = jsonObject.optJSONObject("push_notification");
        String count = gcmObject.optString("count");
        SDPUtil.INSTANCE.setNotificationCount(count);
        return status;

    }

    /**
     * @param response
     * @return Success Response Object
     * @throws Exception
     */
    public String getSuccessResponse(String response) throws Exception {
        // The outcome depends on the messages array: when it is absent, the overall status is
        // returned; when it is empty, null is returned; otherwise only the first message is
        // judged, throwing its message text unless its type is "Success". checkResponse, by
        // contrast, checks every message.
        JSONObject resultObject = new JSONObject(response).optJSONObject(apiUtil.getString(R.string.response_status_api_key));
        String status = resultObject.optString(apiUtil.getString(R.string.status_api_key));
        JSONArray messages = resultObject.optJSONArray(apiUtil.getString(R.string.messages_key));
        String statusValue = null, msgValue = null, code = null;
        String results = null;
        if (messages != null) {
            if (messages.length() > 0) {
                JSONObject msgObj = messages.optJSONObject(0);
                statusValue = msgObj.optString(apiUtil.getString(R.string.type_api_key));
                msgValue = msgObj.optString(apiUtil.getString(R.string.message_api_key));
                code = msgObj.optString(apiUtil.getString(R.string.status_code_key));
                // For a first message with type failed and message X, this throws
                // ResponseFailureException("X"); a type of success in any letter case returns that
                // type text.
                if (!checkResultStatus(statusValue)) {
                    throw new ResponseFailureException(msgValue);
                } else {
                    results = statusValue;
                }
            }
        } else {
            results = status;
        }
        return results;
    }



    /**
     * After a success status, the mobile device id from the response is stored as the UID through
     * AppDelegate; a failure throws with getErrorResponse's text, and a missing mobile_device
     * object throws NullPointerException.
     */
    public String getSuccessV3Response(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject responseStatusObject = jsonObject.optJSONObject(apiUtil.getString(R.string.response_status_api_key));
        String status = responseStatusObject.optString(apiUtil.getString(R.string.status_api_key));
        if (!status.equalsIgnoreCase("success")) {
            String error = getErrorResponse(jsonObject);
            throw new ResponseFailureException(error);
        }
        JSONObject mobileDeviceObject = jsonObject.optJSONObject("mobile_device");
        String uid = mobileDeviceObject.optString("id");
        AppDelegate.delegate.setUID(uid);
        return status;
    }

    /**
     * Legacy push registration body under "notification", with the OS version and model read from
     * Build and the production flag sent as the string "true".
     */
    public String constructGcmRegisterObject() throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        json.put("submodule", "device");
        json.put("deviceid", AppDelegate.delegate.getRegId());
        json.put("os", "android");
        json.put("osversion", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        json.put("isproduction", "true");
        jsonObject.put("notification", json);
        return jsonObject.toString();
    }

    /**
     * v3 registration body under "mobile_device", using snake_case keys in place of the legacy
     * ones.
     */
    public String constructFCMRegisterObject() throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        json.put("device_id", AppDelegate.delegate.getRegId());
        json.put("os", "android");
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        json.put("is_production", "true");
        json.put("device_id", appDelegate.getRegId());
        jsonObject.put("mobile_device", json);
        return jsonObject.toString();
    }

    /**
     * Fixed body {"push_notification": {"is_read": "true"}} with the flag sent as a string.
     */
    public String constructNotificationV3MarkAsReadObject() throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        json.put("is_read", "true");
        jsonObject.put("push_notification", json);
        return jsonObject.toString();
    }

    /**
     * @param props
     * @return JSON construct edited Request details
     * @throws Exception
     */
    public String constructEditRequest(Properties props) throws Exception {
        // Every property, defaults included, is copied verbatim as a string value under its own
        // key, so the caller's key names must already be the server's field names.
        JSONObject detailObj = new JSONObject();
        for (Enumeration<?> e = props.propertyNames(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            detailObj.put(key, props.getProperty(key));
        }
        return getOperation(detailObj);
    }


    /**
     * The same search-fields object is placed under both show_all and list_info.search_fields, and
     * row_count is the number 200; module "request" gives
     * {"show_all":{"module":"request"},"list_info":{"search_fields":{"module":"request"},"row_count":200}}.
     */
    public String getV3FilterInputData(String module) {
        try {

            JSONObject jsonObject = new JSONObject();
            JSONObject search_field_object = new JSONObject();
            search_field_object.put("module", module);
            JSONObject list_info_object = new JSONObject();
            list_info_object.put("search_fields",search_field_object);
            list_info_object.put("row_count",200);
            jsonObject.put("show_all",search_field_object);
            jsonObject.put("list_info",list_info_object);
            return jsonObject.toString();

        } catch (JSONException e) {
            // On a JSON error the message is logged under the app-name tag and null is returned.
            Log.e(getString(R.string.app_name), e.getMessage());
            return null;
        }
    }

    /**
     * @param filter
     * @param searchText
     * @param idSearch
     * @param subjectSearch
     * @param prioritySearch
     * @param requesterSearch
     * @return Filter Json String
     */
    public String searchRequestInput(String filter, String searchText, boolean idSearch, boolean subjectSearch, boolean prioritySearch, boolean requesterSearch) {
        // The filter is sent by name, and results are sorted by id in descending order with the
        // total count requested.
        try {
            JSONObject main_object = new JSONObject();
            JSONObject list_info = new JSONObject();
            JSONObject filter_object = new JSONObject();
            filter_object.put(getString(R.string.name_api_key), filter);
            list_info.put("filter_by", filter_object);
            JSONObject serachfieldsObject = new JSONObject();
            // Each enabled flag adds the same search text under its own field; idSearch and
            // subjectSearch with text "42" give both an id entry and a subject entry holding "42".
            if (idSearch)
                serachfieldsObject.put(getString(R.string.id_api_key), searchText);
            if (subjectSearch)
                serachfieldsObject.put(getString(R.string.subject_api_key), searchText);
            if (prioritySearch)
                serachfieldsObject.put(getString(R.string.priority_api_key) + "." + getString(R.string.name_api_key), searchText);
            if (requesterSearch)
                serachfieldsObject.put(getString(R.string.requester_api_key), searchText);
            list_info.put("search_fields", serachfieldsObject);
            list_info.put("get_total_count", true);
            list_info.put("sort_field", "id");
            list_info.put("sort_order", "desc");
            main_object.put("list_info", list_info);
            return main_object.toString();
        } catch (JSONException e) {
            Log.getStackTraceString(e.fillInStackTrace());

        }
        return null;
    }

    /**
     * @param subject
     * @param description
     * @param priority
     * @param status
     * @param group
     * @param owner
     * @param schedulestarttime
     * @param actualstarttime
     * @param scheduleendtime
     * @param actualendtime
     * @param module
     * @param workid
     * @param comments
     * @param reminder
     * @param isSitevisit
     * @return Edit Task Construct JSON string
     * @throws Exception
     */
    public String constructEditTask(String subject, String description, String priority, String status, String group, String owner, long schedulestarttime, long actualstarttime, long scheduleendtime, long actualendtime, String module, String workid, String comments, long reminder, boolean isSitevisit) throws Exception {
        // Unlike constructAddTask, module is taken from the caller and the site-visit flag is sent
        // as a JSON boolean.
        JSONObject detailObj = new JSONObject();
        detailObj.put(getString(R.string.title_api_key), subject);
        detailObj.put(getString(R.string.description_key), description);
        detailObj.put(getString(R.string.priority_api_key), priority);
        detailObj.put(getString(R.string.sch_start_key), schedulestarttime);
        detailObj.put(getString(R.string.sch_end_key), scheduleendtime);
        detailObj.put(getString(R.string.actual_start_key), actualstarttime);
        detailObj.put(getString(R.string.actual_end_key), actualendtime);
        detailObj.put(getString(R.string.status_api_key), status);
        detailObj.put(getString(R.string.owner_history_api_key), owner);
        detailObj.put(getString(R.string.group_name_api_key), group);
        detailObj.put(getString(R.string.module_key), module);
        // An empty workid leaves out the entity id, and a null workid throws NullPointerException
        // here.
        if (!workid.equals(""))
            detailObj.put(getString(R.string.entityid_api_key), workid);
        detailObj.put(getString(R.string.comments_api_key), comments);
        detailObj.put(getString(R.string.reminder_date_key), reminder);
        detailObj.put(getString(R.string.issitevisit_api_key), isSitevisit);
        return getOperation(detailObj);
    }

    /**
     * @param to
     * @param cc
     * @param subject
     * @param description
     * @param replyoption
     * @param account
     * @param site
     * @return Reply Request Input
     * @throws Exception
     */
    public String constructReplyRequest(String to, String cc, String subject, String description, boolean replyoption, String account, String site) throws Exception {
        JSONObject detailObj = new JSONObject();
        // Recipients and account are only sent for non-requester logins; requester logins send
        // just subject, description and site.
        if (!appDelegate.isRequesterLogin()) {
            detailObj.put(getString(R.string.replyRequest_to_key), to);
            detailObj.put(getString(R.string.replyRequest_cc_key), cc);
            detailObj.put(getString(R.string.account_addrequest_input_key), account);
        }
        detailObj.put(getString(R.string.subject_api_key), subject);
        // The alternation tries "\r\n" first, so a Windows line break becomes a single <br/>
        // rather than two; "a\r\nb\nc" becomes "a<br/>b<br/>c", and a lone "\r" is left as it is.
        String descripString = description.replaceAll("\r\n|\n", "<br/>");
        detailObj.put(getString(R.string.description_key), descripString);
        detailObj.put(getString(R.string.site_key), site);
        return getOperation(detailObj);
    }

    public String constructSite() throws Exception {
        JSONObject detailObj = new JSONObject();
        // The account name is fixed to "0" in the site-list request.
        detailObj.put(getString(R.string.account_name_api_key), "0");
        return getOperation(detailObj);
    }


    public String constructRequester(String query, String accountName) throws Exception {
        JSONObject detailObj = new JSONObject();
        // Search text and account name are passed untrimmed, unlike the technician lookups.
        detailObj.put(getString(R.string.requester_searchString_key), query);
        detailObj.put(getString(R.string.requester_accountname_key), accountName);
        return getOperation(detailObj);
    }

    public String constructAddNote(String noteMessage, boolean note_IsPublic, boolean notifyTech, boolean markFirstResponse) throws Exception {
        JSONObject detailObj = new JSONObject();
        detailObj.put(getString(R.string.note_notestext_input_api_key), noteMessage);
        // The public and notify flags are sent as "true" or "false" strings, while the
        // first-response flag stays a JSON boolean; add-to-linked-request is always "true".
        detailObj.put(getString(R.string.note_ispublic_input_api_key), note_IsPublic ? "true" : "false");
        detailObj.put(getString(R.string.note_notifytech_input_api_key), notifyTech ? "true" : "false");
        detailObj.put(getString(R.string.note_isfirstresponse_input_api_key), markFirstResponse);
        detailObj.put(getString(R.string.note_addtolinkedrequest_input_api_key), "true");

        JSONObject note_object = new JSONObject();
        // Nested as notes, then note, then fields, and getOperation adds the operation and details
        // layers on top.
        note_object.put(getString(R.string.note_note_input_api_key), detailObj);
        JSONObject notes_object = new JSONObject();
        notes_object.put(getString(R.string.note_notes_input_api_key), note_object);
        return getOperation(notes_object);
    }


    public String constructAddApprovals(String approvals) throws Exception {
        JSONObject detailObj = new JSONObject();
        // The approver list is sent as a single string under the literal "to" key.
        detailObj.put("to", approvals);
        return getOperation(detailObj);
    }


    public String constructAddAttachment(String FeedUrl, UploadModel uploadModel) throws Exception {
        // Posts a multipart form to FeedUrl using UTF-8; the server's reply text is returned
        // unchanged.
        MultipartUtility multipart = new MultipartUtility(FeedUrl, "UTF-8", "POST");
        Object fileObject = uploadModel.getFileObject();
        String source = SDPUtil.INSTANCE.getSource(fileObject);
        // The file part is added only when SDPUtil resolves a source for the upload's file object;
        // otherwise the form is sent without a file.
        if (source != null) {
            Uri uri = Uri.parse(source);
            InputStream inputStream = SDPUtil.INSTANCE.getInputStream(uri);
            multipart.addFilePart("file", uploadModel.getFileName(), inputStream);
        }
        String response = multipart.finish();
        response.toString();
        return response;
    }

    public String constructGetV3Attachment(String id, boolean isSolution, boolean isTask, boolean isChange) throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        JSONObject idObject = new JSONObject();
        idObject.put(apiUtil.getString(R.string.id_api_key), id);
        // Exactly one parent is set, in the order solution, task, change, then the request entity,
        // so isTask and isChange both true yields a task parent.
        if (isSolution) {
            json.put(apiUtil.getString(R.string.solution_key), idObject);
        } else if (isTask) {
            json.put(apiUtil.getString(R.string.task_key), idObject);
        } else if (isChange) {
            json.put(apiUtil.getString(R.string.change_key), idObject);
        } else {
            json.put(apiUtil.getString(R.string.task_req_entity_key), idObject);
        }
        jsonObject.put(apiUtil.getString(R.string.attachment_key), json);
        return jsonObject.toString();

    }

    /**
     * @param noteMessage
     * @param note_IsPublic
     * @param notifyTech
     * @return Edit note  Construct JSON string
     * @throws Exception
     */
    public String constructEditNote(String noteMessage, boolean note_IsPublic, boolean notifyTech) throws Exception {
        // Same nesting as constructAddNote, but only the text and the public flag are sent.
        JSONObject detailObj = new JSONObject();
        detailObj.put(getString(R.string.note_notestext_input_api_key), noteMessage);
        detailObj.put(getString(R.string.note_ispublic_input_api_key), note_IsPublic ? "true" : "false");


        JSONObject note_object = new JSONObject();
        note_object.put(getString(R.string.note_note_input_api_key), detailObj);
        JSONObject notes_object = new JSONObject();
        notes_object.put(getString(R.string.note_notes_input_api_key), note_object);
        return getOperation(notes_object);
    }


    public String constructCloseRequest(String comment, String acceptence) throws Exception {
        JSONObject detailObj = new JSONObject();
        // Uses literal upper-case keys instead of resource keys.
        detailObj.put("CLOSEACCEPTED", acceptence);
        detailObj.put("CLOSECOMMENT", comment);
        return getOperation(detailObj);
    }

    /**
     * Sends comments and the signature image id with one requester field; the build number must
     * parse as an int, or NumberFormatException reaches the caller before any body is built.
     */
    public String constructSignOffObject(String ID, String user, String comnt, String imageID) throws Exception {
        JSONObject detailObj = new JSONObject();
        // older builds take the requester name, newer builds the requester id
        if (Integer.parseInt(appDelegate.getBuildNumber()) < 9403) {
            detailObj.put("requester", user);
        } else {
            detailObj.put("requesterid", ID);
        }
        detailObj.put("comments", comnt);
        detailObj.put("signature", imageID);
        return getOperation(detailObj);
    }

    /**
     * @param comment
     * @param worklogString
     * @param billable
     * @return JSON Object of billable / non billable
     * @throws Exception
     */
    public String constructMarkAsBillableOrNonBillable(String comment, String worklogString, String billable) throws Exception {
        // Three flat string fields inside the envelope.
        JSONObject detailObj = new JSONObject();
        detailObj.put("billable", billable);
        detailObj.put("comments", comment);
        detailObj.put("unbilloldworklogs", worklogString);
        return getOperation(detailObj);
    }

    /**
     * @param notesText
     * @param endtime
     * @param additional_cost
     * @param hour
     * @param minute
     * @param owner
     * @param billableOrNonBillable
     * @param startTime
     * @param markFirstresponse
     * @return Add Worklog Details JSON string Input
     * @throws Exception
     */
    public String constructAddWorklog(String notesText, String endtime, String additional_cost, String hour, String minute, String owner, String billableOrNonBillable, String startTime, boolean markFirstresponse) throws Exception {
        // Times, hours and minutes travel as the given strings, while markFirstResponse stays a
        // JSON boolean.
        JSONObject worklog_object = new JSONObject();
        worklog_object.put(getString(R.string.technician_worklogs_input_api_key), owner);
        worklog_object.put("worklogtype", billableOrNonBillable);
        worklog_object.put(getString(R.string.cost_worklogs_input_api_key), additional_cost);
        worklog_object.put(getString(R.string.workhours_worklogs_input_api_key), hour);
        worklog_object.put(getString(R.string.workminutes_worklogs_input_api_key), minute);
        worklog_object.put(getString(R.string.description_worklogs_input_api_key), notesText);
        worklog_object.put("markFirstResponse", markFirstresponse);
        worklog_object.put(getString(R.string.startTime_worklogs_input_api_key), startTime);
        worklog_object.put(getString(R.string.endTime_worklogs_input_api_key), endtime);


        JSONObject worklog_object1 = new JSONObject();
        // Nested as worklogs, then worklog, then fields, and getOperation adds the operation and
        // details layers.
        worklog_object1.put(getString(R.string.worklog_input_api_key), worklog_object);
        JSONObject worklogs_object1 = new JSONObject();
        worklogs_object1.put(getString(R.string.worklogs_input_api_key), worklog_object1);
        return getOperation(worklogs_object1);
    }

    /**
     * @param operational
     * @param nonOperational
     * @param weekend
     * @param holiday
     * @param ownername
     * @param worklogType
     * @param endtime
     * @param operationalHrs
     * @param operationalMin
     * @param nonOperationalHrs
     * @param nonOperationalMin
     * @param weekEndHrs
     * @param weekEndMin
     * @param holidayHrs
     * @param holidayMin
     * @param notesText
     * @param totalHour
     * @param totalMinute
     * @param billableOrNonBillable
     * @param additionalCostList
     * @param startTime
     * @param contractid
     * @return Worklog with billable input
     * @throws Exception
     */
    public String constructAddWorklogBillableMode(String operational, String nonOperational, String weekend, String holiday, String ownername, String worklogType, String endtime, String operationalHrs, String operationalMin, String nonOperationalHrs, String nonOperationalMin, String weekEndHrs, String weekEndMin, String holidayHrs, String holidayMin, String notesText, String totalHour, String totalMinute, String billableOrNonBillable, ArrayList<String> additionalCostList, String startTime, String contractid) throws Exception {
        JSONObject worklog_object = new JSONObject();
        worklog_object.put(getString(R.string.technician_worklogs_input_api_key), ownername);
        worklog_object.put("contractid", contractid);
        worklog_object.put("worklogtype", worklogType);
        worklog_object.put(getString(R.string.description_worklogs_input_api_key), notesText);
        worklog_object.put(getString(R.string.executedtime_worklogs_input_api_key), endtime);
        worklog_object.put("startTime", startTime);
        // Only the exact, case-sensitive text "true" adds the per-category hours, minutes and
        // enable flags; anything else sends only the totals and the billable flag.
        if (billableOrNonBillable.equals("true")) {
            worklog_object.put(getString(R.string.operationalhours_worklogs_input_api_key), operationalHrs);
            worklog_object.put(getString(R.string.operationalminutes_worklogs_input_api_key), operationalMin);
            worklog_object.put(getString(R.string.nonoperationalhours_worklogs_input_api_key), nonOperationalHrs);
            worklog_object.put(getString(R.string.nonoperationalminutes_worklogs_input_api_key), nonOperationalMin);
            worklog_object.put(getString(R.string.weekendhours_worklogs_input_api_key), weekEndHrs);
            worklog_object.put(getString(R.string.weekendminutes_worklogs_input_api_key), weekEndMin);
            worklog_object.put(getString(R.string.holidayhours_worklogs_input_api_key), holidayHrs);
            worklog_object.put(getString(R.string.holidayminutes_worklogs_input_api_key), holidayMin);
            worklog_object.put(getString(R.string.enableoperationaltime_worklogs_input_api_key), operational);
            worklog_object.put(getString(R.string.enablenonoperationaltime_worklogs_input_api_key), nonOperational);
            worklog_object.put(getString(R.string.enableweekendtime_worklogs_input_api_key), weekend);
            worklog_object.put(getString(R.string.enableholidaytime_worklogs_input_api_key), holiday);
        }
        // Totals and the billable flag are sent in both modes.
        worklog_object.put(getString(R.string.workhours_billing_worklogs_input_api_key), totalHour);
        worklog_object.put(getString(R.string.workminutes_billing_worklogs_input_api_key), totalMinute);
        worklog_object.put(getString(R.string.billable_worklogs_input_api_key), billableOrNonBillable);


        JSONObject worklog_object1 = new JSONObject();
        worklog_object1.put(getString(R.string.worklog_input_api_key), worklog_object);
        JSONObject worklogs_object = new JSONObject();
        worklogs_object.put(getString(R.string.worklogs_input_api_key), worklog_object1);

        // The cost array sits beside the worklog object under worklogs, not inside it, and is sent
        // even when it is empty.
        JSONArray jsonArray = new JSONArray();
        int len = additionalCostList.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                JSONObject addCostChildObj = new JSONObject();
                // Each list entry is JSON text that is parsed again here; only price, quantity and
                // description are copied, as strings, and a malformed entry throws JSONException
                // to the caller.
                JSONObject additionlCostChild = new JSONObject(additionalCostList.get(i));
                addCostChildObj.put(getString(R.string.price_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.price_worklogs_input_api_key)));
                addCostChildObj.put(getString(R.string.quantity_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.quantity_worklogs_input_api_key)));
                addCostChildObj.put(getString(R.string.description_additional_cost_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.description_additional_cost_worklogs_input_api_key)));
                jsonArray.put(addCostChildObj);
            }
        }
        worklogs_object.put(getString(R.string.additionalcost_worklogs_input_api_key), jsonArray);
        return getOperation(worklogs_object);
    }

    /**
     * @param operational
     * @param nonOperational
     * @param weekend
     * @param holiday
     * @param ownername
     * @param worklogType
     * @param endtime
     * @param operationalHrs
     * @param operationalMin
     * @param nonOperationalHrs
     * @param nonOperationalMin
     * @param weekEndHrs
     * @param weekEndMin
     * @param holidayHrs
     * @param holidayMin
     * @param notesText
     * @param totalHour
     * @param totalMinute
     * @param billableOrNonBillable
     * @param additionalCostList
     * @param deletedAdditionalCostList
     * @param costStatus
     * @param startTime
     * @param contractid
     * @return Edit worklog billable input
     * @throws Exception
     */
    public String constructEditWorklogBillableMode(String operational, String nonOperational, String weekend, String holiday, String ownername, String worklogType, String endtime, String operationalHrs, String operationalMin, String nonOperationalHrs, String nonOperationalMin, String weekEndHrs, String weekEndMin, String holidayHrs, String holidayMin, String notesText, String totalHour, String totalMinute, String billableOrNonBillable, ArrayList<String> additionalCostList, ArrayList<String> deletedAdditionalCostList, int costStatus, String startTime, String contractid) throws Exception {

        JSONObject worklog_object = new JSONObject();
        worklog_object.put(getString(R.string.technician_worklogs_input_api_key), ownername);
        worklog_object.put("contractid", contractid);
        worklog_object.put("worklogtype", worklogType);
        worklog_object.put(getString(R.string.description_worklogs_input_api_key), notesText);
        worklog_object.put(getString(R.string.executedtime_worklogs_input_api_key), endtime);
        worklog_object.put("startTime", startTime);
        if (billableOrNonBillable.equals("true")) {
            worklog_object.put(getString(R.string.operationalhours_worklogs_input_api_key), operationalHrs);
            worklog_object.put(getString(R.string.operationalminutes_worklogs_input_api_key), operationalMin);
            worklog_object.put(getString(R.string.nonoperationalhours_worklogs_input_api_key), nonOperationalHrs);
            worklog_object.put(getString(R.string.nonoperationalminutes_worklogs_input_api_key), nonOperationalMin);
            worklog_object.put(getString(R.string.weekendhours_worklogs_input_api_key), weekEndHrs);
            worklog_object.put(getString(R.string.weekendminutes_worklogs_input_api_key), weekEndMin);
            worklog_object.put(getString(R.string.holidayhours_worklogs_input_api_key), holidayHrs);
            worklog_object.put(getString(R.string.holidayminutes_worklogs_input_api_key), holidayMin);
            worklog_object.put(getString(R.string.enableoperationaltime_worklogs_input_api_key), operational);
            worklog_object.put(getString(R.string.enablenonoperationaltime_worklogs_input_api_key), nonOperational);
            worklog_object.put(getString(R.string.enableweekendtime_worklogs_input_api_key), weekend);
            worklog_object.put(getString(R.string.enableholidaytime_worklogs_input_api_key), holiday);
        }
        worklog_object.put(getString(R.string.workhours_billing_worklogs_input_api_key), totalHour);
        worklog_object.put(getString(R.string.workminutes_billing_worklogs_input_api_key), totalMinute);
        worklog_object.put(getString(R.string.billable_worklogs_input_api_key), billableOrNonBillable);

        JSONObject worklog_object1 = new JSONObject();
        worklog_object1.put(getString(R.string.worklog_input_api_key), worklog_object);
        JSONObject worklogs_object = new JSONObject();
        worklogs_object.put(getString(R.string.worklogs_input_api_key), worklog_object1);

        // A costStatus of 0 leaves out the cost section entirely; any other value builds it from
        // the two lists.
        if (costStatus != 0) {
            JSONObject addcost = new JSONObject();
            JSONArray addChildJsonArray = new JSONArray();
            JSONArray updateChildJsonArray = new JSONArray();
            JSONArray deleteChildJsonArray = new JSONArray();
            int len = additionalCostList.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject addCostChildObj = new JSONObject();
                    JSONObject additionlCostChild = new JSONObject(additionalCostList.get(i));
                    // Each entry's mode picks its bucket: 1 goes to the add list with price,
                    // quantity and description, and 2 goes to the update list with its charge id
                    // as well; a missing mode reads as 0 and matches no branch.
                    int mode = additionlCostChild.optInt("mode");
                    if (mode == 1) {
                        addCostChildObj.put(getString(R.string.price_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.price_worklogs_input_api_key)));
                        addCostChildObj.put(getString(R.string.quantity_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.quantity_worklogs_input_api_key)));
                        addCostChildObj.put(getString(R.string.description_additional_cost_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.description_additional_cost_worklogs_input_api_key)));
                        addChildJsonArray.put(addCostChildObj);
                    } else if (mode == 2) {
                        addCostChildObj.put(getString(R.string.addrequestchargeid_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.additionalcost_addrequestchargeid_name_key)));
                        addCostChildObj.put(getString(R.string.price_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.price_worklogs_input_api_key)));
                        addCostChildObj.put(getString(R.string.quantity_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.quantity_worklogs_input_api_key)));
                        addCostChildObj.put(getString(R.string.description_additional_cost_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.description_additional_cost_worklogs_input_api_key)));
                        updateChildJsonArray.put(addCostChildObj);
                    } else if (mode == 3) {
                        addCostChildObj.put(getString(R.string.addrequestchargeid_worklogs_input_api_key), additionlCostChild.optString(getString(R.string.additionalcost_addrequestchargeid_name_key)));
                    }
                }
            }
            // Deletions come from a separate list, and only the charge id of each is sent.
            len = deletedAdditionalCostList.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject addCostChildObj = new JSONObject();
                    JSONObject insertedCostObj = new JSONObject(deletedAdditionalCostList.get(i));
                    addCostChildObj.put(getString(R.string.addrequestchargeid_worklogs_input_api_key), insertedCostObj.optString(getString(R.string.additionalcost_addrequestchargeid_name_key)));
                    deleteChildJsonArray.put(addCostChildObj);
                }
            }
            // Empty buckets are left out, so when all three are empty an empty object is still
            // sent under the cost key.
            if (addChildJsonArray.length() > 0)
                addcost.put(getString(R.string.add_additional_cost_input_api_key), addChildJsonArray);
            if (updateChildJsonArray.length() > 0)
                addcost.put(getString(R.string.update_additional_cost_input_api_key), updateChildJsonArray);
            if (deleteChildJsonArray.length() > 0)
                addcost.put(getString(R.string.delete_additional_cost_input_api_key), deleteChildJsonArray);
            worklogs_object.put(getString(R.string.additionalcost_worklogs_input_api_key), addcost);
        }
        return getOperation(worklogs_object);
    }


    /**
     * Produces {operation key: {details key: detailObj}} as text; for example, a detail object
     * {"filter":"x"} ends up two levels down under those resource keys.
     */
    public String getOperation(JSONObject detailObj) throws Exception {
        JSONObject detailsObj = new JSONObject();
        detailsObj.put(getString(R.string.details_input_api_key), detailObj);
        JSONObject operatationObject = new JSONObject();
        operatationObject.put(getString(R.string.operation_input_api_key), detailsObj);
        return operatationObject.toString();
    }

    public String getOperation(JSONObject detailObj, JSONArray detailArray) throws Exception {
        JSONObject detailsObj = new JSONObject();
        detailsObj.put(getString(R.string.details_input_api_key), detailObj);
        detailsObj.put(getString(R.string.details_input_api_key), detailArray);
        JSONObject operatationObject = new JSONObject();
        operatationObject.put(getString(R.string.operation_input_api_key), detailsObj);
        return operatationObject.toString();
    }

    /**
     * @param response
     * @return JSONObject Operation from input response
     * @throws JSONException
     */
    public JSONObject getOperation(String response) throws JSONException {
        // Entry point for legacy parsing: throws JSONException when the text is not JSON or has no
        // object under the operation key.
        JSONObject obj = new JSONObject(response);
        return obj.getJSONObject(getString(R.string.operation_api_key));
    }

    /**
     * @param operationObj obj To get the Result form operation Object
     * @return
     * @throws Exception
     */
    public JSONObject getResultObject(JSONObject operationObj) throws Exception {
        // Reads the literal "result" key and throws JSONException when it is absent or not an
        // object.
        return operationObj.getJSONObject("result");
    }

    /**
     * @param response input json
     * @return result json object
     * @throws JSONException
     */
    public JSONObject getResultObject(String response) throws JSONException {
        // Resource-keyed version that starts from raw response text; it throws when either layer
        // is missing.
        JSONObject operationObj = getOperation(response);
        return operationObj.getJSONObject(getString(R.string.result_api_key));
    }

    /**
     * @param response
     * @return result object
     * @throws JSONException
     */
    public JSONObject getResultv3Object(String response) throws JSONException {
        // Unlike the legacy getters, this returns null rather than throwing when the
        // response-status member is missing.
        JSONObject jsonObject = new JSONObject(response);
        return jsonObject.optJSONObject("response_status");

    }

    /**
     * @param response
     * @return Result Properties
     * @throws Exception
     */
    public Properties getResultProperties(String response) throws Exception {
        // The result object is flattened to trimmed text pairs, and the call throws when there is
        // no result.
        JSONObject resultObj = getResultObject(response);
        return getProperties(resultObj);
    }

    /**
     * @param requestFieldArray
     * @param conversationArray
     * @param attachmentArray
     * @param contractDetailsArray
     * @param response
     * @return account parameters form response json
     * @throws Exception
     */
    public String parseRequestFieldResult(ArrayList<Properties> requestFieldArray, ArrayList<Properties> conversationArray, ArrayList<Properties> attachmentArray, ArrayList<Properties> contractDetailsArray, String response) throws Exception {
        // Only three of the four lists are cleared here, so a reused contractDetailsArray must be
        // cleared by the caller or it keeps entries from earlier calls.
        requestFieldArray.clear();
        conversationArray.clear();
        attachmentArray.clear();
        // Returned as "0" when no field named account is found.
        String accountParam = "0";
        JSONArray detailArray = getDetailArray(response);
        if (detailArray != null) {
            int count = detailArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject detailObj = detailArray.getJSONObject(i);
                // Each details entry is routed by the first key it has, in this order:
                // conversations, attachments, billing, then fields; an entry with none of them is
                // skipped.
                if (detailObj.has(getString(R.string.conversations_api_key))) {
                    parseConversation(detailObj, conversationArray);
                } else if (detailObj.has(getString(R.string.attachments_api_key))) {
                    parseAttachments(detailObj, attachmentArray);
                } else if (detailObj.has(getString(R.string.billing_name_api_key))) {
                    parseContract(detailObj, contractDetailsArray);
                } else {
                    if (detailObj.has(getString(R.string.fields_api_key))) {
                        JSONArray fieldarray = detailObj.getJSONArray(getString(R.string.fields_api_key));
                        for (int j = 0; j < fieldarray.length(); j++) {
                            Properties prop = getProperties(fieldarray.getJSONObject(j));
                            String fieldName = prop.getProperty(getString(R.string.name_api_key));
                            // Field entries without a name are dropped; when several are named
                            // account, the last one's value is returned.
                            if (fieldName != null) {
                                if (fieldName.equals("account")) {
                                    accountParam = prop.getProperty(getString(R.string.value_api_key));
                                }
                                requestFieldArray.add(prop);
                            }
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        return accountParam;
    }

    /**
     * @param response
     * @return task field view
     * @throws Exception
     */
    public JSONObject parseTaskFieldResult(String response) throws Exception {
        // Takes the first details entry and the first object of its taskfields array; either part
        // missing throws JSONException.
        JSONArray detailArray = getDetailArray(response);
        if (detailArray != null) {
            JSONObject detailObj = detailArray.getJSONObject(0);
            JSONArray fieldsArray = detailObj.getJSONArray("taskfields");
            return fieldsArray.getJSONObject(0);
        }
        return null;
    }

    /**
     * @param response
     * @return comments object
     * @throws Exception
     */
    public JSONObject parseCommentsResult(String response) throws Exception {
        JSONArray detailArray = getDetailArray(response);
        if (detailArray != null) {
            // The comments object is the second details entry, so a response with fewer than two
            // entries throws JSONException.
            return detailArray.getJSONObject(1);
        }
        return null;
    }

    public void parseWorklogPermissions(String response, ArrayList<JSONObject> worklogPermission) throws Exception {
        worklogPermission.clear();
        JSONObject obj = getOperation(response);
        // The permission object sits directly under the operation object, not inside details, and
        // getJSONObject throws when it is absent.
        JSONObject worklogpermission_obj = obj.getJSONObject(getString(R.string.worklogs_worklog_permission_name_key));
        worklogPermission.add(worklogpermission_obj);
    }

    public void parseWorklogPermissions(String response, ArrayList<JSONObject> worklogPermission, ArrayList<JSONObject> startendTime) throws Exception {
        worklogPermission.clear();
        startendTime.clear();
        JSONObject obj = getOperation(response);
        JSONObject worklogpermission_obj = obj.getJSONObject(getString(R.string.worklogs_worklog_permission_name_key));
        worklogPermission.add(worklogpermission_obj);
        // The details array must exist, or the loop throws NullPointerException; from each entry
        // holding start and end times, only the first element of that array is kept.
        JSONArray details_array = obj.optJSONArray(getString(R.string.details_api_key));
        for (int i = 0; i < details_array.length(); i++) {
            JSONObject requestObj = details_array.optJSONObject(i);
            if (requestObj.has(getString(R.string.worklogs_startendtime_name_key))) {
                JSONArray startEndTimeArray = requestObj.optJSONArray(getString(R.string.worklogs_startendtime_name_key));
                JSONObject startendTime_obj = startEndTimeArray.optJSONObject(0);

                startendTime.add(startendTime_obj);
            }
        }
    }

    /**
     * Appends to the caller's list without clearing it: a contract-start-date entry goes to the
     * front, consumed units, remaining allowance and units are held back, and every other entry is
     * appended in order. Two summary entries then close the list, so consumed "3:30" with units
     * "Hours" gives "Consumed" = "3:30 Hours".
     */
    public void parseRequestFieldContractResult(ArrayList<Properties> myAccountproperties,
                                                String accResponse) throws Exception {
        ArrayList<Properties> contractList = new ArrayList<Properties>();
        parseRequestFieldAccountResult(contractList, accResponse);

        // With nothing found, the summaries read "0:0 " with a trailing space, because units stays
        // empty.
        String consumedUnits = "0:0";
        String remainingAllowance = "0:0";
        String units = "";
        for (int i = 0; i < contractList.size(); i++) {
            Properties fieldProp = contractList.get(i);
            if (fieldProp.containsKey(getString(R.string.consumedunits_name_api_key))) {
                String t = fieldProp.get(getString(R.string.consumedunits_name_api_key)).toString();
                // A "null" or empty text keeps the default; for units only "null" is rejected, so
                // an empty units value is accepted.
                if (t != null && !(t.equalsIgnoreCase("null")) && !(t.equalsIgnoreCase(""))) {
                    consumedUnits = t;
                }
            } else if (fieldProp.containsKey(getString(R.string.remainingallowance_name_api_key))) {
                String t = fieldProp.get(getString(R.string.remainingallowance_name_api_key)).toString();
                if (t != null && !(t.equalsIgnoreCase("null")) && !(t.equalsIgnoreCase(""))) {
                    remainingAllowance = t;
                }
            } else if (fieldProp.containsKey(getString(R.string.units_name_api_key))) {
                String t = fieldProp.get(getString(R.string.units_name_api_key)).toString();
                if (t != null && !(t.equalsIgnoreCase("null"))) {
                    units = t;
                }
            } else if (fieldProp.containsKey(getString(R.string.contractstartdate_name_api_key))) {
                myAccountproperties.add(0, fieldProp);
            } else {
                myAccountproperties.add(fieldProp);
            }
        }
        Properties consumed = new Properties();
        Properties remain = new Properties();
        consumed.put("Consumed", consumedUnits + " " + units);
        remain.put("Remaining allowance", remainingAllowance + " " + units);
        myAccountproperties.add(consumed);
        myAccountproperties.add(remain);
    }

    public void parseRequestFieldAccountResult(ArrayList<Properties> myAccountproperties, String response) throws Exception {
        // This call runs outside the try, so an unparsable response or one without the operation
        // object throws to the caller; its returned array is not used.
        getDetailArray(response);
        try {
            JSONObject jso = new JSONObject(response);
            // Details are read as an object here; when they are not, the exception is printed
            // before getAccountProperties runs, so the caller's list is left uncleared and
            // unchanged.
            JSONObject detailObj = jso.getJSONObject(getString(R.string.operation_api_key)).getJSONObject(getString(R.string.details_api_key));
            getAccountProperties(myAccountproperties, detailObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void parseAttachments(JSONObject detailObj, ArrayList<Properties> attachmentArray) throws Exception {
        // getJSONArray throws when the member is not an array; entries are appended to the
        // caller's list without clearing it.
        JSONArray jsonArray = detailObj.getJSONArray(getString(R.string.attachments_api_key));
        addToList(jsonArray, attachmentArray);
    }

    public void parseContract(JSONObject detailObj, ArrayList<Properties> attachmentArray) throws Exception {
        // Billing entries are appended to the list passed as attachmentArray, which callers supply
        // as the contract list.
        JSONArray jsonArray = detailObj.getJSONArray(getString(R.string.billing_name_api_key));
        addToList(jsonArray, attachmentArray);
    }

    /**
     * Appends and never clears; a null array adds nothing.
     */
    private void addToList(JSONArray jsonArray, ArrayList<Properties> propList) throws Exception {
        if (jsonArray == null) {
            return;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject object1 = jsonArray.getJSONObject(i);
            Properties prop = getProperties(object1);
            propList.add(prop);
        }
    }

    public String constructCloseRequestV3(String comment, boolean requesterAcknowledged) throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        JSONObject closureInfo = new JSONObject();
        // The first matching case wins: when close comments are not mandatory and status-change
        // comments are on, only the comment is sent as status_change_comments.
        if (!Permissions.INSTANCE.isCloseCommentMandatory() && Permissions.INSTANCE.isStatusChangeCommentEnabled()) {
            JSONObject close_object = new JSONObject();
            close_object.put("status_change_comments", comment);
            jsonObject.put("request",close_object);
            return jsonObject.toString();
        } else if (Permissions.INSTANCE.isRequesterLogin() && Permissions.INSTANCE.getClosingRequest()) {
            closureInfo.put("requester_ack_comments", comment);
            json.put("closure_info", closureInfo);
            jsonObject.put("request", json);
            return jsonObject.toString();
        }
        // Otherwise closure comments are sent together with the acknowledgement flag as a boolean;
        // requesterAcknowledged is used only in this last form.
        closureInfo.put("closure_comments",comment);
        closureInfo.put("requester_ack_resolution",requesterAcknowledged);
        json.put("closure_info", closureInfo);
        jsonObject.put("request", json);
        return jsonObject.toString();
    }

    private void parseConversation(JSONObject detailObj, ArrayList<Properties> propList) throws Exception {
        // Throws when the conversations member is not an array; entries are appended as flattened
        // Properties.
        JSONArray jsonArray = detailObj.getJSONArray(getString(R.string.conversations_api_key));
        addToList(jsonArray, propList);
    }

    // converts a long date given as string to a formatted date string
    public String getDate(String dateInString) {
        // parseLong throws NumberFormatException for "", "null" or any non-numeric text;
        // parseHistory catches it, while the note and approval date setters let it reach their
        // callers' catch blocks.
        Long date = Long.parseLong(dateInString);
        return getDate(date);
    }

    // converts long date to String
    public String getDate(long dateInLong) {
        // A new formatter is built on each call with the default locale and the pattern from
        // resources; the long is boxed and formatted through DateFormat's Object overload, which
        // reads a Number as milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.sdp_msp_date_time_format_key));
        return sdf.format(dateInLong);
    }

    /**
     * @param response
     * @return parsed json to history view
     * @throws Exception
     */
    public ArrayList<JSONObject> parseHistory(String response) throws Exception {
        // Entries are updated in place and returned in the order the server sent them; no details
        // array gives null.
        JSONArray detailsArray = getDetailArray(response);
        if (detailsArray == null) {
            return null;
        }
        int length = detailsArray.length();
        ArrayList<JSONObject> historyList = new ArrayList<JSONObject>();
        String time = "hh:mm aa";
        final SimpleDateFormat formatter = new SimpleDateFormat(time, Locale.getDefault());
        for (int i = 0; i < length; i++) {
            JSONObject detailsObj = detailsArray.getJSONObject(i);
            // The time field must be numeric text; otherwise NumberFormatException leaves
            // parseHistory, because nothing here catches it.
            long milli = Long.parseLong(detailsObj.optString(getString(R.string.time_history_api_key)));
            // Adds display helpers to each entry: headerMonth as "MMM, yyyy", headerDay as "dd"
            // and historyTime as "hh:mm aa" in the default locale.
            String header_month_year = (String) DateFormat.format("MMM, yyyy", milli);
            String header_date = (String) DateFormat.format("dd", milli);
            detailsObj.put("headerMonth", header_month_year);
            detailsObj.put("headerDay", header_date);
            detailsObj.put("historyTime", formatter.format(milli));
            String header_id = (String) DateFormat.format("ddMMyyyy", milli);
            String action = detailsObj.optString(getString(R.string.operation_history_api_key));
            String description = detailsObj.optString(getString(R.string.description_history_api_key));
            String user = detailsObj.optString(getString(R.string.owner_history_api_key));
            // headerId is the day, month and year digits parsed as a long, so a day's leading zero
            // is dropped; equal ids mark entries from the same calendar day, but the numbers do
            // not sort in date order because the day comes first.
            long id = Long.parseLong(header_id);
            detailsObj.put("headerId", id);

            // When the entry lists changed fields, the description is rebuilt from them; otherwise
            // only worklog create and update actions get a generated sentence, and other actions
            // keep the server's description.
            if (!detailsObj.isNull(getString(R.string.fields_history_api_key))) {
                JSONArray jsonArray = new JSONArray(detailsObj.optString(getString(R.string.fields_history_api_key)));
                StringBuilder stringBuilder = new StringBuilder();
                int length1 = jsonArray.length();
                for (int j = 0; j < length1; j++) {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject = jsonArray.getJSONObject(j);
                    String field_name = jsonObject.optString(getString(R.string.displayname_history_api_key));
                    String value;
                    String oldValue;
                    // The old value becomes the none label when it is JSON null or, after trimming
                    // and ignoring case, equals the none label, "0", "-1", "" or "-".
                    if (jsonObject.isNull(getString(R.string.oldvalue_history_api_key)) || (oldValue = jsonObject.optString(getString(R.string.oldvalue_history_api_key)).trim()).equalsIgnoreCase(getString(R.string.sdp_msp_none)) || (oldValue.equalsIgnoreCase("0")) || (oldValue.equalsIgnoreCase("-1")) || (oldValue.equalsIgnoreCase("")) || (oldValue.equalsIgnoreCase("-")))
                        oldValue = getString(R.string.sdp_msp_none);
                    // The same normalisation is applied to the new value.
                    if (jsonObject.isNull(getString(R.string.value_history_api_key)) || (value = jsonObject.optString(getString(R.string.value_history_api_key)).trim()).equalsIgnoreCase(getString(R.string.sdp_msp_none)) || (value.equalsIgnoreCase("0")) || (value.equalsIgnoreCase("-1")) || (value.equalsIgnoreCase("")) || (value.equalsIgnoreCase("-")))
                        value = getString(R.string.sdp_msp_none);
                    // Values are formatted as dates when the field's data type is the date type or
                    // the field is last-updated, created or start time; text that is not a number
                    // stays as it is, because the NumberFormatException is swallowed.
                    if ((!jsonObject.isNull(getString(R.string.datatype_history_api_key)) && jsonObject.optString(getString(R.string.datatype_history_api_key)).equalsIgnoreCase(getString(R.string.date_field_history_api_key)))
                            || (!jsonObject.isNull(getString(R.string.field_history_api_key)) && jsonObject.optString(getString(R.string.field_history_api_key)).equalsIgnoreCase(getString(R.string.lastupdatedtime_history_api_key)))
                            || (!jsonObject.isNull(getString(R.string.field_history_api_key)) && jsonObject.optString(getString(R.string.field_history_api_key)).equalsIgnoreCase(getString(R.string.createdtime_history_api_key)))
                            || (!jsonObject.isNull(getString(R.string.field_history_api_key)) && jsonObject.optString(getString(R.string.field_history_api_key)).equalsIgnoreCase(getString(R.string.starttime_history_api_key)))) {
                        if (!value.equalsIgnoreCase(getString(R.string.sdp_msp_none)))
                            try {
                                value = getDate(value);
                            } catch (NumberFormatException nfe) {
                            }
                        if (!oldValue.equalsIgnoreCase(getString(R.string.sdp_msp_none)))
                            try {
                                oldValue = getDate(oldValue);
                            } catch (NumberFormatException nfe) {
                            }

                    }
                    // Create and delete actions add a "field value" line; worklog create and
                    // update add the worklog sentence once per changed field; any other action
                    // adds HTML "changed from old to new" text with both values in grey and two
                    // <br> breaks.
                    if (action.equalsIgnoreCase(getString(R.string.create_history_api_key))) {

                        stringBuilder.append(field_name);
                        stringBuilder.append(" ");
                        stringBuilder.append(value);
                        stringBuilder.append("\n");
                    } else if (action.equalsIgnoreCase(getString(R.string.create_worklog_history_api_key))) {
                        stringBuilder.append(getString(R.string.sdp_msp_worklog_with_id));
                        stringBuilder.append(" ");
                        stringBuilder.append(detailsObj.optString(getString(R.string.description_history_api_key)));
                        stringBuilder.append(" ");
                        stringBuilder.append(getString(R.string.sdp_msp_is_created_by));
                        stringBuilder.append(" ");
                        stringBuilder.append(user);
                        stringBuilder.append(" ");
                        stringBuilder.append(getString(R.string.sdp_msp_on));
                        stringBuilder.append(" ");
                        stringBuilder.append(getDate(milli));
                        stringBuilder.append("\n");
                    } else if (action.equalsIgnoreCase(getString(R.string.update_worklog_history_api_key))) {
                        stringBuilder.append(getString(R.string.sdp_msp_worklog_with_id));
                        stringBuilder.append(" ");
                        stringBuilder.append(detailsObj.optString(getString(R.string.description_history_api_key)));
                        stringBuilder.append(" ");
                        stringBuilder.append(getString(R.string.sdp_msp_is_updated_by));
                        stringBuilder.append(" ");
                        stringBuilder.append(user);
                        stringBuilder.append(" ");
                        stringBuilder.append(getString(R.string.sdp_msp_on));
                        stringBuilder.append(" ");
                        stringBuilder.append(getDate(milli));
                        stringBuilder.append("\n");

                    } else if (action.equalsIgnoreCase(getString(R.string.delete_history_api_key))) {
                        stringBuilder.append(field_name);
                        stringBuilder.append(" ");
                        stringBuilder.append(value);
                        stringBuilder.append("\n");
                    } else {
                        String to = "<i>" + getString(R.string.sdp_msp_to) + " </i>";
                        stringBuilder.append(field_name);
                        stringBuilder.append(" ");
                        stringBuilder.append(getString(R.string.sdp_msp_changed_from));
                        stringBuilder.append(" ");
                        stringBuilder.append("<font color=  #86827f" + "> " + oldValue + " </font>");
                        stringBuilder.append(to);
                        stringBuilder.append("<font color=" + "" + "   #86827f" + "   >" + value + "</font>");
                        stringBuilder.append("<br>");
                        stringBuilder.append("<br>");
                    }
                }
                // Drops the final character, which for the plain-text branches is the trailing
                // newline.
                if (stringBuilder.length() == 0)
                    description = stringBuilder.toString();

                else
                    description = stringBuilder.substring(0, stringBuilder.length() - 1);
            } else {
                if (action.equalsIgnoreCase(getString(R.string.create_worklog_history_api_key))) {
                    description = getString(R.string.sdp_msp_worklog_with_id) + " " + detailsObj.optString(getString(R.string.description_history_api_key)) + " " + getString(R.string.sdp_msp_is_created_by) + " " + user + " " + getString(R.string.sdp_msp_on) + " " + getDate(milli);
                } else if (action.equalsIgnoreCase(getString(R.string.update_worklog_history_api_key))) {
                    description = getString(R.string.sdp_msp_worklog_with_id) + " " + detailsObj.optString(getString(R.string.description_history_api_key)) + " " + getString(R.string.sdp_msp_is_updated_by) + " " + user + " " + getString(R.string.sdp_msp_on) + " " + getDate(milli);
                }


            }
            // The result is stored under the upper-case "DESCRIPTION" key, replacing whatever the
            // entry held there.
            detailsObj.put("DESCRIPTION", description);
            historyList.add(detailsObj);
        }
        return historyList;
    }

    /**
     * @param response
     * @return Array of notes from response
     */
    public ArrayList<JSONObject> parseNotes(String response) {
        // Each note's date is reformatted in place; an exception during the loop returns the notes
        // gathered so far, while one raised before the loop gives null.
        ArrayList<JSONObject> notesList = null;
        try {
            JSONArray detailsArray = getDetailArray(response);
            if (detailsArray == null) {
                return null;
            }
            notesList = new ArrayList<JSONObject>();
            int length = detailsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject detailsObj = detailsArray.getJSONObject(i);
                setNotesDate(detailsObj);
                notesList.add(detailsObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notesList;
    }

    public ArrayList<JSONObject> parseApprovals(String response) {
        // Same pattern as parseNotes, reformatting each approval's date field.
        ArrayList<JSONObject> approvalsList = null;
        try {
            JSONArray detailsArray = getDetailArray(response);
            if (detailsArray == null) {
                return null;
            }
            approvalsList = new ArrayList<JSONObject>();
            int length = detailsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject detailsObj = detailsArray.getJSONObject(i);
                setApprovalsDate(detailsObj);
                approvalsList.add(detailsObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return approvalsList;
    }


    /**
     * Copies the value of each whitelisted request field into a flat name-to-value object; an
     * empty list gives null, and an entry without a name throws NullPointerException at equals.
     */
    public JSONObject parseRequestDetails(ArrayList<Properties> properties) {
        JSONObject obj = null;
        int length = properties.size();
        if (length == 0) {
            return null;
        }
        obj = new JSONObject();
        for (int i = 0; i < length; i++) {
            Properties prop = properties.get(i);
            String key = prop.getProperty(getString(R.string.name_api_key));
            if (key.equals(getString(R.string.account_name_api_key))
                    || key.equals(getString(R.string.technician_name_api_key))
                    || key.equals(getString(R.string.group_name_api_key))
                    || key.equals(getString(R.string.status_name_api_key))
                    || key.equals(getString(R.string.priority_name_api_key))
                    || key.equals(getString(R.string.site_name_api_key))
                    || key.equals(getString(R.string.requester_name_api_key))
                    || key.equals(getString(R.string.subject_name_api_key))
                    || key.equals(getString(R.string.duebytime_name_api_key))
                    || key.equals(getString(R.string.createdtime_name_api_key))
                    || key.equals(getString(R.string.description_name_api_key))
                    || key.equals("requestercontactnumber")
                    || key.equals("requestermobilenumber")
                    || key.equals("respondedtime")
            ) {
                String value;
                try {
                    value = prop.getProperty(getString(R.string.value_api_key));
                    obj.put(key, prop.getProperty(getString(R.string.value_api_key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * Same flattening as parseRequestDetails, with a whitelist of task fields.
     */
    public JSONObject parseTaskDetails(ArrayList<Properties> properties) {
        JSONObject obj = null;
        int length = properties.size();
        if (length == 0) {
            return null;
        }
        obj = new JSONObject();
        for (int i = 0; i < length; i++) {
            Properties prop = properties.get(i);
            String key = prop.getProperty(getString(R.string.name_api_key));
            if (key.equals(getString(R.string.title_api_key))
                    || key.equals(getString(R.string.module_key))
                    || key.equals(getString(R.string.createdby_api_key))
                    || key.equals(getString(R.string.group_name_api_key))
                    || key.equals(getString(R.string.task_owner_api_key))
                    || key.equals(getString(R.string.created_date_api_key))
                    || key.equals(getString(R.string.sch_start_key))
                    || key.equals(getString(R.string.sdp_msp_sch_end_time))
                    || key.equals(getString(R.string.actual_start_key))
                    || key.equals(getString(R.string.actual_end_key))
                    || key.equals(getString(R.string.description_history_api_key))
                    || key.equals(getString(R.string.comments_api_key))
                    || key.equals(getString(R.string.entityid_api_key))
                    || key.equals(getString(R.string.status_api_key))
                    || key.equals(getString(R.string.reminder_before_api_key))
                    || key.equals(getString(R.string.issitevisit_api_key))
            ) {
                String value;
                try {
                    value = prop.getProperty(getString(R.string.value_api_key));
                    obj.put(key, prop.getProperty(getString(R.string.value_api_key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    public ArrayList<JSONObject> parseTechnicians(String response) {
        // Returns an empty list rather than null when details are missing; after an error, the
        // technicians collected so far are returned.
        ArrayList<JSONObject> technicianList = new ArrayList<JSONObject>();
        try {
            JSONArray detailsArray = getDetailArray(response);
            if (detailsArray == null) {
                return technicianList;
            }
            int length = detailsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject detailsObj = detailsArray.getJSONObject(i);
                technicianList.add(detailsObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return technicianList;
    }

    /**
     * Reshapes each v3 technician to the resource name key and the technician-id key, so callers
     * read v3 and legacy lists the same way; a missing array gives an empty list.
     */
    public ArrayList<JSONObject> parseV3Technicians(String response) throws JSONException {
        JSONArray technicians_array = null;
        JSONObject jsonObject = new JSONObject(response);
         technicians_array = jsonObject.optJSONArray("technician");
        ArrayList<JSONObject> technicianList = new ArrayList<JSONObject>();
        for (int i = 0; technicians_array != null && i < technicians_array.length(); i++) {
            JSONObject technicians_obj = technicians_array.optJSONObject(i);
            JSONObject technicians = new JSONObject();
            technicians.put(getString(R.string.name_api_key), technicians_obj.optString("name"));
            technicians.put(getString(R.string.technician_id_api_key), technicians_obj.optString("id"));
            technicianList.add(technicians);
        }
        return  technicianList;
    }

    public void parseSiteGroupResultV3(String response, ArrayList<JSONObject> siteGroupList) throws Exception {
        siteGroupList.clear();
        JSONObject jsonObject=new JSONObject(response);
        JSONObject response_object = jsonObject.optJSONObject("response_status");
        // Throws only when a response-status object is present and its status is not success; a
        // response without one is treated as a success.
        if (response_object != null && !("success".equalsIgnoreCase(response_object.optString("status")))) {
            String error = getErrorResponse(jsonObject);
            throw new ResponseFailureException(error);
        }
        JSONArray detailArray = jsonObject.optJSONArray("group");
        int length = detailArray == null ? 0 : detailArray.length();
        // An empty group list is replaced by a single "all technicians" entry with the id and name
        // taken from resources.
        if (Objects.requireNonNull(detailArray).length() == 0) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put(getString(R.string.groupid_site_api_key), getString(R.string.sdp_msp_all_tech_groupId));
            jsonObject1.put(getString(R.string.groupname_site_api_key), getString(R.string.sdp_msp_all_tech_value));
            siteGroupList.add(jsonObject1);
        } else {
            for (int i = 0; i < length; i++) {
                JSONObject detailsObj = detailArray.getJSONObject(i);
                // Each group is reshaped to the resource group-id and group-name keys used by the
                // legacy site-group list.
                String id= detailsObj.optString("id");
                String value = detailsObj.optString("name");
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put(getString(R.string.groupid_site_api_key), id);
                jsonObject1.put(getString(R.string.groupname_site_api_key), value);
                siteGroupList.add(jsonObject1);
            }
        }
    }


    public String getErrorResponse(JSONObject jsonObject) {
        try {
            // Only the first message is examined; its code comes from the status key when present,
            // else from the status-code key.
            JSONObject resultObject = jsonObject.optJSONObject(apiUtil.getString(R.string.response_status_api_key));
            String status = resultObject.optString(apiUtil.getString(R.string.status_api_key));
            JSONArray messages = resultObject.optJSONArray(apiUtil.getString(R.string.messages_key));
            String statusValue = null, msgValue = null, code = null;
           if (messages != null && messages.length() > 0) {
                    JSONObject msgObj = messages.optJSONObject(0);
                    statusValue = msgObj.optString(apiUtil.getString(R.string.type_api_key));
                    msgValue = msgObj.optString(apiUtil.getString(R.string.message_api_key));
                    if (msgObj.has(apiUtil.getString(R.string.status_api_key))) {
                        code = msgObj.optString(apiUtil.getString(R.string.status_api_key));
                    } else if (msgObj.has(apiUtil.getString(R.string.status_code_key))) {
                        code = msgObj.optString(apiUtil.getString(R.string.status_code_key));
                    }
                    // A 401 or 403 code appends the session-expired marker after the message, so
                    // code "403" with message "Denied" gives "Denied ERROR_401_SESSION_EXPIRED".
                    if (code != null && (code.equalsIgnoreCase("401") || code.equalsIgnoreCase("403"))) {
                        return msgValue + " " + "ERROR_401_SESSION_EXPIRED";
                    }
                    // A non-success type returns the message text, and a success type returns the
                    // type itself.
                    if (!checkResultStatus(statusValue)) {
                        return msgValue;
                    } else {
                        return statusValue;
                    }

            }
        } catch (Exception v) {
            Log.d("SDP", v.getMessage());
        }
        // Reached when there are no messages or when parsing failed, giving the generic error text
        // from resources.
        return apiUtil.getString(R.string.requestDetails_error);
    }

    /**
     * Null is treated as failure; "Success" matches in any letter case.
     */
    private boolean checkResultStatus(String status) {
        if(status != null && status.equalsIgnoreCase("Success")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects the values, not the keys, of the WORKLOG_TYPE object in key iteration order; on
     * error, whatever was collected is returned.
     */
    public ArrayList<String> parseWorklogType(String response) {
        ArrayList<String> worklogTypeList = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject operationObject = json.getJSONObject(getString(R.string.operation_api_key));
            JSONObject worklogObject = operationObject.getJSONObject("WORKLOG_TYPE");
            Iterator<?> keys = worklogObject.keys();
            while (keys.hasNext()) {
                String type = worklogObject.getString(String.valueOf(keys.next()));
                worklogTypeList.add(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return worklogTypeList;

    }

    /**
     * A missing type array makes the loop throw NullPointerException, which is swallowed silently,
     * so the caller gets an empty or partial list.
     */
    public ArrayList<String> parseWorklogTypeV3(String response) {
        ArrayList<String> worklogTypeList = new ArrayList<>();
        try {
          JSONObject jsonObject = new JSONObject(response);
            JSONArray type_array = jsonObject.optJSONArray("type");
            for (int i = 0; i < type_array.length(); i++) {
                JSONObject object= type_array.getJSONObject(i);
                String type = object.getString("name");
                worklogTypeList.add(type);
            }
        } catch (Exception e) {
        }
        return worklogTypeList;
    }

    /**
     * Throws when allowed_values or owner is missing, and the cast throws ClassCastException for
     * any element that is not an object.
     */
    public ArrayList<JSONObject> parseTechniciansV3(String response) throws JSONException {
        ArrayList<JSONObject> techniciansV3List = new ArrayList<>();
        JSONObject obj = new JSONObject(response);
        JSONObject allowedValues = obj.getJSONObject("allowed_values");
        JSONArray owner_Array = allowedValues.getJSONArray("owner");
        for (int i = 0; i < owner_Array.length(); i++) {
            techniciansV3List.add((JSONObject) owner_Array.get(i));
        }
        return techniciansV3List;
    }

    public ArrayList<JSONObject> parseGroups(String response) {
        // Same behaviour as parseTechnicians: empty rather than null when details are missing,
        // partial after an error.
        ArrayList<JSONObject> groupsList = new ArrayList<JSONObject>();
        try {
            JSONArray detailsArray = getDetailArray(response);
            if (detailsArray == null) {
                return groupsList;
            }
            int length = detailsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject detailsObj = detailsArray.getJSONObject(i);
                groupsList.add(detailsObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupsList;
    }

    /**
     * Overwrites the numeric note date with formatted text under the same key; a non-numeric date
     * throws NumberFormatException to the caller.
     */
    private void setNotesDate(JSONObject notesObj) throws JSONException {
        String key = getDate(notesObj.optString(getString(R.string.note_date_name_key)));
        notesObj.put(getString(R.string.note_date_name_key), key);
    }

    /**
     * Reads the notes-date key but writes the formatted text under the note-date key, so the added
     * note matches the shape of listed notes.
     */
    private void setAddNotesDate(JSONObject notesObj) throws JSONException {
        String key = getDate(notesObj.optString(getString(R.string.note_notesdate_name_key)));
        notesObj.put(getString(R.string.note_date_name_key), key);
    }

    /**
     * Overwrites the approval date in place, as setNotesDate does for notes.
     */
    private void setApprovalsDate(JSONObject approvalsobj) throws JSONException {
        String key = getDate(approvalsobj.optString(getString(R.string.approvals_date)));
        approvalsobj.put(getString(R.string.approvals_date), key);
    }

    /**
     * Reads the notes-date key and writes the note-date key, the same mapping as setAddNotesDate.
     */
    private void setAddApprovalsDate(JSONObject approvalsobj) throws JSONException {
        String key = getDate(approvalsobj.optString(getString(R.string.note_notesdate_name_key)));
        approvalsobj.put(getString(R.string.note_date_name_key), key);
    }

    public void parseWorklogs(String response, ArrayList<JSONObject> worklogList, boolean isBillableEnable) {
        int count = 0;
        int totalMins = 0;
        // The caller's list is cleared first, so a missing details array leaves it empty.
        worklogList.clear();
        JSONArray detailsArray = null;
        try {
            detailsArray = getDetailArray(response);
            if (detailsArray == null) {
                return;
            }
            count = detailsArray.length();
            float totalcost = 0;
            String currency_symbol = getString(R.string.sdp_msp_default_currency);
            int isContractDetailsEnable = 0;
            boolean isAlloweToEditTotalcost = false;
            for (int i = 0; i < count; i++) {
                JSONObject worklogObject = detailsArray.optJSONObject(i);
                // Contract-details entries set the currency symbol, permission entries set whether
                // the total may be edited, and every other entry is treated as a worklog.
                if (worklogObject.has(getString(R.string.worklogs_contractdetails_name_key))) {
                    JSONArray contractdetailsnode = worklogObject.getJSONArray(getString(R.string.worklogs_contractdetails_name_key));
                    currency_symbol = getCurrencySymbol(contractdetailsnode);
                    isContractDetailsEnable = 1;
                } else if (worklogObject.has(getString(R.string.worklogs_worklog_permission_name_key))) {
                    JSONArray worklogpermission = worklogObject.getJSONArray(getString(R.string.worklogs_worklog_permission_name_key));
                    isAlloweToEditTotalcost = getIsAllowedToEditTotalCost(worklogpermission);
                } else {
                    String datetime = worklogObject.optString(getString(R.string.worklogs_endtime_name_key));
                    String s = getString(R.string.sdp_msp_date_not_available);
                    // A meaningful end time is formatted for display; "", "null", "0" or "-1"
                    // writes the date-not-available label into both the end-time key and the
                    // display key.
                    if (datetime != null && !datetime.equals("") && !datetime.equals("null") && !datetime.equals("0") && !datetime.equals("-1")) {
                        s = getDate(datetime);
                    } else {
                        worklogObject.put(getString(R.string.worklogs_endtime_name_key), s);
                    }
                    worklogObject.put(getString(R.string.sdp_msp_datetime_name), s);
                    datetime = worklogObject.optString(getString(R.string.worklogs_starttime_name_key));
                    // The start time is replaced by the label only when it is missing; a valid
                    // start time is left as its raw value.
                    if (datetime == null || datetime.equals("") || datetime.equals("null") || datetime.equals("0")
                            || datetime.equals("-1")) {
                        worklogObject.put(getString(R.string.worklogs_starttime_name_key),
                                getString(R.string.sdp_msp_date_not_available));
                    }
                    float cost = 0;
                    // The cost is parsed as a float and copied to the amount key; non-numeric text
                    // throws NumberFormatException, which ends parsing and leaves no total row.
                    if ((worklogObject.has(getString(R.string.worklogs_cost_name_key)))) {
                        cost = Float
                                .parseFloat(worklogObject.optString(getString(R.string.worklogs_cost_name_key)));
                        worklogObject.put(getString(R.string.sdp_msp_amount_name), cost);
                    }
                    worklogList.add(worklogObject);
                    // Minutes are summed as hours times 60 plus minutes: worklogs of 2h 15m and 1h
                    // 50m give 135 + 110 = 245. The worklog is already in the list, so a bad hours
                    // value keeps it there but drops the total row.
                    int hours = Integer.parseInt(worklogObject.optString(getString(R.string.worklogs_workhours_name_key))) * 60;
                    int mins = Integer.parseInt(worklogObject.optString(getString(R.string.worklogs_workminutes_name_key)));
                    totalMins = totalMins + hours + mins;
                    totalcost += cost;
                }
            }
            // && binds tighter than ||, and count covers every details entry, including contract
            // and permission entries: with contract details present more than two entries are
            // needed, otherwise more than one.
            if (isContractDetailsEnable != 0 && count > 2 || isContractDetailsEnable == 0 && count > 1) {
                JSONObject totobj = getTotalObject(totalMins, totalcost, isAlloweToEditTotalcost, currency_symbol);
                worklogList.add(totobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null array gives false; when several entries carry the flag, the last one wins.
     */
    private boolean getIsAllowedToEditTotalCost(JSONArray worklogpermission) {
        if (worklogpermission == null) {
            return false;
        }
        int count = worklogpermission.length();
        boolean isAllowedToEditTotalCost = false;
        for (int i = 0; i < count; i++) {
            JSONObject worklogPermission_obj = worklogpermission.optJSONObject(i);
            if ((worklogPermission_obj.has(getString(R.string.worklogs_is_allowed_to_edit_total_cost_name_key)))) {
                isAllowedToEditTotalCost = worklogPermission_obj.optBoolean(getString(R.string.worklogs_is_allowed_to_edit_total_cost_name_key));
            }
        }
        return isAllowedToEditTotalCost;
    }

    /**
     * Starts from the default currency in resources; when several contract entries carry a symbol,
     * the last one wins.
     */
    private String getCurrencySymbol(JSONArray contractdetails) {
        String currency_symbol = getString(R.string.sdp_msp_default_currency);
        if (contractdetails == null) {
            return currency_symbol;
        }
        int count = contractdetails.length();
        for (int i = 0; i < count; i++) {
            JSONObject contract_obj = contractdetails.optJSONObject(i);
            if (contract_obj.has(getString(R.string.worklogs_currencysymbol_name_key))) {
                currency_symbol = contract_obj.optString(getString(R.string.worklogs_currencysymbol_name_key));
            }
        }
        return currency_symbol;
    }

    /**
     * Appends to the caller's list without clearing it: each cost is normalised and written back
     * as JSON text, followed by one {totalcost} entry. Price is read with getLong, so a price of
     * 12.75 is stored as 12.0, and with quantity 3 the amount is (int)(12.0 × 3) = 36.
     */
    public void parseAdditionalCost(String response, ArrayList<String> addCostArray) {
        JSONArray detailsArray = null;
        try {
            detailsArray = getDetailArray(response);
            if (detailsArray == null) {
                return;
            }
            int count = detailsArray.length();
            float totalcost = 0;
            int amount;
            for (int i = 0; i < count; i++) {
                JSONObject obj = detailsArray.optJSONObject(i);
                String desc = obj.optString(getString(R.string.additionalcost_description_name_key));
                obj.put(getString(R.string.additionalcost_description_name_key), desc);
                // optInt yields 0 for a missing or non-numeric quantity, so such a cost counts as
                // amount 0.
                int quantity = obj.optInt(getString(R.string.additionalcost_quantity_name_key));
                obj.put(getString(R.string.additionalcost_quantity_name_key), quantity);
                // A missing price throws JSONException; the catch keeps the entries already added,
                // and no total is appended.
                float price = obj.getLong(getString(R.string.additionalcost_price_name_key));
                obj.put(getString(R.string.additionalcost_price_name_key), price);
                String requestId = obj.optString(getString(R.string.additionalcost_addrequestchargeid_name_key));
                obj.put(getString(R.string.additionalcost_addrequestchargeid_name_key), requestId);
                amount = (int) (price * quantity);
                obj.put(getString(R.string.additionalcost_amount_name_key), amount);
                addCostArray.add(obj.toString());
                totalcost += amount;
            }
            JSONObject costObj = new JSONObject();
            costObj.put(getString(R.string.additionalcost_totalcost_name_key), totalcost);
            addCostArray.add(costObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseAdditionalCost(ArrayList<String> addCostArray) {
        // Works from a copy so the caller's list can be cleared and refilled with normalised
        // entries followed by a fresh {totalcost} entry.
        ArrayList<String> tempArray = (ArrayList<String>) addCostArray.clone();
        addCostArray.clear();
        float totalcost = 0;
        float amount;
        try {
            for (int i = 0; i < tempArray.size(); i++) {
                JSONObject obj = new JSONObject(tempArray.get(i));
                String desc = obj.optString(getString(R.string.additionalcost_description_name_key));
                obj.put(getString(R.string.additionalcost_description_name_key), desc);
                int quantity = obj.optInt(getString(R.string.additionalcost_quantity_name_key));
                obj.put(getString(R.string.additionalcost_quantity_name_key), quantity);
                // Fractions are kept here: price 2.5 with quantity 3 gives an amount of 7.5. An
                // entry without a price, such as a total row written by the other overload, makes
                // getDouble throw, which leaves the entries before it and no new total.
                float price = (float) obj.getDouble(getString(R.string.additionalcost_price_name_key));
                obj.put(getString(R.string.additionalcost_price_name_key), price);
                String requestId = obj.optString(getString(R.string.additionalcost_addrequestchargeid_name_key));
                obj.put(getString(R.string.additionalcost_addrequestchargeid_name_key), requestId);
                amount = price * quantity;
                obj.put(getString(R.string.additionalcost_amount_name_key), amount);
                addCostArray.add(obj.toString());
                totalcost += amount;
            }
            JSONObject costObj = new JSONObject();
            costObj.put(getString(R.string.additionalcost_totalcost_name_key), totalcost);
            addCostArray.add(costObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param response
     * @return JON OBJECT of the parse worklog Details
     */
    public JSONObject parseWorklogDetails(String response) {

        // Returns the first details entry that has a worklog id, or null when there is none or
        // parsing fails.
        try {
            JSONArray detailsArray = getDetailArray(response);
            if (detailsArray == null) {
                return null;
            }
            int count = detailsArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject detailsObject = detailsArray.optJSONObject(i);
                if (detailsObject.has(getString(R.string.worklogs_worklogid_name_key))) {
                    return detailsObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public void parseWorklogDetails(String response, ArrayList<JSONObject> worklog_details, ArrayList<String> additionalcost_detailsarray, ArrayList<JSONObject> worklogPermissionArray, ArrayList<JSONObject> contractDetailsArray, ArrayList<JSONObject> allowedContractsArray) {
        // Four of the five output lists are cleared here, so a reused allowedContractsArray must
        // be cleared by the caller.
        worklog_details.clear();
        additionalcost_detailsarray.clear();
        worklogPermissionArray.clear();
        contractDetailsArray.clear();
        JSONArray detailsArray = null;
        try {
            detailsArray = getDetailArray(response);
            if (detailsArray == null) {
                return;
            }
            int count = detailsArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject detailsObject = detailsArray.optJSONObject(i);
                // Each entry is routed by the first key it has: worklog id, additional cost,
                // permission, contract details, then allowed contracts; costs are kept as JSON
                // text, the others as objects.
                if (detailsObject.has(getString(R.string.worklogs_worklogid_name_key))) {
                    worklog_details.add(detailsObject);
                } else if (detailsObject.has(getString(R.string.worklogs_additionalcost_name_key))) {
                    JSONArray additionalcost_json_array = detailsObject.optJSONArray(getString(R.string.worklogs_additionalcost_name_key));
                    parseAdditionalcostStringArray(additionalcost_detailsarray, additionalcost_json_array);
                } else if (detailsObject.has(getString(R.string.worklogs_worklog_permission_name_key))) {
                    JSONArray worklogPermissionJsonArray = detailsObject.optJSONArray(getString(R.string.worklogs_worklog_permission_name_key));
                    parseAdditionalcostArray(worklogPermissionArray, worklogPermissionJsonArray);
                } else if (detailsObject.has(getString(R.string.sdp_msp_worklogs_contractdetails_api_key))) {
                    JSONArray contractDetailsJsonArray = detailsObject.optJSONArray(getString(R.string.sdp_msp_worklogs_contractdetails_api_key));
                    parseAdditionalcostArray(contractDetailsArray, contractDetailsJsonArray);
                } else if (detailsObject.has(getString(R.string.sdp_msp_worklogs_allowedcontracts_api_key))) {
                    JSONArray allowedContractsJsonArray = detailsObject.optJSONArray(getString(R.string.sdp_msp_worklogs_allowedcontracts_api_key));
                    parseAdditionalcostArray(allowedContractsArray, allowedContractsJsonArray);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends each element as is; optJSONObject gives null for a non-object element, and that null
     * is added too. A null array throws NullPointerException.
     */
    public void parseAdditionalcostArray(ArrayList<JSONObject> additionalcost_arraylist, JSONArray additionalcostArray) {
        int count = additionalcostArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject additionalcostObj = additionalcostArray.optJSONObject(i);
            additionalcost_arraylist.add(additionalcostObj);
        }

    }

    public void parseAdditionalcostStringArray(ArrayList<String> additionalcost_arraylist, JSONArray additionalcostArray) {
        int count = additionalcostArray.length();
        for (int i = 0; i < count; i++) {
            // Elements are stored as JSON text; a non-object element makes toString throw
            // NullPointerException.
            JSONObject additionalcostObj = additionalcostArray.optJSONObject(i);
            additionalcost_arraylist.add(additionalcostObj.toString());

        }

    }

    private JSONObject getTotalObject(int totalMins, float totalcost, boolean isAlloweToEditTotalcost, String currency_symbol) {
        try {
            JSONObject totObj = new JSONObject();
            // Splits total minutes into hours and minutes: 245 gives 4 hours and 5 minutes.
            int totalhrs = totalMins / 60;
            int totalmins = totalMins % 60;
            totObj.put(getString(R.string.worklogs_workhours_name_key), totalhrs);
            totObj.put(getString(R.string.worklogs_workminutes_name_key), totalmins);
            // Formatted with two decimals in the default locale, so 36.5 becomes "36.50", and some
            // locales use a comma as the decimal separator.
            totObj.put(getString(R.string.sdp_msp_amount_name), String.format("%.2f", totalcost));
            totObj.put(getString(R.string.worklogs_is_allowed_to_edit_total_cost_name_key), isAlloweToEditTotalcost);
            totObj.put(getString(R.string.worklogs_currencysymbol_name_key), currency_symbol);
            return totObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param subject
     * @param notesFormat
     * @param response
     * @param is_edit
     * @param notesId
     * @return Map of the result object and the added note
     */
    public HashMap<String, JSONObject> parseAddNoteResult
    (String subject, boolean notesFormat, String response, boolean is_edit, String notesId) {
        // The map is created before parsing, so a failure returns it with whatever had been
        // stored; an unparsable response gives an empty map.
        HashMap<String, JSONObject> HashMap = null;
        JSONObject notesObj = null;
        try {
            HashMap = new HashMap<String, JSONObject>();

            JSONObject operationObject = getOperation(response);
            JSONObject resultObject = operationObject.optJSONObject(getString(R.string.result_api_key));
            // When editing, a successful status builds the note locally from the inputs with the
            // current time as "dd MMM yyyy hh:mm aa"; on any other status, null is stored under
            // the details key.
            if (is_edit) {
                String status = resultObject.optString(getString(R.string.status_api_key));
                if (status.equalsIgnoreCase(getString(R.string.success_api_key))) {
                    notesObj = new JSONObject();
                    notesObj.put(getString(R.string.note_text_name_key), subject);
                    notesObj.put(getString(R.string.note_ispublic_name_key), notesFormat);
                    notesObj.put(getString(R.string.note_notesid_name_key), notesId);
                    String format = "dd MMM yyyy hh:mm aa";

                    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                    String date = sdf.format(Calendar.getInstance().getTime());
                    notesObj.put(getString(R.string.note_date_name_key), date);
                }
                HashMap.put(getString(R.string.details_caps_api_key), notesObj);
            } else {
                // When adding, the server's note object is reused: its note id is copied under the
                // notes-id key, text and visibility are taken from the inputs, and its date is
                // formatted.
                notesObj = operationObject.optJSONObject(getString(R.string.note_note_get_api_key));
                if (notesObj != null) {
                    String notesId2 = notesObj.optString(getString(R.string.note_noteid_name_key));
                    notesObj.put(getString(R.string.note_notesid_name_key), notesId2);
                    notesObj.put(getString(R.string.note_text_name_key), subject);
                    notesObj.put(getString(R.string.note_ispublic_name_key), notesFormat);

                    setAddNotesDate(notesObj);
                    HashMap.put(getString(R.string.details_caps_api_key), notesObj);
                }
            }
            // The result object is stored last, so it is present only when nothing above threw.
            HashMap.put(getString(R.string.result_api_key), resultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HashMap;

    }

    public HashMap<String, JSONObject> parseAddApprovalsResult
    (String subject, String response, String approvelid) {
        // The details entry holds only {text: subject} on success and null otherwise; the result
        // object is stored alongside it.
        HashMap<String, JSONObject> HashMap = null;
        JSONObject approvalsObj = null;
        try {
            HashMap = new HashMap<String, JSONObject>();
            JSONObject operationObject = getOperation(response);
            JSONObject resultObject = operationObject.optJSONObject(getString(R.string.result_api_key));
            String status = resultObject.optString(getString(R.string.status_api_key));
            if (status.equalsIgnoreCase(getString(R.string.success_api_key))) {
                approvalsObj = new JSONObject();
                approvalsObj.put(getString(R.string.note_text_name_key), subject);
            }
            HashMap.put(getString(R.string.details_caps_api_key), approvalsObj);
            HashMap.put(getString(R.string.result_api_key), resultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HashMap;
    }

    /**
     * @param technicalId
     * @param groupId
     * @return JSON string for technican details
     * @throws Exception
     */
    public String constructAssignRequest(String technicalId, String groupId) throws Exception {
        JSONObject detailObj = new JSONObject();
        // Flat technician and group ids inside the envelope, sent untrimmed.
        detailObj.put("technicianid", technicalId);
        detailObj.put("groupid", groupId);
        return getOperation(detailObj);
    }


    /**
     * @param accountName
     * @return JSON string for account name
     * @throws Exception
     */
    public String constructGetTechnician(String accountName) throws Exception {
        JSONObject detailObj = new JSONObject();
        // The account name is trimmed, and a null name throws NullPointerException.
        detailObj.put(getString(R.string.accountname_name_input_tech_key), accountName.trim());
        return getOperation(detailObj);
    }

    public String constructGetTechnician(String accountName, String siteName) throws Exception {
        // Account and site are both trimmed before sending.
        JSONObject detailObj = new JSONObject();
        detailObj.put(getString(R.string.accountname_name_input_tech_key), accountName.trim());
        detailObj.put(getString(R.string.sitename_name_input_tech_key), siteName.trim());
        return getOperation(detailObj);
    }

    public String constructGetGroupTechnician(String accountName, String siteName, String groupName) throws Exception {
        // Account, site and group are trimmed; the group goes under the group-name resource key.
        JSONObject detailObj = new JSONObject();
        detailObj.put(getString(R.string.accountname_name_input_tech_key), accountName.trim());
        detailObj.put(getString(R.string.sitename_name_input_tech_key), siteName.trim());
        detailObj.put(getString(R.string.group_name_api_key), groupName.trim());
        return getOperation(detailObj);
    }




    public String constructsetapproval(String value, String cmts) throws Exception {
        JSONObject detailObj = new JSONObject();
        // Status and comments are trimmed, so null values throw NullPointerException.
        detailObj.put("status", value.trim());
        detailObj.put("comments", cmts.trim());
        return getOperation(detailObj);
    }


    /**
     * @param response
     * @param categoryArray
     * @param subCategoryHashMap
     * @throws Exception
     */
    public void parseCategoryResult(
            String response, ArrayList<String> categoryArray,
            HashMap<String, ArrayList<HashMap<String, ?>>> subCategoryHashMap
    ) throws Exception {
        // Builds a list of category names and a map from category to a list of {subCategory,
        // itemList} maps; categories without subcategories appear in the list but not in the map,
        // and subcategories without items have no itemList.
        categoryArray.clear();
        subCategoryHashMap.clear();
        JSONArray categoryDetailArray = getDetailArray(response);
        if (categoryDetailArray == null) {
            return;
        }
        int count = categoryDetailArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject categoryDetailObj = categoryDetailArray.getJSONObject(i);
            String category = categoryDetailObj.optString(getString(R.string.name_category_api_key));
            categoryArray.add(category);
            if (categoryDetailObj.has(getString(R.string.subcategories_category_api_key))) {
                JSONArray jsonArray = categoryDetailObj.getJSONArray(getString(R.string.subcategories_category_api_key));
                ArrayList<HashMap<String, ?>> subCategoryArrayList = new ArrayList<HashMap<String, ?>>();
                int count1 = jsonArray.length();
                for (int j = 0; j < count1; j++) {
                    HashMap<String, Object> subCategoryHashMap1 = new HashMap<String, Object>();
                    JSONObject subCategoryDetailObj = jsonArray.getJSONObject(j);
                    String subCategory = subCategoryDetailObj.optString(getString(R.string.name_category_api_key));
                    subCategoryHashMap1.put("subCategory", subCategory);
                    if (subCategoryDetailObj.has(getString(R.string.items_category_api_key))) {
                        JSONArray jsonArray1 = subCategoryDetailObj.getJSONArray(getString(R.string.items_category_api_key));
                        int count2 = jsonArray1.length();
                        ArrayList<String> itemCategoryArray = new ArrayList<String>();
                        for (int k = 0; k < count2; k++) {
                            JSONObject itemCategoryDetailObj = jsonArray1.getJSONObject(k);
                            String items = itemCategoryDetailObj.optString(getString(R.string.name_category_api_key));
                            itemCategoryArray.add(items);
                        }
                        subCategoryHashMap1.put("itemList", itemCategoryArray);
                    }
                    subCategoryArrayList.add(subCategoryHashMap1);
                }
                // A repeated category name replaces the earlier map entry while the list keeps
                // both names.
                subCategoryHashMap.put(category, subCategoryArrayList);
            }
        }
    }

    public void parseSubCategoryResult(String response, TreeMap<String, String> SCMap) throws Exception {
        // Maps name to id in name order, because TreeMap sorts by key; a repeated name keeps the
        // last id, and a missing or non-numeric ID becomes "0" through optInt.
        SCMap.clear();
        JSONArray subCategoryDetailArray = getDetailArray(response);
        if (subCategoryDetailArray == null) {
            return;
        }
        int count = subCategoryDetailArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject subCategoryDetailObj = subCategoryDetailArray.getJSONObject(i);
            String SCID = Integer.toString(subCategoryDetailObj.optInt("ID"));
            String subcat = subCategoryDetailObj.optString("NAME");
            SCMap.put(subcat, SCID);
        }
    }

    public void parseItemResult(String response, TreeMap<String, String> itemMap) throws Exception {
        // Same name-to-id mapping as parseSubCategoryResult, for items.
        itemMap.clear();
        JSONArray categoryDetailArray = getDetailArray(response);
        if (categoryDetailArray == null) {
            return;
        }
        int count = categoryDetailArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject categoryDetailObj = categoryDetailArray.getJSONObject(i);
            String itemID = Integer.toString(categoryDetailObj.optInt("ID"));
            String item = categoryDetailObj.optString("NAME");
            itemMap.put(item, itemID);
        }

    }

    public void parseSiteTechnicianResult(String response, ArrayList<String> siteGroupArray,
                                          HashMap<String, ArrayList<String>> siteTechnicianArray) throws Exception {
        // Unlike parseCategoryResult, every group gets a map entry, with an empty technician list
        // when the group has none.
        siteGroupArray.clear();
        siteTechnicianArray.clear();
        JSONArray groupDetailArray = getDetailArray(response);
        if (groupDetailArray == null) {
            return;
        }
        int count = groupDetailArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject groupDetailObj = groupDetailArray.getJSONObject(i);
            String groupName = groupDetailObj.optString(getString(R.string.groupname_site_api_key));
            siteGroupArray.add(groupName);
            ArrayList<String> technicianArray = new ArrayList<String>();
            if (groupDetailObj.has(getString(R.string.technicians_site_api_key))) {
                JSONArray jsonArray = groupDetailObj.getJSONArray(getString(R.string.technicians_site_api_key));
                int count1 = jsonArray.length();
                for (int j = 0; j < count1; j++) {
                    JSONObject technicianObj = jsonArray.getJSONObject(j);
                    String technicianName = technicianObj.optString(getString(R.string.name_site_api_key));
                    technicianArray.add(technicianName);
                }
            }
            siteTechnicianArray.put(groupName, technicianArray);
        }
    }

    public void parseAccountSiteResult(String response, ArrayList<String> accountSiteArray,
                                       HashMap<String, ArrayList<String>> newHashMap) throws Exception {
        // Every account gets a map entry, with an empty site list when it has no sites; a repeated
        // account name replaces the earlier entry.
        accountSiteArray.clear();
        newHashMap.clear();
        JSONArray detailArray = getDetailArray(response);
        if (detailArray == null) {
            return;
        }
        int count = detailArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject accountSiteObj = detailArray.getJSONObject(i);
            String accountName = accountSiteObj.optString(getString(R.string.accountname_addrequest_api_key));
            accountSiteArray.add(accountName);
            ArrayList<String> siteArray = new ArrayList<String>();
            if (accountSiteObj.has(getString(R.string.sites_addrequest_api_key))) {
                JSONArray jsonArray = accountSiteObj.getJSONArray(getString(R.string.sites_addrequest_api_key));
                int count1 = jsonArray.length();
                for (int j = 0; j < count1; j++) {
                    JSONObject siteObj = jsonArray.getJSONObject(j);
                    String siteName = siteObj.optString(getString(R.string.sitename_addrequest_api_key));
                    siteArray.add(siteName);
                }
            }
            newHashMap.put(accountName, siteArray);
        }
    }

    public void parsePriorityResult(String response, ArrayList<String> priorityArray) throws Exception {
        // Collects the priority names in server order after clearing the list.
        priorityArray.clear();
        JSONArray priorityDetailArray = getDetailArray(response);
        if (priorityDetailArray == null) {
            return;
        }
        int count = priorityDetailArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject priorityObj = priorityDetailArray.getJSONObject(i);
            String priorityName = priorityObj.optString("priorityname");
            priorityArray.add(priorityName);
        }
    }

    public void parseStatusResult(String response, ArrayList<String> statusArray) throws Exception {
        // Collects the status names in server order after clearing the list.
        statusArray.clear();
        JSONArray statusDetailArray = getDetailArray(response);
        if (statusDetailArray == null) {
            return;
        }
        int count = statusDetailArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject statusObj = statusDetailArray.getJSONObject(i);
            String statusName = statusObj.optString("statusname");
            statusArray.add(statusName);
        }
    }

    public String getPriority(JSONObject requestDetailsObject) {
        return getPriority(requestDetailsObject, getString(R.string.priority_api_key));
    }

    public String getPriority(JSONObject requestDetailsObject, String priorityKey) {
        // The "priority not set" label replaces a missing key, "-" or ""; a JSON null comes
        // through as the text "null", because optString renders it that way.
        String priority = requestDetailsObject.optString(priorityKey, getString(R.string.sdp_msp_priority_not_set));
        if (priority.equals("-") || priority.equals("")) {
            priority = getString(R.string.sdp_msp_priority_not_set);
        }
        return priority;
    }

    public void parseSiteGroupResult(String response, ArrayList<JSONObject> siteGroups) throws Exception {
        // The result status is checked before the list is cleared, so a failure throws with the
        // server message and leaves the caller's list untouched.
        JSONObject resultObject = INSTANCE.getResultObject(response);
        String status=resultObject.optString("status");
        if(!status.equalsIgnoreCase("success")) {
            String message = resultObject.optString("message");
            throw new ResponseFailureException(message);
        }
        siteGroups.clear();
        JSONArray groupDetailArray = getDetailArray(response);
        if (groupDetailArray == null) {
            return;
        }
        int count = groupDetailArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject groupDetailObj = groupDetailArray.getJSONObject(i);
            // The all-groups entry is renamed to the all-technicians label and moved to the front;
            // other groups keep server order.
            if (groupDetailObj.optString(getString(R.string.groupname_site_api_key)).equalsIgnoreCase(getString(R.string.sdp_msp_all_groups_tech))) {
                groupDetailObj.put(getString(R.string.groupname_site_api_key), getString(R.string.sdp_msp_all_tech_value));
                siteGroups.add(0, groupDetailObj);
            } else {
                siteGroups.add(groupDetailObj);
            }

        }

    }

    public String parseGCMBadge(String response) throws Exception {
        try {
            String badgeCount = null;
            // Any response containing "failed", ignoring case, returns null without parsing.
            if (!(SDPUtil.INSTANCE.containsIgnoreCase(response, "failed"))) {
                JSONObject jsonObject = new JSONObject(response);
                // v3 builds read push_notification.count, and older builds read
                // operation.notificationcount.count.
                if (appDelegate.isLoginV3Build()) {
                    JSONObject gcmObject = jsonObject.optJSONObject("push_notification");
                    badgeCount = gcmObject.optString("count");
                } else {
                    JSONObject operation = jsonObject.getJSONObject("operation");
                    JSONObject notificationObject = operation.getJSONObject("notificationcount");
                    badgeCount = notificationObject.optString("count");
                }
                return badgeCount;

            }
        } catch (JSONException e) {
            // A JSON error returns the raw response text instead of a count; other exceptions,
            // such as a missing push_notification object, reach the caller.
            e.printStackTrace();
            return response;
        }
        return null;
    }

    /**
     * Every message is checked and the first non-success one throws with its text; a response
     * without messages passes, and one without a response-status object throws
     * NullPointerException.
     */
    public void checkResponse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject resultObject = jsonObject.optJSONObject(apiUtil.getString(R.string.response_status_api_key));
        String status = resultObject.optString(apiUtil.getString(R.string.status_api_key));
        JSONArray messages = resultObject.optJSONArray(apiUtil.getString(R.string.messages_key));
        String statusValue = null, msgValue = null, code = null;
        if (messages != null) {
            for (int i = 0; i < messages.length(); i++) {
                JSONObject msgObj = messages.optJSONObject(i);
                statusValue = msgObj.optString(apiUtil.getString(R.string.type_api_key));
                msgValue = msgObj.optString(apiUtil.getString(R.string.message_api_key));
                code = msgObj.optString(apiUtil.getString(R.string.status_code_key));
                if (!checkResultStatus(statusValue)) {
                    throw new ResponseFailureException(msgValue);
                }
            }
        }
    }

    /**
     * @param uid
     * @param isRegister Boolean to determine if device should be registered or unregistered
     * @return GCM Register/Unregister Constructor input
     * @throws Exception
     */
    public String constructGCMRegisterObject(String uid, boolean isRegister) throws Exception {
        JSONObject detailObj = new JSONObject();
        detailObj.put("deviceid", AppDelegate.delegate.getRegId());
        detailObj.put("os", "Android");
        detailObj.put("isproduction", "true");
        // Registration also sends OS version and model; unregistering sends only the device id, OS
        // and production flag.
        if (isRegister) {
            detailObj.put("osversion", Build.VERSION.RELEASE);
            detailObj.put("model", Build.MODEL);
        }
        return getOperation(detailObj);
    }

    public String constructGCMMarkAsReadObject(ArrayList<String> ids) throws Exception {
        JSONObject detailObj = new JSONObject();
        detailObj.put("isread", "true");
        // The id list is stored as the list object itself rather than converted to a JSONArray
        // first.
        detailObj.put("notificationids", ids);
        return getOperation(detailObj);
    }

    public String constructNotificationCountReset() throws Exception {
        JSONObject detailObj = new JSONObject();
        // Fixed body asking the server to reset the count, with the flag as the string "true".
        detailObj.put("resetcount", "true");
        return getOperation(detailObj);
    }

    public String parseCountReset(String response) throws Exception {
        // Returns the result's message text, or an empty string when it has none; a missing result
        // throws.
        JSONObject jsonObject = getResultObject(response);
        return jsonObject.optString("message");
    }

    /**
     * Copies up to five spinner selections into actualKeyValues as new SDPObjects; task type goes
     * under the caller's key, the others under their own resource keys, and absent selections are
     * skipped.
     */
    public void parseAddTaskSpinnerValues(HashMap<String, SDPObject> spinnerValues, HashMap<String, Object> actualKeyValues,
                                          String taskTypeKey) {
        if (spinnerValues.get(getString(R.string.task_type_key)) != null) {
            createSpinnerObject(spinnerValues.get(getString(R.string.task_type_key)), actualKeyValues, taskTypeKey);
        }
        if (spinnerValues.get(getString(R.string.owner_history_api_key)) != null) {
            createSpinnerObject(spinnerValues.get(getString(R.string.owner_history_api_key)), actualKeyValues, getString(R.string.owner_history_api_key));
        }
        if (spinnerValues.get(getString(R.string.group_name_api_key)) != null) {
            createSpinnerObject(spinnerValues.get(getString(R.string.group_name_api_key)), actualKeyValues, getString(R.string.group_name_api_key));
        }
        if (spinnerValues.get(getString(R.string.priority_api_key)) != null) {
            createSpinnerObject(spinnerValues.get(getString(R.string.priority_api_key)), actualKeyValues, getString(R.string.priority_api_key));
        }
        if (spinnerValues.get(getString(R.string.status_api_key)) != null) {
            createSpinnerObject(spinnerValues.get(getString(R.string.status_api_key)), actualKeyValues, getString(R.string.status_api_key));

        }
    }

    private void createSpinnerObject(SDPObject sdpObject, HashMap<String, Object> actualKeyValues, String v3Key) {
        // A new SDPObject with the same id and name, so actualKeyValues does not share the
        // spinner's instance.
        SDPObject object1 = new SDPObject(sdpObject.getId(), sdpObject.getName());
        actualKeyValues.put(v3Key, object1);
    }

    public void parseDateAndTimeFields(HashMap<String, String> actualKeyValues,
                                       HashMap<String, Object> sendValues, Boolean estimatedEffortKey) {
        // Estimated-effort fields are included only when the flag is true; a null Boolean throws
        // NullPointerException on unboxing.
        if (estimatedEffortKey) {
            createFieldObject(actualKeyValues, sendValues, getString(R.string.task_estimated_effort_days_key));
            createFieldObject(actualKeyValues, sendValues, getString(R.string.task_estimated_effort_hrs_key));
            createFieldObject(actualKeyValues, sendValues, getString(R.string.task_estimated_effort_mins_key));
        }
        createTimeValueField(actualKeyValues, sendValues, getString(R.string.sch_start_task_key));
        createTimeValueField(actualKeyValues, sendValues, getString(R.string.sch_end_task_key));
        createTimeValueField(actualKeyValues, sendValues, getString(R.string.task_actual_start_time_key));
        createTimeValueField(actualKeyValues, sendValues, getString(R.string.task_actual_end_time_key));
    }

    public void createFieldObject(HashMap<String, String> actualKeyValues, HashMap<String, Object> sendValues,
                                  String dateTimeKey) {
        if (actualKeyValues.get(dateTimeKey) != null) {
            // Strips ASCII letters and trims, so "3 days" becomes "3" and "2 hrs" becomes "2".
            String timeVal = actualKeyValues.get(dateTimeKey).replaceAll("[A-Za-z]", "").trim();
            sendValues.put(dateTimeKey, timeVal);
        }
    }

    public void createTimeValueField(HashMap<String, String> actualKeyValues, HashMap<String, Object> sendValues,
                                     String dateTimeKey) {
        if (actualKeyValues.get(dateTimeKey) != null) {
            // Wraps the raw time text in an SDPDateValueObject with null as the second argument;
            // absent keys are skipped.
            SDPDateValueObject valueObject = new SDPDateValueObject(actualKeyValues.get(dateTimeKey), null);
            sendValues.put(dateTimeKey, valueObject);
        }
    }

    public void checkIfValueExists(HashMap<String, Object> finalValueHashMap, String owner_api_key, String owner) {
        // Null, empty or whitespace-only owners leave the map unchanged; a valid owner is stored
        // untrimmed.
        if (owner != null){
            if (!owner.trim().isEmpty()) {
                finalValueHashMap.put(owner_api_key, owner);
            }
        }
    }
}
