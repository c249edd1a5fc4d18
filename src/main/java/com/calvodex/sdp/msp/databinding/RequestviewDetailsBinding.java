/*
 * Binds the request details layout, whose root is a ScrollView, to typed references for its
 * nineteen child views so callers can use them without repeated lookups. The static inflate
 * methods build the view tree from R.layout.requestview_details and hand it to bind. bind looks up
 * every child by id in a fixed order and builds the holder only when all of them are found. A
 * missing child makes bind throw a NullPointerException naming the first id not found, so a layout
 * edit that drops or renames one of these ids fails at bind time rather than later.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class RequestviewDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is private, so the only access to it is
   * through the ViewBinding interface.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView attachmentView;

  /**
   * barrier2 and guideline4 are ConstraintLayout positioning helpers with no content of their own,
   * yet bind still requires them, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final RobotoTextView billable;

  @NonNull
  public final RobotoTextView contractAllowanceConsumedTv;

  @NonNull
  public final RobotoTextView contractTv;

  @NonNull
  public final RecyclerView conversationsRecyclerView;

  @NonNull
  public final WebView description;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final RobotoTextView reqCreatedDate;

  @NonNull
  public final ConstraintLayout reqDetailsContainer;

  @NonNull
  public final View reqDetailsSeparator;

  @NonNull
  public final RobotoTextView reqName;

  @NonNull
  public final RobotoTextView reqPriority;

  @NonNull
  public final RobotoTextView reqStatus;

  @NonNull
  public final RobotoTextView reqSubject;

  @NonNull
  public final View reqSubjectSeparator;

  @NonNull
  public final RobotoTextView reqTechnician;

  @NonNull
  public final RobotoTextView reqTime;

  @NonNull
  public final ProgressBar reqWvLoading;

  /**
   * Private so that instances come only from bind, after every reference has been checked for
   * null; the arguments follow the field order.
   */
  private RequestviewDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ImageView attachmentView, @NonNull Barrier barrier2, @NonNull RobotoTextView billable,
      @NonNull RobotoTextView contractAllowanceConsumedTv, @NonNull RobotoTextView contractTv,
      @NonNull RecyclerView conversationsRecyclerView, @NonNull WebView description,
      @NonNull Guideline guideline4, @NonNull RobotoTextView reqCreatedDate,
      @NonNull ConstraintLayout reqDetailsContainer, @NonNull View reqDetailsSeparator,
      @NonNull RobotoTextView reqName, @NonNull RobotoTextView reqPriority,
      @NonNull RobotoTextView reqStatus, @NonNull RobotoTextView reqSubject,
      @NonNull View reqSubjectSeparator, @NonNull RobotoTextView reqTechnician,
      @NonNull RobotoTextView reqTime, @NonNull ProgressBar reqWvLoading) {
    this.rootView = rootView;
    this.attachmentView = attachmentView;
    this.barrier2 = barrier2;
    this.billable = billable;
    this.contractAllowanceConsumedTv = contractAllowanceConsumedTv;
    this.contractTv = contractTv;
    this.conversationsRecyclerView = conversationsRecyclerView;
    this.description = description;
    this.guideline4 = guideline4;
    this.reqCreatedDate = reqCreatedDate;
    this.reqDetailsContainer = reqDetailsContainer;
    this.reqDetailsSeparator = reqDetailsSeparator;
    this.reqName = reqName;
    this.reqPriority = reqPriority;
    this.reqStatus = reqStatus;
    this.reqSubject = reqSubject;
    this.reqSubjectSeparator = reqSubjectSeparator;
    this.reqTechnician = reqTechnician;
    this.reqTime = reqTime;
    this.reqWvLoading = reqWvLoading;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView passed to bind, which is the top of the layout and not one of the
    // child fields.
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it to a hierarchy.
   */
  @NonNull
  public static RequestviewDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestviewDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below so that root stays the layout's own ScrollView, because inflating with
    // attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.requestview_details, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout, such as one reused by an adapter; rootView
   * must be a ScrollView because it is cast at the end.
   */
  @NonNull
  public static RequestviewDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Each lookup stores its id before searching, so a null result leaves id naming exactly that
      // view. For example, if req_status is absent, the lookups up to req_priority succeed and the
      // error names req_status.
      id = R.id.attachment_view;
      ImageView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.billable;
      RobotoTextView billable = ViewBindings.findChildViewById(rootView, id);
      if (billable == null) {
        break missingId;
      }

      id = R.id.contract_allowance_consumed_tv;
      RobotoTextView contractAllowanceConsumedTv = ViewBindings.findChildViewById(rootView, id);
      if (contractAllowanceConsumedTv == null) {
        break missingId;
      }

      id = R.id.contract_tv;
      RobotoTextView contractTv = ViewBindings.findChildViewById(rootView, id);
      if (contractTv == null) {
        break missingId;
      }

      id = R.id.conversations_recyclerView;
      RecyclerView conversationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (conversationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.req_createdDate;
      RobotoTextView reqCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (reqCreatedDate == null) {
        break missingId;
      }

      id = R.id.req_details_container;
      ConstraintLayout reqDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reqDetailsContainer == null) {
        break missingId;
      }

      id = R.id.req_details_separator;
      View reqDetailsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reqDetailsSeparator == null) {
        break missingId;
      }

      id = R.id.req_name;
      RobotoTextView reqName = ViewBindings.findChildViewById(rootView, id);
      if (reqName == null) {
        break missingId;
      }

      id = R.id.req_priority;
      RobotoTextView reqPriority = ViewBindings.findChildViewById(rootView, id);
      if (reqPriority == null) {
        break missingId;
      }

      id = R.id.req_status;
      RobotoTextView reqStatus = ViewBindings.findChildViewById(rootView, id);
      if (reqStatus == null) {
        break missingId;
      }

      id = R.id.req_subject;
      RobotoTextView reqSubject = ViewBindings.findChildViewById(rootView, id);
      if (reqSubject == null) {
        break missingId;
      }

      id = R.id.req_subject_separator;
      View reqSubjectSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reqSubjectSeparator == null) {
        break missingId;
      }

      id = R.id.req_technician;
      RobotoTextView reqTechnician = ViewBindings.findChildViewById(rootView, id);
      if (reqTechnician == null) {
        break missingId;
      }

      id = R.id.req_time;
      RobotoTextView reqTime = ViewBindings.findChildViewById(rootView, id);
      if (reqTime == null) {
        break missingId;
      }

      id = R.id.req_wv_loading;
      ProgressBar reqWvLoading = ViewBindings.findChildViewById(rootView, id);
      if (reqWvLoading == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new RequestviewDetailsBinding((ScrollView) rootView, attachmentView, barrier2, billable,
          contractAllowanceConsumedTv, contractTv, conversationsRecyclerView, description,
          guideline4, reqCreatedDate, reqDetailsContainer, reqDetailsSeparator, reqName,
          reqPriority, reqStatus, reqSubject, reqSubjectSeparator, reqTechnician, reqTime,
          reqWvLoading);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, for
    // example a name ending in id/req_status.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
