/*
 * Ties the technicians screen's layout to a toolbar and a nested binding for an included
 * assignment layout. bind first finds the included layout's root view, passes it to
 * LayoutAssignTechniciansBinding.bind, and then looks up the toolbar. A missing id at this level
 * is reported by name through a NullPointerException.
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

public final class ActivityTechniciansBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LayoutAssignTechniciansBinding layoutAssignTechnicians;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTechniciansBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutAssignTechniciansBinding layoutAssignTechnicians, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutAssignTechnicians = layoutAssignTechnicians;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechniciansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechniciansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_technicians, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechniciansBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.layout_assign_technicians;
      // Only the included layout's root is found here, as a plain View, because its children are
      // resolved by the nested binding.
      View layoutAssignTechnicians = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssignTechnicians == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup, so anything it rejects inside the included
      // layout surfaces before a missing toolbar is checked.
      LayoutAssignTechniciansBinding binding_layoutAssignTechnicians = LayoutAssignTechniciansBinding.bind(layoutAssignTechnicians);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or the cast throws ClassCastException.
      return new ActivityTechniciansBinding((CoordinatorLayout) rootView,
          binding_layoutAssignTechnicians, toolbar);
    }
    // Only the two ids looked up at this level can reach this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
