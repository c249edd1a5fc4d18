/*
 * Binds the notification list item layout: a LinearLayout root, also exposed as notificationItem,
 * plus description and time text views, a selection layout and a selection image found by ID. Both
 * inflate overloads end in bind. bind checks the four child IDs in field order and throws a
 * NullPointerException carrying the resource name of the first missing one.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView notificationDescription;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout notificationItem;

  @NonNull
  public final LinearLayout notificationSelectLayout;

  @NonNull
  public final RobotoTextView notificationTime;

  @NonNull
  public final ImageView selectView;

  private ListItemNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView notificationDescription, @NonNull LinearLayout notificationItem,
      @NonNull LinearLayout notificationSelectLayout, @NonNull RobotoTextView notificationTime,
      @NonNull ImageView selectView) {
    this.rootView = rootView;
    this.notificationDescription = notificationDescription;
    this.notificationItem = notificationItem;
    this.notificationSelectLayout = notificationSelectLayout;
    this.notificationTime = notificationTime;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root; attaching is done by the
    // addView below.
    View root = inflater.inflate(R.layout.list_item_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Fields are resolved in declaration order, so the root cast comes after the description
    // lookup: a missing notification_description is reported before a wrong root type causes
    // ClassCastException.
    missingId: {
      id = R.id.notification_description;
      RobotoTextView notificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescription == null) {
        break missingId;
      }

      // The item is the root itself, so it is cast rather than searched for among children.
      LinearLayout notificationItem = (LinearLayout) rootView;

      id = R.id.notification_select_layout;
      LinearLayout notificationSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationSelectLayout == null) {
        break missingId;
      }

      id = R.id.notification_time;
      RobotoTextView notificationTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTime == null) {
        break missingId;
      }

      id = R.id.select_view;
      ImageView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      return new ListItemNotificationsBinding((LinearLayout) rootView, notificationDescription,
          notificationItem, notificationSelectLayout, notificationTime, selectView);
    }
    // For example, a row lacking only select_view passes three lookups and the message ends with
    // the select_view entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
