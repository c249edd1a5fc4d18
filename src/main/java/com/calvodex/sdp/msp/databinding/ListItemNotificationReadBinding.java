/*
 * Binds the read-notification list item layout to its description and time text views under a
 * LinearLayout root. inflate creates the row and hands it to bind. bind finds
 * notification_description, then notification_time, and throws a NullPointerException naming
 * whichever is missing first.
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

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemNotificationReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView notificationDescription;

  @NonNull
  public final RobotoTextView notificationTime;

  /**
   * Private; instances come only from bind once both views are found.
   */
  private ListItemNotificationReadBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView notificationDescription, @NonNull RobotoTextView notificationTime) {
    this.rootView = rootView;
    this.notificationDescription = notificationDescription;
    this.notificationTime = notificationTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the row's own root; attachToParent triggers the single
    // addView.
    View root = inflater.inflate(R.layout.list_item_notification_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationReadBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Both children are found before the root is cast, so a root that is not a LinearLayout raises
    // ClassCastException only after both lookups pass.
    missingId: {
      id = R.id.notification_description;
      RobotoTextView notificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescription == null) {
        break missingId;
      }

      id = R.id.notification_time;
      RobotoTextView notificationTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTime == null) {
        break missingId;
      }

      return new ListItemNotificationReadBinding((LinearLayout) rootView, notificationDescription,
          notificationTime);
    }
    // If both views are absent, only notification_description is named, since its lookup runs
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
