/*
 * Binds the notification bar layout, a LinearLayout holding a status icon, a progress indicator
 * and a text view. bind looks up the three children by id, stops at the first missing one and
 * throws with its resource name. The root is exposed both through getRoot and as the public field
 * layout. Callers reach bind either directly or through the inflate overloads.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutNotificationBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout instance as the root; no id lookup backs it.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ProgressBar statusProgress;

  @NonNull
  public final RobotoTextView statusText;

  private LayoutNotificationBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull ImageView statusIcon,
      @NonNull ProgressBar statusProgress, @NonNull RobotoTextView statusText) {
    this.rootView = rootView;
    this.layout = layout;
    this.statusIcon = statusIcon;
    this.statusProgress = statusProgress;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the inflater returns this layout's root rather than
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_notification_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than searched for, because ViewBindings.findChildViewById searches
      // only the root's children and their descendants, never the root itself; a root that is not
      // a LinearLayout fails here with ClassCastException before any id is read.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_progress;
      ProgressBar statusProgress = ViewBindings.findChildViewById(rootView, id);
      if (statusProgress == null) {
        break missingId;
      }

      id = R.id.status_text;
      RobotoTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new LayoutNotificationBarBinding((LinearLayout) rootView, layout, statusIcon,
          statusProgress, statusText);
    }
    // Only a break leads here, so id has always been assigned; for example, a missing
    // status_progress produces a message ending in id/status_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
