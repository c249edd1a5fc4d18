/*
 * Binds the layout_contracts_list layout: a LinearLayout root holding a RecyclerView and a
 * TextView header. inflate produces the tree and forwards it to bind. bind can also wrap a subtree
 * that is already inflated: LayoutContractBottomSheetBinding.bind does this for its
 * contract_list_layout view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutContractsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contractsRecyclerView;

  @NonNull
  public final TextView header;

  private LayoutContractsListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contractsRecyclerView, @NonNull TextView header) {
    this.rootView = rootView;
    this.contractsRecyclerView = contractsRecyclerView;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContractsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContractsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, so bind gets the LinearLayout
    // and not the parent.
    View root = inflater.inflate(R.layout.layout_contracts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContractsListBinding bind(@NonNull View rootView) {
    int id;
    // contracts_recycler_view is checked before header, so if both are missing, the exception
    // names contracts_recycler_view.
    missingId: {
      id = R.id.contracts_recycler_view;
      RecyclerView contractsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contractsRecyclerView == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even when both children
      // were found.
      return new LayoutContractsListBinding((LinearLayout) rootView, contractsRecyclerView, header);
    }
    // Reached only through a break, with id naming the missing child in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
