/*
 * Holds typed references to the multi-select screen for request templates, rooted in a
 * CoordinatorLayout. The inflate methods inflate that layout and then go through bind, which
 * resolves the search box, action texts, empty-state views, progress bar and list container in a
 * fixed order. The list itself is reached through a nested RecyclerViewBinding built from the
 * found view. Any child that cannot be found makes bind throw a NullPointerException naming its
 * id, so no instance ever has a null field.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutRequestTemplateMultiSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot(), and the same instance as layoutRequestTemplateMultiSelect.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RobotoTextView deselectTextView;

  @NonNull
  public final RobotoTextView doneTextView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * Filled by casting the root view rather than by a lookup, so it is always the object getRoot()
   * returns.
   */
  @NonNull
  public final CoordinatorLayout layoutRequestTemplateMultiSelect;

  @NonNull
  public final RobotoTextView noItems;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A binding, not a view: it wraps the view found under recycler_view, and the list is reached
   * through it.
   */
  @NonNull
  public final RecyclerViewBinding recyclerView;

  @NonNull
  public final RelativeLayout recyclerViewRl;

  @NonNull
  public final SearchView searchLayout;

  /**
   * Private, and called only by bind once every lookup has produced a non-null result.
   */
  private LayoutRequestTemplateMultiSelectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RobotoTextView deselectTextView, @NonNull RobotoTextView doneTextView,
      @NonNull ImageView emptyImage, @NonNull LinearLayout emptyView,
      @NonNull CoordinatorLayout layoutRequestTemplateMultiSelect, @NonNull RobotoTextView noItems,
      @NonNull ProgressBar progressBar, @NonNull RecyclerViewBinding recyclerView,
      @NonNull RelativeLayout recyclerViewRl, @NonNull SearchView searchLayout) {
    this.rootView = rootView;
    this.deselectTextView = deselectTextView;
    this.doneTextView = doneTextView;
    this.emptyImage = emptyImage;
    this.emptyView = emptyView;
    this.layoutRequestTemplateMultiSelect = layoutRequestTemplateMultiSelect;
    this.noItems = noItems;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.recyclerViewRl = recyclerViewRl;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given container layout params.
   */
  @NonNull
  public static LayoutRequestTemplateMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching; addView is called separately and only when
   * attachToParent is true.
   */
  @NonNull
  public static LayoutRequestTemplateMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_request_template_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id it is about to check before the lookup. When a lookup returns null,
   * the handler after the block knows which resource failed.
   */
  @NonNull
  public static LayoutRequestTemplateMultiSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.deselect_text_view;
      RobotoTextView deselectTextView = ViewBindings.findChildViewById(rootView, id);
      if (deselectTextView == null) {
        break missingId;
      }

      id = R.id.done_text_view;
      RobotoTextView doneTextView = ViewBindings.findChildViewById(rootView, id);
      if (doneTextView == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast follows the emptyView lookup. A root of the wrong type therefore fails here with
      // a ClassCastException only if the first four children exist.
      CoordinatorLayout layoutRequestTemplateMultiSelect = (CoordinatorLayout) rootView;

      id = R.id.no_items;
      RobotoTextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // RecyclerViewBinding.bind runs before recycler_view_rl and search_layout are checked, so an
      // exception from it surfaces before theirs.
      RecyclerViewBinding binding_recyclerView = RecyclerViewBinding.bind(recyclerView);

      id = R.id.recycler_view_rl;
      RelativeLayout recyclerViewRl = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRl == null) {
        break missingId;
      }

      id = R.id.search_layout;
      SearchView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument. It is the same object as
      // layoutRequestTemplateMultiSelect, so the class holds two references to one view.
      return new LayoutRequestTemplateMultiSelectBinding((CoordinatorLayout) rootView,
          deselectTextView, doneTextView, emptyImage, emptyView, layoutRequestTemplateMultiSelect,
          noItems, progressBar, binding_recyclerView, recyclerViewRl, searchLayout);
    }
    // Reached only through a break. For example, if everything up to progress_bar is found but
    // recycler_view is not, the message ends with the qualified name of recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
