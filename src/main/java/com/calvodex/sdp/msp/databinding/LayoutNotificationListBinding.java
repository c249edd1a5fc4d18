/*
 * Binds the notification list layout, whose FrameLayout root holds one ListView. bind finds the
 * list by id and, if it is absent, throws a NullPointerException naming notifications_list. Both
 * inflate overloads inflate the layout and then call bind.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutNotificationListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView notificationsList;

  private LayoutNotificationListBinding(@NonNull FrameLayout rootView,
      @NonNull ListView notificationsList) {
    this.rootView = rootView;
    this.notificationsList = notificationsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself; when attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_notification_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationListBinding bind(@NonNull View rootView) {
    int id = R.id.notifications_list;
    ListView notificationsList = ViewBindings.findChildViewById(rootView, id);
    if (notificationsList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The root cast happens last, so a root that is not a FrameLayout fails with
    // ClassCastException only after the list has been found.
    return new LayoutNotificationListBinding((FrameLayout) rootView, notificationsList);
  }
}
