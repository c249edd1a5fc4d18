/*
 * Declares the data-binding class for the activity_edit_asset layout. It holds final references to
 * the layout's text inputs, headers, recycler views, toolbar and coordinator layout, plus an
 * EditAssetViewModel property marked @Bindable. Unlike the ViewBinding classes in this package, it
 * extends ViewDataBinding and does no lookups itself; its inflate and bind factories hand the
 * layout id and a binding component to ViewDataBinding. The view model is set through the abstract
 * setViewmodel and read back through getViewmodel.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.view.RobotoTextView;
import com.calvodex.sdp.msp.viewmodel.EditAssetViewModel;

public abstract class ActivityEditAssetBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout accountLayout;

  @NonNull
  public final TextInputEditText assetNameEt;

  @NonNull
  public final RobotoTextView assetStateHeader;

  @NonNull
  public final RobotoTextView assetUdfHeader;

  @NonNull
  public final RecyclerView assetUdfRecyclerView;

  @NonNull
  public final TextInputEditText etEaAccount;

  @NonNull
  public final TextInputEditText etEaAcquisitionDate;

  @NonNull
  public final TextInputEditText etEaAssetTag;

  @NonNull
  public final TextInputEditText etEaAssociatedTo;

  @NonNull
  public final TextInputEditText etEaBarcode;

  @NonNull
  public final TextInputEditText etEaDepartment;

  @NonNull
  public final TextInputEditText etEaExpiryDate;

  @NonNull
  public final TextInputEditText etEaLocation;

  @NonNull
  public final TextInputEditText etEaProduct;

  @NonNull
  public final TextInputEditText etEaSite;

  @NonNull
  public final TextInputEditText etEaState;

  @NonNull
  public final TextInputEditText etEaUsedByAsset;

  @NonNull
  public final TextInputEditText etEaUser;

  @NonNull
  public final TextInputEditText etEaVendor;

  @NonNull
  public final TextInputEditText etEaWarrantyExpiryDate;

  @NonNull
  public final TextInputEditText etOrgSerialNumber;

  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoTextView workstationUdfHeader;

  @NonNull
  public final RecyclerView workstationUdfRecyclerView;

  @Bindable
  protected EditAssetViewModel mViewmodel;

  protected ActivityEditAssetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout accountLayout, TextInputEditText assetNameEt, RobotoTextView assetStateHeader,
      RobotoTextView assetUdfHeader, RecyclerView assetUdfRecyclerView,
      TextInputEditText etEaAccount, TextInputEditText etEaAcquisitionDate,
      TextInputEditText etEaAssetTag, TextInputEditText etEaAssociatedTo,
      TextInputEditText etEaBarcode, TextInputEditText etEaDepartment,
      TextInputEditText etEaExpiryDate, TextInputEditText etEaLocation,
      TextInputEditText etEaProduct, TextInputEditText etEaSite, TextInputEditText etEaState,
      TextInputEditText etEaUsedByAsset, TextInputEditText etEaUser, TextInputEditText etEaVendor,
      TextInputEditText etEaWarrantyExpiryDate, TextInputEditText etOrgSerialNumber,
      CoordinatorLayout parentLayout, Toolbar toolbar, RobotoTextView workstationUdfHeader,
      RecyclerView workstationUdfRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountLayout = accountLayout;
    this.assetNameEt = assetNameEt;
    this.assetStateHeader = assetStateHeader;
    this.assetUdfHeader = assetUdfHeader;
    this.assetUdfRecyclerView = assetUdfRecyclerView;
    this.etEaAccount = etEaAccount;
    this.etEaAcquisitionDate = etEaAcquisitionDate;
    this.etEaAssetTag = etEaAssetTag;
    this.etEaAssociatedTo = etEaAssociatedTo;
    this.etEaBarcode = etEaBarcode;
    this.etEaDepartment = etEaDepartment;
    this.etEaExpiryDate = etEaExpiryDate;
    this.etEaLocation = etEaLocation;
    this.etEaProduct = etEaProduct;
    this.etEaSite = etEaSite;
    this.etEaState = etEaState;
    this.etEaUsedByAsset = etEaUsedByAsset;
    this.etEaUser = etEaUser;
    this.etEaVendor = etEaVendor;
    this.etEaWarrantyExpiryDate = etEaWarrantyExpiryDate;
    this.etOrgSerialNumber = etOrgSerialNumber;
    this.parentLayout = parentLayout;
    this.toolbar = toolbar;
    this.workstationUdfHeader = workstationUdfHeader;
    this.workstationUdfRecyclerView = workstationUdfRecyclerView;
  }

  /**
   * Abstract, so how the view model is stored is left to a subclass.
   */
  public abstract void setViewmodel(@Nullable EditAssetViewModel viewmodel);

  /**
   * Returns the field as last stored, or null if nothing has been stored.
   */
  @Nullable
  public EditAssetViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityEditAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityEditAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_edit_asset and returns it as this binding type;
    // root and attachToRoot are passed straight through rather than attached by hand with addView.
    return ViewDataBinding.<ActivityEditAssetBinding>inflateInternal(inflater, R.layout.activity_edit_asset, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditAssetBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like inflate(inflater, null, false) with the default component, routed through the
    // deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityEditAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the result is neither attached nor given parent layout params.
    return ViewDataBinding.<ActivityEditAssetBinding>inflateInternal(inflater, R.layout.activity_edit_asset, null, false, component);
  }

  @NonNull
  public static ActivityEditAssetBinding bind(@NonNull View view) {
    // Binds an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static ActivityEditAssetBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind receives the layout id and returns a ViewDataBinding, hence the cast,
    // which throws ClassCastException if the result is another binding type.
    return (ActivityEditAssetBinding)bind(component, view, R.layout.activity_edit_asset);
  }
}
