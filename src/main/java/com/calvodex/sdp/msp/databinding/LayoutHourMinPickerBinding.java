/*
 * Binds a LinearLayout that is also exposed as hourMinPickerLayout, together with a doneIcon text
 * view and a splitter view. bind looks up doneIcon, then takes the root as the layout, then looks
 * up splitter; the binding is built only after both lookups succeed, and a failed lookup throws
 * with that ID's resource name.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutHourMinPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView doneIcon;

  @NonNull
  public final LinearLayout hourMinPickerLayout;

  @NonNull
  public final View splitter;

  private LayoutHourMinPickerBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView doneIcon, @NonNull LinearLayout hourMinPickerLayout,
      @NonNull View splitter) {
    this.rootView = rootView;
    this.doneIcon = doneIcon;
    this.hourMinPickerLayout = hourMinPickerLayout;
    this.splitter = splitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHourMinPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHourMinPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_hour_min_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHourMinPickerBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.doneIcon;
      // The lookup's result is cast to the declared type, so a view with this ID that is not a
      // RobotoTextView fails with ClassCastException on assignment rather than with the missing-ID
      // message.
      RobotoTextView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      // No lookup here because the layout is the root itself; this cast runs only after doneIcon
      // was found, so a missing doneIcon is reported before a wrong root type would be.
      LinearLayout hourMinPickerLayout = (LinearLayout) rootView;

      id = R.id.splitter;
      View splitter = ViewBindings.findChildViewById(rootView, id);
      if (splitter == null) {
        break missingId;
      }

      return new LayoutHourMinPickerBinding((LinearLayout) rootView, doneIcon, hourMinPickerLayout,
          splitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
