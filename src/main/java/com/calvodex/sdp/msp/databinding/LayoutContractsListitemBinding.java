/*
 * Binds the layout_contracts_listitem layout: a RelativeLayout root with two TextViews and an
 * ImageView. inflate builds the tree and hands it to bind, or bind wraps a view inflated
 * elsewhere. bind checks all three children by ID in a fixed order and returns a binding whose
 * fields never change. As a result, one binding instance serves exactly one inflated copy of the
 * layout.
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

public final class LayoutContractsListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contractId;

  @NonNull
  public final TextView contractName;

  @NonNull
  public final ImageView selectedItem;

  private LayoutContractsListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contractId, @NonNull TextView contractName,
      @NonNull ImageView selectedItem) {
    this.rootView = rootView;
    this.contractId = contractId;
    this.contractName = contractName;
    this.selectedItem = selectedItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContractsListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContractsListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item root. Passing a parent with
    // attachToParent false therefore gives the root the parent's layout params without attaching
    // it.
    View root = inflater.inflate(R.layout.layout_contracts_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContractsListitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contract_id, contract_name and selected_item are checked in that order; the first one
      // missing stops the rest and is the one reported.
      id = R.id.contract_id;
      TextView contractId = ViewBindings.findChildViewById(rootView, id);
      if (contractId == null) {
        break missingId;
      }

      id = R.id.contract_name;
      TextView contractName = ViewBindings.findChildViewById(rootView, id);
      if (contractName == null) {
        break missingId;
      }

      id = R.id.selected_item;
      ImageView selectedItem = ViewBindings.findChildViewById(rootView, id);
      if (selectedItem == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if bind is given a root of another
      // type.
      return new LayoutContractsListitemBinding((RelativeLayout) rootView, contractId, contractName,
          selectedItem);
    }
    // Only a break leads here; for example, a missing selected_item gives a message ending in
    // package:id/selected_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
