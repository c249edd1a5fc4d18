/*
 * Gives typed access to the views of the additional-cost list screen. The root is a LinearLayout,
 * and under it are a ListView, content and empty LinearLayouts, a FloatingButton, a ProgressBar
 * and a total-cost text view. Every instance comes from bind, whether the caller inflates
 * R.layout.layout_additionalcost here or already holds the view. bind requires all six children
 * and names the first missing one in a NullPointerException. The fields are final, so one binding
 * stays tied to one view tree.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAdditionalcostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView additionalCostList;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * Typed as the app's FloatingButton, so the view under this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FloatingButton idAddadditionalcostFab;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RobotoTextView totalCost;

  /**
   * Private; only bind calls it, and only with six non-null children.
   */
  private LayoutAdditionalcostBinding(@NonNull LinearLayout rootView,
      @NonNull ListView additionalCostList, @NonNull LinearLayout contentView,
      @NonNull LinearLayout emptyView, @NonNull FloatingButton idAddadditionalcostFab,
      @NonNull ProgressBar loading, @NonNull RobotoTextView totalCost) {
    this.rootView = rootView;
    this.additionalCostList = additionalCostList;
    this.contentView = contentView;
    this.emptyView = emptyView;
    this.idAddadditionalcostFab = idAddadditionalcostFab;
    this.loading = loading;
    this.totalCost = totalCost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdditionalcostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdditionalcostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is this layout's root and not the parent.
    // A true attachToParent then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_additionalcost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdditionalcostBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Each lookup sets id first, so that a break leaves the failing id available for the error
      // message.
      id = R.id.additional_cost_list;
      ListView additionalCostList = ViewBindings.findChildViewById(rootView, id);
      if (additionalCostList == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.id_addadditionalcost_fab;
      FloatingButton idAddadditionalcostFab = ViewBindings.findChildViewById(rootView, id);
      if (idAddadditionalcostFab == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.total_cost;
      RobotoTextView totalCost = ViewBindings.findChildViewById(rootView, id);
      if (totalCost == null) {
        break missingId;
      }

      // The root is cast only here, after all six children are found, so a non-LinearLayout root
      // surfaces as ClassCastException at this point.
      return new LayoutAdditionalcostBinding((LinearLayout) rootView, additionalCostList,
          contentView, emptyView, idAddadditionalcostFab, loading, totalCost);
    }
    // Only breaks reach this line. The thrown message carries the full resource name of the
    // missing view, which the code builds with getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
