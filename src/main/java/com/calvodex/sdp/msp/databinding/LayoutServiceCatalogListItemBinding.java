/*
 * Binds the service catalog list-item layout to typed view references. inflate builds the tree
 * from R.layout.layout_service_catalog_list_item and passes the root to bind. bind looks up two
 * image views and two RobotoTextViews under that root and wraps them together with the root. If
 * any of the four is absent, bind throws instead of returning a partly filled object, so every
 * field of a returned instance is non-null.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutServiceCatalogListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final RobotoTextView serviceCatalogDescription;

  @NonNull
  public final RobotoTextView serviceCatalogName;

  /**
   * Private, so bind is the only caller, and every instance holds views that bind has already
   * found.
   */
  private LayoutServiceCatalogListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imageView2,
      @NonNull RobotoTextView serviceCatalogDescription,
      @NonNull RobotoTextView serviceCatalogName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.serviceCatalogDescription = serviceCatalogDescription;
    this.serviceCatalogName = serviceCatalogName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServiceCatalogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServiceCatalogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so parent only supplies layout params; the addView below
    // does the attaching. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_service_catalog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServiceCatalogListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.imageView;
      // Checks run in field order, and each assigns id before its lookup, so after a break id
      // holds exactly the view that was not found.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.service_catalog_description;
      RobotoTextView serviceCatalogDescription = ViewBindings.findChildViewById(rootView, id);
      if (serviceCatalogDescription == null) {
        break missingId;
      }

      id = R.id.service_catalog_name;
      RobotoTextView serviceCatalogName = ViewBindings.findChildViewById(rootView, id);
      if (serviceCatalogName == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new LayoutServiceCatalogListItemBinding((ConstraintLayout) rootView, imageView,
          imageView2, serviceCatalogDescription, serviceCatalogName);
    }
    // getResourceName gives the full name, for example "com.calvodex.sdp.msp:id/imageView2".
    // The message therefore names the first missing view in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
