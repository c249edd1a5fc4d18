/*
 * Gives typed access to the views of the activity_approval_levels layout: an add button, a
 * swipe-refresh container, an included empty-state section, a list and a toolbar. inflate builds
 * the tree and passes its root to bind, which resolves each child by id in a fixed order and hands
 * them to the private constructor. getRoot returns the CoordinatorLayout root, and every field is
 * final and non-null once construction succeeds.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.sdp.msp.R;

public final class ActivityApprovalLevelsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addApprovalsFab;

  @NonNull
  public final SwipeRefreshLayout approvalsRefreshLayout;

  /**
   * A binding over the included empty-state layout rather than a plain view, so its inner views
   * are its own fields.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView rvApprovals;

  @NonNull
  public final Toolbar toolbar;

  private ActivityApprovalLevelsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addApprovalsFab,
      @NonNull SwipeRefreshLayout approvalsRefreshLayout, @NonNull LayoutEmptyViewBinding emptyView,
      @NonNull RecyclerView rvApprovals, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addApprovalsFab = addApprovalsFab;
    this.approvalsRefreshLayout = approvalsRefreshLayout;
    this.emptyView = emptyView;
    this.rvApprovals = rvApprovals;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApprovalLevelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalLevelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; a parent only lends layout parameters
    // until the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_approval_levels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalLevelsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The first id whose lookup returns null breaks out to the throw, so ids after it go
    // unchecked.
    missingId: {
      id = R.id.add_approvals_fab;
      FloatingActionButton addApprovalsFab = ViewBindings.findChildViewById(rootView, id);
      if (addApprovalsFab == null) {
        break missingId;
      }

      id = R.id.approvals_refresh_layout;
      SwipeRefreshLayout approvalsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (approvalsRefreshLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Fetched as a plain View because the nested binding handles its contents; it is bound only
      // after the null check, so a missing include is reported under this id.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binding_emptyView = LayoutEmptyViewBinding.bind(emptyView);

      id = R.id.rv_approvals;
      RecyclerView rvApprovals = ViewBindings.findChildViewById(rootView, id);
      if (rvApprovals == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout root is not a CoordinatorLayout.
      return new ActivityApprovalLevelsBinding((CoordinatorLayout) rootView, addApprovalsFab,
          approvalsRefreshLayout, binding_emptyView, rvApprovals, toolbar);
    }
    // Resolves the failing id to its resource name so the message reads as a layout id, for
    // example ending in id/toolbar when only the toolbar was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
