/*
 * Binds the views of the activity_add_approvals layout: a CoordinatorLayout root holding a Toolbar
 * and an included layout_add_approvals view. bind finds the included view and wraps it in its own
 * LayoutAddApprovalsBinding through that class's bind method, then finds the toolbar, and builds
 * the holder only when both are present. The inflate overloads inflate the layout and delegate to
 * bind.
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

public final class ActivityAddApprovalsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the included layout as a nested binding, so its children are reached through this field
   * rather than directly from the root.
   */
  @NonNull
  public final LayoutAddApprovalsBinding layoutAddApprovals;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddApprovalsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutAddApprovalsBinding layoutAddApprovals, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutAddApprovals = layoutAddApprovals;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddApprovalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddApprovalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_add_approvals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddApprovalsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_add_approvals;
      View layoutAddApprovals = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddApprovals == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup, so anything it throws surfaces before the
      // toolbar is ever checked.
      LayoutAddApprovalsBinding binding_layoutAddApprovals = LayoutAddApprovalsBinding.bind(layoutAddApprovals);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout unchecked; another root type throws
      // ClassCastException.
      return new ActivityAddApprovalsBinding((CoordinatorLayout) rootView,
          binding_layoutAddApprovals, toolbar);
    }
    // Reached only after a break, with id naming whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
