/*
 * Gives typed access to a list item layout whose RelativeLayout root holds a required text view
 * and a required image view. The inflate overloads build the tree and then bind it. bind looks up
 * asset_name and then asset_name_delete, throwing a NullPointerException that names the first one
 * absent.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemAddAssetsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView assetName;

  @NonNull
  public final ImageView assetNameDelete;

  private ListItemAddAssetsBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView assetName, @NonNull ImageView assetNameDelete) {
    this.rootView = rootView;
    this.assetName = assetName;
    this.assetNameDelete = assetNameDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.list_item_add_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddAssetsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.asset_name;
      RobotoTextView assetName = ViewBindings.findChildViewById(rootView, id);
      if (assetName == null) {
        break missingId;
      }

      // id is reassigned before this search. So if asset_name is found but this view is not, the
      // message names asset_name_delete.
      id = R.id.asset_name_delete;
      ImageView assetNameDelete = ViewBindings.findChildViewById(rootView, id);
      if (assetNameDelete == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ListItemAddAssetsBinding((RelativeLayout) rootView, assetName, assetNameDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
