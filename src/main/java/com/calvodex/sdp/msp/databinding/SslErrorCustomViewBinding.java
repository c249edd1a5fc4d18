/*
 * Binds the ssl_error_custom_view layout, a LinearLayout holding a CheckBox and a RobotoTextView,
 * to typed references. inflate creates the tree and hands it to bind. bind finds the two children
 * by id and builds the holder only if both exist, otherwise throwing a NullPointerException that
 * names the missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class SslErrorCustomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox sslErrorCheckbox;

  @NonNull
  public final RobotoTextView sslErrorTxt;

  private SslErrorCustomViewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox sslErrorCheckbox, @NonNull RobotoTextView sslErrorTxt) {
    this.rootView = rootView;
    this.sslErrorCheckbox = sslErrorCheckbox;
    this.sslErrorTxt = sslErrorTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SslErrorCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SslErrorCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params; attaching is done afterwards so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.ssl_error_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SslErrorCustomViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The checkbox is looked up first, so if both children are missing, the error names
      // ssl_error_checkbox.
      id = R.id.ssl_error_checkbox;
      CheckBox sslErrorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sslErrorCheckbox == null) {
        break missingId;
      }

      id = R.id.ssl_error_txt;
      RobotoTextView sslErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (sslErrorTxt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so another root type throws
      // ClassCastException here.
      return new SslErrorCustomViewBinding((LinearLayout) rootView, sslErrorCheckbox, sslErrorTxt);
    }
    // The message carries the resource name of whichever id was stored last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
