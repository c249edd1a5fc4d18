/*
 * Writes server data into the app's content provider tables and reads it back as cursors. Each
 * insert method turns its input items (Properties or JSONObject) into ContentProviderOperations
 * and runs them together through applyBatch. It then calls notifyChange on the table URI, so
 * cursors from getCursor, which register that same URI, are told to reload. Update helpers build
 * ContentValues and a where clause and pass them to update, while delete and clearAllTables remove
 * rows. All methods share the one ContentResolver fetched when the enum constant is first created.
 */
package com.calvodex.sdp.msp.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.persistence.DBContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cursor related operations are performed from this class
 */


public enum  CursorUtil {

    /**
     * Single enum constant used as the shared instance; the constructor runs once, on first use of
     * INSTANCE.
     */
    INSTANCE;
    /**
     * Other singletons kept for reuse: priority extraction from JSON, API key names looked up by
     * string resource id, and user message display.
     */
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    ApiUtil mspApiUtil = ApiUtil.INSTANCE;
    SDPUtil mspUtil = SDPUtil.INSTANCE;
    /**
     * Resolver shared by all queries, batches and notifications in this class; only the
     * constructor sets it.
     */
    private ContentResolver resolver = null;

    CursorUtil(){
        // AppDelegate.delegate must already be set when INSTANCE is first touched, because the
        // resolver is fetched here once and never refreshed.
        resolver = AppDelegate.delegate.getContentResolver();
    }

    /**
     * Inserts one custom view row per Properties entry; with reset true the table is emptied
     * first, so the call replaces the stored list instead of appending to it.
     */
    public void addCustomView(ArrayList<Properties> customViewList, boolean reset){
        Uri uri = DBContract.CUSTOM_VIEW_URI;
        if(reset)
            delete(DBContract.CUSTOM_VIEW_URI,null,null);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        int size = customViewList.size();
        for(int i = 0; i < size; i++){
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            Properties prop = customViewList.get(i);
            builder.withValue("VIEWID",prop.getProperty(mspApiUtil.getString(R.string.viewid_api_key)));
            String viewName = prop.getProperty(mspApiUtil.getString(R.string.viewname_api_key));
            // When the first view-name key gives an empty string, the name is taken from the
            // alternate key instead.
            if(viewName.equals(""))
                viewName = prop.getProperty(mspApiUtil.getString(R.string.view_name_api_key));
            builder.withValue("VIEWNAME",viewName);
            builder.withValue("TYPE",prop.getProperty(mspApiUtil.getString(R.string.type_filterlist_api_key)));
            // ISFETCHED is read by its literal key and defaults to the string "true" when the
            // entry has none.
            String isFetched = prop.getProperty("ISFETCHED");
            if(isFetched == null)
                isFetched = "true";
            builder.withValue("ISFETCHED",isFetched);
            operations.add(builder.build());
        }
        // All inserts go in one batch, and observers of the view URI are then notified once.
        applyBatch(resolver,operations);
        resolver.notifyChange(uri,null);
    }

    /**
     * Same replace-or-append pattern as addCustomView, for task filters; each row's id and name
     * come from "id"/"name" when present, otherwise from "filterid"/"filtername".
     */
    public void addTaskFilter(ArrayList<Properties> filterList, boolean reset){
        Uri uri = DBContract.TASK_FILTER_URI;
        if(reset){
            delete(DBContract.TASK_FILTER_URI,null,null);
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        int size = filterList.size();
        for(int i = 0; i < size; i++){
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            Properties properties = filterList.get(i);
            if(properties.getProperty("id") != null){
                builder.withValue("FILTERID",properties.getProperty("id"));
            }else {
                builder.withValue("FILTERID", properties.getProperty("filterid"));
            }
            if(properties.getProperty("name") != null){
                builder.withValue("FILTERNAME",properties.getProperty("name"));
            }else{
                builder.withValue("FILTERNAME",properties.getProperty("filtername"));
            }
            operations.add(builder.build());
        }
        applyBatch(resolver,operations);
        resolver.notifyChange(uri,null);
    }

    /**
     * Runs the operations against the provider authority; a failure is only printed, so callers go
     * on to notify observers whether or not the rows were written.
     */
    public void applyBatch(ContentResolver resolver,final ArrayList<ContentProviderOperation> operation) {
        try {
            resolver.applyBatch("com.calvodex.sdp.msp.DataProvider", operation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Cursor getCursor(Uri uri, String[] columns, String where, String[] whereArg, String sortBy){
        Cursor cursor = resolver.query(uri,columns,where,whereArg,sortBy);
        // Registers the cursor on the queried URI, so the notifyChange calls made here after
        // inserts and deletes make it reload.
        cursor.setNotificationUri(resolver,uri);
        return cursor;
    }

    /**
     * Returns true only when the query matches no rows; the cursor is closed before returning.
     */
    public boolean isInsertNeeded(Uri uri,String[] projection,String where){
        Cursor c = resolver.query(uri,projection,where,null,null);
        int count = c.getCount();
        c.close();
        return count == 0;
    }

    /**
     * Each JSON object becomes one request insert, and map links work order ids to event ids. A
     * parse error in any object is thrown before applyBatch runs, so nothing from that array is
     * written.
     */
    public void insertRequests(JSONArray workrequest,HashMap<String,String> map) throws Exception{
        Uri uri = DBContract.REQUEST_URI;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        int length = workrequest.length();
        for (int i = 0; i < length; i++) {
            operations.add(getContentProvider(uri,workrequest.getJSONObject(i),map));
        }
        applyBatch(resolver, operations);
        resolver.notifyChange(uri, null);
    }

    /**
     * Builds task rows with getTaskProviderV3; a non-numeric id throws NumberFormatException
     * inside the loop, so the batch is never applied.
     */
    public void insertTask(JSONArray tasks) throws Exception{
        Uri uri = DBContract.TASK_URI;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        int length = tasks.length();

        for (int i = 0; i < length; i++) {
            operations.add(getTaskProviderV3(uri,tasks.getJSONObject(i)));
        }
        applyBatch(resolver, operations);
        resolver.notifyChange(uri, null);
    }

    /**
     * Same batch-then-notify pattern for notifications; an id that does not parse as a long stops
     * the whole array before the batch runs.
     */
    public void insertNotifications(JSONArray notifications) throws Exception{
        Uri uri = DBContract.NOTIFICATION_URI;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        int length = notifications.length();
        for (int i = 0; i < length; i++) {
            operations.add(getNotificationContentProvider(uri,notifications.getJSONObject(i)));
        }
        applyBatch(resolver, operations);
        resolver.notifyChange(uri, null);
    }
    /**
     * Stores the whole notification JSON as DETAILS; the id and read flag come from "id"/"is_read"
     * on V3 login builds and from "notificationid"/"isread" otherwise.
     */
    private ContentProviderOperation getNotificationContentProvider(Uri uri, JSONObject notification){
        ContentProviderOperation.Builder mBuilder = ContentProviderOperation.newInsert(uri);
        mBuilder.withValue("DETAILS",notification.toString());
        if(AppDelegate.delegate.isLoginV3Build()){
            mBuilder.withValue("NOTIFICATIONID",Long.parseLong(notification.optString("id")));
            mBuilder.withValue("VIEWED",notification.optString("is_read"));
        }else {
            mBuilder.withValue("NOTIFICATIONID",Long.parseLong(notification.optString("notificationid")));
            mBuilder.withValue("VIEWED",notification.optString("isread"));
        }
        return mBuilder.build();
    }

    /**
     * Stores the raw work order JSON in PROPERTIES and copies selected fields into their own
     * columns.
     */
    private ContentProviderOperation getContentProvider(Uri uri, JSONObject workorder,HashMap<String,String> eventMap) throws JSONException {
        ContentProviderOperation.Builder mBuilder = ContentProviderOperation.newInsert(uri);
        mBuilder.withValue("PROPERTIES", workorder.toString());
        Long workOrderId;
        // The id key wins when present; otherwise the work order id key is used. Either value must
        // parse as a long.
        if(workorder.has(mspApiUtil.getString(R.string.id_api_key))){
            workOrderId = Long.parseLong(workorder.optString(mspApiUtil.getString(R.string.id_api_key)));
        }else{
            workOrderId = Long.parseLong(workorder.optString(mspApiUtil.getString(R.string.workorderid_api_key)));
        }
        mBuilder.withValue("WORKORDERID",workOrderId);
        mBuilder.withValue("SUBJECT",workorder.optString(mspApiUtil.getString(R.string.subject_api_key)));
        mBuilder.withValue("PRIORITY",jsonUtil.getPriority(workorder));
        String requester= workorder.optString(mspApiUtil.getString(R.string.requester_api_key));
        // Requester may arrive as plain text or as an object; for an object its name field is
        // used, and a missing name throws JSONException.
        if(workorder.opt(mspApiUtil.getString(R.string.requester_api_key)) instanceof JSONObject){
            requester = workorder.optJSONObject(mspApiUtil.getString(R.string.requester_api_key)).getString(mspApiUtil.getString(R.string.name_api_key));
        }
        mBuilder.withValue("REQUESTER",requester);
        mBuilder.withValue("TECHNICIAN",workorder.optString(mspApiUtil.getString(R.string.technician_api_key)));
        // EVENTID falls back to the text "null" when no map entry matches. Example: with eventMap
        // {"42": "e7"} and work order 42, the loop finds key "42" and stores "e7".
        String eventId = "null";
        if(eventMap != null){
            for(String key:eventMap.keySet()){
                String value = eventMap.get(key);
               if(workOrderId.toString().equals(key)){
                   eventId = value;
                   break;
               }
            }
        }
        mBuilder.withValue("EVENTID",eventId);
        return mBuilder.build();
    }

    /**
     * Builds a task insert from the literal "taskid" key plus the title and the scheduled start
     * and end times.
     */
    private ContentProviderOperation getTaskProvider(Uri uri, JSONObject taskObject){
        ContentProviderOperation.Builder mBuilder = ContentProviderOperation.newInsert(uri);
        mBuilder.withValue("TASKID",Long.parseLong(taskObject.optString("taskid")));
        mBuilder.withValue("TITLE",taskObject.optString(mspApiUtil.getString(R.string.title_api_key)));
        mBuilder.withValue("SCHEDULEDSTARTTIME",taskObject.optString(mspApiUtil.getString(R.string.sch_start_key)));
        mBuilder.withValue("SCHEDULEDENDTIME",taskObject.optString(mspApiUtil.getString(R.string.sch_end_key)));
        return mBuilder.build();
    }

    /**
     * Builds a task insert from the id key, title and end time, then replaces owner, priority and
     * end time with their display values.
     */
    private ContentProviderOperation getTaskProviderV3(Uri uri, JSONObject taskObject)   {
        ContentProviderOperation.Builder mBuilder = ContentProviderOperation.newInsert(uri);
        mBuilder.withValue("TASKID",Long.parseLong(taskObject.optString(mspApiUtil.getString(R.string.id_api_key))));
        mBuilder.withValue("TITLE",taskObject.optString(mspApiUtil.getString(R.string.title_api_key)));
        // Set first so the column has a value if the block below fails; a later withValue for the
        // same column replaces it.
        mBuilder.withValue("SCHEDULEDENDTIME",taskObject.optString(mspApiUtil.getString(R.string.sch_end_task_key)));
        try {
            String ownerStr = taskObject.optString(mspApiUtil.getString(R.string.owner_history_api_key));
            String taskPriority = taskObject.optString(mspApiUtil.getString(R.string.priority_api_key));
            // getString, unlike optString, throws when the key is missing, which sends control to
            // the catch.
            String schEndTime = taskObject.getString(mspApiUtil.getString(R.string.sch_end_task_key));
            // A JSON null reads back through optString as the text "null", which selects the
            // placeholder resource string; any other text is parsed as an object and its name is
            // used.
            if(!ownerStr.equals("null")){
                JSONObject owner = new JSONObject(ownerStr);
                mBuilder.withValue("TASKOWNER", owner.optString("name"));
            }else{
               mBuilder.withValue("TASKOWNER", mspApiUtil.getString(R.string.sdp_msp_not_assigned));
            }
            if(!taskPriority.equals("null")){
                JSONObject priority = new JSONObject(taskPriority);
                mBuilder.withValue("TASKPRIORITY", priority.optString("name"));
            }else{
                mBuilder.withValue("TASKPRIORITY", mspApiUtil.getString(R.string.sdp_msp_priority_not_set));
            }
            // A present end time must be an object with a display_value field.
            if(!schEndTime.equals("null")){
                JSONObject endTime = new JSONObject(schEndTime);
                mBuilder.withValue("SCHEDULEDENDTIME",endTime.getString("display_value"));
            }else{
                mBuilder.withValue("SCHEDULEDENDTIME",mspApiUtil.getString(R.string.sdp_msp_no_scheduled_end_time));
            }
        }catch (Exception e){
            // The error text is shown to the user, and the row is still built with whatever values
            // were set before the failure.
            mspUtil.displayMessage(e.toString());
        }
        return mBuilder.build();
    }

    /**
     * Sets one column on every notification whose id is in the list, using the OR clause from
     * constructQuery.
     */
    public void updateNotification(ArrayList<String> ids, String columnToUpdate, String updateWith) throws Exception{
        String where = constructQuery(ids,"NOTIFICATIONID");
        updateRow(DBContract.NOTIFICATION_URI,where,columnToUpdate,updateWith);
    }

    public void updateRow(Uri uri,String where,String column, String value) throws Exception{
        ContentValues values = new ContentValues();
        values.put(column,value);
        update(uri,values,where,null);
    }

    /**
     * Joins one equality test per id with OR. Example: ids [5, 9] and column NOTIFICATIONID give
     * NOTIFICATIONID = '5' OR NOTIFICATIONID = '9'. A null or empty list returns null.
     */
    public String constructQuery(ArrayList<String> ids,String columnName){
       if(ids != null){
           int size = ids.size();
           if(size > 0){
               StringBuilder builder = new StringBuilder();
               for(int i=0; i < size; i++){
                   builder.append(columnName);
                   builder.append(" = ");
                   builder.append("'");
                   // Quotes are doubled so an id cannot break out of the SQL literal
                   String id = ids.get(i);
                   // A null element is appended by StringBuilder as the text null, giving 'null'.
                   builder.append(id != null ? id.replace("'", "''") : id);
                   builder.append("'");
                   if(i != size-1){
                       builder.append(" OR ");
                   }
               }
               return builder.toString();
           }
       }
        return null;
    }

    /**
     * Rewrites a request row from a JSON object whose keys are the column names; WORKORDERID must
     * parse as a long. The id goes unquoted into the where clause, matching the numeric column.
     */
    public void updateRequest(String id, JSONObject request) throws Exception{
        ContentValues values = new ContentValues();
        values.put("PROPERTIES",request.toString());
        values.put("WORKORDERID",Long.parseLong(request.optString("WORKORDERID")));
        values.put("SUBJECT",request.optString("SUBJECT"));
        values.put("PRIORITY",jsonUtil.getPriority(request));
        values.put("REQUESTER",request.optString("REQUESTER"));
        values.put("TECHNICIAN",request.optString("TECHNICIAN"));
        String where = "WORKORDERID="+id;
        update(DBContract.REQUEST_URI,values,where,null);
    }

    /**
     * Changes only EVENTID of the request row with the given work order id.
     */
    public void updateEventValue(String id, String eventId){
        ContentValues values = new ContentValues();
        values.put("EVENTID", eventId);
        String where = "WORKORDERID="+id;
        update(DBContract.REQUEST_URI,values,where,null);
    }

    /**
     * Writes the same request-shaped set of columns as updateRequest, but into the task table.
     */
    public void updateTask(String id, JSONObject request) throws Exception{
        ContentValues values = new ContentValues();
        values.put("PROPERTIES",request.toString());
        values.put("WORKORDERID",Long.parseLong(request.optString("WORKORDERID")));
        values.put("SUBJECT",request.optString("SUBJECT"));
        values.put("PRIORITY",jsonUtil.getPriority(request));
        values.put("REQUESTER",request.optString("REQUESTER"));
        values.put("TECHNICIAN",request.optString("TECHNICIAN"));
        String where = "WORKORDERID="+id;
        update(DBContract.TASK_URI,values,where,null);
    }

    /**
     * Unlike delete, this does not call notifyChange, so open cursors are not told of the change.
     */
    public int update(Uri uri,ContentValues values,String where,String[] whereArgs){
        return resolver.update(uri,values,where,whereArgs);
    }

    /**
     * Notifies observers of the URI after deleting and returns the deleted row count.
     */
    public int delete(Uri uri,String where,String[] whereArgs){
        int delete = resolver.delete(uri,where,whereArgs);
        resolver.notifyChange(uri,null);
        return delete;
    }

    /**
     * Empties all five tables directly through the resolver, without the notifyChange that delete
     * sends.
     */
    public void clearAllTables(){
        resolver.delete(DBContract.CUSTOM_VIEW_URI,null,null);
        resolver.delete(DBContract.REQUEST_URI,null,null);
        resolver.delete(DBContract.NOTIFICATION_URI,null,null);
        resolver.delete(DBContract.TASK_URI,null,null);
        resolver.delete(DBContract.TASK_FILTER_URI,null,null);
    }
}
