/*
 * Gives typed access to the views of the additional-cost dialog layout. The root is a
 * LinearLayout, and under it sit an amount text view and three input pairs (item, price and
 * quanitity), each a TextInputLayout paired with a RobotoEditText. Callers can inflate the layout
 * with either inflate method or pass an existing view to bind. Both paths end in bind, which
 * resolves each child by id once and keeps direct references. A binding is built only after all
 * seven children are found.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAdditionalCostDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root itself into this field instead of
   * looking it up by id.
   */
  @NonNull
  public final LinearLayout additionalCostDialog;

  @NonNull
  public final RobotoTextView amountText;

  @NonNull
  public final TextInputLayout itemNameText;

  @NonNull
  public final RobotoEditText itemText;

  @NonNull
  public final TextInputLayout priceNameText;

  @NonNull
  public final RobotoEditText priceText;

  @NonNull
  public final TextInputLayout quanitityNameText;

  @NonNull
  public final RobotoEditText quanitityText;

  /**
   * Kept private so that instances come only from bind, which has already checked every child
   * argument for null.
   */
  private LayoutAdditionalCostDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout additionalCostDialog, @NonNull RobotoTextView amountText,
      @NonNull TextInputLayout itemNameText, @NonNull RobotoEditText itemText,
      @NonNull TextInputLayout priceNameText, @NonNull RobotoEditText priceText,
      @NonNull TextInputLayout quanitityNameText, @NonNull RobotoEditText quanitityText) {
    this.rootView = rootView;
    this.additionalCostDialog = additionalCostDialog;
    this.amountText = amountText;
    this.itemNameText = itemNameText;
    this.itemText = itemText;
    this.priceNameText = priceNameText;
    this.priceText = priceText;
    this.quanitityNameText = quanitityNameText;
    this.quanitityText = quanitityText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdditionalCostDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has no parent from which to build the root's layout
    // parameters. The view comes back unattached and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdditionalCostDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout parameters.
    // Attaching happens by hand below, so bind receives this layout's root rather than the parent
    // that an attaching inflate would return. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_additional_cost_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdditionalCostDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout additionalCostDialog = (LinearLayout) rootView;

      id = R.id.amountText;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // fails with ClassCastException at this assignment. Lookups run in this fixed order, so when
      // several views are absent, the first one checked is the one reported.
      RobotoTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.itemNameText;
      TextInputLayout itemNameText = ViewBindings.findChildViewById(rootView, id);
      if (itemNameText == null) {
        break missingId;
      }

      id = R.id.itemText;
      RobotoEditText itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.priceNameText;
      TextInputLayout priceNameText = ViewBindings.findChildViewById(rootView, id);
      if (priceNameText == null) {
        break missingId;
      }

      id = R.id.priceText;
      RobotoEditText priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.quanitityNameText;
      TextInputLayout quanitityNameText = ViewBindings.findChildViewById(rootView, id);
      if (quanitityNameText == null) {
        break missingId;
      }

      id = R.id.quanitityText;
      RobotoEditText quanitityText = ViewBindings.findChildViewById(rootView, id);
      if (quanitityText == null) {
        break missingId;
      }

      return new LayoutAdditionalCostDialogBinding((LinearLayout) rootView, additionalCostDialog,
          amountText, itemNameText, itemText, priceNameText, priceText, quanitityNameText,
          quanitityText);
    }
    // This line is reached only through a break. id still holds the id that failed, and
    // getResourceName expands it to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
