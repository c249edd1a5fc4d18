/*
 * Binds list_item_technician, whose root is a single RobotoTextView, so there is no child lookup:
 * bind checks for null and casts the root, and getRoot and the technician field return the same
 * view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemTechnicianBinding implements ViewBinding {
  @NonNull
  private final RobotoTextView rootView;

  @NonNull
  public final RobotoTextView technician;

  private ListItemTechnicianBinding(@NonNull RobotoTextView rootView,
      @NonNull RobotoTextView technician) {
    this.rootView = rootView;
    this.technician = technician;
  }

  @Override
  @NonNull
  public RobotoTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTechnicianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTechnicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the parent only shapes the layout params; attaching is done
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_technician, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTechnicianBinding bind(@NonNull View rootView) {
    // With no id lookups to fail, a null root is the only case reported by name, and the message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the technician view; a layout whose root is not a RobotoTextView fails
    // here with ClassCastException.
    RobotoTextView technician = (RobotoTextView) rootView;

    return new ListItemTechnicianBinding((RobotoTextView) rootView, technician);
  }
}
