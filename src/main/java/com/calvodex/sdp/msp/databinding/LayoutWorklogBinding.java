/*
 * Gives typed access to a layout with a FrameLayout root, a progress bar, a RecyclerView and
 * several optional text views, floating buttons and containers. The inflate overloads build the
 * tree and pass its root to bind. bind requires only loading and rv and leaves every other child
 * null when it is absent. Callers must null-check the optional fields before use.
 * worklogContentLayout is the root itself, so it and getRoot refer to the same view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutWorklogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final FrameLayout floatingBtnFrame;

  @Nullable
  public final FloatingButton idNoaddrequestFab;

  @Nullable
  public final FloatingButton idNoaddrequestFab1;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rv;

  @Nullable
  public final RobotoTextView totalCost;

  @Nullable
  public final RobotoTextView totalCostTitle;

  @Nullable
  public final RobotoTextView totalHours;

  @Nullable
  public final RobotoTextView totalHoursLabel;

  @Nullable
  public final RobotoTextView totalMinutes;

  @Nullable
  public final RobotoTextView totalMinutesLabel;

  @NonNull
  public final FrameLayout worklogContentLayout;

  @Nullable
  public final LinearLayout worklogSummary;

  private LayoutWorklogBinding(@NonNull FrameLayout rootView, @Nullable FrameLayout floatingBtnFrame,
      @Nullable FloatingButton idNoaddrequestFab, @Nullable FloatingButton idNoaddrequestFab1,
      @NonNull ProgressBar loading, @NonNull RecyclerView rv, @Nullable RobotoTextView totalCost,
      @Nullable RobotoTextView totalCostTitle, @Nullable RobotoTextView totalHours,
      @Nullable RobotoTextView totalHoursLabel, @Nullable RobotoTextView totalMinutes,
      @Nullable RobotoTextView totalMinutesLabel, @NonNull FrameLayout worklogContentLayout,
      @Nullable LinearLayout worklogSummary) {
    this.rootView = rootView;
    this.floatingBtnFrame = floatingBtnFrame;
    this.idNoaddrequestFab = idNoaddrequestFab;
    this.idNoaddrequestFab1 = idNoaddrequestFab1;
    this.loading = loading;
    this.rv = rv;
    this.totalCost = totalCost;
    this.totalCostTitle = totalCostTitle;
    this.totalHours = totalHours;
    this.totalHoursLabel = totalHoursLabel;
    this.totalMinutes = totalMinutes;
    this.totalMinutesLabel = totalMinutesLabel;
    this.worklogContentLayout = worklogContentLayout;
    this.worklogSummary = worklogSummary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorklogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorklogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach. The root is added to parent only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_worklog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorklogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These optional lookups do not set id, because a missing view here is not an error and just
      // stores null.
      FrameLayout floatingBtnFrame = ViewBindings.findChildViewById(rootView, R.id.floatingBtnFrame);
      FloatingButton idNoaddrequestFab = ViewBindings.findChildViewById(rootView, R.id.id_noaddrequest_fab);
      FloatingButton idNoaddrequestFab1 = ViewBindings.findChildViewById(rootView, R.id.id_noaddrequest_fab1);
      // id is set before each required lookup. If loading is absent, the break leaves id on
      // loading and the message names it rather than a later view.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      RobotoTextView totalCost = ViewBindings.findChildViewById(rootView, R.id.total_cost);
      RobotoTextView totalCostTitle = ViewBindings.findChildViewById(rootView, R.id.total_cost_title);
      RobotoTextView totalHours = ViewBindings.findChildViewById(rootView, R.id.total_hours);
      RobotoTextView totalHoursLabel = ViewBindings.findChildViewById(rootView, R.id.total_hours_label);
      RobotoTextView totalMinutes = ViewBindings.findChildViewById(rootView, R.id.total_minutes);
      RobotoTextView totalMinutesLabel = ViewBindings.findChildViewById(rootView, R.id.total_minutes_label);

      // The root itself is used here rather than searched for, since this field stands for the
      // root view. A root that is not a FrameLayout throws ClassCastException.
      FrameLayout worklogContentLayout = (FrameLayout) rootView;

      LinearLayout worklogSummary = ViewBindings.findChildViewById(rootView, R.id.worklog_summary);

      return new LayoutWorklogBinding((FrameLayout) rootView, floatingBtnFrame, idNoaddrequestFab,
          idNoaddrequestFab1, loading, rv, totalCost, totalCostTitle, totalHours, totalHoursLabel,
          totalMinutes, totalMinutesLabel, worklogContentLayout, worklogSummary);
    }
    // Reached only through a break. getResourceName turns the failing id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
