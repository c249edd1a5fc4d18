/*
 * Inflates the activity_my_pending_approvals_details layout, or takes an already inflated root,
 * and finds seven child views by id, storing them in typed final fields with the included details
 * layout wrapped in its own binding object. Both inflate overloads end in bind, and bind is the
 * only caller of the private constructor, so an instance exists only when every lookup succeeded;
 * otherwise bind throws NullPointerException naming the first id it could not find.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingActionButton;
import com.calvodex.sdp.msp.view.FloatingLayout;

public final class ActivityMyPendingApprovalsDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton approvalAction;

  @NonNull
  public final FloatingActionButton attachments;

  @NonNull
  public final FloatingActionButton conversation;

  @NonNull
  public final FloatingLayout floatingLayout;

  @NonNull
  public final LayoutPendingApprovalsDetailsBinding layoutPendingApprovalsDetails;

  @NonNull
  public final FloatingActionButton notes;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMyPendingApprovalsDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton approvalAction, @NonNull FloatingActionButton attachments,
      @NonNull FloatingActionButton conversation, @NonNull FloatingLayout floatingLayout,
      @NonNull LayoutPendingApprovalsDetailsBinding layoutPendingApprovalsDetails,
      @NonNull FloatingActionButton notes, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.approvalAction = approvalAction;
    this.attachments = attachments;
    this.conversation = conversation;
    this.floatingLayout = floatingLayout;
    this.layoutPendingApprovalsDetails = layoutPendingApprovalsDetails;
    this.notes = notes;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPendingApprovalsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPendingApprovalsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but attachToRoot false, so it can build layout params for the
    // root from the parent while returning the root itself rather than the parent; when
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_my_pending_approvals_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPendingApprovalsDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so when a break leaves this block id still holds the
    // view that was not found; for example, if R.id.notes is absent, the five earlier lookups and
    // the nested bind succeed and the message names notes.
    missingId: {
      id = R.id.approval_action;
      // findChildViewById is generic, so its result is cast on assignment; a view with the right
      // id but a different class throws ClassCastException here instead of taking the missing-id
      // path.
      FloatingActionButton approvalAction = ViewBindings.findChildViewById(rootView, id);
      if (approvalAction == null) {
        break missingId;
      }

      id = R.id.attachments;
      FloatingActionButton attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.conversation;
      FloatingActionButton conversation = ViewBindings.findChildViewById(rootView, id);
      if (conversation == null) {
        break missingId;
      }

      id = R.id.floating_layout;
      FloatingLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.layout_pending_approvals_details;
      View layoutPendingApprovalsDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutPendingApprovalsDetails == null) {
        break missingId;
      }
      // Runs before notes and toolbar are looked up, so if the nested bind throws, that failure
      // surfaces before those two ids are checked.
      LayoutPendingApprovalsDetailsBinding binding_layoutPendingApprovalsDetails = LayoutPendingApprovalsDetailsBinding.bind(layoutPendingApprovalsDetails);

      id = R.id.notes;
      FloatingActionButton notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMyPendingApprovalsDetailsBinding((CoordinatorLayout) rootView,
          approvalAction, attachments, conversation, floatingLayout,
          binding_layoutPendingApprovalsDetails, notes, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
