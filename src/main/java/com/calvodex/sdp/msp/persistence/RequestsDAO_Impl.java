/*
 * Stores Request objects in one flat table, requests_table, and rebuilds them from it. On write,
 * each nested object is spread over its own prefixed columns: the account, the requester,
 * technician and creator users with their departments, the template, group, status, contract and
 * service plan, three date pairs, the priority and the site. On read, a nested object comes back
 * only when at least one of its columns is non-null. Writes go through reusable statements inside
 * transactions, most of them as suspending calls. Reads return once, suspend, or feed a LiveData
 * that re-runs whenever the table changes. The insert's column list and the bind positions must
 * stay in step.
 */
package com.calvodex.sdp.msp.persistence;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvodex.sdp.msp.model.AccountContract;
import com.calvodex.sdp.msp.model.Request;
import com.calvodex.sdp.msp.model.RequestStatus;
import com.calvodex.sdp.msp.model.RequestTemplateModel;
import com.calvodex.sdp.msp.model.SDPDateObject;
import com.calvodex.sdp.msp.model.SDPObject;
import com.calvodex.sdp.msp.model.SDPUser.User;
import com.calvodex.sdp.msp.model.SDPUser.User.Department;
import com.calvodex.sdp.msp.model.Serviceplan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements RequestsDAO on top of one RoomDatabase. Every field is final and set once in the
 * constructor, so the statement helpers live exactly as long as this instance. The suspending
 * methods pass their work to CoroutinesRoom.execute, which suspends the caller until the callable
 * finishes. updateRespondedTime and getRespondedTime run on the caller's thread and block it until
 * the database call returns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestsDAO_Impl implements RequestsDAO {
  // Database every method runs against. It opens and ends the transactions, compiles the
  // variable-length delete in deleteRequests and runs every query through DBUtil.query. It also
  // owns the invalidation tracker that re-runs the getAllRequests query after writes to
  // requests_table.
  private final RoomDatabase __db;

  // Upsert helper for Request rows. createQuery supplies the 86-column INSERT OR REPLACE, and bind
  // flattens one Request into those 86 parameters. insertRequests and insertSingleRequest are its
  // only users, so any change to how a Request is stored starts here.
  private final EntityInsertionAdapter<Request> __insertionAdapterOfRequest;

  // Reusable statement that empties requests_table. It has no parameters, so clearRequests
  // acquires it and executes it without binding anything.
  private final SharedSQLiteStatement __preparedStmtOfClearRequests;

  // Reusable delete of one row, with the id as its single parameter. deleteRequest binds that
  // parameter between acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRequest;

  // Reusable update of the two responded-time columns for one id. It takes three parameters in the
  // order value, display value, id, and only updateRespondedTime uses it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRespondedTime;

  // Only wraps the SQL texts in their helpers. Each helper asks its createQuery for the SQL when
  // it first needs a statement, so building this object does no database work. Every helper is
  // tied to the same __db, which must therefore be the database that holds requests_table.
  public RequestsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequest = new EntityInsertionAdapter<Request>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE turns each insert into an upsert. When the new row clashes with an
        // existing one on a primary-key or unique constraint, SQLite deletes the old row and
        // writes the new one, so saving a Request fetched earlier overwrites it instead of
        // failing. The 86 names fix the parameter positions: bind writes position 1 into id, 17
        // into account_id and 86 into responded_time_value. Adding or moving a column here means
        // renumbering every later bind call to match.
        return "INSERT OR REPLACE INTO `requests_table` (`id`,`description`,`subject`,`isRequestContractApplicable`,`isOverDue`,`hasEditPermission`,`hasPickupPermission`,`hasDeletePermission`,`hasAssignPermission`,`hasClosePermission`,`hasReOpenPermission`,`hasAddWorklogPermission`,`hasAddResPermission`,`hasAssociateContractPermission`,`isBillable`,`imageToken`,`account_id`,`account_name`,`requester_id`,`requester_isTechnician`,`requester_mobile`,`requester_telephoneNumber`,`requester_name`,`requester_emailId`,`requester_jobTitle`,`requester_department_id`,`requester_department_name`,`requester_department_account_id`,`requester_department_account_name`,`requester_department_site_id`,`requester_department_site_name`,`technician_id`,`technician_isTechnician`,`technician_mobile`,`technician_telephoneNumber`,`technician_name`,`technician_emailId`,`technician_jobTitle`,`technician_department_id`,`technician_department_name`,`technician_department_account_id`,`technician_department_account_name`,`technician_department_site_id`,`technician_department_site_name`,`template_id`,`template_isServiceTemplate`,`template_name`,`group_id`,`group_name`,`status_inProgress`,`status_internalName`,`status_deleted`,`status_color`,`status_stopTimer`,`status_name`,`status_id`,`accountcontract_isActiveContract`,`accountcontract_contractNUmber`,`accountcontract_contractName`,`accountcontract_description`,`accountcontract_billUnlosed`,`accountcontract_id`,`accountcontract_serviceplan_id`,`created_time_displayValue`,`created_time_value`,`priority_id`,`priority_name`,`site_id`,`site_name`,`created_by_id`,`created_by_isTechnician`,`created_by_mobile`,`created_by_telephoneNumber`,`created_by_name`,`created_by_emailId`,`created_by_jobTitle`,`created_by_department_id`,`created_by_department_name`,`created_by_department_account_id`,`created_by_department_account_name`,`created_by_department_site_id`,`created_by_department_site_name`,`due_by_time_displayValue`,`due_by_time_value`,`responded_time_displayValue`,`responded_time_value`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Request value) {
        // A null id is stored as NULL rather than rejected here. Whether the table accepts it
        // depends on its schema. A row with a NULL id can't be reached by getRequest,
        // deleteRequest or updateRespondedTime, because SQL never treats id = ? as true for a NULL
        // id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubject());
        }
        // SQLite has no boolean type, so each flag is stored as an integer: true becomes 1 and
        // false becomes 0. The read side turns any non-zero value back into true, so a flag
        // written here comes back unchanged.
        final int _tmp;
        _tmp = value.isRequestContractApplicable() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isOverDue() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // Permission flags continue the same 1-or-0 encoding. Their positions follow the column
        // list strictly, so the edit flag at 6 and the pickup flag at 7 must never swap.
        final int _tmp_2;
        _tmp_2 = value.getHasEditPermission() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getHasPickupPermission() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getHasDeletePermission() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getHasAssignPermission() ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getHasClosePermission() ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getHasReOpenPermission() ? 1 : 0;
        stmt.bindLong(11, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getHasAddWorklogPermission() ? 1 : 0;
        stmt.bindLong(12, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getHasAddResPermission() ? 1 : 0;
        stmt.bindLong(13, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getHasAssociateContractPermission() ? 1 : 0;
        stmt.bindLong(14, _tmp_10);
        // Positions 4 to 15 hold the twelve top-level flags in column order, ending with
        // isBillable at 15. imageToken at 16 is the last plain column before the nested objects
        // begin.
        final int _tmp_11;
        _tmp_11 = value.isBillable() ? 1 : 0;
        stmt.bindLong(15, _tmp_11);
        // imageToken at 16 is stored as text or NULL, with no processing.
        if (value.getImageToken() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getImageToken());
        }
        // The account takes positions 17 and 18. A null account writes NULL to both. An account
        // whose id and name are both null writes the same two NULLs, so the read side can't tell
        // these cases apart and returns null for both.
        final SDPObject _tmpAccount = value.getAccount();
        if (_tmpAccount != null) {
          if (_tmpAccount.getId() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpAccount.getId());
          }
          if (_tmpAccount.getName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAccount.getName());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The requester fills the 13 positions 19 to 31: id, technician flag, mobile, telephone,
        // name, email, job title, then six department positions. The technician and creator blocks
        // use the same layout shifted by 13 and by 51. For example, requester mobile at 21 lines
        // up with technician mobile at 34 and creator mobile at 72.
        final User _tmpRequester = value.getRequester();
        if (_tmpRequester != null) {
          if (_tmpRequester.getId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpRequester.getId());
          }
          final int _tmp_12;
          _tmp_12 = _tmpRequester.isTechnician() ? 1 : 0;
          // The flag goes in as 0 or 1 whenever a requester exists, so position 20 is non-null for
          // every requester written here. The read side builds a User when any of the 13 columns
          // is non-null. A requester whose strings are all null therefore still comes back as an
          // object, not as null.
          stmt.bindLong(20, _tmp_12);
          if (_tmpRequester.getMobile() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpRequester.getMobile());
          }
          if (_tmpRequester.getTelephoneNumber() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpRequester.getTelephoneNumber());
          }
          if (_tmpRequester.getName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpRequester.getName());
          }
          if (_tmpRequester.getEmailId() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpRequester.getEmailId());
          }
          if (_tmpRequester.getJobTitle() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpRequester.getJobTitle());
          }
          // The department covers positions 26 to 31 in three pairs: its own id and name, its
          // account, and its site. Each inner object is checked for null on its own. A department
          // with a site but no account writes NULL only at 28 and 29.
          final Department _tmpDepartment = _tmpRequester.getDepartment();
          if (_tmpDepartment != null) {
            if (_tmpDepartment.getId() == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindString(26, _tmpDepartment.getId());
            }
            if (_tmpDepartment.getName() == null) {
              stmt.bindNull(27);
            } else {
              stmt.bindString(27, _tmpDepartment.getName());
            }
            // The department's account goes to 28 and 29, using the same pairing rule as the
            // top-level account at 17 and 18.
            final SDPObject _tmpAccount_1 = _tmpDepartment.getAccount();
            if (_tmpAccount_1 != null) {
              if (_tmpAccount_1.getId() == null) {
                stmt.bindNull(28);
              } else {
                stmt.bindString(28, _tmpAccount_1.getId());
              }
              if (_tmpAccount_1.getName() == null) {
                stmt.bindNull(29);
              } else {
                stmt.bindString(29, _tmpAccount_1.getName());
              }
            } else {
              stmt.bindNull(28);
              stmt.bindNull(29);
            }
            // The department's site goes to 30 and 31, the last two positions of the requester
            // block.
            final SDPObject _tmpSite = _tmpDepartment.getSite();
            if (_tmpSite != null) {
              if (_tmpSite.getId() == null) {
                stmt.bindNull(30);
              } else {
                stmt.bindString(30, _tmpSite.getId());
              }
              if (_tmpSite.getName() == null) {
                stmt.bindNull(31);
              } else {
                stmt.bindString(31, _tmpSite.getName());
              }
            } else {
              stmt.bindNull(30);
              stmt.bindNull(31);
            }
          } else {
            // With no department, all six positions 26 to 31 become NULL. The department has no
            // flag column, so the read side maps this back to a null department.
            stmt.bindNull(26);
            stmt.bindNull(27);
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
          }
        } else {
          // With no requester, all 13 positions become NULL, including the flag at 20. That empty
          // flag lets the read side return null for the requester, instead of a User whose
          // technician flag reads false.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // The technician block covers positions 32 to 44 and has the requester's shape: id at 32,
        // flag at 33, strings at 34 to 38, and department at 39 to 44.
        final User _tmpTechnician = value.getTechnician();
        if (_tmpTechnician != null) {
          if (_tmpTechnician.getId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpTechnician.getId());
          }
          final int _tmp_13;
          _tmp_13 = _tmpTechnician.isTechnician() ? 1 : 0;
          // The flag at 33 is written for every technician present. A stored technician therefore
          // has at least one non-null column among its 13 and is rebuilt on read.
          stmt.bindLong(33, _tmp_13);
          if (_tmpTechnician.getMobile() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpTechnician.getMobile());
          }
          if (_tmpTechnician.getTelephoneNumber() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpTechnician.getTelephoneNumber());
          }
          if (_tmpTechnician.getName() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpTechnician.getName());
          }
          if (_tmpTechnician.getEmailId() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpTechnician.getEmailId());
          }
          if (_tmpTechnician.getJobTitle() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpTechnician.getJobTitle());
          }
          // The technician's department sits at 39 to 44: id and name, then its account at 41 and
          // 42, then its site at 43 and 44.
          final Department _tmpDepartment_1 = _tmpTechnician.getDepartment();
          if (_tmpDepartment_1 != null) {
            if (_tmpDepartment_1.getId() == null) {
              stmt.bindNull(39);
            } else {
              stmt.bindString(39, _tmpDepartment_1.getId());
            }
            if (_tmpDepartment_1.getName() == null) {
              stmt.bindNull(40);
            } else {
              stmt.bindString(40, _tmpDepartment_1.getName());
            }
            final SDPObject _tmpAccount_2 = _tmpDepartment_1.getAccount();
            if (_tmpAccount_2 != null) {
              if (_tmpAccount_2.getId() == null) {
                stmt.bindNull(41);
              } else {
                stmt.bindString(41, _tmpAccount_2.getId());
              }
              if (_tmpAccount_2.getName() == null) {
                stmt.bindNull(42);
              } else {
                stmt.bindString(42, _tmpAccount_2.getName());
              }
            } else {
              stmt.bindNull(41);
              stmt.bindNull(42);
            }
            final SDPObject _tmpSite_1 = _tmpDepartment_1.getSite();
            if (_tmpSite_1 != null) {
              if (_tmpSite_1.getId() == null) {
                stmt.bindNull(43);
              } else {
                stmt.bindString(43, _tmpSite_1.getId());
              }
              if (_tmpSite_1.getName() == null) {
                stmt.bindNull(44);
              } else {
                stmt.bindString(44, _tmpSite_1.getName());
              }
            } else {
              stmt.bindNull(43);
              stmt.bindNull(44);
            }
          } else {
            // If the technician exists but has no department, only the six department positions
            // are cleared. Positions 32 to 38 keep the technician's own values.
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
          }
        } else {
          // With no technician, positions 32 to 44 all become NULL, so the technician comes back
          // as null on read.
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
        // The template takes 45 to 47. Its service-template flag at 46 is written as 0 or 1
        // whenever a template is present. A template with null id and name therefore still reads
        // back as an object carrying the stored flag.
        final RequestTemplateModel _tmpTemplate = value.getTemplate();
        if (_tmpTemplate != null) {
          if (_tmpTemplate.getId() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpTemplate.getId());
          }
          final int _tmp_14;
          _tmp_14 = _tmpTemplate.isServiceTemplate() ? 1 : 0;
          stmt.bindLong(46, _tmp_14);
          if (_tmpTemplate.getName() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpTemplate.getName());
          }
        } else {
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
        }
        // The group takes 48 and 49. A group whose two fields are both null looks the same as no
        // group and reads back as null.
        final SDPObject _tmpGroup = value.getGroup();
        if (_tmpGroup != null) {
          if (_tmpGroup.getId() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpGroup.getId());
          }
          if (_tmpGroup.getName() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpGroup.getName());
          }
        } else {
          stmt.bindNull(48);
          stmt.bindNull(49);
        }
        // The status spans 50 to 56 in column order: inProgress flag, internal name, deleted flag,
        // color, stopTimer flag, name, id. Three of the seven are flags, each stored as 0 or 1.
        final RequestStatus _tmpStatus = value.getStatus();
        if (_tmpStatus != null) {
          final int _tmp_15;
          _tmp_15 = _tmpStatus.getInProgress() ? 1 : 0;
          stmt.bindLong(50, _tmp_15);
          if (_tmpStatus.getInternalName() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpStatus.getInternalName());
          }
          final int _tmp_16;
          _tmp_16 = _tmpStatus.getDeleted() ? 1 : 0;
          stmt.bindLong(52, _tmp_16);
          if (_tmpStatus.getColor() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpStatus.getColor());
          }
          final int _tmp_17;
          _tmp_17 = _tmpStatus.getStopTimer() ? 1 : 0;
          stmt.bindLong(54, _tmp_17);
          if (_tmpStatus.getName() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpStatus.getName());
          }
          if (_tmpStatus.getId() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpStatus.getId());
          }
        } else {
          // With no status, all seven positions become NULL, including the three flag columns. The
          // read side checks exactly these columns before it rebuilds a RequestStatus.
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
        }
        // The account contract spans 57 to 63: active flag, contract number, name, description,
        // the flag read by getBillUnlosed, contract id, and the service plan id at 63. The flags
        // at 57 and 61 keep any contract written here non-null when it is read back.
        final AccountContract _tmpAccountContract = value.getAccountContract();
        if (_tmpAccountContract != null) {
          final int _tmp_18;
          _tmp_18 = _tmpAccountContract.isActiveContract() ? 1 : 0;
          stmt.bindLong(57, _tmp_18);
          if (_tmpAccountContract.getContractNUmber() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpAccountContract.getContractNUmber());
          }
          if (_tmpAccountContract.getContractName() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpAccountContract.getContractName());
          }
          if (_tmpAccountContract.getDescription() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpAccountContract.getDescription());
          }
          final int _tmp_19;
          _tmp_19 = _tmpAccountContract.getBillUnlosed() ? 1 : 0;
          stmt.bindLong(61, _tmp_19);
          if (_tmpAccountContract.getId() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpAccountContract.getId());
          }
          // Only the service plan's id is stored, at 63. A null plan and a plan with a null id
          // both leave 63 NULL. The read side builds a Serviceplan only from a non-null 63, so
          // both cases come back as a null plan.
          final Serviceplan _tmpPlanId = _tmpAccountContract.getPlanId();
          if (_tmpPlanId != null) {
            if (_tmpPlanId.getId() == null) {
              stmt.bindNull(63);
            } else {
              stmt.bindString(63, _tmpPlanId.getId());
            }
          } else {
            stmt.bindNull(63);
          }
        } else {
          // With no contract, all seven positions 57 to 63 become NULL, the plan id included.
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
        }
        // The created time is a pair: display value at 64 and value at 65. Both are stored as text
        // exactly as the getters return them, with no date parsing.
        final SDPDateObject _tmpCreatedTime = value.getCreatedTime();
        if (_tmpCreatedTime != null) {
          if (_tmpCreatedTime.getDisplayValue() == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpCreatedTime.getDisplayValue());
          }
          if (_tmpCreatedTime.getValue() == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmpCreatedTime.getValue());
          }
        } else {
          stmt.bindNull(64);
          stmt.bindNull(65);
        }
        // The priority takes 66 and 67, id first and then name.
        final SDPObject _tmpPriority = value.getPriority();
        if (_tmpPriority != null) {
          if (_tmpPriority.getId() == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmpPriority.getId());
          }
          if (_tmpPriority.getName() == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmpPriority.getName());
          }
        } else {
          stmt.bindNull(66);
          stmt.bindNull(67);
        }
        // The request-level site takes 68 and 69. It is separate from the sites nested inside the
        // three users' departments.
        final SDPObject _tmpSite_2 = value.getSite();
        if (_tmpSite_2 != null) {
          if (_tmpSite_2.getId() == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpSite_2.getId());
          }
          if (_tmpSite_2.getName() == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpSite_2.getName());
          }
        } else {
          stmt.bindNull(68);
          stmt.bindNull(69);
        }
        // The creator spans 70 to 82, which is the requester layout shifted by 51: id 70, flag 71,
        // mobile 72, telephone 73, name 74, email 75, job title 76, department 77 to 82.
        final User _tmpCreatedBy = value.getCreatedBy();
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getId() == null) {
            stmt.bindNull(70);
          } else {
            stmt.bindString(70, _tmpCreatedBy.getId());
          }
          final int _tmp_20;
          _tmp_20 = _tmpCreatedBy.isTechnician() ? 1 : 0;
          stmt.bindLong(71, _tmp_20);
          if (_tmpCreatedBy.getMobile() == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpCreatedBy.getMobile());
          }
          if (_tmpCreatedBy.getTelephoneNumber() == null) {
            stmt.bindNull(73);
          } else {
            stmt.bindString(73, _tmpCreatedBy.getTelephoneNumber());
          }
          if (_tmpCreatedBy.getName() == null) {
            stmt.bindNull(74);
          } else {
            stmt.bindString(74, _tmpCreatedBy.getName());
          }
          if (_tmpCreatedBy.getEmailId() == null) {
            stmt.bindNull(75);
          } else {
            stmt.bindString(75, _tmpCreatedBy.getEmailId());
          }
          if (_tmpCreatedBy.getJobTitle() == null) {
            stmt.bindNull(76);
          } else {
            stmt.bindString(76, _tmpCreatedBy.getJobTitle());
          }
          // The creator's department sits at 77 to 82, with its account at 79 and 80 and its site
          // at 81 and 82.
          final Department _tmpDepartment_2 = _tmpCreatedBy.getDepartment();
          if (_tmpDepartment_2 != null) {
            if (_tmpDepartment_2.getId() == null) {
              stmt.bindNull(77);
            } else {
              stmt.bindString(77, _tmpDepartment_2.getId());
            }
            if (_tmpDepartment_2.getName() == null) {
              stmt.bindNull(78);
            } else {
              stmt.bindString(78, _tmpDepartment_2.getName());
            }
            final SDPObject _tmpAccount_3 = _tmpDepartment_2.getAccount();
            if (_tmpAccount_3 != null) {
              if (_tmpAccount_3.getId() == null) {
                stmt.bindNull(79);
              } else {
                stmt.bindString(79, _tmpAccount_3.getId());
              }
              if (_tmpAccount_3.getName() == null) {
                stmt.bindNull(80);
              } else {
                stmt.bindString(80, _tmpAccount_3.getName());
              }
            } else {
              stmt.bindNull(79);
              stmt.bindNull(80);
            }
            final SDPObject _tmpSite_3 = _tmpDepartment_2.getSite();
            if (_tmpSite_3 != null) {
              if (_tmpSite_3.getId() == null) {
                stmt.bindNull(81);
              } else {
                stmt.bindString(81, _tmpSite_3.getId());
              }
              if (_tmpSite_3.getName() == null) {
                stmt.bindNull(82);
              } else {
                stmt.bindString(82, _tmpSite_3.getName());
              }
            } else {
              stmt.bindNull(81);
              stmt.bindNull(82);
            }
          } else {
            stmt.bindNull(77);
            stmt.bindNull(78);
            stmt.bindNull(79);
            stmt.bindNull(80);
            stmt.bindNull(81);
            stmt.bindNull(82);
          }
        } else {
          // With no creator, positions 70 to 82 all become NULL, so the creator reads back as
          // null.
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
          stmt.bindNull(78);
          stmt.bindNull(79);
          stmt.bindNull(80);
          stmt.bindNull(81);
          stmt.bindNull(82);
        }
        // The due-by time takes 83 and 84, display value first, the same as the created time.
        final SDPDateObject _tmpDueByTime = value.getDueByTime();
        if (_tmpDueByTime != null) {
          if (_tmpDueByTime.getDisplayValue() == null) {
            stmt.bindNull(83);
          } else {
            stmt.bindString(83, _tmpDueByTime.getDisplayValue());
          }
          if (_tmpDueByTime.getValue() == null) {
            stmt.bindNull(84);
          } else {
            stmt.bindString(84, _tmpDueByTime.getValue());
          }
        } else {
          stmt.bindNull(83);
          stmt.bindNull(84);
        }
        // The responded time closes the list at 85 (display) and 86 (value). updateRespondedTime
        // later rewrites exactly these two columns in place, so a row can hold a responded time
        // that differs from the one last inserted.
        final SDPDateObject _tmpRespondedDate = value.getRespondedDate();
        if (_tmpRespondedDate != null) {
          if (_tmpRespondedDate.getDisplayValue() == null) {
            stmt.bindNull(85);
          } else {
            stmt.bindString(85, _tmpRespondedDate.getDisplayValue());
          }
          if (_tmpRespondedDate.getValue() == null) {
            stmt.bindNull(86);
          } else {
            stmt.bindString(86, _tmpRespondedDate.getValue());
          }
        } else {
          stmt.bindNull(85);
          stmt.bindNull(86);
        }
      }
    };
    // Empties the whole table. The SQL never changes, so a single compiled copy can serve every
    // clearRequests call.
    this.__preparedStmtOfClearRequests = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests_table";
        return _query;
      }
    };
    // Deletes by exact id match. A missing id deletes zero rows and raises no error.
    this.__preparedStmtOfDeleteRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests_table where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRespondedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET list names the value column before the display column, which is the reverse of
        // the insert layout (85 display, 86 value). Parameter 1 is therefore the value and 2 the
        // display text; swapping the arguments in updateRespondedTime would store each in the
        // other's column.
        final String _query = "Update requests_table SET responded_time_value =?,responded_time_displayValue =?  where id =? ";
        return _query;
      }
    };
  }

  // Upserts every element of the list in one transaction. Passing true to execute runs the
  // callable in a write transaction and suspends the caller until it finishes. If one element
  // fails, say the third of five, the exception skips setTransactionSuccessful, and endTransaction
  // rolls back the first two as well. An empty list runs no insert and commits an empty
  // transaction.
  @Override
  public Object insertRequests(final List<Request> requests,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // This begin nests inside the transaction execute already opened. The rows are committed
        // only when the outermost transaction ends successfully.
        __db.beginTransaction();
        try {
          // Inserting a list acquires the adapter's statement once, binds and executes it for each
          // element, then releases it. This is why bind must overwrite every position on each
          // call.
          __insertionAdapterOfRequest.insert(requests);
          // Marks the transaction for commit. It must come after the insert: any exception before
          // this line leaves the transaction unmarked, and endTransaction then rolls it back.
          __db.setTransactionSuccessful();
          // Unit is the result of a suspending function that returns no value. Returning it lets
          // the caller's continuation resume normally.
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure, so the transaction is not left open on this thread
          // after an exception.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Upserts one Request through the same adapter and the same transaction steps. A row that
  // clashes on a key is replaced. Once the transaction commits, any active getAllRequests query is
  // re-run with the new data.
  @Override
  public Object insertSingleRequest(final Request requests,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds all 86 positions for this one object and executes the statement once.
          __insertionAdapterOfRequest.insert(requests);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every row of requests_table inside a write transaction. The statement is acquired
  // before the outer try and released in its finally, so it returns to its helper even when
  // beginTransaction or the delete throws. After the commit, observers of getAllRequests receive
  // an empty list.
  @Override
  public Object clearRequests(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearRequests.acquire();
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete reports how many rows were removed. The count is ignored, so
            // clearing a table that is already empty changes nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement so the next clearRequests call can reuse it. If it were not
          // returned, the helper would have to compile a new copy for later callers.
          __preparedStmtOfClearRequests.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the one row whose id equals requestId, inside a write transaction. An unknown id
  // removes nothing and raises no error.
  @Override
  public Object deleteRequest(final String requestId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRequest.acquire();
        int _argIndex = 1;
        // A null id is bound as NULL. SQL never treats id = NULL as true, so this call then
        // deletes nothing.
        if (requestId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, requestId);
        }
        // Binding happens before the transaction opens. The statement belongs to this call until
        // release, so another caller can't replace the bound value in between.
        try {
          __db.beginTransaction();
          try {
            // Removes every row whose id equals the bound value; the count of affected rows is
            // discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteRequest.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking update of the two responded-time columns for one id, run on the caller's thread
  // rather than through a coroutine. It changes only the responded_time columns of a row that
  // already exists. If no row has this id, nothing is written and no row is created.
  @Override
  public void updateRespondedTime(final String respondedTime,
      final String respondedTimeDisplayValue, final String requestId) {
    // Throws if the current thread is inside a suspending Room transaction, instead of running
    // this blocking update there.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRespondedTime.acquire();
    int _argIndex = 1;
    // Parameter 1 feeds responded_time_value. A null clears that column to NULL rather than
    // keeping the old value.
    if (respondedTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, respondedTime);
    }
    // Position 2 is the display text stored in responded_time_displayValue.
    _argIndex = 2;
    if (respondedTimeDisplayValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, respondedTimeDisplayValue);
    }
    // Position 3 is the id in the WHERE clause. A null id matches no row, so the update changes
    // nothing.
    _argIndex = 3;
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    try {
      // Wrapped in its own transaction. When it ends, Room checks which tables changed, which lets
      // the getAllRequests LiveData refresh with the new responded time.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally, after the transaction has ended, so the statement is free
      // again even when the update throws.
      __preparedStmtOfUpdateRespondedTime.release(_stmt);
    }
  }

  // Observable list of every stored request, with the highest numeric id first. The LiveData runs
  // the query when it becomes active, and again after each committed write to requests_table.
  // Every run builds a new list, so lists already handed to observers are never changed in place.
  @Override
  public LiveData<List<Request>> getAllRequests() {
    // CAST(id as LONG) sorts the text ids by numeric value. Ids "9", "10" and "100" come out as
    // 100, 10, 9, whereas plain text ordering in DESC would give 9, 100, 10.
    final String _sql = "SELECT * FROM requests_table ORDER BY CAST(id as LONG) DESC";
    // Zero arguments, because the query has no placeholders. This one statement object is shared
    // by every run of the callable below, so it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names requests_table as the only table whose changes trigger a re-run. The
    // false argument means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"requests_table"}, false, new Callable<List<Request>>() {
      @Override
      public List<Request> call() throws Exception {
        // Each run opens a new cursor over the whole table. No cancellation signal is passed, so a
        // run can't be stopped partway.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run and reused for every row. If a
          // column is missing from the table, getColumnIndexOrThrow throws and the whole run fails
          // rather than producing partial objects.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfIsRequestContractApplicable = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequestContractApplicable");
          final int _cursorIndexOfIsOverDue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverDue");
          final int _cursorIndexOfHasEditPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditPermission");
          final int _cursorIndexOfHasPickupPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPickupPermission");
          final int _cursorIndexOfHasDeletePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDeletePermission");
          final int _cursorIndexOfHasAssignPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAssignPermission");
          final int _cursorIndexOfHasClosePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasClosePermission");
          final int _cursorIndexOfHasReOpenPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasReOpenPermission");
          final int _cursorIndexOfHasAddWorklogPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAddWorklogPermission");
          final int _cursorIndexOfHasAddResPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAddResPermission");
          final int _cursorIndexOfHasAssociateContractPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAssociateContractPermission");
          final int _cursorIndexOfIsBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "isBillable");
          final int _cursorIndexOfImageToken = CursorUtil.getColumnIndexOrThrow(_cursor, "imageToken");
          // The numbered names follow column order, not meaning. _cursorIndexOfId_1 holds
          // account_id, _cursorIndexOfId_2 holds requester_id, and so on up to _cursorIndexOfId_20
          // for created_by_department_site_id. _cursorIndexOfName through _cursorIndexOfName_17
          // pair with them in the same way.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_id");
          final int _cursorIndexOfTechnician = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_isTechnician");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_mobile");
          final int _cursorIndexOfTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_telephoneNumber");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_emailId");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_jobTitle");
          final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_id");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_name");
          final int _cursorIndexOfId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_account_id");
          final int _cursorIndexOfName_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_account_name");
          final int _cursorIndexOfId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_site_id");
          final int _cursorIndexOfName_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_site_name");
          final int _cursorIndexOfId_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_id");
          final int _cursorIndexOfTechnician_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_isTechnician");
          final int _cursorIndexOfMobile_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_mobile");
          final int _cursorIndexOfTelephoneNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_telephoneNumber");
          final int _cursorIndexOfName_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_name");
          final int _cursorIndexOfEmailId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_emailId");
          final int _cursorIndexOfJobTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_jobTitle");
          final int _cursorIndexOfId_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_id");
          final int _cursorIndexOfName_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_name");
          final int _cursorIndexOfId_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_account_id");
          final int _cursorIndexOfName_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_account_name");
          final int _cursorIndexOfId_9 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_site_id");
          final int _cursorIndexOfName_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_site_name");
          final int _cursorIndexOfId_10 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
          final int _cursorIndexOfIsServiceTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template_isServiceTemplate");
          final int _cursorIndexOfName_9 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_name");
          final int _cursorIndexOfId_11 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfName_10 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "status_inProgress");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "status_internalName");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "status_deleted");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "status_color");
          final int _cursorIndexOfStopTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "status_stopTimer");
          final int _cursorIndexOfName_11 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_name");
          final int _cursorIndexOfId_12 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
          final int _cursorIndexOfIsActiveContract = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_isActiveContract");
          final int _cursorIndexOfContractNUmber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_contractNUmber");
          final int _cursorIndexOfContractName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_contractName");
          final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_description");
          final int _cursorIndexOfBillUnlosed = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_billUnlosed");
          final int _cursorIndexOfId_13 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_id");
          final int _cursorIndexOfId_14 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_serviceplan_id");
          final int _cursorIndexOfDisplayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time_displayValue");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time_value");
          final int _cursorIndexOfId_15 = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
          final int _cursorIndexOfName_12 = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_name");
          final int _cursorIndexOfId_16 = CursorUtil.getColumnIndexOrThrow(_cursor, "site_id");
          final int _cursorIndexOfName_13 = CursorUtil.getColumnIndexOrThrow(_cursor, "site_name");
          final int _cursorIndexOfId_17 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_id");
          final int _cursorIndexOfTechnician_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_isTechnician");
          final int _cursorIndexOfMobile_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_mobile");
          final int _cursorIndexOfTelephoneNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_telephoneNumber");
          final int _cursorIndexOfName_14 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_name");
          final int _cursorIndexOfEmailId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_emailId");
          final int _cursorIndexOfJobTitle_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_jobTitle");
          final int _cursorIndexOfId_18 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_id");
          final int _cursorIndexOfName_15 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_name");
          final int _cursorIndexOfId_19 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_account_id");
          final int _cursorIndexOfName_16 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_account_name");
          final int _cursorIndexOfId_20 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_site_id");
          final int _cursorIndexOfName_17 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_site_name");
          final int _cursorIndexOfDisplayValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "due_by_time_displayValue");
          final int _cursorIndexOfValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "due_by_time_value");
          final int _cursorIndexOfDisplayValue_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "responded_time_displayValue");
          final int _cursorIndexOfValue_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "responded_time_value");
          // Pre-sized to the row count so the list does not grow while rows are added. The loop
          // fills it in cursor order, which is the ORDER BY order.
          final List<Request> _result = new ArrayList<Request>(_cursor.getCount());
          // moveToNext starts before the first row. An empty table skips the loop, and the
          // LiveData then emits an empty list rather than null.
          while (_cursor.moveToNext()) {
            final Request _item;
            final String _tmpId;
            // Each text column is checked with isNull first, so a stored NULL comes back as a null
            // String.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            // Flags are read as ints without a null check. Any non-zero value gives true: a stored
            // 1 yields true and a stored 0 yields false.
            final boolean _tmpIsRequestContractApplicable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRequestContractApplicable);
            _tmpIsRequestContractApplicable = _tmp != 0;
            final boolean _tmpIsOverDue;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOverDue);
            _tmpIsOverDue = _tmp_1 != 0;
            final boolean _tmpHasEditPermission;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasEditPermission);
            _tmpHasEditPermission = _tmp_2 != 0;
            final boolean _tmpHasPickupPermission;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPickupPermission);
            _tmpHasPickupPermission = _tmp_3 != 0;
            final boolean _tmpHasDeletePermission;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasDeletePermission);
            _tmpHasDeletePermission = _tmp_4 != 0;
            final boolean _tmpHasAssignPermission;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasAssignPermission);
            _tmpHasAssignPermission = _tmp_5 != 0;
            final boolean _tmpHasClosePermission;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasClosePermission);
            _tmpHasClosePermission = _tmp_6 != 0;
            final boolean _tmpHasReOpenPermission;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasReOpenPermission);
            _tmpHasReOpenPermission = _tmp_7 != 0;
            final boolean _tmpHasAddWorklogPermission;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasAddWorklogPermission);
            _tmpHasAddWorklogPermission = _tmp_8 != 0;
            final boolean _tmpHasAddResPermission;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasAddResPermission);
            _tmpHasAddResPermission = _tmp_9 != 0;
            final boolean _tmpHasAssociateContractPermission;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasAssociateContractPermission);
            _tmpHasAssociateContractPermission = _tmp_10 != 0;
            final boolean _tmpIsBillable;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsBillable);
            _tmpIsBillable = _tmp_11 != 0;
            // imageToken is read back as plain text, or null when the column is NULL.
            final String _tmpImageToken;
            if (_cursor.isNull(_cursorIndexOfImageToken)) {
              _tmpImageToken = null;
            } else {
              _tmpImageToken = _cursor.getString(_cursorIndexOfImageToken);
            }
            // The account is rebuilt only if account_id or account_name is non-null. With
            // account_id "7" and a NULL name, the result has id "7" and a null name; with both
            // NULL, the account is null.
            final SDPObject _tmpAccount;
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName))) {
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpAccount = new SDPObject(_tmpId_1,_tmpName);
            } else {
              _tmpAccount = null;
            }
            final User _tmpRequester;
            // The requester exists if any of its 13 columns holds a value. A row written with a
            // requester has requester_isTechnician set, so the test passes for it. A row written
            // without one has all 13 NULL and gets a null requester.
            if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfTechnician) && _cursor.isNull(_cursorIndexOfMobile) && _cursor.isNull(_cursorIndexOfTelephoneNumber) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmailId) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
              final String _tmpId_2;
              if (_cursor.isNull(_cursorIndexOfId_2)) {
                _tmpId_2 = null;
              } else {
                _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
              }
              // _tmpTechnician is the requester's flag from requester_isTechnician, not a User.
              // This line runs only when the row holds some requester data.
              final boolean _tmpTechnician;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfTechnician);
              _tmpTechnician = _tmp_12 != 0;
              final String _tmpMobile;
              if (_cursor.isNull(_cursorIndexOfMobile)) {
                _tmpMobile = null;
              } else {
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
              }
              final String _tmpTelephoneNumber;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber)) {
                _tmpTelephoneNumber = null;
              } else {
                _tmpTelephoneNumber = _cursor.getString(_cursorIndexOfTelephoneNumber);
              }
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmpEmailId;
              if (_cursor.isNull(_cursorIndexOfEmailId)) {
                _tmpEmailId = null;
              } else {
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final Department _tmpDepartment;
              // The department test covers only the department's own six columns. A requester with
              // a name but no department still becomes a User whose department is null.
              if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
                final String _tmpId_3;
                if (_cursor.isNull(_cursorIndexOfId_3)) {
                  _tmpId_3 = null;
                } else {
                  _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
                }
                final String _tmpName_2;
                if (_cursor.isNull(_cursorIndexOfName_2)) {
                  _tmpName_2 = null;
                } else {
                  _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
                }
                final SDPObject _tmpAccount_1;
                // Account inside the requester's department, built from two columns; null when
                // both are NULL.
                if (!(_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3))) {
                  final String _tmpId_4;
                  if (_cursor.isNull(_cursorIndexOfId_4)) {
                    _tmpId_4 = null;
                  } else {
                    _tmpId_4 = _cursor.getString(_cursorIndexOfId_4);
                  }
                  final String _tmpName_3;
                  if (_cursor.isNull(_cursorIndexOfName_3)) {
                    _tmpName_3 = null;
                  } else {
                    _tmpName_3 = _cursor.getString(_cursorIndexOfName_3);
                  }
                  _tmpAccount_1 = new SDPObject(_tmpId_4,_tmpName_3);
                } else {
                  _tmpAccount_1 = null;
                }
                final SDPObject _tmpSite;
                // Site inside the requester's department, using the same two-column rule.
                if (!(_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
                  final String _tmpId_5;
                  if (_cursor.isNull(_cursorIndexOfId_5)) {
                    _tmpId_5 = null;
                  } else {
                    _tmpId_5 = _cursor.getString(_cursorIndexOfId_5);
                  }
                  final String _tmpName_4;
                  if (_cursor.isNull(_cursorIndexOfName_4)) {
                    _tmpName_4 = null;
                  } else {
                    _tmpName_4 = _cursor.getString(_cursorIndexOfName_4);
                  }
                  _tmpSite = new SDPObject(_tmpId_5,_tmpName_4);
                } else {
                  _tmpSite = null;
                }
                // The Department constructor takes id, name, account and site, in that order.
                _tmpDepartment = new User.Department(_tmpId_3,_tmpName_2,_tmpAccount_1,_tmpSite);
              } else {
                _tmpDepartment = null;
              }
              // User's constructor takes the department before the job title, although job title
              // comes first in the columns. The arguments here follow the constructor, not the
              // column order.
              _tmpRequester = new User(_tmpId_2,_tmpTechnician,_tmpMobile,_tmpTelephoneNumber,_tmpName_1,_tmpEmailId,_tmpDepartment,_tmpJobTitle);
            } else {
              _tmpRequester = null;
            }
            // _tmpTechnician_1 holds the technician User, while _tmpTechnician above holds the
            // requester's flag.
            final User _tmpTechnician_1;
            // Same 13-column test as for the requester, applied to the technician_ columns. A row
            // written without a technician has all 13 NULL and gets a null technician here.
            if (!(_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfTechnician_1) && _cursor.isNull(_cursorIndexOfMobile_1) && _cursor.isNull(_cursorIndexOfTelephoneNumber_1) && _cursor.isNull(_cursorIndexOfName_5) && _cursor.isNull(_cursorIndexOfEmailId_1) && _cursor.isNull(_cursorIndexOfJobTitle_1) && _cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfName_6) && _cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7) && _cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
              final String _tmpId_6;
              if (_cursor.isNull(_cursorIndexOfId_6)) {
                _tmpId_6 = null;
              } else {
                _tmpId_6 = _cursor.getString(_cursorIndexOfId_6);
              }
              final boolean _tmpTechnician_2;
              final int _tmp_13;
              // The technician's own technician flag, read from technician_isTechnician into
              // _tmpTechnician_2.
              _tmp_13 = _cursor.getInt(_cursorIndexOfTechnician_1);
              _tmpTechnician_2 = _tmp_13 != 0;
              final String _tmpMobile_1;
              if (_cursor.isNull(_cursorIndexOfMobile_1)) {
                _tmpMobile_1 = null;
              } else {
                _tmpMobile_1 = _cursor.getString(_cursorIndexOfMobile_1);
              }
              final String _tmpTelephoneNumber_1;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber_1)) {
                _tmpTelephoneNumber_1 = null;
              } else {
                _tmpTelephoneNumber_1 = _cursor.getString(_cursorIndexOfTelephoneNumber_1);
              }
              final String _tmpName_5;
              if (_cursor.isNull(_cursorIndexOfName_5)) {
                _tmpName_5 = null;
              } else {
                _tmpName_5 = _cursor.getString(_cursorIndexOfName_5);
              }
              final String _tmpEmailId_1;
              if (_cursor.isNull(_cursorIndexOfEmailId_1)) {
                _tmpEmailId_1 = null;
              } else {
                _tmpEmailId_1 = _cursor.getString(_cursorIndexOfEmailId_1);
              }
              final String _tmpJobTitle_1;
              if (_cursor.isNull(_cursorIndexOfJobTitle_1)) {
                _tmpJobTitle_1 = null;
              } else {
                _tmpJobTitle_1 = _cursor.getString(_cursorIndexOfJobTitle_1);
              }
              final Department _tmpDepartment_1;
              // The technician's department is checked over its six technician_department_
              // columns, independently of the technician's own fields.
              if (!(_cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfName_6) && _cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7) && _cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
                final String _tmpId_7;
                if (_cursor.isNull(_cursorIndexOfId_7)) {
                  _tmpId_7 = null;
                } else {
                  _tmpId_7 = _cursor.getString(_cursorIndexOfId_7);
                }
                final String _tmpName_6;
                if (_cursor.isNull(_cursorIndexOfName_6)) {
                  _tmpName_6 = null;
                } else {
                  _tmpName_6 = _cursor.getString(_cursorIndexOfName_6);
                }
                final SDPObject _tmpAccount_2;
                if (!(_cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7))) {
                  final String _tmpId_8;
                  if (_cursor.isNull(_cursorIndexOfId_8)) {
                    _tmpId_8 = null;
                  } else {
                    _tmpId_8 = _cursor.getString(_cursorIndexOfId_8);
                  }
                  final String _tmpName_7;
                  if (_cursor.isNull(_cursorIndexOfName_7)) {
                    _tmpName_7 = null;
                  } else {
                    _tmpName_7 = _cursor.getString(_cursorIndexOfName_7);
                  }
                  _tmpAccount_2 = new SDPObject(_tmpId_8,_tmpName_7);
                } else {
                  _tmpAccount_2 = null;
                }
                final SDPObject _tmpSite_1;
                if (!(_cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
                  final String _tmpId_9;
                  if (_cursor.isNull(_cursorIndexOfId_9)) {
                    _tmpId_9 = null;
                  } else {
                    _tmpId_9 = _cursor.getString(_cursorIndexOfId_9);
                  }
                  final String _tmpName_8;
                  if (_cursor.isNull(_cursorIndexOfName_8)) {
                    _tmpName_8 = null;
                  } else {
                    _tmpName_8 = _cursor.getString(_cursorIndexOfName_8);
                  }
                  _tmpSite_1 = new SDPObject(_tmpId_9,_tmpName_8);
                } else {
                  _tmpSite_1 = null;
                }
                _tmpDepartment_1 = new User.Department(_tmpId_7,_tmpName_6,_tmpAccount_2,_tmpSite_1);
              } else {
                _tmpDepartment_1 = null;
              }
              // The technician User is built with the same argument order as the requester:
              // department before job title.
              _tmpTechnician_1 = new User(_tmpId_6,_tmpTechnician_2,_tmpMobile_1,_tmpTelephoneNumber_1,_tmpName_5,_tmpEmailId_1,_tmpDepartment_1,_tmpJobTitle_1);
            } else {
              _tmpTechnician_1 = null;
            }
            final RequestTemplateModel _tmpTemplate;
            // The template is rebuilt when template_id, the service-template flag or template_name
            // is non-null. Because the flag is written with every template, a stored template
            // comes back even when its id and name are null.
            if (!(_cursor.isNull(_cursorIndexOfId_10) && _cursor.isNull(_cursorIndexOfIsServiceTemplate) && _cursor.isNull(_cursorIndexOfName_9))) {
              final String _tmpId_10;
              if (_cursor.isNull(_cursorIndexOfId_10)) {
                _tmpId_10 = null;
              } else {
                _tmpId_10 = _cursor.getString(_cursorIndexOfId_10);
              }
              final boolean _tmpIsServiceTemplate;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfIsServiceTemplate);
              _tmpIsServiceTemplate = _tmp_14 != 0;
              final String _tmpName_9;
              if (_cursor.isNull(_cursorIndexOfName_9)) {
                _tmpName_9 = null;
              } else {
                _tmpName_9 = _cursor.getString(_cursorIndexOfName_9);
              }
              _tmpTemplate = new RequestTemplateModel(_tmpId_10,_tmpIsServiceTemplate,_tmpName_9);
            } else {
              _tmpTemplate = null;
            }
            final SDPObject _tmpGroup;
            // The group is rebuilt from group_id and group_name, or left null when both are NULL.
            if (!(_cursor.isNull(_cursorIndexOfId_11) && _cursor.isNull(_cursorIndexOfName_10))) {
              final String _tmpId_11;
              if (_cursor.isNull(_cursorIndexOfId_11)) {
                _tmpId_11 = null;
              } else {
                _tmpId_11 = _cursor.getString(_cursorIndexOfId_11);
              }
              final String _tmpName_10;
              if (_cursor.isNull(_cursorIndexOfName_10)) {
                _tmpName_10 = null;
              } else {
                _tmpName_10 = _cursor.getString(_cursorIndexOfName_10);
              }
              _tmpGroup = new SDPObject(_tmpId_11,_tmpName_10);
            } else {
              _tmpGroup = null;
            }
            final RequestStatus _tmpStatus;
            // The status needs only one of its seven columns to be non-null. The write side stores
            // the three status flags as 0 or 1, so any status written there is rebuilt, even one
            // whose strings are all null.
            if (!(_cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfInternalName) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfStopTimer) && _cursor.isNull(_cursorIndexOfName_11) && _cursor.isNull(_cursorIndexOfId_12))) {
              final boolean _tmpInProgress;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfInProgress);
              _tmpInProgress = _tmp_15 != 0;
              final String _tmpInternalName;
              if (_cursor.isNull(_cursorIndexOfInternalName)) {
                _tmpInternalName = null;
              } else {
                _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
              }
              final boolean _tmpDeleted;
              final int _tmp_16;
              _tmp_16 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_16 != 0;
              final String _tmpColor;
              if (_cursor.isNull(_cursorIndexOfColor)) {
                _tmpColor = null;
              } else {
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
              }
              final boolean _tmpStopTimer;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfStopTimer);
              _tmpStopTimer = _tmp_17 != 0;
              final String _tmpName_11;
              if (_cursor.isNull(_cursorIndexOfName_11)) {
                _tmpName_11 = null;
              } else {
                _tmpName_11 = _cursor.getString(_cursorIndexOfName_11);
              }
              final String _tmpId_12;
              if (_cursor.isNull(_cursorIndexOfId_12)) {
                _tmpId_12 = null;
              } else {
                _tmpId_12 = _cursor.getString(_cursorIndexOfId_12);
              }
              // RequestStatus takes its seven values in column order: inProgress, internalName,
              // deleted, color, stopTimer, name, id.
              _tmpStatus = new RequestStatus(_tmpInProgress,_tmpInternalName,_tmpDeleted,_tmpColor,_tmpStopTimer,_tmpName_11,_tmpId_12);
            } else {
              _tmpStatus = null;
            }
            final AccountContract _tmpAccountContract;
            // The contract is rebuilt if any of its seven columns, including the plan id, holds a
            // value. The two contract flags are always set for a contract written by bind.
            if (!(_cursor.isNull(_cursorIndexOfIsActiveContract) && _cursor.isNull(_cursorIndexOfContractNUmber) && _cursor.isNull(_cursorIndexOfContractName) && _cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfBillUnlosed) && _cursor.isNull(_cursorIndexOfId_13) && _cursor.isNull(_cursorIndexOfId_14))) {
              final boolean _tmpIsActiveContract;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfIsActiveContract);
              _tmpIsActiveContract = _tmp_18 != 0;
              final String _tmpContractNUmber;
              if (_cursor.isNull(_cursorIndexOfContractNUmber)) {
                _tmpContractNUmber = null;
              } else {
                _tmpContractNUmber = _cursor.getString(_cursorIndexOfContractNUmber);
              }
              final String _tmpContractName;
              if (_cursor.isNull(_cursorIndexOfContractName)) {
                _tmpContractName = null;
              } else {
                _tmpContractName = _cursor.getString(_cursorIndexOfContractName);
              }
              final String _tmpDescription_1;
              if (_cursor.isNull(_cursorIndexOfDescription_1)) {
                _tmpDescription_1 = null;
              } else {
                _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
              }
              final boolean _tmpBillUnlosed;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfBillUnlosed);
              _tmpBillUnlosed = _tmp_19 != 0;
              final String _tmpId_13;
              if (_cursor.isNull(_cursorIndexOfId_13)) {
                _tmpId_13 = null;
              } else {
                _tmpId_13 = _cursor.getString(_cursorIndexOfId_13);
              }
              final Serviceplan _tmpPlanId;
              // The service plan depends on one column only. A NULL accountcontract_serviceplan_id
              // gives a contract with a null plan, while the rest of the contract is still filled
              // in.
              if (!_cursor.isNull(_cursorIndexOfId_14)) {
                final String _tmpId_14;
                if (_cursor.isNull(_cursorIndexOfId_14)) {
                  _tmpId_14 = null;
                } else {
                  _tmpId_14 = _cursor.getString(_cursorIndexOfId_14);
                }
                _tmpPlanId = new Serviceplan(_tmpId_14);
              } else {
                _tmpPlanId = null;
              }
              // AccountContract takes the plan first, although its id is the last of the seven
              // contract columns. The contract's own id comes last.
              _tmpAccountContract = new AccountContract(_tmpPlanId,_tmpIsActiveContract,_tmpContractNUmber,_tmpContractName,_tmpDescription_1,_tmpBillUnlosed,_tmpId_13);
            } else {
              _tmpAccountContract = null;
            }
            final SDPDateObject _tmpCreatedTime;
            // The created time is rebuilt if either its display value or its value is non-null. A
            // row with only a display value gets an SDPDateObject whose value is null.
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue) && _cursor.isNull(_cursorIndexOfValue))) {
              final String _tmpDisplayValue;
              if (_cursor.isNull(_cursorIndexOfDisplayValue)) {
                _tmpDisplayValue = null;
              } else {
                _tmpDisplayValue = _cursor.getString(_cursorIndexOfDisplayValue);
              }
              final String _tmpValue;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmpValue = null;
              } else {
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
              }
              _tmpCreatedTime = new SDPDateObject(_tmpDisplayValue,_tmpValue);
            } else {
              _tmpCreatedTime = null;
            }
            final SDPObject _tmpPriority;
            // The priority follows the two-column rule: null only when priority_id and
            // priority_name are both NULL.
            if (!(_cursor.isNull(_cursorIndexOfId_15) && _cursor.isNull(_cursorIndexOfName_12))) {
              final String _tmpId_15;
              if (_cursor.isNull(_cursorIndexOfId_15)) {
                _tmpId_15 = null;
              } else {
                _tmpId_15 = _cursor.getString(_cursorIndexOfId_15);
              }
              final String _tmpName_12;
              if (_cursor.isNull(_cursorIndexOfName_12)) {
                _tmpName_12 = null;
              } else {
                _tmpName_12 = _cursor.getString(_cursorIndexOfName_12);
              }
              _tmpPriority = new SDPObject(_tmpId_15,_tmpName_12);
            } else {
              _tmpPriority = null;
            }
            final SDPObject _tmpSite_2;
            // The request-level site is read from site_id and site_name, separately from the
            // department sites.
            if (!(_cursor.isNull(_cursorIndexOfId_16) && _cursor.isNull(_cursorIndexOfName_13))) {
              final String _tmpId_16;
              if (_cursor.isNull(_cursorIndexOfId_16)) {
                _tmpId_16 = null;
              } else {
                _tmpId_16 = _cursor.getString(_cursorIndexOfId_16);
              }
              final String _tmpName_13;
              if (_cursor.isNull(_cursorIndexOfName_13)) {
                _tmpName_13 = null;
              } else {
                _tmpName_13 = _cursor.getString(_cursorIndexOfName_13);
              }
              _tmpSite_2 = new SDPObject(_tmpId_16,_tmpName_13);
            } else {
              _tmpSite_2 = null;
            }
            final User _tmpCreatedBy;
            // The creator uses the same 13-column test over the created_by_ columns, with
            // _tmpTechnician_3 as its flag.
            if (!(_cursor.isNull(_cursorIndexOfId_17) && _cursor.isNull(_cursorIndexOfTechnician_2) && _cursor.isNull(_cursorIndexOfMobile_2) && _cursor.isNull(_cursorIndexOfTelephoneNumber_2) && _cursor.isNull(_cursorIndexOfName_14) && _cursor.isNull(_cursorIndexOfEmailId_2) && _cursor.isNull(_cursorIndexOfJobTitle_2) && _cursor.isNull(_cursorIndexOfId_18) && _cursor.isNull(_cursorIndexOfName_15) && _cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16) && _cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
              final String _tmpId_17;
              if (_cursor.isNull(_cursorIndexOfId_17)) {
                _tmpId_17 = null;
              } else {
                _tmpId_17 = _cursor.getString(_cursorIndexOfId_17);
              }
              final boolean _tmpTechnician_3;
              final int _tmp_20;
              _tmp_20 = _cursor.getInt(_cursorIndexOfTechnician_2);
              _tmpTechnician_3 = _tmp_20 != 0;
              final String _tmpMobile_2;
              if (_cursor.isNull(_cursorIndexOfMobile_2)) {
                _tmpMobile_2 = null;
              } else {
                _tmpMobile_2 = _cursor.getString(_cursorIndexOfMobile_2);
              }
              final String _tmpTelephoneNumber_2;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber_2)) {
                _tmpTelephoneNumber_2 = null;
              } else {
                _tmpTelephoneNumber_2 = _cursor.getString(_cursorIndexOfTelephoneNumber_2);
              }
              final String _tmpName_14;
              if (_cursor.isNull(_cursorIndexOfName_14)) {
                _tmpName_14 = null;
              } else {
                _tmpName_14 = _cursor.getString(_cursorIndexOfName_14);
              }
              final String _tmpEmailId_2;
              if (_cursor.isNull(_cursorIndexOfEmailId_2)) {
                _tmpEmailId_2 = null;
              } else {
                _tmpEmailId_2 = _cursor.getString(_cursorIndexOfEmailId_2);
              }
              final String _tmpJobTitle_2;
              if (_cursor.isNull(_cursorIndexOfJobTitle_2)) {
                _tmpJobTitle_2 = null;
              } else {
                _tmpJobTitle_2 = _cursor.getString(_cursorIndexOfJobTitle_2);
              }
              final Department _tmpDepartment_2;
              // The creator's department is checked over its six created_by_department_ columns.
              if (!(_cursor.isNull(_cursorIndexOfId_18) && _cursor.isNull(_cursorIndexOfName_15) && _cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16) && _cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
                final String _tmpId_18;
                if (_cursor.isNull(_cursorIndexOfId_18)) {
                  _tmpId_18 = null;
                } else {
                  _tmpId_18 = _cursor.getString(_cursorIndexOfId_18);
                }
                final String _tmpName_15;
                if (_cursor.isNull(_cursorIndexOfName_15)) {
                  _tmpName_15 = null;
                } else {
                  _tmpName_15 = _cursor.getString(_cursorIndexOfName_15);
                }
                final SDPObject _tmpAccount_3;
                if (!(_cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16))) {
                  final String _tmpId_19;
                  if (_cursor.isNull(_cursorIndexOfId_19)) {
                    _tmpId_19 = null;
                  } else {
                    _tmpId_19 = _cursor.getString(_cursorIndexOfId_19);
                  }
                  final String _tmpName_16;
                  if (_cursor.isNull(_cursorIndexOfName_16)) {
                    _tmpName_16 = null;
                  } else {
                    _tmpName_16 = _cursor.getString(_cursorIndexOfName_16);
                  }
                  _tmpAccount_3 = new SDPObject(_tmpId_19,_tmpName_16);
                } else {
                  _tmpAccount_3 = null;
                }
                final SDPObject _tmpSite_3;
                if (!(_cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
                  final String _tmpId_20;
                  if (_cursor.isNull(_cursorIndexOfId_20)) {
                    _tmpId_20 = null;
                  } else {
                    _tmpId_20 = _cursor.getString(_cursorIndexOfId_20);
                  }
                  final String _tmpName_17;
                  if (_cursor.isNull(_cursorIndexOfName_17)) {
                    _tmpName_17 = null;
                  } else {
                    _tmpName_17 = _cursor.getString(_cursorIndexOfName_17);
                  }
                  _tmpSite_3 = new SDPObject(_tmpId_20,_tmpName_17);
                } else {
                  _tmpSite_3 = null;
                }
                _tmpDepartment_2 = new User.Department(_tmpId_18,_tmpName_15,_tmpAccount_3,_tmpSite_3);
              } else {
                _tmpDepartment_2 = null;
              }
              _tmpCreatedBy = new User(_tmpId_17,_tmpTechnician_3,_tmpMobile_2,_tmpTelephoneNumber_2,_tmpName_14,_tmpEmailId_2,_tmpDepartment_2,_tmpJobTitle_2);
            } else {
              _tmpCreatedBy = null;
            }
            final SDPDateObject _tmpDueByTime;
            // The due-by time pair is rebuilt with the same either-column rule as the created
            // time.
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue_1) && _cursor.isNull(_cursorIndexOfValue_1))) {
              final String _tmpDisplayValue_1;
              if (_cursor.isNull(_cursorIndexOfDisplayValue_1)) {
                _tmpDisplayValue_1 = null;
              } else {
                _tmpDisplayValue_1 = _cursor.getString(_cursorIndexOfDisplayValue_1);
              }
              final String _tmpValue_1;
              if (_cursor.isNull(_cursorIndexOfValue_1)) {
                _tmpValue_1 = null;
              } else {
                _tmpValue_1 = _cursor.getString(_cursorIndexOfValue_1);
              }
              _tmpDueByTime = new SDPDateObject(_tmpDisplayValue_1,_tmpValue_1);
            } else {
              _tmpDueByTime = null;
            }
            final SDPDateObject _tmpRespondedDate;
            // The responded-time columns may have been rewritten by updateRespondedTime since the
            // row was inserted. This reads whatever they hold now.
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue_2) && _cursor.isNull(_cursorIndexOfValue_2))) {
              final String _tmpDisplayValue_2;
              if (_cursor.isNull(_cursorIndexOfDisplayValue_2)) {
                _tmpDisplayValue_2 = null;
              } else {
                _tmpDisplayValue_2 = _cursor.getString(_cursorIndexOfDisplayValue_2);
              }
              final String _tmpValue_2;
              if (_cursor.isNull(_cursorIndexOfValue_2)) {
                _tmpValue_2 = null;
              } else {
                _tmpValue_2 = _cursor.getString(_cursorIndexOfValue_2);
              }
              _tmpRespondedDate = new SDPDateObject(_tmpDisplayValue_2,_tmpValue_2);
            } else {
              _tmpRespondedDate = null;
            }
            // The Request constructor order differs from the column order. It takes id, the nested
            // objects, description and subject, then the status and remaining objects, then the
            // twelve flags, with imageToken last.
            _item = new Request(_tmpId,_tmpAccount,_tmpRequester,_tmpTechnician_1,_tmpTemplate,_tmpGroup,_tmpDescription,_tmpSubject,_tmpStatus,_tmpAccountContract,_tmpCreatedTime,_tmpPriority,_tmpSite_2,_tmpCreatedBy,_tmpDueByTime,_tmpRespondedDate,_tmpIsRequestContractApplicable,_tmpIsOverDue,_tmpHasEditPermission,_tmpHasPickupPermission,_tmpHasDeletePermission,_tmpHasAssignPermission,_tmpHasClosePermission,_tmpHasReOpenPermission,_tmpHasAddWorklogPermission,_tmpHasAddResPermission,_tmpHasAssociateContractPermission,_tmpIsBillable,_tmpImageToken);
            // Appended in cursor order, so the list keeps the numeric id ordering of the query.
            _result.add(_item);
          }
          // The finished list goes to the LiveData, which passes it on to its active observers.
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired for the next run after an
          // invalidation.
          _cursor.close();
        }
      }

      // Releases the shared statement when this callable is garbage collected. That happens only
      // after the LiveData holding the callable is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending one-time read of the same ordered list that getAllRequests observes. The caller
  // gets a snapshot and no later updates. The false argument runs the query without a transaction.
  @Override
  public Object getRequestList(final Continuation<? super List<Request>> $completion) {
    // Same SQL and the same numeric id ordering as getAllRequests, so both paths return requests
    // in the same order.
    final String _sql = "SELECT * FROM requests_table ORDER BY CAST(id as LONG) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // execute cancels this signal if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Request>>() {
      @Override
      public List<Request> call() throws Exception {
        // Runs on the thread execute chooses for queries, not on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Uses the same name-based lookups as the observable query. A renamed column makes this
          // throw instead of silently reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfIsRequestContractApplicable = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequestContractApplicable");
          final int _cursorIndexOfIsOverDue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverDue");
          final int _cursorIndexOfHasEditPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditPermission");
          final int _cursorIndexOfHasPickupPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPickupPermission");
          final int _cursorIndexOfHasDeletePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDeletePermission");
          final int _cursorIndexOfHasAssignPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAssignPermission");
          final int _cursorIndexOfHasClosePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasClosePermission");
          final int _cursorIndexOfHasReOpenPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasReOpenPermission");
          final int _cursorIndexOfHasAddWorklogPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAddWorklogPermission");
          final int _cursorIndexOfHasAddResPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAddResPermission");
          final int _cursorIndexOfHasAssociateContractPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAssociateContractPermission");
          final int _cursorIndexOfIsBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "isBillable");
          final int _cursorIndexOfImageToken = CursorUtil.getColumnIndexOrThrow(_cursor, "imageToken");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_id");
          final int _cursorIndexOfTechnician = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_isTechnician");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_mobile");
          final int _cursorIndexOfTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_telephoneNumber");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_emailId");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_jobTitle");
          final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_id");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_name");
          final int _cursorIndexOfId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_account_id");
          final int _cursorIndexOfName_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_account_name");
          final int _cursorIndexOfId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_site_id");
          final int _cursorIndexOfName_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_site_name");
          final int _cursorIndexOfId_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_id");
          final int _cursorIndexOfTechnician_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_isTechnician");
          final int _cursorIndexOfMobile_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_mobile");
          final int _cursorIndexOfTelephoneNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_telephoneNumber");
          final int _cursorIndexOfName_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_name");
          final int _cursorIndexOfEmailId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_emailId");
          final int _cursorIndexOfJobTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_jobTitle");
          final int _cursorIndexOfId_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_id");
          final int _cursorIndexOfName_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_name");
          final int _cursorIndexOfId_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_account_id");
          final int _cursorIndexOfName_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_account_name");
          final int _cursorIndexOfId_9 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_site_id");
          final int _cursorIndexOfName_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_site_name");
          final int _cursorIndexOfId_10 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
          final int _cursorIndexOfIsServiceTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template_isServiceTemplate");
          final int _cursorIndexOfName_9 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_name");
          final int _cursorIndexOfId_11 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfName_10 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "status_inProgress");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "status_internalName");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "status_deleted");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "status_color");
          final int _cursorIndexOfStopTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "status_stopTimer");
          final int _cursorIndexOfName_11 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_name");
          final int _cursorIndexOfId_12 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
          final int _cursorIndexOfIsActiveContract = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_isActiveContract");
          final int _cursorIndexOfContractNUmber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_contractNUmber");
          final int _cursorIndexOfContractName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_contractName");
          final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_description");
          final int _cursorIndexOfBillUnlosed = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_billUnlosed");
          final int _cursorIndexOfId_13 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_id");
          final int _cursorIndexOfId_14 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_serviceplan_id");
          final int _cursorIndexOfDisplayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time_displayValue");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time_value");
          final int _cursorIndexOfId_15 = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
          final int _cursorIndexOfName_12 = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_name");
          final int _cursorIndexOfId_16 = CursorUtil.getColumnIndexOrThrow(_cursor, "site_id");
          final int _cursorIndexOfName_13 = CursorUtil.getColumnIndexOrThrow(_cursor, "site_name");
          final int _cursorIndexOfId_17 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_id");
          final int _cursorIndexOfTechnician_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_isTechnician");
          final int _cursorIndexOfMobile_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_mobile");
          final int _cursorIndexOfTelephoneNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_telephoneNumber");
          final int _cursorIndexOfName_14 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_name");
          final int _cursorIndexOfEmailId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_emailId");
          final int _cursorIndexOfJobTitle_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_jobTitle");
          final int _cursorIndexOfId_18 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_id");
          final int _cursorIndexOfName_15 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_name");
          final int _cursorIndexOfId_19 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_account_id");
          final int _cursorIndexOfName_16 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_account_name");
          final int _cursorIndexOfId_20 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_site_id");
          final int _cursorIndexOfName_17 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_site_name");
          final int _cursorIndexOfDisplayValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "due_by_time_displayValue");
          final int _cursorIndexOfValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "due_by_time_value");
          final int _cursorIndexOfDisplayValue_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "responded_time_displayValue");
          final int _cursorIndexOfValue_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "responded_time_value");
          // Sized from the cursor's row count: a table of 250 rows reserves room for 250 entries
          // up front.
          final List<Request> _result = new ArrayList<Request>(_cursor.getCount());
          // One Request per row. Unlike the LiveData path, this cursor is walked exactly once per
          // call.
          while (_cursor.moveToNext()) {
            final Request _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            // isRequestContractApplicable is stored as 1 when true, and 1 != 0 turns it back into
            // true.
            final boolean _tmpIsRequestContractApplicable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRequestContractApplicable);
            _tmpIsRequestContractApplicable = _tmp != 0;
            final boolean _tmpIsOverDue;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOverDue);
            _tmpIsOverDue = _tmp_1 != 0;
            final boolean _tmpHasEditPermission;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasEditPermission);
            _tmpHasEditPermission = _tmp_2 != 0;
            final boolean _tmpHasPickupPermission;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPickupPermission);
            _tmpHasPickupPermission = _tmp_3 != 0;
            final boolean _tmpHasDeletePermission;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasDeletePermission);
            _tmpHasDeletePermission = _tmp_4 != 0;
            final boolean _tmpHasAssignPermission;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasAssignPermission);
            _tmpHasAssignPermission = _tmp_5 != 0;
            final boolean _tmpHasClosePermission;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasClosePermission);
            _tmpHasClosePermission = _tmp_6 != 0;
            final boolean _tmpHasReOpenPermission;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasReOpenPermission);
            _tmpHasReOpenPermission = _tmp_7 != 0;
            final boolean _tmpHasAddWorklogPermission;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasAddWorklogPermission);
            _tmpHasAddWorklogPermission = _tmp_8 != 0;
            final boolean _tmpHasAddResPermission;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasAddResPermission);
            _tmpHasAddResPermission = _tmp_9 != 0;
            final boolean _tmpHasAssociateContractPermission;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasAssociateContractPermission);
            _tmpHasAssociateContractPermission = _tmp_10 != 0;
            final boolean _tmpIsBillable;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsBillable);
            _tmpIsBillable = _tmp_11 != 0;
            final String _tmpImageToken;
            if (_cursor.isNull(_cursorIndexOfImageToken)) {
              _tmpImageToken = null;
            } else {
              _tmpImageToken = _cursor.getString(_cursorIndexOfImageToken);
            }
            final SDPObject _tmpAccount;
            // The account again: id "12" with a NULL name yields an account holding only an id,
            // and two NULLs yield no account. An account saved with both fields null therefore
            // comes back as null.
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName))) {
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpAccount = new SDPObject(_tmpId_1,_tmpName);
            } else {
              _tmpAccount = null;
            }
            final User _tmpRequester;
            // Requester check over its 13 columns. Every requester stored through bind passes it
            // because of its flag column.
            if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfTechnician) && _cursor.isNull(_cursorIndexOfMobile) && _cursor.isNull(_cursorIndexOfTelephoneNumber) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmailId) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
              final String _tmpId_2;
              if (_cursor.isNull(_cursorIndexOfId_2)) {
                _tmpId_2 = null;
              } else {
                _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
              }
              final boolean _tmpTechnician;
              final int _tmp_12;
              // Requester flag; a stored 0 means false, a stored 1 means true.
              _tmp_12 = _cursor.getInt(_cursorIndexOfTechnician);
              _tmpTechnician = _tmp_12 != 0;
              final String _tmpMobile;
              if (_cursor.isNull(_cursorIndexOfMobile)) {
                _tmpMobile = null;
              } else {
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
              }
              final String _tmpTelephoneNumber;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber)) {
                _tmpTelephoneNumber = null;
              } else {
                _tmpTelephoneNumber = _cursor.getString(_cursorIndexOfTelephoneNumber);
              }
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmpEmailId;
              if (_cursor.isNull(_cursorIndexOfEmailId)) {
                _tmpEmailId = null;
              } else {
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final Department _tmpDepartment;
              // Department of the requester: null only when all six of its columns are NULL, even
              // if the requester exists.
              if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
                final String _tmpId_3;
                if (_cursor.isNull(_cursorIndexOfId_3)) {
                  _tmpId_3 = null;
                } else {
                  _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
                }
                final String _tmpName_2;
                if (_cursor.isNull(_cursorIndexOfName_2)) {
                  _tmpName_2 = null;
                } else {
                  _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
                }
                final SDPObject _tmpAccount_1;
                if (!(_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3))) {
                  final String _tmpId_4;
                  if (_cursor.isNull(_cursorIndexOfId_4)) {
                    _tmpId_4 = null;
                  } else {
                    _tmpId_4 = _cursor.getString(_cursorIndexOfId_4);
                  }
                  final String _tmpName_3;
                  if (_cursor.isNull(_cursorIndexOfName_3)) {
                    _tmpName_3 = null;
                  } else {
                    _tmpName_3 = _cursor.getString(_cursorIndexOfName_3);
                  }
                  _tmpAccount_1 = new SDPObject(_tmpId_4,_tmpName_3);
                } else {
                  _tmpAccount_1 = null;
                }
                final SDPObject _tmpSite;
                if (!(_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
                  final String _tmpId_5;
                  if (_cursor.isNull(_cursorIndexOfId_5)) {
                    _tmpId_5 = null;
                  } else {
                    _tmpId_5 = _cursor.getString(_cursorIndexOfId_5);
                  }
                  final String _tmpName_4;
                  if (_cursor.isNull(_cursorIndexOfName_4)) {
                    _tmpName_4 = null;
                  } else {
                    _tmpName_4 = _cursor.getString(_cursorIndexOfName_4);
                  }
                  _tmpSite = new SDPObject(_tmpId_5,_tmpName_4);
                } else {
                  _tmpSite = null;
                }
                _tmpDepartment = new User.Department(_tmpId_3,_tmpName_2,_tmpAccount_1,_tmpSite);
              } else {
                _tmpDepartment = null;
              }
              // Requester User built with its department before its job title, matching the
              // constructor.
              _tmpRequester = new User(_tmpId_2,_tmpTechnician,_tmpMobile,_tmpTelephoneNumber,_tmpName_1,_tmpEmailId,_tmpDepartment,_tmpJobTitle);
            } else {
              _tmpRequester = null;
            }
            final User _tmpTechnician_1;
            // Technician check over the technician_ columns. A null technician on write gives 13
            // NULLs, and therefore null here.
            if (!(_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfTechnician_1) && _cursor.isNull(_cursorIndexOfMobile_1) && _cursor.isNull(_cursorIndexOfTelephoneNumber_1) && _cursor.isNull(_cursorIndexOfName_5) && _cursor.isNull(_cursorIndexOfEmailId_1) && _cursor.isNull(_cursorIndexOfJobTitle_1) && _cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfName_6) && _cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7) && _cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
              final String _tmpId_6;
              if (_cursor.isNull(_cursorIndexOfId_6)) {
                _tmpId_6 = null;
              } else {
                _tmpId_6 = _cursor.getString(_cursorIndexOfId_6);
              }
              final boolean _tmpTechnician_2;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfTechnician_1);
              _tmpTechnician_2 = _tmp_13 != 0;
              final String _tmpMobile_1;
              if (_cursor.isNull(_cursorIndexOfMobile_1)) {
                _tmpMobile_1 = null;
              } else {
                _tmpMobile_1 = _cursor.getString(_cursorIndexOfMobile_1);
              }
              final String _tmpTelephoneNumber_1;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber_1)) {
                _tmpTelephoneNumber_1 = null;
              } else {
                _tmpTelephoneNumber_1 = _cursor.getString(_cursorIndexOfTelephoneNumber_1);
              }
              final String _tmpName_5;
              if (_cursor.isNull(_cursorIndexOfName_5)) {
                _tmpName_5 = null;
              } else {
                _tmpName_5 = _cursor.getString(_cursorIndexOfName_5);
              }
              final String _tmpEmailId_1;
              if (_cursor.isNull(_cursorIndexOfEmailId_1)) {
                _tmpEmailId_1 = null;
              } else {
                _tmpEmailId_1 = _cursor.getString(_cursorIndexOfEmailId_1);
              }
              final String _tmpJobTitle_1;
              if (_cursor.isNull(_cursorIndexOfJobTitle_1)) {
                _tmpJobTitle_1 = null;
              } else {
                _tmpJobTitle_1 = _cursor.getString(_cursorIndexOfJobTitle_1);
              }
              final Department _tmpDepartment_1;
              if (!(_cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfName_6) && _cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7) && _cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
                final String _tmpId_7;
                if (_cursor.isNull(_cursorIndexOfId_7)) {
                  _tmpId_7 = null;
                } else {
                  _tmpId_7 = _cursor.getString(_cursorIndexOfId_7);
                }
                final String _tmpName_6;
                if (_cursor.isNull(_cursorIndexOfName_6)) {
                  _tmpName_6 = null;
                } else {
                  _tmpName_6 = _cursor.getString(_cursorIndexOfName_6);
                }
                final SDPObject _tmpAccount_2;
                if (!(_cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7))) {
                  final String _tmpId_8;
                  if (_cursor.isNull(_cursorIndexOfId_8)) {
                    _tmpId_8 = null;
                  } else {
                    _tmpId_8 = _cursor.getString(_cursorIndexOfId_8);
                  }
                  final String _tmpName_7;
                  if (_cursor.isNull(_cursorIndexOfName_7)) {
                    _tmpName_7 = null;
                  } else {
                    _tmpName_7 = _cursor.getString(_cursorIndexOfName_7);
                  }
                  _tmpAccount_2 = new SDPObject(_tmpId_8,_tmpName_7);
                } else {
                  _tmpAccount_2 = null;
                }
                final SDPObject _tmpSite_1;
                if (!(_cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
                  final String _tmpId_9;
                  if (_cursor.isNull(_cursorIndexOfId_9)) {
                    _tmpId_9 = null;
                  } else {
                    _tmpId_9 = _cursor.getString(_cursorIndexOfId_9);
                  }
                  final String _tmpName_8;
                  if (_cursor.isNull(_cursorIndexOfName_8)) {
                    _tmpName_8 = null;
                  } else {
                    _tmpName_8 = _cursor.getString(_cursorIndexOfName_8);
                  }
                  _tmpSite_1 = new SDPObject(_tmpId_9,_tmpName_8);
                } else {
                  _tmpSite_1 = null;
                }
                _tmpDepartment_1 = new User.Department(_tmpId_7,_tmpName_6,_tmpAccount_2,_tmpSite_1);
              } else {
                _tmpDepartment_1 = null;
              }
              _tmpTechnician_1 = new User(_tmpId_6,_tmpTechnician_2,_tmpMobile_1,_tmpTelephoneNumber_1,_tmpName_5,_tmpEmailId_1,_tmpDepartment_1,_tmpJobTitle_1);
            } else {
              _tmpTechnician_1 = null;
            }
            final RequestTemplateModel _tmpTemplate;
            // Template check. The service-template flag column is non-null for every template bind
            // wrote.
            if (!(_cursor.isNull(_cursorIndexOfId_10) && _cursor.isNull(_cursorIndexOfIsServiceTemplate) && _cursor.isNull(_cursorIndexOfName_9))) {
              final String _tmpId_10;
              if (_cursor.isNull(_cursorIndexOfId_10)) {
                _tmpId_10 = null;
              } else {
                _tmpId_10 = _cursor.getString(_cursorIndexOfId_10);
              }
              final boolean _tmpIsServiceTemplate;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfIsServiceTemplate);
              _tmpIsServiceTemplate = _tmp_14 != 0;
              final String _tmpName_9;
              if (_cursor.isNull(_cursorIndexOfName_9)) {
                _tmpName_9 = null;
              } else {
                _tmpName_9 = _cursor.getString(_cursorIndexOfName_9);
              }
              _tmpTemplate = new RequestTemplateModel(_tmpId_10,_tmpIsServiceTemplate,_tmpName_9);
            } else {
              _tmpTemplate = null;
            }
            final SDPObject _tmpGroup;
            if (!(_cursor.isNull(_cursorIndexOfId_11) && _cursor.isNull(_cursorIndexOfName_10))) {
              final String _tmpId_11;
              if (_cursor.isNull(_cursorIndexOfId_11)) {
                _tmpId_11 = null;
              } else {
                _tmpId_11 = _cursor.getString(_cursorIndexOfId_11);
              }
              final String _tmpName_10;
              if (_cursor.isNull(_cursorIndexOfName_10)) {
                _tmpName_10 = null;
              } else {
                _tmpName_10 = _cursor.getString(_cursorIndexOfName_10);
              }
              _tmpGroup = new SDPObject(_tmpId_11,_tmpName_10);
            } else {
              _tmpGroup = null;
            }
            final RequestStatus _tmpStatus;
            // Status check. At least the three flags are non-null for any status bind wrote.
            if (!(_cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfInternalName) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfStopTimer) && _cursor.isNull(_cursorIndexOfName_11) && _cursor.isNull(_cursorIndexOfId_12))) {
              final boolean _tmpInProgress;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfInProgress);
              _tmpInProgress = _tmp_15 != 0;
              final String _tmpInternalName;
              if (_cursor.isNull(_cursorIndexOfInternalName)) {
                _tmpInternalName = null;
              } else {
                _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
              }
              final boolean _tmpDeleted;
              final int _tmp_16;
              _tmp_16 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_16 != 0;
              final String _tmpColor;
              if (_cursor.isNull(_cursorIndexOfColor)) {
                _tmpColor = null;
              } else {
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
              }
              final boolean _tmpStopTimer;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfStopTimer);
              _tmpStopTimer = _tmp_17 != 0;
              final String _tmpName_11;
              if (_cursor.isNull(_cursorIndexOfName_11)) {
                _tmpName_11 = null;
              } else {
                _tmpName_11 = _cursor.getString(_cursorIndexOfName_11);
              }
              final String _tmpId_12;
              if (_cursor.isNull(_cursorIndexOfId_12)) {
                _tmpId_12 = null;
              } else {
                _tmpId_12 = _cursor.getString(_cursorIndexOfId_12);
              }
              _tmpStatus = new RequestStatus(_tmpInProgress,_tmpInternalName,_tmpDeleted,_tmpColor,_tmpStopTimer,_tmpName_11,_tmpId_12);
            } else {
              _tmpStatus = null;
            }
            final AccountContract _tmpAccountContract;
            // Contract check over all seven contract columns.
            if (!(_cursor.isNull(_cursorIndexOfIsActiveContract) && _cursor.isNull(_cursorIndexOfContractNUmber) && _cursor.isNull(_cursorIndexOfContractName) && _cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfBillUnlosed) && _cursor.isNull(_cursorIndexOfId_13) && _cursor.isNull(_cursorIndexOfId_14))) {
              final boolean _tmpIsActiveContract;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfIsActiveContract);
              _tmpIsActiveContract = _tmp_18 != 0;
              final String _tmpContractNUmber;
              if (_cursor.isNull(_cursorIndexOfContractNUmber)) {
                _tmpContractNUmber = null;
              } else {
                _tmpContractNUmber = _cursor.getString(_cursorIndexOfContractNUmber);
              }
              final String _tmpContractName;
              if (_cursor.isNull(_cursorIndexOfContractName)) {
                _tmpContractName = null;
              } else {
                _tmpContractName = _cursor.getString(_cursorIndexOfContractName);
              }
              final String _tmpDescription_1;
              if (_cursor.isNull(_cursorIndexOfDescription_1)) {
                _tmpDescription_1 = null;
              } else {
                _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
              }
              final boolean _tmpBillUnlosed;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfBillUnlosed);
              _tmpBillUnlosed = _tmp_19 != 0;
              final String _tmpId_13;
              if (_cursor.isNull(_cursorIndexOfId_13)) {
                _tmpId_13 = null;
              } else {
                _tmpId_13 = _cursor.getString(_cursorIndexOfId_13);
              }
              final Serviceplan _tmpPlanId;
              // The plan exists only when its single id column is non-null. A contract with a plan
              // but a null plan id comes back planless.
              if (!_cursor.isNull(_cursorIndexOfId_14)) {
                final String _tmpId_14;
                if (_cursor.isNull(_cursorIndexOfId_14)) {
                  _tmpId_14 = null;
                } else {
                  _tmpId_14 = _cursor.getString(_cursorIndexOfId_14);
                }
                _tmpPlanId = new Serviceplan(_tmpId_14);
              } else {
                _tmpPlanId = null;
              }
              _tmpAccountContract = new AccountContract(_tmpPlanId,_tmpIsActiveContract,_tmpContractNUmber,_tmpContractName,_tmpDescription_1,_tmpBillUnlosed,_tmpId_13);
            } else {
              _tmpAccountContract = null;
            }
            final SDPDateObject _tmpCreatedTime;
            // Created time: a row with a display value but a NULL value gets an SDPDateObject
            // whose value is null.
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue) && _cursor.isNull(_cursorIndexOfValue))) {
              final String _tmpDisplayValue;
              if (_cursor.isNull(_cursorIndexOfDisplayValue)) {
                _tmpDisplayValue = null;
              } else {
                _tmpDisplayValue = _cursor.getString(_cursorIndexOfDisplayValue);
              }
              final String _tmpValue;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmpValue = null;
              } else {
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
              }
              _tmpCreatedTime = new SDPDateObject(_tmpDisplayValue,_tmpValue);
            } else {
              _tmpCreatedTime = null;
            }
            final SDPObject _tmpPriority;
            if (!(_cursor.isNull(_cursorIndexOfId_15) && _cursor.isNull(_cursorIndexOfName_12))) {
              final String _tmpId_15;
              if (_cursor.isNull(_cursorIndexOfId_15)) {
                _tmpId_15 = null;
              } else {
                _tmpId_15 = _cursor.getString(_cursorIndexOfId_15);
              }
              final String _tmpName_12;
              if (_cursor.isNull(_cursorIndexOfName_12)) {
                _tmpName_12 = null;
              } else {
                _tmpName_12 = _cursor.getString(_cursorIndexOfName_12);
              }
              _tmpPriority = new SDPObject(_tmpId_15,_tmpName_12);
            } else {
              _tmpPriority = null;
            }
            final SDPObject _tmpSite_2;
            if (!(_cursor.isNull(_cursorIndexOfId_16) && _cursor.isNull(_cursorIndexOfName_13))) {
              final String _tmpId_16;
              if (_cursor.isNull(_cursorIndexOfId_16)) {
                _tmpId_16 = null;
              } else {
                _tmpId_16 = _cursor.getString(_cursorIndexOfId_16);
              }
              final String _tmpName_13;
              if (_cursor.isNull(_cursorIndexOfName_13)) {
                _tmpName_13 = null;
              } else {
                _tmpName_13 = _cursor.getString(_cursorIndexOfName_13);
              }
              _tmpSite_2 = new SDPObject(_tmpId_16,_tmpName_13);
            } else {
              _tmpSite_2 = null;
            }
            final User _tmpCreatedBy;
            // Creator check over the created_by_ columns. A row saved without a creator yields
            // null.
            if (!(_cursor.isNull(_cursorIndexOfId_17) && _cursor.isNull(_cursorIndexOfTechnician_2) && _cursor.isNull(_cursorIndexOfMobile_2) && _cursor.isNull(_cursorIndexOfTelephoneNumber_2) && _cursor.isNull(_cursorIndexOfName_14) && _cursor.isNull(_cursorIndexOfEmailId_2) && _cursor.isNull(_cursorIndexOfJobTitle_2) && _cursor.isNull(_cursorIndexOfId_18) && _cursor.isNull(_cursorIndexOfName_15) && _cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16) && _cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
              final String _tmpId_17;
              if (_cursor.isNull(_cursorIndexOfId_17)) {
                _tmpId_17 = null;
              } else {
                _tmpId_17 = _cursor.getString(_cursorIndexOfId_17);
              }
              final boolean _tmpTechnician_3;
              final int _tmp_20;
              _tmp_20 = _cursor.getInt(_cursorIndexOfTechnician_2);
              _tmpTechnician_3 = _tmp_20 != 0;
              final String _tmpMobile_2;
              if (_cursor.isNull(_cursorIndexOfMobile_2)) {
                _tmpMobile_2 = null;
              } else {
                _tmpMobile_2 = _cursor.getString(_cursorIndexOfMobile_2);
              }
              final String _tmpTelephoneNumber_2;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber_2)) {
                _tmpTelephoneNumber_2 = null;
              } else {
                _tmpTelephoneNumber_2 = _cursor.getString(_cursorIndexOfTelephoneNumber_2);
              }
              final String _tmpName_14;
              if (_cursor.isNull(_cursorIndexOfName_14)) {
                _tmpName_14 = null;
              } else {
                _tmpName_14 = _cursor.getString(_cursorIndexOfName_14);
              }
              final String _tmpEmailId_2;
              if (_cursor.isNull(_cursorIndexOfEmailId_2)) {
                _tmpEmailId_2 = null;
              } else {
                _tmpEmailId_2 = _cursor.getString(_cursorIndexOfEmailId_2);
              }
              final String _tmpJobTitle_2;
              if (_cursor.isNull(_cursorIndexOfJobTitle_2)) {
                _tmpJobTitle_2 = null;
              } else {
                _tmpJobTitle_2 = _cursor.getString(_cursorIndexOfJobTitle_2);
              }
              final Department _tmpDepartment_2;
              if (!(_cursor.isNull(_cursorIndexOfId_18) && _cursor.isNull(_cursorIndexOfName_15) && _cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16) && _cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
                final String _tmpId_18;
                if (_cursor.isNull(_cursorIndexOfId_18)) {
                  _tmpId_18 = null;
                } else {
                  _tmpId_18 = _cursor.getString(_cursorIndexOfId_18);
                }
                final String _tmpName_15;
                if (_cursor.isNull(_cursorIndexOfName_15)) {
                  _tmpName_15 = null;
                } else {
                  _tmpName_15 = _cursor.getString(_cursorIndexOfName_15);
                }
                final SDPObject _tmpAccount_3;
                if (!(_cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16))) {
                  final String _tmpId_19;
                  if (_cursor.isNull(_cursorIndexOfId_19)) {
                    _tmpId_19 = null;
                  } else {
                    _tmpId_19 = _cursor.getString(_cursorIndexOfId_19);
                  }
                  final String _tmpName_16;
                  if (_cursor.isNull(_cursorIndexOfName_16)) {
                    _tmpName_16 = null;
                  } else {
                    _tmpName_16 = _cursor.getString(_cursorIndexOfName_16);
                  }
                  _tmpAccount_3 = new SDPObject(_tmpId_19,_tmpName_16);
                } else {
                  _tmpAccount_3 = null;
                }
                final SDPObject _tmpSite_3;
                if (!(_cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
                  final String _tmpId_20;
                  if (_cursor.isNull(_cursorIndexOfId_20)) {
                    _tmpId_20 = null;
                  } else {
                    _tmpId_20 = _cursor.getString(_cursorIndexOfId_20);
                  }
                  final String _tmpName_17;
                  if (_cursor.isNull(_cursorIndexOfName_17)) {
                    _tmpName_17 = null;
                  } else {
                    _tmpName_17 = _cursor.getString(_cursorIndexOfName_17);
                  }
                  _tmpSite_3 = new SDPObject(_tmpId_20,_tmpName_17);
                } else {
                  _tmpSite_3 = null;
                }
                _tmpDepartment_2 = new User.Department(_tmpId_18,_tmpName_15,_tmpAccount_3,_tmpSite_3);
              } else {
                _tmpDepartment_2 = null;
              }
              _tmpCreatedBy = new User(_tmpId_17,_tmpTechnician_3,_tmpMobile_2,_tmpTelephoneNumber_2,_tmpName_14,_tmpEmailId_2,_tmpDepartment_2,_tmpJobTitle_2);
            } else {
              _tmpCreatedBy = null;
            }
            final SDPDateObject _tmpDueByTime;
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue_1) && _cursor.isNull(_cursorIndexOfValue_1))) {
              final String _tmpDisplayValue_1;
              if (_cursor.isNull(_cursorIndexOfDisplayValue_1)) {
                _tmpDisplayValue_1 = null;
              } else {
                _tmpDisplayValue_1 = _cursor.getString(_cursorIndexOfDisplayValue_1);
              }
              final String _tmpValue_1;
              if (_cursor.isNull(_cursorIndexOfValue_1)) {
                _tmpValue_1 = null;
              } else {
                _tmpValue_1 = _cursor.getString(_cursorIndexOfValue_1);
              }
              _tmpDueByTime = new SDPDateObject(_tmpDisplayValue_1,_tmpValue_1);
            } else {
              _tmpDueByTime = null;
            }
            final SDPDateObject _tmpRespondedDate;
            // The responded time reflects the latest updateRespondedTime call for this row, if
            // there was one after the insert.
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue_2) && _cursor.isNull(_cursorIndexOfValue_2))) {
              final String _tmpDisplayValue_2;
              if (_cursor.isNull(_cursorIndexOfDisplayValue_2)) {
                _tmpDisplayValue_2 = null;
              } else {
                _tmpDisplayValue_2 = _cursor.getString(_cursorIndexOfDisplayValue_2);
              }
              final String _tmpValue_2;
              if (_cursor.isNull(_cursorIndexOfValue_2)) {
                _tmpValue_2 = null;
              } else {
                _tmpValue_2 = _cursor.getString(_cursorIndexOfValue_2);
              }
              _tmpRespondedDate = new SDPDateObject(_tmpDisplayValue_2,_tmpValue_2);
            } else {
              _tmpRespondedDate = null;
            }
            // Same constructor argument order as in getAllRequests; the two mappings must change
            // together if Request's constructor changes.
            _item = new Request(_tmpId,_tmpAccount,_tmpRequester,_tmpTechnician_1,_tmpTemplate,_tmpGroup,_tmpDescription,_tmpSubject,_tmpStatus,_tmpAccountContract,_tmpCreatedTime,_tmpPriority,_tmpSite_2,_tmpCreatedBy,_tmpDueByTime,_tmpRespondedDate,_tmpIsRequestContractApplicable,_tmpIsOverDue,_tmpHasEditPermission,_tmpHasPickupPermission,_tmpHasDeletePermission,_tmpHasAssignPermission,_tmpHasClosePermission,_tmpHasReOpenPermission,_tmpHasAddWorklogPermission,_tmpHasAddResPermission,_tmpHasAssociateContractPermission,_tmpIsBillable,_tmpImageToken);
            _result.add(_item);
          }
          // The whole list is built before it is returned, so the caller receives every row at
          // once and memory use grows with the table.
          return _result;
        } finally {
          // The cursor is closed on success and on exception alike.
          _cursor.close();
          // Unlike the observable query, this statement serves a single run, so it is released
          // here together with the cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspending lookup of one request by id. It resumes with the rebuilt Request, or with null when
  // no row has that id.
  @Override
  public Object getRequest(final String id, final Continuation<? super Request> $completion) {
    // LIMIT 1 stops after the first match. If several rows shared an id, only one would come back,
    // and this query does not fix which one.
    final String _sql = "SELECT * FROM requests_table WHERE id = ? LIMIT 1";
    // One placeholder, bound right away on the caller's thread before the work is passed to
    // execute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which no row's id equals, so the lookup resumes with null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // execute cancels this signal if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Request>() {
      @Override
      public Request call() throws Exception {
        // The query runs on the thread execute chooses; the bound id travels with the statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The full set of 86 column indexes is resolved even for one row, because the same
          // mapping as in the list queries follows.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfIsRequestContractApplicable = CursorUtil.getColumnIndexOrThrow(_cursor, "isRequestContractApplicable");
          final int _cursorIndexOfIsOverDue = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverDue");
          final int _cursorIndexOfHasEditPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEditPermission");
          final int _cursorIndexOfHasPickupPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPickupPermission");
          final int _cursorIndexOfHasDeletePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDeletePermission");
          final int _cursorIndexOfHasAssignPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAssignPermission");
          final int _cursorIndexOfHasClosePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasClosePermission");
          final int _cursorIndexOfHasReOpenPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasReOpenPermission");
          final int _cursorIndexOfHasAddWorklogPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAddWorklogPermission");
          final int _cursorIndexOfHasAddResPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAddResPermission");
          final int _cursorIndexOfHasAssociateContractPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAssociateContractPermission");
          final int _cursorIndexOfIsBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "isBillable");
          final int _cursorIndexOfImageToken = CursorUtil.getColumnIndexOrThrow(_cursor, "imageToken");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_id");
          final int _cursorIndexOfTechnician = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_isTechnician");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_mobile");
          final int _cursorIndexOfTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_telephoneNumber");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_emailId");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_jobTitle");
          final int _cursorIndexOfId_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_id");
          final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_name");
          final int _cursorIndexOfId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_account_id");
          final int _cursorIndexOfName_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_account_name");
          final int _cursorIndexOfId_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_site_id");
          final int _cursorIndexOfName_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_department_site_name");
          final int _cursorIndexOfId_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_id");
          final int _cursorIndexOfTechnician_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_isTechnician");
          final int _cursorIndexOfMobile_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_mobile");
          final int _cursorIndexOfTelephoneNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_telephoneNumber");
          final int _cursorIndexOfName_5 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_name");
          final int _cursorIndexOfEmailId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_emailId");
          final int _cursorIndexOfJobTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_jobTitle");
          final int _cursorIndexOfId_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_id");
          final int _cursorIndexOfName_6 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_name");
          final int _cursorIndexOfId_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_account_id");
          final int _cursorIndexOfName_7 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_account_name");
          final int _cursorIndexOfId_9 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_site_id");
          final int _cursorIndexOfName_8 = CursorUtil.getColumnIndexOrThrow(_cursor, "technician_department_site_name");
          final int _cursorIndexOfId_10 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
          final int _cursorIndexOfIsServiceTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template_isServiceTemplate");
          final int _cursorIndexOfName_9 = CursorUtil.getColumnIndexOrThrow(_cursor, "template_name");
          final int _cursorIndexOfId_11 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfName_10 = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "status_inProgress");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "status_internalName");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "status_deleted");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "status_color");
          final int _cursorIndexOfStopTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "status_stopTimer");
          final int _cursorIndexOfName_11 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_name");
          final int _cursorIndexOfId_12 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
          final int _cursorIndexOfIsActiveContract = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_isActiveContract");
          final int _cursorIndexOfContractNUmber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_contractNUmber");
          final int _cursorIndexOfContractName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_contractName");
          final int _cursorIndexOfDescription_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_description");
          final int _cursorIndexOfBillUnlosed = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_billUnlosed");
          final int _cursorIndexOfId_13 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_id");
          final int _cursorIndexOfId_14 = CursorUtil.getColumnIndexOrThrow(_cursor, "accountcontract_serviceplan_id");
          final int _cursorIndexOfDisplayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time_displayValue");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time_value");
          final int _cursorIndexOfId_15 = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_id");
          final int _cursorIndexOfName_12 = CursorUtil.getColumnIndexOrThrow(_cursor, "priority_name");
          final int _cursorIndexOfId_16 = CursorUtil.getColumnIndexOrThrow(_cursor, "site_id");
          final int _cursorIndexOfName_13 = CursorUtil.getColumnIndexOrThrow(_cursor, "site_name");
          final int _cursorIndexOfId_17 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_id");
          final int _cursorIndexOfTechnician_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_isTechnician");
          final int _cursorIndexOfMobile_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_mobile");
          final int _cursorIndexOfTelephoneNumber_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_telephoneNumber");
          final int _cursorIndexOfName_14 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_name");
          final int _cursorIndexOfEmailId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_emailId");
          final int _cursorIndexOfJobTitle_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_jobTitle");
          final int _cursorIndexOfId_18 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_id");
          final int _cursorIndexOfName_15 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_name");
          final int _cursorIndexOfId_19 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_account_id");
          final int _cursorIndexOfName_16 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_account_name");
          final int _cursorIndexOfId_20 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_site_id");
          final int _cursorIndexOfName_17 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_department_site_name");
          final int _cursorIndexOfDisplayValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "due_by_time_displayValue");
          final int _cursorIndexOfValue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "due_by_time_value");
          final int _cursorIndexOfDisplayValue_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "responded_time_displayValue");
          final int _cursorIndexOfValue_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "responded_time_value");
          // Assigned in exactly one of the two branches below: either the rebuilt Request or null.
          final Request _result;
          // moveToFirst returns false on an empty cursor, which sends control to the null branch.
          // Otherwise only the first row is read.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            // The flags decode the same way as in the list queries: non-zero means true.
            final boolean _tmpIsRequestContractApplicable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRequestContractApplicable);
            _tmpIsRequestContractApplicable = _tmp != 0;
            final boolean _tmpIsOverDue;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsOverDue);
            _tmpIsOverDue = _tmp_1 != 0;
            final boolean _tmpHasEditPermission;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasEditPermission);
            _tmpHasEditPermission = _tmp_2 != 0;
            final boolean _tmpHasPickupPermission;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPickupPermission);
            _tmpHasPickupPermission = _tmp_3 != 0;
            final boolean _tmpHasDeletePermission;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasDeletePermission);
            _tmpHasDeletePermission = _tmp_4 != 0;
            final boolean _tmpHasAssignPermission;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasAssignPermission);
            _tmpHasAssignPermission = _tmp_5 != 0;
            final boolean _tmpHasClosePermission;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasClosePermission);
            _tmpHasClosePermission = _tmp_6 != 0;
            final boolean _tmpHasReOpenPermission;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfHasReOpenPermission);
            _tmpHasReOpenPermission = _tmp_7 != 0;
            final boolean _tmpHasAddWorklogPermission;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasAddWorklogPermission);
            _tmpHasAddWorklogPermission = _tmp_8 != 0;
            final boolean _tmpHasAddResPermission;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHasAddResPermission);
            _tmpHasAddResPermission = _tmp_9 != 0;
            final boolean _tmpHasAssociateContractPermission;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasAssociateContractPermission);
            _tmpHasAssociateContractPermission = _tmp_10 != 0;
            final boolean _tmpIsBillable;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsBillable);
            _tmpIsBillable = _tmp_11 != 0;
            final String _tmpImageToken;
            if (_cursor.isNull(_cursorIndexOfImageToken)) {
              _tmpImageToken = null;
            } else {
              _tmpImageToken = _cursor.getString(_cursorIndexOfImageToken);
            }
            final SDPObject _tmpAccount;
            // Account rule: null only when both account columns are NULL.
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName))) {
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpAccount = new SDPObject(_tmpId_1,_tmpName);
            } else {
              _tmpAccount = null;
            }
            final User _tmpRequester;
            // Requester rule: rebuilt if any of its 13 columns is non-null.
            if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfTechnician) && _cursor.isNull(_cursorIndexOfMobile) && _cursor.isNull(_cursorIndexOfTelephoneNumber) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfEmailId) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
              final String _tmpId_2;
              if (_cursor.isNull(_cursorIndexOfId_2)) {
                _tmpId_2 = null;
              } else {
                _tmpId_2 = _cursor.getString(_cursorIndexOfId_2);
              }
              final boolean _tmpTechnician;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfTechnician);
              _tmpTechnician = _tmp_12 != 0;
              final String _tmpMobile;
              if (_cursor.isNull(_cursorIndexOfMobile)) {
                _tmpMobile = null;
              } else {
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
              }
              final String _tmpTelephoneNumber;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber)) {
                _tmpTelephoneNumber = null;
              } else {
                _tmpTelephoneNumber = _cursor.getString(_cursorIndexOfTelephoneNumber);
              }
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmpEmailId;
              if (_cursor.isNull(_cursorIndexOfEmailId)) {
                _tmpEmailId = null;
              } else {
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final Department _tmpDepartment;
              // The requester's department is null when its six columns are all NULL.
              if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
                final String _tmpId_3;
                if (_cursor.isNull(_cursorIndexOfId_3)) {
                  _tmpId_3 = null;
                } else {
                  _tmpId_3 = _cursor.getString(_cursorIndexOfId_3);
                }
                final String _tmpName_2;
                if (_cursor.isNull(_cursorIndexOfName_2)) {
                  _tmpName_2 = null;
                } else {
                  _tmpName_2 = _cursor.getString(_cursorIndexOfName_2);
                }
                final SDPObject _tmpAccount_1;
                if (!(_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfName_3))) {
                  final String _tmpId_4;
                  if (_cursor.isNull(_cursorIndexOfId_4)) {
                    _tmpId_4 = null;
                  } else {
                    _tmpId_4 = _cursor.getString(_cursorIndexOfId_4);
                  }
                  final String _tmpName_3;
                  if (_cursor.isNull(_cursorIndexOfName_3)) {
                    _tmpName_3 = null;
                  } else {
                    _tmpName_3 = _cursor.getString(_cursorIndexOfName_3);
                  }
                  _tmpAccount_1 = new SDPObject(_tmpId_4,_tmpName_3);
                } else {
                  _tmpAccount_1 = null;
                }
                final SDPObject _tmpSite;
                if (!(_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfName_4))) {
                  final String _tmpId_5;
                  if (_cursor.isNull(_cursorIndexOfId_5)) {
                    _tmpId_5 = null;
                  } else {
                    _tmpId_5 = _cursor.getString(_cursorIndexOfId_5);
                  }
                  final String _tmpName_4;
                  if (_cursor.isNull(_cursorIndexOfName_4)) {
                    _tmpName_4 = null;
                  } else {
                    _tmpName_4 = _cursor.getString(_cursorIndexOfName_4);
                  }
                  _tmpSite = new SDPObject(_tmpId_5,_tmpName_4);
                } else {
                  _tmpSite = null;
                }
                _tmpDepartment = new User.Department(_tmpId_3,_tmpName_2,_tmpAccount_1,_tmpSite);
              } else {
                _tmpDepartment = null;
              }
              _tmpRequester = new User(_tmpId_2,_tmpTechnician,_tmpMobile,_tmpTelephoneNumber,_tmpName_1,_tmpEmailId,_tmpDepartment,_tmpJobTitle);
            } else {
              _tmpRequester = null;
            }
            final User _tmpTechnician_1;
            // Technician rule, over the technician_ columns.
            if (!(_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfTechnician_1) && _cursor.isNull(_cursorIndexOfMobile_1) && _cursor.isNull(_cursorIndexOfTelephoneNumber_1) && _cursor.isNull(_cursorIndexOfName_5) && _cursor.isNull(_cursorIndexOfEmailId_1) && _cursor.isNull(_cursorIndexOfJobTitle_1) && _cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfName_6) && _cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7) && _cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
              final String _tmpId_6;
              if (_cursor.isNull(_cursorIndexOfId_6)) {
                _tmpId_6 = null;
              } else {
                _tmpId_6 = _cursor.getString(_cursorIndexOfId_6);
              }
              final boolean _tmpTechnician_2;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfTechnician_1);
              _tmpTechnician_2 = _tmp_13 != 0;
              final String _tmpMobile_1;
              if (_cursor.isNull(_cursorIndexOfMobile_1)) {
                _tmpMobile_1 = null;
              } else {
                _tmpMobile_1 = _cursor.getString(_cursorIndexOfMobile_1);
              }
              final String _tmpTelephoneNumber_1;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber_1)) {
                _tmpTelephoneNumber_1 = null;
              } else {
                _tmpTelephoneNumber_1 = _cursor.getString(_cursorIndexOfTelephoneNumber_1);
              }
              final String _tmpName_5;
              if (_cursor.isNull(_cursorIndexOfName_5)) {
                _tmpName_5 = null;
              } else {
                _tmpName_5 = _cursor.getString(_cursorIndexOfName_5);
              }
              final String _tmpEmailId_1;
              if (_cursor.isNull(_cursorIndexOfEmailId_1)) {
                _tmpEmailId_1 = null;
              } else {
                _tmpEmailId_1 = _cursor.getString(_cursorIndexOfEmailId_1);
              }
              final String _tmpJobTitle_1;
              if (_cursor.isNull(_cursorIndexOfJobTitle_1)) {
                _tmpJobTitle_1 = null;
              } else {
                _tmpJobTitle_1 = _cursor.getString(_cursorIndexOfJobTitle_1);
              }
              final Department _tmpDepartment_1;
              // The technician's department is checked separately from the technician's own
              // fields.
              if (!(_cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfName_6) && _cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7) && _cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
                final String _tmpId_7;
                if (_cursor.isNull(_cursorIndexOfId_7)) {
                  _tmpId_7 = null;
                } else {
                  _tmpId_7 = _cursor.getString(_cursorIndexOfId_7);
                }
                final String _tmpName_6;
                if (_cursor.isNull(_cursorIndexOfName_6)) {
                  _tmpName_6 = null;
                } else {
                  _tmpName_6 = _cursor.getString(_cursorIndexOfName_6);
                }
                final SDPObject _tmpAccount_2;
                if (!(_cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfName_7))) {
                  final String _tmpId_8;
                  if (_cursor.isNull(_cursorIndexOfId_8)) {
                    _tmpId_8 = null;
                  } else {
                    _tmpId_8 = _cursor.getString(_cursorIndexOfId_8);
                  }
                  final String _tmpName_7;
                  if (_cursor.isNull(_cursorIndexOfName_7)) {
                    _tmpName_7 = null;
                  } else {
                    _tmpName_7 = _cursor.getString(_cursorIndexOfName_7);
                  }
                  _tmpAccount_2 = new SDPObject(_tmpId_8,_tmpName_7);
                } else {
                  _tmpAccount_2 = null;
                }
                final SDPObject _tmpSite_1;
                if (!(_cursor.isNull(_cursorIndexOfId_9) && _cursor.isNull(_cursorIndexOfName_8))) {
                  final String _tmpId_9;
                  if (_cursor.isNull(_cursorIndexOfId_9)) {
                    _tmpId_9 = null;
                  } else {
                    _tmpId_9 = _cursor.getString(_cursorIndexOfId_9);
                  }
                  final String _tmpName_8;
                  if (_cursor.isNull(_cursorIndexOfName_8)) {
                    _tmpName_8 = null;
                  } else {
                    _tmpName_8 = _cursor.getString(_cursorIndexOfName_8);
                  }
                  _tmpSite_1 = new SDPObject(_tmpId_9,_tmpName_8);
                } else {
                  _tmpSite_1 = null;
                }
                _tmpDepartment_1 = new User.Department(_tmpId_7,_tmpName_6,_tmpAccount_2,_tmpSite_1);
              } else {
                _tmpDepartment_1 = null;
              }
              _tmpTechnician_1 = new User(_tmpId_6,_tmpTechnician_2,_tmpMobile_1,_tmpTelephoneNumber_1,_tmpName_5,_tmpEmailId_1,_tmpDepartment_1,_tmpJobTitle_1);
            } else {
              _tmpTechnician_1 = null;
            }
            final RequestTemplateModel _tmpTemplate;
            // Template rule: the flag column keeps a stored template non-null.
            if (!(_cursor.isNull(_cursorIndexOfId_10) && _cursor.isNull(_cursorIndexOfIsServiceTemplate) && _cursor.isNull(_cursorIndexOfName_9))) {
              final String _tmpId_10;
              if (_cursor.isNull(_cursorIndexOfId_10)) {
                _tmpId_10 = null;
              } else {
                _tmpId_10 = _cursor.getString(_cursorIndexOfId_10);
              }
              final boolean _tmpIsServiceTemplate;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfIsServiceTemplate);
              _tmpIsServiceTemplate = _tmp_14 != 0;
              final String _tmpName_9;
              if (_cursor.isNull(_cursorIndexOfName_9)) {
                _tmpName_9 = null;
              } else {
                _tmpName_9 = _cursor.getString(_cursorIndexOfName_9);
              }
              _tmpTemplate = new RequestTemplateModel(_tmpId_10,_tmpIsServiceTemplate,_tmpName_9);
            } else {
              _tmpTemplate = null;
            }
            final SDPObject _tmpGroup;
            if (!(_cursor.isNull(_cursorIndexOfId_11) && _cursor.isNull(_cursorIndexOfName_10))) {
              final String _tmpId_11;
              if (_cursor.isNull(_cursorIndexOfId_11)) {
                _tmpId_11 = null;
              } else {
                _tmpId_11 = _cursor.getString(_cursorIndexOfId_11);
              }
              final String _tmpName_10;
              if (_cursor.isNull(_cursorIndexOfName_10)) {
                _tmpName_10 = null;
              } else {
                _tmpName_10 = _cursor.getString(_cursorIndexOfName_10);
              }
              _tmpGroup = new SDPObject(_tmpId_11,_tmpName_10);
            } else {
              _tmpGroup = null;
            }
            final RequestStatus _tmpStatus;
            // Status rule over its seven columns.
            if (!(_cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfInternalName) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfStopTimer) && _cursor.isNull(_cursorIndexOfName_11) && _cursor.isNull(_cursorIndexOfId_12))) {
              final boolean _tmpInProgress;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfInProgress);
              _tmpInProgress = _tmp_15 != 0;
              final String _tmpInternalName;
              if (_cursor.isNull(_cursorIndexOfInternalName)) {
                _tmpInternalName = null;
              } else {
                _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
              }
              final boolean _tmpDeleted;
              final int _tmp_16;
              _tmp_16 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_16 != 0;
              final String _tmpColor;
              if (_cursor.isNull(_cursorIndexOfColor)) {
                _tmpColor = null;
              } else {
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
              }
              final boolean _tmpStopTimer;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfStopTimer);
              _tmpStopTimer = _tmp_17 != 0;
              final String _tmpName_11;
              if (_cursor.isNull(_cursorIndexOfName_11)) {
                _tmpName_11 = null;
              } else {
                _tmpName_11 = _cursor.getString(_cursorIndexOfName_11);
              }
              final String _tmpId_12;
              if (_cursor.isNull(_cursorIndexOfId_12)) {
                _tmpId_12 = null;
              } else {
                _tmpId_12 = _cursor.getString(_cursorIndexOfId_12);
              }
              _tmpStatus = new RequestStatus(_tmpInProgress,_tmpInternalName,_tmpDeleted,_tmpColor,_tmpStopTimer,_tmpName_11,_tmpId_12);
            } else {
              _tmpStatus = null;
            }
            final AccountContract _tmpAccountContract;
            // Contract rule over its seven columns.
            if (!(_cursor.isNull(_cursorIndexOfIsActiveContract) && _cursor.isNull(_cursorIndexOfContractNUmber) && _cursor.isNull(_cursorIndexOfContractName) && _cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfBillUnlosed) && _cursor.isNull(_cursorIndexOfId_13) && _cursor.isNull(_cursorIndexOfId_14))) {
              final boolean _tmpIsActiveContract;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfIsActiveContract);
              _tmpIsActiveContract = _tmp_18 != 0;
              final String _tmpContractNUmber;
              if (_cursor.isNull(_cursorIndexOfContractNUmber)) {
                _tmpContractNUmber = null;
              } else {
                _tmpContractNUmber = _cursor.getString(_cursorIndexOfContractNUmber);
              }
              final String _tmpContractName;
              if (_cursor.isNull(_cursorIndexOfContractName)) {
                _tmpContractName = null;
              } else {
                _tmpContractName = _cursor.getString(_cursorIndexOfContractName);
              }
              final String _tmpDescription_1;
              if (_cursor.isNull(_cursorIndexOfDescription_1)) {
                _tmpDescription_1 = null;
              } else {
                _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
              }
              final boolean _tmpBillUnlosed;
              final int _tmp_19;
              _tmp_19 = _cursor.getInt(_cursorIndexOfBillUnlosed);
              _tmpBillUnlosed = _tmp_19 != 0;
              final String _tmpId_13;
              if (_cursor.isNull(_cursorIndexOfId_13)) {
                _tmpId_13 = null;
              } else {
                _tmpId_13 = _cursor.getString(_cursorIndexOfId_13);
              }
              final Serviceplan _tmpPlanId;
              // The service plan is built from its id column alone.
              if (!_cursor.isNull(_cursorIndexOfId_14)) {
                final String _tmpId_14;
                if (_cursor.isNull(_cursorIndexOfId_14)) {
                  _tmpId_14 = null;
                } else {
                  _tmpId_14 = _cursor.getString(_cursorIndexOfId_14);
                }
                _tmpPlanId = new Serviceplan(_tmpId_14);
              } else {
                _tmpPlanId = null;
              }
              _tmpAccountContract = new AccountContract(_tmpPlanId,_tmpIsActiveContract,_tmpContractNUmber,_tmpContractName,_tmpDescription_1,_tmpBillUnlosed,_tmpId_13);
            } else {
              _tmpAccountContract = null;
            }
            final SDPDateObject _tmpCreatedTime;
            // Created-time pair, rebuilt when either column is non-null.
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue) && _cursor.isNull(_cursorIndexOfValue))) {
              final String _tmpDisplayValue;
              if (_cursor.isNull(_cursorIndexOfDisplayValue)) {
                _tmpDisplayValue = null;
              } else {
                _tmpDisplayValue = _cursor.getString(_cursorIndexOfDisplayValue);
              }
              final String _tmpValue;
              if (_cursor.isNull(_cursorIndexOfValue)) {
                _tmpValue = null;
              } else {
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
              }
              _tmpCreatedTime = new SDPDateObject(_tmpDisplayValue,_tmpValue);
            } else {
              _tmpCreatedTime = null;
            }
            final SDPObject _tmpPriority;
            if (!(_cursor.isNull(_cursorIndexOfId_15) && _cursor.isNull(_cursorIndexOfName_12))) {
              final String _tmpId_15;
              if (_cursor.isNull(_cursorIndexOfId_15)) {
                _tmpId_15 = null;
              } else {
                _tmpId_15 = _cursor.getString(_cursorIndexOfId_15);
              }
              final String _tmpName_12;
              if (_cursor.isNull(_cursorIndexOfName_12)) {
                _tmpName_12 = null;
              } else {
                _tmpName_12 = _cursor.getString(_cursorIndexOfName_12);
              }
              _tmpPriority = new SDPObject(_tmpId_15,_tmpName_12);
            } else {
              _tmpPriority = null;
            }
            final SDPObject _tmpSite_2;
            if (!(_cursor.isNull(_cursorIndexOfId_16) && _cursor.isNull(_cursorIndexOfName_13))) {
              final String _tmpId_16;
              if (_cursor.isNull(_cursorIndexOfId_16)) {
                _tmpId_16 = null;
              } else {
                _tmpId_16 = _cursor.getString(_cursorIndexOfId_16);
              }
              final String _tmpName_13;
              if (_cursor.isNull(_cursorIndexOfName_13)) {
                _tmpName_13 = null;
              } else {
                _tmpName_13 = _cursor.getString(_cursorIndexOfName_13);
              }
              _tmpSite_2 = new SDPObject(_tmpId_16,_tmpName_13);
            } else {
              _tmpSite_2 = null;
            }
            final User _tmpCreatedBy;
            // Creator rule over the created_by_ columns.
            if (!(_cursor.isNull(_cursorIndexOfId_17) && _cursor.isNull(_cursorIndexOfTechnician_2) && _cursor.isNull(_cursorIndexOfMobile_2) && _cursor.isNull(_cursorIndexOfTelephoneNumber_2) && _cursor.isNull(_cursorIndexOfName_14) && _cursor.isNull(_cursorIndexOfEmailId_2) && _cursor.isNull(_cursorIndexOfJobTitle_2) && _cursor.isNull(_cursorIndexOfId_18) && _cursor.isNull(_cursorIndexOfName_15) && _cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16) && _cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
              final String _tmpId_17;
              if (_cursor.isNull(_cursorIndexOfId_17)) {
                _tmpId_17 = null;
              } else {
                _tmpId_17 = _cursor.getString(_cursorIndexOfId_17);
              }
              final boolean _tmpTechnician_3;
              final int _tmp_20;
              _tmp_20 = _cursor.getInt(_cursorIndexOfTechnician_2);
              _tmpTechnician_3 = _tmp_20 != 0;
              final String _tmpMobile_2;
              if (_cursor.isNull(_cursorIndexOfMobile_2)) {
                _tmpMobile_2 = null;
              } else {
                _tmpMobile_2 = _cursor.getString(_cursorIndexOfMobile_2);
              }
              final String _tmpTelephoneNumber_2;
              if (_cursor.isNull(_cursorIndexOfTelephoneNumber_2)) {
                _tmpTelephoneNumber_2 = null;
              } else {
                _tmpTelephoneNumber_2 = _cursor.getString(_cursorIndexOfTelephoneNumber_2);
              }
              final String _tmpName_14;
              if (_cursor.isNull(_cursorIndexOfName_14)) {
                _tmpName_14 = null;
              } else {
                _tmpName_14 = _cursor.getString(_cursorIndexOfName_14);
              }
              final String _tmpEmailId_2;
              if (_cursor.isNull(_cursorIndexOfEmailId_2)) {
                _tmpEmailId_2 = null;
              } else {
                _tmpEmailId_2 = _cursor.getString(_cursorIndexOfEmailId_2);
              }
              final String _tmpJobTitle_2;
              if (_cursor.isNull(_cursorIndexOfJobTitle_2)) {
                _tmpJobTitle_2 = null;
              } else {
                _tmpJobTitle_2 = _cursor.getString(_cursorIndexOfJobTitle_2);
              }
              final Department _tmpDepartment_2;
              // The creator's department is checked over its own six columns.
              if (!(_cursor.isNull(_cursorIndexOfId_18) && _cursor.isNull(_cursorIndexOfName_15) && _cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16) && _cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
                final String _tmpId_18;
                if (_cursor.isNull(_cursorIndexOfId_18)) {
                  _tmpId_18 = null;
                } else {
                  _tmpId_18 = _cursor.getString(_cursorIndexOfId_18);
                }
                final String _tmpName_15;
                if (_cursor.isNull(_cursorIndexOfName_15)) {
                  _tmpName_15 = null;
                } else {
                  _tmpName_15 = _cursor.getString(_cursorIndexOfName_15);
                }
                final SDPObject _tmpAccount_3;
                if (!(_cursor.isNull(_cursorIndexOfId_19) && _cursor.isNull(_cursorIndexOfName_16))) {
                  final String _tmpId_19;
                  if (_cursor.isNull(_cursorIndexOfId_19)) {
                    _tmpId_19 = null;
                  } else {
                    _tmpId_19 = _cursor.getString(_cursorIndexOfId_19);
                  }
                  final String _tmpName_16;
                  if (_cursor.isNull(_cursorIndexOfName_16)) {
                    _tmpName_16 = null;
                  } else {
                    _tmpName_16 = _cursor.getString(_cursorIndexOfName_16);
                  }
                  _tmpAccount_3 = new SDPObject(_tmpId_19,_tmpName_16);
                } else {
                  _tmpAccount_3 = null;
                }
                final SDPObject _tmpSite_3;
                if (!(_cursor.isNull(_cursorIndexOfId_20) && _cursor.isNull(_cursorIndexOfName_17))) {
                  final String _tmpId_20;
                  if (_cursor.isNull(_cursorIndexOfId_20)) {
                    _tmpId_20 = null;
                  } else {
                    _tmpId_20 = _cursor.getString(_cursorIndexOfId_20);
                  }
                  final String _tmpName_17;
                  if (_cursor.isNull(_cursorIndexOfName_17)) {
                    _tmpName_17 = null;
                  } else {
                    _tmpName_17 = _cursor.getString(_cursorIndexOfName_17);
                  }
                  _tmpSite_3 = new SDPObject(_tmpId_20,_tmpName_17);
                } else {
                  _tmpSite_3 = null;
                }
                _tmpDepartment_2 = new User.Department(_tmpId_18,_tmpName_15,_tmpAccount_3,_tmpSite_3);
              } else {
                _tmpDepartment_2 = null;
              }
              _tmpCreatedBy = new User(_tmpId_17,_tmpTechnician_3,_tmpMobile_2,_tmpTelephoneNumber_2,_tmpName_14,_tmpEmailId_2,_tmpDepartment_2,_tmpJobTitle_2);
            } else {
              _tmpCreatedBy = null;
            }
            final SDPDateObject _tmpDueByTime;
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue_1) && _cursor.isNull(_cursorIndexOfValue_1))) {
              final String _tmpDisplayValue_1;
              if (_cursor.isNull(_cursorIndexOfDisplayValue_1)) {
                _tmpDisplayValue_1 = null;
              } else {
                _tmpDisplayValue_1 = _cursor.getString(_cursorIndexOfDisplayValue_1);
              }
              final String _tmpValue_1;
              if (_cursor.isNull(_cursorIndexOfValue_1)) {
                _tmpValue_1 = null;
              } else {
                _tmpValue_1 = _cursor.getString(_cursorIndexOfValue_1);
              }
              _tmpDueByTime = new SDPDateObject(_tmpDisplayValue_1,_tmpValue_1);
            } else {
              _tmpDueByTime = null;
            }
            final SDPDateObject _tmpRespondedDate;
            // Responded-time pair, as last written by insert or by updateRespondedTime.
            if (!(_cursor.isNull(_cursorIndexOfDisplayValue_2) && _cursor.isNull(_cursorIndexOfValue_2))) {
              final String _tmpDisplayValue_2;
              if (_cursor.isNull(_cursorIndexOfDisplayValue_2)) {
                _tmpDisplayValue_2 = null;
              } else {
                _tmpDisplayValue_2 = _cursor.getString(_cursorIndexOfDisplayValue_2);
              }
              final String _tmpValue_2;
              if (_cursor.isNull(_cursorIndexOfValue_2)) {
                _tmpValue_2 = null;
              } else {
                _tmpValue_2 = _cursor.getString(_cursorIndexOfValue_2);
              }
              _tmpRespondedDate = new SDPDateObject(_tmpDisplayValue_2,_tmpValue_2);
            } else {
              _tmpRespondedDate = null;
            }
            // Same constructor order as the list queries.
            _result = new Request(_tmpId,_tmpAccount,_tmpRequester,_tmpTechnician_1,_tmpTemplate,_tmpGroup,_tmpDescription,_tmpSubject,_tmpStatus,_tmpAccountContract,_tmpCreatedTime,_tmpPriority,_tmpSite_2,_tmpCreatedBy,_tmpDueByTime,_tmpRespondedDate,_tmpIsRequestContractApplicable,_tmpIsOverDue,_tmpHasEditPermission,_tmpHasPickupPermission,_tmpHasDeletePermission,_tmpHasAssignPermission,_tmpHasClosePermission,_tmpHasReOpenPermission,_tmpHasAddWorklogPermission,_tmpHasAddResPermission,_tmpHasAssociateContractPermission,_tmpIsBillable,_tmpImageToken);
          } else {
            // No row matched the id, so the caller resumes with null instead of an exception.
            _result = null;
          }
          // Returns the single rebuilt Request or null.
          return _result;
        } finally {
          // The cursor is closed whether or not a row was found.
          _cursor.close();
          // Released after one use, as in getRequestList.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking read of just the responded-time value for one id, returned as the stored text. It
  // returns null when no row matches, when the id is null, or when the column itself is NULL. It
  // reads the column that updateRespondedTime writes with its first parameter.
  @Override
  public String getRespondedTime(final String id) {
    // No LIMIT here: if several rows matched, moveToFirst below would take the first row the
    // engine returns.
    final String _sql = "SELECT responded_time_value FROM requests_table WHERE id = ?";
    // One parameter, the id, bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Same guard as in updateRespondedTime: throws rather than running this blocking query inside
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. Room rejects main-thread queries unless the database was built
    // to allow them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Index 0 because the SELECT names a single column. A NULL value comes back as null rather
        // than an empty string.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // No matching row gives null, the same result as a row whose responded time is NULL.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed on every path.
      _cursor.close();
      // The statement is released after this single use.
      _statement.release();
    }
  }

  // Deletes every row whose id is in requestIds, in one write transaction. The SQL has one
  // placeholder per id, so its text changes with the list size. It is compiled fresh on each call
  // instead of using a shared statement.
  @Override
  public Object deleteRequests(final List<String> requestIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL text is built piece by piece because the number of placeholders depends on the
        // list.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM requests_table where id in (");
        final int _inputSize = requestIds.size();
        // Appends one "?" per id, separated by commas: three ids give DELETE FROM requests_table
        // where id in (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on the database for this call only; its parameter count equals
        // requestIds.size().
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Binds ids in list order starting at 1, so the second id goes to parameter 2. A null
        // element binds NULL, which matches no row. Duplicate ids do no harm, because IN matches
        // each row once.
        for (String _item : requestIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          // Moves to the next parameter position, keeping the bind index in step with the
          // placeholders.
          _argIndex ++;
        }
        // Opened after binding, so the transaction covers only the delete. Either all listed rows
        // go, or on failure none do.
        __db.beginTransaction();
        try {
          // One statement removes all matching rows at once; the count of deleted rows is ignored.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list. Every column is written with bindString, bindLong or bindNull and read
  // with getString or getInt, so this DAO declares no converter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
