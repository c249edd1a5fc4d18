/*
 * Inflates or wraps the activity_change_details layout and keeps typed references to its views, so
 * callers reach them as fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds each required view under the root by id and throws a NullPointerException on the
 * first one that is absent. The included layout_change_details view is handed to
 * LayoutChangeDetailsBinding.bind, so its own views are resolved within the same call. Instances
 * come only from bind through the private constructor, and every field is final.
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

public final class ActivityChangeDetailsBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the same view passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton approvalAction;

  @NonNull
  public final FloatingActionButton cabMember;

  @NonNull
  public final FloatingActionButton changeTasks;

  @NonNull
  public final FloatingLayout floatingLayout;

  /**
   * A nested binding rather than a plain view, built from the included view found under
   * layout_change_details.
   */
  @NonNull
  public final LayoutChangeDetailsBinding layoutChangeDetails;

  @NonNull
  public final FloatingActionButton roles;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChangeDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton approvalAction, @NonNull FloatingActionButton cabMember,
      @NonNull FloatingActionButton changeTasks, @NonNull FloatingLayout floatingLayout,
      @NonNull LayoutChangeDetailsBinding layoutChangeDetails,
      @NonNull FloatingActionButton roles, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.approvalAction = approvalAction;
    this.cabMember = cabMember;
    this.changeTasks = changeTasks;
    this.floatingLayout = floatingLayout;
    this.layoutChangeDetails = layoutChangeDetails;
    this.roles = roles;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params for the root, while
    // attachment happens only through the addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_change_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is set before every search, and a null result breaks out of this block, so the code after
    // it names the last id assigned; for example, if cab_member and roles are both absent, the
    // error names cab_member because it is searched first.
    missingId: {
      id = R.id.approval_action;
      FloatingActionButton approvalAction = ViewBindings.findChildViewById(rootView, id);
      if (approvalAction == null) {
        break missingId;
      }

      id = R.id.cab_member;
      FloatingActionButton cabMember = ViewBindings.findChildViewById(rootView, id);
      if (cabMember == null) {
        break missingId;
      }

      id = R.id.change_tasks;
      FloatingActionButton changeTasks = ViewBindings.findChildViewById(rootView, id);
      if (changeTasks == null) {
        break missingId;
      }

      id = R.id.floating_layout;
      FloatingLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.layout_change_details;
      View layoutChangeDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutChangeDetails == null) {
        break missingId;
      }
      // Runs only once the included view is found, and may throw on its own if a view inside that
      // layout is missing.
      LayoutChangeDetailsBinding binding_layoutChangeDetails = LayoutChangeDetailsBinding.bind(layoutChangeDetails);

      id = R.id.roles;
      FloatingActionButton roles = ViewBindings.findChildViewById(rootView, id);
      if (roles == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityChangeDetailsBinding((CoordinatorLayout) rootView, approvalAction,
          cabMember, changeTasks, floatingLayout, binding_layoutChangeDetails, roles, toolbar);
    }
    // getResourceName turns the numeric id into a package:id/entry string, such as one ending in
    // :id/toolbar, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
