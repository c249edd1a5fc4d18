/*
 * Binds the layout_request_detail_swipe layout, a FrameLayout holding a ListView and a
 * RobotoTextView named emptyListView. Both inflate overloads route through bind, which finds the
 * two children by ID, so every instance carries both references. This class does not link the text
 * view to the list.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutRequestDetailSwipeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RobotoTextView emptyListView;

  @NonNull
  public final ListView requestDetailList;

  private LayoutRequestDetailSwipeBinding(@NonNull FrameLayout rootView,
      @NonNull RobotoTextView emptyListView, @NonNull ListView requestDetailList) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.requestDetailList = requestDetailList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestDetailSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestDetailSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_request_detail_swipe, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestDetailSwipeBinding bind(@NonNull View rootView) {
    // id is set before each search so the error path can report which of the two IDs was missing,
    // checking emptyListView first.
    int id;
    missingId: {
      id = R.id.emptyListView;
      RobotoTextView emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }

      id = R.id.request_detail_list;
      ListView requestDetailList = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailList == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout and throws ClassCastException for any other
      // root type.
      return new LayoutRequestDetailSwipeBinding((FrameLayout) rootView, emptyListView,
          requestDetailList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
