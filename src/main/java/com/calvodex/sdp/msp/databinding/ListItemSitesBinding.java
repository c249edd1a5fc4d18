/*
 * Gives typed access to two child views of the list_item_sites layout under a LinearLayout root: a
 * generic View and a RobotoTextView. inflate builds the layout and delegates to bind. bind
 * resolves both ids in order and either returns the binding or throws, naming the missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemSitesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the ic_selection_bg element may be any view type without bind
   * throwing a ClassCastException.
   */
  @NonNull
  public final View icSelectionBg;

  @NonNull
  public final RobotoTextView sites;

  private ListItemSitesBinding(@NonNull LinearLayout rootView, @NonNull View icSelectionBg,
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
  public static ListItemSitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSitesBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the view once through addView, and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSitesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // If ic_selection_bg is missing, the break comes before sites is looked up, and the exception
    // reports ic_selection_bg.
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

      // Both lookups succeeded, so neither field is null.
      return new ListItemSitesBinding((LinearLayout) rootView, icSelectionBg, sites);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
