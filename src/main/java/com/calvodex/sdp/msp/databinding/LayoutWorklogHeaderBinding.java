/*
 * Gives typed access to a layout whose LinearLayout root holds six required text views. The
 * inflate overloads build the tree and pass it to bind. bind checks the six children in a fixed
 * order and throws a NullPointerException naming the first missing one. worklogSummary is the root
 * itself, so it and getRoot return the same view.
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

public final class LayoutWorklogHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView totalCost;

  @NonNull
  public final RobotoTextView totalCostTitle;

  @NonNull
  public final RobotoTextView totalHours;

  @NonNull
  public final RobotoTextView totalHoursLabel;

  @NonNull
  public final RobotoTextView totalMinutes;

  @NonNull
  public final RobotoTextView totalMinutesLabel;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final LinearLayout worklogSummary;

  private LayoutWorklogHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView totalCost, @NonNull RobotoTextView totalCostTitle,
      @NonNull RobotoTextView totalHours, @NonNull RobotoTextView totalHoursLabel,
      @NonNull RobotoTextView totalMinutes, @NonNull RobotoTextView totalMinutesLabel,
      @NonNull LinearLayout worklogSummary) {
    this.rootView = rootView;
    this.totalCost = totalCost;
    this.totalCostTitle = totalCostTitle;
    this.totalHours = totalHours;
    this.totalHoursLabel = totalHoursLabel;
    this.totalMinutes = totalMinutes;
    this.totalMinutesLabel = totalMinutesLabel;
    this.worklogSummary = worklogSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorklogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorklogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_worklog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorklogHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and id is reassigned before each one. With total_cost and
    // total_cost_title present but total_hours absent, the break leaves id on total_hours and the
    // message names it.
    missingId: {
      id = R.id.total_cost;
      RobotoTextView totalCost = ViewBindings.findChildViewById(rootView, id);
      if (totalCost == null) {
        break missingId;
      }

      id = R.id.total_cost_title;
      RobotoTextView totalCostTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalCostTitle == null) {
        break missingId;
      }

      id = R.id.total_hours;
      RobotoTextView totalHours = ViewBindings.findChildViewById(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      id = R.id.total_hours_label;
      RobotoTextView totalHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalHoursLabel == null) {
        break missingId;
      }

      id = R.id.total_minutes;
      RobotoTextView totalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (totalMinutes == null) {
        break missingId;
      }

      id = R.id.total_minutes_label;
      RobotoTextView totalMinutesLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalMinutesLabel == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for. Binding a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout worklogSummary = (LinearLayout) rootView;

      return new LayoutWorklogHeaderBinding((LinearLayout) rootView, totalCost, totalCostTitle,
          totalHours, totalHoursLabel, totalMinutes, totalMinutesLabel, worklogSummary);
    }
    // Only reached through a break, after which id holds the first absent view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
