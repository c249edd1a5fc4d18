/*
 * Gives typed access to the views of the list_item_software_detail layout: a RelativeLayout root
 * holding eleven RobotoTextView children, a value view each for software name, version, category,
 * install date, product id and license key, plus label views for all of them except the name.
 * Callers either inflate the layout through one of the two inflate overloads, which both end in
 * bind, or call bind on a view they already hold. bind resolves every child by id in a fixed order
 * and builds the instance only when all are found, so no public field is ever null once an
 * instance exists; a missing child ends the search with a NullPointerException naming it.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class ListItemSoftwareDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the supplied view to RelativeLayout, so
   * the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView tvCategory;

  @NonNull
  public final RobotoTextView tvCategoryLabel;

  @NonNull
  public final RobotoTextView tvInstalledOn;

  @NonNull
  public final RobotoTextView tvInstalledOnLabel;

  @NonNull
  public final RobotoTextView tvLicenseKey;

  @NonNull
  public final RobotoTextView tvLicenseKeyLabel;

  @NonNull
  public final RobotoTextView tvProductId;

  @NonNull
  public final RobotoTextView tvProductIdLabel;

  @NonNull
  public final RobotoTextView tvSoftwareName;

  @NonNull
  public final RobotoTextView tvVersion;

  @NonNull
  public final RobotoTextView tvVersionLabel;

  /**
   * Private, so instances come only from bind, which has already checked every reference against
   * the layout.
   */
  private ListItemSoftwareDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView tvCategory, @NonNull RobotoTextView tvCategoryLabel,
      @NonNull RobotoTextView tvInstalledOn, @NonNull RobotoTextView tvInstalledOnLabel,
      @NonNull RobotoTextView tvLicenseKey, @NonNull RobotoTextView tvLicenseKeyLabel,
      @NonNull RobotoTextView tvProductId, @NonNull RobotoTextView tvProductIdLabel,
      @NonNull RobotoTextView tvSoftwareName, @NonNull RobotoTextView tvVersion,
      @NonNull RobotoTextView tvVersionLabel) {
    this.rootView = rootView;
    this.tvCategory = tvCategory;
    this.tvCategoryLabel = tvCategoryLabel;
    this.tvInstalledOn = tvInstalledOn;
    this.tvInstalledOnLabel = tvInstalledOnLabel;
    this.tvLicenseKey = tvLicenseKey;
    this.tvLicenseKeyLabel = tvLicenseKeyLabel;
    this.tvProductId = tvProductId;
    this.tvProductIdLabel = tvProductIdLabel;
    this.tvSoftwareName = tvSoftwareName;
    this.tvVersion = tvVersion;
    this.tvVersionLabel = tvVersionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSoftwareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSoftwareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attaching, so the parent only supplies the
    // root's layout params and the view is added by hand below; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.list_item_software_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the optional attach means the returned instance wraps the same root that was
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ListItemSoftwareDetailBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Each id is assigned before its lookup, so when a break leaves the block id still holds the
    // view that failed; the search stops at the first missing view, so only that one is reported.
    missingId: {
      id = R.id.tv_category;
      RobotoTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_category_label;
      RobotoTextView tvCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryLabel == null) {
        break missingId;
      }

      id = R.id.tv_installed_on;
      RobotoTextView tvInstalledOn = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalledOn == null) {
        break missingId;
      }

      id = R.id.tv_installed_on_label;
      RobotoTextView tvInstalledOnLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalledOnLabel == null) {
        break missingId;
      }

      id = R.id.tv_license_key;
      RobotoTextView tvLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseKey == null) {
        break missingId;
      }

      id = R.id.tv_license_key_label;
      RobotoTextView tvLicenseKeyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseKeyLabel == null) {
        break missingId;
      }

      id = R.id.tv_product_id;
      RobotoTextView tvProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvProductId == null) {
        break missingId;
      }

      id = R.id.tv_product_id_label;
      RobotoTextView tvProductIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProductIdLabel == null) {
        break missingId;
      }

      id = R.id.tv_software_name;
      RobotoTextView tvSoftwareName = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftwareName == null) {
        break missingId;
      }

      id = R.id.tv_version;
      RobotoTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_label;
      RobotoTextView tvVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionLabel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ListItemSoftwareDetailBinding((RelativeLayout) rootView, tvCategory,
          tvCategoryLabel, tvInstalledOn, tvInstalledOnLabel, tvLicenseKey, tvLicenseKeyLabel,
          tvProductId, tvProductIdLabel, tvSoftwareName, tvVersion, tvVersionLabel);
    }
    // Example: if tv_version is absent, the nine earlier lookups pass, id equals R.id.tv_version
    // here, and getResourceName gives its name in package:type/entry form, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
