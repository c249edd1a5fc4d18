/*
 * Binds the layout_contract_details layout, a LinearLayout root with one required RecyclerView.
 * inflate creates the tree and passes it to bind. bind checks for the RecyclerView and returns an
 * immutable binding exposing it together with the root.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutContractDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bottomsheetRv;

  private LayoutContractDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bottomsheetRv) {
    this.rootView = rootView;
    this.bottomsheetRv = bottomsheetRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContractDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContractDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root. Attaching is done by
    // addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_contract_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContractDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomsheet_rv;
      // The only required child; if bottomsheet_rv is missing, bind throws instead of returning.
      RecyclerView bottomsheetRv = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetRv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutContractDetailsBinding((LinearLayout) rootView, bottomsheetRv);
    }
    // id is necessarily R.id.bottomsheet_rv here, the one lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
