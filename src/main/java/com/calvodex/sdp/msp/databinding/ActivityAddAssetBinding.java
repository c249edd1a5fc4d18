/*
 * Binds the views of the activity_add_asset layout: a CoordinatorLayout root that also serves as
 * parent_layout, a Toolbar, and an included layout_add_asset view wrapped in its own
 * LayoutAddAssetBinding. The inflate overloads inflate the layout and delegate to bind, which
 * finds the included view, binds it, takes the root as parentLayout, then finds the toolbar. The
 * holder is built only when both lookups succeed; otherwise a NullPointerException names the
 * missing id.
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

public final class ActivityAddAssetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LayoutAddAssetBinding layoutAddAsset;

  /**
   * Refers to the same object as rootView, exposed under its own name; it is never looked up
   * separately.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddAssetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutAddAssetBinding layoutAddAsset, @NonNull CoordinatorLayout parentLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutAddAsset = layoutAddAsset;
    this.parentLayout = parentLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; a true attachToParent adds the view by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAssetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_add_asset;
      View layoutAddAsset = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddAsset == null) {
        break missingId;
      }
      // The nested binding is built before the toolbar lookup, so anything it throws surfaces
      // first.
      LayoutAddAssetBinding binding_layoutAddAsset = LayoutAddAssetBinding.bind(layoutAddAsset);

      // No lookup is needed because parent_layout is the root itself; this cast throws
      // ClassCastException if the root is not a CoordinatorLayout, before the toolbar is checked.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAddAssetBinding((CoordinatorLayout) rootView, binding_layoutAddAsset,
          parentLayout, toolbar);
    }
    // Only a break leads here, and id then holds the lookup that failed, either layout_add_asset
    // or toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
