/*
 * Ties the asset summary screen's layout to typed fields. inflate builds the tree from
 * add_asset_summary and passes its root to bind. bind finds the edit button, the empty-message
 * include (wrapped in its own LayoutEmptyViewBinding), the progress bar, a separator, the tabs,
 * the toolbar, its app bar and the ViewPager2. parentLay is not looked up: it is the root itself.
 * The first missing id ends the search with a NullPointerException naming that view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.sdp.msp.R;

public final class AddAssetSummaryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton editAssetFab;

  /**
   * Holds a nested binding rather than a view, so the empty-message children are reached through
   * this object.
   */
  @NonNull
  public final LayoutEmptyViewBinding layoutEmptyMessage;

  @NonNull
  public final ProgressBar layoutLoading;

  /**
   * Refers to the same CoordinatorLayout object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout parentLay;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private AddAssetSummaryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton editAssetFab,
      @NonNull LayoutEmptyViewBinding layoutEmptyMessage, @NonNull ProgressBar layoutLoading,
      @NonNull CoordinatorLayout parentLay, @NonNull View separatorView,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.editAssetFab = editAssetFab;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.layoutLoading = layoutLoading;
    this.parentLay = parentLay;
    this.separatorView = separatorView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAssetSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAssetSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.add_asset_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAssetSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. For example, if both tab_layout and view_pager are missing, only
    // tab_layout is named, because the block is left at the first null.
    missingId: {
      id = R.id.edit_asset_fab;
      FloatingActionButton editAssetFab = ViewBindings.findChildViewById(rootView, id);
      if (editAssetFab == null) {
        break missingId;
      }

      id = R.id.layout_empty_message;
      View layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }
      // The nested bind runs before layout_loading is looked up, so its own checks come first.
      LayoutEmptyViewBinding binding_layoutEmptyMessage = LayoutEmptyViewBinding.bind(layoutEmptyMessage);

      id = R.id.layout_loading;
      ProgressBar layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      // No lookup can fail here: the root is reused as parentLay, and a root that is not a
      // CoordinatorLayout throws ClassCastException at this cast.
      CoordinatorLayout parentLay = (CoordinatorLayout) rootView;

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView and parentLay are passed as the same object, so the root is available both
      // through getRoot and through the field.
      return new AddAssetSummaryBinding((CoordinatorLayout) rootView, editAssetFab,
          binding_layoutEmptyMessage, layoutLoading, parentLay, separatorView, tabLayout, toolbar,
          toolbarLayout, viewPager);
    }
    // id still holds the last value assigned before the early exit, so the message names exactly
    // the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
