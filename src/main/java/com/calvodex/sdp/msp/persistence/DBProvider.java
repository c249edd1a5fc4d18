/*
 * Exposes the five SQLite tables through a ContentProvider. A UriMatcher maps each table URI from
 * DBContract to an integer code, and every operation switches on that code to choose the table
 * name. Database access goes through a DBHelper created in onCreate. Writes call notifyChange, and
 * query registers its cursor on the same URI, so observers and loaders see changes made through
 * this provider. Unknown URIs raise IllegalArgumentException, except in insert, where they raise
 * SQLException.
 */
package com.calvodex.sdp.msp.persistence;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * This class is used to provide the database operation functionality
 * in encapsulated way. It contains basic operation such as insert,update,delete
 * and query with uri, handling a particular database uri.
 * Uri is also identified for different type of operation by  matching it with uri matcher.
 */
public class DBProvider extends ContentProvider {

    // result code of uri matcher
    private static final int CUSTOM_VIEW = 1;
    /**
     * Codes returned by sUriMatcher.match; each code matches exactly one DBContract.Table path.
     */
    private static final int REQUEST = 2;
    private static final int NOTIFICATION = 3;
    private static final int TASK_FILTER = 4;
    private static final int TASK = 5;

    /**
     * Only the bare table paths are registered. A URI with an appended row id, such as the one
     * insert returns, matches nothing and gets NO_MATCH.
     */
    private static UriMatcher sUriMatcher;

    /**
     * Assigned in onCreate. Every operation depends on it, so none may run before onCreate.
     */
    private DBHelper dbHelper;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(DBContract.AUTHORITY, DBContract.Table.CUSTOM_VIEW, CUSTOM_VIEW);
        sUriMatcher.addURI(DBContract.AUTHORITY, DBContract.Table.REQUEST, REQUEST);
        sUriMatcher.addURI(DBContract.AUTHORITY, DBContract.Table.NOTIFICATION, NOTIFICATION);
        sUriMatcher.addURI(DBContract.AUTHORITY, DBContract.Table.TASK_FILTER, TASK_FILTER);
        sUriMatcher.addURI(DBContract.AUTHORITY, DBContract.Table.TASK, TASK);

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection makes SQLiteDatabase.delete remove every row in the table, and the
        // returned count is the number of rows removed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;

        int uriType = sUriMatcher.match(uri);
        switch (uriType) {
            case CUSTOM_VIEW:

                count = db.delete(DBContract.Table.CUSTOM_VIEW, selection,
                        selectionArgs);
                break;
            case REQUEST:

                count = db.delete(DBContract.Table.REQUEST, selection,
                        selectionArgs);
                break;
            case NOTIFICATION:

                count = db.delete(DBContract.Table.NOTIFICATION, selection,
                        selectionArgs);
                break;
            case TASK_FILTER:

                count = db.delete(DBContract.Table.TASK_FILTER, selection,
                        selectionArgs);
                break;
            case TASK:

                count = db.delete(DBContract.Table.TASK, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified for any matched URI, even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {

        switch (sUriMatcher.match(uri)) {

            case CUSTOM_VIEW:
            case REQUEST:
            case NOTIFICATION:
            case TASK_FILTER:
            case TASK:
                return DBContract.CONTENT_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Insert the row into the table
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        // The method works on a copy of the caller's values, and null is replaced by an empty
        // ContentValues.
        if (initialValues != null) {
            initialValues = new ContentValues(initialValues);
        } else {
            initialValues = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Every case follows the same steps: insert, build table URI plus new id, notify, and
        // return. A failed insert breaks out of the switch.
        switch (sUriMatcher.match(uri)) {
            case CUSTOM_VIEW:
                long rowId = db.insert(DBContract.Table.CUSTOM_VIEW,
                        null, initialValues);
                // SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1,
                // so only positive ids count as success. Under ON CONFLICT REPLACE, a duplicate
                // key still succeeds, with a new id.
                if (rowId > 0) {
                    Uri insertedUri = ContentUris.withAppendedId(DBContract.CUSTOM_VIEW_URI,
                            rowId);
                    // The notification goes to the new row's URI, e.g. .../CUSTOM_VIEWS/12, not to
                    // the bare table URI.
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                    return insertedUri;
                }
                break;
            case REQUEST:

                rowId = db.insert(DBContract.Table.REQUEST, null, initialValues);
                if (rowId > 0) {
                    Uri insertedUri = ContentUris.withAppendedId(DBContract.REQUEST_URI,
                            rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                    return insertedUri;
                }
                break;
            case NOTIFICATION:

                rowId = db.insert(DBContract.Table.NOTIFICATION, null, initialValues);
                if (rowId > 0) {
                    Uri insertedUri = ContentUris.withAppendedId(DBContract.NOTIFICATION_URI,
                            rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                    return insertedUri;
                }
                break;

            case TASK_FILTER:

                rowId = db.insert(DBContract.Table.TASK_FILTER, null, initialValues);
                if (rowId > 0) {
                    Uri insertedUri = ContentUris.withAppendedId(DBContract.TASK_FILTER_URI,
                            rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                    return insertedUri;
                }
                break;

            case TASK:

                rowId = db.insert(DBContract.Table.TASK, null, initialValues);
                if (rowId > 0) {
                    Uri insertedUri = ContentUris.withAppendedId(DBContract.TASK_URI,
                            rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                    return insertedUri;
                }
                break;

        }

        // Reached both when an insert fails and when the URI matches no table.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here. SQLiteOpenHelper opens or creates the database on the
        // first getReadableDatabase or getWritableDatabase call, so onCreate and onUpgrade run
        // then.
        dbHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // The match happens after the database is opened, so an unknown URI still opens the
        // database before it throws.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {

            case CUSTOM_VIEW:
                queryBuilder.setTables(DBContract.Table.CUSTOM_VIEW);
                break;
            case REQUEST:
                queryBuilder.setTables(DBContract.Table.REQUEST);
                break;
            case NOTIFICATION:
                queryBuilder.setTables(DBContract.Table.NOTIFICATION);
                break;
            case TASK_FILTER:
                queryBuilder.setTables(DBContract.Table.TASK_FILTER);
                break;
            case TASK:
                queryBuilder.setTables(DBContract.Table.TASK);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }


        // There is no grouping or having clause. A null projection returns all columns, and a null
        // sortOrder leaves the row order to SQLite.
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // The cursor watches the queried URI, so a later notifyChange from delete or update on the
        // same table URI tells its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        // Selection and selectionArgs pass straight through; a null selection updates every row in
        // the chosen table.
        switch (sUriMatcher.match(uri)) {

            case CUSTOM_VIEW:
                count = db.update(DBContract.Table.CUSTOM_VIEW, values, selection,
                        selectionArgs);
                break;
            case REQUEST:
                count = db.update(DBContract.Table.REQUEST, values, selection,
                        selectionArgs);
                break;
            case NOTIFICATION:
                count = db.update(DBContract.Table.NOTIFICATION, values, selection,
                        selectionArgs);
                break;
            case TASK_FILTER:
                count = db.update(DBContract.Table.TASK_FILTER, values, selection,
                        selectionArgs);
                break;
            case TASK:
                count = db.update(DBContract.Table.TASK, values, selection,
                        selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // As in delete, observers of the table URI are notified after the update, even when count
        // is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
