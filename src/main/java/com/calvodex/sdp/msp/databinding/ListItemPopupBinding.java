/*
 * Binds the popup list item layout to a selection background view and a sites text view, found by
 * ID under a LinearLayout root. inflate creates the row and delegates to bind, which throws a
 * NullPointerException naming the first ID whose view is absent.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, so any view type with this ID is accepted.
   */
  @NonNull
  public final View icSelectionBg;

  @NonNull
  public final RobotoTextView sites;

  private ListItemPopupBinding(@NonNull LinearLayout rootView, @NonNull View icSelectionBg,
      @NonNull RobotoTextView sites) {
    this.rootView = rootView;
    this.icSelectionBg = icSelectionBg;
    this.sites = sites;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the row root for bind; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.list_item_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ic_selection_bg;
      View icSelectionBg = ViewBindings.findChildViewById(rootView, id);
      if (icSelectionBg == null) {
        break missingId;
      }

      id = R.id.sites;
      RobotoTextView sites = ViewBindings.findChildViewById(rootView, id);
      if (sites == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ListItemPopupBinding((LinearLayout) rootView, icSelectionBg, sites);
    }
    // id is ic_selection_bg or sites here, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
