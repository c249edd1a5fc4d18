/*
 * Gives typed access to a list item layout whose RelativeLayout root holds two text views and an
 * image view, all required. bind checks barcode_name, status_icon and status_message in order and
 * throws a NullPointerException naming the first absent one. parentLay is the root itself, so it
 * and getRoot return the same view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ListItemAddAssetResultsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView barcodeName;

  @NonNull
  public final RelativeLayout parentLay;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusMessage;

  private ListItemAddAssetResultsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView barcodeName, @NonNull RelativeLayout parentLay,
      @NonNull ImageView statusIcon, @NonNull TextView statusMessage) {
    this.rootView = rootView;
    this.barcodeName = barcodeName;
    this.parentLay = parentLay;
    this.statusIcon = statusIcon;
    this.statusMessage = statusMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddAssetResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddAssetResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_add_asset_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddAssetResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barcode_name;
      TextView barcodeName = ViewBindings.findChildViewById(rootView, id);
      if (barcodeName == null) {
        break missingId;
      }

      // Assigned from the root between lookups without touching id, so id still holds barcode_name
      // until status_icon is checked. The cast throws ClassCastException for a root that is not a
      // RelativeLayout.
      RelativeLayout parentLay = (RelativeLayout) rootView;

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // If barcode_name and status_icon are found but this view is not, the break leaves id on
      // status_message and the message names it.
      id = R.id.status_message;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      return new ListItemAddAssetResultsBinding((RelativeLayout) rootView, barcodeName, parentLay,
          statusIcon, statusMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
