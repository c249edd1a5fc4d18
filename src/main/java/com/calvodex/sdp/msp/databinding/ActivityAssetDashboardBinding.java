/*
 * Gives typed access to the views of the activity_asset_dashboard layout: four cards plus a
 * barrier and a guideline, all under a NestedScrollView root. inflate builds the tree and passes
 * its root to bind, which resolves each child by id and hands them to the private constructor. The
 * root is exposed twice, through getRoot and as parentLay. Every field is final and non-null once
 * built.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ActivityAssetDashboardBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView addAssetView;

  @NonNull
  public final CardView assetsView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView cvAsset;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final CardView manageAssetView;

  /**
   * Same object as rootView: the root carries this id and bind assigns it by cast, not lookup.
   */
  @NonNull
  public final NestedScrollView parentLay;

  private ActivityAssetDashboardBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView addAssetView, @NonNull CardView assetsView, @NonNull Barrier barrier,
      @NonNull CardView cvAsset, @NonNull Guideline guideLine, @NonNull CardView manageAssetView,
      @NonNull NestedScrollView parentLay) {
    this.rootView = rootView;
    this.addAssetView = addAssetView;
    this.assetsView = assetsView;
    this.barrier = barrier;
    this.cvAsset = cvAsset;
    this.guideLine = guideLine;
    this.manageAssetView = manageAssetView;
    this.parentLay = parentLay;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; a parent only lends layout parameters,
    // and a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_asset_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out to the throw with id set to that failing id; the block's only
    // normal exit is the return.
    missingId: {
      id = R.id.add_asset_view;
      CardView addAssetView = ViewBindings.findChildViewById(rootView, id);
      if (addAssetView == null) {
        break missingId;
      }

      id = R.id.assets_view;
      CardView assetsView = ViewBindings.findChildViewById(rootView, id);
      if (assetsView == null) {
        break missingId;
      }

      id = R.id.barrier;
      // Barrier and Guideline are bound like any other view; each must exist and be of that class,
      // or the method throws.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cv_asset;
      CardView cvAsset = ViewBindings.findChildViewById(rootView, id);
      if (cvAsset == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.manage_asset_view;
      CardView manageAssetView = ViewBindings.findChildViewById(rootView, id);
      if (manageAssetView == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the root itself is this view and the cast
      // cannot yield null; it throws ClassCastException if the root is not a NestedScrollView.
      NestedScrollView parentLay = (NestedScrollView) rootView;

      // The root is passed twice, as binding root and as parentLay, so both fields refer to one
      // object.
      return new ActivityAssetDashboardBinding((NestedScrollView) rootView, addAssetView,
          assetsView, barrier, cvAsset, guideLine, manageAssetView, parentLay);
    }
    // Only the first missing id in lookup order is named, for example the add card's id when it
    // and the guideline are both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
