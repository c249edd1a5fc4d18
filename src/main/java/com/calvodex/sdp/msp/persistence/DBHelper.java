/*
 * Creates and versions the local SQLite database that DBProvider reads and writes. On first open
 * it runs onCreate, which builds five tables whose names and columns come from DBContract. Any
 * version change goes through onUpgrade, which drops every table and then calls onCreate again, so
 * all cached rows are lost and the schema is rebuilt from scratch. Every table except the
 * notification table has a UNIQUE key with ON CONFLICT REPLACE.
 */
package com.calvodex.sdp.msp.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calvodex.sdp.msp.persistence.DBContract.Column;
import com.calvodex.sdp.msp.persistence.DBContract.Table;
import com.calvodex.sdp.msp.util.SDPUtil;

/**
 * helper class to manage the database
 */
public class DBHelper extends SQLiteOpenHelper {

    // Database name
    private static final String DATABASE_NAME = "sdp.db";

    /**
     * Raising this number makes the next open call onUpgrade, which deletes all stored data.
     */
    private static final int DATABASE_VERSION = 5;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because onUpgrade calls onCreate, this call also runs after every upgrade, not only on a
        // fresh install.
        SDPUtil.INSTANCE.setCurrentAppVersion(SDPUtil.INSTANCE.getVersionName());
        createTables(db);

    }

    /**
     * create database tables
     */
    private void createTables(SQLiteDatabase db) {
        // With UNIQUE ... ON CONFLICT REPLACE, inserting a VIEWID that already exists deletes the
        // old row and inserts a new one; for example, re-inserting VIEWID "7" leaves one row for
        // "7", under a new _id.
        final String CREATE_CUSTOM_VIEW_TABLE = "CREATE TABLE " + Table.CUSTOM_VIEW + " ("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.VIEWID + " TEXT,"
                + Column.VIEWNAME + " TEXT,"
                + Column.TYPE + " TEXT,"
                + Column.ISFETCHED + " TEXT"
                + ", UNIQUE (" + Column.VIEWID + ") ON CONFLICT REPLACE)";

        db.execSQL(CREATE_CUSTOM_VIEW_TABLE);

        // WORKORDERID is the replace key here, so inserting a request again overwrites its earlier
        // copy instead of adding a second row.
        final String CREATE_REQUEST_TABLE = "CREATE TABLE " + Table.REQUEST + " ("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.WORKORDERID + " INTEGER,"
                + Column.PROPERTIES + " TEXT,"
                + Column.SUBJECT + " TEXT,"
                + Column.PRIORITY + " TEXT,"
                + Column.REQUESTER + " TEXT,"
                + Column.EVENTID + " TEXT,"
                + Column.TECHNICIAN + " TEXT"
                + ", UNIQUE (" + Column.WORKORDERID + ") ON CONFLICT REPLACE)";

        db.execSQL(CREATE_REQUEST_TABLE);

        // This table also uses the VIEWNAME and ISFETCHED columns; rows are unique by FILTERID.
        final String CREATE_TASK_FILTER_TABLE = "CREATE TABLE " + Table.TASK_FILTER + " ("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.VIEWNAME + " TEXT,"
                + Column.FILTER_NAME + " TEXT,"
                + Column.FILTER_ID + " TEXT,"
                + Column.ISFETCHED + " TEXT"
                + ", UNIQUE (" + Column.FILTER_ID + ") ON CONFLICT REPLACE)";

        db.execSQL(CREATE_TASK_FILTER_TABLE);

        // START_TIME and END_TIME map to the SCHEDULEDSTARTTIME and SCHEDULEDENDTIME columns;
        // TASKID is the replace key.
        final String CREATE_TASK_TABLE = "CREATE TABLE " + Table.TASK + " ("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.TASKID + " INTEGER,"
                + Column.TITLE + " TEXT,"
                + Column.START_TIME + " TEXT,"
                + Column.END_TIME + " TEXT,"
                + Column.TASKOWNER + " TEXT,"
                + Column.TASKPRIORITY + " TEXT"
                + ", UNIQUE (" + Column.TASKID + ") ON CONFLICT REPLACE)";

        db.execSQL(CREATE_TASK_TABLE);

        createNotificationTable(db);

    }

    /**
     * create notification table for notification
     *
     * @param db writable database
     */
    private void createNotificationTable(SQLiteDatabase db) {
        // Unlike the other tables, this one has no UNIQUE constraint, so inserting the same
        // NOTIFICATIONID twice stores two rows.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + Table.NOTIFICATION + " ("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Column.NOTIFICATIONID + " INTEGER,"
                + Column.VIEWED + " TEXT,"
                + Column.DETAILS + " TEXT"
                + ")";

        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion is only logged; every upgrade path takes the same drop-and-recreate route.
        Log.w("sdpmsp",
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        dropTables(db);

        onCreate(db);
    }

    /**
     * IF EXISTS keeps this from failing when a table is missing. Any table added to createTables
     * must be dropped here too, or the CREATE TABLE in onCreate fails on upgrade because the table
     * already exists.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Table.CUSTOM_VIEW);
        db.execSQL("DROP TABLE IF EXISTS " + Table.REQUEST);
        db.execSQL("DROP TABLE IF EXISTS " + Table.NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS " + Table.TASK_FILTER);
        db.execSQL("DROP TABLE IF EXISTS " + Table.TASK);
    }
}
