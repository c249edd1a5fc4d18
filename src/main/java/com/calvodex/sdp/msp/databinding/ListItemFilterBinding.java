/*
 * Binds the filter list item layout, whose LinearLayout root doubles as filterBg, to two text
 * views and a selection view found by ID. Both inflate overloads hand off to bind, which checks
 * filterCount, filterName and ic_selection_bg1 in that order and throws a NullPointerException
 * naming the first one absent.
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

public final class ListItemFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterBg;

  @NonNull
  public final RobotoTextView filterCount;

  @NonNull
  public final RobotoTextView filterName;

  /**
   * Typed only as View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View icSelectionBg1;

  private ListItemFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filterBg,
      @NonNull RobotoTextView filterCount, @NonNull RobotoTextView filterName,
      @NonNull View icSelectionBg1) {
    this.rootView = rootView;
    this.filterBg = filterBg;
    this.filterCount = filterCount;
    this.filterName = filterName;
    this.icSelectionBg1 = icSelectionBg1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment, when asked for, is the explicit
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Cast first: filterBg and the root are one view, and a root that is not a LinearLayout
      // fails with ClassCastException before any ID is checked.
      LinearLayout filterBg = (LinearLayout) rootView;

      id = R.id.filterCount;
      RobotoTextView filterCount = ViewBindings.findChildViewById(rootView, id);
      if (filterCount == null) {
        break missingId;
      }

      id = R.id.filterName;
      RobotoTextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.ic_selection_bg1;
      View icSelectionBg1 = ViewBindings.findChildViewById(rootView, id);
      if (icSelectionBg1 == null) {
        break missingId;
      }

      return new ListItemFilterBinding((LinearLayout) rootView, filterBg, filterCount, filterName,
          icSelectionBg1);
    }
    // For example, a row holding filterCount but lacking filterName ends up here with the message
    // naming the filterName entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
