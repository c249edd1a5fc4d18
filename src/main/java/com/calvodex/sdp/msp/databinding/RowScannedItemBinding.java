/*
 * Wraps the single-view layout row_scanned_item, whose root is a Material Chip, so getRoot and
 * chipScannedItem return the same object. inflate builds the view and passes it to bind without
 * any id lookup.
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

public final class RowScannedItemBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chipScannedItem;

  private RowScannedItemBinding(@NonNull Chip rootView, @NonNull Chip chipScannedItem) {
    this.rootView = rootView;
    this.chipScannedItem = chipScannedItem;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static RowScannedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowScannedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_scanned_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowScannedItemBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView instead of at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The chip is the root itself; a root of another type makes this cast throw
    // ClassCastException.
    Chip chipScannedItem = (Chip) rootView;

    return new RowScannedItemBinding((Chip) rootView, chipScannedItem);
  }
}
