/*
 * Gives typed access to the views of the approval-action layout. The root is a ScrollView holding
 * approve and reject RobotoButtons, a TextInputEditText for comments, and title and subtitle text
 * views. Either inflate method passes the new root to bind, which finds all five children in a
 * fixed order and throws a NullPointerException naming the first absent one. getRoot returns the
 * ScrollView typed as such.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoButton;

public final class LayoutApprovalsActionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RobotoButton approve;

  /**
   * Backed by R.id.et_comments, so the field name differs from the id spelling.
   */
  @NonNull
  public final TextInputEditText etComments;

  @NonNull
  public final RobotoButton reject;

  /**
   * Declared as TextView, so any TextView subclass under this id is accepted by the lookup.
   */
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances exist only after bind has found all five children.
   */
  private LayoutApprovalsActionBinding(@NonNull ScrollView rootView, @NonNull RobotoButton approve,
      @NonNull TextInputEditText etComments, @NonNull RobotoButton reject,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.approve = approve;
    this.etComments = etComments;
    this.reject = reject;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutApprovalsActionBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached because no parent is supplied; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutApprovalsActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets this layout's own root. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_approvals_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutApprovalsActionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Every lookup first stores its id so that a break can report which view was absent.
      id = R.id.approve;
      RobotoButton approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.et_comments;
      TextInputEditText etComments = ViewBindings.findChildViewById(rootView, id);
      if (etComments == null) {
        break missingId;
      }

      id = R.id.reject;
      RobotoButton reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The (ScrollView) cast runs only after all five lookups succeed, so a root of another class
      // fails here rather than earlier.
      return new LayoutApprovalsActionBinding((ScrollView) rootView, approve, etComments, reject,
          subtitle, title);
    }
    // Only reachable by a break. The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
