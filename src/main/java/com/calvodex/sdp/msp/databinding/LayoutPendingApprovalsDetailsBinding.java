/*
 * Binds the pending-approval details layout, whose ConstraintLayout root holds fourteen required
 * views. These are two CardViews, a nested ConstraintLayout, a Guideline, a RecyclerView, a
 * ProgressBar, an ImageView and seven text views. inflate produces the tree from
 * R.layout.layout_pending_approvals_details and passes its root to bind. bind resolves each child
 * by ID, stops at the first that is absent, and builds the binding only when all fourteen are
 * found. The object only holds references: view state such as the loader's visibility or the
 * list's contents lives in the views and is not managed here.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutPendingApprovalsDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView approvalDetailsCardview;

  @NonNull
  public final RobotoTextView approvalStatus;

  @NonNull
  public final ImageView attachment;

  @NonNull
  public final ConstraintLayout cardParentLayout;

  /**
   * A Guideline is a View, so it is found and required like any other child even though it draws
   * nothing.
   */
  @NonNull
  public final Guideline centreSeperatorGuideline;

  @NonNull
  public final RobotoTextView entityDetailsTv;

  @NonNull
  public final RobotoTextView priorityTv;

  @NonNull
  public final ProgressBar reqDetailsLoader;

  @NonNull
  public final RobotoTextView requesterTv;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView rvEntityDetails;

  @NonNull
  public final CardView rvEntityDetailsCardview;

  @NonNull
  public final RobotoTextView subjectTv;

  @NonNull
  public final RobotoTextView technicianTv;

  @NonNull
  public final RobotoTextView updatedDate;

  /**
   * Called only from bind, after every argument has been checked for null.
   */
  private LayoutPendingApprovalsDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView approvalDetailsCardview, @NonNull RobotoTextView approvalStatus,
      @NonNull ImageView attachment, @NonNull ConstraintLayout cardParentLayout,
      @NonNull Guideline centreSeperatorGuideline, @NonNull RobotoTextView entityDetailsTv,
      @NonNull RobotoTextView priorityTv, @NonNull ProgressBar reqDetailsLoader,
      @NonNull RobotoTextView requesterTv, @NonNull RecyclerView rvEntityDetails,
      @NonNull CardView rvEntityDetailsCardview, @NonNull RobotoTextView subjectTv,
      @NonNull RobotoTextView technicianTv, @NonNull RobotoTextView updatedDate) {
    this.rootView = rootView;
    this.approvalDetailsCardview = approvalDetailsCardview;
    this.approvalStatus = approvalStatus;
    this.attachment = attachment;
    this.cardParentLayout = cardParentLayout;
    this.centreSeperatorGuideline = centreSeperatorGuideline;
    this.entityDetailsTv = entityDetailsTv;
    this.priorityTv = priorityTv;
    this.reqDetailsLoader = reqDetailsLoader;
    this.requesterTv = requesterTv;
    this.rvEntityDetails = rvEntityDetails;
    this.rvEntityDetailsCardview = rvEntityDetailsCardview;
    this.subjectTv = subjectTv;
    this.technicianTv = technicianTv;
    this.updatedDate = updatedDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPendingApprovalsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes are not applied
    // until the caller adds it to a container with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPendingApprovalsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent-specific layout params be generated, while inflate
    // still returns the ConstraintLayout root that bind needs.
    View root = inflater.inflate(R.layout.layout_pending_approvals_details, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPendingApprovalsDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of whichever lookup ran last, which is the failing one when control leaves the
    // block by break.
    int id;
    // Lookups run in field order. For example, if attachment and updated_date were both absent,
    // the exception names attachment, checked third of fourteen, and updated_date is never
    // searched for.
    missingId: {
      id = R.id.approval_details_cardview;
      CardView approvalDetailsCardview = ViewBindings.findChildViewById(rootView, id);
      if (approvalDetailsCardview == null) {
        break missingId;
      }

      id = R.id.approval_status;
      RobotoTextView approvalStatus = ViewBindings.findChildViewById(rootView, id);
      if (approvalStatus == null) {
        break missingId;
      }

      id = R.id.attachment;
      ImageView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.card_parent_layout;
      ConstraintLayout cardParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardParentLayout == null) {
        break missingId;
      }

      id = R.id.centre_seperator_guideline;
      Guideline centreSeperatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centreSeperatorGuideline == null) {
        break missingId;
      }

      id = R.id.entity_details_tv;
      RobotoTextView entityDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (entityDetailsTv == null) {
        break missingId;
      }

      id = R.id.priority_tv;
      RobotoTextView priorityTv = ViewBindings.findChildViewById(rootView, id);
      if (priorityTv == null) {
        break missingId;
      }

      id = R.id.req_details_loader;
      ProgressBar reqDetailsLoader = ViewBindings.findChildViewById(rootView, id);
      if (reqDetailsLoader == null) {
        break missingId;
      }

      id = R.id.requester_tv;
      RobotoTextView requesterTv = ViewBindings.findChildViewById(rootView, id);
      if (requesterTv == null) {
        break missingId;
      }

      id = R.id.rv_entity_details;
      RecyclerView rvEntityDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvEntityDetails == null) {
        break missingId;
      }

      id = R.id.rv_entity_details_cardview;
      CardView rvEntityDetailsCardview = ViewBindings.findChildViewById(rootView, id);
      if (rvEntityDetailsCardview == null) {
        break missingId;
      }

      id = R.id.subject_tv;
      RobotoTextView subjectTv = ViewBindings.findChildViewById(rootView, id);
      if (subjectTv == null) {
        break missingId;
      }

      id = R.id.technician_tv;
      RobotoTextView technicianTv = ViewBindings.findChildViewById(rootView, id);
      if (technicianTv == null) {
        break missingId;
      }

      id = R.id.updated_date;
      RobotoTextView updatedDate = ViewBindings.findChildViewById(rootView, id);
      if (updatedDate == null) {
        break missingId;
      }

      // Constructed only after all fourteen lookups returned views. The root cast needs a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new LayoutPendingApprovalsDetailsBinding((ConstraintLayout) rootView,
          approvalDetailsCardview, approvalStatus, attachment, cardParentLayout,
          centreSeperatorGuideline, entityDetailsTv, priorityTv, reqDetailsLoader, requesterTv,
          rvEntityDetails, rvEntityDetailsCardview, subjectTv, technicianTv, updatedDate);
    }
    // A missing loader, for example, gives "Missing required view with ID:
    // com.calvodex.sdp.msp:id/req_details_loader".
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message carries the full resource name from getResourceName, so it identifies the
    // exact missing view rather than a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
