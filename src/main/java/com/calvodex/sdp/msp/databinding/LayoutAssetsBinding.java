/*
 * Gives typed access to the views of the assets layout. Its root is a SwipeRefreshLayout that
 * holds an empty-state include, a progress bar and a recycler-view include. Callers either use an
 * inflate overload, which always ends in bind, or pass an already inflated root to bind directly.
 * bind looks up each child by id in a fixed order and stops at the first one not found. The two
 * includes are bound through their own binding classes.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutAssetsBinding implements ViewBinding {
  @NonNull
  private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;

  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerViewBinding recyclerListViewInclude;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeContainer;

  private LayoutAssetsBinding(
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerViewBinding recyclerListViewInclude,
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.recyclerListViewInclude = recyclerListViewInclude;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards means the returned root is
    // the inflated view itself, not the parent; attachToParent true needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.layout_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAssetsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binding_emptyView = LayoutEmptyViewBinding.bind(emptyView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_list_view_include;
      View recyclerListViewInclude = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListViewInclude == null) {
        break missingId;
      }
      RecyclerViewBinding binding_recyclerListViewInclude = RecyclerViewBinding.bind(recyclerListViewInclude);

      // The root doubles as the swipe container, so swipeContainer and getRoot return the same
      // object; the cast throws ClassCastException if the layout root is some other type.
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeContainer = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView;

      return new LayoutAssetsBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView, binding_emptyView,
          progressBar, binding_recyclerListViewInclude, swipeContainer);
    }
    // id still holds the last id tried, so the message names the exact view not found, such as
    // progress_bar when only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
