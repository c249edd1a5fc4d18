package com.calvodex.sdp.msp.persistence;

import android.net.Uri;

/**
 * DBContract for sdp database
 */
public class DBContract {


    /**
     * list of table fields
     */
    public static final class Column {

        /*common field for all the table*/
        public static final String ID = "_id";

        /*applicable table:CUSTOM_VIEW*/
        public static final String VIEWID = "VIEWID", VIEWNAME = "VIEWNAME", TYPE = "TYPE", ISFETCHED = "ISFETCHED";

        /*applicable table: REQUEST*/
        public static final String WORKORDERID = "WORKORDERID", PROPERTIES = "PROPERTIES", SUBJECT = "SUBJECT", PRIORITY = "PRIORITY",
                REQUESTER = "REQUESTER", EVENTID = "EVENTID", TECHNICIAN = "TECHNICIAN";

        /*applicable tables: NOTIFICATION, TASK (TITLE)*/
        public static final String NOTIFICATIONID = "NOTIFICATIONID", TITLE = "TITLE", VIEWED = "VIEWED", DETAILS = "DETAILS";

        /*applicable table: TASK_FILTER*/
        public static final String FILTER_ID = "FILTERID", FILTER_NAME = "FILTERNAME";

        /*applicable table: TASK*/
        public static final String TASKID = "TASKID", TASKPRIORITY = "TASKPRIORITY", START_TIME = "SCHEDULEDSTARTTIME", END_TIME = "SCHEDULEDENDTIME", TASKOWNER = "TASKOWNER";


    }

    /**
     * names of the tables available
     */
    public static final class Table {

        /**
         * These strings are used both in CREATE and DROP statements and as URI path segments, so a
         * table's value must stay a valid SQL identifier.
         */
        public static final String CUSTOM_VIEW = "CUSTOM_VIEWS";

        public static final String REQUEST = "REQUESTS";

        public static final String NOTIFICATION = "NOTIFICATIONS";

        public static final String TASK_FILTER = "TASK_FILTER";

        public static final String TASK = "TASK";

    }

    /**
     * Must equal the authority under which the provider is registered, or resolvers will not reach
     * DBProvider.
     */
    public static final String AUTHORITY = "com.calvodex.sdp.msp.DataProvider";

    /**
     * A directory MIME type, returned by getType for every table URI.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.sdp.data";

    /**
     * Table-level URIs; insert appends a row id to these when it builds the URI of the new row.
     */
    public static final Uri CUSTOM_VIEW_URI = Uri.parse("content://" + AUTHORITY + "/" + Table.CUSTOM_VIEW);

    public static final Uri REQUEST_URI = Uri.parse("content://" + AUTHORITY + "/" + Table.REQUEST);

    public static final Uri TASK_URI=Uri.parse("content://"+AUTHORITY+"/"+Table.TASK);

    public static final Uri TASK_FILTER_URI=Uri.parse("content://"+AUTHORITY+"/"+Table.TASK_FILTER);

    public static final Uri NOTIFICATION_URI = Uri.parse("content://" + AUTHORITY + "/" + Table.NOTIFICATION);

}
