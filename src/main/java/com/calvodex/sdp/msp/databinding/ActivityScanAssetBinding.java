/*
 * Maps the activity_scan_asset layout to typed fields: a RelativeLayout root holding a ProgressBar
 * and two included popup layouts. The inflate methods end in bind. bind wraps each include in its
 * own binding, takes parentLay from the root itself, and fails with a NullPointerException naming
 * the first missing id.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

public final class ActivityScanAssetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomPopupBinding includeCustomPopup;

  @NonNull
  public final PopupAddAssetStatusBinding includePopupAddAssetStatus;

  /**
   * Refers to the same RelativeLayout as rootView, since bind sets both from the root it was
   * given.
   */
  @NonNull
  public final RelativeLayout parentLay;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityScanAssetBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomPopupBinding includeCustomPopup,
      @NonNull PopupAddAssetStatusBinding includePopupAddAssetStatus,
      @NonNull RelativeLayout parentLay, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.includeCustomPopup = includeCustomPopup;
    this.includePopupAddAssetStatus = includePopupAddAssetStatus;
    this.parentLay = parentLay;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanAssetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_custom_popup;
      View includeCustomPopup = ViewBindings.findChildViewById(rootView, id);
      if (includeCustomPopup == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup, so any checks inside CustomPopupBinding.bind run
      // before the second include is even looked up.
      CustomPopupBinding binding_includeCustomPopup = CustomPopupBinding.bind(includeCustomPopup);

      id = R.id.include_popup_add_asset_status;
      View includePopupAddAssetStatus = ViewBindings.findChildViewById(rootView, id);
      if (includePopupAddAssetStatus == null) {
        break missingId;
      }
      PopupAddAssetStatusBinding binding_includePopupAddAssetStatus = PopupAddAssetStatusBinding.bind(includePopupAddAssetStatus);

      // Taken from the root by cast instead of a lookup, because ViewBindings.findChildViewById
      // skips the root view and would never find it. No id check is needed here, and a root that
      // is not a RelativeLayout fails at this cast with a ClassCastException.
      RelativeLayout parentLay = (RelativeLayout) rootView;

      // Checked after both includes, so a layout missing an include reports that id first, even if
      // the progress bar is missing too.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityScanAssetBinding((RelativeLayout) rootView, binding_includeCustomPopup,
          binding_includePopupAddAssetStatus, parentLay, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
