/*
 * Binds the layout_contract_bottom_sheet layout: a LinearLayout root with a ViewFlipper and two
 * included layouts. The included layouts are exposed as LayoutAssociateContractBinding and
 * LayoutContractsListBinding. bind finds each included root by ID and immediately passes it to
 * that layout's bind. The result is one object that gives access to the flipper and both nested
 * bindings. The nested bindings are built in the order their roots are found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutContractBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the associate-contract subtree, built from the view with ID
   * associate_contract_layout.
   */
  @NonNull
  public final LayoutAssociateContractBinding associateContractLayout;

  /**
   * Nested binding for the contracts list subtree; its RecyclerView and header are reached through
   * this field.
   */
  @NonNull
  public final LayoutContractsListBinding contractListLayout;

  @NonNull
  public final ViewFlipper viewflipper;

  private LayoutContractBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAssociateContractBinding associateContractLayout,
      @NonNull LayoutContractsListBinding contractListLayout,
      @NonNull ViewFlipper viewflipper) {
    this.rootView = rootView;
    this.associateContractLayout = associateContractLayout;
    this.contractListLayout = contractListLayout;
    this.viewflipper = viewflipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContractBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContractBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attaching under the control of the lines below and makes the inflater return the
    // layout root, which bind requires.
    View root = inflater.inflate(R.layout.layout_contract_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContractBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.associate_contract_layout;
      View associateContractLayout = ViewBindings.findChildViewById(rootView, id);
      if (associateContractLayout == null) {
        break missingId;
      }
      // The nested bind runs before contract_list_layout is searched. If it throws, its exception
      // leaves this method as is, without the message built at the end.
      LayoutAssociateContractBinding binding_associateContractLayout = LayoutAssociateContractBinding.bind(associateContractLayout);

      id = R.id.contract_list_layout;
      View contractListLayout = ViewBindings.findChildViewById(rootView, id);
      if (contractListLayout == null) {
        break missingId;
      }
      // Calls the LayoutContractsListBinding.bind shown in this document, which requires
      // contracts_recycler_view and header under this view and throws with its own message if
      // either is missing.
      LayoutContractsListBinding binding_contractListLayout = LayoutContractsListBinding.bind(contractListLayout);

      id = R.id.viewflipper;
      ViewFlipper viewflipper = ViewBindings.findChildViewById(rootView, id);
      if (viewflipper == null) {
        break missingId;
      }

      return new LayoutContractBottomSheetBinding((LinearLayout) rootView,
          binding_associateContractLayout, binding_contractListLayout, viewflipper);
    }
    // Only reached via break; id holds the first missing ID among associate_contract_layout,
    // contract_list_layout and viewflipper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
