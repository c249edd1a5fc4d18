/*
 * Inflates or wraps the layout_add_asset form and keeps typed references to all fifteen of its
 * children. It holds six text inputs, each paired with an input layout, plus a service-tag switch,
 * a RobotoTextView and a recycler view for an asset list, all inside a ScrollView. Both inflate
 * overloads end in bind, which looks up each child once in a fixed order and either builds the
 * holder or throws a NullPointerException naming the first id not found. No text, listener or
 * adapter is set here; callers work through the public fields.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;

public final class LayoutAddAssetBinding implements ViewBinding {
  /**
   * The ScrollView root handed out by getRoot; it is also the starting point of every lookup in
   * bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Text input for the account; its matching layout field is accountNameLayout.
   */
  @NonNull
  public final TextInputEditText account;

  @NonNull
  public final TextInputLayout accountNameLayout;

  /**
   * A SwitchCompat, so callers read or set its checked state rather than text.
   */
  @NonNull
  public final SwitchCompat addAsServicetag;

  @NonNull
  public final TextInputEditText description;

  @NonNull
  public final TextInputLayout descriptionLayout;

  @NonNull
  public final TextInputEditText location;

  @NonNull
  public final TextInputLayout locationLayout;

  @NonNull
  public final TextInputEditText productName;

  @NonNull
  public final TextInputLayout productNameLayout;

  @NonNull
  public final TextInputEditText productType;

  @NonNull
  public final TextInputLayout productTypeLayout;

  /**
   * Named after its widget type, matching the R.id.robotoTextView id it is looked up by.
   */
  @NonNull
  public final RobotoTextView robotoTextView;

  /**
   * This class returns the recycler view without setting an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvAssetList;

  @NonNull
  public final TextInputEditText site;

  @NonNull
  public final TextInputLayout siteLayout;

  /**
   * Private; only bind calls it, after all fifteen lookups succeed, so every field is non-null.
   */
  private LayoutAddAssetBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText account,
      @NonNull TextInputLayout accountNameLayout, @NonNull SwitchCompat addAsServicetag,
      @NonNull TextInputEditText description, @NonNull TextInputLayout descriptionLayout,
      @NonNull TextInputEditText location, @NonNull TextInputLayout locationLayout,
      @NonNull TextInputEditText productName, @NonNull TextInputLayout productNameLayout,
      @NonNull TextInputEditText productType, @NonNull TextInputLayout productTypeLayout,
      @NonNull RobotoTextView robotoTextView, @NonNull RecyclerView rvAssetList,
      @NonNull TextInputEditText site, @NonNull TextInputLayout siteLayout) {
    this.rootView = rootView;
    this.account = account;
    this.accountNameLayout = accountNameLayout;
    this.addAsServicetag = addAsServicetag;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.location = location;
    this.locationLayout = locationLayout;
    this.productName = productName;
    this.productNameLayout = productNameLayout;
    this.productType = productType;
    this.productTypeLayout = productTypeLayout;
    this.robotoTextView = robotoTextView;
    this.rvAssetList = rvAssetList;
    this.site = site;
    this.siteLayout = siteLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddAssetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, so the root has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here. The root is added to parent on the next lines only
    // when asked, and a null parent with attachToParent set to true throws at addView.
    View root = inflater.inflate(R.layout.layout_add_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddAssetBinding bind(@NonNull View rootView) {
    int id;
    // There are fifteen lookups, and each one sets id first, so a break leaves id at the one that
    // failed. For example, a layout lacking add_as_servicetag reports it after account and
    // account_name_layout were found, and no later view is searched.
    missingId: {
      id = R.id.account;
      TextInputEditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_name_layout;
      TextInputLayout accountNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNameLayout == null) {
        break missingId;
      }

      id = R.id.add_as_servicetag;
      SwitchCompat addAsServicetag = ViewBindings.findChildViewById(rootView, id);
      if (addAsServicetag == null) {
        break missingId;
      }

      id = R.id.description;
      TextInputEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      TextInputLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.location;
      TextInputEditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_layout;
      TextInputLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextInputEditText productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_name_layout;
      TextInputLayout productNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (productNameLayout == null) {
        break missingId;
      }

      id = R.id.product_type;
      TextInputEditText productType = ViewBindings.findChildViewById(rootView, id);
      if (productType == null) {
        break missingId;
      }

      id = R.id.product_type_layout;
      TextInputLayout productTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (productTypeLayout == null) {
        break missingId;
      }

      id = R.id.robotoTextView;
      RobotoTextView robotoTextView = ViewBindings.findChildViewById(rootView, id);
      if (robotoTextView == null) {
        break missingId;
      }

      id = R.id.rv_asset_list;
      RecyclerView rvAssetList = ViewBindings.findChildViewById(rootView, id);
      if (rvAssetList == null) {
        break missingId;
      }

      id = R.id.site;
      TextInputEditText site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      // site_layout is checked last, so it is reported only when the other fourteen views exist.
      id = R.id.site_layout;
      TextInputLayout siteLayout = ViewBindings.findChildViewById(rootView, id);
      if (siteLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView; it runs only
      // after every lookup has succeeded.
      return new LayoutAddAssetBinding((ScrollView) rootView, account, accountNameLayout,
          addAsServicetag, description, descriptionLayout, location, locationLayout, productName,
          productNameLayout, productType, productTypeLayout, robotoTextView, rvAssetList, site,
          siteLayout);
    }
    // Turns the failed id into a name such as com.calvodex.sdp.msp:id/site for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
