/*
 * View binding for year_layout that wraps the LinearLayout root and looks up the yearvalue
 * TextView once, so callers use the field instead of searching the view tree. Both inflate
 * overloads end in bind, which fails at once when that child is absent.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class YearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView yearvalue;

  private YearLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView yearvalue) {
    this.rootView = rootView;
    this.yearvalue = yearvalue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.year_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every missing view one shared error path; with a single child there
    // is just one check that breaks out.
    missingId: {
      id = R.id.yearvalue;
      // Searches the root's children for the id; null means the inflated layout has no view with
      // that id.
      TextView yearvalue = ViewBindings.findChildViewById(rootView, id);
      if (yearvalue == null) {
        break missingId;
      }

      return new YearLayoutBinding((LinearLayout) rootView, yearvalue);
    }
    // Turns the numeric id into its resource name, of the form package:id/yearvalue, so the
    // exception message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
