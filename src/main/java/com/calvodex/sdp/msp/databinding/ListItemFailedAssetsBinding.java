/*
 * Binds the failed-asset list item layout. It either inflates the layout or takes an existing
 * view, finds its five text views by ID, and keeps them, with the card root, in final fields. Both
 * inflate overloads end in bind, so an instance exists only once every lookup succeeds; otherwise
 * bind throws a NullPointerException naming the first absent ID.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.sdp.msp.R;

public final class ListItemFailedAssetsBinding implements ViewBinding {
  /**
   * Same object as listItemAssetCardView, since bind passes the root for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView listItemAssetCardView;

  @NonNull
  public final AppCompatTextView tvAssetBarcode;

  @NonNull
  public final AppCompatTextView tvAssetName;

  @NonNull
  public final AppCompatTextView tvBarcodeLabel;

  @NonNull
  public final AppCompatTextView tvErrorMessage;

  @NonNull
  public final AppCompatTextView tvNameLabel;

  private ListItemFailedAssetsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView listItemAssetCardView, @NonNull AppCompatTextView tvAssetBarcode,
      @NonNull AppCompatTextView tvAssetName, @NonNull AppCompatTextView tvBarcodeLabel,
      @NonNull AppCompatTextView tvErrorMessage, @NonNull AppCompatTextView tvNameLabel) {
    this.rootView = rootView;
    this.listItemAssetCardView = listItemAssetCardView;
    this.tvAssetBarcode = tvAssetBarcode;
    this.tvAssetName = tvAssetName;
    this.tvBarcodeLabel = tvBarcodeLabel;
    this.tvErrorMessage = tvErrorMessage;
    this.tvNameLabel = tvNameLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFailedAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFailedAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the addView below is the one attachment; the result is then the layout root that
    // bind expects.
    View root = inflater.inflate(R.layout.list_item_failed_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFailedAssetsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Any break out of this labelled block skips the constructor call and falls straight through
    // to the resource-name lookup and throw after the block.
    missingId: {
      // The card is the root itself, so it is cast rather than searched for among children; a root
      // of another type throws ClassCastException before any lookup runs.
      MaterialCardView listItemAssetCardView = (MaterialCardView) rootView;

      id = R.id.tv_asset_barcode;
      AppCompatTextView tvAssetBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetBarcode == null) {
        break missingId;
      }

      id = R.id.tv_asset_name;
      AppCompatTextView tvAssetName = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetName == null) {
        break missingId;
      }

      id = R.id.tv_barcode_label;
      AppCompatTextView tvBarcodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeLabel == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      AppCompatTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_name_label;
      AppCompatTextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      return new ListItemFailedAssetsBinding((MaterialCardView) rootView, listItemAssetCardView,
          tvAssetBarcode, tvAssetName, tvBarcodeLabel, tvErrorMessage, tvNameLabel);
    }
    // Maps the numeric ID to its resource name, so a layout lacking only tv_error_message yields a
    // message ending in that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
