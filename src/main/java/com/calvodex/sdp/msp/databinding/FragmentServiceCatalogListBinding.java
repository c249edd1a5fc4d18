/*
 * Inflates or wraps the fragment_service_catalog_list layout and keeps typed references to its
 * view pager and tab layout, so callers reach them through fields instead of repeated lookups.
 * Both inflate overloads end in bind, which looks up each required child once and either builds
 * the holder or throws, naming the first child it could not find.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.sdp.msp.R;

public final class FragmentServiceCatalogListBinding implements ViewBinding {
  /**
   * Returned by getRoot; the constructor is private, so instances come only from bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager serviceCatalogViewPager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentServiceCatalogListBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager serviceCatalogViewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.serviceCatalogViewPager = serviceCatalogViewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceCatalogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceCatalogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the root. Attaching happens below, and asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_service_catalog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceCatalogListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the missing child. The view pager is checked before the tab layout.
    missingId: {
      id = R.id.service_catalog_view_pager;
      ViewPager serviceCatalogViewPager = ViewBindings.findChildViewById(rootView, id);
      if (serviceCatalogViewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentServiceCatalogListBinding((LinearLayout) rootView,
          serviceCatalogViewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
