/*
 * Binds the timepicker_dial_main layout. inflate builds it from R.layout.timepicker_dial_main, and
 * bind fetches 12 required child views by ID, throwing a NullPointerException that names the first
 * missing one. Unlike the other fields, rootLayout is not searched for: it is the root view itself
 * cast to LinearLayout, so it and rootView are the same object. The binding holds only these final
 * view references.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.zoho.utils.timepickerdial.views.AmPmIndicator;
import com.zoho.utils.timepickerdial.views.DialCanvas;

public final class TimepickerDialMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * AmPmIndicatorLeft and AmPmIndicatorRight keep their capitalised IDs as field names, and
   * amPmIndicator is a separate, third ID.
   */
  @NonNull
  public final AmPmIndicator AmPmIndicatorLeft;

  @NonNull
  public final AmPmIndicator AmPmIndicatorRight;

  @NonNull
  public final AmPmIndicator amPmIndicator;

  @NonNull
  public final TextView colonSeparator;

  @NonNull
  public final DialCanvas dialCanvas;

  @NonNull
  public final Button doneBtn;

  @NonNull
  public final FrameLayout doneLayout;

  @NonNull
  public final TextView doneSeparator;

  @NonNull
  public final EditText hourEdit;

  @NonNull
  public final EditText minuteEdit;

  /**
   * The same object as rootView, exposed publicly, so this field and getRoot() are
   * interchangeable.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout time;

  @NonNull
  public final FrameLayout timeDial;

  /**
   * Receives the root twice, as rootView and as rootLayout. bind passes the same cast reference
   * for both.
   */
  private TimepickerDialMainBinding(@NonNull LinearLayout rootView,
      @NonNull AmPmIndicator AmPmIndicatorLeft, @NonNull AmPmIndicator AmPmIndicatorRight,
      @NonNull AmPmIndicator amPmIndicator, @NonNull TextView colonSeparator,
      @NonNull DialCanvas dialCanvas, @NonNull Button doneBtn, @NonNull FrameLayout doneLayout,
      @NonNull TextView doneSeparator, @NonNull EditText hourEdit, @NonNull EditText minuteEdit,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout time,
      @NonNull FrameLayout timeDial) {
    this.rootView = rootView;
    this.AmPmIndicatorLeft = AmPmIndicatorLeft;
    this.AmPmIndicatorRight = AmPmIndicatorRight;
    this.amPmIndicator = amPmIndicator;
    this.colonSeparator = colonSeparator;
    this.dialCanvas = dialCanvas;
    this.doneBtn = doneBtn;
    this.doneLayout = doneLayout;
    this.doneSeparator = doneSeparator;
    this.hourEdit = hourEdit;
    this.minuteEdit = minuteEdit;
    this.rootLayout = rootLayout;
    this.time = time;
    this.timeDial = timeDial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimepickerDialMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced after
   * inflation. When it is false, parent only affects the root's layout params.
   */
  @NonNull
  public static TimepickerDialMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timepicker_dial_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order shown, and the first absent ID ends the search and is the one
   * reported.
   */
  @NonNull
  public static TimepickerDialMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.AmPmIndicatorLeft;
      AmPmIndicator AmPmIndicatorLeft = ViewBindings.findChildViewById(rootView, id);
      if (AmPmIndicatorLeft == null) {
        break missingId;
      }

      id = R.id.AmPmIndicatorRight;
      AmPmIndicator AmPmIndicatorRight = ViewBindings.findChildViewById(rootView, id);
      if (AmPmIndicatorRight == null) {
        break missingId;
      }

      id = R.id.amPmIndicator;
      AmPmIndicator amPmIndicator = ViewBindings.findChildViewById(rootView, id);
      if (amPmIndicator == null) {
        break missingId;
      }

      id = R.id.colon_separator;
      TextView colonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (colonSeparator == null) {
        break missingId;
      }

      id = R.id.dial_canvas;
      DialCanvas dialCanvas = ViewBindings.findChildViewById(rootView, id);
      if (dialCanvas == null) {
        break missingId;
      }

      id = R.id.done_btn;
      Button doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.done_layout;
      FrameLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.done_separator;
      TextView doneSeparator = ViewBindings.findChildViewById(rootView, id);
      if (doneSeparator == null) {
        break missingId;
      }

      id = R.id.hourEdit;
      EditText hourEdit = ViewBindings.findChildViewById(rootView, id);
      if (hourEdit == null) {
        break missingId;
      }

      id = R.id.minuteEdit;
      EditText minuteEdit = ViewBindings.findChildViewById(rootView, id);
      if (minuteEdit == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up by ID. If rootView is not a
      // LinearLayout, this throws ClassCastException before the remaining lookups run.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // time and time_dial are checked after the cast, so a missing one of them is reported only
      // when the root is a LinearLayout.
      id = R.id.time;
      LinearLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_dial;
      FrameLayout timeDial = ViewBindings.findChildViewById(rootView, id);
      if (timeDial == null) {
        break missingId;
      }

      // Casts rootView again for the rootView parameter; rootLayout is the identical reference.
      return new TimepickerDialMainBinding((LinearLayout) rootView, AmPmIndicatorLeft,
          AmPmIndicatorRight, amPmIndicator, colonSeparator, dialCanvas, doneBtn, doneLayout,
          doneSeparator, hourEdit, minuteEdit, rootLayout, time, timeDial);
    }
    // For example, a tree that lacks done_btn but holds every earlier view reaches here with id
    // set to R.id.done_btn, so the message ends in :id/done_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
