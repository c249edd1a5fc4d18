/*
 * Binds one row of an auto-complete list: the delete icon, the name text and an inner
 * ConstraintLayout with id root, all found below a ConstraintLayout root view. inflate creates the
 * row from R.layout.auto_complete_text_view_row and hands it to bind. bind throws a
 * NullPointerException naming the first missing id instead of returning a partial binding.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class AutoCompleteTextViewRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemDelete;

  @NonNull
  public final RobotoTextView itemName;

  /**
   * This view is found by id among the root's descendants, so it is a different object from
   * rootView and getRoot(). Because findChildViewById never matches the root itself, a layout
   * whose outer view alone carries this id fails bind.
   */
  @NonNull
  public final ConstraintLayout root;

  private AutoCompleteTextViewRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemDelete, @NonNull RobotoTextView itemName,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.itemDelete = itemDelete;
    this.itemName = itemName;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoCompleteTextViewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoCompleteTextViewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the row's own view, not parent, the value that is bound. When
    // parent is given, it still supplies the row's layout params.
    View root = inflater.inflate(R.layout.auto_complete_text_view_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCompleteTextViewRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.item_delete;
      ImageView itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_name;
      RobotoTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // This cast succeeds only when the row's outer view is a ConstraintLayout; any other class
      // throws ClassCastException.
      return new AutoCompleteTextViewRowBinding((ConstraintLayout) rootView, itemDelete, itemName,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
