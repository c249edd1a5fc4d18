/*
 * Binds the notifications screen layout, a FrameLayout root holding a ViewPager, a progress bar
 * and a material TabLayout. bind resolves the three children in a fixed order inside a labeled
 * block. The first missing one breaks out, and its id, still held in id, names it in the thrown
 * NullPointerException. No instance is created unless all three are found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.sdp.msp.R;

public final class LayoutNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The pager and tabLayout are stored as separate fields and nothing here connects them, so any
   * linking of tabs to pages is left to callers.
   */
  @NonNull
  public final ViewPager noitificationsViewPager;

  @NonNull
  public final ProgressBar notificationPgbar;

  @NonNull
  public final TabLayout tabLayout;

  private LayoutNotificationsBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager noitificationsViewPager, @NonNull ProgressBar notificationPgbar,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.noitificationsViewPager = noitificationsViewPager;
    this.notificationPgbar = notificationPgbar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order matters for error reporting: when several ids are missing, the message names
      // the pager first, then the progress bar, then the tab layout.
      id = R.id.noitifications_view_pager;
      ViewPager noitificationsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (noitificationsViewPager == null) {
        break missingId;
      }

      id = R.id.notification_pgbar;
      ProgressBar notificationPgbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationPgbar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new LayoutNotificationsBinding((FrameLayout) rootView, noitificationsViewPager,
          notificationPgbar, tabLayout);
    }
    // getResourceName turns the numeric id back into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
