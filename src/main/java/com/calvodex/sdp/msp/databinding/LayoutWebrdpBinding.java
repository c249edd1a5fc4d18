/*
 * Binds the web RDP layout, a LinearLayout root with a progress bar, a swipe refresh container and
 * two included layouts: an empty view and a recycler list. bind resolves the children by ID in a
 * fixed order. For each include it finds the included root, passes it to that layout's own binding
 * class, and stores the nested binding rather than the raw view. The binding is created only when
 * every lookup succeeds.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutWebrdpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, so the empty view's children are reached through this object's fields
   * instead of fresh lookups.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayoutInclude;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerViewBinding recyclerListViewInclude;

  @NonNull
  public final SwipeRefreshLayout webRdpSwipeRefreshLayout;

  private LayoutWebrdpBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyViewLayoutInclude,
      @NonNull LinearLayout parentLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerViewBinding recyclerListViewInclude,
      @NonNull SwipeRefreshLayout webRdpSwipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyViewLayoutInclude = emptyViewLayoutInclude;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.recyclerListViewInclude = recyclerListViewInclude;
    this.webRdpSwipeRefreshLayout = webRdpSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebrdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebrdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_webrdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebrdpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view_layout_include;
      View emptyViewLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayoutInclude == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found. It therefore happens before
      // progress_bar, recycler_list_view_include and web_rdp_swipe_refresh_layout are searched.
      LayoutEmptyViewBinding binding_emptyViewLayoutInclude = LayoutEmptyViewBinding.bind(emptyViewLayoutInclude);

      // parentLayout is the root itself rather than a child, so it matches getRoot.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_list_view_include;
      // Found as a plain View, and RecyclerViewBinding.bind then wraps it so the field exposes
      // that layout's typed children.
      View recyclerListViewInclude = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListViewInclude == null) {
        break missingId;
      }
      RecyclerViewBinding binding_recyclerListViewInclude = RecyclerViewBinding.bind(recyclerListViewInclude);

      id = R.id.web_rdp_swipe_refresh_layout;
      SwipeRefreshLayout webRdpSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (webRdpSwipeRefreshLayout == null) {
        break missingId;
      }

      return new LayoutWebrdpBinding((LinearLayout) rootView, binding_emptyViewLayoutInclude,
          parentLayout, progressBar, binding_recyclerListViewInclude, webRdpSwipeRefreshLayout);
    }
    // On a break, id is the last ID tried. For example, if web_rdp_swipe_refresh_layout is absent
    // after both includes are bound, it is the name reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
