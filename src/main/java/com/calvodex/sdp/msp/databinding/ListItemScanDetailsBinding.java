/*
 * Gives typed access to three RobotoTextViews in the list_item_scan_details layout, under a
 * RelativeLayout root. inflate creates the layout, adds it to a parent only on request, and calls
 * bind. bind finds each view by id in order and returns a finished binding or throws for the first
 * id it cannot find.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemScanDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView assetName;

  @NonNull
  public final RobotoTextView assetTitle;

  @NonNull
  public final RobotoTextView assetValue;

  private ListItemScanDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView assetName, @NonNull RobotoTextView assetTitle,
      @NonNull RobotoTextView assetValue) {
    this.rootView = rootView;
    this.assetName = assetName;
    this.assetTitle = assetTitle;
    this.assetValue = assetValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemScanDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemScanDetailsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the return value is the layout root that
    // bind expects, not the parent.
    View root = inflater.inflate(R.layout.list_item_scan_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemScanDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A null from any lookup leaves this block with id set to that lookup. If asset_title is
    // missing, asset_value is never searched for.
    missingId: {
      id = R.id.asset_name;
      RobotoTextView assetName = ViewBindings.findChildViewById(rootView, id);
      if (assetName == null) {
        break missingId;
      }

      id = R.id.asset_title;
      RobotoTextView assetTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetTitle == null) {
        break missingId;
      }

      id = R.id.asset_value;
      RobotoTextView assetValue = ViewBindings.findChildViewById(rootView, id);
      if (assetValue == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root, and any other root type throws ClassCastException
      // here.
      return new ListItemScanDetailsBinding((RelativeLayout) rootView, assetName, assetTitle,
          assetValue);
    }
    // The message names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
