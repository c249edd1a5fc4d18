/*
 * Binds the layout_request_details_page layout: a ConstraintLayout with a ProgressBar, two
 * RecyclerViews, two CardViews, a MaterialTextView, and an included empty-view subtree wrapped in
 * its own LayoutEmptyViewBinding. Both inflate overloads end in bind. bind checks seven child IDs
 * in a fixed order and throws on the first absent one, so a finished binding holds every view.
 * Fields are final and are set once in the private constructor.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.sdp.msp.R;

public final class LayoutRequestDetailsPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvRequestProperties;

  /**
   * A nested binding rather than a raw view; bind wraps the view found under emptyListView with
   * LayoutEmptyViewBinding.bind.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyListView;

  @NonNull
  public final ProgressBar reqDetLoader;

  @NonNull
  public final RecyclerView requestDetailRecyclerView;

  /**
   * Typed CardView, not RecyclerView, because bind looks it up as a CardView; RecyclerView methods
   * cannot be called on it whatever its name says.
   */
  @NonNull
  public final CardView resourceDetailRecyclerView;

  @NonNull
  public final RecyclerView rvResourceProperties;

  @NonNull
  public final MaterialTextView tvResourceProperties;

  private LayoutRequestDetailsPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvRequestProperties, @NonNull LayoutEmptyViewBinding emptyListView,
      @NonNull ProgressBar reqDetLoader, @NonNull RecyclerView requestDetailRecyclerView,
      @NonNull CardView resourceDetailRecyclerView, @NonNull RecyclerView rvResourceProperties,
      @NonNull MaterialTextView tvResourceProperties) {
    this.rootView = rootView;
    this.cvRequestProperties = cvRequestProperties;
    this.emptyListView = emptyListView;
    this.reqDetLoader = reqDetLoader;
    this.requestDetailRecyclerView = requestDetailRecyclerView;
    this.resourceDetailRecyclerView = resourceDetailRecyclerView;
    this.rvResourceProperties = rvResourceProperties;
    this.tvResourceProperties = tvResourceProperties;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestDetailsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestDetailsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's ConstraintLayout root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_request_details_page, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestDetailsPageBinding bind(@NonNull View rootView) {
    // id records each ID before it is searched. For example, if req_det_loader is missing,
    // cv_request_properties and emptyListView succeed, id holds R.id.req_det_loader, and the four
    // later IDs are never checked.
    int id;
    missingId: {
      id = R.id.cv_request_properties;
      CardView cvRequestProperties = ViewBindings.findChildViewById(rootView, id);
      if (cvRequestProperties == null) {
        break missingId;
      }

      id = R.id.emptyListView;
      // Looked up as a plain View because only its subtree is bound. The nested bind runs only
      // after this null check, so a missing include is reported under emptyListView.
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      LayoutEmptyViewBinding binding_emptyListView = LayoutEmptyViewBinding.bind(emptyListView);

      id = R.id.req_det_loader;
      ProgressBar reqDetLoader = ViewBindings.findChildViewById(rootView, id);
      if (reqDetLoader == null) {
        break missingId;
      }

      id = R.id.request_detail_recycler_view;
      RecyclerView requestDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.resource_detail_recycler_view;
      CardView resourceDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resourceDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_resource_properties;
      RecyclerView rvResourceProperties = ViewBindings.findChildViewById(rootView, id);
      if (rvResourceProperties == null) {
        break missingId;
      }

      id = R.id.tv_resource_properties;
      MaterialTextView tvResourceProperties = ViewBindings.findChildViewById(rootView, id);
      if (tvResourceProperties == null) {
        break missingId;
      }

      // The cast assumes the root of layout_request_details_page is a ConstraintLayout; any other
      // root throws ClassCastException after all seven lookups succeeded.
      return new LayoutRequestDetailsPageBinding((ConstraintLayout) rootView, cvRequestProperties,
          binding_emptyListView, reqDetLoader, requestDetailRecyclerView,
          resourceDetailRecyclerView, rvResourceProperties, tvResourceProperties);
    }
    // Reached only through a break; getResourceName turns the first missing id into a readable
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
