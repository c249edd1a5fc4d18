/*
 * Inflates or wraps the layout_accountdetails_footer layout, keeping typed references to its
 * footer text view and its recycler view of active contracts. Both inflate overloads end in bind,
 * which looks up the two children in order and either builds the holder or throws a
 * NullPointerException naming the missing id. This code sets no adapter or layout manager on the
 * recycler view.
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

public final class LayoutAccountdetailsFooterBinding implements ViewBinding {
  /**
   * This is the same object callers get from getRoot; children are reached through the public
   * fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountFooter;

  @NonNull
  public final RecyclerView activeContractRv;

  private LayoutAccountdetailsFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountFooter, @NonNull RecyclerView activeContractRv) {
    this.rootView = rootView;
    this.accountFooter = accountFooter;
    this.activeContractRv = activeContractRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountdetailsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountdetailsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_accountdetails_footer, parent, false);
    // Passing attachToParent as true requires a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountdetailsFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_footer;
      TextView accountFooter = ViewBindings.findChildViewById(rootView, id);
      if (accountFooter == null) {
        break missingId;
      }

      id = R.id.active_contract_rv;
      RecyclerView activeContractRv = ViewBindings.findChildViewById(rootView, id);
      if (activeContractRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new LayoutAccountdetailsFooterBinding((LinearLayout) rootView, accountFooter,
          activeContractRv);
    }
    // Lookups stop at the first miss. A layout lacking both views reports account_footer, as
    // "com.calvodex.sdp.msp:id/account_footer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
