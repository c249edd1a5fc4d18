/*
 * Binds a row laid out in a ConstraintLayout, with an ImageView for deleting and a RobotoTextView
 * for the name. bind checks item_delete first and item_name second, so when both are missing the
 * error names item_delete; only when both exist is the binding built with the root cast to
 * ConstraintLayout.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutListItemDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemDelete;

  @NonNull
  public final RobotoTextView itemName;

  private LayoutListItemDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemDelete, @NonNull RobotoTextView itemName) {
    this.rootView = rootView;
    this.itemDelete = itemDelete;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListItemDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListItemDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout params from it; attaching is left to
    // the next step, so this method returns the row itself and not the parent.
    View root = inflater.inflate(R.layout.layout_list_item_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListItemDeleteBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.item_delete;
      ImageView itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_name;
      // A view with ID item_name but of another type would throw ClassCastException on this
      // assignment, since the lookup result is cast to the declared type.
      RobotoTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      return new LayoutListItemDeleteBinding((ConstraintLayout) rootView, itemDelete, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
