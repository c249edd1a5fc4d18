/*
 * Binds the notification count badge layout, a FrameLayout root around a single RobotoTextView.
 * With only one required child, bind checks it directly and throws at once rather than using a
 * labeled block. The root is then exposed both through getRoot and as notificationCountLayout.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutNotificationCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RobotoTextView notificationCount;

  /**
   * Alias of the root view; no separate lookup backs it.
   */
  @NonNull
  public final FrameLayout notificationCountLayout;

  private LayoutNotificationCountBinding(@NonNull FrameLayout rootView,
      @NonNull RobotoTextView notificationCount,
      @NonNull FrameLayout notificationCountLayout) {
    this.rootView = rootView;
    this.notificationCount = notificationCount;
    this.notificationCountLayout = notificationCountLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_notification_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationCountBinding bind(@NonNull View rootView) {
    int id = R.id.notification_count;
    RobotoTextView notificationCount = ViewBindings.findChildViewById(rootView, id);
    if (notificationCount == null) {
      // Same message form as the other bindings; a layout without notification_count yields
      // "Missing required view with ID: " plus a resource name ending in id/notification_count.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // Cast after the lookup, so a missing count view is reported before a wrong root class would
    // be.
    FrameLayout notificationCountLayout = (FrameLayout) rootView;

    return new LayoutNotificationCountBinding((FrameLayout) rootView, notificationCount,
        notificationCountLayout);
  }
}
