/*
 * Implements the abstract DatabaseManager on Room, defining the SQLite schema for requests_table
 * and request_filters_table and connecting it to the open-helper lifecycle. createOpenHelper gives
 * RoomOpenHelper a delegate that creates, drops and validates these two tables and forwards
 * lifecycle events to any registered callbacks. The resulting helper is built by the factory held
 * in the supplied configuration. createInvalidationTracker registers the same two table names so
 * observers learn of changes. The DAO getters each build one instance bound to this database on
 * first use, and clearAllTables empties both tables in a single transaction. The CREATE statements
 * and the expected TableInfo in onValidateSchema must describe identical columns, or validation
 * after a migration fails.
 */
package com.calvodex.sdp.msp.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class DatabaseManager_Impl extends DatabaseManager {
  /**
   * Cached RequestsDAO instance, null until requestsDao() first runs. volatile lets the unlocked
   * fast-path read in requestsDao() see a fully built object published by another thread.
   */
  private volatile RequestsDAO _requestsDAO;

  /**
   * Cached RequestsFiltersDAO instance, filled on the first requestsFiltersDao() call under the
   * same volatile double-checked pattern as _requestsDAO.
   */
  private volatile RequestsFiltersDAO _requestsFiltersDAO;

  /**
   * Room calls this once while initialising the database. It returns the helper through which
   * every connection is opened, so schema creation, migration hooks and validation all run through
   * the delegate built here.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 3. The two strings passed after it are compared by
    // RoomOpenHelper with the identity_hash stored in room_master_table when the database opens,
    // and an existing file whose stored hash matches neither is rejected. Any change to the column
    // lists below must therefore come with a new version and matching hash values.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id, the primary key, and the flag columns declared INTEGER NOT NULL reject nulls.
        // Every prefixed group, such as requester_, technician_ or created_by_department_, is
        // stored as ordinary nullable columns in this same row, so the table needs no joins or
        // foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `requests_table` (`id` TEXT NOT NULL, `description` TEXT, `subject` TEXT, `isRequestContractApplicable` INTEGER NOT NULL, `isOverDue` INTEGER NOT NULL, `hasEditPermission` INTEGER NOT NULL, `hasPickupPermission` INTEGER NOT NULL, `hasDeletePermission` INTEGER NOT NULL, `hasAssignPermission` INTEGER NOT NULL, `hasClosePermission` INTEGER NOT NULL, `hasReOpenPermission` INTEGER NOT NULL, `hasAddWorklogPermission` INTEGER NOT NULL, `hasAddResPermission` INTEGER NOT NULL, `hasAssociateContractPermission` INTEGER NOT NULL, `isBillable` INTEGER NOT NULL, `imageToken` TEXT, `account_id` TEXT, `account_name` TEXT, `requester_id` TEXT, `requester_isTechnician` INTEGER, `requester_mobile` TEXT, `requester_telephoneNumber` TEXT, `requester_name` TEXT, `requester_emailId` TEXT, `requester_jobTitle` TEXT, `requester_department_id` TEXT, `requester_department_name` TEXT, `requester_department_account_id` TEXT, `requester_department_account_name` TEXT, `requester_department_site_id` TEXT, `requester_department_site_name` TEXT, `technician_id` TEXT, `technician_isTechnician` INTEGER, `technician_mobile` TEXT, `technician_telephoneNumber` TEXT, `technician_name` TEXT, `technician_emailId` TEXT, `technician_jobTitle` TEXT, `technician_department_id` TEXT, `technician_department_name` TEXT, `technician_department_account_id` TEXT, `technician_department_account_name` TEXT, `technician_department_site_id` TEXT, `technician_department_site_name` TEXT, `template_id` TEXT, `template_isServiceTemplate` INTEGER, `template_name` TEXT, `group_id` TEXT, `group_name` TEXT, `status_inProgress` INTEGER, `status_internalName` TEXT, `status_deleted` INTEGER, `status_color` TEXT, `status_stopTimer` INTEGER, `status_name` TEXT, `status_id` TEXT, `accountcontract_isActiveContract` INTEGER, `accountcontract_contractNUmber` TEXT, `accountcontract_contractName` TEXT, `accountcontract_description` TEXT, `accountcontract_billUnlosed` INTEGER, `accountcontract_id` TEXT, `accountcontract_serviceplan_id` TEXT, `created_time_displayValue` TEXT, `created_time_value` TEXT, `priority_id` TEXT, `priority_name` TEXT, `site_id` TEXT, `site_name` TEXT, `created_by_id` TEXT, `created_by_isTechnician` INTEGER, `created_by_mobile` TEXT, `created_by_telephoneNumber` TEXT, `created_by_name` TEXT, `created_by_emailId` TEXT, `created_by_jobTitle` TEXT, `created_by_department_id` TEXT, `created_by_department_name` TEXT, `created_by_department_account_id` TEXT, `created_by_department_account_name` TEXT, `created_by_department_site_id` TEXT, `created_by_department_site_name` TEXT, `due_by_time_displayValue` TEXT, `due_by_time_value` TEXT, `responded_time_displayValue` TEXT, `responded_time_value` TEXT, PRIMARY KEY(`id`))");
        // All three columns are NOT NULL, so a filter row always has a name and an integer
        // position besides its text id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `request_filters_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the schema identity hash that RoomOpenHelper reads back on every
        // open to confirm that the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed primary key keeps at most one row in the table, so
        // re-running table creation overwrites the stored hash rather than adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3196d0fb6e68444387f2f98f0a145316')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No foreign keys link the two tables, so they can be dropped in either order. IF EXISTS
        // lets the drop succeed on a file where a table was never created.
        _db.execSQL("DROP TABLE IF EXISTS `requests_table`");
        _db.execSQL("DROP TABLE IF EXISTS `request_filters_table`");
        // mCallbacks is null when no callbacks were registered, hence the guard. Each callback
        // learns of the destructive migration only after both tables are already gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs for a newly created database file after createAllTables, so callbacks see the empty
      // tables already in place.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open. mDatabase is assigned first so that the invalidation tracker set up
      // next, and the callbacks after it, all work against this same connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Prepares change tracking on this connection. Without it, observers registered through
        // the tracker from createInvalidationTracker would not be told when either table changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's full-text-search sync triggers before any migration runs, so migrations can
      // alter tables without those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty, because no full-text-search or view tables are declared here that would need
      // rebuilding after a migration (see the empty maps in createInvalidationTracker).
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table, reads the actual shape from the open database,
      // and returns a failed result with an Expected/Found description at the first table that
      // differs. requests_table is checked first, so a mismatch there hides any mismatch in
      // request_filters_table.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 86 equals the number of columns added below, one per column in
        // the CREATE statement for requests_table.
        final HashMap<String, TableInfo.Column> _columnsRequestsTable = new HashMap<String, TableInfo.Column>(86);
        // Column arguments are: name, declared type, not-null flag, primary-key position (1 for
        // the first key column, 0 for a column outside the key), and default value (none here).
        // This entry matches `id` TEXT NOT NULL with PRIMARY KEY(`id`).
        _columnsRequestsTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Not-null is true here because the CREATE statement declares this column INTEGER NOT
        // NULL. Nullable INTEGER columns such as requester_isTechnician below pass false instead.
        _columnsRequestsTable.put("isRequestContractApplicable", new TableInfo.Column("isRequestContractApplicable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("isOverDue", new TableInfo.Column("isOverDue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasEditPermission", new TableInfo.Column("hasEditPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasPickupPermission", new TableInfo.Column("hasPickupPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasDeletePermission", new TableInfo.Column("hasDeletePermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasAssignPermission", new TableInfo.Column("hasAssignPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasClosePermission", new TableInfo.Column("hasClosePermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasReOpenPermission", new TableInfo.Column("hasReOpenPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasAddWorklogPermission", new TableInfo.Column("hasAddWorklogPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasAddResPermission", new TableInfo.Column("hasAddResPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("hasAssociateContractPermission", new TableInfo.Column("hasAssociateContractPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("isBillable", new TableInfo.Column("isBillable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("imageToken", new TableInfo.Column("imageToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("account_id", new TableInfo.Column("account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_id", new TableInfo.Column("requester_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike the top-level flag columns, this INTEGER column may be null, matching its
        // declaration without NOT NULL.
        _columnsRequestsTable.put("requester_isTechnician", new TableInfo.Column("requester_isTechnician", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_mobile", new TableInfo.Column("requester_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_telephoneNumber", new TableInfo.Column("requester_telephoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_name", new TableInfo.Column("requester_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_emailId", new TableInfo.Column("requester_emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_jobTitle", new TableInfo.Column("requester_jobTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_department_id", new TableInfo.Column("requester_department_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_department_name", new TableInfo.Column("requester_department_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_department_account_id", new TableInfo.Column("requester_department_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_department_account_name", new TableInfo.Column("requester_department_account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_department_site_id", new TableInfo.Column("requester_department_site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("requester_department_site_name", new TableInfo.Column("requester_department_site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_id", new TableInfo.Column("technician_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_isTechnician", new TableInfo.Column("technician_isTechnician", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_mobile", new TableInfo.Column("technician_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_telephoneNumber", new TableInfo.Column("technician_telephoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_name", new TableInfo.Column("technician_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_emailId", new TableInfo.Column("technician_emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_jobTitle", new TableInfo.Column("technician_jobTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_department_id", new TableInfo.Column("technician_department_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_department_name", new TableInfo.Column("technician_department_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_department_account_id", new TableInfo.Column("technician_department_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_department_account_name", new TableInfo.Column("technician_department_account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_department_site_id", new TableInfo.Column("technician_department_site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("technician_department_site_name", new TableInfo.Column("technician_department_site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("template_id", new TableInfo.Column("template_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("template_isServiceTemplate", new TableInfo.Column("template_isServiceTemplate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("template_name", new TableInfo.Column("template_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("status_inProgress", new TableInfo.Column("status_inProgress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("status_internalName", new TableInfo.Column("status_internalName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("status_deleted", new TableInfo.Column("status_deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("status_color", new TableInfo.Column("status_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("status_stopTimer", new TableInfo.Column("status_stopTimer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("status_name", new TableInfo.Column("status_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("status_id", new TableInfo.Column("status_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("accountcontract_isActiveContract", new TableInfo.Column("accountcontract_isActiveContract", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("accountcontract_contractNUmber", new TableInfo.Column("accountcontract_contractNUmber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("accountcontract_contractName", new TableInfo.Column("accountcontract_contractName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("accountcontract_description", new TableInfo.Column("accountcontract_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("accountcontract_billUnlosed", new TableInfo.Column("accountcontract_billUnlosed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("accountcontract_id", new TableInfo.Column("accountcontract_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("accountcontract_serviceplan_id", new TableInfo.Column("accountcontract_serviceplan_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_time_displayValue", new TableInfo.Column("created_time_displayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_time_value", new TableInfo.Column("created_time_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("priority_id", new TableInfo.Column("priority_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("priority_name", new TableInfo.Column("priority_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("site_id", new TableInfo.Column("site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("site_name", new TableInfo.Column("site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_id", new TableInfo.Column("created_by_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_isTechnician", new TableInfo.Column("created_by_isTechnician", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_mobile", new TableInfo.Column("created_by_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_telephoneNumber", new TableInfo.Column("created_by_telephoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_name", new TableInfo.Column("created_by_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_emailId", new TableInfo.Column("created_by_emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_jobTitle", new TableInfo.Column("created_by_jobTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_department_id", new TableInfo.Column("created_by_department_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_department_name", new TableInfo.Column("created_by_department_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_department_account_id", new TableInfo.Column("created_by_department_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_department_account_name", new TableInfo.Column("created_by_department_account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_department_site_id", new TableInfo.Column("created_by_department_site_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("created_by_department_site_name", new TableInfo.Column("created_by_department_site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("due_by_time_displayValue", new TableInfo.Column("due_by_time_displayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("due_by_time_value", new TableInfo.Column("due_by_time_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("responded_time_displayValue", new TableInfo.Column("responded_time_displayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestsTable.put("responded_time_value", new TableInfo.Column("responded_time_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so the live table must have neither foreign keys nor indices to
        // count as matching.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestsTable = new TableInfo("requests_table", _columnsRequestsTable, _foreignKeysRequestsTable, _indicesRequestsTable);
        // Reads the column, foreign-key and index metadata of the table as it actually exists in
        // the opened file, for comparison with the expected description.
        final TableInfo _existingRequestsTable = TableInfo.read(_db, "requests_table");
        // Equality compares column names, types, nullability and primary-key positions along with
        // keys and indices. One renamed or retyped column is enough to fail.
        if (! _infoRequestsTable.equals(_existingRequestsTable)) {
          // The message names the table, the model class bound to it, and both descriptions, so a
          // failed migration shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "requests_table(com.calvodex.sdp.msp.model.Request).\n"
                  + " Expected:\n" + _infoRequestsTable + "\n"
                  + " Found:\n" + _existingRequestsTable);
        }
        // Capacity 3 matches the three columns of request_filters_table. Here only id has a
        // non-zero primary-key position.
        final HashMap<String, TableInfo.Column> _columnsRequestFiltersTable = new HashMap<String, TableInfo.Column>(3);
        _columnsRequestFiltersTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestFiltersTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestFiltersTable.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestFiltersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestFiltersTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestFiltersTable = new TableInfo("request_filters_table", _columnsRequestFiltersTable, _foreignKeysRequestFiltersTable, _indicesRequestFiltersTable);
        final TableInfo _existingRequestFiltersTable = TableInfo.read(_db, "request_filters_table");
        if (! _infoRequestFiltersTable.equals(_existingRequestFiltersTable)) {
          return new RoomOpenHelper.ValidationResult(false, "request_filters_table(com.calvodex.sdp.msp.model.RequestFilters).\n"
                  + " Expected:\n" + _infoRequestFiltersTable + "\n"
                  + " Found:\n" + _existingRequestFiltersTable);
        }
        // Reached only when both tables match their expected descriptions, and the null message
        // signals success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3196d0fb6e68444387f2f98f0a145316", "c7fb46082036009c765da113d85f7939");
    // The database file name comes from the Room configuration. A null name gives an in-memory
    // database that disappears when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration builds the concrete helper, which drives the
    // callback above as the database is created, upgraded or opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker can watch only the two table names listed here. The shadow-table and view maps are
   * empty because this schema declares no full-text-search tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "requests_table","request_filters_table");
  }

  /**
   * Deletes every row from both tables while keeping their structure. The call must run off the
   * main thread, and it shares the single transaction mechanism of this database.
   */
  @Override
  public void clearAllTables() {
    // Throws when called from the main thread (unless the configuration allows main-thread
    // queries), because the deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes happen in one transaction, so on failure neither table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `requests_table`");
      _db.execSQL("DELETE FROM `request_filters_table`");
      // Without this mark, endTransaction in the finally block rolls back both deletes.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not the deletes succeeded. The cleanup steps below
      // therefore also run after a failure.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves committed changes into the main file before
      // VACUUM. The returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction. If clearAllTables was called within an
      // outer transaction, that transaction is still open here and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs. Room uses this map
   * to check that matching type converters are supplied for every DAO.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RequestsDAO.class, RequestsDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RequestsFiltersDAO.class, RequestsFiltersDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Empty set: no auto-migration specifications are required by this database.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns an empty list, so schema upgrades rely only on migrations supplied through the
   * configuration, or on destructive recreation via dropAllTables and createAllTables.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  /**
   * Returns the single RequestsDAO for this database, built on first use. The unlocked check
   * returns quickly once the instance exists. The second check inside the lock stops two threads
   * that both saw null from each creating an instance.
   */
  @Override
  public RequestsDAO requestsDao() {
    if (_requestsDAO != null) {
      return _requestsDAO;
    } else {
      // Locks on the database object itself, which requestsFiltersDao() also uses, so the two
      // getters never build their DAOs at the same time.
      synchronized(this) {
        if(_requestsDAO == null) {
          _requestsDAO = new RequestsDAO_Impl(this);
        }
        return _requestsDAO;
      }
    }
  }

  /**
   * Same lazy double-checked construction as requestsDao(), giving one RequestsFiltersDAO per
   * database instance.
   */
  @Override
  public RequestsFiltersDAO requestsFiltersDao() {
    if (_requestsFiltersDAO != null) {
      return _requestsFiltersDAO;
    } else {
      synchronized(this) {
        if(_requestsFiltersDAO == null) {
          _requestsFiltersDAO = new RequestsFiltersDAO_Impl(this);
        }
        return _requestsFiltersDAO;
      }
    }
  }
}
