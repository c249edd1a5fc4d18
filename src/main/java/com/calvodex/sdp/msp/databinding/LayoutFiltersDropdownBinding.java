/*
 * Wraps a layout whose root is a LinearLayout with a ListView inside it. Callers either inflate
 * the layout through one of the two inflate methods, which both finish in bind, or pass an already
 * inflated view straight to bind. The root doubles as filterDropdown, so getRoot and that field
 * return the same view, and the binding exists only once filterListView has been found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutFiltersDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterDropdown;

  @NonNull
  public final ListView filterListView;

  private LayoutFiltersDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout filterDropdown, @NonNull ListView filterListView) {
    this.rootView = rootView;
    this.filterDropdown = filterDropdown;
    this.filterListView = filterListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFiltersDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFiltersDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the method returns the layout
    // root rather than the parent; the parent is still passed so the root can take layout params
    // from it. Passing true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_filters_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFiltersDropdownBinding bind(@NonNull View rootView) {
    LinearLayout filterDropdown = (LinearLayout) rootView;

    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.filterListView;
      ListView filterListView = ViewBindings.findChildViewById(rootView, id);
      if (filterListView == null) {
        break missingId;
      }

      return new LayoutFiltersDropdownBinding((LinearLayout) rootView, filterDropdown,
          filterListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
