/*
 * Inflates the activity_request_list layout, or takes an already inflated root, and finds eight
 * child views by id under a ConstraintLayout root, exposing them as typed final fields. Both
 * inflate overloads hand off to bind, and bind alone calls the private constructor, so an instance
 * exists only when all eight views are present; the first missing id ends bind with a
 * NullPointerException naming it.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ActivityRequestListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout addFabCoordLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyViewLayout;

  /**
   * This is the Material FloatingActionButton, not
   * com.calvodex.sdp.msp.view.FloatingActionButton. The element with id fab_add_request must
   * be of this type.
   */
  @NonNull
  public final FloatingActionButton fabAddRequest;

  @NonNull
  public final RobotoTextView noItems;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerListView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityRequestListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout addFabCoordLayout, @NonNull ImageView emptyImage,
      @NonNull LinearLayout emptyViewLayout, @NonNull FloatingActionButton fabAddRequest,
      @NonNull RobotoTextView noItems, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerListView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.addFabCoordLayout = addFabCoordLayout;
    this.emptyImage = emptyImage;
    this.emptyViewLayout = emptyViewLayout;
    this.fabAddRequest = fabAddRequest;
    this.noItems = noItems;
    this.progressBar = progressBar;
    this.recyclerListView = recyclerListView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but attachToRoot false, so the root, not the parent, comes back
    // for bind; attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_request_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_fab_coord_layout;
      CoordinatorLayout addFabCoordLayout = ViewBindings.findChildViewById(rootView, id);
      if (addFabCoordLayout == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_view_layout;
      LinearLayout emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayout == null) {
        break missingId;
      }

      id = R.id.fab_add_request;
      // The cast on this assignment is where a view of another class under fab_add_request fails,
      // with ClassCastException rather than the missing-id error.
      FloatingActionButton fabAddRequest = ViewBindings.findChildViewById(rootView, id);
      if (fabAddRequest == null) {
        break missingId;
      }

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

      id = R.id.recycler_list_view;
      RecyclerView recyclerListView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups pass, so a non-ConstraintLayout root fails
      // here with ClassCastException.
      return new ActivityRequestListBinding((ConstraintLayout) rootView, addFabCoordLayout,
          emptyImage, emptyViewLayout, fabAddRequest, noItems, progressBar, recyclerListView,
          swipeRefreshLayout);
    }
    // id still holds the lookup that broke out; for example, if progress_bar is absent, the five
    // earlier lookups succeed and the message names progress_bar, while recycler_list_view and
    // swipe_refresh_layout are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
