/*
 * Wraps the inflated fragment_asset_details_page layout, a RelativeLayout whose two required
 * children are included layouts, each exposed through its own binding class rather than as a raw
 * View. Both inflate overloads feed the layout root into bind, which locates each include by ID,
 * binds it, and either builds this binding or throws naming the missing ID.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class FragmentAssetDetailsPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayoutInclude;

  @NonNull
  public final RecyclerViewBinding recyclerListViewInclude;

  private FragmentAssetDetailsPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyViewLayoutInclude,
      @NonNull RecyclerViewBinding recyclerListViewInclude) {
    this.rootView = rootView;
    this.emptyViewLayoutInclude = emptyViewLayoutInclude;
    this.recyclerListViewInclude = recyclerListViewInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetDetailsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetDetailsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root; attachToRoot true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_asset_details_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetDetailsPageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.empty_view_layout_include;
      // The view found under this ID is treated as the root of the nested layout and passed to
      // that layout's own bind, so its children are reached through
      // binding_emptyViewLayoutInclude.
      View emptyViewLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayoutInclude == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binding_emptyViewLayoutInclude = LayoutEmptyViewBinding.bind(emptyViewLayoutInclude);

      id = R.id.recycler_list_view_include;
      View recyclerListViewInclude = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListViewInclude == null) {
        break missingId;
      }
      // The second include is looked up and bound only after the first lookup and bind have
      // succeeded; a missing first include stops before this lookup runs.
      RecyclerViewBinding binding_recyclerListViewInclude = RecyclerViewBinding.bind(recyclerListViewInclude);

      return new FragmentAssetDetailsPageBinding((RelativeLayout) rootView,
          binding_emptyViewLayoutInclude, binding_recyclerListViewInclude);
    }
    // id is the last value assigned before the break, naming the include that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
