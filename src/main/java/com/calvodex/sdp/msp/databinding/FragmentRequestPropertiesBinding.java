/*
 * Wraps the inflated fragment_request_properties layout, a ConstraintLayout holding two cards, two
 * RecyclerViews, a progress bar, a text view and an included empty-list layout, as typed final
 * fields. The inflate overloads produce the view and pass it to bind, which resolves seven IDs in
 * a fixed order, binds the include through LayoutEmptyViewBinding, and either constructs the
 * binding or throws naming the first ID it could not find. getRoot hands back the ConstraintLayout
 * for attaching or for returning as a fragment's view.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.sdp.msp.R;

public final class FragmentRequestPropertiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvRequestProperties;

  /**
   * Holds the binding of the included layout rather than its root View; the root itself is
   * obtained through that binding.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyListView;

  @NonNull
  public final ProgressBar reqDetLoader;

  @NonNull
  public final RecyclerView requestDetailRecyclerView;

  @NonNull
  public final MaterialCardView resourceDetailRecyclerView;

  @NonNull
  public final RecyclerView rvResourceProperties;

  @NonNull
  public final MaterialTextView tvResourceProperties;

  private FragmentRequestPropertiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvRequestProperties,
      @NonNull LayoutEmptyViewBinding emptyListView, @NonNull ProgressBar reqDetLoader,
      @NonNull RecyclerView requestDetailRecyclerView,
      @NonNull MaterialCardView resourceDetailRecyclerView,
      @NonNull RecyclerView rvResourceProperties,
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
  public static FragmentRequestPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is not allowed to attach, because attaching would make it return parent rather than
    // the ConstraintLayout that bind casts.
    View root = inflater.inflate(R.layout.fragment_request_properties, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestPropertiesBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cv_request_properties;
      MaterialCardView cvRequestProperties = ViewBindings.findChildViewById(rootView, id);
      if (cvRequestProperties == null) {
        break missingId;
      }

      id = R.id.emptyListView;
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // The include's root view is passed to the nested binding's bind before the remaining IDs
      // are checked.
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
      // This ID names a MaterialCardView, and the type declared here must match the view in the
      // layout, or the assignment fails with ClassCastException.
      MaterialCardView resourceDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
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

      // All seven lookups have succeeded when this runs; the root must be a ConstraintLayout for
      // the cast.
      return new FragmentRequestPropertiesBinding((ConstraintLayout) rootView,
          cvRequestProperties, binding_emptyListView, reqDetLoader, requestDetailRecyclerView,
          resourceDetailRecyclerView, rvResourceProperties, tvResourceProperties);
    }
    // Because every lookup assigns id before searching, the value here is always the ID that
    // returned null, for example R.id.req_det_loader if the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
