/*
 * Wraps the list_item_workstations layout, holding its RelativeLayout root and four required text
 * views. inflate builds the tree and optionally adds it to a parent, then hands it to bind. bind
 * finds each text view by id and either returns the holder or throws a NullPointerException
 * carrying the resource name of the first absent id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemWorkstationsBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast, so that view must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView assetName;

  @NonNull
  public final RobotoTextView assetState;

  @NonNull
  public final RobotoTextView productName;

  @NonNull
  public final RobotoTextView site;

  private ListItemWorkstationsBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView assetName, @NonNull RobotoTextView assetState,
      @NonNull RobotoTextView productName, @NonNull RobotoTextView site) {
    this.rootView = rootView;
    this.assetName = assetName;
    this.assetState = assetState;
    this.productName = productName;
    this.site = site;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorkstationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorkstationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the explicit addView below does, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_workstations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorkstationsBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing and reports its id.
    int id;
    // The four ids are checked in the order asset_name, asset_state, product_name, site. A break
    // skips the return and falls through to the error code.
    missingId: {
      id = R.id.asset_name;
      RobotoTextView assetName = ViewBindings.findChildViewById(rootView, id);
      if (assetName == null) {
        break missingId;
      }

      id = R.id.asset_state;
      RobotoTextView assetState = ViewBindings.findChildViewById(rootView, id);
      if (assetState == null) {
        break missingId;
      }

      id = R.id.product_name;
      RobotoTextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.site;
      RobotoTextView site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      // All four lookups succeeded here, so every field of the new instance is non-null.
      return new ListItemWorkstationsBinding((RelativeLayout) rootView, assetName, assetState,
          productName, site);
    }
    // For a missing site view, this yields a name such as com.calvodex.sdp.msp:id/site for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
