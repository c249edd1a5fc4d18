/*
 * Binds the list_item_edit_request layout under a LinearLayout root: a property label, an editable
 * RobotoEditText value, a date and a time text, a date container and a popup text. inflate loads
 * the layout and defers to bind, which finds the six children in a fixed order. bind constructs
 * the binding only when all six are present, so callers can read and write requestValue without
 * null checks. A missing child instead raises a NullPointerException carrying its resource name.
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
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemEditRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView date;

  @NonNull
  public final LinearLayout dateView;

  @NonNull
  public final RobotoTextView popupView;

  @NonNull
  public final RobotoTextView requestProperty;

  /**
   * The only editable field of the six; RobotoEditText is the type bind expects for request_value.
   */
  @NonNull
  public final RobotoEditText requestValue;

  @NonNull
  public final RobotoTextView time;

  private ListItemEditRequestBinding(@NonNull LinearLayout rootView, @NonNull RobotoTextView date,
      @NonNull LinearLayout dateView, @NonNull RobotoTextView popupView,
      @NonNull RobotoTextView requestProperty, @NonNull RobotoEditText requestValue,
      @NonNull RobotoTextView time) {
    this.rootView = rootView;
    this.date = date;
    this.dateView = dateView;
    this.popupView = popupView;
    this.requestProperty = requestProperty;
    this.requestValue = requestValue;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEditRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEditRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. With attachToParent true the root is added to parent below, so
    // parent must not be null.
    View root = inflater.inflate(R.layout.list_item_edit_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEditRequestBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Ids are assigned before each search so the error path knows which one failed. For example, a
    // layout without request_value passes four lookups, breaks with id at R.id.request_value, and
    // never searches for time.
    missingId: {
      id = R.id.date;
      RobotoTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_view;
      LinearLayout dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.popup_view;
      RobotoTextView popupView = ViewBindings.findChildViewById(rootView, id);
      if (popupView == null) {
        break missingId;
      }

      id = R.id.request_property;
      RobotoTextView requestProperty = ViewBindings.findChildViewById(rootView, id);
      if (requestProperty == null) {
        break missingId;
      }

      id = R.id.request_value;
      RobotoEditText requestValue = ViewBindings.findChildViewById(rootView, id);
      if (requestValue == null) {
        break missingId;
      }

      id = R.id.time;
      RobotoTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root must actually be a LinearLayout for this cast; every child was found beforehand.
      return new ListItemEditRequestBinding((LinearLayout) rootView, date, dateView, popupView,
          requestProperty, requestValue, time);
    }
    // Turns the saved id back into a resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
