/*
 * Binds a layout whose root is a single RobotoTextView, so there are no child lookups and no
 * missing-view path. Both inflate methods end in bind, which checks for null and then casts the
 * root; rootView and filterTitle always refer to the same view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutFiltersDropdownCustomviewBinding implements ViewBinding {
  @NonNull
  private final RobotoTextView rootView;

  @NonNull
  public final RobotoTextView filterTitle;

  private LayoutFiltersDropdownCustomviewBinding(@NonNull RobotoTextView rootView,
      @NonNull RobotoTextView filterTitle) {
    this.rootView = rootView;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public RobotoTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFiltersDropdownCustomviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFiltersDropdownCustomviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_filters_dropdown_customview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFiltersDropdownCustomviewBinding bind(@NonNull View rootView) {
    // Besides this null check, the only failure is the cast that follows: a root that is not a
    // RobotoTextView throws ClassCastException there, and no binding is returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RobotoTextView filterTitle = (RobotoTextView) rootView;

    return new LayoutFiltersDropdownCustomviewBinding((RobotoTextView) rootView, filterTitle);
  }
}
