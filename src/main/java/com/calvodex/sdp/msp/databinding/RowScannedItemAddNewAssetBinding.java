/*
 * Wraps the single-view layout row_scanned_item_add_new_asset, whose root is itself a Material
 * Chip, so the root and chipScanMore are the same object. inflate builds the view and passes it to
 * bind, which needs no id lookups.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.calvodex.sdp.msp.R;

public final class RowScannedItemAddNewAssetBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chipScanMore;

  private RowScannedItemAddNewAssetBinding(@NonNull Chip rootView, @NonNull Chip chipScanMore) {
    this.rootView = rootView;
    this.chipScanMore = chipScanMore;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static RowScannedItemAddNewAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowScannedItemAddNewAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_scanned_item_add_new_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowScannedItemAddNewAssetBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly despite the annotation, so a null view fails here with the
    // message rootView rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done because the chip is the root view; a root of any other type makes this
    // cast throw ClassCastException.
    Chip chipScanMore = (Chip) rootView;

    return new RowScannedItemAddNewAssetBinding((Chip) rootView, chipScanMore);
  }
}
