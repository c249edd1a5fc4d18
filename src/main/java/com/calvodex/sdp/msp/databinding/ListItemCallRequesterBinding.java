/*
 * Holds the three required text views of the list_item_call_requester layout under a LinearLayout
 * root. inflate loads the layout and delegates to bind, which resolves mobile_number,
 * no_phone_number and phone_number in that order. It builds the binding only when all three exist;
 * otherwise it throws a NullPointerException naming the first absent id.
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

public final class ListItemCallRequesterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView mobileNumber;

  @NonNull
  public final RobotoTextView noPhoneNumber;

  @NonNull
  public final RobotoTextView phoneNumber;

  private ListItemCallRequesterBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView mobileNumber, @NonNull RobotoTextView noPhoneNumber,
      @NonNull RobotoTextView phoneNumber) {
    this.rootView = rootView;
    this.mobileNumber = mobileNumber;
    this.noPhoneNumber = noPhoneNumber;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCallRequesterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCallRequesterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the inflated root's layout params here. Attaching happens
    // separately below, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_call_requester, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCallRequesterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Example: if mobile_number and no_phone_number resolve but phone_number does not, the third
    // break fires with id equal to R.id.phone_number, and the two views already found are dropped.
    missingId: {
      id = R.id.mobile_number;
      RobotoTextView mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.no_phone_number;
      RobotoTextView noPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (noPhoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number;
      RobotoTextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other View class
      // throws ClassCastException here, after all lookups succeed.
      return new ListItemCallRequesterBinding((LinearLayout) rootView, mobileNumber, noPhoneNumber,
          phoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
