/*
 * Gives typed access to five RobotoTextViews in the list_item_requesters layout under a
 * FrameLayout root: a requester name plus department and site label/value pairs. inflate creates
 * the view tree and delegates to bind. bind resolves the ids in declaration order and builds the
 * binding only when all are found. A missing id ends in a NullPointerException carrying its
 * resource name.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemRequestersBinding implements ViewBinding {
  /**
   * Returned as FrameLayout by getRoot. bind's cast makes that root type a precondition of the
   * layout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RobotoTextView departmentLabel;

  @NonNull
  public final RobotoTextView departmentValue;

  @NonNull
  public final RobotoTextView requesterName;

  @NonNull
  public final RobotoTextView siteLabel;

  @NonNull
  public final RobotoTextView siteValue;

  private ListItemRequestersBinding(@NonNull FrameLayout rootView,
      @NonNull RobotoTextView departmentLabel, @NonNull RobotoTextView departmentValue,
      @NonNull RobotoTextView requesterName, @NonNull RobotoTextView siteLabel,
      @NonNull RobotoTextView siteValue) {
    this.rootView = rootView;
    this.departmentLabel = departmentLabel;
    this.departmentValue = departmentValue;
    this.requesterName = requesterName;
    this.siteLabel = siteLabel;
    this.siteValue = siteValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRequestersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to produce layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestersBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The attach decision is taken away from the inflater and handled by the explicit addView
    // below. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_requesters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The lookups run in a fixed order. The first null breaks out with id still naming that view,
    // so at most one id is ever reported per failure.
    missingId: {
      id = R.id.department_label;
      RobotoTextView departmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentLabel == null) {
        break missingId;
      }

      id = R.id.department_value;
      RobotoTextView departmentValue = ViewBindings.findChildViewById(rootView, id);
      if (departmentValue == null) {
        break missingId;
      }

      id = R.id.requester_name;
      RobotoTextView requesterName = ViewBindings.findChildViewById(rootView, id);
      if (requesterName == null) {
        break missingId;
      }

      id = R.id.site_label;
      RobotoTextView siteLabel = ViewBindings.findChildViewById(rootView, id);
      if (siteLabel == null) {
        break missingId;
      }

      id = R.id.site_value;
      RobotoTextView siteValue = ViewBindings.findChildViewById(rootView, id);
      if (siteValue == null) {
        break missingId;
      }

      // Reached only after all five views resolve; the FrameLayout cast fails if the root is
      // another type.
      return new ListItemRequestersBinding((FrameLayout) rootView, departmentLabel, departmentValue,
          requesterName, siteLabel, siteValue);
    }
    // Produces the readable resource name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
