/*
 * Binds the task_details layout to typed view references. inflate builds the tree from
 * R.layout.task_details, then bind looks up 24 required child views by ID and passes them to the
 * private constructor, which stores them in final fields. Callers use the public fields for the
 * views and getRoot for the top LinearLayout. bind either returns an instance with every field set
 * or throws, so a constructed binding never holds a null view, and it keeps no state beyond these
 * references.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class TaskDetailsBinding implements ViewBinding {
  /**
   * The inflated top-level view itself. It is not found by ID: it is the object passed to bind,
   * cast to LinearLayout, and it is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView commentTv;

  @NonNull
  public final CoordinatorLayout editReqFabCoordLayout;

  @NonNull
  public final WebView taskDescriptionWebView;

  @NonNull
  public final RobotoTextView taskDetailAccount;

  @NonNull
  public final RobotoTextView taskDetailActualEndTime;

  @NonNull
  public final RobotoTextView taskDetailActualStartTime;

  @NonNull
  public final RobotoTextView taskDetailAddCost;

  @NonNull
  public final RobotoTextView taskDetailComment;

  @NonNull
  public final RobotoTextView taskDetailCreatedBy;

  @NonNull
  public final RobotoTextView taskDetailCreatedDate;

  @NonNull
  public final RobotoTextView taskDetailDescription;

  @NonNull
  public final RobotoTextView taskDetailEntity;

  @NonNull
  public final RobotoTextView taskDetailEstEffort;

  @NonNull
  public final RobotoTextView taskDetailGrp;

  @NonNull
  public final RobotoTextView taskDetailGrpTv;

  /**
   * Typed as plain View, unlike the fields around it. bind accepts any view class under this ID,
   * and callers get only View methods unless they cast.
   */
  @NonNull
  public final View taskDetailGrpView;

  @NonNull
  public final RobotoTextView taskDetailOwner;

  @NonNull
  public final RobotoTextView taskDetailPrty;

  @NonNull
  public final RobotoTextView taskDetailPtage;

  @NonNull
  public final RobotoTextView taskDetailScdlEndTime;

  @NonNull
  public final RobotoTextView taskDetailScdlStartTime;

  @NonNull
  public final RobotoTextView taskDetailStatus;

  @NonNull
  public final RobotoTextView taskDetailTaskType;

  @NonNull
  public final RobotoTextView taskDetailTitle;

  /**
   * Only bind calls this, after every lookup has succeeded. Most parameters share the type
   * RobotoTextView, so a swap between this list and bind's final call would still compile but wire
   * the wrong views.
   */
  private TaskDetailsBinding(@NonNull LinearLayout rootView, @NonNull RobotoTextView commentTv,
      @NonNull CoordinatorLayout editReqFabCoordLayout, @NonNull WebView taskDescriptionWebView,
      @NonNull RobotoTextView taskDetailAccount,
      @NonNull RobotoTextView taskDetailActualEndTime,
      @NonNull RobotoTextView taskDetailActualStartTime,
      @NonNull RobotoTextView taskDetailAddCost, @NonNull RobotoTextView taskDetailComment,
      @NonNull RobotoTextView taskDetailCreatedBy,
      @NonNull RobotoTextView taskDetailCreatedDate,
      @NonNull RobotoTextView taskDetailDescription, @NonNull RobotoTextView taskDetailEntity,
      @NonNull RobotoTextView taskDetailEstEffort, @NonNull RobotoTextView taskDetailGrp,
      @NonNull RobotoTextView taskDetailGrpTv, @NonNull View taskDetailGrpView,
      @NonNull RobotoTextView taskDetailOwner, @NonNull RobotoTextView taskDetailPrty,
      @NonNull RobotoTextView taskDetailPtage, @NonNull RobotoTextView taskDetailScdlEndTime,
      @NonNull RobotoTextView taskDetailScdlStartTime, @NonNull RobotoTextView taskDetailStatus,
      @NonNull RobotoTextView taskDetailTaskType, @NonNull RobotoTextView taskDetailTitle) {
    this.rootView = rootView;
    this.commentTv = commentTv;
    this.editReqFabCoordLayout = editReqFabCoordLayout;
    this.taskDescriptionWebView = taskDescriptionWebView;
    this.taskDetailAccount = taskDetailAccount;
    this.taskDetailActualEndTime = taskDetailActualEndTime;
    this.taskDetailActualStartTime = taskDetailActualStartTime;
    this.taskDetailAddCost = taskDetailAddCost;
    this.taskDetailComment = taskDetailComment;
    this.taskDetailCreatedBy = taskDetailCreatedBy;
    this.taskDetailCreatedDate = taskDetailCreatedDate;
    this.taskDetailDescription = taskDetailDescription;
    this.taskDetailEntity = taskDetailEntity;
    this.taskDetailEstEffort = taskDetailEstEffort;
    this.taskDetailGrp = taskDetailGrp;
    this.taskDetailGrpTv = taskDetailGrpTv;
    this.taskDetailGrpView = taskDetailGrpView;
    this.taskDetailOwner = taskDetailOwner;
    this.taskDetailPrty = taskDetailPrty;
    this.taskDetailPtage = taskDetailPtage;
    this.taskDetailScdlEndTime = taskDetailScdlEndTime;
    this.taskDetailScdlStartTime = taskDetailScdlStartTime;
    this.taskDetailStatus = taskDetailStatus;
    this.taskDetailTaskType = taskDetailTaskType;
    this.taskDetailTitle = taskDetailTitle;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout return type, so callers can use
   * LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root has no parent and the caller must add it
   * to a hierarchy itself.
   */
  @NonNull
  public static TaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced to add the root. When attachToParent is false, parent may be null.
   */
  @NonNull
  public static TaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflater returns the layout's
    // own root rather than parent. A non-null parent still lets the inflater apply layout params
    // suited to that parent.
    View root = inflater.inflate(R.layout.task_details, parent, false);
    // Attaching by hand keeps root as the value handed to bind, which needs the layout's own top
    // view to find its children and to cast to LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and stops at the first missing one, so when
   * several are absent the order decides which ID the error reports. A root that is not a
   * LinearLayout passes the lookups but fails the cast at the end with a ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public static TaskDetailsBinding bind(@NonNull View rootView) {
    // Set before each search, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Labeled block that gives failures a single exit: any null lookup breaks to the error code
    // after the block, and only the success path returns from inside it.
    missingId: {
      id = R.id.comment_tv;
      // The result type is inferred from the variable. A view with this ID but a different class
      // fails with ClassCastException at this assignment instead of giving null.
      RobotoTextView commentTv = ViewBindings.findChildViewById(rootView, id);
      if (commentTv == null) {
        break missingId;
      }

      id = R.id.edit_req_fab_coord_layout;
      CoordinatorLayout editReqFabCoordLayout = ViewBindings.findChildViewById(rootView, id);
      if (editReqFabCoordLayout == null) {
        break missingId;
      }

      id = R.id.task_description_web_view;
      WebView taskDescriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (taskDescriptionWebView == null) {
        break missingId;
      }

      id = R.id.task_detail_account;
      RobotoTextView taskDetailAccount = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailAccount == null) {
        break missingId;
      }

      id = R.id.task_detail_actual_end_time;
      RobotoTextView taskDetailActualEndTime = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailActualEndTime == null) {
        break missingId;
      }

      id = R.id.task_detail_actual_start_time;
      RobotoTextView taskDetailActualStartTime = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailActualStartTime == null) {
        break missingId;
      }

      id = R.id.task_detail_add_cost;
      RobotoTextView taskDetailAddCost = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailAddCost == null) {
        break missingId;
      }

      id = R.id.task_detail_comment;
      RobotoTextView taskDetailComment = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailComment == null) {
        break missingId;
      }

      id = R.id.task_detail_created_by;
      RobotoTextView taskDetailCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailCreatedBy == null) {
        break missingId;
      }

      id = R.id.task_detail_created_date;
      RobotoTextView taskDetailCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailCreatedDate == null) {
        break missingId;
      }

      id = R.id.task_detail_description;
      RobotoTextView taskDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailDescription == null) {
        break missingId;
      }

      id = R.id.task_detail_entity;
      RobotoTextView taskDetailEntity = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailEntity == null) {
        break missingId;
      }

      id = R.id.task_detail_est_effort;
      RobotoTextView taskDetailEstEffort = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailEstEffort == null) {
        break missingId;
      }

      id = R.id.task_detail_grp;
      RobotoTextView taskDetailGrp = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailGrp == null) {
        break missingId;
      }

      id = R.id.task_detail_grp_tv;
      RobotoTextView taskDetailGrpTv = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailGrpTv == null) {
        break missingId;
      }

      id = R.id.task_detail_grp_view;
      View taskDetailGrpView = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailGrpView == null) {
        break missingId;
      }

      id = R.id.task_detail_owner;
      RobotoTextView taskDetailOwner = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailOwner == null) {
        break missingId;
      }

      id = R.id.task_detail_prty;
      RobotoTextView taskDetailPrty = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailPrty == null) {
        break missingId;
      }

      id = R.id.task_detail_ptage;
      RobotoTextView taskDetailPtage = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailPtage == null) {
        break missingId;
      }

      id = R.id.task_detail_scdl_end_time;
      RobotoTextView taskDetailScdlEndTime = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailScdlEndTime == null) {
        break missingId;
      }

      id = R.id.task_detail_scdl_start_time;
      RobotoTextView taskDetailScdlStartTime = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailScdlStartTime == null) {
        break missingId;
      }

      id = R.id.task_detail_status;
      RobotoTextView taskDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailStatus == null) {
        break missingId;
      }

      id = R.id.task_detail_task_type;
      RobotoTextView taskDetailTaskType = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailTaskType == null) {
        break missingId;
      }

      id = R.id.task_detail_title;
      RobotoTextView taskDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all lookups, so it never hides a
      // missing-view error.
      return new TaskDetailsBinding((LinearLayout) rootView, commentTv, editReqFabCoordLayout,
          taskDescriptionWebView, taskDetailAccount, taskDetailActualEndTime,
          taskDetailActualStartTime, taskDetailAddCost, taskDetailComment, taskDetailCreatedBy,
          taskDetailCreatedDate, taskDetailDescription, taskDetailEntity, taskDetailEstEffort,
          taskDetailGrp, taskDetailGrpTv, taskDetailGrpView, taskDetailOwner, taskDetailPrty,
          taskDetailPtage, taskDetailScdlEndTime, taskDetailScdlStartTime, taskDetailStatus,
          taskDetailTaskType, taskDetailTitle);
    }
    // Turns the failed ID into its full resource name of the form package:id/entry. For example, a
    // missing comment_tv gives com.calvodex.sdp.msp:id/comment_tv in the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException carrying that name, so the failure shows
    // up at bind time instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
