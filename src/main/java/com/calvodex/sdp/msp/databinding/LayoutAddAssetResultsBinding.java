/*
 * Binds the layout_add_asset_results layout, whose root is a ConstraintLayout, to a typed holder
 * that exposes its one RecyclerView. Both inflate overloads end in bind, which looks the list up
 * by id and either builds the holder or throws an error naming the missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutAddAssetResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAssetListResult;

  private LayoutAddAssetResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvAssetListResult) {
    this.rootView = rootView;
    this.rvAssetListResult = rvAssetListResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddAssetResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddAssetResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout parameters for the root, but attaching is left false
    // here. The addView below handles attaching on its own, so the root is added at most once.
    View root = inflater.inflate(R.layout.layout_add_asset_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddAssetResultsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.rv_asset_list_result;
      RecyclerView rvAssetListResult = ViewBindings.findChildViewById(rootView, id);
      if (rvAssetListResult == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. A root of another type would
      // throw ClassCastException here, not the missing-view error.
      return new LayoutAddAssetResultsBinding((ConstraintLayout) rootView, rvAssetListResult);
    }
    // This line is reached only through the break, with id still holding the list's id, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
