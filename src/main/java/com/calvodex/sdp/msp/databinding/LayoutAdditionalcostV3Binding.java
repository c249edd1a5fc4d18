/*
 * Gives typed access to the views of R.layout.layout_additionalcost_v3. It holds the same six
 * children under the same ids as the list-screen binding, plus a total-cost LinearLayout under
 * R.id.total_cost_layout. Inflating through either inflate method passes the new root to bind.
 * bind resolves all seven children in a fixed order before building the binding, so a view tree
 * that lacks total_cost_layout is rejected here with that id named, even if it has the other six.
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

public final class LayoutAdditionalcostV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView additionalCostList;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * Must be the app's FloatingButton or a subclass; any other class fails with ClassCastException
   * at its assignment in bind.
   */
  @NonNull
  public final FloatingButton idAddadditionalcostFab;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RobotoTextView totalCost;

  /**
   * This is the one child not present in the other additional-cost list binding, and bind checks
   * for it last.
   */
  @NonNull
  public final LinearLayout totalCostLayout;

  /**
   * Private constructor. bind calls it only once all seven children are known to be non-null.
   */
  private LayoutAdditionalcostV3Binding(@NonNull LinearLayout rootView,
      @NonNull ListView additionalCostList, @NonNull LinearLayout contentView,
      @NonNull LinearLayout emptyView, @NonNull FloatingButton idAddadditionalcostFab,
      @NonNull ProgressBar loading, @NonNull RobotoTextView totalCost,
      @NonNull LinearLayout totalCostLayout) {
    this.rootView = rootView;
    this.additionalCostList = additionalCostList;
    this.contentView = contentView;
    this.emptyView = emptyView;
    this.idAddadditionalcostFab = idAddadditionalcostFab;
    this.loading = loading;
    this.totalCost = totalCost;
    this.totalCostLayout = totalCostLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdditionalcostV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root comes back detached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdditionalcostV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes it return this layout's root rather than parent.
    // Attachment is done separately, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_additionalcost_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdditionalcostV3Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // id is assigned before every lookup so that the label break can report exactly which child
      // was absent.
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

      // Checked last, so a tree missing both this and an earlier view reports the earlier id.
      id = R.id.total_cost_layout;
      LinearLayout totalCostLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalCostLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after every lookup has passed.
      return new LayoutAdditionalcostV3Binding((LinearLayout) rootView, additionalCostList,
          contentView, emptyView, idAddadditionalcostFab, loading, totalCost, totalCostLayout);
    }
    // Reached only by a break. The message includes the resource name of the first id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
