/*
 * Gives typed access to a layout with a LinearLayout root and three required text views. bind
 * checks them in order (summary_time_spent, total_cost, then total_cost_title) and throws a
 * NullPointerException naming the first absent one. worklogSummary is the root itself.
 * LayoutWorklogV3Binding binds its included header through this class.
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

public final class LayoutWorklogHeaderV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView summaryTimeSpent;

  @NonNull
  public final RobotoTextView totalCost;

  @NonNull
  public final RobotoTextView totalCostTitle;

  @NonNull
  public final LinearLayout worklogSummary;

  private LayoutWorklogHeaderV3Binding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView summaryTimeSpent, @NonNull RobotoTextView totalCost,
      @NonNull RobotoTextView totalCostTitle, @NonNull LinearLayout worklogSummary) {
    this.rootView = rootView;
    this.summaryTimeSpent = summaryTimeSpent;
    this.totalCost = totalCost;
    this.totalCostTitle = totalCostTitle;
    this.worklogSummary = worklogSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorklogHeaderV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorklogHeaderV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_worklog_header_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorklogHeaderV3Binding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the view being looked up. So if summary_time_spent is found but
    // total_cost is not, the message names total_cost.
    missingId: {
      id = R.id.summary_time_spent;
      RobotoTextView summaryTimeSpent = ViewBindings.findChildViewById(rootView, id);
      if (summaryTimeSpent == null) {
        break missingId;
      }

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

      // The root is used as this field rather than looked up. A root that is not a LinearLayout
      // throws ClassCastException.
      LinearLayout worklogSummary = (LinearLayout) rootView;

      return new LayoutWorklogHeaderV3Binding((LinearLayout) rootView, summaryTimeSpent, totalCost,
          totalCostTitle, worklogSummary);
    }
    // getResourceName turns the numeric ID left by the break into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
