/*
 * Gives typed access to the layout_scan_assets screen, whose root is a RelativeLayout holding a
 * coordinator layout, floating edit button, view pager, tab layout and an included toolbar.
 * inflate builds the layout and hands the root to bind. bind checks each id in order and throws a
 * NullPointerException naming the first one absent. The layAssetDetails field is the root itself,
 * and the toolbar include is wrapped by ToolbarBinding.bind after its root is found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.FloatingButton;

public final class LayoutScanAssetsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout assetDetailsCoordinateLayout;

  @NonNull
  public final FloatingButton fabEditAssetDetails;

  /**
   * Same object as rootView, assigned from the root cast in bind.
   */
  @NonNull
  public final RelativeLayout layAssetDetails;

  @NonNull
  public final ViewPager listviewPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Binding built from the included toolbar root rather than the toolbar view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LayoutScanAssetsBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout assetDetailsCoordinateLayout,
      @NonNull FloatingButton fabEditAssetDetails, @NonNull RelativeLayout layAssetDetails,
      @NonNull ViewPager listviewPager, @NonNull TabLayout tabLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.assetDetailsCoordinateLayout = assetDetailsCoordinateLayout;
    this.fabEditAssetDetails = fabEditAssetDetails;
    this.layAssetDetails = layAssetDetails;
    this.listviewPager = listviewPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScanAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScanAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here. Attaching is left to addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_scan_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScanAssetsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.asset_details_coordinate_layout;
      CoordinatorLayout assetDetailsCoordinateLayout = ViewBindings.findChildViewById(rootView, id);
      if (assetDetailsCoordinateLayout == null) {
        break missingId;
      }

      id = R.id.fab_edit_asset_details;
      FloatingButton fabEditAssetDetails = ViewBindings.findChildViewById(rootView, id);
      if (fabEditAssetDetails == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it cannot fail the null check. id still holds
      // R.id.fab_edit_asset_details, which was found.
      RelativeLayout layAssetDetails = (RelativeLayout) rootView;

      id = R.id.listviewPager;
      ViewPager listviewPager = ViewBindings.findChildViewById(rootView, id);
      if (listviewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built last, after every direct lookup has succeeded; an exception thrown by
      // ToolbarBinding.bind passes straight out of this method.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Casting rootView to RelativeLayout throws ClassCastException if bind is given any other
      // view type. The earlier cast, for layAssetDetails, is reached first.
      return new LayoutScanAssetsBinding((RelativeLayout) rootView, assetDetailsCoordinateLayout,
          fabEditAssetDetails, layAssetDetails, listviewPager, tabLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
