/*
 * Binds the list_item_conversation row under a LinearLayout root. It exposes an icon, a name and a
 * time text, an inner row layout, and the root a second time as mainRowView. bind resolves four
 * children by id in order and takes mainRowView straight from the root without a lookup. It builds
 * the binding only when every lookup succeeded; a missing id throws a NullPointerException naming
 * it.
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

public final class ListItemConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * The same object as the root returned by getRoot. It is never null because it is never searched
   * for.
   */
  @NonNull
  public final LinearLayout mainRowView;

  @NonNull
  public final RobotoTextView name;

  @NonNull
  public final LinearLayout rowView;

  @NonNull
  public final RobotoTextView time;

  private ListItemConversationBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout mainRowView, @NonNull RobotoTextView name,
      @NonNull LinearLayout rowView, @NonNull RobotoTextView time) {
    this.rootView = rootView;
    this.icon = icon;
    this.mainRowView = mainRowView;
    this.name = name;
    this.rowView = rowView;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching, when requested, is the
    // separate addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Example: if icon is absent, the break happens on the first check with id set to R.id.icon,
      // and nothing else is looked up.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // There is no lookup and no null check: the root itself is cast and stored, so this field
      // cannot cause the missing-view error.
      LinearLayout mainRowView = (LinearLayout) rootView;

      id = R.id.name;
      RobotoTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.row_view;
      LinearLayout rowView = ViewBindings.findChildViewById(rootView, id);
      if (rowView == null) {
        break missingId;
      }

      id = R.id.time;
      RobotoTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ListItemConversationBinding((LinearLayout) rootView, icon, mainRowView, name,
          rowView, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
