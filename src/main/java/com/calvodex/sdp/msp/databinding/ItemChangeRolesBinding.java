/*
 * Inflates or wraps the item_change_roles layout, a RelativeLayout holding a name text and a value
 * text, and keeps typed references to both. Creation always goes through bind, which looks up the
 * two children in order and throws on the first one that is absent.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ItemChangeRolesBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; the public fields are the children found in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView propName;

  @NonNull
  public final RobotoTextView propValue;

  private ItemChangeRolesBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView propName, @NonNull RobotoTextView propValue) {
    this.rootView = rootView;
    this.propName = propName;
    this.propValue = propValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangeRolesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChangeRolesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_change_roles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChangeRolesBinding bind(@NonNull View rootView) {
    int id;
    // prop_name is checked before prop_value, so a layout missing both reports prop_name.
    missingId: {
      id = R.id.prop_name;
      RobotoTextView propName = ViewBindings.findChildViewById(rootView, id);
      if (propName == null) {
        break missingId;
      }

      id = R.id.prop_value;
      RobotoTextView propValue = ViewBindings.findChildViewById(rootView, id);
      if (propValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new ItemChangeRolesBinding((RelativeLayout) rootView, propName, propValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
