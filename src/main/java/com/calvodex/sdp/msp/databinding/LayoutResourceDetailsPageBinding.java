/*
 * Wraps the layout_resource_details_page layout, a LinearLayout holding a single RecyclerView.
 * Both inflate methods inflate that layout and delegate to bind. bind resolves the recycler view
 * by id and throws a NullPointerException naming the id when it is absent, so a binding always
 * carries both views.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class LayoutResourceDetailsPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView resourceDetailRecyclerView;

  private LayoutResourceDetailsPageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView resourceDetailRecyclerView) {
    this.rootView = rootView;
    this.resourceDetailRecyclerView = resourceDetailRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResourceDetailsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the inflated root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResourceDetailsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_resource_details_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResourceDetailsPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With only one required view, a missing resource_detail_recycler_view is the only way this
      // block is left early.
      id = R.id.resource_detail_recycler_view;
      RecyclerView resourceDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resourceDetailRecyclerView == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutResourceDetailsPageBinding((LinearLayout) rootView,
          resourceDetailRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
