/*
 * Gives typed access to the views of the activity_approvals layout: a progress bar, a
 * swipe-refresh container, an included empty-state section, a list and a toolbar. inflate builds
 * the tree and hands its root to bind, which resolves each child by id in order and passes them to
 * the private constructor. getRoot returns the CoordinatorLayout root, and every field stays final
 * and non-null after construction.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ActivityApprovalsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar approvalsLoader;

  @NonNull
  public final SwipeRefreshLayout approvalsRefreshLayout;

  /**
   * A binding over the included empty-state layout, so its inner views are reached through this
   * object rather than by id.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView rvApprovals;

  @NonNull
  public final Toolbar toolbar;

  private ActivityApprovalsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar approvalsLoader, @NonNull SwipeRefreshLayout approvalsRefreshLayout,
      @NonNull LayoutEmptyViewBinding emptyView, @NonNull RecyclerView rvApprovals,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.approvalsLoader = approvalsLoader;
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
  public static ActivityApprovalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; a true attachToParent then needs a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_approvals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because attaching comes first, a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Breaking out of this block means a lookup failed, and id still holds that id for the message
    // below.
    missingId: {
      id = R.id.approvals_loader;
      ProgressBar approvalsLoader = ViewBindings.findChildViewById(rootView, id);
      if (approvalsLoader == null) {
        break missingId;
      }

      id = R.id.approvals_refresh_layout;
      SwipeRefreshLayout approvalsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (approvalsRefreshLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Looked up as a plain View and bound only after the null check, so a missing include is
      // reported under this id and not from inside the nested bind.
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

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new ActivityApprovalsBinding((CoordinatorLayout) rootView, approvalsLoader,
          approvalsRefreshLayout, binding_emptyView, rvApprovals, toolbar);
    }
    // Only the first missing id in lookup order is named, for example the loader's id when the
    // loader and the list are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
