/*
 * Holds typed references into the layout_recyclerview_emptyview layout: an add
 * FloatingActionButton, a SwipeRefreshLayout, and a nested RecyclerViewBinding for the
 * recycler_view_layout subtree. Both inflate overloads end in bind. bind resolves the children in
 * a fixed order and throws on the first one it cannot find. The root CoordinatorLayout is exposed
 * twice, through getRoot() and through addFabCoordLayout, and both return the same object.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.sdp.msp.R;

public final class LayoutRecyclerviewEmptyviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addFab;

  /**
   * The same instance as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final CoordinatorLayout addFabCoordLayout;

  @NonNull
  public final RecyclerViewBinding recyclerViewLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private LayoutRecyclerviewEmptyviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addFab, @NonNull CoordinatorLayout addFabCoordLayout,
      @NonNull RecyclerViewBinding recyclerViewLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.addFab = addFab;
    this.addFabCoordLayout = addFabCoordLayout;
    this.recyclerViewLayout = recyclerViewLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerviewEmptyviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerviewEmptyviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root; parent, if given, only
    // provides layout params.
    View root = inflater.inflate(R.layout.layout_recyclerview_emptyview, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerviewEmptyviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_fab;
      FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
      if (addFab == null) {
        break missingId;
      }

      // The root itself plays this role, so it is cast rather than looked up. This runs only after
      // add_fab was found, so a missing add_fab is reported before a wrong root type can surface
      // as ClassCastException.
      CoordinatorLayout addFabCoordLayout = (CoordinatorLayout) rootView;

      id = R.id.recycler_view_layout;
      View recyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayout == null) {
        break missingId;
      }
      // The found subtree is handed to RecyclerViewBinding.bind so that its children get typed
      // fields; callers reach them through recyclerViewLayout instead of through a raw View.
      RecyclerViewBinding binding_recyclerViewLayout = RecyclerViewBinding.bind(recyclerViewLayout);

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new LayoutRecyclerviewEmptyviewBinding((CoordinatorLayout) rootView, addFab,
          addFabCoordLayout, binding_recyclerViewLayout, swipeRefreshLayout);
    }
    // Reached only through a break, so id is the first ID that was not found; getResourceName
    // turns it into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
