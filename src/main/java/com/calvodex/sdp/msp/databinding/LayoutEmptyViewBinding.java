/*
 * Binds R.layout.layout_empty_view, a LinearLayout root with two text views and an image, to typed
 * fields. inflate builds the tree and hands its root to bind, which finds the three children in
 * order and builds the holder. The emptyView field is the root itself, so it and getRoot return
 * one object.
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

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView addAssetMessage;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RobotoTextView noItems;

  private LayoutEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView addAssetMessage, @NonNull ImageView emptyImage,
      @NonNull LinearLayout emptyView, @NonNull RobotoTextView noItems) {
    this.rootView = rootView;
    this.addAssetMessage = addAssetMessage;
    this.emptyImage = emptyImage;
    this.emptyView = emptyView;
    this.noItems = noItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_asset_message;
      // Searched only below the root, with the result cast to the declared type on assignment. A
      // view of another class under the id throws ClassCastException.
      RobotoTextView addAssetMessage = ViewBindings.findChildViewById(rootView, id);
      if (addAssetMessage == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // The root is cast between lookups, so a root that is not a LinearLayout throws
      // ClassCastException only after add_asset_message and empty_image are found. no_items is
      // then never checked.
      LinearLayout emptyView = (LinearLayout) rootView;

      id = R.id.no_items;
      RobotoTextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      return new LayoutEmptyViewBinding((LinearLayout) rootView, addAssetMessage, emptyImage,
          emptyView, noItems);
    }
    // For example, with no_items absent, id still holds R.id.no_items and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
