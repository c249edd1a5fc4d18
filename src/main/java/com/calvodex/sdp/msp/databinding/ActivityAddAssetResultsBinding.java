/*
 * Binds the views of the activity_add_asset_results layout: a CoordinatorLayout root with a
 * Toolbar and an included layout_add_asset_results view. bind finds the included view and wraps it
 * in its own LayoutAddAssetResultsBinding, then finds the toolbar; only when both are found does
 * it build the holder. The inflate overloads inflate the layout and end in bind.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ActivityAddAssetResultsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding for the included layout, so its children are reached through this field.
   */
  @NonNull
  public final LayoutAddAssetResultsBinding layoutAddAssetResults;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddAssetResultsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutAddAssetResultsBinding layoutAddAssetResults, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutAddAssetResults = layoutAddAssetResults;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAssetResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAssetResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so the parent only supplies layout params; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_asset_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAssetResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_add_asset_results;
      View layoutAddAssetResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddAssetResults == null) {
        break missingId;
      }
      // Runs before the toolbar lookup, so anything the nested bind throws comes ahead of a
      // missing-toolbar error.
      LayoutAddAssetResultsBinding binding_layoutAddAssetResults = LayoutAddAssetResultsBinding.bind(layoutAddAssetResults);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout unchecked; any other root type throws
      // ClassCastException.
      return new ActivityAddAssetResultsBinding((CoordinatorLayout) rootView,
          binding_layoutAddAssetResults, toolbar);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
