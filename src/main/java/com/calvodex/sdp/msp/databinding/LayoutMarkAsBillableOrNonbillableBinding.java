/*
 * Binds a LinearLayout holding a MaterialCheckBox, an ImageView with its own wrapping
 * LinearLayout, a RobotoEditText and a ProgressBar. Inflation ends in bind, which looks up the
 * five children in field order and throws with the first missing ID's resource name; otherwise the
 * private constructor stores them together with the root in final fields.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;

public final class LayoutMarkAsBillableOrNonbillableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox cbCloseAck;

  @NonNull
  public final ImageView closeAckTick;

  @NonNull
  public final LinearLayout closeAckTickLayout;

  @NonNull
  public final RobotoEditText comment;

  @NonNull
  public final ProgressBar processing;

  private LayoutMarkAsBillableOrNonbillableBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox cbCloseAck, @NonNull ImageView closeAckTick,
      @NonNull LinearLayout closeAckTickLayout, @NonNull RobotoEditText comment,
      @NonNull ProgressBar processing) {
    this.rootView = rootView;
    this.cbCloseAck = cbCloseAck;
    this.closeAckTick = closeAckTick;
    this.closeAckTickLayout = closeAckTickLayout;
    this.comment = comment;
    this.processing = processing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarkAsBillableOrNonbillableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarkAsBillableOrNonbillableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is always the inflated LinearLayout, because attachment is done by hand
    // after inflation; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_mark_as_billable_or_nonbillable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarkAsBillableOrNonbillableBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.cb_close_ack;
      // MaterialCheckBox is the declared type, so a plain CheckBox with this ID would throw
      // ClassCastException on assignment instead of producing the missing-view message.
      MaterialCheckBox cbCloseAck = ViewBindings.findChildViewById(rootView, id);
      if (cbCloseAck == null) {
        break missingId;
      }

      id = R.id.close_ack_tick;
      ImageView closeAckTick = ViewBindings.findChildViewById(rootView, id);
      if (closeAckTick == null) {
        break missingId;
      }

      // Example: if close_ack_tick is found but close_ack_tick_layout is not, id holds
      // R.id.close_ack_tick_layout when the block exits, so that is the name in the thrown
      // message, and comment and processing are never looked up.
      id = R.id.close_ack_tick_layout;
      LinearLayout closeAckTickLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeAckTickLayout == null) {
        break missingId;
      }

      id = R.id.comment;
      RobotoEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.processing;
      ProgressBar processing = ViewBindings.findChildViewById(rootView, id);
      if (processing == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass, so a root that is not a LinearLayout
      // and also lacks a child reports the missing child first.
      return new LayoutMarkAsBillableOrNonbillableBinding((LinearLayout) rootView, cbCloseAck,
          closeAckTick, closeAckTickLayout, comment, processing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
